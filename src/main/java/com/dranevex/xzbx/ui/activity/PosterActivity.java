/*
 * Poster editing screen: it receives a list of posters in the launching intent, shows them in a
 * swipeable pager and lets the user add a personal card, a product QR code or a registration QR
 * code to the current poster, pick a text color, and then save or share an image of that poster.
 * Click handlers run through bindClicks, which dispatches by view id to the toggle methods or to
 * the save and share flows. Those flows work on the adapter's current page view and on state
 * shared across them: the checkboxes, the text color, the cached product list and the login info.
 * QR bitmaps are built on a worker thread in loadQrCode and applied back on the UI thread. When
 * the intent's "code" is 1, the option panel is hidden and a QR URL from the intent is rendered
 * once at start-up.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.QueryProductListBean;
import com.dranevex.xzbx.bean.QueryProductListBeanResponse;
import com.dranevex.xzbx.bean.QueryProductListDataBean;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.net.api.ProductGroupByCompanyRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.PosterPagerAdapter;
import com.dranevex.xzbx.ui.uitools.InsurancePickerDialog;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.QrCodeUtils;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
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

public class PosterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ImageView titleBack;
    private TextView titleText;

    private ViewPagerFixed viewPager;
    private CheckBox meCardCheck, comCheck, registerCheck;

    private TextView saveButton;
    private TextView shareButton;
    private TextView comNameText;
    private PosterPagerAdapter adapter;
    /**
     * Mode flag from the intent: 1 means the product name and URL come from the intent, and the
     * product chooser is never shown; any other value makes the user pick a product from the
     * server list.
     */
    private int type;
    /**
     * Mode flag from the intent: 1 hides the option panel, shows the share text instead and
     * preloads a QR from "qrUrl"; loadQrCode also branches on it to decide how the bitmap reaches
     * the pager.
     */
    private int code;
    private LoginInfo loginInfo;
    private RadioGroup colorGroup;
    /**
     * Starting page from the intent. loadQrCode in mode 1 also uses it to return to this page
     * after reattaching the adapter, even if the user has since swiped.
     */
    private int position;

    /**
     * Request code for the login screen opened from the share button; the three toggle methods
     * open login with request code 10 instead.
     */
    private int requestCode=100;
    /**
     * Set to false after the first QR toggle so the "product and registration QR cannot both be
     * added" toast shows only once per activity instance.
     */
    private boolean tipShown = true;
    /**
     * Starts as white and changes only through the color radio group; other code reads it through
     * getTextColor.
     */
    private int textColor=Color.WHITE;
    private String productUrl, productName;
    /**
     * Product list cached after the first successful loadProducts call. While it is null or empty,
     * any request to choose a product triggers a network load instead of the dialog.
     */
    private ArrayList<QueryProductListBean> productBeans;

    private ArrayList<ShareListBean> shareBeans; //各个海报的内容
    /**
     * Clickable rows that wrap the three checkboxes. Taps land on these rows, and the toggle
     * methods set the checkbox states themselves.
     */
    private View checkLayout,comLayout,registerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        // Read here and read again in onResume, so a login done in another screen updates the
        // registration QR URL.
        loginInfo= UserInfoPrefs.getInstance(this).getLoginInfo();
        position = getIntent().getIntExtra("position",0);
        code = getIntent().getIntExtra("code",0);
        type = getIntent().getIntExtra("type",0);
        productUrl = getIntent().getStringExtra("productUrl");
        productName = getIntent().getStringExtra("productName");
        // initViews reads shareBeans.get(position) for the title, so this list must be non-null
        // and position must be a valid index, or the screen fails during creation.
        shareBeans = (ArrayList<ShareListBean>) getIntent().getSerializableExtra("bean");
        // initViews runs before the adapter exists. This is acceptable because the listeners it
        // registers touch the adapter only when the user acts later.
        initViews();
        initData();
        adapter = new PosterPagerAdapter(this,shareBeans,viewPager,position,code);
        viewPager.setPageMargin(80);
        // Keeps up to 10 pages on each side of the current page alive, so per-page card views are
        // not rebuilt as the user swipes through a typical list.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        // Swipe animation that scales pages and fades their alpha.
        viewPager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer()));

        // In mode 1 the QR is generated right away at 250 by 250 pixels; an empty or missing
        // "qrUrl" leaves the poster without a QR.
        if (code == 1) {
            String url = getIntent().getStringExtra("qrUrl");
            if (!TextUtils.isEmpty(url)) {
                loadQrCode(url, 250);
            }
        }
    }

    private void initData() {
    }

    private void initViews() {
        // In mode 1 the checkbox panel is hidden, so none of the three toggles can be reached.
        if (code == 1) {
            findViewById(R.id.poster_check_ly).setVisibility(View.GONE);
            findViewById(R.id.poster_shareTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.poster_check_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.poster_shareTv).setVisibility(View.GONE);
        }
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        viewPager = (ViewPagerFixed)findViewById(R.id.poster_viewpager);
        // Routes page changes to onPageSelected, which restores each page's saved checkbox states.
        viewPager.setOnPageChangeListener(this);
        meCardCheck = (CheckBox) findViewById(R.id.poster_check);
        registerCheck = (CheckBox) findViewById(R.id.qr_code_zhuce);
        comCheck = (CheckBox) findViewById(R.id.qr_code_commidity);
        // Both QR checkboxes start cleared; the personal card checkbox keeps whatever state the
        // layout gives it.
        comCheck.setChecked(false);
        registerCheck.setChecked(false);

        saveButton = (TextView) findViewById(R.id.save_poster);
        shareButton = (TextView) findViewById(R.id.share_poster);
        comNameText = (TextView) findViewById(R.id.poster_com_name);
        checkLayout = findViewById(R.id.poster_check_ll);
        comLayout = findViewById(R.id.poster_com_ll);
        registerLayout = findViewById(R.id.poster_zhuce_ll);
        titleText.setText(shareBeans.get(position).getTitle());

        // Each clickable view is wired through the same throttled dispatcher. A view missing from
        // this list gets no click handling.
        bindClicks(titleBack);
        bindClicks(saveButton);
        bindClicks(shareButton);
        bindClicks(comNameText);
        bindClicks(checkLayout);
        bindClicks(comLayout);
        bindClicks(registerLayout);

        colorGroup = (RadioGroup) findViewById(R.id.poster_radio_group_text_color);
        // Updates textColor from the chosen button id. Unknown ids leave the previous color in
        // place.
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.poster_radio_button_white:

                        textColor = Color.WHITE;
                        break;
                    case R.id.poster_radio_button_yellow:

                        textColor = Color.YELLOW;

                        break;
                    case R.id.poster_radio_button_blue:

                        textColor = Color.BLUE;

                        break;
                    case R.id.poster_radio_button_red:

                        textColor = Color.RED;

                        break;
                    case R.id.poster_radio_button_black:

                        textColor = Color.BLACK;

                        break;
                    default:
                        break;
                }
                // The card is redrawn with the new color only when it is shown. Otherwise the
                // color applies the next time the card is bound.
                if (meCardCheck.isChecked()) {
                    adapter.bindMeCard(adapter.getNoCircleView(), viewPager.getCurrentItem());
                }
            }
        });

    }

    // Text color picked in the radio group for the poster card
    public int getTextColor() {
        // Defaults to white until another radio button is chosen.
        return textColor;
    }

    /**
     * Wraps the view's clicks in an RxBinding stream and dispatches on the view id. throttleFirst
     * passes the first tap and drops any others within the next 2 seconds. For example, taps at 0
     * s, 1.5 s and 2.1 s produce actions at 0 s and 2.1 s, which keeps double taps from saving or
     * sharing twice.
     */
    private void bindClicks(View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:

                                finish();
                                break;
                            case R.id.share_poster:

                                // Sharing needs a logged-in user. An empty user code or the flag
                                // being set opens the login screen with request code 100, and the
                                // share is abandoned rather than resumed after login.
                                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(PosterActivity.this).getUserCode())
                                    || UserInfoPrefs.getInstance(PosterActivity.this).isFlagSet()) {
                                    Intent intent = new Intent(PosterActivity.this, LoginNewActivity.class);
                                    intent.putExtra("code", 1);
                                    startActivityForResult(intent, requestCode);
                                    return;
                                }

                                // Saving the poster image needs external storage write permission.
                                // A denial shows a dialog telling the user where to enable it in
                                // settings.
                                AndPermission.with(PosterActivity.this)
                                        .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                                        .callback(new PermissionListener() {
                                            @Override
                                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                // The poster is read when permission is granted, so
                                                // it matches the page visible at that moment rather
                                                // than at tap time.
                                                ShareListBean shareBean = shareBeans.get(viewPager.getCurrentItem());
                                                customDialog.showLoading();
                                                try {
                                                    // Captures the adapter's current page view as a
                                                    // bitmap. The bitmap is recycled right after saving
                                                    // because only the file path is passed to
                                                    // ShareActivity.
                                                    Bitmap bitmap = BitmapUtils.viewToBitmap(adapter.getNoCircleView());
                                                    String path = BitmapUtils.saveBitmap(PosterActivity.this, bitmap);
                                                    bitmap.recycle();
                                                    customDialog.dismissLoading();
                                                    // An empty path from saveBitmap counts as failure
                                                    // and gets the same toast as an exception.
                                                    if (!TextUtils.isEmpty(path)) {
                                                        Intent share = new Intent(PosterActivity.this, ShareActivity.class);
                                                        // Type 1 and the "path" extra give ShareActivity the
                                                        // saved image file; the title, content and banner
                                                        // come from the current poster.
                                                        share.putExtra("url", "海报");
                                                        share.putExtra("title", shareBean.getTitle());
                                                        share.putExtra("content", shareBean.getTitleContent());
                                                        share.putExtra("imgUrl", shareBean.getBanner());
                                                        share.putExtra("shareBusiCode", shareBean.getSeqId());
                                                        share.putExtra("optModule", "poster");
                                                        share.putExtra("type", 1);
                                                        share.putExtra("path", path);
                                                        startActivity(share);
                                                    } else {
                                                        ToastUtils.show(PosterActivity.this, "分享失败");
                                                    }
                                                } catch (Exception e) {
                                                    customDialog.dismissLoading();
                                                    ToastUtils.show(PosterActivity.this, "分享失败");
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
                            case R.id.save_poster:
                                // Same capture and save as sharing, but with no login check; it
                                // only reports the result in a toast.
                                AndPermission.with(PosterActivity.this)
                                        .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                                        .callback(new PermissionListener() {
                                            @Override
                                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                try {
                                                    customDialog.showLoading();
                                                    Bitmap bitmap = BitmapUtils.viewToBitmap(adapter.getNoCircleView());
                                                    String imagePath = BitmapUtils.saveBitmap(PosterActivity.this, bitmap);
                                                    bitmap.recycle();
                                                    customDialog.dismissLoading();
                                                    if (!TextUtils.isEmpty(imagePath)) {
                                                        ToastUtils.show(PosterActivity.this, "保存成功");
                                                    } else {
                                                        ToastUtils.show(PosterActivity.this, "保存失败");
                                                    }
                                                } catch (Exception e) {
                                                    customDialog.dismissLoading();
                                                    ToastUtils.show(PosterActivity.this, "保存失败");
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
                            case R.id.poster_com_name:
                                // The product name text is tappable only when the product is not
                                // fixed by the intent. With no cached list, it loads one, and
                                // loadProducts opens the dialog on success.
                                if (type != 1) {
                                    if (productBeans == null || productBeans.size() == 0) {
                                        loadProducts();
                                        return;
                                    }
                                    showProductDialog();
                                }

                                break;
                            case R.id.poster_check_ll:
                                toggleMeCard();
                                break;
                            case R.id.poster_com_ll:
                                toggleComQr();
                                break;
                            case R.id.poster_zhuce_ll:
                                toggleRegisterQr();
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Opens the product picker on the cached list. A selection shows the product name, regenerates
     * the QR from that product's URL at 250 pixels, and passes the name to the adapter for the
     * current page.
     */
    private void showProductDialog() {
        InsurancePickerDialog dialog = new InsurancePickerDialog(this, productBeans, null
                , null, null, new InsurancePickerDialog.OnProductSelectedListener() {
            @Override
            public void onSelected(final QueryProductListBean productName1, QueryProductListDataBean productData, final String productUrl) {
                comNameText.setText(productData.getName());
                loadQrCode(productUrl, 250);

                adapter.setProductName2(viewPager.getCurrentItem(), productData.getName());
            }
        });
        dialog.show();
    }

    /**
     * Toggles the product QR on the current poster. Turning it on clears the registration QR,
     * because the two are mutually exclusive. Like the other toggles, it first sends a logged-out
     * user to login with request code 10 and leaves the box cleared.
     */
    private void toggleComQr() {
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(PosterActivity.this).getUserCode())
                || UserInfoPrefs.getInstance(PosterActivity.this).isFlagSet()) {
            Intent intent = new Intent(PosterActivity.this, LoginNewActivity.class);
            intent.putExtra("code", 1);
            startActivityForResult(intent, 10);
            comCheck.setChecked(false);

            return;
        }
        if (tipShown) {
            ToastUtils.show(PosterActivity.this, "产品二维码和注册二维码不能同时添加");
            tipShown = false;
        }
        // The checkbox is read before it is changed, so this branch means the user is turning the
        // product QR on.
        if (!comCheck.isChecked()) {
            registerCheck.setChecked(false);
            comCheck.setChecked(true);
            // With a product fixed by the intent, its name and URL are used directly. Otherwise
            // the prompt text is shown until the user picks a product from the cached list or from
            // one loaded now.
            if (type == 1) {

                comNameText.setText(productName);
                loadQrCode(productUrl, 250);
            } else {
                comNameText.setText("请选择保险产品");
                if (productBeans == null || productBeans.size() == 0) {
                    loadProducts();
                } else {
                    showProductDialog();
                }
            }
            comNameText.setVisibility(View.VISIBLE);
            // Tells the adapter to show or hide the QR on the current page's view. The fourth
            // argument is 1 here and 0 for the registration QR.
            adapter.updateCardState(adapter.getNoCircleView(), 2, viewPager.getCurrentItem(), 1, true);
        } else {
            comCheck.setChecked(false);
            comNameText.setVisibility(View.INVISIBLE);
            adapter.updateCardState(adapter.getNoCircleView(), 2, viewPager.getCurrentItem(), 1, false);
        }

        // Logged after the state change, so "click" records turning the option on and "unClick"
        // records turning it off.
        if (comCheck.isChecked()) {
            EventTracker.onEvent(this, this.getClass().getSimpleName(), "click", "添加产品二维码", "editPoster");
        } else {
            EventTracker.onEvent(this, this.getClass().getSimpleName(), "unClick", "添加产品二维码", "editPoster");
        }
    }

    /**
     * Toggles the registration QR on the current poster. Turning it on clears the product QR and
     * hides the product name.
     */
    private void toggleRegisterQr() {
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(PosterActivity.this).getUserCode())
                || UserInfoPrefs.getInstance(PosterActivity.this).isFlagSet()) {
            Intent intent = new Intent(PosterActivity.this, LoginNewActivity.class);
            intent.putExtra("code", 1);
            startActivityForResult(intent, 10);
            registerCheck.setChecked(false);
            return;
        }
        if (tipShown) {
            ToastUtils.show(PosterActivity.this, "产品二维码和注册二维码不能同时添加");
            tipShown = false;
        }
        if (!registerCheck.isChecked()) {
            comCheck.setChecked(false);
            comNameText.setVisibility(View.INVISIBLE);
            registerCheck.setChecked(true);
            // If there is no login info, no new QR is generated, but the card state is still
            // marked as shown.
            if (loginInfo != null) {
                loadQrCode(loginInfo.getRegisterUrl(), 250);
            }
            adapter.updateCardState(adapter.getNoCircleView(), 2, viewPager.getCurrentItem(), 0, true);
        } else {
            registerCheck.setChecked(false);
            adapter.updateCardState(adapter.getNoCircleView(), 2, viewPager.getCurrentItem(), 0, false);
        }

        if (registerCheck.isChecked()) {
            EventTracker.onEvent(this, this.getClass().getSimpleName(), "click", "推荐注册二维码", "editPoster");
        } else {
            EventTracker.onEvent(this, this.getClass().getSimpleName(), "unClick", "推荐注册二维码", "editPoster");
        }
    }

    /**
     * Flips the personal card checkbox after the login check and asks the adapter to rebind the
     * card on the current page.
     */
    private void toggleMeCard() {

        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(PosterActivity.this).getUserCode())
                || UserInfoPrefs.getInstance(PosterActivity.this).isFlagSet()) {
            Intent intent = new Intent(PosterActivity.this, LoginNewActivity.class);
            intent.putExtra("code", 1);
            startActivityForResult(intent, 10);
            meCardCheck.setChecked(false);
            return;
        }
        meCardCheck.setChecked(!meCardCheck.isChecked());
        adapter.updateCardState(adapter.getNoCircleView(), 1, viewPager.getCurrentItem(),0, true);
        if (meCardCheck.isChecked()) {
            EventTracker.onEvent(this, this.getClass().getSimpleName(), "click", "添加我的名片", "editPoster");
        } else {
            EventTracker.onEvent(this, this.getClass().getSimpleName(), "unClick", "添加我的名片", "editPoster");
        }
    }

    /**
     * Builds the QR bitmap on a new thread. It adds the customerCode parameter from CustomerPrefs
     * to the URL and uses the launcher icon as the logo; width is used for both sides, so 250
     * gives a 250 by 250 image. A null bitmap is dropped without any message.
     */
    private void loadQrCode(final String url, final int width) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String param1 = "customerCode";
                String param2 = CustomerPrefs.getInstance(PosterActivity.this).getCustomerCode();
                String scale = "poster";
                Bitmap bitmap = QrCodeUtils.createQrCode(PosterActivity.this, UrlUtils.appendParam(url, param1, param2), scale, shareBeans.get(viewPager.getCurrentItem()).getSeqId(), width, width, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                if (bitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In mode 1 the bitmap is stored in the adapter, and the adapter is
                            // reattached so every page rebuilds with it; the pager then returns to
                            // the starting page. In other modes only the current page's view
                            // receives the image.
                            if (code == 1) {
                                adapter.setQrBitmap(bitmap);
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(position);
                            } else {
                                adapter.setQrImage(adapter.getNoCircleView(), bitmap);
                            }

                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Sends a media-mounted broadcast for the external storage root so media scanners can pick up
     * newly saved images.
     */
    public void notifyMediaMounted() {
        getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Fetches the product list grouped by company, passing an empty string as the query argument,
     * and shows a loading dialog from start to finish of the request.
     */
    private void loadProducts() {
        ProductGroupByCompanyRequest request = new ProductGroupByCompanyRequest
                (this);
        request.queryProductGroupByCompany(this, "");
        request.execute(new BaseApiCallback<QueryProductListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(QueryProductListBeanResponse httpResponse) {
                handleProductList(httpResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            // Caches the response list and opens the picker only when the list has at least one
            // entry; an empty result leaves the cache empty, so the next tap retries the load.
            public void handleProductList(QueryProductListBeanResponse httpResponse) {
                super.onLogicSuccess(httpResponse);
                productBeans = (ArrayList<QueryProductListBean>) httpResponse.getData();
                if (productBeans != null && productBeans.size() > 0) {
                    showProductDialog();
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                ToastUtils.show(PosterActivity.this, errorMsg);
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {

    }

    /**
     * Restores the controls from the newly selected poster's saved state. The title changes only
     * when the poster has a non-empty one. The personal card box always follows the poster's flag.
     */
    @Override
    public void onPageSelected(int position) {
        ShareListBean shareListBean=shareBeans.get(position);
        if (!TextUtils.isEmpty(shareListBean.getTitle())) {
            titleText.setText(shareListBean.getTitle());
        }

        meCardCheck.setChecked(shareListBean.isMeCardIs());
        // If either QR flag is set on this poster, both boxes are restored from it. Otherwise both
        // are cleared. For example, a poster with only the product QR shows the product box
        // checked and the product name visible, while an untouched poster shows both boxes empty
        // and the name hidden.
        if (shareBeans.get(position).isComIs()||shareBeans.get(position).isRegistIs()) { //之前操作过，则使用之前的设置
            comCheck.setChecked(shareListBean.isComIs());
            registerCheck.setChecked(shareListBean.isRegistIs());
            if (comCheck.isChecked()) {
                comNameText.setVisibility(View.VISIBLE);
                if (type == 1) {
                    comNameText.setText(productName);
                } else {
                    // Without a saved product name for this poster, the prompt text is shown in
                    // its place.
                    if(TextUtils.isEmpty(shareBeans.get(position).getProductName())){
                        comNameText.setText("请选择保险产品");
                    }else{
                        comNameText.setText(shareBeans.get(position).getProductName());
                    }
                }
            } else {
                comNameText.setVisibility(View.INVISIBLE);
            }

        } else {
            comCheck.setChecked(false);
            registerCheck.setChecked(false);
            comNameText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK. Nothing here reacts to the login request codes,
        // because login state is picked up again in onResume.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads login info after returning from login, so a later registration QR uses the new
        // account's URL.
        loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();

        PageTracker.onResume((Context) this);
    }

}
