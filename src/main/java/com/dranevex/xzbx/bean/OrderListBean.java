/*
 * Groups order form fields by role: insured, holder, bene and other are lists of OrderInfoBean
 * field definitions, beneList and insuredList are lists of OrderInfoListBean, and isSignature is
 * an int flag. Unlike the response classes in this package, it extends BaseApiResponse without a
 * type argument and holds its lists as its own fields. Every list is null until set and is stored
 * by reference.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.base.BaseApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListBean extends BaseApiResponse implements Serializable {
    private ArrayList<OrderInfoBean> insured;// 被保险人
    private ArrayList<OrderInfoBean> holder;// 投保人
    private ArrayList<OrderInfoBean> bene;// 受益人
    private ArrayList<OrderInfoBean> other; // 其他
    private ArrayList<OrderInfoListBean> beneList;//收益人列表
    private ArrayList<OrderInfoListBean> insuredList;//被保险人列表
    /**
     * When never set, isSignature reads 0, the same as the value that means no signature is
     * needed.
     */
    private int isSignature;//1:需要签名;0: 不需要签名

    public ArrayList<OrderInfoListBean> getInsuredList() {
        return insuredList;
    }

    public void setInsuredList(ArrayList<OrderInfoListBean> insuredList) {
        this.insuredList = insuredList;
    }

    public int getIsSignature() {
        return isSignature;
    }

    public void setIsSignature(int isSignature) {
        this.isSignature = isSignature;
    }

    public ArrayList<OrderInfoBean> getBene() {
        return bene;
    }

    public void setBene(ArrayList<OrderInfoBean> bene) {
        this.bene = bene;
    }

    public ArrayList<OrderInfoBean> getInsured() {
        return insured;
    }

    public void setInsured(ArrayList<OrderInfoBean> insured) {
        this.insured = insured;
    }

    public ArrayList<OrderInfoBean> getHolder() {
        return holder;
    }

    public void setHolder(ArrayList<OrderInfoBean> holder) {
        this.holder = holder;
    }

    public ArrayList<OrderInfoBean> getOther() {
        return other;
    }

    public void setOther(ArrayList<OrderInfoBean> other) {
        this.other = other;
    }

    public ArrayList<OrderInfoListBean> getBeneList() {
        return beneList;
    }

    public void setBeneList(ArrayList<OrderInfoListBean> beneList) {
        this.beneList = beneList;
    }
}
