/*
 * Shows a swipeable pager of campaign posters built from a list passed in the launching intent,
 * with buttons to go back, save the displayed poster as an image, or share it. onCreate reads the
 * extras, onReset binds the views and click handlers, and then the adapter is attached at the
 * requested page. When a QR url is supplied, loadQrCode builds the QR bitmap on a background
 * thread and re-attaches the adapter on the UI thread so the pages show it. Save and share both
 * need storage permission and render adapter.getNoCircleView() into a file, while share also
 * requires a logged-in user.
 */
package com.dranevex.xzbx.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.PosterPagerAdapter2;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.QrCodeUtils;
import com.dranevex.xzbx.view.ViewPagerFixed;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PosterOfCampaignActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TextView titleText;
    private ImageView backButton;
    private TextView saveButton;
    private TextView shareButton;
    private PosterPagerAdapter2 adapter;
    /**
     * Initial page index from the "position" extra (default 0). onPageSelected's parameter shadows
     * it, so it keeps the starting index, and loadQrCode returns the pager to that index.
     */
    private int position;
    /**
     * Comes from the "bean" extra and is indexed by pager page, so it must hold an entry at
     * position or onReset's title lookup throws.
     */
    private ArrayList<ShareListBean> shareBeans;
    private ViewPagerFixed viewPager;
    /**
     * Used only for the login request; onActivityResult passes every result to the share SDK
     * without checking this code.
     */
    private int requestCode = 100;
    private LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        position = getIntent().getIntExtra("position", 0);
        shareBeans = (ArrayList<ShareListBean>) getIntent().getSerializableExtra("bean");
        // Must run before the adapter is built, because it assigns viewPager, which is passed to
        // the adapter and configured on the next lines.
        onReset();
        String phone = getIntent().getStringExtra("userName");
        String userData = getIntent().getStringExtra("userData");

        adapter = new PosterPagerAdapter2(this, shareBeans, viewPager, position, phone, userData);
        viewPager.setPageMargin(80);
        // Keeps up to 10 pages on each side of the current one alive instead of the default single
        // neighbour.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, since the pager has no pages to select before an adapter is
        // set.
        viewPager.setCurrentItem(position);
        // true reverses the drawing order; the alpha transformer wraps the scale transformer so
        // pages both fade and shrink away from the centre.
        viewPager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer()));
        String qrCodeUrl = getIntent().getStringExtra("qrUrl");
        // With no QR url the posters are shown without a QR bitmap; otherwise a 250-pixel square
        // code is generated.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            loadQrCode(qrCodeUrl, 250);
        }
    }

    /**
     * Hides the check layout, shows the share text view, binds the views and sets the title of the
     * starting poster.
     */
    private void onReset() {
        findViewById(R.id.poster_check_ly).setVisibility(View.GONE);
        findViewById(R.id.poster_shareTv).setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        viewPager = (ViewPagerFixed) findViewById(R.id.poster_viewpager);
        viewPager.setOnPageChangeListener(this);
        saveButton = (TextView) findViewById(R.id.save_poster);
        shareButton = (TextView) findViewById(R.id.share_poster);
        shareButton.setText("分享证书");
        titleText.setText(shareBeans.get(position).getTitle());
        setupClickListeners(backButton);
        setupClickListeners(saveButton);
        setupClickListeners(shareButton);
    }

    /**
     * All three buttons share one handler that switches on the view id. throttleFirst lets a click
     * through and then drops clicks for 2 seconds, so taps at 0 s, 1 s and 2.5 s trigger the
     * action for the first and third only.
     */
    private void setupClickListeners(final View view) {
        RxView.clicks(view)
                .throttleFirst(2l, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:
                                PosterOfCampaignActivity.this.finish();
                                break;

                            case R.id.share_poster:
                                // An empty user code or a set flag sends the user to the login
                                // screen first; sharing only proceeds on a later tap.
                                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(PosterOfCampaignActivity.this).getUserCode())
                                        || UserInfoPrefs.getInstance(PosterOfCampaignActivity.this).isFlagSet()) {
                                    Intent intent = new Intent(PosterOfCampaignActivity.this, LoginNewActivity.class);
                                    intent.putExtra("code", 1);
                                    startActivityForResult(intent, requestCode);
                                } else {
                                    AndPermission.with(PosterOfCampaignActivity.this)
                                            .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                            .callback(new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                                    // The page is read when permission is granted, so
                                                    // the shared text matches whichever poster is on
                                                    // screen at that moment.
                                                    int currentItem = viewPager.getCurrentItem();
                                                    final ShareListBean mShareListBean = shareBeans.get(currentItem);
                                                    try {
                                                        customDialog.showLoading();
                                                        // The rendered view comes from the adapter; an empty
                                                        // path from saveBitmap counts as failure.
                                                        Bitmap bitmap = BitmapUtils.fromView(adapter.getNoCircleView());
                                                        String path = BitmapUtils.saveBitmap(PosterOfCampaignActivity.this, bitmap);
                                                        // The loading dialog is hidden before branching, and
                                                        // the catch block hides it too, so an exception from
                                                        // rendering or saving does not leave it on screen.
                                                        customDialog.hideLoading();
                                                        if (!TextUtils.isEmpty(path)) {
                                                            Intent shareIntent = new Intent(PosterOfCampaignActivity.this, ShareActivity.class);
                                                            // The "url" extra carries a fixed label rather than
                                                            // a link; the saved file is handed over through the
                                                            // "path" extra.
                                                            shareIntent.putExtra("url", "海报");
                                                            shareIntent.putExtra("title", mShareListBean.getTitle());
                                                            shareIntent.putExtra("content", mShareListBean.getTitleContent());
                                                            shareIntent.putExtra("imgUrl", mShareListBean.getBanner());
                                                            shareIntent.putExtra("shareBusiCode", mShareListBean.getSeqId());
                                                            shareIntent.putExtra("optModule", "poster");
                                                            shareIntent.putExtra("type", 1);
                                                            shareIntent.putExtra("path", path);
                                                            startActivity(shareIntent);
                                                        } else {
                                                            ToastUtils.show(PosterOfCampaignActivity.this, "分享失败");
                                                        }
                                                    } catch (Exception e) {
                                                        customDialog.hideLoading();
                                                        ToastUtils.show(PosterOfCampaignActivity.this, "分享失败");
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                                    // Denied permission only shows a dialog directing
                                                    // the user to the app's permission settings; nothing
                                                    // is saved or shared.
                                                    showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                                                }
                                            })
                                            .start();
                                }

                                break;
                            case R.id.save_poster:
                                // Saving renders and stores the image the same way as sharing but
                                // skips the login check and only reports the outcome in a toast.
                                AndPermission.with(PosterOfCampaignActivity.this)
                                        .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                        .callback(new PermissionListener() {
                                            @Override
                                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                                try {
                                                    customDialog.showLoading();
                                                    Bitmap bitmap = BitmapUtils.fromView(adapter.getNoCircleView());
                                                    String path = BitmapUtils.saveBitmap(PosterOfCampaignActivity.this, bitmap);
                                                    customDialog.hideLoading();
                                                    if (!TextUtils.isEmpty(path)) {
                                                        ToastUtils.show(PosterOfCampaignActivity.this, "保存成功");
                                                    } else
                                                        ToastUtils.show(PosterOfCampaignActivity.this, "保存失败");
                                                } catch (Exception e) {
                                                    customDialog.hideLoading();
                                                    ToastUtils.show(PosterOfCampaignActivity.this, "保存失败");
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                                showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                                            }
                                        })
                                        .start();
                                break;
                        }
                    }
                });
    }

    /**
     * Runs the lookup and QR generation on a new thread; WIDTH sets both the width and the height
     * of the code.
     */
    private void loadQrCode(final String qrCodeUrl, final int WIDTH) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String customerCode = CustomerPrefs.getInstance(PosterOfCampaignActivity.this).getCustomerCode();
                // Adds the stored customer code to the url as a "customerCode" query parameter
                // before encoding.
                final String qrUrl = UrlUtils.appendParam(qrCodeUrl, "customerCode", customerCode);
                // The current page is read from the background thread when it runs, not when
                // loadQrCode is called.
                final String seqID = shareBeans.get(viewPager.getCurrentItem()).getSeqId();
                // QR code with the app icon, tagged with the current poster's sequence id
                final Bitmap bitmap = QrCodeUtils.createQrCode(PosterOfCampaignActivity.this, qrUrl, "poster", seqID,
                        WIDTH, WIDTH, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

                // A null bitmap leaves the pager as it was, with no QR shown.
                if (bitmap != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setQrBitmap(bitmap);
                            // Setting the adapter again makes the pager rebuild its pages so they
                            // pick up the new bitmap; that also resets the page, so the starting
                            // index is selected again.
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(position);
                        }
                    });
            }
        }).start();


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the title in step with the swiped page; the parameter here is the new page, not
        // the field.
        ShareListBean bean = shareBeans.get(position);

        titleText.setText(bean.getTitle());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the login screen's, to the share SDK so its share
        // callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so details changed while the activity was paused, such as after
        // returning from login, are picked up.
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        PageTracker.track((Context) this);
    }
}
