/*
 * Shows the image at the "picUrl" extra full screen, with an optional "title". The loading dialog
 * is shown before ImageLoader starts the request. PictureLoadListener closes that dialog when the
 * image is ready, or shows a toast and closes the screen when loading fails. Tapping the image or
 * its container, or pressing Back, closes the screen with the push_bottom_out animation.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;

public class TuiGuangPictrueViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView pictureIv;
    private String picUrl;
    private String title;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictrue_tuiguang_view);
        PageTracker.track(this);
        picUrl = getIntent().getStringExtra("picUrl");
        title = getIntent().getStringExtra("title");
        onReset();
        // The dialog must be opened before the load begins, because both listener callbacks
        // dismiss it.
        customDialog.showDialog();
        ImageLoader.getInstance().loadForActivityWithOptions(this, picUrl, pictureIv, R.mipmap.default_error, null, new PictureLoadListener());
    }

    private void onReset() {
        pictureIv = (ImageView) findViewById(R.id.pictrue_view_iv);
        titleTv = (TextView) findViewById(R.id.pictrue_view_tv);
        // If the title is missing or empty, the layout's own text stays in place.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        findViewById(R.id.pictrue_view_ll).setOnClickListener(this);
        pictureIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pictrue_view_iv://返回
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
            case R.id.pictrue_view_ll: //返回
                finish();
                overridePendingTransition(R.anim.push_bottom_out, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down part of Back is handled; returning true consumes it, so the default
        // back handling does not finish the screen a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the raw Glide 3 RequestListener interface. Returning false from both callbacks lets
     * Glide carry on with its normal handling of the target.
     */
    class PictureLoadListener implements RequestListener {
        @Override
        public boolean onException(Exception e, Object object, Target target, boolean isFirstResource) {
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(getApplicationContext(), "资源加载异常", 0).show();
            customDialog.dismissDialog();
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            customDialog.dismissDialog();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }
}
