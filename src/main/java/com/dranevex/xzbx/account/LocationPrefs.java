/*
 * Stores four location strings in the file named by PrefNames.LOCATION_PREFS_ALT through a lazily
 * created singleton: a located address, a current address, a coordinate string and a city list.
 * Each getter returns an empty string until its setter commits. That constant holds the same name
 * as PrefNames.LOCATION_PREFS, so code that opens the file by either constant shares these
 * entries. Only the located address has a clear method; the other three stay until they are
 * overwritten.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 用户定位相关偏好
 *
 */

public class LocationPrefs {
    private static LocationPrefs instance = null;
    private Context context;
    private SharedPreferences prefs;

    private LocationPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.LOCATION_PREFS_ALT, Context.MODE_PRIVATE);
    }

    public static LocationPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LocationPrefs(context);
        }
        return instance;
    }

    /**
     * 获取定位的地址
     *
     * @return
     */
    public String getLocation() {
        return prefs.getString("location", "");
    }
    /**
     * 获取当前地址
     *
     * @return
     */
    public String getNowLocation() {
        return prefs.getString("nowLocation", "");
    }

    /**
     * 获取经纬度
     *
     * @return
     */
    public String getLatitudeAndLongitude() {
        // Latitude and longitude are stored together as one string, and this class does no parsing
        // or formatting of it.
        return prefs.getString("LatitudeAndLongitude", "");
    }
    /**
     * 获取所有城市
     *
     * @return
     */
    public String getAllLocation() {
        return prefs.getString("allLocation", "");
    }

    /**
     * 保存用户定位
     *
     * @param location
     */
    public void setLocation(String location) {
        Editor editor = prefs.edit();
        editor.putString("location", location);
        editor.commit();
    }
    /**
     * 保存当前地址
     *
     * @param nowLocation
     */
    public void setNowLocation(String nowLocation) {
        Editor editor = prefs.edit();
        editor.putString("nowLocation", nowLocation);
        editor.commit();
    }


    /**
     * 保存所有城市
     *
     * @param allLocation
     */
    public void setAllLocation(String allLocation) {
        Editor editor = prefs.edit();
        editor.putString("allLocation", allLocation);
        editor.commit();
    }

    /**
     * 保存用户经纬度
     *
     * @param LatitudeAndLongitude
     */
    public void setLatitudeAndLongitude(String LatitudeAndLongitude) {
        Editor editor = prefs.edit();
        editor.putString("LatitudeAndLongitude", LatitudeAndLongitude);
        editor.commit();
    }

    /**
     * 清除位置
     */
    public void clearLocation() {
        // Removes only the located address. The current address, coordinates and city list stay in
        // the file.
        prefs.edit().remove("location").commit();
    }
}
