package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the stand-in keeps, in memory: users and their passwords, login sessions, the codes it
 * sent, and a list of rows per table name for the other areas. Used under the server's lock.
 */
public class Store {
    static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;

    static class Session {
        final String userCode;
        long expiresAt;

        Session(String userCode, long expiresAt) {
            this.userCode = userCode;
            this.expiresAt = expiresAt;
        }
    }

    /** Users by userCode, each with the fields of the app's LoginInfo. */
    public final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** mobile -> {codeType, code} */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String> imageCodes = new HashMap<>();
    final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int sequence;

    /** The rows of a table, made empty on first use. */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** A new code: the prefix and a number not given before. */
    public String newCode(String prefix) {
        return prefix + (++sequence);
    }

    /** Rows start to end (1-based, both included) of the list, as the app's paged lists ask. */
    public static List<JSONObject> page(List<JSONObject> rows, int start, int end) {
        int from = Math.max(start - 1, 0);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.max(Math.min(end, rows.size()), from)));
    }

    /** The rows of the table that the calling user owns (their userCode), as stored. */
    List<JSONObject> mine(String table, StandInServer.Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (call.user.getString("userCode").equals(row.getString("userCode"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A page of the list as the app's paged lists read it: count, isEnd and the rows start to end. */
    static JSONObject page(List<JSONObject> list, StandInServer.Call call) {
        int end = call.params.getIntValue("end");
        JSONObject page = new JSONObject();
        page.put("count", list.size());
        page.put("isEnd", end < list.size() ? "0" : "1");
        page.put("list", page(list, call.params.getIntValue("start"), end));
        return page;
    }

    JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** The user whose live session the token is, or null. */
    JSONObject loggedIn(String userCode, String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || !session.userCode.equals(userCode) || session.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return users.get(userCode);
    }

    String newSession(String userCode) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(userCode, System.currentTimeMillis() + TOKEN_LIFE_MS));
        return token;
    }
}
