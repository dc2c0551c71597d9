/*
 * Collects the names used to open the app's private SharedPreferences files, so each preferences
 * class opens its file through a shared constant instead of a literal. Some constants have the
 * same value, so the classes that use them read and write one shared file.
 */
package com.dranevex.xzbx.account;

public class PrefNames {
    // 设置
    public static final String SET_PREFS = "set";
    // 推送
    public static final String SET_PUSH_PREFS = "set_push";

    /**
     * UserInfoPrefs.clearLoginData uses this as a key inside the SET_PREFS file, not as a file
     * name.
     */
    public static final String SET_TUIGUANG_PREFS = "set_tuiguang";
    // 账号
    public static final String LOGIN_PREFS = "login";

    public static final String ACTIVITY_PREFS = "activity";
    // 用户信息
    public static final String INFO_PREFS = "info";
    // 百度Token
    public static final String BAIDU_PREFS = "baidu";

    public static final String SESSION_PREFS = "session";
    // 位置相关
    public static final String LOCATION_PREFS = "location";
    // 第一次弹框相关
    public static final String POPUP_PREFS = "popup";
    // 客户Id
    public static final String CUSTOMER_PREFS = "customer";
    // 位置相关
    public static final String LOCATION_PREFS_ALT = "location";
    // 资产
    public static final String ZICHAN_PREFS = "zichan";
    // 空
    public static final String EMPTY_PREFS = "";
    // 生日提醒
    public static final String BIRTHDAY_PREFS = "birthday";
    // 选择范围
    public static final String RANGE_PREFS = "range";
    // 搜索
    public static final String SEARCH_PREFS = "search";
    // 第一次进入沟通页面
    public static final String OPEN_COMMUNICATE_PREFS = "openCommunicate";
    // 统计
    public static final String STATISTICS_PREFS = "statistics";
    // 我的收入
    public static final String INCOME_PREFS = "income";
    // 微信登录
    public static final String REMIND_WECHAT_LOGIN_PREFS = "remindWeChatLogin";
    // 签到
    public static final String SIGN_IN_PREFS = "signIn";
    public static final String ALL_INSURANCE_POLICY_PREFS="allInsurancePolicy";
    public static final String EMPTY_PREFS_ALT = "";
}
