/*
 * Carries one message as text fields plus a numeric time, filled through setters and read back
 * through getters; nothing here validates, converts or links the fields to each other.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * A push or server message; stored in Tab_MEESAGEV by MessageDbHelper. flag "0" unread, "1" read.
 */
public class MessageBean implements Serializable {

    private String messageId;
    private String userCode;
    private String type;
    private String code;
    private String h5Url;
    private String title;
    private String content;
    /**
     * The only non-text field; it stays 0 until setTime is called, and nothing here fixes its unit
     * or origin.
     */
    private long time;
    /**
     * Kept as a String, so comparing it with a state value must use equals, not ==; it is null
     * until set.
     */
    private String flag;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
