/*
 * Serializable item for a title row. It pairs a title and a checked flag with two int ids for a
 * top icon and a bottom line, and the four-argument constructor can set all of them at once.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class InsurancePlanTitleListBean implements Serializable {
    private int topIconId;
    private int bottomLineId;
    private String title;
    /**
     * Accessors follow the boolean bean pattern isCheck() and setCheck(). The value is false when
     * built with the empty constructor.
     */
    private boolean isCheck;

    public InsurancePlanTitleListBean() {
    }

    public InsurancePlanTitleListBean(int topIconId, int bottomLineId, String title, boolean isCheck) {
        this.topIconId = topIconId;
        this.bottomLineId = bottomLineId;
        this.title = title;
        this.isCheck = isCheck;
    }

    public int getTopIconId() {
        return topIconId;
    }

    public void setTopIconId(int topIconId) {
        this.topIconId = topIconId;
    }

    public int getBottomLineId() {
        return bottomLineId;
    }

    public void setBottomLineId(int bottomLineId) {
        this.bottomLineId = bottomLineId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

}
