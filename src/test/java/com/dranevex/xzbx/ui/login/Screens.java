/*
 * Helpers for the login tests: they fill and tap views by id, pump the main looper until a
 * condition holds, and create or check accounts by sending the app's own requests to the
 * StandInServer. register and loginFailure both go through send. send executes a request with an
 * Answer and waits in await until the callback's finish hook has run. OWNER and every Answer are
 * bound to the Robolectric application, so the helpers work only inside a Robolectric test.
 */
package com.dranevex.xzbx.ui.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.LoginRequest;
import com.dranevex.xzbx.net.api.RegisterRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.view.PasswordEditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the login screen tests share: typing, clicking, waiting for answers, and users made through the requests. */
final class Screens {

    /** The stored login is kept in a singleton across tests: each test starts from the new application's empty one. */
    static void forgetLogin() {
        ReflectionHelpers.setStaticField(UserInfoPrefs.class, "instance", null);
    }

    static StandInServer server() throws Exception {
        return StandInServer.start();
    }

    /** Runs the main thread until the condition holds, for up to five seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Each round lets the main looper run what was posted, then sleeps 10 ms so network
        // threads can reply; 500 rounds give at least 5 seconds of sleep before giving up.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that never held fails the test here
        // rather than returning silently.
        assertTrue(done.call());
    }

    static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // PasswordEditText gets its own branch. Any other id must be a TextView or the cast
        // throws, and an unknown id gives null and fails in setText.
        if (view instanceof PasswordEditText) {
            ((PasswordEditText) view).setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    static void click(Activity activity, int id) {
        Agent.tap(activity.findViewById(id));
    }

    /** A user registered with the code the server sent, as the app's requests do it. */
    static LoginInfo register(String mobile, String password) throws Exception {
        VerifyCodeApi code = new VerifyCodeApi(context());
        code.requestVerifyCode(OWNER, mobile, "0");
        // The empty braces make an anonymous subclass whose generic superclass keeps
        // StringResponse as its type argument at runtime, which a plain new Answer<>() would not.
        // The code must be requested first, because the register step reads it back from the
        // server.
        send(code, new Answer<StringResponse>() {});
        RegisterRequest register = new RegisterRequest(context());
        register.register(OWNER, mobile, server().lastSmsCode(mobile), password, "0");
        // If the server refused the registration, success stays null and this call throws.
        return send(register, new Answer<DoRegistBeanResponse>() {}).success.getData();
    }

    /** The server's answer to a password login: the failure message, or null when it passed. */
    static String loginFailure(String mobile, String password) throws Exception {
        LoginRequest login = new LoginRequest(context());
        // The empty strings and null fill the request's remaining arguments; only the mobile and
        // password vary.
        login.login(OWNER, mobile, password, "", "", "", null);
        return send(login, new Answer<DoRegistBeanResponse>() {}).failure;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static final ApiContextCallback OWNER = new ApiContextCallback() {
        @Override
        public Context getContext() {
            return context();
        }

        @Override
        public String getHttpTaskKey() {
            return "Screens";
        }
    };

    /**
     * Records which callback fired: success holds the response, failure holds the message, and
     * finished marks that onLogicFinish has run.
     */
    static class Answer<T extends BaseApiResponse> extends BaseApiCallback<T> {
        T success;
        String failure;
        boolean finished;

        Answer() {
            super(context());
        }

        @Override
        public void onLogicSuccess(T response) {
            success = response;
        }

        @Override
        public void onLogicFailure(String code, String msg) {
            failure = msg;
        }

        @Override
        public void onLogicFinish() {
            finished = true;
        }
    }

    /**
     * Returns the same answer it was given, so callers read success or failure straight off the
     * result; if onLogicFinish never runs, await fails after its five seconds.
     */
    static <A extends Answer<?>> A send(ApiRequest request, A answer) throws Exception {
        request.execute(answer);
        await(() -> answer.finished);
        return answer;
    }

    private Screens() {
    }
}
