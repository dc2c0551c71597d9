/*
 * Names a group and lists its ShareTypeTagListBean tags, the same element type ShareTypeListBean
 * uses; the list is stored and returned by reference, not copied.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareOtherGroupListBean implements Serializable {

    private String groupName;
    private ArrayList<ShareTypeTagListBean> tagList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<ShareTypeTagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<ShareTypeTagListBean> tagList) {
        this.tagList = tagList;
    }
}
