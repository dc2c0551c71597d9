/*
 * A ViewDragHelper slides the surface horizontally between left 0 (closed) and minus the menu
 * width (open); a GestureDetector runs alongside only to catch double taps. Every position change,
 * whether from a finger, a settle animation or open and close, goes through dispatchSwipeEvent.
 * That method works out the Status from the surface's left edge and turns status changes into
 * listener calls. onLayout pins the menu to the right edge and puts back the surface offset after
 * the parent's layout resets it. onTouchEvent decides whether a touch is a drag, a tap that closes
 * the row, or an ordinary click.
 */
package com.dranevex.xzbx.swip;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides its surface (the last child) to the left to show the menu (the first child) at
 * its right edge. Taps that are not drags reach the row's own click listener.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Open, Middle, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int surfaceLeft, int surfaceTop);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface SwipeDoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * Listeners are always called from a copy, so a listener may add or remove listeners during a
     * callback without breaking the loop.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private SwipeDoubleClickListener doubleClickListener;
    private ViewDragHelper dragHelper;
    private GestureDetector gestureDetector;
    /**
     * The last status reported to listeners. It starts as Close to match a surface at left 0, and
     * status events fire only when the new status differs from it.
     */
    private Status lastStatus = Status.Close;
    /**
     * Set once ViewDragHelper enters STATE_DRAGGING and cleared on every ACTION_DOWN. It tells
     * onTouchEvent to cancel the click for the rest of the gesture.
     */
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Instance field initializers run after super(...) and before this line, so dragCallback
        // is already set.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    // Example: row width 400 and menu width 120, opened, so the surface spans -120
                    // to 280. A double tap at x 300 reports false (the menu) and one at x 100
                    // reports true.
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                // The double tap is consumed even when no listener is set.
                return true;
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void setOnDoubleClickListener(SwipeDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public View getSurfaceView() {
        // The last child is the surface because FrameLayout draws later children on top. With no
        // children this is null, and open, close and dragging all do nothing.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        // With a single child, that child is the surface and there is no menu, so the drag
        // distance is 0 and tryCaptureView refuses to drag.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** How far the surface slides: the width of the menu. */
    public int getDragDistance() {
        View bottom = getBottomView();
        // The measured width is 0 before the first measure pass, so open() called that early
        // leaves the surface where it is.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        // Example with a menu width of 120: left 0 is Close, -120 is Open, and -60 is Middle.
        if (surface == null || surface.getLeft() == 0) {
            return Status.Close;
        }
        if (surface.getLeft() == -getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveSurfaceTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveSurfaceTo(0, smooth);
    }

    private void moveSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface is already at the target. That case
        // takes the jump branch, which still dispatches the position to listeners.
        if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            // The slide continues frame by frame in computeScroll.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // abort stops any settle in progress so it cannot undo the jump. The offset is the
            // difference between target and current left: from -40 to 0 it moves by +40.
            dragHelper.abort();
            surface.offsetLeftAndRight(left - surface.getLeft());
            // offsetLeftAndRight does not go through dragCallback.onViewPositionChanged, so
            // listeners are informed here directly.
            dispatchSwipeEvent(surface.getLeft(), surface.getTop());
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // The offset is read before super.onLayout because FrameLayout puts the surface back at
        // its laid-out position and drops the swipe offset.
        int surfaceLeft = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = right - left;
            // Example: width 400 and menu 120 give the menu 280 to 400, where the surface uncovers
            // it as it slides left.
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        }
        // Math.max caps the restored offset at the current menu width: a row left at -120 whose
        // menu is now 100 wide comes back at -100. No event is dispatched, so lastStatus is
        // unchanged.
        if (surface != null && surfaceLeft != 0) {
            // Keeps an open or half-open row where it was when the list lays out again.
            surface.offsetLeftAndRight(Math.max(surfaceLeft, -getDragDistance()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        // Once the helper sees a horizontal drag past touch slop, it takes the gesture from the
        // children and later events come to onTouchEvent.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Both the helper and the detector see every event, so a double tap is caught even on a
        // row that is being dragged.
        dragHelper.processTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        if (dragging) {
            // A drag is not a click: the press is cancelled once the row moves.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else if (getOpenStatus() != Status.Close && action == MotionEvent.ACTION_UP) {
            // A tap on an open row closes it instead of clicking it.
            close();
            // This also covers a row left in Middle: lifting the finger without dragging animates
            // it shut.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(event);
        }
        // Always returning true keeps the rest of the gesture coming here after ACTION_DOWN.
        // Without it, the helper would miss the moves when no child takes the touch.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call moves the settle one frame and triggers onViewPositionChanged, so listeners
        // follow animations as well as drags.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be captured, and only when a menu with non-zero width exists.
            return child == getSurfaceView() && getDragDistance() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper claim horizontal drags that start on clickable
            // children of the surface.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example with distance 120: a finger that would put left at -150 stops at -120, and
            // one at 30 stops at 0.
            return Math.max(-getDragDistance(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                dragging = true;
                if (getParent() != null) {
                    // Once a horizontal drag starts, the parent, such as the list, may no longer
                    // take the gesture for its own scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSwipeEvent(left, top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int distance = getDragDistance();
            // A fling left faster than the minimum velocity opens the row, and a fling right
            // faster than it closes the row. Otherwise the position decides: with distance 120, a
            // release at -70 (less than -60) opens, and one at -50 closes.
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < -distance / 2);
            // The settle then runs through computeScroll, and dispatchSwipeEvent reports Open or
            // Close when the surface arrives.
            dragHelper.settleCapturedViewAt(open ? -distance : 0, releasedChild.getTop());
            invalidate();
        }
    };

    /**
     * Reports the move and the status it leads to: leaving Close starts opening, leaving Open
     * starts closing, and reaching either end reports it.
     */
    private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop) {
        // The status is read from the surface's current left, which callers have already moved to
        // surfaceLeft.
        Status status = getOpenStatus();
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        for (SwipeListener l : listeners) {
            l.onUpdate(this, surfaceLeft, surfaceTop);
        }
        // onUpdate fires for every move; the status events below fire only when the status
        // changes.
        if (status == lastStatus) {
            return;
        }
        Status from = lastStatus;
        lastStatus = status;
        for (SwipeListener l : listeners) {
            // Examples: Close to Open in one jump gives onStartOpen then onOpen. Close to Middle
            // gives only onStartOpen, and Middle to Open only onOpen. Open to Close gives
            // onStartClose then onClose.
            if (from == Status.Close) {
                l.onStartOpen(this);
            } else if (from == Status.Open) {
                l.onStartClose(this);
            }
            if (status == Status.Open) {
                l.onOpen(this);
            } else if (status == Status.Close) {
                l.onClose(this);
            }
        }
    }
}
