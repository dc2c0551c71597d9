/*
 * Persists search filter state in the PrefNames.SEARCH_PREFS file through a lazily created
 * singleton. It holds four strings: a status value, a policy type code, that type's display name,
 * and a value kept by setBlankValue and getBlankValue under a blank literal key. Each getter
 * returns an empty string when its entry is absent. clearSearch removes all four entries in one
 * commit, so the filter state is reset as a unit.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SearchPrefs {
    private static SearchPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    /**
     * 构造器
     *
     * @param context
     */
    private SearchPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.SEARCH_PREFS, Context.MODE_PRIVATE);
    }

    public static SearchPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SearchPrefs(context);
        }
        return instance;
    }

    /**
     * 搜索状态
     *
     * @param comply
     */
    public void setComply(String comply) {
        Editor editor = prefs.edit();
        editor.putString("comply", comply);
        editor.commit();
    }

    /**
     * 返回搜索状态
     *
     * @return
     */
    public String getComply() {
        return prefs.getString("comply", "");
    }

    /**
     * 点击筛选时的保单类型码
     *
     * @param commidityTypeCode
     */
    public void setCommidityTypeCode(String commidityTypeCode) {
        // The type code and its name are saved by separate setters and commits. If only one of the
        // two is updated, the stored code and name can describe different types.
        Editor editor = prefs.edit();
        editor.putString("commidityTypeCode", commidityTypeCode);
        editor.commit();
    }

    /**
     * 返回点击筛选时的保单类型码
     *
     * @return
     */
    public String getCommidityTypeCode() {
        return prefs.getString("commidityTypeCode", "");
    }

    /**
     * 点击筛选时的保单类型码对应的名称
     *
     * @param commidityTypeName
     */
    public void setCommidityTypeName(String commidityTypeName) {
        Editor editor = prefs.edit();
        editor.putString("commidityTypeName", commidityTypeName);
        editor.commit();
    }

    /**
     * 返回点击筛选时的保单类型名称
     *
     * @return
     */
    public String getCommidityTypeName() {
        return prefs.getString("commidityTypeName", "");
    }

    /**
     * 点击筛选数组的所有状态
     *
     * @param blankValue
     */
    public void setBlankValue(String blankValue) {
        // This key is shared with getBlankValue and the removal in clearSearch, so changing it in
        // one place means changing it in all three.
        Editor editor = prefs.edit();
        editor.putString("", blankValue);
        editor.commit();
    }

    /**
     * 返回点击筛选数组的所有状态
     *
     * @return
     */
    public String getBlankValue() {
        return prefs.getString("", "");
    }

    /**
     * 清除搜索所有状态
     */
    public void clearSearch() {
        // The chained removals on one editor take effect together in a single write.
        prefs.edit().remove("comply").remove("").remove("commidityTypeCode").remove("commidityTypeName").commit();
    }
}
