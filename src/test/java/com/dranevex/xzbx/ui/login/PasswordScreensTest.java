/*
 * Walks through the password flows: forgotten password via SMS code, local checks on the reset
 * screens, changing the password while logged in, and an expired token during a change. Screens
 * are chained by building each next activity from the intent the previous one started, so extras
 * pass along as in the app. Server state is checked with Screens.loginFailure, which returns null
 * on success and the error text on failure. Tests that need a logged-in user store the login with
 * saveLoginInfo before opening ModifyPasswordActivity.
 */
package com.dranevex.xzbx.ui.login;

import static com.dranevex.xzbx.ui.login.Screens.await;
import static com.dranevex.xzbx.ui.login.Screens.awaitToast;
import static com.dranevex.xzbx.ui.login.Screens.click;
import static com.dranevex.xzbx.ui.login.Screens.loginFailure;
import static com.dranevex.xzbx.ui.login.Screens.register;
import static com.dranevex.xzbx.ui.login.Screens.server;
import static com.dranevex.xzbx.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.ui.activity.ForgetPasswordActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.ModifyPasswordActivity;
import com.dranevex.xzbx.ui.activity.SetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Before
    public void forgetLogin() {
        Screens.forgetLogin();
    }

    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup runs the activity through create, start and resume, so its views and listeners are
        // ready when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void forgottenPasswordIsSetAnewAndLogsIn() throws Exception {
        register("13921000101", "abc123");
        LoginNewActivity login = open(LoginNewActivity.class, new Intent());
        click(login, R.id.fragment_login_normal_forget_passwd);
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next);
        type(forget, R.id.forget_phone, "13921000101");
        click(forget, R.id.forget_btn_get_code);
        awaitToast("获取验证码成功");
        type(forget, R.id.forget_code, server().lastSmsCode("13921000101"));
        click(forget, R.id.btnSetPwd);
        // Asserted right after the click with no await, so this step finishes the screen without
        // waiting for a server answer.
        assertEquals(true, forget.isFinishing());

        // Built from the intent ForgetPasswordActivity started, which carries the phone and code
        // the next test supplies by hand.
        SetPasswordActivity set = open(SetPasswordActivity.class, shadowOf(forget).getNextStartedActivity());
        type(set, R.id.set_et_pwd, "new456");
        type(set, R.id.set_et_repwd, "new456");
        click(set, R.id.btnSetPwd);
        awaitToast("设置成功");
        await(set::isFinishing);

        // The login screen opened at the start is still live and is reused for the new password.
        type(login, R.id.fragment_login_normal_username, "13921000101");
        type(login, R.id.fragment_login_normal_password, "new456");
        click(login, R.id.fragment_login_normal_button);
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The old password is now refused with the usual message.
        assertEquals("手机号或密码错误", loginFailure("13921000101", "abc123"));
    }

    @Test
    public void resetAsksForTheCodeAndTwoEqualPasswords() throws Exception {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.forget_phone, "13921000102");
        click(forget, R.id.btnSetPwd);
        awaitToast("请输入验证码");
        assertFalse(forget.isFinishing());

        // Supplies the extras ForgetPasswordActivity would pass. The mismatch is refused before
        // the code is used.
        Intent intent = new Intent().putExtra("phone", "13921000102").putExtra("code", "123456");
        SetPasswordActivity set = open(SetPasswordActivity.class, intent);
        type(set, R.id.set_et_pwd, "new456");
        type(set, R.id.set_et_repwd, "new457");
        click(set, R.id.btnSetPwd);
        awaitToast("两次密码不一致");
        assertFalse(set.isFinishing());
    }

    @Test
    public void changesThePasswordWhileLoggedIn() throws Exception {
        LoginInfo user = register("13921000103", "abc123");
        // Stores the credentials and LoginInfo as a logged-in user, which ModifyPasswordActivity
        // reads.
        UserInfoPrefs.getInstance(Screens.context()).saveLoginInfo("13921000103", "abc123", "", user);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, new Intent());
        type(modify, R.id.modify_et_old_pwd, "abc123");
        type(modify, R.id.modify_et_new_pwd, "new789");
        type(modify, R.id.modify_et_re_pwd, "new789");
        click(modify, R.id.btnModifyPwd);

        awaitToast("密码修改成功");
        await(modify::isFinishing);
        // A successful change also updates the stored password, and the server accepts the new
        // one.
        assertEquals("new789", UserInfoPrefs.getInstance(modify).getPassword());
        assertNull(loginFailure("13921000103", "new789"));
    }

    @Test
    public void changeRefusesAWrongOldPassword() throws Exception {
        LoginInfo user = register("13921000104", "abc123");
        UserInfoPrefs.getInstance(Screens.context()).saveLoginInfo("13921000104", "abc123", "", user);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, new Intent());
        // Nothing typed, so the old-password check fails first.
        click(modify, R.id.btnModifyPwd);
        awaitToast("请输入旧密码");

        Thread.sleep(2100); // the button takes one click in two seconds
        type(modify, R.id.modify_et_old_pwd, "abc999");
        type(modify, R.id.modify_et_new_pwd, "new789");
        type(modify, R.id.modify_et_re_pwd, "new789");
        click(modify, R.id.btnModifyPwd);
        awaitToast("原密码错误");
        assertFalse(modify.isFinishing());
        // The refused change leaves the server's password unchanged.
        assertNull(loginFailure("13921000104", "abc123"));
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreen() throws Exception {
        LoginInfo user = register("13921000105", "abc123");
        UserInfoPrefs.getInstance(Screens.context()).saveLoginInfo("13921000105", "abc123", "", user);
        // Invalidates the stored token on the server, so the change request is answered as an
        // expired login.
        server().expireToken(user.getToken());
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, new Intent());
        type(modify, R.id.modify_et_old_pwd, "abc123");
        type(modify, R.id.modify_et_new_pwd, "new789");
        type(modify, R.id.modify_et_re_pwd, "new789");
        click(modify, R.id.btnModifyPwd);

        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes.
        await(() -> shadowOf(modify).peekNextStartedActivity() != null);
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("code", 0));
        // The expired login starts LoginNewActivity with 1 in the code extra and sets the flag in
        // UserInfoPrefs.
        assertEquals(true, UserInfoPrefs.getInstance(modify).isFlagSet());
    }
}
