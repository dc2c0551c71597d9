/*
 * Holds the helpers the policy screen tests share: login, seeding and reading StandInServer's
 * tables, waiting on the main looper, finding message dialogs, and tapping. logIn() clears the
 * cached policy prefs before logging in through Agent. row() and find() read and write the
 * server's store while holding the store's monitor. await() idles the main looper between checks.
 * dialog() and confirm() build on await(), and tap() moves the looper clock forward before every
 * tap.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.InsurancePolicyPrefs;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** What the policy screen tests share: a logged-in user, customers and policies in the stand-in, waiting and dialogs. */
final class Policies {
    private Policies() {
    }

    /** Registers the phone through the app's requests and keeps the login as the app does; returns the userCode. */
    static String logIn(String mobile) throws Exception {
        // Clears the cached InsurancePolicyPrefs instance, so a value built for an earlier test's
        // user is not reused.
        ReflectionHelpers.setStaticField(InsurancePolicyPrefs.class, "instance", null);
        return Agent.logIn(mobile, "pw33").getUserCode();
    }

    /** A row of the stand-in's table with the owner and the fields given as name, value pairs. */
    static JSONObject row(String table, String userCode, String... fields) throws Exception {
        JSONObject row = new JSONObject();
        row.put("userCode", userCode);
        // fields come as name, value pairs. An odd count makes the last name read past the array
        // end and throw.
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        // Changes the table while holding the same store monitor that is taken around the other
        // store reads and writes in these tests.
        synchronized (store()) {
            store().table(table).add(row);
        }
        return row;
    }

    static JSONObject find(String table, String key, String value) throws Exception {
        synchronized (store()) {
            for (JSONObject row : store().table(table)) {
                // Returns the first row whose value matches. Rows without the key give null from
                // getString and are skipped.
                if (value.equals(row.getString(key))) {
                    return row;
                }
            }
        }
        return null;
    }

    static com.dranevex.xzbx.server.Store store() throws Exception {
        return StandInServer.start().store;
    }

    /** Runs the main thread until the condition holds, for up to five seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        // 500 rounds of idling and a 10 ms sleep give work off the main thread about five seconds
        // to finish.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check turns a timeout into an assertion failure rather than letting the test
        // go on.
        assertTrue(done.call());
    }

    /** The shown message dialog with the text, once it is up. */
    static Dialog dialog(String message) throws Exception {
        Dialog[] found = {null};
        await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // The shown-dialog list can keep dismissed dialogs, so isShowing() is also checked.
            // When several match, the last one is used.
            for (Dialog d : dialogs) {
                TextView text = d.findViewById(R.id.dialog_message_tv);
                if (d.isShowing() && text != null && message.equals(text.getText().toString())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    static void confirm(String message) throws Exception {
        tap(dialog(message).findViewById(R.id.dialog_positive));
    }

    /** A tap as a user's, on a view shown with a size, a second after the last (the screens drop faster repeats). */
    static void tap(View view) {
        // Moving the main looper clock on by one second runs the tasks due in that time and spaces
        // taps out, so the screens do not drop this tap as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Agent.tap(view);
    }
}
