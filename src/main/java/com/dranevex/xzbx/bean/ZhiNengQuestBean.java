/*
 * Holds one entry with a hide flag, an order number, a picture, a url and a list of ZoneListBean
 * items, plus a boolean isadd flag.
 */
package com.dranevex.xzbx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZhiNengQuestBean implements Serializable {

    /**
     * isHide and orderNum are strings, so any ordering by orderNum compares text unless callers
     * parse it; as text, "10" sorts before "2".
     */
    private String isHide;
    private String orderNum;
    private String pic;
    private String url;
    private ArrayList<ZoneListBean> zoneList;
    private boolean isadd;

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<ZoneListBean> getZoneList() {
        return zoneList;
    }

    public void setZoneList(ArrayList<ZoneListBean> zoneList) {
        this.zoneList = zoneList;
    }

    /**
     * Starts false and changes only through setIsadd.
     */
    public boolean isadd() {
        return isadd;
    }

    public void setIsadd(boolean isadd) {
        this.isadd = isadd;
    }
}
