/*
 * Drives an ImageView's matrix from touch gestures. The drawn matrix is baseMatrix, which fits the
 * picture into the padded view, followed by suppMatrix, which holds the user's zoom and pan. Each
 * gesture edits suppMatrix and calls applyMatrix, which corrects it so the picture stays centred
 * or edge to edge and then pushes the product to the view. update resets both matrices when the
 * picture or the view size changes, and onTouch feeds every event to the scale and gesture
 * detectors.
 */
package com.dranevex.xzbx.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch and double-tap zoom (1x to 3x), dragging of a zoomed picture, and
 * reports taps on the picture and long presses.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /** x and y are the tap's place on the picture, from 0 to 1 across its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Limits are measured in suppMatrix, so 1 is the fitted size; pinch is clamped to 1 to 3, and
     * double tap toggles between 1 and 2.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * Fits the picture's own size into the view minus its padding, keeping the aspect ratio; only
     * update rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan applied on top of the fit; getScale reads its x scale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Product of baseMatrix then suppMatrix, rebuilt in applyMatrix and used by getDisplayRect.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Only the ratio needed to reach the clamped scale is applied around the pinch
                // focus: at 2.5 a factor of 1.5 would give 3.75, so the matrix is scaled by 3 /
                // 2.5 = 1.2 instead.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Two-finger movement while pinching scales only and does not also pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the current one, so negating them
                // moves the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2 zooms to 2, otherwise returns to 1: at 1.4 the tap point is scaled by 2
                // / 1.4, and at 2.6 by 1 / 2.6.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps on margins outside the drawn picture are not reported. A tap 150 px from
                // the left of a 600 px wide picture gives x = 0.25.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Passes a long press on as a long click of the view, so a listener set with
                // setOnLongClickListener runs.
                imageView.performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * This is a valid zoom level because suppMatrix only gets equal x and y scales and
     * translations.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits a new picture or a new view size: the picture is centred whole, unzoomed. */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // The fit uses the content box inside the padding. With CENTER a 1000 by 500 picture in a
        // 500 by 500 box is scaled by 0.5 and moved down by 125.
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no picture, a picture without a size, or a view not yet laid out, baseMatrix stays
        // the identity; onLayoutChange calls update again once the view gets its size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getScale() > MIN_SCALE && v.getParent() != null) {
            // A zoomed picture is dragged instead of turning the page.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming the event lets the detectors see whole gestures, and because of it the
        // view's own onTouchEvent and click handling never run.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a move that keeps the same size keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Bounds of the picture in view coordinates under drawMatrix, so drawMatrix must be up to date
     * before this is called.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture from being dragged away from the view's edges, then shows it. */
    private void applyMatrix() {
        // This first product only measures where the picture now lies.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // A picture no wider than the view is centred on that axis; a wider one is shifted so
            // no gap shows at its left or right. For a view 400 wide and a picture 600 wide whose
            // left is at 50, dx is -50. Heights follow the same rule.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // position; drawMatrix is then rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }
}
