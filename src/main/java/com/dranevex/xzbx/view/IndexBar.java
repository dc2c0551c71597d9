/*
 * Draws a list of index labels stacked in equal cells down its height, and maps a touch height
 * back to a label through indexAt. On down or move it shades the background. When the touched cell
 * changes, it reports the label to the listener and remembers its position so onDraw makes it
 * bold. Up or cancel clears the highlight. setIndexsList resets the remembered cell, so the first
 * touch after a new list always reports.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter bar. Touching or sliding over it reports the letter under the finger, once
 * each time that letter changes.
 */
public class IndexBar extends View {

    public interface OnIndexChangeListener {
        void onIndexChanged(String index);
    }

    /**
     * Never null, since setIndexsList swaps null for an empty list.
     */
    private List<String> indexs = new ArrayList<>();
    private OnIndexChangeListener indexChangeListener;
    /**
     * Position in indexs of the label under the finger, or -1 when none is touched. onDraw draws
     * this one bold.
     */
    private int touchedIndex = -1;
    private Paint textPaint;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF51A6FF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexsList(List<String> indexs) {
        this.indexs = indexs == null ? new ArrayList<String>() : indexs;
        touchedIndex = -1;
        invalidate();
    }

    public void setIndexChangeListener(OnIndexChangeListener listener) {
        this.indexChangeListener = listener;
    }

    /** The letter drawn at this height of the bar; above or below the bar gives the first or last. */
    String indexAt(float y) {
        if (indexs.isEmpty() || getHeight() == 0) {
            return null;
        }
        // With height 260 and 26 labels, y = 55 gives 55 / 260 × 26 = 5.5, cast to 5, the sixth
        // label. A y below the bar gives 26, clamped to 25.
        int i = (int) (y / getHeight() * indexs.size());
        i = Math.max(0, Math.min(i, indexs.size() - 1));
        return indexs.get(i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String index = indexAt(event.getY());
                if (index != null) {
                    // The position is found again with indexOf, so when labels repeat, the first
                    // match is the one recorded and drawn bold.
                    int i = indexs.indexOf(index);
                    if (i != touchedIndex) {
                        touchedIndex = i;
                        if (indexChangeListener != null) {
                            indexChangeListener.onIndexChanged(index);
                        }
                        invalidate();
                    }
                }
                setBackgroundColor(0x22000000);
                // Returning true on down keeps the moves and the up of this gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                setBackgroundColor(0x00000000);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.isEmpty()) {
            return;
        }
        // Each label is centred in its cell: the baseline is the cell's middle moved down by half
        // of ascent plus descent, ascent being negative. With 26 labels over 260 pixels, the first
        // label is centred at 5.
        float cell = (float) getHeight() / indexs.size();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < indexs.size(); i++) {
            textPaint.setFakeBoldText(i == touchedIndex);
            float baseline = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(indexs.get(i), getWidth() / 2f, baseline, textPaint);
        }
    }
}
