/*
 * Shows a full-screen image popup. When code is 2 it uses a fixed resource; otherwise it loads
 * from the "path" file when given, else from imageUrl, which topBean's url overrides. Tapping the
 * background or bottom image, or pressing back, closes it with a slide-out animation. Tapping the
 * center image acts on code: 1 hands topBean to ActivityNavigator unless its style is "0", 2 opens
 * LoginNewActivity, and any other value opens a web page for urlPath or else HongBaoActivity.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.utils.common.PageTracker;

public class PackageDialogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView centerImage, bottomImage;
    private String filePath;
    /**
     * Value of the "code" extra; 0 when absent, which takes the web-page or HongBaoActivity branch
     * on a center tap.
     */
    private int type;
    private TopBean topBean;
    private String imageUrl, urlPath;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_dialog);
        PageTracker.initActivity(this);
        onReset();
        type = getIntent().getIntExtra("code", 0);
        filePath = getIntent().getStringExtra("path");
        imageUrl = getIntent().getStringExtra("imageUrl");
        urlPath = getIntent().getStringExtra("urlPath");
        topBean = (TopBean) getIntent().getSerializableExtra("topBean");
        // When a TopBean is passed, its url replaces any "imageUrl" extra.
        if (topBean != null) {
            imageUrl = topBean.getUrlpath();
        }
        if (type == 2) {
            centerImage.setImageResource(R.mipmap.zhuce_bg);
        } else {
            // A non-empty local path takes precedence over the URL; a failed load shows
            // dialog_error.
            if (!TextUtils.isEmpty(filePath)) {
                ImageLoader.getInstance().loadForActivity(this, filePath, centerImage, R.mipmap.dialog_error, null);
            } else {
                ImageLoader.getInstance().loadForActivity(this, imageUrl, centerImage, R.mipmap.dialog_error, null);
            }
        }
    }

    private void onReset() {
        centerImage = (ImageView) findViewById(R.id.package_dialog_center);
        bottomImage = (ImageView) findViewById(R.id.package_dialog_bottom);
        rootView = findViewById(R.id.activity_package_dialog);
        centerImage.setOnClickListener(this);
        bottomImage.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The background and the bottom image both close the popup with the same animation.
            case R.id.activity_package_dialog:
            case R.id.package_dialog_bottom:
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.package_dialog_center:
                if (type == 1) {
                    // Style "0" returns before finish, so the tap is ignored and the popup stays
                    // open.
                    if ("0".equals(topBean.getStyle())) {
                        return;
                    }
                    new ActivityNavigator(this).handleTopBeanClick(topBean);
                    finish();
                } else if (type == 2) {
                    startActivity(new Intent(this, LoginNewActivity.class));
                    finish();
                } else {
                    // A non-empty urlPath opens StaticWebActivity with that url and code 1;
                    // otherwise HongBaoActivity opens.
                    if (!TextUtils.isEmpty(urlPath)) {
                        Intent intent = new Intent(getContext(), StaticWebActivity.class);
                        intent.putExtra("url", urlPath);
                        intent.putExtra("code", 1);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, HongBaoActivity.class));
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts to the key-down event only, closing with the same slide-out animation as a tap.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage(this);
    }

}
