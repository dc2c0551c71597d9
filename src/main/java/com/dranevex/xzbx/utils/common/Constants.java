/*
 * Compile-time constants shared across the app: numeric status and action codes, string type and
 * channel identifiers, lookup keys, a date pattern and a default action list.
 */
package com.dranevex.xzbx.utils.common;

/**
 * 应用上下文常量
 */

public class Constants {

    public static final int CODE_5000 = 5000; // 码值 5000 用以允许加载URL之外的链接(不属于自己发出去的链接),需要直接open新页面,否则无法加载
    public static final int CODE_5001 = 5001; // 码值 5001 用以允许加载URL之外的链接(不属于自己发出去的链接),这一层级的URL可以直接加载,不需要动
    public static final int CODE_3002 = 3002; // 码值 3002 网络不稳定

    public static final int CODE_3003 = 3003; // 码值 3003 未登陆----->跳登陆界面,

    /**
     * SimpleDateFormat pattern: four-digit year, two-digit month (MM, not minutes mm) and
     * two-digit day.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String DEFAULT_TYPE = "default";//默认方案
    public static final String PERSONAL_TYPE = "personal";//个人方案
    public static final String KEY_DETECT_LIST = "detectList";

    // 最新消息
    public static final String TYPE_1001_NEW = "1001_New";//人寿
    public static final String CHANNEL_NEW = "Channel_New";//渠道

    public static final String TYPE_2001_NEW = "2001_New";//小智生活
    public static final String CHANNEL_GROUP_NEW = "ChannelGroup_New";//小智生活,公告用

    // 最新跟进
    public static final String TYPE_3001 = "3001";
    public static final String CHANNEL_PUSH = "Channel_Push";

    // 方案被推送
    public static final String TYPE_4001 = "4001";
    public static final String CHANNEL_GROUP_PUSH = "ChannelGroup_Push";

    // 跳转安卓方法的码值
    public static final int CODE_6000 = 6000;
    public static final int CODE_6001 = 6001;

    public static final int COUNT_5 = 5;
    public static final int COUNT_2 = 2;
    public static final String COMP_SUFFIX = "_COMP"; //对比js标志

    /**
     * Key values are compared as exact strings; KEY_COMPLEXITY's value is "comlexity" and must be
     * used exactly as written.
     */
    public static final String KEY_OUTPUT_TYPE = "outputtype";
    public static final String KEY_COMPLEXITY = "comlexity";
    public static final String KEY_NOTICE = "notice";

    /**
     * Holds four action names in one space-separated string, so it must be split on spaces to
     * iterate.
     */
    public static final String DETECT_ACTIONS = "BLINK MOUTH NOD YAW"; //默认的动作识别列表


    public static final int CODE_6666 = 6666;
    public static final int CODE_7777 = 7777;
    public static final int CODE_8888 = 8888;
    public static final int CODE_9999 = 9999;
    public static final int CODE_1005 = 1005; // 初始化
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    /**
     * Declaration order is not numeric (1013 sits before 1009); only the values matter.
     */
    public static final int CODE_1013 = 1013;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;


    public static final int CODE_3001 = 3001;

}
