package com.dranevex.xzbx.ui.main;

import static com.dranevex.xzbx.ui.main.Main.await;
import static com.dranevex.xzbx.ui.main.Main.context;
import static com.dranevex.xzbx.ui.main.Main.logIn;
import static com.dranevex.xzbx.ui.main.Main.row;
import static com.dranevex.xzbx.ui.main.Main.store;
import static com.dranevex.xzbx.ui.main.Main.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.PopupPrefs;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.service.DownloadService;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.PackageDialogActivity;
import com.dranevex.xzbx.ui.fragment.DiscoverFragment;
import com.dranevex.xzbx.ui.fragment.HomeFragment;
import com.dranevex.xzbx.ui.fragment.SelfFragment;
import com.dranevex.xzbx.ui.uitools.MainNavigateTabBar;
import com.dranevex.xzbx.utils.common.ActivityUtils;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/** The main screen: its four tabs, the way back to a tab, leaving it, the first-launch tip, the version check and the daily popup. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before every test, so each activity built here begins from the logged-out state unless
     * the test calls logIn itself.
     */
    @Before
    public void loggedOut() {
        Main.forgetLogin();
    }

    @Test
    public void opensOnHomeWithFourTabsAndSwitchesBetweenThem() {
        // setup() takes the activity through create, start and resume, so the tab bar and the
        // first fragment exist before the first assertion.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MainNavigateTabBar bar = main.findViewById(R.id.mainTabBar);
        // The tab bar's children must appear in this order, and the same titles serve as the
        // fragment tags looked up below.
        String[] titles = {"首页", "客户", "学习", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) bar.getChildAt(i).findViewById(R.id.tab_title)).getText().toString());
        }
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("首页") instanceof HomeFragment);

        Agent.tap(bar.getChildAt(3));
        // The tab switch is applied through the main looper, so idling it is what lets the new
        // fragment be found by tag and shown before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag("我的") instanceof SelfFragment);
        assertTrue(fragments.findFragmentByTag("我的").isVisible());
        // Switching hides the previous fragment rather than removing it, which is why the home
        // fragment is still found by its tag.
        assertTrue(fragments.findFragmentByTag("首页").isHidden());

        // a page asks for the study tab; another screen sends the user back to the home tab
        Bundle args = new Bundle();
        args.putString("typeTitle", "海报");
        // switchTab takes a zero-based index: 2 selects the third title, whose fragment must be a
        // DiscoverFragment, and the Bundle passes a typeTitle argument with it.
        main.switchTab(2, args);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag("学习") instanceof DiscoverFragment);
        assertTrue(fragments.findFragmentByTag("学习").isVisible());
        // newIntent hands a fresh intent to the running activity; a code extra of 1 must bring
        // back the home tab and hide the study tab that was showing.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("code", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag("首页").isVisible());
        assertTrue(fragments.findFragmentByTag("学习").isHidden());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the toast and keeps the activity; the second press,
        // right after it, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // getBoolean defaults to true here, so the assertion passes only if leaving actually wrote
        // false under the login key.
        assertFalse(context().getSharedPreferences("login", 0).getBoolean("login", true));
    }

    @After
    public void dropVersions() throws Exception {
        // Locking the store matches Orders.row and Orders.rows, which also hold its monitor while
        // touching a table.
        synchronized (StandInServer.start().store) {
            table("appVersion").removeIf(row -> row.getString("url").startsWith("http://127.0.0.1:9/"));
            table("windowTop").removeIf(row -> row.getString("h5Url").startsWith("http://127.0.0.1:9/"));
        }
    }

    /** A later launch checks the version at once; without a stored version the catalogue's current one answers. */
    private static MainActivity launch() {
        // Clearing both flags in the config preferences sends MainActivity down the later-launch
        // path; commit writes them synchronously before the activity is built.
        context().getSharedPreferences("config", 0).edit().putBoolean("fiststa", false).putBoolean("homeFist", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A later launch, the server's newest version row answering. */
    private static MainActivity launchWithServerVersion(int versionNum, int mandatory) throws Exception {
        store("appVersion", row("versionNum", versionNum + "", "isMandatoryUpgrade", mandatory,
                "updateContent", "修复若干问题" + versionNum, "url", "http://127.0.0.1:9/xzbx" + versionNum + ".apk"));
        return launch();
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        // The offered version is always one above the app code ActivityUtils reports, so the
        // server's row is newer than the running app.
        int appCode = ActivityUtils.getAppCode(context());
        launchWithServerVersion(appCode + 1, 0);
        // The version answer arrives asynchronously, so the test polls until a dialog has been
        // shown before reading it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题" + (appCode + 1), ((TextView) dialog.findViewById(R.id.dialog_updata_content)).getText().toString());

        Agent.tap(dialog.findViewById(R.id.dialog_updata_ok));
        // getNextStartedService takes the first service intent recorded on the application
        // context, which the confirm tap must have produced with the row's URL.
        Intent download = shadowOf(context()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/xzbx" + (appCode + 1) + ".apk", download.getStringExtra("url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateIsOfferedForTheCurrentVersion() throws Exception {
        MainActivity main = launch();
        // the daily popup request follows the version answer
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aMandatoryUpdateOffersNoWayToSkipIt() throws Exception {
        // The app code plus 2, with the mandatory flag set to 1.
        launchWithServerVersion(ActivityUtils.getAppCode(context()) + 2, 1);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // isShown is false when the view or any ancestor is hidden, so the row of buttons must not
        // be displayed while the update-now image is.
        assertFalse(dialog.findViewById(R.id.dialog_updata_bts).isShown());
        assertTrue(dialog.findViewById(R.id.dialog_updata_now_iv).isShown());
    }

    @Test
    public void theFirstLaunchTipIsShownUntilTapped() throws Exception {
        // Unlike launch, this leaves the config flags untouched, so the activity takes the
        // first-launch path and shows the tip.
        logIn("13922000007");
        View tip = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_tishi);
        assertEquals(View.VISIBLE, tip.getVisibility());
        Agent.tap(tip);
        // The tap both hides the tip and records it, so a second MainActivity built in the same
        // test starts with the tip already gone.
        assertEquals(View.GONE, tip.getVisibility());
        View later = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_tishi);
        assertEquals(View.GONE, later.getVisibility());
    }

    @Test
    public void theDailyPopupOpensOncePerDay() throws Exception {
        logIn("13922000006");
        // Clears PopupPrefs' cached instance, so it is built again in this test instead of being
        // reused from an earlier one.
        ReflectionHelpers.setStaticField(PopupPrefs.class, "instance", null);
        // A local HTTP server on a free port serves a four-byte body for the popup image, so the
        // image URL in the windowTop row can be fetched.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/pop22.png", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        images.start();
        try {
            store("windowTop", row("title", "开门红22", "style", "1", "h5Url", "http://127.0.0.1:9/act22",
                    "urlpath", "http://127.0.0.1:" + images.getAddress().getPort() + "/pop22.png"));
            MainActivity main = launch();
            // Peeking leaves the intent queued, so getNextStartedActivity below can still take it.
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent popup = shadowOf(main).getNextStartedActivity();
            assertEquals(PackageDialogActivity.class.getName(), popup.getComponent().getClassName());
            assertEquals(1, popup.getIntExtra("code", 0));
            assertEquals("开门红22", ((TopBean) popup.getSerializableExtra("topBean")).getTitle());

            MainActivity again = launch();
            // A second launch on the same day must start nothing; the sleep and idle let its
            // requests finish first, so the null means no popup was started.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            // Stopping with a delay of 0 frees the port even when an assertion above has failed.
            images.stop(0);
        }
    }
}
