/*
 * Exercises the login screen: password and SMS-code login, input checks, the image code demanded
 * after failed logins, registration, and the WeChat offer and binding page. Users are created on
 * the server with Screens.register, and the SMS and image codes are read back from the server
 * rather than typed from fixed values. Both fragments' fields live in the same activity, so a test
 * can type into either without switching. A successful login always ends in assertLoggedIn: the
 * screen finishes, MainActivity is started and the mobile is stored.
 */
package com.dranevex.xzbx.ui.login;

import static com.dranevex.xzbx.ui.login.Screens.await;
import static com.dranevex.xzbx.ui.login.Screens.awaitToast;
import static com.dranevex.xzbx.ui.login.Screens.click;
import static com.dranevex.xzbx.ui.login.Screens.register;
import static com.dranevex.xzbx.ui.login.Screens.server;
import static com.dranevex.xzbx.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.account.WeChatLoginRemindPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Before
    public void forgetLogin() {
        // Each test relies on starting without a stored login, as the null check after a wrong
        // password shows.
        Screens.forgetLogin();
    }

    private static LoginNewActivity open() {
        return Robolectric.buildActivity(LoginNewActivity.class, new Intent()).setup().get();
    }

    /** The login ended: the screen closed, the main screen opened and the login is stored. */
    private static void assertLoggedIn(LoginNewActivity activity, String mobile) throws Exception {
        // The login answer is asynchronous, so the test waits for the finish before reading the
        // started activity. getNextStartedActivity consumes that intent.
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mobile, UserInfoPrefs.getInstance(activity).getLoginInfo().getMobile());
    }

    @Test
    public void logsInWithThePasswordAndReportsTheDevice() throws Exception {
        LoginInfo user = register("13921000001", "abc123");
        LoginNewActivity activity = open();
        type(activity, R.id.fragment_login_normal_username, "13921000001");
        type(activity, R.id.fragment_login_normal_password, "abc123");
        click(activity, R.id.fragment_login_normal_button);

        assertLoggedIn(activity, "13921000001");
        // A successful login also records a userDevice row for the user. The test waits for it
        // under the store's lock because the row is written by the server.
        await(() -> {
            synchronized (server().store) {
                for (JSONObject row : server().store.table("userDevice")) {
                    if (user.getUserCode().equals(row.getString("userCode"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        register("13921000002", "abc123");
        LoginNewActivity activity = open();
        type(activity, R.id.fragment_login_normal_username, "13921000002");
        type(activity, R.id.fragment_login_normal_password, "abc999");
        click(activity, R.id.fragment_login_normal_button);

        awaitToast("手机号或密码错误");
        // A refused login leaves the screen open, stores nothing and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(UserInfoPrefs.getInstance(activity).getLoginInfo());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void asksForWhatIsMissing() throws Exception {
        LoginNewActivity activity = open();
        // The three checks run in order on one screen. A six-digit number is refused before a code
        // is sent, an empty password is refused next, and then an empty SMS code.
        type(activity, R.id.fragment_login_code_username, "139210");
        click(activity, R.id.fragment_login_code_get_code);
        awaitToast("请输入正确的手机号码");
        type(activity, R.id.fragment_login_normal_username, "13921000003");
        click(activity, R.id.fragment_login_normal_button);
        awaitToast("请输入密码");
        type(activity, R.id.fragment_login_code_username, "13921000003");
        click(activity, R.id.fragment_login_code_button);
        awaitToast("请输入短信验证码");
    }

    @Test
    public void logsInWithAnSmsCode() throws Exception {
        register("13921000004", "abc123");
        LoginNewActivity activity = open();
        type(activity, R.id.fragment_login_code_username, "13921000004");
        click(activity, R.id.fragment_login_code_get_code);
        awaitToast("获取验证码成功");
        // Reads the code the server sent, so the test never depends on how codes are generated.
        type(activity, R.id.fragment_login_code_code, server().lastSmsCode("13921000004"));
        click(activity, R.id.fragment_login_code_button);

        assertLoggedIn(activity, "13921000004");
    }

    @Test
    public void afterFailedLoginsTheCodeLoginAlsoAsksForTheImageCode() throws Exception {
        register("13921000007", "abc123");
        // Three password failures before the screen opens put this number into the state that
        // requires an image code.
        for (int i = 0; i < 3; i++) {
            Screens.loginFailure("13921000007", "abc999");
        }
        LoginNewActivity activity = open();
        type(activity, R.id.fragment_login_code_username, "13921000007");
        click(activity, R.id.fragment_login_code_get_code);
        awaitToast("获取验证码成功");
        type(activity, R.id.fragment_login_code_code, server().lastSmsCode("13921000007"));
        click(activity, R.id.fragment_login_code_button);
        // The first code login is refused. The image-code row becomes visible and the server has
        // issued an image code, which the test waits for before reading it.
        awaitToast("图形验证码错误");
        await(() -> activity.findViewById(R.id.fragment_login_code_shape_code_ll).isShown()
                && server().lastImageCode("13921000007") != null);

        Thread.sleep(2100); // the button takes one click in two seconds
        type(activity, R.id.fragment_login_code_shape_code, server().lastImageCode("13921000007"));
        click(activity, R.id.fragment_login_code_button);
        assertLoggedIn(activity, "13921000007");
    }

    @Test
    public void registersWithTheSentCodeOnly() throws Exception {
        LoginNewActivity activity = open();
        click(activity, R.id.fragment_login_normal_regist);
        assertEquals("注册", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        type(activity, R.id.fragment_regist_username, "13921000005");
        click(activity, R.id.fragment_regist_get_code);
        awaitToast("获取验证码成功");
        String code = server().lastSmsCode("13921000005");
        // Picks a code that always differs from the sent one: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(activity, R.id.fragment_regist_code, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.fragment_regist_passwd, "abc123");
        click(activity, R.id.fragment_regist_button);
        awaitToast("验证码错误");

        Thread.sleep(2100); // the button takes one click in two seconds
        type(activity, R.id.fragment_regist_code, code);
        click(activity, R.id.fragment_regist_button);
        assertLoggedIn(activity, "13921000005");
        // loginFailure returns null when the login succeeds, so the new password works on the
        // server.
        assertNull(Screens.loginFailure("13921000005", "abc123"));
    }

    @Test
    public void weChatSignInIsOfferedOnceADayAndIsNotAvailable() throws Exception {
        // Clears the stored last offer time, so the offer dialog shows on this open.
        WeChatLoginRemindPrefs.getInstance(Screens.context()).clearLastOpenLogin();
        LoginNewActivity activity = open();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        Agent.clickInDialog(R.id.dialog_remind_we_chat_to_log_in_login);
        awaitToast("微信登录不可用");
        assertFalse(offer.isShowing());

        // The same text was already toasted, so the test waits for the toast count to rise;
        // waiting on the text alone would pass at once.
        int shown = ShadowToast.shownToastCount();
        click(activity, R.id.fragment_login_normal_wechat);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("微信登录不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        open();
        // A second open on the same day shows no new dialog, so the latest dialog is still the
        // first one.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theWeChatBindingPageAsksForTheSmsCode() throws Exception {
        LoginNewActivity activity = open();
        activity.showWechatLoginFragment(Collections.singletonMap("openid", "wx-13921000006"));
        // Idling the main looper runs the pending fragment work, so the WeChat page's fields exist
        // before typing.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.fragment_login_wechat_username, "13921000006");
        click(activity, R.id.fragment_login_wechat_button);
        awaitToast("请输入短信验证码");
        assertFalse(activity.isFinishing());
    }
}
