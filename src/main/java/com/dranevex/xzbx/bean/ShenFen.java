/*
 * Holds a success flag plus name, num, sex and birth strings, each read and written through plain
 * accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Result of the ID card recognition service.
 */
public class ShenFen implements Serializable {

    /**
     * Defaults to false, so a bean never given setSuccess(true) reads as failed; the other fields
     * are independent and may hold values even when success is false.
     */
    private boolean success;
    private String name;
    private String num;
    private String sex;
    private String birth;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
