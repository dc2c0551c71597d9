/*
 * Records page views through EventTracker.save and gathers view helpers used by pages: throttled
 * clicks, RecyclerView layout managers, text watchers, edit toggles and status-bar padding. Page
 * tracking keeps the last tracked context's identity hash and class name in static fields. Every
 * resume-style entry point goes through trackResume, so a repeated call for the same instance is
 * dropped. Most public methods forward to one implementation each.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.callback.TextSetter;

/**
 * 页面访问统计，以及页面常用的控件设置（防重复点击、列表布局、输入监听）。
 * 每次进入一个页面实例记一条 "view" 记录，value 为上一个页面名；同一实例连续上报只记一次。
 */
public class PageTracker {
    /**
     * 两次点击的最小间隔
     */
    static final long CLICK_INTERVAL = 1000;
    /**
     * Identity hash of the last tracked context; 0 until a page is tracked.
     */
    private static int currentPageId;
    /**
     * Simple class name of the last tracked page, sent as the value of the next view record; empty
     * for the first view.
     */
    private static String currentPage = "";

    // ---------------- 页面统计 ----------------

    public static void trackResume(Context context) {
        // Calling from both onCreate and onResume, or resuming the same instance with no other
        // page tracked in between, records one view only.
        if (context == null || System.identityHashCode(context) == currentPageId) {
            return;
        }
        String page = context.getClass().getSimpleName();
        // Read before it is overwritten so value names the previous page: going from MainActivity
        // to PosterActivity saves page "PosterActivity" with value "MainActivity".
        String from = currentPage;
        currentPageId = System.identityHashCode(context);
        currentPage = page;
        EventTracker.save(context, page, "0", "view", from, "page");
    }

    public static void onPageResume(Context context) {
        trackResume(context);
    }

    public static void onPageResumed(Context context) {
        trackResume(context);
    }

    public static void onResume(Context context) {
        trackResume(context);
    }

    public static void track(Context context) {
        trackResume(context);
    }

    public static void trackPage(Context context) {
        trackResume(context);
    }

    public static void trackPageResume(Context context) {
        trackResume(context);
    }

    public static void init(Context context) {
        trackResume(context);
    }

    public static void initActivity(Context context) {
        trackResume(context);
    }

    public static void trackCreate(Context context) {
        trackResume(context);
    }

    public static void onPageCreated(Context context) {
        trackResume(context);
    }

    /**
     * 页面上的一次点击
     */
    public static void onPageClick(Context context) {
        // The context's class name is the page; during is "0" because a click has no duration.
        EventTracker.save(context, context.getClass().getSimpleName(), "0", "click", "", "pageClick");
    }

    // ---------------- 点击 ----------------

