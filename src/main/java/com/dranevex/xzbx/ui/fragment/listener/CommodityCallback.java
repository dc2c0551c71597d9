package com.dranevex.xzbx.ui.fragment.listener;

import android.content.res.Configuration;

import com.dranevex.xzbx.bean.CommodityBean;

/**
 * Reports commodity selection, index changes and configuration changes.
 */
public interface CommodityCallback {
    void onCommoditySelected(CommodityBean bean);

    void onIndexChanged(int index);

    void onConfigChanged(Configuration newConfig);
}
