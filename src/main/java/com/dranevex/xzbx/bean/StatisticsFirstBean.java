/*
 * Bundles a list of StatisticsBean records with the user code read from UserInfoPrefs when the
 * bean is built; it has no setters, so both stay as constructed.
 */
package com.dranevex.xzbx.bean;

import android.content.Context;

import com.dranevex.xzbx.account.UserInfoPrefs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One statistics upload: the user it comes from and the page and event records kept since the
 * last upload.
 */
public class StatisticsFirstBean implements Serializable {
    private String userCode;
    private ArrayList<StatisticsBean> list;

    public StatisticsFirstBean(Context context, ArrayList<StatisticsBean> list) {
        // Read once here; a later change to the stored user code does not reach an existing bean.
        this.userCode = UserInfoPrefs.getInstance(context).getUserCode();
        this.list = list;
    }

    public String getUserCode() {
        return userCode;
    }

    public ArrayList<StatisticsBean> getList() {
        return list;
    }
}
