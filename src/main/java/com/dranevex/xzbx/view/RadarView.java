/*
 * Animates a radar: five stroked rings plus a disc filled with a sweep gradient that turns
 * angleStep degrees per tick. A Runnable posted at construction reposts itself every 20 ms while
 * running is set. Each run advances the angle and rotation matrix and redraws. It also reports
 * items to the ScanningListener, up to the count from setMaxScanItemCount, then signals the end of
 * the pass. onMeasure caches the square side and builds the shader that onDraw needs; stopScanning
 * only clears the flag, and startScanning posts the loop again.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RadarView extends View {

    /**
     * 圆环暗色画笔
     */
    private Paint ringPaint;
    /**
     * 圆环高亮画笔
     */
    private Paint accentPaint;
    /**
     * 扫描线色彩渲染
     */
    private Shader sweepShader;
    /**
     * 扫描线画笔
     */
    private Paint sweepPaint;
    /**
     * View width
     */
    private int width;
    /**
     * View height
     */
    private int height;
    /**
     * 六个圆环的比例
     */
    private static float[] ringRatios = {1f / 13f, 2f / 13f, 3f / 13f, 4f / 13f, 0.4f, 6f / 13f};
    /**
     * rotate canvas matrix
     */
    private Matrix rotationMatrix = new Matrix();
    /**
     * The step of every rotation,default is 5
     */
    private int angleStep = 5;
    /**
     * Angle the radar line sweeps
     */
    private int sweepAngle;
    /**
     * Whether to scan
     */
    private boolean running = true;
    /**
     * scanning listener
     */
    private ScanningListener scanningListener;
    /**
     * 扫描动画
     */
    private int tickCount;
    private int scanIndex;
    /**
     * Stays 0 until set; while it is 0, each tick finds scanIndex equal to it, so a listener gets
     * onScanFinished on every tick.
     */
    private int maxScanItemCount;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                setVisibility(VISIBLE);
                // The angle wraps at 360 while the matrix keeps accumulating the same steps about
                // the center, so the reported angle matches the drawn sweep.
                sweepAngle = (sweepAngle + angleStep) % 360;
                rotationMatrix.postRotate(angleStep, width / 2, height / 2);
                invalidate();

                postDelayed(tickRunnable, 20);
                // With angleStep 5 and three items, tick 0 reports index 0 at angle 5, tick 5
                // reports index 1 at 30 and tick 10 reports index 2 at 55. Tick 11 calls
                // onScanFinished and resets both counters. Without a listener, tickCount passes 72
                // and reporting stops.
                if (tickCount <= 360/angleStep) {
                    if (scanningListener != null && tickCount%angleStep == 0 && scanIndex < maxScanItemCount) {
                        scanningListener.onScanItem(scanIndex, sweepAngle);
                        scanIndex++;
                    } else if (scanningListener != null && scanIndex == maxScanItemCount) {
                        scanningListener.onScanFinished();
                        tickCount = 0;
                        scanIndex = 0;
                    }
                    tickCount++;
                }
            } else {
                // No repost here, so the loop ends until startScanning.
                setVisibility(GONE);
            }
        }
    };

    public void setScanningListener(ScanningListener listener) {
        scanningListener = listener;
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        post(tickRunnable);
    }

    private void initPaints() {
        //圆环暗色画笔
        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#00ffffff"));
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(0.5f);
        ringPaint.setStyle(Paint.Style.STROKE);

        //圆环高亮画笔
        accentPaint = new Paint();
        accentPaint.setColor(Color.RED);
        accentPaint.setAntiAlias(true);

        sweepPaint = new Paint();
        sweepPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides come from the width spec, so the view is square at the width's size.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(widthMeasureSpec));

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        width = height = Math.min(width, height);

        // Centered on the cached side, so it follows each measure; onDraw needs it set first.
        sweepShader = new SweepGradient(width / 2, height / 2,
                new int[]{Color.TRANSPARENT, Color.parseColor("#33ffffff")},
                null);
    }

    /**
     * 控件宽、高
     *
     * @param measureSpec 测量结果
     * @return 宽或者高
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Example: wrap_content in a 1080 px parent arrives as AT_MOST 1080 and is capped to 300.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(300, size);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                size = 300;
                break;
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRings(canvas);
        drawSweep(canvas);
    }

    /**
     * 画同心圆
     *
     * @param canvas Canvas
     */
    private void drawRings(Canvas canvas) {
        // At width 300 the radii are about 46, 69, 92, 120 and 138 px; the first ratio is not
        // drawn.
        canvas.drawCircle(width / 2, height / 2, width * ringRatios[1], ringPaint);
        canvas.drawCircle(width / 2, height / 2, width * ringRatios[2], ringPaint);
        canvas.drawCircle(width / 2, height / 2, width * ringRatios[3], ringPaint);
        canvas.drawCircle(width / 2, height / 2, width * ringRatios[4], ringPaint);
        canvas.drawCircle(width / 2, height / 2, width * ringRatios[5], ringPaint);

    }

    /**
     * 画雷达扫描区域
     *
     * @param canvas Canvas
     */
    private void drawSweep(Canvas canvas) {
        canvas.save();

        sweepPaint.setShader(sweepShader);
        // Applies the accumulated rotation to turn the gradient; save and restore keep it off
        // later drawing.
        canvas.concat(rotationMatrix);
        canvas.drawCircle(width / 2, height / 2, width * ringRatios[4], sweepPaint);

        canvas.restore();

    }

    public void setMaxScanItemCount(int count) {
        maxScanItemCount = count;
    }

    /**
     * Sets the scanning flag and starts the tick loop again
     */
    public void startScanning() {
        // A tick that already saw running false did not repost, so the loop is posted again; a
        // pending tick is removed first, so that one loop runs.
        running = true;
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    /**
     * Stop scanning and hide the view
     */
    public void stopScanning() {
        running = false;
    }

    /**
     * 扫描监听
     */
    public interface ScanningListener {

        /**
         * The second value is the sweep angle in degrees at that tick.
         */
        void onScanItem(int index, float score);

        void onScanFinished();
    }

}
