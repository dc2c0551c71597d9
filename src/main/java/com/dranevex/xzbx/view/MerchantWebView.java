/*
 * WebView that runs the same setup from both constructors: JavaScript and DOM storage on, the
 * default cache mode, no scroll bars, and a WebViewClient that loads every followed link in this
 * same view.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the company and comparison pages inside a product screen. It sets itself up: script
 * and DOM storage on, links open inside it, and no scroll bars of its own since the page scrolls.
 */
public class MerchantWebView extends WebView {

    public MerchantWebView(Context context) {
        super(context);
        setup();
    }

    public MerchantWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps every link, whatever its address, inside
                // this view instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
