/*
 * Records a single long, the last time a first-login popup was shown, in the PrefNames.POPUP_PREFS
 * file through a lazily created singleton. getLastOpen yields 0 when nothing is stored, including
 * right after clearLastOpen.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 第一次登录弹框相关偏好设置
 *
 */

public class PopupPrefs {
    private static PopupPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private PopupPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.POPUP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first Context passed is retained. Later calls return the same object whatever their
     * argument.
     */
    public static PopupPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PopupPrefs(context);
        }
        return instance;
    }

    /**
     * 返回上次登录弹框时间
     *
     * @return
     */
    public long getLastOpen() {
        return prefs.getLong("lastopen", 0);
    }

    /**
     * 设置上次登录弹框时间
     *
     * @param lastopen
     */
    public void setLastOpen(long lastopen) {
        Editor editor = prefs.edit();
        editor.putLong("lastopen", lastopen);
        editor.commit();
    }

    /**
     * 清除上次登录弹框时间
     */
    public void clearLastOpen() {
        prefs.edit().remove("lastopen").commit();
    }
}
