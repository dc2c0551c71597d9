/*
 * Helpers shared by the order tests, working on the one store held by StandInServer that the app's
 * requests reach. row and rows lock the store while touching a table, as MainScreenTest's cleanup
 * also does. The JSONObject that row returns is the one held in the table, so a test sees later
 * server changes through it. await drives the main looper in 10 ms steps until a condition holds.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.server.Store;
import com.dranevex.xzbx.ui.communicate.Agent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the order tests share: a logged-in agent, the stand-in's rows, waiting, texts. */
final class Orders {
    private Orders() {
    }

    /** Registers and logs in an agent through the app; returns the userCode. */
    static String logIn(String mobile) throws Exception {
        return Agent.logIn(mobile).getUserCode();
    }

    /** Adds a row to the stand-in's table, as another screen or the back office would have made it. */
    static JSONObject row(String table, String... keysAndValues) throws Exception {
        // start() is called on every use only to reach the store, so callers never hold a store
        // reference of their own.
        Store store = StandInServer.start().store;
        JSONObject row = new JSONObject();
        // Arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        synchronized (store) {
            store.table(table).add(row);
        }
        // The returned object is the one now in the table, so callers can add non-string fields
        // such as lists, or read the server's updates.
        return row;
    }

    /** The user's rows of a table in the stand-in. */
    static List<JSONObject> rows(String table, String userCode) throws Exception {
        Store store = StandInServer.start().store;
        List<JSONObject> mine = new ArrayList<>();
        synchronized (store) {
            for (JSONObject row : store.table(table)) {
                // Calls equals on the argument, so a null userCode throws NullPointerException.
                // Rows with no userCode never match, and matches keep table order.
                if (userCode.equals(row.getString("userCode"))) {
                    mine.add(row);
                }
            }
        }
        // The list is new, but its elements are the store's own rows, not copies.
        return mine;
    }

    /** Runs the main thread until the condition holds, for at most ten seconds (the first request of a run is slow). */
    static void await(Callable<Boolean> done) throws Exception {
        // Checks the condition before each round, so a condition that is already true returns
        // without idling. Otherwise it runs up to 1000 rounds of idle plus a 10 ms sleep, about
        // ten seconds in all.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final check turns a timeout into an assertion failure instead of a silent return.
        assertTrue(done.call());
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view with that id is under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
