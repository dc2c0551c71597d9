/*
 * WebView with a thin progress bar at its top and a ChromeClient that passes progress, page
 * titles, file chooser requests and fullscreen video on to the host. A download listener opens
 * http and https links: a PDF, judged by file name or MIME type, goes to WebViewHelper, and
 * anything else goes to an external ACTION_VIEW intent. Fullscreen video is put into a black
 * holder on the activity's decor view, with the status bar hidden and landscape requested, and
 * hideCustomView undoes this. The context must be an Activity, because the fullscreen and status
 * bar paths cast it.
 */
package com.dranevex.xzbx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.WebViewHelper;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private TitleListener titleListener;
    private FileChooserCallback fileChooserCallback;
    public View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private FrameLayout fullscreenContainer;
    private Context context;
    private boolean preventParentTouch;

    private String currentUrl;

    public interface FileChooserCallback {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    public interface TitleListener {
        void setTile(String title);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // A full-width bar 5 pixels tall at (0,0); AbsoluteLayout params because WebView places
        // child views by x and y.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.webview_progress_bg));

        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5, 0, 0));
        addView(progressBar);
        setWebChromeClient(new ChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https URLs are handled; any other scheme is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    String fileName = "";
                    // Without Content-Disposition the name comes from the URL; otherwise the first
                    // part containing the exact text fileName is split on "=", so "attachment;
                    // fileName=a.pdf" gives "a.pdf".
                    if (TextUtils.isEmpty(contentDisposition)) {
                        fileName = UrlUtils.getFileName(url);
                    } else {
                        String[] disposition = contentDisposition.split(";");
                        for (int i = 0; i < disposition.length; i++) {
                            if (disposition[i].contains("fileName")) {
                                String[] temp = disposition[i].split("=");
                                if (temp.length > 1) {
                                    fileName = temp[1];
                                }
                                break;
                            }
                        }
                    }
                    // For "a.pdf" the document title passed on is "a".
                    if (fileName.contains(".pdf") || mimetype.contains("pdf")) {
                        WebViewHelper.openDocument(context, fileName.replace(".pdf", ""), url);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            }
        });

    }

    public void removePro() {
        removeView(progressBar);
    }

    public void setOnTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setOpenFileChooserCallBack(FileChooserCallback fileChooserCallBack) {
        this.fileChooserCallback = fileChooserCallBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the event first; the flag changes only the return value and whether
        // parents may intercept.
        boolean result = super.onTouchEvent(event);
        if (preventParentTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // While moving, parents such as a pager are kept from taking the gesture; on
                    // up or cancel this is released and the flag cleared, so it lasts one gesture.
                    requestDisallowInterceptTouchEvent(true);
                    result = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    preventParentTouch = false;
                    break;
            }
        }
        return result;
    }

    /**
     * 通知父组件取消触摸
     */
    public void preventParentTouchEvent() {
        // Affects only the current gesture, because onTouchEvent clears it on up or cancel.
        preventParentTouch = true;
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with the FLAG_FULLSCREEN mask: 0 clears the flag and shows the status bar, the
        // flag itself hides it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) context).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 视频全屏参数 */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the bar; any lower value shows it again, so the next load after a finished
            // one brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles containing a slash, such as a bare URL, are not passed to the listener.
            if (titleListener != null && title != null)
                if (!title.contains("/")) {
                    titleListener.setTile(title);
                }
        }

        /**
         * These overloads are not overrides; all three signatures end here, with "" as the accept
         * type when none is given.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (fileChooserCallback != null) {
                fileChooserCallback.openFileChooserCallBack(uploadMsg, acceptType);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (fileChooserCallback != null) {
                fileChooserCallback.showFileChooserCallBack(filePathCallback);
            }
            // Returning true tells WebView the app owns filePathCallback, so the host's callback
            // is expected to call it with a result.
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {//视频加载时的loading
            FrameLayout frameLayout = new FrameLayout((Activity) context);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            FrameLayout decor;
            ((Activity) context).getWindow().getDecorView();
            // The decor view is cast to FrameLayout so the fullscreen holder can be added over the
            // whole window.
            decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder((Activity) context);
            fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
            decor.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
            // A non-null customView marks fullscreen as active; both the guard above and
            // hideCustomView rely on it.
            customView = view;
            setStatusBarVisibility(false);
            customViewCallback = callback;

            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {

            // hideCustomView returns early when not in fullscreen, but portrait is requested
            // either way.
            hideCustomView();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    public void hideCustomView() {

        // Nothing to undo when no fullscreen view is showing, which also makes repeated calls
        // harmless.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells WebView fullscreen has ended, using the callback stored in onShowCustomView.
        customViewCallback.onCustomViewHidden();
        setVisibility(View.VISIBLE);

    }

    /**
     * Black fullscreen container that consumes every touch, so touches never reach the views
     * beneath the video.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

}
