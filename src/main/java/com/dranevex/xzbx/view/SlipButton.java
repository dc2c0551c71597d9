/*
 * Draws one of two bitmaps depending on a checked flag. init decodes both bitmaps from resources,
 * setCheck changes the flag and asks for a redraw, and onDraw paints the matching bitmap at the
 * view's top-left corner.
 */
package com.dranevex.xzbx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dranevex.xzbx.R;

/**
 * 根据选中状态绘制不同图片的按钮
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class SlipButton extends View {

    private OnCheckedChangeListener listener;

    private boolean checked;

    private Bitmap onBitmap, offBitmap;

    public SlipButton(Context context) {
        super(context);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置背景图片
     */
    private void init() {
        // Both bitmaps are decoded once per instance at construction, not on every draw.
        onBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.customer_service_right);
        offBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.customer_service_down);
    }

    /**
     * 动态绘制该方法
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An identity Matrix draws the bitmap from the origin at its own size; it is not scaled to
        // the view's bounds.
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // The unchecked state shows offBitmap, which is what appears first because checked starts
        // as false.
        if (!checked) {
            canvas.drawBitmap(offBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(onBitmap, matrix, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheck(boolean check) {
        this.checked = check;
        //用于推动view的绘图，View根据自己绘制的是否需要重新绘制；
        invalidate();
    }

    public void setOnChangedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
