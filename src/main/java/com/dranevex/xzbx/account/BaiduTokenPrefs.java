/*
 * Caches a token string, two long values and a JSON copy of a BaiDuTokenBean in the
 * PrefNames.BAIDU_PREFS file through a lazily created singleton. saveToken writes all four entries
 * in one commit, so they are stored together. The getters read the first three back one at a time
 * and return an empty string or 0 when saveToken has never run.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dranevex.xzbx.bean.BaiDuTokenBean;
import com.dranevex.xzbx.utils.common.JsonUtils;

public class BaiduTokenPrefs {
    private static BaiduTokenPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    private BaiduTokenPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.BAIDU_PREFS, Context.MODE_PRIVATE);
    }

    public static BaiduTokenPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduTokenPrefs(context);
        }
        return instance;
    }

    /**
     * 保存bdToken
     *
     * @param token
     * @param oldTime
     * @param expires
     * @param data
     */
    public void saveToken(String token, long oldTime, long expires, BaiDuTokenBean data) {
        // The bean's JSON goes under a key equal to the file name itself, PrefNames.BAIDU_PREFS,
        // next to the three named keys.
        Editor editor = prefs.edit();
        editor.putString("access_token", token);
        editor.putLong("oldTime", oldTime);
        editor.putLong("expires_in", expires);
        editor.putString(PrefNames.BAIDU_PREFS, JsonUtils.toJson(data));
        editor.commit();
    }

    /**
     * 返回Token
     */
    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    /**
     * Returns 0 when nothing was saved, so 0 here means absent rather than a stored value.
     */
    public long getOldTime() {
        return prefs.getLong("oldTime", 0);
    }

    public long getExpiresIn() {
        return prefs.getLong("expires_in", 0);
    }


}
