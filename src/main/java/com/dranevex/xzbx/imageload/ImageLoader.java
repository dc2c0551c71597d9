/*
 * Loads images into ImageView objects through Glide, using one shared instance from getInstance.
 * Each url method returns early on a null or empty url. It then chooses what to pass to
 * Glide.with: a context, an activity or a fragment, or an application context when off the main
 * thread. It builds one of three request chains: with a bitmap transformation, as a gif when the
 * url extension is gif, or as a plain load. The WithOptions variants add a RequestListener.
 * loadResource loads a drawable resource id as a bitmap, and loadFileIntoView downloads the source
 * file and shows it through a file Uri.
 */
package com.dranevex.xzbx.imageload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dranevex.xzbx.utils.common.FileUtils;

import java.io.File;

/**
 * 图片加载类
 * 
 *
 */
public class ImageLoader {

    /**
     * The field is public and not final, so code outside this class can replace it or set it to
     * null; getInstance then creates a new instance.
     */
    public static ImageLoader instance;

    /**
     * Creates the instance on the first call, when the field is null, and returns the stored
     * object on each later call.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * ImageLoad加载
     *
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void load(Context context, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation) {

        // A null or empty url returns before Glide is called, so the ImageView keeps what it
        // already showed and neither the placeholder nor the error image is set.
        if (url == null || "".equals(url)) {
            return;
        }

        // When Util.isOnMainThread() is false the application context replaces the one passed in; when it is true
        // the passed context is used as is.
        if (!Util.isOnMainThread()) {
            // Glide.with given an application context ties the request to the application's
            // lifetime rather than to a single screen.
            context = context.getApplicationContext();
        }

        try {
            // crossFade(500) and dontAnimate() both set the request's animation, and in every
            // chain that has both, the later dontAnimate() call is the one that takes effect.
            if (transformation != null) {

                // The transformation check comes before the gif check, so a gif url with a
                // transformation goes through this chain without asGif().
                Glide.with(context)
                        .load(url)
                        .bitmapTransform(transformation)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(errorImage)//占位图
                        .dontAnimate()
                        .error(errorImage)//加载错误图片
                        .into(imageView);

            } else {
                //是否是动图
                if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                    // Gif is detected only from the url's file extension, ignoring case; a gif
                    // under another extension takes the last branch. This chain calls asGif() and
                    // leaves out crossFade(500).
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .error(errorImage)
                            .dontAnimate()
                            .into(imageView);
                } else {
                    // errorImage is passed to both placeholder(...) and error(...), marked in the first branch
                    // as placeholder and error image.
                    Glide.with(context)
                            .load(url)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .dontAnimate()
                            .error(errorImage)
                            .into(imageView);
                }

            }
        } catch (Exception ex) {
            // Only exceptions thrown while the request is built or started land here, such as
            // Glide.with rejecting a destroyed activity; they are printed and the method returns
            // normally. Failures during the load itself are shown by Glide through the error image
            // instead.
            ex.printStackTrace();
        }

    }

    /**
     * ImageLoad加载
     *
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadWithOptions(Context context, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation, com.bumptech.glide.request.RequestListener options) {

        // For a null or empty url nothing is requested, so the listener is never called.
        if (url == null || "".equals(url)) {
            return;
        }

        if (!Util.isOnMainThread()) {
            context = context.getApplicationContext();
        }

        try {
            // DiskCacheStrategy.SOURCE stores only the downloaded original on disk, so the
            // transformation is applied again on each load from the cache.
            if (transformation != null) {

                // RequestListener is used as a raw type, so its model and resource types are not
                // checked against the String url and the image that is loaded.
                Glide.with(context)
                        .load(url)
                        .listener(options)
                        .bitmapTransform(transformation)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(errorImage)//占位图
                        .dontAnimate()
                        .error(errorImage)//加载错误图片
                        .into(imageView);

            } else {
                //是否是动图
                if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                    // In the gif chain options comes after asGif() rather than straight after the url.
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .listener(options)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .error(errorImage)
                            .dontAnimate()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .listener(options)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .dontAnimate()
                            .error(errorImage)
                            .into(imageView);
                }

            }
        } catch (Exception ex) {
            // Exceptions caught here come from building the request, not from Glide's load, so the
            // listener passed in is not told about them.
            ex.printStackTrace();
        }

    }

    /**
     * 在Activity中的加载方式
     *
     * @param activity
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadForActivity(Activity activity, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation) {

        if (url == null || "".equals(url)) {
            return;
        }

        // On the main thread the activity is passed as a Context; Glide resolves an Activity
        // context to a request manager bound to that activity, so the load pauses and is cleared
        // with its lifecycle.
        Context context = activity;
        // When Util.isOnMainThread() is false the activity's application context is used, so the activity object
        // is not passed to Glide.with.
        if (!Util.isOnMainThread()) {
            context = activity.getApplicationContext();
        }

        try {
            // Each chain here matches load; only the choice of context differs.
            if (transformation != null) {

                Glide.with(context)
                        .load(url)
                        .bitmapTransform(transformation)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(errorImage)//占位图
                        .dontAnimate()
                        .error(errorImage)//加载错误图片
                        .into(imageView);

            } else {
                //是否是动图
                if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                    // asGif() makes Glide decode the data as an animated gif; if the data behind a
                    // .gif url is not a gif, the load fails and errorImage is shown.
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .error(errorImage)
                            .dontAnimate()
                            .into(imageView);
                } else {
                    // Because the downloaded original is cached, a later load of the same url at
                    // another view size decodes from disk instead of downloading again.
                    Glide.with(context)
                            .load(url)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .dontAnimate()
                            .error(errorImage)
                            .into(imageView);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * 在Activity中的加载方式
     *
     * @param activity
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadForActivityWithOptions(Activity activity, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation, com.bumptech.glide.request.RequestListener options) {

        // Uses loadForActivity's choice of context and places the listener as loadWithOptions
        // does.
        if (url == null || "".equals(url)) {
            return;
        }

        Context context = activity;
        if (!Util.isOnMainThread()) {
            context = activity.getApplicationContext();
        }

        try {
            if (transformation != null) {

                Glide.with(context)
                        .load(url)
                        .listener(options)
                        .bitmapTransform(transformation)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(errorImage)//占位图
                        .dontAnimate()
                        .error(errorImage)//加载错误图片
                        .into(imageView);

            } else {
                //是否是动图
                if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .listener(options)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .error(errorImage)
                            .dontAnimate()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .listener(options)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .dontAnimate()
                            .error(errorImage)
                            .into(imageView);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * FragmentActivity中的加载方式
     *
     * @param activity
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadForFragmentActivity(FragmentActivity activity, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation) {

        if (url == null || "".equals(url)) {
            return;
        }

        // The activity is held as a plain Context, so Glide.with(Context) is called; Glide checks
        // the runtime type and still binds the request to this FragmentActivity on the main
        // thread.
        Context context = activity;
        if (!Util.isOnMainThread()) {
            context = activity.getApplicationContext();
        }

        try {
            if (transformation != null) {

                Glide.with(context)
                        .load(url)
                        .bitmapTransform(transformation)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(errorImage)//占位图
                        .dontAnimate()
                        .error(errorImage)//加载错误图片
                        .into(imageView);

            } else {
                //是否是动图
                if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .error(errorImage)
                            .dontAnimate()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .dontAnimate()
                            .error(errorImage)
                            .into(imageView);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * FragmentActivity中的加载方式
     *
     * @param activity
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadForFragmentActivityWithOptions(FragmentActivity activity, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation, com.bumptech.glide.request.RequestListener options) {

        if (url == null || "".equals(url)) {
            return;
        }

        // Follows the same context rule as loadForFragmentActivity, with the listener placed as in
        // loadWithOptions.
        Context context = activity;
        if (!Util.isOnMainThread()) {
            context = activity.getApplicationContext();
        }

        try {
            if (transformation != null) {

                Glide.with(context)
                        .load(url)
                        .listener(options)
                        .bitmapTransform(transformation)
                        .crossFade(500)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(errorImage)//占位图
                        .dontAnimate()
                        .error(errorImage)//加载错误图片
                        .into(imageView);

            } else {
                //是否是动图
                if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .listener(options)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .error(errorImage)
                            .dontAnimate()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .listener(options)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)
                            .dontAnimate()
                            .error(errorImage)
                            .into(imageView);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fragment中的加载方式
     *
     * @param fragment
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadForFragment(Fragment fragment, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation) {

        if (url == null || "".equals(url)) {
            return;
        }

        // When Util.isOnMainThread() is true the fragment itself is passed to Glide.with; otherwise Glide.with gets the
        // application context of the fragment's activity.
        if (Util.isOnMainThread()) {

            // On the main thread Glide.with(fragment) binds the request to the fragment, so it is
            // paused and cleared with the fragment rather than with the whole activity.
            try {
                if (transformation != null) {

                    Glide.with(fragment)
                            .load(url)
                            .bitmapTransform(transformation)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)//占位图
                            .dontAnimate()
                            .error(errorImage)//加载错误图片
                            .into(imageView);

                } else {
                    //是否是动图
                    if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                        Glide.with(fragment)
                                .load(url)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .error(errorImage)
                                .dontAnimate()
                                .into(imageView);
                    } else {
                        Glide.with(fragment)
                                .load(url)
                                .crossFade(500)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .dontAnimate()
                                .error(errorImage)
                                .into(imageView);
                    }

                }
            } catch (Exception ex) {
                // The catch also covers Glide.with(fragment) throwing when the fragment is not
                // attached to an activity.
                ex.printStackTrace();
            }

        } else {

            try {
                if (transformation != null) {

                    // fragment.getActivity() returns null for a fragment that is not attached; the
                    // NullPointerException from getApplicationContext() is then caught below and
                    // no load is started.
                    Glide.with(fragment.getActivity().getApplicationContext())
                            .load(url)
                            .bitmapTransform(transformation)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)//占位图
                            .dontAnimate()
                            .error(errorImage)//加载错误图片
                            .into(imageView);

                } else {
                    //是否是动图
                    if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                        Glide.with(fragment.getActivity().getApplicationContext())
                                .load(url)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .error(errorImage)
                                .dontAnimate()
                                .into(imageView);
                    } else {
                        Glide.with(fragment.getActivity().getApplicationContext())
                                .load(url)
                                .crossFade(500)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .dontAnimate()
                                .error(errorImage)
                                .into(imageView);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

    }

    /**
     * Fragment中的加载方式
     *
     * @param fragment
     * @param url
     * @param imageView
     * @param errorImage
     */
    public void loadForFragmentWithOptions(Fragment fragment, String url, ImageView imageView, int errorImage, Transformation<Bitmap> transformation, com.bumptech.glide.request.RequestListener options) {

        if (url == null || "".equals(url)) {
            return;
        }

        // Same context choice as loadForFragment, with options after the url or after asGif() as in
        // the other WithOptions methods.
        if (Util.isOnMainThread()) {

            try {
                if (transformation != null) {

                    // If the listener's callbacks return true, Glide does not set the resource or
                    // the error image on the view itself, as RequestListener defines.
                    Glide.with(fragment)
                            .load(url)
                            .listener(options)
                            .bitmapTransform(transformation)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)//占位图
                            .dontAnimate()
                            .error(errorImage)//加载错误图片
                            .into(imageView);

                } else {
                    //是否是动图
                    if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                        Glide.with(fragment)
                                .load(url)
                                .asGif()
                                .listener(options)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .error(errorImage)
                                .dontAnimate()
                                .into(imageView);
                    } else {
                        Glide.with(fragment)
                                .load(url)
                                .listener(options)
                                .crossFade(500)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .dontAnimate()
                                .error(errorImage)
                                .into(imageView);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {

            try {
                if (transformation != null) {

                    // Off the main thread the request uses the application context, so it is not
                    // cancelled when the fragment goes away, and the listener can still be called
                    // after that.
                    Glide.with(fragment.getActivity().getApplicationContext())
                            .load(url)
                            .listener(options)
                            .bitmapTransform(transformation)
                            .crossFade(500)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(errorImage)//占位图
                            .dontAnimate()
                            .error(errorImage)//加载错误图片
                            .into(imageView);

                } else {
                    //是否是动图
                    if ("gif".equalsIgnoreCase(FileUtils.getFileExtension(url))) {
                        Glide.with(fragment.getActivity().getApplicationContext())
                                .load(url)
                                .asGif()
                                .listener(options)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .error(errorImage)
                                .dontAnimate()
                                .into(imageView);
                    } else {
                        Glide.with(fragment.getActivity().getApplicationContext())
                                .load(url)
                                .listener(options)
                                .crossFade(500)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(errorImage)
                                .dontAnimate()
                                .error(errorImage)
                                .into(imageView);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

    }

    /**
     * 加载本地资源
     *
     * @param context
     * @param resId
     * @param imageView
     */
    public void loadResource(Context context, int resId, ImageView imageView) {
        // resId is boxed with Integer.valueOf so that Glide's load(Integer) treats it as a
        // resource id; asBitmap() decodes it as a still image, so an animated resource shows a
        // single frame.
        try {
            Glide.with(context)
                    .load(Integer.valueOf(resId))
                    .asBitmap()
                    .into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads the source of filePath into Glide's disk cache and shows the cached File through a
     * Uri rather than a decoded Glide bitmap. maxWidthRes and maxHeightRes are dimension resource
     * ids, and -1 for either one leaves the view's size limits alone. Unlike the other load
     * methods, this one has no empty-path check and no try/catch.
     */
    public void loadFileIntoView(final Context context,
                                 String filePath,
                                 final ImageView imageView,
                                 final int maxWidthRes,
                                 final int maxHeightRes) {
        Glide.with(context)
                .load(filePath)
                .downloadOnly((new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                        // The view is made visible only once the file is ready, so a caller can
                        // keep it hidden until then.
                        imageView.setVisibility(View.VISIBLE);
                        Uri uri;
                        // From API 24 the Uri comes from FileProvider with this authority. The
                        // authority must match a provider declared for the app, and that
                        // provider's paths must cover Glide's cache file; otherwise getUriForFile
                        // throws IllegalArgumentException. Older versions use a plain file Uri.
                        if (Build.VERSION.SDK_INT >= 24){
                            uri = FileProvider.getUriForFile(context, "com.dranevex.xzbx.fileProvider", resource);
                        }else {
                            uri = Uri.fromFile(resource);
                        }
                        // setImageURI reads and decodes the file on the UI thread at full size,
                        // because it bypasses Glide's sizing.
                        imageView.setImageURI(uri);
                        if (maxHeightRes == -1 || maxWidthRes == -1) {
                            return;
                        }
                        // The max sizes take effect only when adjustViewBounds is on, which also
                        // keeps the image's aspect ratio. getDimensionPixelOffset truncates each
                        // dimension to whole pixels, e.g. 120.7px becomes 120.
                        imageView.setAdjustViewBounds(true);
                        imageView.setMaxHeight(context.getResources().getDimensionPixelOffset(maxHeightRes));
                        imageView.setMaxWidth(context.getResources().getDimensionPixelOffset(maxWidthRes));
                    }
                }));
    }
}
