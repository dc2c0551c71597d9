/*
 * Keeps a single customer code string in the PrefNames.CUSTOMER_PREFS file behind a lazily created
 * singleton. getCustomerCode returns an empty string before any set and after clearCustomerCode.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CustomerPrefs {
    /* 单例 */
    private static CustomerPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private CustomerPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.CUSTOMER_PREFS, Context.MODE_PRIVATE);
    }

    public static CustomerPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerPrefs(context);
        }
        return instance;
    }

    /**
     * 获得客户id编号
     *
     * @return
     */
    public String getCustomerCode() {
        return prefs.getString("customerCode", "");
    }

    /**
     * 设置客户id编号
     *
     * @param customerCode
     */
    public void setCustomerCode(String customerCode) {
        // apply() updates the in-memory map at once and writes to disk in the background, unlike
        // the commit() used by the sibling classes. A getCustomerCode call right after this in the
        // same process already sees the new value.
        Editor editor = prefs.edit();
        editor.putString("customerCode", customerCode);
        editor.apply();
    }

    /**
     * 清除客户id编号
     */
    public void clearCustomerCode() {
        prefs.edit().remove("customerCode").apply();
    }
}
