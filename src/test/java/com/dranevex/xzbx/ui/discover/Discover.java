/*
 * Shared helpers for the discover tests. logInOperator logs the agent in and then marks that user
 * as a CMS operator in two places: the server's user row and the login the app saves. rows filters
 * a server table, and page fetches a served URL over HTTP. Server reads take the store's lock, the
 * same lock the tests take when they add rows.
 */
package com.dranevex.xzbx.ui.discover;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the discover tests share: the stand-in's rows and the pages it serves. */
final class Discover {
    private Discover() {
    }

    /** Logs the agent in as a CMS operator (the stand-in's user row and the login that the app keeps). */
    static LoginInfo logInOperator(String mobile) throws Exception {
        LoginInfo user = Agent.logIn(mobile);
        // The flag is set on the server's row under the store's lock and then on the returned
        // LoginInfo, so the server and the app hold the same value.
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.users.get(user.getUserCode()).put("isCmsOperator", "1");
        }
        user.setIsCmsOperator("1");
        // Saving the changed LoginInfo again is what puts the flag into the app's stored login.
        // The password and the empty argument are passed as they stand.
        UserInfoPrefs.getInstance(RuntimeEnvironment.getApplication()).saveLoginInfo(mobile, "pw32", "", user);
        return user;
    }

    /** The rows of the stand-in's table whose field has the value. */
    static List<JSONObject> rows(String table, String key, String value) throws Exception {
        StandInServer server = StandInServer.start();
        // The list holds the table's own JSONObjects in table order, so changing a row here
        // changes the table. It is empty when nothing matches.
        List<JSONObject> found = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject row : server.store.table(table)) {
                if (value.equals(row.getString(key))) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    /** The status and text of a page that the stand-in serves, as "200 text". */
    static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int status = connection.getResponseCode();
        // Any other status is returned bare, so a missing page gives "404" and no body is read.
        if (status != 200) {
            return status + "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The body is decoded as UTF-8 so that Chinese titles compare equal; a result looks like
        // "200 <html>…".
        return status + " " + new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
