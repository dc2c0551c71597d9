/*
 * Persists one boolean visibility switch in the private PrefNames.ZICHAN_PREFS file through a
 * lazily created singleton. Reads fall back to true, so the switch counts as on until
 * setVisiable(false) is committed. clearVisiable restores that default by removing the entry
 * rather than writing true.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 共享数据是否可见
 *
 */

public class AssetPrefs {
    /* 单例 */
    private static AssetPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private AssetPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.ZICHAN_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Not synchronized. The Context from the first call is the one kept, and Context arguments on
     * later calls are ignored.
     */
    public static AssetPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AssetPrefs(context);
        }
        return instance;
    }
    /**
     * 共享数据的可见性
     *
     * @return
     */
    public boolean isVisiable() {
        return prefs.getBoolean("visiable", true);
    }

    /**
     * 设置共享数据的可见性
     *
     * @param visiable
     */
    public void setVisiable(boolean visiable) {
        Editor editor = prefs.edit();
        editor.putBoolean("visiable", visiable);
        editor.commit();
    }

    /**
     * 清除共享数据开关状态
     */
    public void clearVisiable() {
        prefs.edit().remove("visiable").commit();
    }
}
