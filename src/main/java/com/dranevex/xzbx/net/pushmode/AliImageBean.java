/*
 * Serializable holder with a long dataType and a String dataValue. It has plain getters and
 * setters and does no checking, so unset fields keep Java's defaults.
 */
package com.dranevex.xzbx.net.pushmode;

import java.io.Serializable;

/**
 * One typed value of a recognition request or answer: dataType and dataValue.
 */
public class AliImageBean implements Serializable {

    private long dataType;
    private String dataValue;

    public long getDataType() {
        return dataType;
    }

    public void setDataType(long dataType) {
        this.dataType = dataType;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
