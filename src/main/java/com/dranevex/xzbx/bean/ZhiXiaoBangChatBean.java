/*
 * Holds one chat message (content, type, datetime text and an isComMsg int), built through the
 * four-argument constructor or through setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ZhiXiaoBangChatBean implements Serializable {

    private String content;
    private String type;
    /**
     * Named datetime here but dateTime in ZhiXiaoBangSendBean, so the two classes expose different
     * accessor names for the time.
     */
    private String datetime;
    /**
     * An int rather than a boolean, 0 unless set; this class gives no meaning to its values, so
     * callers compare numbers.
     */
    private int isComMsg;

    public ZhiXiaoBangChatBean() {
    }

    public ZhiXiaoBangChatBean(String content, String type, String datetime, int isComMsg) {
        this.content = content;
        this.type = type;
        this.datetime = datetime;
        this.isComMsg = isComMsg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getIsComMsg() {
        return isComMsg;
    }

    public void setIsComMsg(int isComMsg) {
        this.isComMsg = isComMsg;
    }
}
