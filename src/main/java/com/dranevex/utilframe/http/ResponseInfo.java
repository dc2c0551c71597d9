/*
 * Wraps the single result handed to onSuccess.
 */
package com.dranevex.utilframe.http;

/**
 * 请求成功的结果：下载时为文件，普通请求为响应文本。
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
