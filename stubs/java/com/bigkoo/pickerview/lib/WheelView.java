/*
 * Stand-in for the picker library's WheelView (com.bigkoo.pickerview, not served). Written from
 * its callers: a wheel of whole numbers from a minimum to a maximum with an optional unit label,
 * drawn around the selected row between two divider lines. Dragging turns it; on release it
 * settles on the nearest row and reports the change.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The library's wheel has no such integer range: it takes its items from an adapter set with
 * setAdapter, selects by index with setCurrentItem and reports the index to an item-selected
 * listener, where this stub reports through a plain Runnable.
 */
public class WheelView extends View {

    /** The dividers always span the wheel. */
    public enum DividerType {
        /**
         * The library's enum also has WRAP.
         */
        FILL
    }

    private static final int VISIBLE_ROWS = 7;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private int min;
    private int max;
    private int value;
    private String label = "";
    private boolean cyclic;
    private boolean centerLabel;
    private float lineSpacing = 1.6f;
    private Runnable onChanged;
    private float downY;
    private float offset;

    public WheelView(Context context) {
        super(context);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        setTextSize(16);
    }

    /** Shows min..max and keeps the selected value inside them. */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = Math.max(min, max);
        value = Math.max(this.min, Math.min(this.max, value));
        invalidate();
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setStyle(boolean cyclic, int outerColor, int centerColor, int dividerColor,
                         float lineSpacing, boolean centerLabel) {
        this.cyclic = cyclic;
        outerPaint.setColor(outerColor);
        centerPaint.setColor(centerColor);
        dividerPaint.setColor(dividerColor);
        this.lineSpacing = lineSpacing;
        this.centerLabel = centerLabel;
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private String text(int v, boolean center) {
        String number = v < 10 && v >= 0 && min <= 0 ? "0" + v : String.valueOf(v);
        return centerLabel && !center ? number : number + label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        int count = max - min + 1;
        int shift = Math.round(offset / row);
        float rest = offset - shift * row;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int v = value + shift + i;
            if (cyclic) {
                v = min + ((v - min) % count + count) % count;
            } else if (v < min || v > max) {
                continue;
            }
            float y = middle + i * row - rest;
            boolean center = i == 0;
            Paint paint = center ? centerPaint : outerPaint;
            canvas.drawText(text(v, center), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, dividerPaint);
        canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the nearest row with no fling or easing, unlike the
                // library, which keeps turning with the fling's speed and then eases onto a row.
                int steps = Math.round(offset / rowHeight());
                offset = 0;
                int v = value + steps;
                if (cyclic) {
                    int count = max - min + 1;
                    v = min + ((v - min) % count + count) % count;
                }
                int old = value;
                setValue(v);
                if (value != old && onChanged != null) onChanged.run();
                return true;
            default:
                return false;
        }
    }
}
