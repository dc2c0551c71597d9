/*
 * Bundles three lists: NuclearClaimToolsBean items, plain strings in wordList, and MidBean entries
 * in cmslist, which may carry their own nested children. Each list is null until set and is stored
 * by reference, so later changes to the caller's list show through here.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NuclearClaimTopBean implements Serializable {

    private ArrayList<NuclearClaimToolsBean> itemList;
    private ArrayList<String> wordList;
    private ArrayList<MidBean> cmslist;

    public ArrayList<NuclearClaimToolsBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<NuclearClaimToolsBean> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<String> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<String> wordList) {
        this.wordList = wordList;
    }

    public ArrayList<MidBean> getCmslist() {
        return cmslist;
    }

    public void setCmslist(ArrayList<MidBean> cmslist) {
        this.cmslist = cmslist;
    }

}
