package com.dranevex.xzbx.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRequestTest {
    private static StandInServer server;
    private final Application context = RuntimeEnvironment.getApplication();
    private final ApiContextCallback owner = new ApiContextCallback() {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String getHttpTaskKey() {
            return "UserRequestTest";
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    static class Recorder<T extends BaseApiResponse> extends BaseApiCallback<T> {
        T success;
        String failure;
        boolean finished;

        Recorder(Context context) {
            super(context);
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

    /** Executes the request and runs the main thread until the callback has finished. */
    private static <R extends Recorder<?>> R run(ApiRequest request, R callback) throws InterruptedException {
        request.execute(callback);
        for (int i = 0; i < 1000 && !callback.finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(callback.finished);
        return callback;
    }

    private Recorder<DoRegistBeanResponse> register(String mobile, String code, String password) throws Exception {
        VerifyCodeApi codeApi = new VerifyCodeApi(context);
        codeApi.requestVerifyCode(owner, mobile, "0");
        assertNull(run(codeApi, new Recorder<StringResponse>(context) {}).failure);
        RegisterRequest request = new RegisterRequest(context);
        request.register(owner, mobile, code == null ? server.lastSmsCode(mobile) : code, password, "0");
        return run(request, new Recorder<DoRegistBeanResponse>(context) {});
    }

    private Recorder<DoRegistBeanResponse> login(String mobile, String password) throws Exception {
        LoginRequest request = new LoginRequest(context);
        request.login(owner, mobile, password, "", "", "", null);
        return run(request, new Recorder<DoRegistBeanResponse>(context) {});
    }

    @Test
    public void registersWithTheSentCodeOnlyAndLogsIn() throws Exception {
        Recorder<DoRegistBeanResponse> wrong = register("13900000001", "1234567", "pw1");
        assertNull(wrong.success);
        assertEquals("验证码错误", wrong.failure);

        LoginInfo info = register("13900000001", null, "pw1").success.getData();
        assertEquals("13900000001", info.getMobile());
        assertNotNull(info.getUserCode());
        assertFalse(info.getToken().isEmpty());
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        String userCode = register("13900000002", null, "secret").success.getData().getUserCode();

        LoginInfo info = login("13900000002", "secret").success.getData();
        assertEquals(userCode, info.getUserCode());
        assertEquals("13900000002", info.getContactInfo().getMobile());

        Recorder<DoRegistBeanResponse> wrong = login("13900000002", "guess");
        assertNull(wrong.success);
        assertEquals("手机号或密码错误", wrong.failure);
    }

    @Test
    public void sendsTheStoredLoginAndTurnsToTheLoginPageWhenItExpires() throws Exception {
        register("13900000003", null, "pw3");
        LoginInfo info = login("13900000003", "pw3").success.getData();
        UserInfoPrefs.getInstance(context).saveLoginInfo("13900000003", "pw3", "", info);

        GetUserDetailRequest detail = new GetUserDetailRequest(context);
        detail.fetch(owner);
        Recorder<DoRegistBeanResponse> live = run(detail, new Recorder<DoRegistBeanResponse>(context) {});
        assertEquals(info.getUserCode(), live.success.getData().getUserCode());

        server.expireToken(info.getToken());
        detail = new GetUserDetailRequest(context);
        detail.fetch(owner);
        Recorder<DoRegistBeanResponse> expired = run(detail, new Recorder<DoRegistBeanResponse>(context) {});
        assertNull(expired.success);
        assertNull(expired.failure);
        Intent next = shadowOf(context).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
