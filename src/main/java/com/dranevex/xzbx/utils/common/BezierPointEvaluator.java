/*
 * Animator TypeEvaluator that moves a PointF along a quadratic Bézier curve from the animation's
 * start value to its end value, bending toward the control point given at construction.
 */
package com.dranevex.xzbx.utils.common;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 二阶贝塞尔曲线估值器
 */
public class BezierPointEvaluator implements TypeEvaluator{

    private PointF controlPoint;

    public BezierPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Start and end values must be PointF instances, or the cast fails.
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }

    public PointF interpolate(float t, PointF p0, PointF p2){

        // Returns a new PointF on every call. Example: t=0.5, p0=(0,0), control=(50,100),
        // p2=(100,0) gives (50,50).
        PointF p = new PointF();
        // 二次贝塞尔取值公式:B(t) = (1-t) * (1-t) * p0 + 2 * t * (1-t) * p1 + t * t * p2; t∈[0,1]
        p.x = (1 - t) * (1 - t) * p0.x + 2 * t * (1 - t) * controlPoint.x + t * t * p2.x;  // 二次贝塞尔的 x 轴取值
        p.y = (1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * controlPoint.y + t * t * p2.y; // 二次贝塞尔的 y 轴取值
        return p;
    }
}
