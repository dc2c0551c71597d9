/*
 * Records one long, the last time a login reminder was shown, in the
 * PrefNames.REMIND_WECHAT_LOGIN_PREFS file through a lazily created singleton. Reads return 0 when
 * the value was never set or was removed by clearLastOpenLogin.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 微信登录提醒相关偏好设置
 *
 */

public class WeChatLoginRemindPrefs {
    private static WeChatLoginRemindPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private WeChatLoginRemindPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.REMIND_WECHAT_LOGIN_PREFS, Context.MODE_PRIVATE);
    }

    public static WeChatLoginRemindPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatLoginRemindPrefs(context);
        }
        return instance;
    }

    /**
     * 返回上次登录弹框时间
     *
     * @return
     */
    public long getLastOpenLogin() {
        return prefs.getLong("lastopenLogin", 0);
    }

    /**
     * 设置上次登录弹框时间
     *
     * @param lastopenLogin
     */
    public void setLastOpenLogin(long lastopenLogin) {
        // commit() is synchronous, so when this returns the value has been written and a following
        // getLastOpenLogin reads it.
        Editor editor = prefs.edit();
        editor.putLong("lastopenLogin", lastopenLogin);
        editor.commit();
    }

    /**
     * 清除上次登录弹框时间
     */
    public void clearLastOpenLogin() {
        prefs.edit().remove("lastopenLogin").commit();
    }
}
