package com.dranevex.xzbx.ui.login;

import static com.dranevex.xzbx.ui.login.Screens.await;
import static com.dranevex.xzbx.ui.login.Screens.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.ui.activity.GuideActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.StartActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.GuideAdapter;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        Screens.forgetLogin();
        // Grants these permissions up front so code that checks them sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The app ran before, at this version. */
    private static void ranBefore() {
        Context context = Screens.context();
        // commit, unlike apply, writes before returning, so an activity built right after reads
        // the new values.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("fiststa", false)
                .putInt("appCode", ActivityUtils.getVersionCode(context)).commit();
    }

    /** Starts the launcher as the system does and lets its five seconds pass. */
    private static StartActivity launch(Intent intent) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // idleFor advances the main looper's clock by five seconds and runs every task posted
        // within that span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return start;
    }

    private static String next(StartActivity start) {
        // getNextStartedActivity removes and returns the most recently started intent, so a second
        // call gives the one started before it. It returns null when none remain, which would
        // throw NullPointerException here.
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFirstRunLeadsToTheGuide() {
        // ranBefore is not called, so nothing marks an earlier run; the launcher goes to
        // GuideActivity and finishes itself.
        StartActivity start = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(GuideActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void aStoredLoginLogsInAgainThenLeadsToMain() throws Exception {
        LoginInfo user = register("13921000201", "abc123");
        // The registered login is saved as the stored one and ranBefore skips the guide, so
        // start-up should log in again with these credentials.
        UserInfoPrefs.getInstance(Screens.context()).saveLoginInfo("13921000201", "abc123", "", user);
        ranBefore();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // A changed stored token shows the second login has returned. Only then are the five
        // seconds run, so the redirect comes after the new token is saved.
        await(() -> !user.getToken().equals(UserInfoPrefs.getInstance(start).getToken()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNotEquals("", UserInfoPrefs.getInstance(start).getToken());
        assertEquals(MainActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void aLinkThatNeedsLoginLeadsToTheLoginScreen() {
        ranBefore();
        // style=3 needs a login. MainActivity is started first and LoginNewActivity last, with
        // code 1, and the launcher is left unfinished.
        StartActivity start = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("xzbx://open?style=3")));
        Intent login = shadowOf(start).getNextStartedActivity(); // the latest first
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("code", 0));
        assertEquals(MainActivity.class.getName(), next(start));
        assertFalse(start.isFinishing());
    }

    @Test
    public void aLinkOpensOnlyAPageOfThisServer() {
        ranBefore();
        // A link whose H5Url is the app's own STRATEGY_URL opens StaticWebActivity after
        // MainActivity. A link to another host opens only MainActivity, leaving the queue empty.
        StartActivity start = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("xzbx://open?style=4&H5Url=" + ApiConfig.STRATEGY_URL)));
        assertEquals(StaticWebActivity.class.getName(), next(start));
        assertEquals(MainActivity.class.getName(), next(start));
        start = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("xzbx://open?style=4&H5Url=http://example.com/page.html")));
        assertEquals(MainActivity.class.getName(), next(start));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void theGuidesLastPageLeadsToMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        GuideAdapter pages = (GuideAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        pager.setCurrentItem(3);
        // idle runs pending main-looper work so the pager creates the page fragments and their
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The go button is hidden on page 2 and is tapped on page 3, the last of the four.
        assertEquals(View.GONE, pages.getItem(2).getView().findViewById(R.id.fragment_guide_go).getVisibility());
        Agent.tap(pages.getItem(3).getView().findViewById(R.id.fragment_guide_go));

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
