/*
 * ImageView that gives its touch handling and image matrix to a PhotoViewAttacher made in the
 * constructor. Whenever the picture changes through any of the three image setters, the attacher
 * refits it whole and unzoomed.
 */
package com.dranevex.xzbx.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of the photo viewer, zoomable through its PhotoViewAttacher.
 */
public class PhotoView extends ImageView {

    /**
     * Null until the two-argument constructor finishes, which is why the image setters check it.
     */
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher switches the scale type to MATRIX and installs itself as the touch
        // listener, so a later setOnTouchListener on this view would replace the zoom handling.
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * Taps are reported only when they land on the drawn picture.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor sets a drawable before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
