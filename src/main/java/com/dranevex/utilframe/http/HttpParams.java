/*
 * Collects headers, an optional explicit content type and an Apache HttpEntity body for one
 * request; HttpRequest copies the headers in insertion order and serializes the entity into the
 * request body.
 */
package com.dranevex.utilframe.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的请求头和请求体。
 */
public class HttpParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String contentType;
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        // A repeated name replaces the earlier value, because the headers are kept in a map.
        headers.put(name, value);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * setContentType 给的类型，没给时取请求体自带的类型，都没有时为 null
     */
    public String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        if (bodyEntity != null && bodyEntity.getContentType() != null) {
            return bodyEntity.getContentType().getValue();
        }
        return null;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
