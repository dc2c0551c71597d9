package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Holds a key, a display name and a check flag for one selectable item.
 */
public class ZhiNengTitleBean implements Serializable {

    private String key;
    private String name;
    /**
     * Primitive, so every new instance starts unchecked until setCheck(true) runs.
     */
    private boolean check;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
