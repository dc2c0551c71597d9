/*
 * Helpers for the customer screen tests. row and find write and read JSON rows in the tables of
 * the server that StandInServer.start() returns, always under that store's lock. popup, settle and
 * tap drive Robolectric's shadows of the app, the main looper and the system clock.
 */
package com.dranevex.xzbx.ui.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** What the customer screen tests share: rows of the stand-in's tables and throttled taps. */
final class Customers {
    private Customers() {
    }

    /** A row of the table with the owner and the fields given as name, value pairs. */
    static JSONObject row(String table, String userCode, Object... fields) throws Exception {
        // The row is built before it enters the table. Fields must alternate a String name and a
        // value, so an odd count throws. userCode goes in first, so a pair named userCode
        // overrides the owner. For example, row("t", "U1", "name", "Li") gives {userCode: U1,
        // name: Li}.
        JSONObject row = new JSONObject();
        row.put("userCode", userCode);
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            server.store.table(table).add(row);
        }
        return row;
    }

    /**
     * Returns the first row, in table order, whose field equals value, or null if none does. value
     * must not be null. A row without the field never matches, since fastjson's getString gives
     * null for it.
     */
    static JSONObject find(String table, String key, String value) throws Exception {
        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            for (JSONObject row : server.store.table(table)) {
                if (value.equals(row.getString(key))) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * The popup window most recently shown in the app, as Robolectric records it; null if none was
     * shown.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lets the main thread's frames run (layout of new rows). */
    static void settle() {
        // idleFor also moves the clock one second, so tasks posted with a longer delay stay
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A click once both click throttles (the screens' clock and RxJava's) have let time pass. */
    static void tap(View view) {
        // Moving the clock before the tap, rather than after it, lets even a test's first tap
        // through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Agent.tap(view);
    }
}
