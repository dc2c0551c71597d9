/*
 * Declares three host callbacks: a loaded CommodityBean, an int index for compare visibility, and
 * a Configuration change.
 */
package com.dranevex.xzbx.ui.fragment.listener;

import android.content.res.Configuration;

import com.dranevex.xzbx.bean.CommodityBean;

public interface CommodityCallback {
    void onCommodityLoaded(CommodityBean bean);

    void setCompareVisibility(int index);

    void onOrientationChanged(Configuration newConfig);
}
