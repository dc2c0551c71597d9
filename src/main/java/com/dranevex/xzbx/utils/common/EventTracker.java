/*
 * Writes page stay durations and click events to statistics.db as StatisticsBean rows, each tagged
 * with the user code and a per-process id. Timing has two phases: startTrack stores a start time
 * per page name, and endTrack(page) moves the elapsed time into durations. endTrack(context, page)
 * then takes that duration out and saves it. Both maps are static and keyed only by page name, so
 * two live screens with the same name share one timer.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.StatisticsBean;
import com.dranevex.xzbx.database.StatisticsDbHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 行为统计：页面停留时长和点击事件写入 statistics.db，由 StatisticsService 定时上传。
 */
public class EventTracker {
    /**
     * 本次进程的标识，同一次启动的记录相同
     */
    static final String PROCESS_ID = UUID.randomUUID().toString();
    /**
     * Start timestamps keyed by page name; an entry exists only between a startTrack and the
     * matching endTrack.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();
    /**
     * Finished durations not yet saved; endTrack(Context, String) removes the entry when it saves
     * it.
     */
    private static final Map<String, Long> durations = new HashMap<>();

    /**
     * 页面开始计时
     */
    public static void startTrack(String page) {
        startTimes.put(page, System.currentTimeMillis());
    }

    /**
     * 与 startTrack(String) 同一时刻调用，已在计时则不重新开始
     */
    public static void startTrack(Context context, String page) {
        // Without this check a second call would reset the start time and shorten the recorded
        // stay.
        if (!startTimes.containsKey(page)) {
            startTrack(page);
        }
    }

    /**
     * 页面结束计时，时长留给 endTrack(Context, String) 记录
     */
    public static void endTrack(String page) {
        Long start = startTimes.remove(page);
        if (start != null) {
            durations.put(page, System.currentTimeMillis() - start);
        }
    }

    /**
     * 记录一条页面停留，during 为毫秒数；没有计时的页面不记录
     */
    public static void endTrack(Context context, String page) {
        // Keeps a duration already measured by endTrack(page) instead of measuring again; for
        // example, start at 1000, endTrack(page) at 4000 and endTrack(context, page) at 9000 save
        // "3000". A page that was never started leaves nothing here, and nothing is saved.
        if (!durations.containsKey(page)) {
            endTrack(page);
        }
        Long during = durations.remove(page);
        if (during != null) {
            save(context, page, String.valueOf(during), "stay", "", "page");
        }
    }

    public static void onStart(String page) {
        startTrack(page);
    }

    public static void onStart(Context context, String page) {
        startTrack(context, page);
    }

    public static void onEnd(String page) {
        endTrack(page);
    }

    public static void onEnd(Context context, String page) {
        endTrack(context, page);
    }

    /**
     * 记录一个事件，例如 (this, "PosterActivity", "click", "添加我的名片", "editPoster")
     */
    public static void onEvent(Context context, String page, String action, String value, String actionName) {
        save(context, page, "0", action, value, actionName);
    }

    public static void trackEvent(Context context, String page, String action, String value, String actionName) {
        onEvent(context, page, action, value, actionName);
    }

    public static void track(Context context, String page, String action, String value, String actionName) {
        onEvent(context, page, action, value, actionName);
    }

    /**
     * Does nothing without a context. Otherwise it creates a new helper per record and calls
     * closeDatabase right after, so each call is one separate write; during is a millisecond count
     * as text, "0" for events.
     */
    static void save(Context context, String page, String during, String action, String value, String actionName) {
        if (context == null) {
            return;
        }
        StatisticsBean bean = new StatisticsBean();
        bean.setUserCode(UserInfoPrefs.getInstance(context).getUserCode());
        bean.setProcessId(PROCESS_ID);
        bean.setPage(page);
        bean.setDuring(during);
        bean.setTimes(String.valueOf(System.currentTimeMillis()));
        bean.setAction(action);
        bean.setValue(value);
        bean.setActionName(actionName);
        StatisticsDbHelper helper = new StatisticsDbHelper(context);
        helper.saveStatistics(bean);
        helper.closeDatabase();
    }
}
