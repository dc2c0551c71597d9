/*
 * Holds a method, a URL and optional HttpParams, and converts them to an OkHttp Request, buffering
 * the whole body entity in memory first.
 */
package com.dranevex.utilframe.http.client;

import com.dranevex.utilframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 由方法、地址和 HttpParams 组成的 okhttp 请求。
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    private final HttpMethod method;
    private final String url;
    private final HttpParams params;

    public HttpRequest(HttpMethod method, String url, HttpParams params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    /**
     * GET 不带请求体；其余方法带 HttpParams 的请求体（没有时为空体）
     */
    public Request toRequest() throws IOException {
        // url throws IllegalArgumentException for a malformed address, and HttpUtils.send catches
        // it.
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // Every non-GET method gets a body, because OkHttp requires one for POST and PUT; a
        // missing entity becomes zero bytes.
        if (method != HttpMethod.GET) {
            String type = params == null ? null : params.getContentType();
            // MediaType.parse returns null for a malformed type string, and the body is then sent
            // without a content type.
            MediaType mediaType = type == null ? null : MediaType.parse(type);
            byte[] bytes = new byte[0];
            if (params != null && params.getBodyEntity() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The entity is written fully into memory so its bytes can back a fixed-length
                // RequestBody; an IOException from writeTo propagates to the caller.
                params.getBodyEntity().writeTo(out);
                bytes = out.toByteArray();
            }
            body = RequestBody.create(mediaType, bytes);
        }
        // For GET the body stays null, which OkHttp accepts.
        return builder.method(method.name(), body).build();
    }
}
