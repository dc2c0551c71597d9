/*
 * Holds four boolean switches for a policy screen (title shown, order shown, strategy shown and
 * first open) in the PrefNames.ALL_INSURANCE_POLICY_PREFS file through one lazily created
 * singleton. Every getter defaults to true, so each switch starts on and changes only after its
 * setter commits false. clearAll wipes the whole file, which puts all four switches back to true
 * at once.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 个人保单相关偏好设置类
 *
 */

public class InsurancePolicyPrefs {
    private static InsurancePolicyPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    private InsurancePolicyPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.ALL_INSURANCE_POLICY_PREFS, Context.MODE_PRIVATE);
    }

    public static InsurancePolicyPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new InsurancePolicyPrefs(context);
        }
        return instance;
    }
    /**
     * 保单title是否需要显示
     *
     * @return
     */
    public boolean getTitleIsShow() {
        return prefs.getBoolean("titleIsShow", true);
    }

    /**
     * 设置保单title是否需要显示
     *
     * @param titleIsShow
     */
    public void setTitleIsShow(boolean titleIsShow) {
        // commit() writes synchronously and returns whether the write succeeded. That result is
        // not used here or in the other setters.
        Editor editor = prefs.edit();
        editor.putBoolean("titleIsShow", titleIsShow);
        editor.commit();
    }

    /**
     * 保单名称和显示是否需要显示
     *
     * @return
     */
    public boolean getOrderIsShow() {
        return prefs.getBoolean("orderIsShow", true);
    }

    /**
     * 设置保单名称和显示是否需要显示
     *
     * @param orderIsShow
     */
    public void setOrderIsShow(boolean orderIsShow) {
        Editor editor = prefs.edit();
        editor.putBoolean("orderIsShow", orderIsShow);
        editor.commit();
    }
    /**
     * 保险公司是否需要显示
     *
     * @return
     */
    public boolean getStrategyIsShow() {
        return prefs.getBoolean("strategyIsShow", true);
    }

    /**
     * 设置保险公司是否需要显示
     *
     * @param strategyIsShow
     */
    public void setStrategyIsShow(boolean strategyIsShow) {
        Editor editor = prefs.edit();
        editor.putBoolean("strategyIsShow", strategyIsShow);
        editor.commit();
    }
    /**
     * 是否首次进入
     *
     * @return
     */
    public boolean getFirstOpen() {
        // On the first call after install this returns true. After setFirstOpen(false) it returns
        // false, until clearAll empties the file.
        return prefs.getBoolean("isFirstOpen", true);
    }

    public void setFirstOpen(boolean isFirstOpen) {
        Editor editor = prefs.edit();
        editor.putBoolean("isFirstOpen", isFirstOpen);
        editor.commit();
    }

    /**
     * 清除已有的偏好设置
     */
    public void clearAll() {
        // clear() removes every key in this file, including any written under the same file name
        // by code outside this class.
        prefs.edit().clear().commit();
    }
}
