/*
 * Serializable holder for a list of ShenFenListBean elements; the getter hands back the stored
 * list object itself, and it is null until set.
 */
package com.dranevex.xzbx.net.pushmode;

import java.io.Serializable;
import java.util.ArrayList;

public class ShenFenPushBean implements Serializable{

    private ArrayList<ShenFenListBean> inputs;

    public ArrayList<ShenFenListBean> getInputs() {
        return inputs;
    }

    public void setInputs(ArrayList<ShenFenListBean> inputs) {
        this.inputs = inputs;
    }
}
