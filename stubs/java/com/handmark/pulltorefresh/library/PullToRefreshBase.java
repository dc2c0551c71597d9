/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh, not
 * served). Written from its callers: a vertical layout with a header indicator, the refreshable
 * view and a footer indicator. A pull past the indicator's height calls the listener for that end;
 * onRefreshComplete() ends it; h() starts a refresh from the start as if pulled.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has PULL_FROM_END and MANUAL_REFRESH_ONLY.
         */
        DISABLED, PULL_FROM_START, BOTH
    }

    /** onPullDownToRefresh is called for a pull from the start, onPullUpToRefresh for one from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The indicator shown above (or below) the refreshable view while it is pulled. */
    public static class LoadingLayout extends LinearLayout {
        /**
         * Text only: the library's indicator also shows an image that turns while it is pulled and
         * while it refreshes.
         */
        private final TextView label;
        private final TextView updatedLabel;
        private final String pull, release, refreshing;

        LoadingLayout(Context context, String pull, String release, String refreshing) {
            super(context);
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            label = new TextView(context);
            label.setTextColor(Color.GRAY);
            updatedLabel = new TextView(context);
            updatedLabel.setTextColor(Color.GRAY);
            updatedLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            updatedLabel.setVisibility(GONE);
            addView(label);
            addView(updatedLabel);
            show(0);
        }

        public void setLastUpdatedLabel(CharSequence text) {
            updatedLabel.setText(text);
            updatedLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        /** 0 pulling, 1 past the threshold, 2 refreshing. */
        void show(int state) {
            label.setText(state == 0 ? pull : state == 1 ? release : refreshing);
        }
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private boolean built;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private boolean fromStart;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        // The view takes the XML attributes for its own look, but not the id or visibility.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        built = true;
        // The indicators sit outside the visible area until the view is pulled.
        setPadding(0, -indicatorHeight, 0, -indicatorHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        // Only the header is returned, so a last-updated text set through it never reaches the
        // footer; the library's proxy passes each setting to both indicators.
        return header;
    }

    /** Starts a refresh from the start, as a pull would; the listener is told once laid out. */
    public final void h() {
        startRefresh(true);
        post(new Runnable() {
            @Override
            public void run() {
                callListener(true);
            }
        });
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.show(0);
        footer.show(0);
        // The view jumps back at once, where the library scrolls back with an animation.
        scrollTo(0, 0);
    }

    private boolean canPull(boolean start) {
        if (mode == Mode.DISABLED) return false;
        if (start) return isReadyForPullStart();
        return mode == Mode.BOTH && isReadyForPullEnd();
    }

    private void startRefresh(boolean start) {
        refreshing = true;
        fromStart = start;
        (start ? header : footer).show(2);
        scrollTo(0, start ? -indicatorHeight : indicatorHeight);
    }

    private void callListener(boolean start) {
        if (listener == null) return;
        if (start) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    private boolean checkDrag(MotionEvent e) {
        float dy = e.getY() - initialY;
        if (Math.abs(dy) > touchSlop && canPull(dy > 0)) {
            dragging = true;
            fromStart = dy > 0;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While refreshing, events pass through here so the inner view still scrolls; the library
        // by default consumes move events during a refresh.
        if (refreshing || mode == Mode.DISABLED) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = e.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || checkDrag(e);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing || mode == Mode.DISABLED) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = e.getY();
                dragging = false;
                return canPull(true) || canPull(false);
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDrag(e)) {
                    // The pull moves half as far as the finger.
                    int offset = (int) ((e.getY() - initialY) / 2);
                    offset = fromStart ? Math.max(0, offset) : Math.min(0, offset);
                    scrollTo(0, -offset);
                    (fromStart ? header : footer).show(Math.abs(offset) >= indicatorHeight ? 1 : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (Math.abs(getScrollY()) >= indicatorHeight) {
                    startRefresh(fromStart);
                    callListener(fromStart);
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return false;
        }
    }
}
