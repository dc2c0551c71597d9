/*
 * Serializable wrapper around a single AliImageBean, used as one element of the inputs list in
 * XingShiPushBean.
 */
package com.dranevex.xzbx.net.pushmode;

import java.io.Serializable;

public class XingShiListBean implements Serializable{

    private AliImageBean image;

    public AliImageBean getImage() {
        return image;
    }

    public void setImage(AliImageBean image) {
        this.image = image;
    }
}
