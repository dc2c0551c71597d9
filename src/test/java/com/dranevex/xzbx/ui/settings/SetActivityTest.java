/*
 * Checks the settings screen: logout, cache clearing, the version check, the push switch, and the
 * feedback and about rows, with and without a logged-in user. Login state lives in UserInfoPrefs,
 * which Accounts.logIn fills and clearLoginData empties, so each test sets it before building the
 * screen. The logout test also proves the server ended the session: it puts the old login back and
 * watches a request with its token send the app to the login page.
 */
package com.dranevex.xzbx.ui.settings;

import static com.dranevex.xzbx.ui.settings.Accounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.api.GetUserDetailRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.AboutActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.SetActivity;
import com.dranevex.xzbx.ui.activity.YiJianActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutEndsTheSessionClearsTheLoginAndReturnsToMain() throws Exception {
        LoginInfo info = Accounts.logIn("13924000001");
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        View exit = activity.findViewById(R.id.set_exitLy);
        assertEquals(View.VISIBLE, exit.getVisibility());

        Agent.tap(exit);
        // The kept login must be gone as soon as the tap returns, before any reply.
        assertNull(UserInfoPrefs.getInstance(app).getLoginInfo());
        // once the logout has reached the server, a call with the old token turns to the login page
        Thread.sleep(500);
        // Restoring the old login makes GetUserDetailRequest send the old token.
        UserInfoPrefs.getInstance(app).saveLoginInfo("13924000001", Accounts.PASSWORD, "", info);
        GetUserDetailRequest detail = new GetUserDetailRequest(app);
        detail.fetch(activity);
        // The callback overrides nothing, so the redirect to LoginNewActivity must come from the
        // app's shared request handling and not from this callback.
        detail.execute(new BaseApiCallback<DoRegistBeanResponse>(app) {
        });
        waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && LoginNewActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The login intent is consumed here so that it is not read in place of the screen's own
        // started intent below.
        shadowOf(app).getNextStartedActivity();

        // Idling 200 ms of main-looper time runs the delayed part of the logout, which must start
        // MainActivity with loginCode 0 and finish the screen.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("loginCode", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearsTheCacheAfterConfirming() throws Exception {
        File cached = new File(app.getCacheDir(), "h24.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes in the cache dir give the size label a value ending in K.
            out.write(new byte[2048]);
        }
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.set_cacheTv);
        assertTrue(size.getText().toString().endsWith("K"));

        Agent.tap(activity.findViewById(R.id.set_clearcacheLy));
        // The dialog's negativeButton is the one that confirms. It must delete the file and toast
        // success, and the size label must stay visible.
        Agent.tap(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        waitUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        assertEquals(View.VISIBLE, size.getVisibility());
    }

    @Test
    public void theVersionCheckFindsTheCurrentVersion() throws Exception {
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        Agent.tap(activity.findViewById(R.id.set_banbenLy));
        // With no newer row in StandInServer's appVersion table, the check must report the current
        // version.
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutHidesLogoutAndSendsFeedbackToLogin() {
        UserInfoPrefs.getInstance(app).clearLoginData();
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Without a login the exit row is gone, and the feedback row must lead to the login screen
        // with code 1.
        assertEquals(View.GONE, activity.findViewById(R.id.set_exitLy).getVisibility());

        Agent.tap(activity.findViewById(R.id.set_yijianLy));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("code", 0));
    }

    @Test
    public void switchesAreKept() {
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        CheckBox push = activity.findViewById(R.id.set_pushSw);
        assertTrue(push.isChecked());
        Agent.tap(push);
        // Unchecking writes false under set_push in the set preferences, whose default is true; a
        // new screen must read it back as unchecked.
        assertFalse(app.getSharedPreferences("set", 0).getBoolean("set_push", true));
        activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(((CheckBox) activity.findViewById(R.id.set_pushSw)).isChecked());
    }

    @Test
    public void feedbackAndAboutOpenForALoggedInUser() throws Exception {
        Accounts.logIn("13924000002");
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        // With a login, the feedback row opens the feedback screen directly instead of the login
        // screen.
        Agent.tap(activity.findViewById(R.id.set_yijianLy));
        assertEquals(YiJianActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Agent.tap(activity.findViewById(R.id.set_aboutLy));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
