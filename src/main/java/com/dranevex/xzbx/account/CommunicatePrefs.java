/*
 * Tracks two independent first-visit flags, one for a communication page and one for a detail
 * page, in the PrefNames.OPEN_COMMUNICATE_PREFS file through a lazily created singleton. Both
 * flags read as true while their entries are absent. Storing false ends that state, and removing
 * an entry, singly or through clearAll, brings the true default back.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用户是否是第一次进入沟通页面和详情页面
 *
 */

public class CommunicatePrefs {
    private static CommunicatePrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private CommunicatePrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.OPEN_COMMUNICATE_PREFS, Context.MODE_PRIVATE);
    }

    public static CommunicatePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new CommunicatePrefs(context);
        }
        return instance;
    }

    /**
     * 初次进入沟通页面
     *
     * @return
     */
    public boolean isFirstOpenCommunicate() {
        // Defaults to true, so a fresh install or a cleared entry counts as a first visit. For
        // example, it reads true after clearFirstOpenCommunicate, even if false was stored before.
        return prefs.getBoolean("isFirstOpenCommunicate", true);
    }

    /**
     * 设置初次进入沟通页面后存储
     *
     * @param firstopen
     */
    public void setFirstOpenCommunicate(boolean firstopen) {
        Editor editor = prefs.edit();
        editor.putBoolean("isFirstOpenCommunicate", firstopen);
        editor.commit();
    }

    /**
     * 删除初次进入沟通页面
     */
    public void clearFirstOpenCommunicate() {
        prefs.edit().remove("isFirstOpenCommunicate").commit();
    }

    /**
     * 初次进入详情页面
     *
     * @return
     */
    public boolean isFirstOpenDetail() {
        // Uses a separate key from the communication flag, so setting or clearing one flag leaves
        // the other untouched.
        return prefs.getBoolean("isFirstOpenDetail", true);
    }

    /**
     * 设置初次进入详情页面后
     *
     * @param firstopen
     */
    public void setFirstOpenDetail(boolean firstopen) {
        Editor editor = prefs.edit();
        editor.putBoolean("isFirstOpenDetail", firstopen);
        editor.commit();
    }

    /**
     * 删除初次进入详情页面
     */
    public void clearFirstOpenDetail() {
        prefs.edit().remove("isFirstOpenDetail").commit();
    }

    /**
     * 清除所有首次进入沟通页面以及详情页面的状态
     */
    public void clearAll() {
        // These are two separate synchronous commits. If the process stops between them, only the
        // detail flag has been reset.
        prefs.edit().remove("isFirstOpenDetail").commit();
        prefs.edit().remove("isFirstOpenCommunicate").commit();
    }
}
