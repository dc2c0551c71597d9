/*
 * Holds a version number, an upgrade flag, update text and a url, each kept as received with no
 * checks.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    /**
     * Kept as a string, so version comparisons done elsewhere must parse it; compared as text,
     * "10" sorts before "9".
     */
    private String versionNum;
    /**
     * An int, not a boolean, that starts at 0; this class gives no meaning to any value, so
     * callers compare the number.
     */
    private int isMandatoryUpgrade;
    private String updateContent;
    private String url;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public int getIsMandatoryUpgrade() {
        return isMandatoryUpgrade;
    }

    public void setIsMandatoryUpgrade(int isMandatoryUpgrade) {
        this.isMandatoryUpgrade = isMandatoryUpgrade;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
