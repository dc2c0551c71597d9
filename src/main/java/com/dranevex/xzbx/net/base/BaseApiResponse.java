/*
 * Plain Serializable bean with a getter and setter for each field and no logic. code is a String,
 * so callers compare it as text. data takes the type parameter T, so the same envelope wraps any
 * payload. Nothing here decrypts encryptData or fills data from it.
 */
package com.dranevex.xzbx.net.base;

import java.io.Serializable;

/**
 * The backend's answer envelope: {code, msg, data}, or the same envelope encrypted in encryptData.
 */
public class BaseApiResponse<T> implements Serializable {
    private String code;
    private String msg;
    private T data;
    private String encryptData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }
}
