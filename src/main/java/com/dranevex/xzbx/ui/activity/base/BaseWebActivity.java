/*
 * onCreate runs a fixed order: initViews finds the views, prepareUrl sets baseurl,
 * configureWebView installs the page callbacks, and myWebLoad loads baseurl. Subclasses may
 * override any step, but baseurl must be final before myWebLoad. The WebViewClient ties page
 * events to the hooks: every page start calls resetUI, and every finish hides loadingView and
 * calls onPageDone. The back button and the system back key both go through goBack.
 * showPhotoPicker starts the image pick, and onActivityResult copies and compresses the image,
 * then passes it to the page function named by photoCallback.
 */
package com.dranevex.xzbx.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.net.url.CookieSyncUtil;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.WebViewHelper;
import com.dranevex.xzbx.view.ProgressWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页页面的基类：标题栏（返回、关闭、右上角分享）、加载 intent 的 "url"、页面内选图回传给 H5。
 * 子类通过 onReset、onShareClicked、onPageDone、finishWithResult 等钩子定制行为。
 */
public class BaseWebActivity extends BaseActivity<Boolean> implements View.OnClickListener {
    /**
     * H5 选图的请求码
     */
    static final int REQUEST_PHOTO = 0x5101;

    /**
     * 设置后，网页能后退时返回键交给它处理
     */
    public interface OnBackListener {
        void onback();
    }

    protected ProgressWebView webView;
    /**
     * 标题栏上方与状态栏等高的占位
     */
    protected View topView;
    /**
     * 页面加载中的提示，页面加载完隐藏
     */
    protected View loadingView;
    /**
     * 要打开的链接，prepareUrl 时从 intent 的 "url" 取得，子类可再加参数
     */
    protected String baseurl;
    /**
     * 选图完成后回调的 H5 方法名，图片以 base64 传入
     */
    protected String photoCallback;
    private OnBackListener onBackListener;
    /**
     * false by default, so back moves through web history unless setWeiDian(true) is called.
     */
    private boolean weiDian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        // initViews must run before configureWebView and myWebLoad, which both use webView;
        // prepareUrl must run before myWebLoad, which reads baseurl.
        initViews();
        prepareUrl();
        configureWebView();
        myWebLoad(webView, baseurl);
    }

    protected void initViews() {
        topView = findViewById(R.id.base_web_top);
        PageTracker.adaptTopView(topView);
        loadingView = findViewById(R.id.base_web_loading);
        webView = (ProgressWebView) findViewById(R.id.base_web_view);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_exit).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
    }

    protected void prepareUrl() {
        // A missing extra leaves baseurl null, and myWebLoad then loads nothing.
        baseurl = getIntent().getStringExtra("url");
    }

    /**
     * 通用设置之后接管页面加载事件：开始加载时 resetUI，加载完隐藏 loadingView 并调 onPageDone；
     * 网页标题交给 setNativTile。
     */
    protected void configureWebView() {
        WebViewHelper.setupWebView(this, webView);
        // A WebView keeps one client, so setting it after setupWebView makes this one the client
        // in effect.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself rather than handing it
                // elsewhere.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs for every page start, including redirects and links inside the site,
                // so resetUI may run many times per screen.
                resetUI();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once for a page, so onPageDone must tolerate
                // repeats.
                loadingView.setVisibility(View.GONE);
                onPageDone();
            }
        });
        webView.setOnTitleListener(new ProgressWebView.TitleListener() {
            @Override
            public void setTile(String title) {
                setNativTile(title);
            }
        });
    }

    /**
     * 同步登录 cookie 后带上公共请求头加载
     */
    protected void myWebLoad(WebView view, String url) {
        // With an empty url nothing loads and loadingView stays visible, because only
        // onPageFinished hides it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cookies are synced before loadUrl so the very first request carries them.
        CookieSyncUtil.syncCookies(this, url);
        view.loadUrl(url, CookieSyncUtil.buildHeaders(this, url));
    }

    public void setOnBackistener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    /**
     * 车险微店页面：返回键直接关闭页面，不在网页历史里后退
     */
    public void setWeiDian(boolean weiDian) {
        this.weiDian = weiDian;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            goBack();
        } else if (v.getId() == R.id.title_exit) {
            onReset();
        } else if (v.getId() == R.id.title_right_text) {
            onShareClicked();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 网页能后退时后退（设了 OnBackListener 时交给它），否则 finishWithResult 后关闭页面
     */
    private void goBack() {
        // Example: with weiDian false and web history present, back steps back inside the page.
        // With weiDian true it goes straight to the closing path, even with history.
        if (!weiDian && webView.canGoBack()) {
            if (onBackListener != null) {
                // The listener replaces webView.goBack completely, so it has to navigate on its
                // own.
                onBackListener.onback();
            } else {
                webView.goBack();
            }
            return;
        }
        finishWithResult();
        // finishWithResult may already have finished the activity; the check avoids a second
        // finish.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 关闭按钮
     */
    protected void onReset() {
        // The close button skips finishWithResult, so a subclass's result is not set on this path.
        finish();
    }

    /**
     * 分享按钮：先让子类补齐分享内容
     */
    protected void onShareClicked() {
        // prepareShareInfo runs before fillShareInfo; both are empty here.
        prepareShareInfo();
        fillShareInfo();
    }

    protected void prepareShareInfo() {
    }

    protected void fillShareInfo() {
    }

    /**
     * 页面开始加载新链接时恢复标题栏
     */
    public void resetUI() {
    }

    /**
     * 收到网页标题
     */
    public void setNativTile(String title) {
    }

    protected void onPageDone() {
    }

    /**
     * 没有可后退的网页、页面即将关闭时调用，子类在此设置返回结果
     */
    protected void finishWithResult() {
    }

    /**
     * 用系统选图选一张图，结果在 onActivityResult 里压缩后回传给 photoCallback
     */
    protected void showPhotoPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is used only when every condition holds. If photoCallback is empty the chosen
        // image is dropped silently, as is a cancelled pick.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null && !TextUtils.isEmpty(photoCallback)) {
            try {
                // One fixed file name in the cache directory, so each pick overwrites the previous
                // copy.
                File picked = new File(getCacheDir(), "web_photo");
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(picked);
                // The content URI is copied in 8 KB chunks into a real file, because compressImage
                // takes a path.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                String path = BitmapUtils.compressImage(picked.getPath());
                // A null path from compressImage means the page gets no callback.
                if (path != null) {
                    // Example: photoCallback "setImg" runs javascript:setImg('<encoded image>') in
                    // the page.
                    webView.loadUrl("javascript:" + photoCallback + "('" + BitmapUtils.encodeFile(path) + "')");
                }
            } catch (IOException e) {
                // An IO failure is only printed; the page receives no callback.
                e.printStackTrace();
            }
        }
    }
}
