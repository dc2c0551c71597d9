/*
 * Shows one web page. onCreate wires the layout and installs a WebViewClient whose page-finished
 * callback leads to onPageReady and then hideExtraView. It then loads the intent URL with synced
 * cookies and built headers. Both the title back button and the system back key go through
 * onTitleBack, so going back walks the web history before the screen closes. Subclasses may
 * override onPageReady or onTitleBack; an onPageReady override that skips super leaves the overlay
 * showing.
 */
package com.dranevex.xzbx.ui.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.net.url.CookieSyncUtil;
import com.dranevex.xzbx.utils.common.WebViewHelper;
import com.dranevex.xzbx.view.ProgressWebView;

/**
 * 简单网页页面：标题栏只有返回，页面加载完之前 extraView 盖在网页上。打开 intent 的 "url"。
 */
public class BaseWebActivity2 extends BaseActivity implements View.OnClickListener {
    protected ProgressWebView webView;
    /**
     * 加载中的遮罩，页面加载完由 hideExtraView 隐藏
     */
    protected View extraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web2);
        extraView = findViewById(R.id.base_web2_extra);
        webView = (ProgressWebView) findViewById(R.id.base_web2_view);
        findViewById(R.id.title_back).setOnClickListener(this);
        WebViewHelper.setupWebView(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageReady();
            }
        });
        String url = getIntent().getStringExtra("url");
        // With a missing or empty url nothing loads, onPageFinished never fires and the overlay
        // stays up.
        if (!TextUtils.isEmpty(url)) {
            CookieSyncUtil.syncCookies(this, url);
            webView.loadUrl(url, CookieSyncUtil.buildHeaders(this, url));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            onTitleBack();
        }
    }

    @Override
    public void onBackPressed() {
        onTitleBack();
    }

    /**
     * 网页能后退时后退，否则关闭页面
     */
    protected void onTitleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 页面加载完
     */
    public void onPageReady() {
        hideExtraView();
    }

    protected void hideExtraView() {
        extraView.setVisibility(View.GONE);
    }
}
