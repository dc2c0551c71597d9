/*
 * Draws the adapter's rows straight onto its own canvas instead of holding them as children. Each
 * row view is cached per index, measured to the wheel's width and drawn shifted by offset around
 * the centre band. Drags feed scrollByPixels, which moves offset and changes currentItem one whole
 * row at a time. Flings, animated setCurrentItem and the settle after a drag run a ValueAnimator
 * that feeds the same method in small steps. currentItem changes only through setCurrent, which
 * notifies the changing listeners.
 */
package com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;

import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The centre row is the current item. A cyclic wheel wraps from the last
 * item to the first; otherwise scrolling and setCurrentItem stop at the first and last items.
 */
public class WheelView extends View {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelTextAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    /** Pixels the rows are shifted down from their rest position while dragging or animating. */
    private float offset;
    /**
     * Measured height of row 0, used as every row's height; it is 0 until a measure with items,
     * and getItemHeight then falls back to 40dp.
     */
    private int itemHeight;
    private Drawable centerDrawable;
    private Paint linePaint;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Row views keyed by item index; a cyclic wheel reuses the same view each time an index comes
     * round.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private GestureDetector gestureDetector;
    private ValueAnimator animator;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or settle, so the finger takes the wheel where it
                // is.
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so it is negated to make a
                // downward drag positive.
                scrollByPixels(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is turned into whole rows: 2000 px/s with 100 px rows gives 5, and a
                // downward fling moves 5 items earlier.
                int items = Math.round(velocityY / 4f / getItemHeight());
                scrollToItem(currentItem - items, true, 400);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = itemAt(e.getY());
                if (index >= 0) {
                    // Listeners are looped over a copy, so one that adds another during the
                    // callback does not break the loop.
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onItemSelected(WheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        // Clears the cached rows because they came from the old adapter, then remeasures because
        // the row height may differ.
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The height is rows times item height, so a new count needs a new layout.
        requestLayout();
    }

    public void setCenterDrawable(int resId) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Rebuilds the rows after the adapter's data changed; the current index is kept.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            // Without clearing, the cached rows are still retexted by getItem on the next draw, so
            // false is enough when only texts changed.
            itemViews.clear();
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index, boolean animated) {
        if (animated) {
            scrollToItem(index, true, 400);
            return;
        }
        stopAnimation();
        // Drops any part-row drag so the chosen row sits exactly in the centre band.
        offset = 0;
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        setCurrent(normalize(index, count));
        invalidate();
    }

    /**
     * Scrolls the rows to the item over the given time; a cyclic wheel takes the shorter way round.
     */
    public void scrollToItem(int index, boolean animated, int duration) {
        int count = getItemsCount();
        // Falls back to an immediate jump when animation is off, there is no duration or there are
        // no items.
        if (!animated || duration <= 0 || count == 0) {
            setCurrentItem(index, false);
            return;
        }
        stopAnimation();
        int target = normalize(index, count);
        int steps = target - currentItem;
        if (cyclic && Math.abs(steps) > count / 2) {
            // Example: 10 items, current 8, target 1 gives -7 steps; that is more than 5, so it
            // becomes +3 and the wheel runs 9, 0, 1.
            steps += steps > 0 ? -count : count;
        }
        final float start = offset;
        // Subtracting the current offset makes the run end with the target exactly centred even
        // when it starts mid-drag.
        final float distance = -steps * getItemHeight() - offset;
        final float[] moved = {0};
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float wanted = distance * (Float) animation.getAnimatedValue();
                // Only the increase since the last frame is applied, because scrollByPixels keeps
                // rewriting offset as rows change; moved holds what was already applied.
                scrollByPixels(wanted - moved[0]);
                moved[0] = wanted;
                if (animation.getAnimatedFraction() >= 1f) {
                    offset = 0;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go to views below.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (getParent() != null) {
            // The wheel keeps the drag from a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On the up event the detector may already have started a fling animation, so the settle
        // runs only when no animator is running.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning()) && offset != 0) {
            // A drag that ends between rows settles on the nearest one.
            scrollToItem(currentItem, true, 200);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemHeight = 0;
        if (getItemsCount() > 0) {
            View row = rowView(0);
            measureRow(row, width);
            itemHeight = row.getMeasuredHeight();
        }
        // Example: 100 px rows and 5 visible give 500 px, used as is when unconstrained, capped by
        // AT_MOST and replaced by an EXACTLY size.
        int height = getItemHeight() * visibleItems;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        // Integer division: a 500 px view with 100 px rows puts the centre band from 200 to 300.
        int centerTop = (getHeight() - h) / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + h);
            centerDrawable.draw(canvas);
        } else {
            canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
            canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
        }
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Draws one row beyond the visible ones on each side: 5 visible gives half 3, so seven
        // rows are drawn and a row sliding in during a drag is already there.
        int half = visibleItems / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = normalize(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            View row = rowView(index);
            measureRow(row, getWidth());
            row.layout(0, 0, getWidth(), h);
            canvas.save();
            canvas.translate(0, centerTop + k * h + offset);
            row.draw(canvas);
            canvas.restore();
        }
    }

    /** Index of the row drawn at this y, or -1 where a non-cyclic wheel has no row. */
    int itemAt(float y) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int h = getItemHeight();
        int centerTop = (getHeight() - h) / 2;
        // Math.floor rather than an int cast: with the centre band at 200 and 100 px rows, y 150
        // gives floor(-0.5) = -1, the row above, while a cast would give 0, the centre.
        int k = (int) Math.floor((y - centerTop - offset) / h);
        int index = currentItem + k;
        if (cyclic) {
            return normalize(index, count);
        }
        return index >= 0 && index < count ? index : -1;
    }

    /**
     * Moves the rows by dy pixels (down is positive). Each whole row passed changes the current
     * item; a non-cyclic wheel does not move past its first or last item.
     */
    void scrollByPixels(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        offset += dy;
        // Half a row is the switch point: with 100 px rows, an offset of 130 becomes 30 and the
        // current item moves one earlier.
        while (offset > h / 2f) {
            if (!cyclic && currentItem == 0) {
                // At the first item of a non-cyclic wheel the drag is cut and the row snaps back
                // to centre.
                offset = 0;
                break;
            }
            offset -= h;
            setCurrent(normalize(currentItem - 1, count));
        }
        while (offset < -h / 2f) {
            if (!cyclic && currentItem == count - 1) {
                offset = 0;
                break;
            }
            offset += h;
            setCurrent(normalize(currentItem + 1, count));
        }
        invalidate();
    }

    private void setCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private int normalize(int index, int count) {
        if (cyclic) {
            // Wraps both ways: -1 with 10 items becomes 9, because Java's % keeps the sign and the
            // added count corrects it; the non-cyclic branch clamps, so -3 becomes 0 and 12
            // becomes 9.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Used before any row is measured, or when row 0 measures zero: 40 dp at density 3 is 120
        // px.
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    private View rowView(int index) {
        View cached = itemViews.get(index);
        // The cached view for this index is handed back to the adapter to be retexted, so with
        // WheelTextAdapter's getItem each index inflates once until the cache is cleared.
        View row = adapter.getItem(index, cached, null);
        if (row.getLayoutParams() == null) {
            // inflated with no parent: the row is measured on its own, as wide as the wheel
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemViews.put(index, row);
        return row;
    }

    private void measureRow(View row, int width) {
        // Exact width and unconstrained height, so the row reports the height its content needs.
        row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
