package com.dranevex.xzbx.ui.product;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.communicate.Agent;

import java.util.List;
import java.util.concurrent.Callable;

/** What the product tests share: an agent registered and logged in through the app, waiting, the stand-in's rows. */
final class Products {
    private Products() {
    }

    static LoginInfo logIn(String mobile) throws Exception {
        return Agent.logIn(mobile, "pw34");
    }

    /** Runs the main thread until the condition holds, for at most ten seconds (the first request of a run is slow). */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in's rows of the table whose field has the value. */
    static List<JSONObject> rows(String table, String key, String value) throws Exception {
        List<JSONObject> found = new java.util.ArrayList<>();
        synchronized (StandInServer.start().store) {
            for (JSONObject row : StandInServer.start().store.table(table)) {
                if (value.equals(row.getString(key))) {
                    found.add(row);
                }
            }
        }
        return found;
    }
}
