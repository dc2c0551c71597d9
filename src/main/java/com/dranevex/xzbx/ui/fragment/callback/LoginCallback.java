/*
 * Implementers write only loginWithWechat; the default onWechatLogin forwards straight to it.
 */
package com.dranevex.xzbx.ui.fragment.callback;

/**
 * The login pages' host: WeChat sign-in asked for from a login page.
 */
public interface LoginCallback {
    void loginWithWechat();

    /** What the login pages call. */
    default void onWechatLogin() {
        loginWithWechat();
    }
}
