package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The start and login side endpoints: the start-up page and the new-user banner (the newest row of
 * their tables, none until one is stored), the latest app version (the newest stored, else the
 * catalogue's current one), and the device and position that a logged-in user reports (kept per
 * user).
 */
class StartApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("discoverV103/startUpPage", false, call -> ok(newest(store.table("startUpPage"))));
        server.on("discover/newUserTop", false, call -> ok(newest(store.table("newUserTop"))));
        server.on("version/getAndroidAppVersion", false, call -> {
            JSONObject stored = newest(store.table("appVersion"));
            return ok(stored != null ? stored : Catalog.list("appVersion").getJSONObject(0));
        });
        server.on("user/addUserDevice", false, call -> keep(store.table("userDevice"), call, "deviceNumber"));
        server.on("fastWithdrawalsUser/savePositionInfo", true, call -> keep(store.table("position"), call, null));
    }

    private static JSONObject newest(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Stores the params under the user, in place of the user's row with the same key field. */
    private static JSONObject keep(List<JSONObject> rows, StandInServer.Call call, String key) {
        String userCode = call.user == null ? "" : call.user.getString("userCode");
        rows.removeIf(row -> userCode.equals(row.getString("userCode"))
                && (key == null || call.str(key).equals(row.getString(key))));
        JSONObject row = new JSONObject(call.params);
        row.put("userCode", userCode);
        rows.add(row);
        return ok(null);
    }
}
