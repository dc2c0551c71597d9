/*
 * Test helpers shared by the screen tests. logIn registers a new mobile through the app's own
 * VerifyCodeApi and RegisterRequest against StandInServer, then saves the result in UserInfoPrefs.
 * The other helpers wait or act through the main looper the way a user would. tap, shownRow,
 * tapRow and clickInDialog first draw frames and fail on views that are not shown with a size.
 * throttleByTaps must run before screens are built, and RxJavaPlugins.reset() after, because tap
 * only moves throttles created on CLOCK.
 */
package com.dranevex.xzbx.ui.communicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** An agent registered through the app's requests and logged in as the app keeps it; waiting and dialog clicks. */
public final class Agent {
    private Agent() {
    }

    public static LoginInfo logIn(String mobile) throws Exception {
        return logIn(mobile, "pw32");
    }

    /** Registers and logs in with the given password, waiting up to ten seconds a request (the first of a run is slow). */
    public static LoginInfo logIn(String mobile, String password) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Clears the UserInfoPrefs singleton, so the getInstance call below builds a new one for
        // this agent instead of reusing an earlier login's.
        ReflectionHelpers.setStaticField(UserInfoPrefs.class, "instance", null);
        // This is the owner passed to both requests; it supplies only the application context and
        // the fixed key Agent.
        ApiContextCallback owner = new ApiContextCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getHttpTaskKey() {
                return "Agent";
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
        // The code must be sent before it is read back from the server, so registration waits on
        // sent.
        awaitLong(() -> sent[0]);
        final LoginInfo[] info = {null};
        RegisterRequest register = new RegisterRequest(context);
        // The code is the one the server last recorded for this mobile, which is the code sent
        // just above.
        register.register(owner, mobile, StandInServer.start().lastSmsCode(mobile), password, "0");
        register.execute(new BaseApiCallback<DoRegistBeanResponse>(context) {
            @Override
            public void onLogicSuccess(DoRegistBeanResponse response) {
                info[0] = response.getData();
            }
        });
        awaitLong(() -> info[0] != null);
        // Screens built after this point find this agent as the logged-in user; the third argument
        // is left empty.
        UserInfoPrefs.getInstance(context).saveLoginInfo(mobile, password, "", info[0]);
        return info[0];
    }

    /** Runs the main thread until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        await(done, 500);
    }

    private static void awaitLong(Callable<Boolean> done) throws Exception {
        await(done, 1000);
    }

    /**
     * Each round checks the condition, idles the main looper to run posted callbacks, and sleeps
     * 10 ms so that background requests can progress. 500 rounds give about five seconds and 1000
     * about ten. The final assert fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> done, int rounds) throws Exception {
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * This clock is shared by all tests and moves only when tap advances it.
     */
    private static final TestScheduler CLOCK = new TestScheduler();

    /** Puts the screens' throttled clicks (two seconds apart) on a clock that tap moves on; RxJavaPlugins.reset() ends it. */
    public static void throttleByTaps() {
        // Every computation scheduler asked for after this call is CLOCK, so throttles run on
        // virtual time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> CLOCK);
    }

    /** Lets the main thread's next frames run, so that new views are laid out as a user would see them. */
    public static void drawFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** Fails unless a user can see the view: shown, with a width and a height. */
    public static void assertShown(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** A click, on a view shown with a size, after the throttle's two seconds have passed; runs the main thread. */
    public static void tap(View view) {
        drawFrames();
        assertShown(view);
        // Three seconds is more than the two-second window, so a tap passes even straight after
        // the previous one.
        CLOCK.advanceTimeBy(3, TimeUnit.SECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at the list position (header rows counted) as the screen shows it, scrolled to when it is not; fails unless a user could see it. */
    public static View shownRow(AbsListView list, int position) {
        drawFrames();
        // Children are counted from the first visible position. A null child means the row is off
        // screen, so the list selects it and draws again.
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            list.setSelection(position);
            drawFrames();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertShown(row);
        return row;
    }

    /** Taps the shown row at the list position as the list takes a tap on it (its item click). */
    public static void tapRow(AbsListView list, int position) {
        // performItemClick hands the row view, the position and the id to the list's item click
        // listener, as a real tap on the row does.
        list.performItemClick(shownRow(list, position), position, list.getItemIdAtPosition(position));
        drawFrames();
    }

    /** The recycler's row of the adapter position as it shows it, scrolled to first; fails unless a user could see it. */
    public static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        drawFrames();
        // A row that was not laid out has no view holder here, and reading it fails with a
        // NullPointerException.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertShown(row);
        return row;
    }

    public static View latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null while no dialog has been shown, so callers can wait for a dialog or a view in
        // it to appear.
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** Clicks the view of the latest dialog and runs the main thread. */
    public static Dialog clickInDialog(int id) {
        // Only the most recent dialog is searched for the view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        drawFrames();
        assertShown(dialog.findViewById(id));
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
