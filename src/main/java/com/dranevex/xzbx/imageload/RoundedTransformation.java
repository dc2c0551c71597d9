/*
 * Rounds the corners of a bitmap as a Glide Transformation. transform paints the source through a
 * BitmapShader with drawRoundRect into an ARGB_8888 bitmap of the same size, taken from the bitmap
 * pool when possible. getId gives Glide an identity that varies only with radius.
 */
package com.dranevex.xzbx.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 圆角Transformation
 * 
 * 
 */
public class RoundedTransformation implements Transformation<Bitmap> {
	/**
	 * The same pool supplies the output bitmap and takes it back when the returned resource is
	 * released.
	 */
	private BitmapPool bitmapPool;
	private int radius;

	public RoundedTransformation(Context context, int radius) {
		this(Glide.get(context).getBitmapPool(), radius);
	}

	public RoundedTransformation(BitmapPool pool, int radius) {
		bitmapPool = pool;
		this.radius = radius;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {

		Bitmap source = resource.get();
		int width = source.getWidth();
		int height = source.getHeight();

		// The result has the source's size, not outWidth by outHeight, and ARGB_8888 so the cut
		// corners can be transparent; a null from bitmapPool.get(...) falls back to a new bitmap.
		Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		RectF rectF = new RectF(0f, 0f, width, height);
		// radius is in pixels on both axes, e.g. 20 on a 200x100 image cuts a 20px quarter circle
		// at each corner; pixels outside the rounded rectangle stay transparent.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		return BitmapResource.obtain(result, bitmapPool);
	}

	@Override
	public String getId() {
		// Glide uses this id in its cache keys, so two instances with the same radius are treated
		// as the same transformation.
		return "RoundedTransformation(radius=" + radius + ")";
	}
}
