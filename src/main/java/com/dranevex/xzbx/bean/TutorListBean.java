/*
 * Holds nine string values through plain getters and setters with no logic; every field is null
 * until set and setters accept any value. Four fields, headImg, name, virtualUserNumber and
 * backgroundImgUrl, repeat TutorIndexBean's, while abstractText, catName, level, figureImgUrl and
 * cmsUpdateTime appear only here. With no equals or hashCode override, two beans with the same
 * values are still unequal unless they are the same object.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TutorListBean implements Serializable {

    private String abstractText;//导师简介
    private String catName;
    private String name;//导师名字
    private String backgroundImgUrl;
    /**
     * cmsUpdateTime and level are text, not a time or a number, so ordering by them compares
     * characters.
     */
    private String cmsUpdateTime;
    private String headImg;
    private String level;
    private String figureImgUrl;
    private String virtualUserNumber;

    public String getVirtualUserNumber() {
        return virtualUserNumber;
    }

    public void setVirtualUserNumber(String virtualUserNumber) {
        this.virtualUserNumber = virtualUserNumber;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getFigureImgUrl() {
        return figureImgUrl;
    }

    public void setFigureImgUrl(String figureImgUrl) {
        this.figureImgUrl = figureImgUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCmsUpdateTime() {
        return cmsUpdateTime;
    }

    public void setCmsUpdateTime(String cmsUpdateTime) {
        this.cmsUpdateTime = cmsUpdateTime;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }
}
