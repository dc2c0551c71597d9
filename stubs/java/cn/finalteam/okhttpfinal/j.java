/*
 * Stand-in for okhttpfinal's task table (not served): the calls running under each task key;
 * a(key) cancels them.
 */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class j {
    private static final j INSTANCE = new j();
    private final Map<String, List<Call>> calls = new HashMap<>();

    public static j a() {
        return INSTANCE;
    }

    public synchronized void a(String key) {
        List<Call> list = calls.remove(key);
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    synchronized void add(String key, Call call) {
        if (key == null) {
            return;
        }
        List<Call> list = calls.get(key);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(key, list);
        }
        list.add(call);
    }

    synchronized void remove(String key, Call call) {
        List<Call> list = calls.get(key);
        if (list != null && list.remove(call) && list.isEmpty()) {
            calls.remove(key);
        }
    }
}
