/*
 * A pull-to-refresh header that inflates a layout and loops a frame animation on its image. It
 * implements f: a() starts the animation and c() stops it, while the other callbacks do nothing.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aspsine.irecyclerview.f;
import com.dranevex.xzbx.R;

/**
 * 下拉刷新的HeaderView
 *
 */

public class IRecycleViewRefreshHeaderView extends FrameLayout implements f {

    private ImageView animImage;
    private AnimationDrawable animDrawable;

    public IRecycleViewRefreshHeaderView(Context context) {
        this(context, null);
    }

    public IRecycleViewRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecycleViewRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.irecycleview_refresh_header_view, this);

        animImage = (ImageView) findViewById(R.id.ivAnimation);
        animImage.setBackgroundResource(R.drawable.loading_animlist);
        // The cast needs loading_animlist to inflate to an AnimationDrawable. setOneShot(false)
        // makes it loop until stopped.
        animDrawable = (AnimationDrawable) animImage.getBackground();
        animDrawable.setOneShot(false);
    }

    @Override
    public void a(boolean pull, boolean refreshing, int headHeight) {

    }

    @Override
    public void a() {
        // Begins the looping animation. It keeps running until c() is called.
        animDrawable.start();
    }

    @Override
    public void a(boolean pull, int currentPos, int headHeight) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        // Stops the animation that a() started.
        animDrawable.stop();
    }

    @Override
    public void d() {

    }

}
