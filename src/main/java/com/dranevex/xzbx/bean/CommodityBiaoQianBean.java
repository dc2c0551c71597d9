/*
 * Holds one tag for a product: its title, color, code and an activity flag, each with a plain
 * getter and setter.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class CommodityBiaoQianBean implements Serializable {
    private String tagTitle;
    private String color;
    private String tagCode;
    private String isActTab;    //是否活动的标签  1 是

    public CommodityBiaoQianBean(){}

    /**
     * Fills only the title and code; color and isActTab stay null until their setters are called.
     */
    public CommodityBiaoQianBean(String tagTitle,String tagCode){
        this.tagTitle = tagTitle;
        this.tagCode = tagCode;
    }

    public String getIsActTab() {
        return isActTab;
    }

    /**
     * isActTab is a string flag where "1" marks an activity tag, so any other value, including
     * null, reads as not an activity tag.
     */
    public void setIsActTab(String isActTab) {
        this.isActTab = isActTab;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }
}
