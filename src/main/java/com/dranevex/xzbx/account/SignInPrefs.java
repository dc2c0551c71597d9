/*
 * Stores one long, the last recorded sign-in time, in the PrefNames.SIGN_IN_PREFS file through a
 * lazily created singleton. getLastOpenSelf returns 0 until setLastOpenSelf commits, and again
 * after clearLastOpenSelf removes the entry.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 签到相关偏好设置
 *
 */

public class SignInPrefs {
    private static SignInPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private SignInPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.SIGN_IN_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached object. The Context argument matters only on the first call, which
     * creates the object and keeps that Context.
     */
    public static SignInPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SignInPrefs(context);
        }
        return instance;
    }

    /**
     * 返回上次记录的时间
     *
     * @return
     */
    public long getLastOpenSelf() {
        return prefs.getLong("lastopenSelf", 0);
    }

    /**
     * 设置上次记录的时间
     *
     * @param lastopenSelf
     */
    public void setLastOpenSelf(long lastopenSelf) {
        Editor editor = prefs.edit();
        editor.putLong("lastopenSelf", lastopenSelf);
        editor.commit();
    }

    /**
     * 清除上次记录的时间
     */
    public void clearLastOpenSelf() {
        prefs.edit().remove("lastopenSelf").commit();
    }
}
