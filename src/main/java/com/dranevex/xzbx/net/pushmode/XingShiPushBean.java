/*
 * Serializable holder for a list of XingShiListBean elements, shaped like ShenFenPushBean but with
 * single-image entries; the list is null until set.
 */
package com.dranevex.xzbx.net.pushmode;

import java.io.Serializable;
import java.util.ArrayList;

public class XingShiPushBean implements Serializable {

    private ArrayList<XingShiListBean> inputs;

    public ArrayList<XingShiListBean> getInputs() {
        return inputs;
    }

    public void setInputs(ArrayList<XingShiListBean> inputs) {
        this.inputs = inputs;
    }
}
