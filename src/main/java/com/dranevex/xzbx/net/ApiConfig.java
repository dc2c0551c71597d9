/*
 * Central table of backend and web-page addresses. One server root is read from the "xzbx.baseUrl"
 * system property and normalised to end in a slash. Every request URL and page URL below is built
 * by appending a relative path to that root. isOwnPage tests an address against the same root.
 */
package com.dranevex.xzbx.net;

/**
 * Addresses of the backend. The server comes from the system property "xzbx.baseUrl" (read once,
 * when this class loads), by default the stand-in server on 127.0.0.1. Requests go under API_PATH,
 * pages under WEB_PATH of the same server; a page URL ending in "?" takes its parameters appended.
 */
public class ApiConfig {
    private static final String SERVER = withSlash(System.getProperty("xzbx.baseUrl", "http://127.0.0.1:8080/"));

    /**
     * The paths carry a leading slash, while the URLs below append "api/" and "h5/" without one,
     * because SERVER already ends in "/".
     */
    public static final String API_PATH = "/api/";
    public static final String WEB_PATH = "/h5/";

    public static final String BASE_URL = SERVER + "api/";
    /**
     * Same string as BASE_URL under a second name.
     */
    public static final String baseUrl = BASE_URL;

    private static final String WEB_URL = SERVER + "h5/";

    public static final String INTRO_URL = WEB_URL + "intro.html";
    /**
     * Not an alias of INTRO_URL, despite the similar name: it points to income/intro.html, not
     * intro.html.
     */
    public static final String introUrl = WEB_URL + "income/intro.html";
    public static final String DISCLOSURE_URL = WEB_URL + "disclosure.html";
    public static final String PROTOCOL_URL = WEB_URL + "protocol.html";
    public static final String REGIST_AGREEMENT_URL = WEB_URL + "registAgreement.html";
    public static final String FAST_WITHDRAW_AGREEMENT_URL = WEB_URL + "fastWithdrawAgreement.html";
    public static final String SPEED_LIFTING_NOTICE_URL = WEB_URL + "speedLiftingNotice.html";
    public static final String STRATEGY_URL = WEB_URL + "strategy.html";
    public static final String COMMUNICATE_HELP_URL = WEB_URL + "communicateHelp.html";
    public static final String HONGBAO_RULE_URL = WEB_URL + "hongbaoRule.html";
    public static final String RED_PACKET_RULE_URL = WEB_URL + "redPacketRule.html";
    public static final String REWARD_RULE_URL = WEB_URL + "rewardRule.html";
    /**
     * Differs from REWARD_RULE_URL: this one is recommendRewardRule.html.
     */
    public static final String rewardRuleUrl = WEB_URL + "recommendRewardRule.html";
    public static final String VIP_PAGE_URL = WEB_URL + "vip.html";
    public static final String MINI_PROGRAM_URL = WEB_URL + "miniProgram.html";
    public static final String SMALL_PROGRAM_URL = WEB_URL + "smallProgram.html";
    public static final String APPOINTMENT_URL = WEB_URL + "appointment.html";
    public static final String RESERVE_URL = WEB_URL + "reserve.html";
    public static final String HEALTH_QUESTIONNAIRE_URL = WEB_URL + "healthQuestionnaire.html";
    /**
     * These entries have no ".html", so they name paths under the web root rather than single
     * files.
     */
    public static final String ZHINENG_URL = WEB_URL + "zhineng";
    public static final String PRODUCT_URL = WEB_URL + "product";
    public static final String PRODUCT_DETAIL_URL = WEB_URL + "product/detail";
    public static final String PRODUCT_COMPARE = WEB_URL + "product/compare";
    /**
     * Differs from PRODUCT_COMPARE: "commodity/compare" rather than "product/compare".
     */
    public static final String productCompareUrl = WEB_URL + "commodity/compare";
    public static final String DATE_WEB_URL = WEB_URL + "date";
    /**
     * The query string goes straight after the "?", e.g. KEFU_URL + "a=1" gives
     * ".../h5/kefu.html?a=1"; kefuUrl below is the same string.
     */
    public static final String KEFU_URL = WEB_URL + "kefu.html?";
    public static final String kefuUrl = KEFU_URL;
    public static final String CUSTOMER_SERVICE_URL = WEB_URL + "customerService.html?";
    public static final String PDF_VIEWER_URL = WEB_URL + "pdfViewer.html?";
    public static final String FILE_PREVIEW_URL = WEB_URL + "filePreview.html?";
    public static final String SMART_INSURANCE_URL = WEB_URL + "smartInsurance.html?";

    /** Whether the address is a page or request of this server. */
    public static boolean isOwnPage(String url) {
        return url != null && url.startsWith(SERVER);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
