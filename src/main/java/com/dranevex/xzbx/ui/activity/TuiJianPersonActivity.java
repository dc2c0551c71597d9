/*
 * Offers the user's registration link, read from the stored login info, for sharing: it can be
 * copied to the clipboard or passed to ShareHelper for four share targets. The link is also shown
 * as a QR code. The QR bitmap is built on a background thread with the launcher icon, kept in
 * qrBitmap, and handed to the main thread through a Handler message with what 0, which puts it
 * into the ImageView.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.QrCodeUtils;
import com.dranevex.xzbx.utils.common.ShareHelper;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class TuiJianPersonActivity extends BaseActivity implements View.OnClickListener {

    private ImageView qrImageView;
    /**
     * Written by the worker thread and read in the handler; the message is sent only after the
     * assignment.
     */
    private Bitmap qrBitmap;

    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tuijianperson);
        super.onCreate(savedInstanceState);
        onReset();

        shareHelper = new ShareHelper(TuiJianPersonActivity.this);
        // 400 is used for both the width and the height of the generated code.
        generateQrCode(UserInfoPrefs.getInstance(TuiJianPersonActivity.this).getLoginInfo().getRegisterUrl(), 400);
    }

    private void onReset() {
        // Binds the image view that the handler later fills, and routes every tappable row to
        // onClick.
        qrImageView = (ImageView) findViewById(R.id.tuijian_person_Iv);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("推荐注册");
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.tuijian_person_lianjieLy).setOnClickListener(this);
        findViewById(R.id.tuijian_person_haoyouLy).setOnClickListener(this);
        findViewById(R.id.tuijian_person_quanLy).setOnClickListener(this);
        findViewById(R.id.tuijian_person_qqLy).setOnClickListener(this);
        findViewById(R.id.tuijian_person_qzonLy).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tuijian_person_lianjieLy:
                // Copies the raw registration URL so the user can paste it elsewhere.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(UserInfoPrefs.getInstance(TuiJianPersonActivity.this).getLoginInfo().getRegisterUrl());
                ToastUtils.show(this, "复制成功，可以发给朋友们了。");
                break;
            case R.id.tuijian_person_haoyouLy:
                if (null != shareHelper) {
                    // All four share targets pass the same URL, title, icon resource and
                    // description, and differ only in the ShareHelper method called.
                    shareHelper.shareWeixinLinkWithResId(UserInfoPrefs.getInstance(this).getLoginInfo().getRegisterUrl(), "保险代理人灵魂拷问！99%的老师都中了！", R.mipmap.tuijian_share_icon, "没吓你！再晚你的客户都被别人抢走啦！！！", "", "");
                }
                break;
            case R.id.tuijian_person_quanLy:
                if (null != shareHelper) {
                    shareHelper.shareMomentsLinkWithResId(UserInfoPrefs.getInstance(this).getLoginInfo().getRegisterUrl(), "保险代理人灵魂拷问！99%的老师都中了！", R.mipmap.tuijian_share_icon, "没吓你！再晚你的客户都被别人抢走啦！！！", "", "");
                }
                break;
            case R.id.tuijian_person_qqLy:
                if (null != shareHelper) {
                    shareHelper.shareQqLinkWithResId(UserInfoPrefs.getInstance(this).getLoginInfo().getRegisterUrl(), "保险代理人灵魂拷问！99%的老师都中了！", R.mipmap.tuijian_share_icon, "没吓你！再晚你的客户都被别人抢走啦！！！", "", "");
                }
                break;
            case R.id.tuijian_person_qzonLy:
                if (null != shareHelper) {
                    shareHelper.shareQzoneLinkWithResId(UserInfoPrefs.getInstance(this).getLoginInfo().getRegisterUrl(), "保险代理人灵魂拷问！99%的老师都中了！", R.mipmap.tuijian_share_icon, "没吓你！再晚你的客户都被别人抢走啦！！！", "", "");
                }
                break;
        }
    }

    private void generateQrCode(final String codestr, final int size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because building the code and decoding the icon bitmap
                // can be slow.
                qrBitmap = QrCodeUtils.createQrCode(TuiJianPersonActivity.this, codestr, "", "", size, size, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                // No message is sent when creation returns null, so the image view keeps whatever
                // the layout gives it.
                if (qrBitmap != null) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);

                }
            }
        }).start();
    }

    /**
     * A Handler made without a Looper binds to the thread that creates it, here the main thread
     * during activity construction, so handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (qrBitmap != null) {
                    qrImageView.setImageBitmap(qrBitmap);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page view each time the screen resumes.
        PageTracker.track((Context) this);
    }
}
