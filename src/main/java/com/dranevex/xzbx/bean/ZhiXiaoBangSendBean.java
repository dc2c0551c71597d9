/*
 * Holds the content, dateTime and dialogId strings of one outgoing message, all null until set;
 * dialogId is kept as given, with no check that it names an existing dialog.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ZhiXiaoBangSendBean implements Serializable {

    private String content;
    private String dateTime;
    private String dialogId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }
}
