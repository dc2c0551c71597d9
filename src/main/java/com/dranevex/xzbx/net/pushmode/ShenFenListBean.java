/*
 * Serializable pair of AliImageBean values, an image and a configure entry, carried as one element
 * of the inputs list in ShenFenPushBean.
 */
package com.dranevex.xzbx.net.pushmode;

import java.io.Serializable;

public class ShenFenListBean implements Serializable{
    private AliImageBean image;
    private AliImageBean configure;

    public AliImageBean getImage() {
        return image;
    }

    public void setImage(AliImageBean image) {
        this.image = image;
    }

    public AliImageBean getConfigure() {
        return configure;
    }

    public void setConfigure(AliImageBean configure) {
        this.configure = configure;
    }
}
