/*
 * Stores the on/off state of a single reminder switch in the PrefNames.BIRTHDAY_PREFS file through
 * a lazily created singleton. A missing entry reads as false, so the switch is off until
 * setOpen(true) commits. clearOpen returns it to that off state by removing the entry.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 存储用户生日提醒开关数据
 *
 */

public class BirthdayPrefs {
    /* 单例 */
    private static BirthdayPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private BirthdayPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.BIRTHDAY_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The Context from the first call is kept for the life of the process, and later arguments are
     * ignored.
     */
    public static BirthdayPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new BirthdayPrefs(context);
        }
        return instance;
    }

    /**
     * 生日提醒开关状态
     *
     * @return
     */
    public boolean isOpen() {
        return prefs.getBoolean("open", false);
    }

    /**
     * 设置生日提醒开关状态
     *
     * @param open
     */
    public void setOpen(boolean open) {
        Editor editor = prefs.edit();
        editor.putBoolean("open", open);
        editor.commit();
    }

    /**
     * 清除开关状态
     */
    public void clearOpen() {
        prefs.edit().remove("open").commit();
    }
}
