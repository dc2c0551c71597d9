/*
 * Shows an image view that plays the radar tip frame animation, starting it after a random delay
 * so that several instances on screen do not start in step. It also holds three float values,
 * disX, disY and proportion, which are only read and written through their getters and setters.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dranevex.xzbx.R;

import java.util.Random;

public class CircleView extends ImageView {

    /**
     * Nothing in this class reads disX, disY or proportion, so their meaning is set by whoever
     * calls the setters.
     */
    private float disX;
    private float disY;
    private float proportion;//缩放比例

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public float getDisX() {
        return disX;
    }

    public void setDisX(float disX) {
        this.disX = disX;
    }

    public float getDisY() {
        return disY;
    }

    public void setDisY(float disY) {
        this.disY = disY;
    }

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAnimation();
    }

    /**
     * 开始效果
     */
    private void startAnimation() {
        setImageResource(R.drawable.radar_tip_animlist);
        // nextInt(3) yields 0, 1 or 2, so the delay is 0, 500 or 1000 ms. The cast needs the
        // drawable set just above to implement Animatable.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Animatable) getDrawable()).start();
            }
        }, new Random().nextInt(3) * 500);
    }

}
