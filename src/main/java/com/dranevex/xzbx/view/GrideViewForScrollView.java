/*
 * A GridView for use inside a scroll container: it measures its height as if nearly unlimited
 * space were available, so it reports the full height of all its rows instead of scrolling itself.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GrideViewForScrollView extends GridView {
    public GrideViewForScrollView(Context context) {
        super(context);
    }

    public GrideViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrideViewForScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度测量，使其在ScrollView中完整展开
        try {
            // The size is shifted right by two because MeasureSpec keeps the mode in the top two
            // bits of the int. AT_MOST with this size makes GridView add up every row.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                            MeasureSpec.AT_MOST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
