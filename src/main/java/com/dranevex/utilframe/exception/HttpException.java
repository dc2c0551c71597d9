/*
 * Carries a failure's HTTP status when a response arrived, or 0 with the original throwable as its
 * cause when none did.
 */
package com.dranevex.utilframe.exception;

/**
 * 请求失败：网络或读写出错，或服务器返回非 2xx。
 */
public class HttpException extends Exception {
    /**
     * HTTP 状态码，没有收到响应时为 0
     */
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
