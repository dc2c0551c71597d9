/*
 * Holds a head text, a foot text and a hide flag, set together through the constructor and exposed
 * as public mutable fields.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class CustomerServiceBean implements Serializable{
    public String head;
    public String foot;
    public boolean isHide;

    public CustomerServiceBean(String head, String foot, boolean isHide) {
        this.head = head;
        this.foot = foot;
        this.isHide = isHide;
    }
}
