/*
 * Helpers for the main screen tests: they seed and read the StandInServer's tables under its store
 * lock, register and log in a user through the app's own requests, and pump the main looper until
 * a condition holds. logIn chains the verify-code request, the register request and the save into
 * UserInfoPrefs. Each request is sent with an Answer and waited on in await until its finish hook
 * has run. The helpers are bound to the Robolectric application.
 */
package com.dranevex.xzbx.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.RegisterRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.server.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/** What the main screen tests share: the server's tables, a logged-in user, waiting for answers. */
final class Main {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until the condition holds, for up to five seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Each round lets posted main-thread work run, then sleeps 10 ms for network replies; 500
        // rounds make at least 5 seconds before the final check fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject();
        // Arguments alternate key and value: row("a", 1, "b", 2) gives {"a":1,"b":2}. Keys must be
        // Strings, an odd count throws on the missing value, and a repeated key keeps the later
        // value.
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** Adds rows to a table of the stand-in server. */
    static void store(String table, JSONObject... rows) throws Exception {
        StandInServer server = StandInServer.start();
        // Locked so rows are not added while server threads read or change the same table.
        synchronized (server.store) {
            for (JSONObject row : rows) {
                server.store.table(table).add(row);
            }
        }
    }

    static List<JSONObject> table(String table) throws Exception {
        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            // The lock covers only fetching the list. A caller that iterates must take the same
            // lock, as the statistics check does.
            return server.store.table(table);
        }
    }

    /** The stored login is kept in a singleton across tests: each test starts from the new application's empty one. */
    static void forgetLogin() {
        ReflectionHelpers.setStaticField(UserInfoPrefs.class, "instance", null);
    }

    /** Registers the phone through the app's requests and keeps the login as the app does. */
    static LoginInfo logIn(String mobile) throws Exception {
        // Cleared first so the login saved below goes into a fresh UserInfoPrefs.
        forgetLogin();
        VerifyCodeApi code = new VerifyCodeApi(context());
        code.requestVerifyCode(OWNER, mobile, "0");
        send(code, new Answer<StringResponse>() {});
        RegisterRequest register = new RegisterRequest(context());
        // The code is read back from the server for this mobile, so it must be requested first;
        // every user gets the same password.
        register.register(OWNER, mobile, StandInServer.start().lastSmsCode(mobile), "pw22", "0");
        // If registration fails, no response is kept and this call throws.
        LoginInfo user = send(register, new Answer<DoRegistBeanResponse>() {}).getData();
        UserInfoPrefs.getInstance(context()).saveLoginInfo(mobile, "pw22", "", user);
        return user;
    }

    private static final ApiContextCallback OWNER = new ApiContextCallback() {
        @Override
        public Context getContext() {
            return context();
        }

        @Override
        public String getHttpTaskKey() {
            return "Main";
        }
    };

    /**
     * Keeps only the successful response, so a failure leaves data null; done is set when
     * onLogicFinish runs.
     */
    private static class Answer<T extends BaseApiResponse> extends BaseApiCallback<T> {
        T data;
        boolean done;

        Answer() {
            super(context());
        }

        @Override
        public void onLogicSuccess(T response) {
            data = response;
        }

        @Override
        public void onLogicFinish() {
            done = true;
        }
    }

    private static <T extends BaseApiResponse> T send(ApiRequest request, Answer<T> answer) throws Exception {
        request.execute(answer);
        await(() -> answer.done);
        // Returns the response itself, or null when the request did not succeed.
        return answer.data;
    }

    private Main() {
    }
}
