/*
 * String keys for user-profile fields, kept as shared constants so that every reader and writer
 * spells each key the same way.
 */
package com.dranevex.xzbx.ui.uitools;

public class UserInfoKeys {
    /**
     * The three name keys are lowercase with underscores, and the rest use camelCase. Callers must
     * pass these exact values.
     */
    public static final String MODIFY_NAME = "modify_name";
    public static final String MODIFY_REAL_NAME = "modify_realname";
    public static final String MODIFY_UNREAL_NAME = "modify_unrealname";
    public static final String INSURANCE_COMPANY_CODE = "insuranceCompanyCode";
    public static final String REMARK = "remark";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String WECHAT_QR = "wechatQR";
    public static final String USER_TITLE = "userTitle";
    public static final String SERVICE_MOTTO = "serviceMotto";
    public static final String WORK_TENET = "workTenet";
    public static final String WORK_WISH = "workWish";
    public static final String USER_ABSTRACT = "userAbstract";
}
