/*
 * Helpers shared by the product and policy tests. All screen work runs on Robolectric's paused
 * main looper, so await and tapItem advance it explicitly rather than relying on real time. logIn
 * signs an agent in through Agent with one fixed password. column and text read views by position
 * or id, and rows filters the server store's tables while holding the store's lock.
 */
package com.dranevex.xzbx.ui.product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.communicate.Agent;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the product tests share: an agent registered and logged in through the app, waiting, the
 * stand-in's rows, and list rows as the lists show them (the policy tests use these too).
 */
public final class Products {
    private Products() {
    }

    static LoginInfo logIn(String mobile) throws Exception {
        // Every mobile number is registered and logged in with the same password, so tests differ
        // only by the number.
        return Agent.logIn(mobile, "pw34");
    }

    /** Runs the main thread until the condition holds, for at most ten seconds (the first request of a run is slow). */
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of one looper idle plus a 10 ms sleep give about ten seconds. The
        // condition is checked before each round, so one that already holds costs no idle.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is evaluated once more, so a timeout surfaces as an assertion failure
        // rather than a silent return.
        assertTrue(done.call());
    }

    /** Taps the list's row of the position, as the list passes a tap on its row, a second after the last. */
    public static void tapItem(AbsListView list, int position) {
        // Advancing the looper clock by one second puts the tap well past the grids' 500 ms click
        // guard, whatever the previous tap's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Agent.tapRow(list, position);
    }


    /** The title of the product list's filter column, as its drop-down menu shows it. */
    static View column(Activity list, int index) {
        return ((ViewGroup) ((ViewGroup) list.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(index);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in's rows of the table whose field has the value. */
    static List<JSONObject> rows(String table, String key, String value) throws Exception {
        List<JSONObject> found = new java.util.ArrayList<>();
        // The store is locked for the whole scan so the server cannot change the table while it is
        // iterated.
        synchronized (StandInServer.start().store) {
            for (JSONObject row : StandInServer.start().store.table(table)) {
                // A row lacking the key yields null and never matches; value itself must be
                // non-null or this throws.
                if (value.equals(row.getString(key))) {
                    found.add(row);
                }
            }
        }
        return found;
    }
}
