/*
 * Refresh header that plays a looping frame animation. The constructor inflates
 * smart_refresh_header_view, sets R.drawable.loading_animlist as the background of ivAnimation and
 * keeps the resulting AnimationDrawable. b(j, int, int) starts the animation, and a(j, boolean)
 * stops it and returns 100. The other callbacks have empty bodies, so drag progress, state changes
 * and primary colors leave the view unchanged.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranevex.xzbx.R;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SmartRefreshAnimationView extends RelativeLayout implements g {

    private ImageView animationImageView;
    private AnimationDrawable animationDrawable;
    public SmartRefreshAnimationView(Context context) {
        this(context, null);
    }

    public SmartRefreshAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.smart_refresh_header_view, this);
        animationImageView = (ImageView) findViewById(R.id.ivAnimation);
        animationImageView.setBackgroundResource(R.drawable.loading_animlist);
        // setBackgroundResource on the line above made loading_animlist the background, and the
        // cast expects it to be an animation-list drawable.
        animationDrawable = (AnimationDrawable) animationImageView.getBackground();
        // With one-shot turned off, the frames repeat until stop is called.
        animationDrawable.setOneShot(false);
    }

    @Override
    @NonNull
    public View getView() {
        // Returns the header itself as the view to display.
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void a(@NonNull j layout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        animationDrawable.stop();
        return 100;//延迟100毫秒之后再弹回
    }

    @Override
    public void b(@NonNull j layout, int height, int maxDragHeight) {
        animationDrawable.start();
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
    }
}
