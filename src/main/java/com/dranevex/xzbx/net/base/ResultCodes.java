/*
 * String result codes that the callbacks compare with equals against a response's code, plus a
 * default request timeout. Codes are matched as exact strings, so "0005" and "5000" are different
 * values. "500" is the code the callbacks report for transport and decryption failures.
 */
package com.dranevex.xzbx.net.base;

public class ResultCodes {

    /**
     * In milliseconds; the same figure ApiRequest.execute passes as a literal.
     */
    public static final int TIMEOUT_MS = 15000;

    public static final String CODE_SUCCESS = "0000";

    public static final String CODE_LOGIN_EXPIRED = "3000";

    public static final String CODE_MSG_DIALOG = "2500";

    public static final String CODE_3500 = "3500";

    public static final String CODE_4000 = "4000";

    public static final String CODE_7000 = "7000";

    public static final String CODE_5000 = "5000";

    public static final String CODE_6000 = "6000";

    public static final String CODE_1500 = "1500";

    public static final String CODE_9005 = "9005";

    public static final String CODE_500 = "500";

    public static final String CODE_2002 = "2002";

    public static final String CODE_0004 = "0004";

    public static final String CODE_2000 = "2000";

    public static final String CODE_6666 = "6666";

    public static final String CODE_6667 = "6667";

    public static final String CODE_0005 = "0005";

    public static final String CODE_0007 = "0007";

    public static final String EMPTY = "";
}
