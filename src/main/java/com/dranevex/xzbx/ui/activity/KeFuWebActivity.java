/*
 * Customer-service web page built on BaseWebActivity2 with the title bar hidden. The page's script
 * can close the screen through leavePage, and the title-back path finishes it too.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseWebActivity2;
import com.dranevex.xzbx.utils.common.PageTracker;

public class KeFuWebActivity extends BaseWebActivity2 implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_layout).setVisibility(View.GONE);
        // Only the @JavascriptInterface method of this anonymous object can be called from page
        // script, and that call arrives off the main thread.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void leavePage(){
                KeFuWebActivity.this.finish();
            }

        },"crediteasemanager");
    }

    @Override
    protected void onTitleBack() {
        super.onTitleBack();
        finish();
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    @Override
    protected void hideExtraView() {
        // Hides extraView before the base class runs its own hiding.
        extraView.setVisibility(View.GONE);
        super.hideExtraView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
