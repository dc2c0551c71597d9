/*
 * Pairs a title and a description with an integer count; an unset count reads as 0, the same as a
 * real count of zero, while unset strings read as null.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class NuclearClaimQusterNumBean implements Serializable {

    private String title;
    private int count;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
