/*
 * Interpolates a PointF linearly for property animations, returning a new point each call. For
 * example, a fraction of 0.5 between (0,0) and (10,20) gives (5,10).
 */
package com.dranevex.xzbx.ui.uitools;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator{
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		PointF pointF1 = (PointF)startValue;
		PointF pointF2 = (PointF)endValue;
		
		
		float x = pointF1.x + fraction * (pointF2.x - pointF1.x);
		float y = pointF1.y + fraction * (pointF2.y - pointF1.y);
		
		return new PointF(x, y);
	}
}
