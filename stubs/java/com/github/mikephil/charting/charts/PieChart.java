/*
 * Stand-in for the charting library's PieChart (MPAndroidChart, not served). Written from
 * SpeedLiftingActivity: it draws the data set's entries as slices of maxAngle degrees starting at
 * rotationAngle (0 is three o'clock, clockwise), with the hole, the centre text, the value and
 * entry labels (no description or legend). b(duration, easing) grows the slices in; a tap moves
 * the tapped slice out when highlighting per tap is on.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    /**
     * No description or legend is ever drawn here, whatever their settings, while the library
     * draws both by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private PieData data;
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean highlightPerTap = true;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float phase = 1f;
    private int highlighted = -1;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Moves the centre text by x and y dp. */
    public void b(float x, float y) {
        centerTextOffsetX = x * density;
        centerTextOffsetY = y * density;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** The pie never turns by touch here, so there is nothing to switch off. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setMaxAngle(float degrees) {
        maxAngle = Math.max(90f, Math.min(360f, degrees));
    }

    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Size in sp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /** Grows the slices in over the given milliseconds. */
    public void b(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                return easing.apply(t);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float total() {
        float sum = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) sum += Math.abs(entry.getValue());
        return sum;
    }

    private float radius() {
        float shift = data != null ? data.getDataSet().getSelectionShift() * density : 0;
        return Math.max(0, Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = radius();
        if (data != null && total() > 0 && r > 0) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> entries = set.getEntries();
            float total = total();
            float space = set.getSliceSpace() * density;
            float shift = set.getSelectionShift() * density;
            float angle = rotationAngle;
            paint.setStyle(Paint.Style.FILL);
            for (int n = 0; n < entries.size(); n++) {
                float sweep = Math.abs(entries.get(n).getValue()) / total * maxAngle * phase;
                float mid = (float) Math.toRadians(angle + sweep / 2);
                float dx = n == highlighted ? (float) Math.cos(mid) * shift : 0;
                float dy = n == highlighted ? (float) Math.sin(mid) * shift : 0;
                paint.setColor(set.getColor(n));
                RectF oval = new RectF(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
                canvas.drawArc(oval, angle + (space > 0 ? space / 2 / r * 57.3f : 0),
                        Math.max(0, sweep - (space > 0 ? space / r * 57.3f : 0)), true, paint);
                drawSliceTexts(canvas, entries.get(n), total, cx + dx, cy + dy, r, mid);
                angle += sweep;
            }
        }
        if (drawHole && r > 0) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            int width = (int) Math.max(1, r * holeRadius / 100f * 2);
            StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f + centerTextOffsetX, cy - layout.getHeight() / 2f + centerTextOffsetY);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawSliceTexts(Canvas canvas, PieEntry entry, float total, float cx, float cy, float r, float mid) {
        float inner = drawHole ? r * holeRadius / 100f : 0;
        float distance = inner + (r - inner) / 2;
        float x = cx + (float) Math.cos(mid) * distance;
        float y = cy + (float) Math.sin(mid) * distance;
        float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(data.format(value), x, y, textPaint);
        if (entry.getLabel() != null && entry.getLabel().length() > 0) {
            textPaint.setColor(entryLabelColor);
            textPaint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(entry.getLabel(), x, y + textPaint.getTextSize(), textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null || total() <= 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            int tapped = -1;
            if (Math.hypot(dx, dy) <= radius()) {
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                float from = ((angle - rotationAngle) % 360 + 360) % 360;
                float start = 0;
                List<PieEntry> entries = data.getDataSet().getEntries();
                for (int n = 0; n < entries.size(); n++) {
                    float sweep = Math.abs(entries.get(n).getValue()) / total() * maxAngle;
                    if (from >= start && from < start + sweep) tapped = n;
                    start += sweep;
                }
            }
            highlighted = tapped == highlighted ? -1 : tapped;
            invalidate();
        }
        return true;
    }
}
