/*
 * Pager type of the photo viewer; both constructors pass straight to ViewPagerFixed, so it catches
 * the same pointer errors during PhotoView gestures.
 */
package com.dranevex.xzbx.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.dranevex.xzbx.view.ViewPagerFixed;

/**
 * Pager of the photo viewer: the same pointer-index guard as ViewPagerFixed, for PhotoView zoom
 * gestures.
 */
public class ViewPagerFixed2 extends ViewPagerFixed {
    public ViewPagerFixed2(Context context) {
        super(context);
    }

    public ViewPagerFixed2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
