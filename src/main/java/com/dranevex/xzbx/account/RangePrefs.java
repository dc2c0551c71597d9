/*
 * Keeps the currently selected range as a single string in the PrefNames.RANGE_PREFS file through
 * a lazily created singleton. getSelectRange returns an empty string until setSelectRange commits,
 * and again after clearSelectRange.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 存储已选择的范围
 *
 */

public class RangePrefs {
    /* 单例 */
    private static RangePrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private RangePrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.RANGE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Lazy and unsynchronized. The instance holds the first Context it was given, and later
     * arguments are ignored.
     */
    public static RangePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new RangePrefs(context);
        }
        return instance;
    }

    /**
     * 返回当前选择的范围
     */
    public String getSelectRange() {
        return prefs.getString("selectRange", "");
    }

    /**
     * 设置当前选择的范围
     *
     * @param selectRange
     */
    public void setSelectRange(String selectRange) {
        // commit() blocks until the value is written, and its success flag is not checked.
        Editor editor = prefs.edit();
        editor.putString("selectRange", selectRange);
        editor.commit();
    }

    /**
     * 清除选择的范围
     */
    public void clearSelectRange() {
        prefs.edit().remove("selectRange").commit();
    }
}
