/*
 * A BottomSheetBehavior that refuses user gestures. It never intercepts or consumes touch events
 * and never accepts nested scrolls, so no drag ever reaches the sheet and only setState calls move
 * it. from finds this behavior on a view's CoordinatorLayout params, as the base class lookup does
 * for its own type.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom sheet that moves only through setState: touches and nested scrolls inside it never drag
 * it. The sheet view names this class as its layout_behavior.
 */
public class BottomSheetBehavior2<V extends View> extends BottomSheetBehavior<V> {

    public BottomSheetBehavior2() {
        super();
    }

    public BottomSheetBehavior2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Returning false leaves touches to the sheet's children, so buttons and lists inside it
        // still get their taps.
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int axes, int type) {
        // Declining the nested scroll means the later pre-scroll and fling callbacks for that
        // scroll skip this behavior, so a list inside the sheet scrolls on its own and never pulls
        // the sheet.
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior2<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws when the view is not a direct child of a CoordinatorLayout. It also throws when
        // the view's behavior is a plain BottomSheetBehavior or any other class.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior2)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior2");
        }
        return (BottomSheetBehavior2<V>) behavior;
    }
}
