/*
 * Generic event payload carrying a data object, an int code, an int type and a message string.
 * Each constructor fills only some of these fields and leaves the rest at Java defaults (null or
 * 0), and the setters let callers fill the others afterwards.
 */
package com.dranevex.xzbx.bean;

public class EventMessage<T> {
    private String message;
    private int code;
    private int type;

    private T data;

    public EventMessage(T data,int code){
        this.data = data;
        this.code = code;
    }

    public EventMessage(T data){
        this.data = data;
    }

    public EventMessage(int code){
        this.code = code;
    }

    /**
     * This constructor sets no data, so getData returns null unless setData is called later.
     */
    public EventMessage(int type, int code, String message){
        this.code = code;
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

}
