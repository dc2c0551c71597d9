/*
 * Shows a document page in a BaseWebActivity with the title-bar back and exit buttons visible, the
 * right-hand title text hidden, and the title taken from the "title" extra. It tunes the WebView
 * for pinch zoom and fit-to-width layout and closes itself whenever onReset runs.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseWebActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class PdfWebActivity extends BaseWebActivity implements View.OnClickListener{

    private TextView titleText;
    private TextView titleRightText;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        titleRightText = (TextView)findViewById(R.id.title_right_text);
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.GONE);
        findViewById(R.id.title_exit).setVisibility(View.VISIBLE);
        titleText = ((TextView) findViewById(R.id.title_text));
        // A missing "title" extra gives null, which leaves the title text empty.
        titleText.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onReset() {
        // The base reset runs first, then the screen finishes instead of staying open.
        super.onReset();
        finish();
    }

    @Override
    public void resetUI() {
        super.resetUI();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void setNativTile(String title) {
        super.setNativTile(title);
    }

    @Override
    protected void configureWebView() {
        // The loading indicator is hidden before the base configuration runs, so it never shows
        // over the document.
        loadingView.setVisibility(View.GONE);
        super.configureWebView();
        //支持缩放，默认为true。
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件。 若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件

        // Together with overview mode below, a wide viewport opens the page zoomed out to the
        // width of its content, so the full width is visible at first.
        webView.getSettings().setUseWideViewPort(true);
        //适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应缩放
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each return of this screen to the foreground to PageTracker.
        PageTracker.trackResume((Context) this);
    }
}