    /**
     * 点击交给 listener.customClick，间隔不足 CLICK_INTERVAL 的点击忽略；listener 为 null 时清除点击。
     */
    public static void setClickListener(View view, final CustomClickListener listener) {
        if (listener == null) {
            view.setOnClickListener(null);
            // Also marks the view not clickable, since clearing the listener alone leaves a
            // previously set clickable flag on.
            view.setClickable(false);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus the interval lets the very first tap pass even when uptime is
            // still under one second. Each view gets its own listener and so its own lastClick.
            private long lastClick = -CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                // uptimeMillis does not follow wall-clock changes, so setting the clock cannot
                // block or release taps.
                long now = SystemClock.uptimeMillis();
                // Taps at 5000, 5600 and 6100 ms: the second is dropped (600 < 1000) without
                // moving lastClick, and the third passes (1100).
                if (now - lastClick < CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                listener.customClick(v);
            }
        });
    }

    public static void bindClick(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void bindCustomClick(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void bindRetry(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setCustomClick(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setCustomClickListener(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnClick(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnCustomClick(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    public static void trackClick(View view, CustomClickListener listener) {
        setClickListener(view, listener);
    }

    // ---------------- 列表 ----------------

    /**
     * 线性列表，orientation 为 LinearLayoutManager.HORIZONTAL(0) 或 VERTICAL(1)
     */
    public static void setLinearLayout(Context context, int orientation, RecyclerView recyclerView) {
        // reverseLayout is false, so items start at the top or left.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public static void initRecyclerView(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    public static void setLinearLayoutManager(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    public static void setLayoutManager(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    public static void setupLayoutManager(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    public static void setupLinearLayout(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    public static void setupLinearList(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    public static void setupList(Context context, int orientation, RecyclerView recyclerView) {
        setLinearLayout(context, orientation, recyclerView);
    }

    /**
     * 网格列表，spanCount 列（或行）
     */
    public static void setGridLayout(Context context, int spanCount, int orientation, RecyclerView recyclerView) {
        // spanCount counts columns for a vertical grid and rows for a horizontal one;
        // reverseLayout is false as in the linear case.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, orientation, false));
    }

    public static void setGridLayoutManager(Context context, int spanCount, int orientation, RecyclerView recyclerView) {
        setGridLayout(context, spanCount, orientation, recyclerView);
    }

    public static void setupGridLayout(Context context, int spanCount, int orientation, RecyclerView recyclerView) {
        setGridLayout(context, spanCount, orientation, recyclerView);
    }

    public static void setupGridList(Context context, int spanCount, int orientation, RecyclerView recyclerView) {
        setGridLayout(context, spanCount, orientation, recyclerView);
    }

    /**
     * 条目里嵌套的列表把触摸交给条目本身，点在嵌套列表上也算点了这一行
     */
    public static void setupRecyclerView(RecyclerView recyclerView, final View itemView) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the item handles the event, true is returned and the RecyclerView's own
                // touch handling is skipped, so while the item is clickable the nested list does
                // not scroll by touch.
                return itemView.onTouchEvent(event);
            }
        });
    }

    public static void bindItemView(RecyclerView recyclerView, View itemView) {
        setupRecyclerView(recyclerView, itemView);
    }

    public static void forwardClickToView(RecyclerView recyclerView, View itemView) {
        setupRecyclerView(recyclerView, itemView);
    }

    // ---------------- 输入 ----------------

    /**
     * 文字改变后交给 setter.setText2(view, 文字)
     */
    public static void setTextWatcher(final TextView view, final TextSetter setter) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set in code, and passes the whole
                // current text rather than the changed range.
                setter.setText2(view, s.toString());
            }
        });
    }

    public static void bindTextChange(TextView view, TextSetter setter) {
        setTextWatcher(view, setter);
    }

    public static void bindTextWatcher(TextView view, TextSetter setter) {
        setTextWatcher(view, setter);
    }

    public static void setEditable(EditText editText, boolean editable) {
        // Setting both flags keeps the field from taking focus by keyboard or touch while
        // disabled, and allows both again once re-enabled.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        if (!editable) {
            // Drops focus the field may already hold, so it stops receiving input at once.
            editText.clearFocus();
        }
    }

    public static void focus(EditText editText) {
        editText.requestFocus();
    }

    // ---------------- 视图 ----------------

    /**
     * 沉浸式标题栏上方的占位高度设为状态栏高度
     */
    public static void adaptTopView(View topView) {
        ViewGroup.LayoutParams lp = topView.getLayoutParams();
        int height = ScreenUtils.getStatusBarHeight(topView.getContext());
        // A view not yet given LayoutParams gets full width and the status-bar height.
        if (lp == null) {
            topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            // Passing the params back through setLayoutParams requests a new layout; changing
            // lp.height alone would not.
            topView.setLayoutParams(lp);
        }
    }

    /**
     * 数据更新后重新布局并重绘
     */
    public static void onViewUpdated(View view) {
        // requestLayout recomputes size and position; invalidate redraws content that changed
        // without changing size.
        view.requestLayout();
        view.invalidate();
    }

    public static void trackView(TextView view) {
        onViewUpdated(view);
    }
}
