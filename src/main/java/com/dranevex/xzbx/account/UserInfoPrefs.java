/*
 * Stores the signed-in user's credentials, token and full LoginInfo in the PrefNames.INFO_PREFS
 * file, passing each string through CryptoUtil.encrypt before writing and CryptoUtil.decrypt after
 * reading. saveLoginInfo writes everything at login. updateLoginInfo replaces only the LoginInfo
 * JSON and then posts an EventMessage on RxBus. clearLoginData removes the login entries but keeps
 * the username and openid. The user code, head image and practice getters go through getLoginInfo
 * and fall back to an empty string or 0 when no LoginInfo can be read.
 */
package com.dranevex.xzbx.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.dranevex.xzbx.utils.common.JsonUtils;

/**
 * 用户信息存储类.
 *
 *
 */
public class UserInfoPrefs {
    private static UserInfoPrefs instance = null;

    private Context context;
    private SharedPreferences prefs;

    private UserInfoPrefs(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences(PrefNames.INFO_PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfoPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoPrefs(context);
        }
        return instance;
    }

    /*---------------- 保存用户信息 ----------------*/

    /**
     * 保存登录相关信息.
     *
     * @param username
     * @param password
     * @param openid
     * @param loginInfo
     */
    public void saveLoginInfo(String username, String password, String openid, LoginInfo loginInfo) {
        try {
            Editor editor = prefs.edit();
            // All entries go into one editor, so a single commit stores them together. If any
            // encrypt call throws, the catch skips the commit and nothing from this call is
            // written.
            editor.putString("username", CryptoUtil.encrypt(username, ""));
            editor.putString("password", CryptoUtil.encrypt(password, ""));
            editor.putString("openid", CryptoUtil.encrypt(openid, ""));
            editor.putString("token", CryptoUtil.encrypt(loginInfo.getToken(), ""));
            // Resets the flag that setFlagTrue sets and isFlagSet reads, so each saved login
            // starts with it false.
            editor.putBoolean("", false);
            editor.putString("logininfo", CryptoUtil.encrypt(JsonUtils.toJson(loginInfo), ""));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites only the username and password entries. The token, openid and LoginInfo keep their
     * previous values.
     */
    public void saveCredentials(String username, String password) {
        try {
            Editor editor = prefs.edit();
            editor.putString("username", CryptoUtil.encrypt(username, ""));
            editor.putString("password", CryptoUtil.encrypt(password, ""));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置登录标志
     */
    public void setFlagTrue() {
        try {
            Editor editor = prefs.edit();
            editor.putBoolean("", true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录标志
     *
     * @return
     */
    public boolean isFlagSet() {
        return prefs.getBoolean("", false);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserCode() {
        String useCode;
        // Goes through the singleton, which is this same object because the constructor is
        // private. Each call decrypts and parses the stored JSON again, so the result always
        // reflects the latest saved LoginInfo.
        LoginInfo loginInfo = UserInfoPrefs.getInstance(context).getLoginInfo();
        if (loginInfo != null) {
            useCode = loginInfo.getUserCode();
        } else {
            useCode = "";
        }
        return useCode;
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getLinkHeadImg() {
        String linkHeadImg;
        LoginInfo loginInfo = UserInfoPrefs.getInstance(context).getLoginInfo();
        if (loginInfo != null) {
            linkHeadImg = loginInfo.getLinkHeadImg();
        } else {
            linkHeadImg = "";
        }
        return linkHeadImg;
    }


    /**
     * 获取用户名.
     *
     * @return
     */
    public String getUsername() {
        String userName = "";
        try {
            // If decryption throws, the method returns the default assigned above.
            userName = CryptoUtil.decrypt(prefs.getString("username", ""), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userName;
    }

    /**
     * 获取密码.
     *
     * @return
     */
    public String getPassword() {
        String password = "";
        try {
            password = CryptoUtil.decrypt(prefs.getString("password", ""), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * 获取身份验证.
     *
     * @return
     */
    public String getToken() {
        String password = "";
        try {
            password = CryptoUtil.decrypt(prefs.getString("token", ""), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * 获取是否实习生标志
     *
     * @return
     */
    public int getHasPractice() {
        // Returns 0 when no LoginInfo can be read, for example after clearLoginData. Otherwise it
        // returns whatever int the stored JSON carried.
        LoginInfo loginInfo = UserInfoPrefs.getInstance(context).getLoginInfo();
        int hasPractice;
        if (loginInfo != null) {
            hasPractice = loginInfo.getHasPractice();
        } else {
            hasPractice = 0;
        }
        return hasPractice;
    }

    /**
     * 获取登录保存的数据
     *
     * @return
     */
    public LoginInfo getLoginInfo() {
        String userInfo = null;
        LoginInfo loginInfo = null;
        try {
            // The default is null when the entry is missing. If decrypt throws, userInfo stays
            // null and the method returns null; an empty decrypted string also yields null.
            userInfo = CryptoUtil.decrypt(prefs.getString("logininfo", null), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(userInfo)) {
            loginInfo = JsonUtils.fromJson(userInfo, LoginInfo.class);
        }
        return loginInfo;
    }

    /**
     * 更新用户数据信息
     */
    public void updateLoginInfo(LoginInfo data) {
        try {
            Editor editor = prefs.edit();
            editor.putString("logininfo", CryptoUtil.encrypt(JsonUtils.toJson(data), ""));
            // Like saveLoginInfo, this resets the flag that setFlagTrue sets.
            editor.putBoolean("", false);
            editor.commit();
            // 通知订阅者登录信息已更新
            EventMessage<Integer> eventMessage = new EventMessage<>(6001);
            RxBus.getInstance().post(eventMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*---------------- 用户个人信息 ----------------*/

    /**
     * 设置用户背景变化
     *
     * @param userBg
     */

    public void setUserBg(int userBg) {
        Editor editor = prefs.edit();
        editor.putInt("userbg", userBg);
        editor.commit();
    }

    /**
     * 获取用户背景信息
     */

    public int getUserBg() {
        return prefs.getInt("userbg", 0);
    }


    /*---------------- 登出 ----------------*/

    /**
     * 清除与登录相关的用户信息.
     */
    public void clearLoginData() {
        // Before the login entries are removed, this puts true into the separate SET_PREFS file
        // under the SET_TUIGUANG_PREFS key, in its own commit.
        SharedPreferences setPrefs = context.getSharedPreferences(PrefNames.SET_PREFS, Context.MODE_PRIVATE);
        Editor editor = setPrefs.edit();
        editor.putBoolean(PrefNames.SET_TUIGUANG_PREFS, true);
        editor.commit();
        // Username and openid are not removed, so getUsername still decrypts the last saved name
        // after logout. getUserBg falls back to 0 once userbg is gone.
        prefs.edit().remove("password").remove("token").remove("logininfo").remove("").remove("userbg").commit();
    }


}
