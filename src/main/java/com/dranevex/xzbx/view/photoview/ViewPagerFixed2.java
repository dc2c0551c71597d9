package com.dranevex.xzbx.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the photo viewer. It drops the pointer-index errors that PhotoView zoom gestures can
 * raise inside ViewPager, instead of crashing.
 */
public class ViewPagerFixed2 extends ViewPager {
    public ViewPagerFixed2(Context context) {
        super(context);
    }

    public ViewPagerFixed2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
