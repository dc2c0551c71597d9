/*
 * FrameLayout that creates and adds its own IndexBar, 24 dp wide, at the end edge and vertically
 * centred. On each measure it resets the bar's height to heightRatio times the height this layout
 * is offered. Other children come from the layout XML as usual, and getIndexBar hands callers the
 * bar to fill and listen to.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Holds an IndexBar along its right edge, centred, as tall as the given share of this layout.
 */
public class IndexLayout extends FrameLayout {

    private IndexBar indexBar;
    private float heightRatio = 1f;

    public IndexLayout(Context context) {
        this(context, null);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexBar = new IndexBar(context);
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indexBar, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    public void setIndexBarHeightRatio(float ratio) {
        // requestLayout makes onMeasure run again so the new ratio takes effect.
        this.heightRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar's params height is rewritten before the frame measures its children, so the
        // ratio applies on this same pass. A 1000-pixel spec with ratio 0.6 gives a 600-pixel bar,
        // with 200 pixels above and below it.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LayoutParams params = (LayoutParams) indexBar.getLayoutParams();
        params.height = (int) (height * heightRatio);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
