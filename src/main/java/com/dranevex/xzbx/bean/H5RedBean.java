/*
 * Holds a red packet ID and a money value, both as Strings with plain getters and setters.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class H5RedBean implements Serializable{

    private String redpakId;
    /**
     * money is text, so it must be parsed before any arithmetic.
     */
    private String money;

    public String getRedpakId() {
        return redpakId;
    }

    public void setRedpakId(String redpakId) {
        this.redpakId = redpakId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
