package com.dranevex.xzbx.swip;

/**
 * No-op swipe listener with one extra hook, onSwipe, called when a row starts to open.
 */
public class SimpleSwipeListener extends SwipeListenerAdapter {

    public void onSwipe(SwipeLayout layout) {
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
        onSwipe(layout);
    }
}
