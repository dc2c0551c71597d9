/*
 * Serializable holder of four cover values, name, gender, message and style. Each is a String with
 * a plain getter and setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 *   计划书回缺数据对象
 *
 */

public class JiHuaBackUpBean implements Serializable {
    private String cover_name;
    /**
     * Text, and nothing here restricts its values.
     */
    private String cover_gender;
    private String cover_msg;
    /**
     * Shares its name with JiHuaShuBackImgeBean.cover_style, but the two classes are not linked
     * here.
     */
    private String cover_style;

    public String getCover_name() {
        return cover_name;
    }

    public void setCover_name(String cover_name) {
        this.cover_name = cover_name;
    }

    public String getCover_gender() {
        return cover_gender;
    }

    public void setCover_gender(String cover_gender) {
        this.cover_gender = cover_gender;
    }

    public String getCover_msg() {
        return cover_msg;
    }

    public void setCover_msg(String cover_msg) {
        this.cover_msg = cover_msg;
    }

    public String getCover_style() {
        return cover_style;
    }

    public void setCover_style(String cover_style) {
        this.cover_style = cover_style;
    }
}
