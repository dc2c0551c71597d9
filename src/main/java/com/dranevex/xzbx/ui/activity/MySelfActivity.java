/*
 * Shows the signed-in user's business card and the profile rows behind it, and routes each row to
 * the screen that edits it. onCreate binds the views, throttles their clicks, and fills the rows
 * from the LoginInfo held in UserInfoPrefs. onResume reads those prefs again, so edits made on
 * other screens appear on return. Results that come back here are written into the prefs, and
 * onActivityResult also chains the head-image steps: gallery (6666), then crop (7777), then
 * upload. The insurance company is either typed on an edit screen or picked from a list fetched
 * once, and the chosen code is sent to the server.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AbstractInfoBean;
import com.dranevex.xzbx.bean.ContactInfoBean;
import com.dranevex.xzbx.bean.InsuranceCompanyNameListBean;
import com.dranevex.xzbx.bean.KeyValueBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.MyselfMingPianBgBean;
import com.dranevex.xzbx.bean.QueryInsuranceCompanysListBean;
import com.dranevex.xzbx.bean.QueryInsuranceCompanysListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.InsuranceCompanysRequest;
import com.dranevex.xzbx.net.api.ModifyUserInfoRequest;
import com.dranevex.xzbx.net.api.UploadHeadImageRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MingPianBgAdapter;
import com.dranevex.xzbx.ui.uitools.InsuranceCompanyPickerDialog;
import com.dranevex.xzbx.ui.uitools.VerticalSelectionDialog;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.ImagePickerHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.MyViewBusinessCardView;
import com.jakewharton.rxbinding2.view.RxView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the card view's listener so taps on the card's head, name-reset, honour and company
 * areas reach the handlers at the end of this class.
 */
public class MySelfActivity extends BaseActivity implements MyViewBusinessCardView.BusinessCardClickListener {
    /**
     * Each view shows either the value or a filled/unfilled status label for one profile item; all
     * are set in refreshUserInfo.
     */
    TextView phoneTv, emailTv, qqTv, wechatTv, wechatQrTv, headMessageTv, rongyuTv, geyanTv, yuanzeTv, yuanjingTv, myContentTv, shimingTv, cardTv, zfbTv, mingpianTv;
    /**
     * Extra name under which every field or mode string is passed to the editing screens started
     * here.
     */
    private String typeKey = "type";
    /**
     * The request codes are constant variables, so they can serve as case labels in
     * onActivityResult. They must stay distinct from each other and from the literal codes 6666
     * and 7777 used there.
     */
    private final int bindCarRequestCode = 1;
    private final int modifyInfoRequestCode = 3;
    private final int bindAliPayRequestCode = 4;
    /**
     * Null until the first successful query. The choice dialog reuses it when it is non-empty, so
     * the list is fetched at most once per activity instance.
     */
    private ArrayList<QueryInsuranceCompanysListBean> companyList;

