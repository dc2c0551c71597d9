/*
 * Holds one experience change entry: a long amount, a change type string and a creation date
 * string. The amount defaults to 0 when never set, and nothing here checks its sign or range.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;

public class ExperienceListBean implements Serializable {
    private long experience;
    private String changeType;
    private String createDate;

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
