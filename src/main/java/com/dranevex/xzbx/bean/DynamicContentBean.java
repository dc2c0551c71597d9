/*
 * Holds one title and description text pair; lists of these form the content of a
 * CustomerDongTaiBean, and both fields stay null until set.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class DynamicContentBean implements Serializable {

    /**
     * title : 手机号
     * descStr : 是新手机号不是新手机啊商家级废开发科
     */

    private String title;
    private String descStr;

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
