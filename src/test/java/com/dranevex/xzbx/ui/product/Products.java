package com.dranevex.xzbx.ui.product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/** What the product tests share: an agent registered and logged in through the app, waiting, the stand-in's rows. */
final class Products {
    private Products() {
    }

    static LoginInfo logIn(String mobile) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(UserInfoPrefs.class, "instance", null);
        ApiContextCallback owner = new ApiContextCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getHttpTaskKey() {
                return "Products";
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
        await(() -> sent[0]);
        final LoginInfo[] info = {null};
        RegisterRequest register = new RegisterRequest(context);
        register.register(owner, mobile, StandInServer.start().lastSmsCode(mobile), "pw34", "0");
        register.execute(new BaseApiCallback<DoRegistBeanResponse>(context) {
            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                info[0] = response.getData();
            }
        });
        await(() -> info[0] != null);
        UserInfoPrefs.getInstance(context).saveLoginInfo(mobile, "pw34", "", info[0]);
        return info[0];
    }

    /** Runs the main thread until the condition holds, for at most ten seconds (the first request of a run is slow). */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in's rows of the table whose field has the value. */
    static List<JSONObject> rows(String table, String key, String value) throws Exception {
        List<JSONObject> found = new java.util.ArrayList<>();
        synchronized (StandInServer.start().store) {
            for (JSONObject row : StandInServer.start().store.table(table)) {
                if (value.equals(row.getString(key))) {
                    found.add(row);
                }
            }
        }
        return found;
    }
}
