package com.dranevex.xzbx.ui.settings;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.RegisterRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.server.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Registers a user through the app's own requests and keeps the login as the app does. */
final class Accounts {
    static final String PASSWORD = "pw24";

    private Accounts() {
    }

    static LoginInfo logIn(String mobile) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        ApiContextCallback owner = new ApiContextCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getHttpTaskKey() {
                return "Accounts";
            }
        };
        final boolean[] sent = {false};
        VerifyCodeApi code = new VerifyCodeApi(context);
        code.requestVerifyCode(owner, mobile, "0");
        code.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                sent[0] = true;
            }
        });
        waitUntil(() -> sent[0]);
        final LoginInfo[] info = {null};
        RegisterRequest register = new RegisterRequest(context);
        register.register(owner, mobile, StandInServer.start().lastSmsCode(mobile), PASSWORD, "0");
        register.execute(new BaseApiCallback<DoRegistBeanResponse>(context) {
            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                info[0] = response.getData();
            }
        });
        waitUntil(() -> info[0] != null);
        UserInfoPrefs.getInstance(context).saveLoginInfo(mobile, PASSWORD, "", info[0]);
        return info[0];
    }

    /** Runs the main thread until the condition holds, for at most five seconds. */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