    private RecyclerView mingpianList;
    private MingPianBgAdapter bgAdapter;
    private MyViewBusinessCardView businessCardView;
    /**
     * Built once in initChoiceDialog and shown from onCompanyClick.
     */
    private VerticalSelectionDialog choiceDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself);
        businessCardView = (MyViewBusinessCardView) findViewById(R.id.myself_bussinesscardView);
        phoneTv = (TextView) findViewById(R.id.myself_phone_tv);
        emailTv = (TextView) findViewById(R.id.myself_email_tv);
        qqTv = (TextView) findViewById(R.id.myself_QQ_tv);
        wechatTv = (TextView) findViewById(R.id.myself_WeChat_tv);
        wechatQrTv = (TextView) findViewById(R.id.myself_WeChatIv_tv);
        headMessageTv = (TextView) findViewById(R.id.myself_headMessage_tv);
        rongyuTv = (TextView) findViewById(R.id.myself_rongyuUp_tv);
        geyanTv = (TextView) findViewById(R.id.myself_geyan_tv);
        yuanzeTv = (TextView) findViewById(R.id.myself_yuanze_tv);
        yuanjingTv = (TextView) findViewById(R.id.myself_yuanjing_tv);
        myContentTv = (TextView) findViewById(R.id.myself_myContent_tv);
        shimingTv = (TextView) findViewById(R.id.myself_shiming_tv);
        cardTv = (TextView) findViewById(R.id.myself_card_tv);
        zfbTv = (TextView) findViewById(R.id.myself_zfb_tv);
        mingpianTv = (TextView) findViewById(R.id.myself_mingpian_tv);
        // setFlags replaces every paint flag, including anti-aliasing, which is why anti-aliasing
        // is switched back on in the next line.
        mingpianTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mingpianTv.getPaint().setAntiAlias(true);//抗锯齿
        mingpianList = (RecyclerView) findViewById(R.id.myself_mingpian_list);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("我的名片");
        // Every view bound here is handled by the id switch in bindClickListeners; a view with no
        // case there is bound but does nothing.
        bindClickListeners(findViewById(R.id.title_back));
        bindClickListeners(findViewById(R.id.myself_phone_ly));
        bindClickListeners(findViewById(R.id.myself_email_ly));
        bindClickListeners(findViewById(R.id.myself_QQ_ly));
        bindClickListeners(findViewById(R.id.myself_WeChat_ly));
        bindClickListeners(findViewById(R.id.myself_WeChatIv_ly));
        bindClickListeners(findViewById(R.id.myself_headMessage_ly));
        bindClickListeners(findViewById(R.id.myself_rongyuUp_ly));
        bindClickListeners(findViewById(R.id.myself_geyan_ly));
        bindClickListeners(findViewById(R.id.myself_yuanze_ly));
        bindClickListeners(findViewById(R.id.myself_yuanjing_ly));
        bindClickListeners(findViewById(R.id.myself_myContent_ly));
        bindClickListeners(findViewById(R.id.myself_card_ly));
        bindClickListeners(findViewById(R.id.myself_mima_ly));
        bindClickListeners(findViewById(R.id.myself_shiming_ly));
        bindClickListeners(findViewById(R.id.myself_zfb_ly));
        bindClickListeners(findViewById(R.id.myself_mingpian_tv));
        // Horizontal strip of background thumbnails for the card.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mingpianList.setLayoutManager(mLayoutManager);
        bgAdapter = new MingPianBgAdapter(this);


        // The adapter position is passed to the card view unchanged, so the card receives indexes
        // in the list order built in initCardBgs.
        bgAdapter.setListener(new MingPianBgAdapter.OnMingPianSelectedListener() {
            @Override
            public void onSelected(int position) {
                businessCardView.setCardBg(position);
            }
        });
        // The adapter is attached before initCardBgs fills it, and initCardBgs needs bgAdapter to
        // already exist.
        mingpianList.setAdapter(bgAdapter);
        businessCardView.setBussinessCardClickListener(this);
        // Fills the rows and card first, then the background choices, then the company dialog that
        // onCompanyClick needs before any company tap.
        refreshUserInfo();
        initCardBgs();
        initChoiceDialog();
    }

    /**
     * Builds the two-option company dialog: value "0" types the company and value "1" picks it
     * from a list. The dialog is dismissed after either branch has started its screen, request or
     * picker.
     */
    private void initChoiceDialog() {
        choiceDialog = new VerticalSelectionDialog(this);
        ArrayList<KeyValueBean> items = new ArrayList<>();
        items.add(new KeyValueBean("输入保险公司","0"));
        items.add(new KeyValueBean("选择保险公司","1"));

        choiceDialog.setItems(items);
        choiceDialog.setListener(new VerticalSelectionDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(KeyValueBean item) {
                String value = item.getValue();
                // Choosing "1" with a cached non-empty list opens the picker at once. Otherwise
                // queryInsuranceCompanies fetches the list and opens the picker only if the list
                // comes back non-empty.
                if(TextUtils.equals("1",value)){
                    if(companyList!=null&&companyList.size()>0){
                        showInsuranceCompanyDialog();
                    }else{
                        queryInsuranceCompanies();
                    }
                }else {
                    // Any value other than "1" opens the plain edit screen for the
                    // insuranceCompanyCode field.
                    startUpPersonInfoActivity("insuranceCompanyCode");
                }
                choiceDialog.dismiss();
            }
        });
    }

    /**
     * Offers four card backgrounds, each with a label, a thumbnail and a full background resource;
     * the first and fourth share the same label. The saved background from prefs is matched
     * against the full background resource id, and the loop stops at the first match.
     */
    private void initCardBgs() {
        MyselfMingPianBgBean bgBean1 = new MyselfMingPianBgBean("默认", R.mipmap.myself_mingpian_samll1, R.mipmap.myself_mingpian_bg1);
        MyselfMingPianBgBean bgBean2 = new MyselfMingPianBgBean("商业版", R.mipmap.myself_mingpian_samll2, R.mipmap.myself_mingpian_bg2);
        MyselfMingPianBgBean bgBean3 = new MyselfMingPianBgBean("深色版", R.mipmap.myself_mingpian_samll3, R.mipmap.myself_mingpian_bg3);
        MyselfMingPianBgBean bgBean4 = new MyselfMingPianBgBean("默认", R.mipmap.myself_mingpian_samll4, R.mipmap.myself_mingpian_bg4);
        ArrayList<MyselfMingPianBgBean> beanList = new ArrayList<>();
        beanList.add(bgBean1);
        beanList.add(bgBean2);
        beanList.add(bgBean3);
        beanList.add(bgBean4);
        bgAdapter.setItems(beanList);
        int userBg = UserInfoPrefs.getInstance(this).getUserBg();
        // A saved value of zero or less means no saved choice. In that case, or when no id
        // matches, the adapter's own default check stays in place.
        if (userBg > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                if (userBg == beanList.get(i).getBg()) {
                    bgAdapter.setCheckedPosition(i);
                    break;
                }
            }
        }
    }


    /**
     * Copies the stored LoginInfo into the card and the status rows. If no login info is stored,
     * nothing is changed and the rows keep whatever they showed before.
     */
    private void refreshUserInfo() {
        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        if (loginInfo != null) {
            businessCardView.setInfo(loginInfo);
            businessCardView.setIsUpData(true);
            // The top-level email is written first, but the contact-info branch below always
            // writes emailTv again. For example, a top-level email with an empty contact email
            // ends showing the unfilled label.
            if (!TextUtils.isEmpty(loginInfo.getEmail())) {
                emailTv.setText(loginInfo.getEmail());
            }
            //实名认证
            if (1 == loginInfo.getIsRealCheck()) {
                shimingTv.setText("已认证");
            } else {
                shimingTv.setText("未认证");
            }
            //银行卡
            if (1 == loginInfo.getIsBundleCard()) {
                cardTv.setText("已绑定");
            } else {
                cardTv.setText("未绑定");
            }
            //支付宝
            if (1 == loginInfo.getIsBundleZFB()) {
                zfbTv.setText("已绑定");
            } else {
                zfbTv.setText("未绑定");
            }
            // This row shows only filled or unfilled based on the remark, never the remark text.
            if (!TextUtils.isEmpty(loginInfo.getRemark())) {
                rongyuTv.setText("已填写");
            } else {
                rongyuTv.setText("未填写");
            }
            //手机号
            ContactInfoBean contactInfoBean = loginInfo.getContactInfo();
            // Each contact row repeats the null check, so a missing contact block marks all five
            // contact rows as unfilled instead of throwing.
            if (contactInfoBean != null && !TextUtils.isEmpty(contactInfoBean.getMobile())) {
                phoneTv.setText(contactInfoBean.getMobile());
            } else {
                phoneTv.setText("未填写");
            }
            if (contactInfoBean != null && !TextUtils.isEmpty(contactInfoBean.getEmail())) {
                emailTv.setText(contactInfoBean.getEmail());
            } else {
                emailTv.setText("未填写");
            }
            if (contactInfoBean != null && !TextUtils.isEmpty(contactInfoBean.getQq())) {
                qqTv.setText(contactInfoBean.getQq());
            } else {
                qqTv.setText("未填写");
            }
            if (contactInfoBean != null && !TextUtils.isEmpty(contactInfoBean.getWechat())) {
                wechatTv.setText(contactInfoBean.getWechat());
            } else {
                wechatTv.setText("未填写");
            }
            // The WeChat QR row shows only uploaded or not uploaded, never the stored value.
            if (contactInfoBean != null && !TextUtils.isEmpty(contactInfoBean.getWechatQR())) {
                wechatQrTv.setText("已上传");
            } else {
                wechatQrTv.setText("未上传");
            }
            AbstractInfoBean abstractInfoBean = loginInfo.getAbstractInfo();
            // Only the title row shows its text; the four rows after it show only whether their
            // field is filled.
            if (abstractInfoBean != null && !TextUtils.isEmpty(abstractInfoBean.getUserTitle())) {
                headMessageTv.setText(abstractInfoBean.getUserTitle());
            } else {
                headMessageTv.setText("未填写");
            }
            if (abstractInfoBean != null && !TextUtils.isEmpty(abstractInfoBean.getServiceMotto())) {
                geyanTv.setText("已填写");
            } else {
                geyanTv.setText("未填写");
            }
            if (abstractInfoBean != null && !TextUtils.isEmpty(abstractInfoBean.getWorkTenet())) {
                yuanzeTv.setText("已填写");
            } else {
                yuanzeTv.setText("未填写");
            }
            if (abstractInfoBean != null && !TextUtils.isEmpty(abstractInfoBean.getWorkWish())) {
                yuanjingTv.setText("已填写");
            } else {
                yuanjingTv.setText("未填写");
            }
            if (abstractInfoBean != null && !TextUtils.isEmpty(abstractInfoBean.getUserAbstract())) {
                myContentTv.setText("已填写");
            } else {
                myContentTv.setText("未填写");
            }
        }
    }

    /**
     * 绑定点击事件
     *
     * @param view 绑定点击事件的View
     */
    private void bindClickListeners(final View view) {
        // throttleFirst lets the first click through and drops any further clicks on the same view
        // for two seconds, so a quick double tap starts only one screen or request. Each call
        // creates its own subscription, so the throttle is per view.
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                // Read at click time, so the card, real-name and Alipay branches below test the
                // current prefs; null login info makes those three branches do nothing.
                final LoginInfo loginInfo = UserInfoPrefs.getInstance(MySelfActivity.this).getLoginInfo();
                Intent intent;
                // Dispatches on the id of the view captured by this subscription, not on the event
                // object.
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    //启动修改信息页
                    case R.id.myself_phone_ly:
                        startUpPersonInfoActivity("mobile");
                        break;
                    case R.id.myself_email_ly:
                        startUpPersonInfoActivity("email");
                        break;
                    case R.id.myself_QQ_ly:
                        startUpPersonInfoActivity("qq");
                        break;
                    case R.id.myself_WeChat_ly:
                        startUpPersonInfoActivity("wechat");
                        break;
                    case R.id.myself_WeChatIv_ly:
                        intent = new Intent(MySelfActivity.this, UpPersonInfoWechatQRActivity.class);
                        intent.putExtra(typeKey, "wechatQR");
                        startActivity(intent);
                        break;
                    case R.id.myself_headMessage_ly:
                        startUpPersonInfoActivity("userTitle");
                        break;
                    case R.id.myself_rongyuUp_ly:
                        onRongyuClick();
                        break;
                    case R.id.myself_geyan_ly:
                        startUpPersonInfoActivity("serviceMotto");
                        break;
                    case R.id.myself_yuanze_ly:
                        startUpPersonInfoActivity("workTenet");
                        break;
                    case R.id.myself_yuanjing_ly:
                        startUpPersonInfoActivity("workWish");
                        break;
                    case R.id.myself_myContent_ly:
                        startUpPersonInfoActivity("userAbstract");
                        break;
                    // The bank card needs real-name verification first. A bound card opens the
                    // card list; an unbound one opens the bind screen for a result.
                    case R.id.myself_card_ly:
                        if (loginInfo != null) {
                            if (1 == loginInfo.getIsRealCheck()) {
                                if (1 == loginInfo.getIsBundleCard()) {
                                    startActivity(new Intent(MySelfActivity.this, CarListActivity.class));
                                } else {
                                    startActivityForResult(new Intent(MySelfActivity.this, BindCarActivity.class), bindCarRequestCode);
                                }
                            } else {
                                ToastUtils.show(MySelfActivity.this, "您还没有实名认证，请先实名认证");
                            }
                        }
                        break;
                    case R.id.myself_mima_ly:
                        intent = new Intent(MySelfActivity.this, ModifyPasswordActivity.class);
                        startActivity(intent);
                        break;
                    // Both modes open the same screen for a result, and its reply is applied in
                    // the modifyInfoRequestCode branch of onActivityResult.
                    case R.id.myself_shiming_ly:
                        if (loginInfo != null) {
                            if (1 == loginInfo.getIsRealCheck()) {
                                startPersonInfoActivity("modify_realname");
                            } else {
                                startPersonInfoActivity("modify_unrealname");
                            }
                        }
                        break;
                    // Same verification gate as the bank card: with Alipay bound it opens the info
                    // screen, otherwise the bind screen for a result.
                    case R.id.myself_zfb_ly:
                        if (loginInfo != null) {
                            if (1 == loginInfo.getIsRealCheck()) {
                                if (1 == loginInfo.getIsBundleZFB()) {
                                    startActivity(new Intent(MySelfActivity.this, ZFBInfoActivity.class));
                                } else {
                                    startActivityForResult(new Intent(MySelfActivity.this, BindAliPayActivity.class), bindAliPayRequestCode);
                                }
                            } else {
                                ToastUtils.show(MySelfActivity.this, "您还没有实名认证，请先实名认证");
                            }
                        }
                        break;
                    // Saving the card needs external storage write permission. saveCard runs only
                    // in the granted callback; a denial shows a dialog pointing to the app's
                    // permission settings.
                    case R.id.myself_mingpian_tv:
                        AndPermission.with(MySelfActivity.this)
                                .permission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .callback(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                        businessCardView.saveCard();
                                    }

                                    @Override
                                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                        showStDialog("在设置-应用-示例应用-权限中开启存储权限，以正常使用示例应用各项功能", false);
                                    }
                                })
                                .start();
                        break;

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case bindCarRequestCode:
                    break;
                // The reply carries the field name under "type" and the new value under "info".
                // The changed field is set on the prefs LoginInfo and saved, and onResume runs
                // after this and refreshes the rows from the saved data.
                case modifyInfoRequestCode:
                    LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
                    String type = data.getStringExtra("type");
                    String value = data.getStringExtra("info");
                    if ("modify_name".equals(type)) {
                        loginInfo.setUserName(value);
                    } else if ("email".equals(type)) {
                        loginInfo.setEmail(value);
                    } else if ("modify_name".equals(type)) {
                        loginInfo.setMobile(value);
                    } else if ("mobile".equals(type)) {
                        loginInfo.setMobile(value);
                    } else if ("modify_realname".equals(type)) {
                        // For the real-name reply, "info" must be an integer string, because
                        // parseInt throws NumberFormatException otherwise. For example, "1" stores
                        // isRealCheck 1, so the next refresh shows the verified label and unlocks
                        // the card and Alipay rows.
                        String userName = data.getStringExtra("userName");
                        String idCard = data.getStringExtra("idCard");
                        loginInfo.setIsRealCheck(Integer.parseInt(value));
                        loginInfo.setUserName(userName);
                        loginInfo.setIdNumber(idCard);
                    }
                    // The save runs for every type in this branch, including a type that matched
                    // none of the cases above.
                    UserInfoPrefs.getInstance(this).updateLoginInfo(loginInfo);
                    break;
                case bindAliPayRequestCode:
                    break;

                // Gallery result from onHeaderClick: the first picked path is sent to cropping
                // with code 7777. An empty path ends the chain here.
                case 6666:
                    String imgPath = ImagePickerHelper.getFirstPath(data);
                    if (!TextUtils.isEmpty(imgPath)) {
                        ImagePickerHelper.cropImage(this, 7777, imgPath);
                    }
                    break;
                case 7777:
                    // Crop result: a non-empty crop path is uploaded as the new head image.
                    String cropPath = ImagePickerHelper.getCropPath(data);
                    if (!TextUtils.isEmpty(cropPath)) {
                        uploadHeadImg(cropPath);
                    }
                    break;

            }
        }
    }

    /**
     * Starts the edit screen for a result under modifyInfoRequestCode, so its reply is applied in
     * onActivityResult.
     */
    private void startPersonInfoActivity(String type) {
        Intent intent = new Intent(this, PersonInfoActivity.class);
        intent.putExtra(typeKey, type);
        startActivityForResult(intent, modifyInfoRequestCode);
    }

    /**
     * Starts the edit screen without asking for a result. Nothing comes back here; this screen
     * shows the change only when onResume runs refreshUserInfo.
     */
    private void startUpPersonInfoActivity(String type) {
        Intent intent = new Intent(this, UpPersonInfoActivity.class);
        intent.putExtra(typeKey, type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
        // Runs on every return to this screen, so the rows reflect prefs changed by any screen
        // started from here.
        refreshUserInfo();

    }

    /**
     * Sends the encoded image at imagePath, showing the loading dialog from start to finish.
     * imagePath is final because the callback uses it after the request completes.
     */
    private void uploadHeadImg(final String imagePath) {
        UploadHeadImageRequest request = new UploadHeadImageRequest(this);
        request.upload(this, BitmapUtils.encodeImage(imagePath));
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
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

            // Base success handling runs here, because the onLogicSuccess override above delegates
            // to this method instead of calling super itself.
            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                String url = response.getData();
                LoginInfo loginInfo = UserInfoPrefs.getInstance(MySelfActivity.this).getLoginInfo();
                if (loginInfo != null) {
                    // The server's returned URL is stored as the head link; the card itself is
                    // shown the local file path after the broadcast.
                    loginInfo.setLinkHeadImg(url);
                    UserInfoPrefs.getInstance(MySelfActivity.this).updateLoginInfo(loginInfo);
                }
                Intent intent = new Intent("refresh");
                sendBroadcast(intent);
                businessCardView.setHead(imagePath);

                ToastUtils.show(MySelfActivity.this, "上传成功");
            }

            @Override
            public void onLogicFailure(String errorCode, String failureHint) {
                super.onLogicFailure(errorCode, failureHint);
                ToastUtils.show(MySelfActivity.this, failureHint);
            }
        });
    }

    /**
     * 查询保险公司
     */
    private void queryInsuranceCompanies() {
        // Fetches the company list with the loading dialog shown while the request runs.
        InsuranceCompanysRequest request = new InsuranceCompanysRequest(this);
        request.queryInsuranceCompanys(this);

        request.execute(new BaseApiCallback<QueryInsuranceCompanysListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(QueryInsuranceCompanysListBeanResponse response) {
                handleResponse(response);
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

            public void handleResponse(QueryInsuranceCompanysListBeanResponse response) {
                super.onLogicSuccess(response);
                // The cast assumes getData returns an ArrayList. An empty or null result leaves
                // the cache unusable, so the next choice of "1" queries again, and no picker
                // appears this time.
                companyList = (ArrayList<QueryInsuranceCompanysListBean>) response.getData();
                if (companyList != null && companyList.size() > 0) {
                    showInsuranceCompanyDialog();
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String failureHint) {
                super.onLogicFailure(errorCode, failureHint);
                ToastUtils.show(MySelfActivity.this, failureHint);
            }
        });
    }

    /**
     * 显示保险公司选择框
     */
    private void showInsuranceCompanyDialog() {
        // A new picker is built from companyList on each call, so this method must only run when
        // that cache is non-empty.
        InsuranceCompanyPickerDialog companyPickerDialog = new InsuranceCompanyPickerDialog(this, companyList, null, null, null, new InsuranceCompanyPickerDialog.OnCompanyPickedListener() {
            @Override
            public void onPicked(QueryInsuranceCompanysListBean companysListBean, InsuranceCompanyNameListBean companyNameListBean, String currentBusinessId) {
                // The card shows the picked name before the server call. The logo changes only
                // after updateInsuranceCompany succeeds, so a failed request leaves the new name
                // next to the old logo.
                businessCardView.setCompanyName(companyNameListBean.getInsuranceCompanyName());
                updateInsuranceCompany(companyNameListBean.getInsuranceCompanyCode(), companyNameListBean.getInsuranceCompanyLogo());
            }
        });
        companyPickerDialog.show();
    }

    /**
     * Sends one field, insuranceCompanyCode, to the server. The url is kept for the success
     * callback, where it becomes the card's company logo.
     */
    private void updateInsuranceCompany(final String code, final String url) {
        ModifyUserInfoRequest request = new ModifyUserInfoRequest(this);
        request.requestField(this, "insuranceCompanyCode", code);

        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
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

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MySelfActivity.this, "修改成功");
                // On success the card shows the new logo, and a "refresh" broadcast is sent, as
                // after a head upload.
                businessCardView.setCompanyLogo(url);
                Intent intent = new Intent("refresh");
                sendBroadcast(intent);

            }

            @Override
            public void onLogicFailure(String errorCode, String failureHint) {
                super.onLogicFailure(errorCode, failureHint);
                ToastUtils.show(MySelfActivity.this, failureHint);
            }
        });
    }

    @Override
    public void onHeaderClick(ImageView headIv) {
        ImagePickerHelper.openGallery(this, 6666, true);
    }

    /**
     * 未实名认证时修改姓名
     */
    @Override
    public void onReset() {
        // With no stored login info, or with real-name verification done (value 1), this does
        // nothing. Otherwise the name edit screen opens and its "modify_name" reply sets the user
        // name.
        LoginInfo loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        if (loginInfo != null) {
            if (1 == loginInfo.getIsRealCheck()) {
                return;
            } else {
                startPersonInfoActivity("modify_name");
            }
        }
    }

    /**
     * 打开自我介绍页
     */
    @Override
    public void onRongyuClick() {
        startActivity(new Intent(this, SelfIntroductionActivity.class));
    }

    @Override
    public void onCompanyClick(TextView view,ImageView iconIv) {
        choiceDialog.show();
    }

}
