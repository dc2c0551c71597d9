/*
 * Describes one teacher entry with six strings, name, head image, level and level icon, abstract
 * text and a virtualUserCode, each with plain accessors.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class TeacherListBean implements Serializable {

    private String name;
    private String headImg;
    /**
     * level and levelIcon are set separately, so nothing keeps the icon matching the level.
     */
    private String level;
    private String levelIcon;
    private String abstractText;
    /**
     * Stored as given; nothing here checks it against any user record.
     */
    private String virtualUserCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getVirtualUserCode() {
        return virtualUserCode;
    }

    public void setVirtualUserCode(String virtualUserCode) {
        this.virtualUserCode = virtualUserCode;
    }
}
