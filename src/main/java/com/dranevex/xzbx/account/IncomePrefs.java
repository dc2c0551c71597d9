/*
 * Remembers one long, the last opening time of an income page, in the PrefNames.INCOME_PREFS file
 * through a lazily created singleton. getLastOpenShouru returns 0 when nothing has been stored and
 * again after clearLastOpenShouru removes the entry. A stored 0 therefore cannot be told apart
 * from an absent value.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用户是否是第一次进入我的收入页面
 *
 */

public class IncomePrefs {
    private static IncomePrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private IncomePrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.INCOME_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Lazy creation with no synchronization. The Context given on the first call is the one
     * retained.
     */
    public static IncomePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new IncomePrefs(context);
        }
        return instance;
    }

    /**
     * 返回上次进入的时间
     *
     * @return
     */
    public long getLastOpenShouru() {
        return prefs.getLong("lastopenShouru", 0);
    }

    /**
     * 设置上次进入的时间
     *
     * @param lastopenShouru
     */
    public void setLastOpenShouru(long lastopenShouru) {
        Editor editor = prefs.edit();
        editor.putLong("lastopenShouru", lastopenShouru);
        editor.commit();
    }

    /**
     * 删除上次进入的时间
     */
    public void clearLastOpenShouru() {
        prefs.edit().remove("lastopenShouru").commit();
    }
}
