/*
 * Shows a plan summary built from intent extras, lets the user attach an agent card and pick a
 * customer, and shares the composed layout as an image. onCreate reads the extras, initViews binds
 * the widgets and throttled click handlers, and onReset fills them in. Sharing goes through a
 * login check, a storage permission request, resetPersonViews to hide the editing controls, a
 * submit request, and then shareImage, which captures shareView before restoreViews brings the
 * controls back. The QR code is drawn on a worker thread from qrUrl, with the chosen customer's
 * code appended when one is picked. Leaving the screen returns the agent fields to the caller as a
 * SimplePlanUserBean.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.SimplePlanUserBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.EasyProposalSubmitRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ProductClauseAdapter;
import com.dranevex.xzbx.ui.uitools.AddAgentDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.QrCodeUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.d;

//简易计划书
public class SimplePlanActivity extends BaseActivity {

    private TextView titleText, titleRightText, productNameText, contentText;
    private TextView personNameText, birthdayText, sexText, typeText, timeText, moneyText,
            premiumText, agentNameText, agentPhoneText, agentContentText;
    private ImageView titleImage, qrImage, personDeleteImage, agentDeleteButton, agentHeadImage;
    private RecyclerView recyclerView;
    private ProductClauseAdapter resultAdapter;
    /**
     * onReset hides each row layout when its value is empty. shareView is the container that
     * shareImage renders into the shared bitmap.
     */
    private View personLayout, birthdayLayout, sexLayout, typeLayout, timeLayout, moneyLayout,
            shareView, addAgentView, agentLayout, agentContentLayout;

    /**
     * Product whose image, name, introduction and link fill the header. When it is null the header
     * stays unfilled, no QR code is drawn and the share button does nothing.
     */
    private CommodityBean commodity;
    /**
     * Rows for the two-column clause grid. When the list is null or empty, onReset hides the
     * RecyclerView.
     */
    private ArrayList<ShiSuanBean> shiSuanList;
    /**
     * The intent values are shown as they arrive. qrUrl is derived in onReset. shareBusiCode is
     * only assigned after a successful submit, so QR codes drawn before that pass null.
     */
    private String birthdayValue, sexValue, ageValue, payPeriod, coverageYear, amount, allPrice,
            preOrderCode, qrUrl, shareBusiCode;

    /**
     * Created on the first tap of the add button and then reused, so its submit listener is
     * registered once.
     */
    private AddAgentDialog addAgentDialog;
    /**
     * Customer picked from the list screen. Null means no customer, and the submit then sends an
     * empty name and code.
     */
    private CustomerListBean customer;
    /**
     * Starts as the agent info from the caller. requestPlan and finishWithResult rebuild it from
     * the agent text views.
     */
    private SimplePlanUserBean userBean;

    /**
     * Request code for the customer picker, which is the only case onActivityResult handles.
     */
    private final int REQUEST_CUSTOMER = 1;
    private final int REQUEST_LOGIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_plan);
        // A missing extra leaves its field null, and onReset treats null the same as an empty
        // string.
        commodity = (CommodityBean) getIntent().getSerializableExtra("mProductInfo");
        shiSuanList = (ArrayList<ShiSuanBean>) getIntent().getSerializableExtra("bangzhangList");
        birthdayValue = getIntent().getStringExtra("birthday");
        sexValue = getIntent().getStringExtra("sex");
        ageValue = getIntent().getStringExtra("age");
        payPeriod = getIntent().getStringExtra("payeriod");
        coverageYear = getIntent().getStringExtra("coverage_year");
        amount = getIntent().getStringExtra("amount");
        allPrice = getIntent().getStringExtra("allPrice");
        preOrderCode = getIntent().getStringExtra("preOrderCode");
        userBean = (SimplePlanUserBean) getIntent().getSerializableExtra("userBean");
        // initViews must run before onReset, because onReset writes into the views and into the
        // adapter that initViews creates.
        initViews();
        onReset();
    }

    private void onReset() {
        // The head image URL comes from the saved user prefs, not from userBean. The qr_head
        // resource is passed as the default image.
        ImageLoader.getInstance().loadForActivity(this, UserInfoPrefs.getInstance(this).getLinkHeadImg(), agentHeadImage, R.mipmap.qr_head, new d(this));
        if (commodity != null) {
            ImageLoader.getInstance().loadForActivity(this, commodity.getCommodityViewFile(), titleImage, R.mipmap.top_erro_icon,
                    new RoundedCornersTransformation(this, 14, 0, RoundedCornersTransformation.CornerType.TOP));
            productNameText.setText(commodity.getCommodityName());
            contentText.setText(commodity.getIntroduce());
            // The product link gets the commodity code as a query parameter. The result is kept in
            // qrUrl so the customer flow and customer removal can rebuild the QR from it.
            qrUrl = UrlUtils.appendQuerySeparator(commodity.getAllurl()) + "commodityCode=" + commodity.getCommodityCode();
            // 250 is passed as both the width and the height of the QR bitmap.
            loadQrCode(qrUrl, 250);
        }

        // The agent card replaces the add button if any one of name, phone or comment is
        // non-empty. If all three are empty, the default layout stays.
        if (userBean != null && (!TextUtils.isEmpty(userBean.getUserName()) || !TextUtils.isEmpty(userBean.getUserPhone())
                || !TextUtils.isEmpty(userBean.getUserComment()))) {
            addAgentView.setVisibility(View.GONE);
            agentLayout.setVisibility(View.VISIBLE);
            agentNameText.setText(userBean.getUserName());
            agentPhoneText.setText(userBean.getUserPhone());
            agentContentText.setText(userBean.getUserComment());
        }

        // Age takes precedence over birthday. With an age of "30" the row shows 30岁, and only when
        // age is absent is the age computed from the birthday string through DateUtils2.
        if (TextUtils.isEmpty(birthdayValue) && TextUtils.isEmpty(ageValue)) {
            birthdayLayout.setVisibility(View.GONE);
        } else {
            birthdayLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(ageValue)) {
                birthdayText.setText(DateUtils2.getAge(birthdayValue) + "岁");
            } else {
                birthdayText.setText(ageValue + "岁");
            }
        }
        if (TextUtils.isEmpty(sexValue)) {
            sexLayout.setVisibility(View.GONE);
        } else {
            sexLayout.setVisibility(View.VISIBLE);
            sexText.setText(sexValue);
        }
        if (TextUtils.isEmpty(payPeriod)) {
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            typeText.setText(payPeriod);
        }
        if (TextUtils.isEmpty(coverageYear)) {
            timeLayout.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            timeText.setText(coverageYear);
        }
        if (TextUtils.isEmpty(amount)) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            moneyText.setText(amount + "元");
        }
        // The premium row is never hidden. A missing total is shown as 0.
        if (TextUtils.isEmpty(allPrice)) {
            premiumText.setText("0");
        } else {
            premiumText.setText(allPrice);
        }

        if (shiSuanList != null && shiSuanList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            resultAdapter.setItems(shiSuanList);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        agentContentLayout = findViewById(R.id.activity_simple_plan_agent_content_ll);
        recyclerView = (RecyclerView) findViewById(R.id.activity_simple_plan_gride_view);
        personLayout = findViewById(R.id.activity_simple_plan_person_ll);
        birthdayLayout = findViewById(R.id.activity_simple_plan_birthday_ll);
        sexLayout = findViewById(R.id.activity_simple_plan_sex_ll);
        typeLayout = findViewById(R.id.activity_simple_plan_type_ll);
        timeLayout = findViewById(R.id.activity_simple_plan_time_ll);
        moneyLayout = findViewById(R.id.activity_simple_plan_money_ll);
        shareView = findViewById(R.id.activity_simple_plan_share_ll);
        addAgentView = findViewById(R.id.activity_simple_plan_add);
        agentLayout = findViewById(R.id.activity_simple_plan_agent_ll);
        agentDeleteButton = (ImageView) findViewById(R.id.activity_simple_plan_agent_delete);
        agentHeadImage = (ImageView) findViewById(R.id.activity_simple_plan_agent_head);
        personDeleteImage = (ImageView) findViewById(R.id.activity_simple_plan_person_delete_img);
        qrImage = (ImageView) findViewById(R.id.activity_simple_plan_qr_img);
        titleImage = (ImageView) findViewById(R.id.activity_simple_plan_title_img);
        agentContentText = (TextView) findViewById(R.id.activity_simple_plan_agent_content);
        agentPhoneText = (TextView) findViewById(R.id.activity_simple_plan_agent_phone);
        agentNameText = (TextView) findViewById(R.id.activity_simple_plan_agent_name);
        premiumText = (TextView) findViewById(R.id.activity_simple_plan_premium);
        moneyText = (TextView) findViewById(R.id.activity_simple_plan_money);
        timeText = (TextView) findViewById(R.id.activity_simple_plan_time);
        typeText = (TextView) findViewById(R.id.activity_simple_plan_type);
        sexText = (TextView) findViewById(R.id.activity_simple_plan_sex);
        birthdayText = (TextView) findViewById(R.id.activity_simple_plan_birthday);
        personNameText = (TextView) findViewById(R.id.activity_simple_plan_person_name);
        // setFlags replaces every paint flag with the underline flag alone, so the customer name
        // is drawn underlined.
        personNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentText = (TextView) findViewById(R.id.activity_simple_plan_content);
        productNameText = (TextView) findViewById(R.id.activity_simple_plan_product_name);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("简易计划书");
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);
        initRecycler();
        bindClick(findViewById(R.id.title_back));
        bindClick(personDeleteImage);
        bindClick(agentLayout);
        bindClick(agentDeleteButton);
        bindClick(personNameText);
        bindClick(addAgentView);
        bindClick(findViewById(R.id.activity_simple_plan_share));
        // The header keeps a 75:44 ratio across the screen width minus two 10dp margins. On a 1080
        // px screen at 3x density, 1080 - 60 = 1020 px wide gives 1020 * 44 / 75 = 598.4,
        // truncated to 598 px high.
        int width = getResources().getDisplayMetrics().widthPixels;
        float titleWidth = width - getResources().getDimension(R.dimen.dimen_10dp) * 2;
        int titleHeight = (int) (titleWidth * 44 / 75);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
        titleImage.setLayoutParams(titleLP);
    }

    private void initRecycler() {
        // Two columns scrolling vertically. LinearLayout.VERTICAL has the same value as the
        // RecyclerView orientation constant.
        GridLayoutManager manager = new GridLayoutManager(this, 2, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        resultAdapter = new ProductClauseAdapter(this);
        recyclerView.setAdapter(resultAdapter);
    }

    // Click handling with a 2 second window against repeated taps
    private void bindClick(final View view) {
        // Each view gets its own subscription, so the throttle window applies per view. The
        // handler branches on the view id, so a bound view whose id has no case does nothing.
        RxView.clicks(view)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:
                                // Back returns the current agent fields to the caller before
                                // closing.
                                finishWithResult();
                                break;
                            case R.id.activity_simple_plan_add:
                                if (addAgentDialog == null) {
                                    addAgentDialog = new AddAgentDialog(SimplePlanActivity.this);
                                    addAgentDialog.setAgentInfoListener(new AddAgentDialog.AgentInfoListener() {
                                        @Override
                                        public void onSubmit(String agentName, String agentPhone, String content) {
                                            addAgentView.setVisibility(View.GONE);
                                            agentNameText.setText(agentName);
                                            agentPhoneText.setText(agentPhone);
                                            // An empty comment hides its whole row instead of
                                            // leaving a blank line.
                                            if (TextUtils.isEmpty(content)) {
                                                agentContentLayout.setVisibility(View.GONE);
                                            } else {
                                                agentContentLayout.setVisibility(View.VISIBLE);
                                                agentContentText.setText(content);
                                            }
                                            agentLayout.setVisibility(View.VISIBLE);
                                            // The dialog is only dismissed after the card views
                                            // have been updated.
                                            addAgentDialog.dismissDialog();
                                        }
                                    });
                                }
                                addAgentDialog.showDialog();
                                break;
                            // The texts must be cleared, because finishWithResult and requestPlan
                            // read them back, and stale values would otherwise be returned or
                            // submitted.
                            case R.id.activity_simple_plan_agent_delete:
                                agentLayout.setVisibility(View.GONE);
                                addAgentView.setVisibility(View.VISIBLE);
                                agentNameText.setText("");
                                agentPhoneText.setText("");
                                agentContentText.setText("");
                                break;
                            case R.id.activity_simple_plan_person_delete_img:
                                // The placeholder text doubles as the "no customer" marker.
                                // resetPersonViews and restoreViews compare against this exact
                                // string.
                                personDeleteImage.setVisibility(View.GONE);
                                personNameText.setText("可添加客户");
                                customer = null;
                                // The QR is redrawn from the base link so the removed customer's
                                // code no longer appears in it.
                                if (qrUrl != null) {
                                    loadQrCode(qrUrl, 250);
                                }
                                break;
                            case R.id.activity_simple_plan_person_name:
                                // A customer can only be picked while the delete icon is hidden,
                                // that is, while none is set. To change customer, the user deletes
                                // the current one first.
                                if (personDeleteImage != null && personDeleteImage.getVisibility() != View.VISIBLE) {
                                    Intent intent = new Intent(SimplePlanActivity.this, AllCustomerListActivity.class);
                                    intent.putExtra("isNormal", 1);
                                    startActivityForResult(intent, REQUEST_CUSTOMER);
                                }
                                break;
                            case R.id.activity_simple_plan_share:
                                // Without a product there is no code or name to submit.
                                if (commodity == null) {
                                    return;
                                }

                                // A missing user code, or the prefs flag being set, sends the user
                                // to login instead of sharing. The extra code 1 is passed to the
                                // login screen.
                                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(SimplePlanActivity.this).getUserCode())
                                        || UserInfoPrefs.getInstance(SimplePlanActivity.this).isFlagSet()) {
                                    Intent intent = new Intent(SimplePlanActivity.this, LoginNewActivity.class);
                                    intent.putExtra("code", 1);
                                    startActivityForResult(intent, REQUEST_LOGIN);
                                } else {
                                    // Storage write access is requested before capture because the
                                    // bitmap is saved to a file. A denial only shows guidance text
                                    // and leaves the layout untouched.
                                    AndPermission.with(SimplePlanActivity.this).permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                            // The controls are hidden before the request so that
                                            // the capture in shareImage, which runs on success,
                                            // does not include them.
                                            resetPersonViews();
                                            requestPlan();
                                        }

                                        @Override
                                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                            showStDialog("在设置-应用-小智保险-权限中开启存储权限，以正常使用小智保险各项功能", false);
                                        }
                                    }).start();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    // Hides editing controls before the view is captured for sharing
    private void resetPersonViews() {
        // The customer row only appears in the image when a real customer name replaced the
        // placeholder.
        if ("可添加客户".equals(personNameText.getText().toString())) {
            personLayout.setVisibility(View.GONE);
        }
        if (personDeleteImage.getVisibility() == View.VISIBLE) {
            personDeleteImage.setVisibility(View.GONE);
        }
        // The agent delete button is hidden only while the card shows. The add button is hidden in
        // either case.
        if (agentLayout.getVisibility() == View.VISIBLE) {
            agentDeleteButton.setVisibility(View.GONE);
        }
        addAgentView.setVisibility(View.GONE);
    }

    private void requestPlan() {
        // The second argument is always empty. The agent values are read back from the text views,
        // so whatever was typed or cleared is what gets submitted.
        userBean = new SimplePlanUserBean(agentNameText.getText().toString().trim(), "", agentPhoneText.getText().toString().trim(),
                agentContentText.getText().toString().trim());
        EasyProposalSubmitRequest easyProposalRequest = new EasyProposalSubmitRequest(getContext());
        // With no customer, empty strings are sent for both the customer name and the customer
        // code.
        easyProposalRequest.submit(this, commodity.getCommodityCode(), commodity.getCommodityName(), preOrderCode,
                customer == null ? "" : customer.getCustomerName(), customer == null ? "" : customer.getCustomerCode(), userBean);
        easyProposalRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog stays up until shareImage dismisses it after capture.
                customDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(StringResponse stringResponse) {
                super.onLogicSuccess(stringResponse);
                String result = stringResponse.getData();
                if (!TextUtils.isEmpty(result)) {
                    // The response data is split on #. The first part becomes the share business
                    // code, and an optional second part replaces the agent comment before capture.
                    // For example, "B123#hello" sets shareBusiCode to B123 and the comment to
                    // hello.
                    String[] temps = result.split("#");
                    if (temps.length > 1) {
                        agentContentText.setText(temps[1]);
                    }
                    shareBusiCode = temps[0];
                    shareImage();
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(MyApplication.getInstance(), msg);
                // Brings the hidden controls back, since no capture will follow a failure.
                restoreViews();
            }
        });
    }

    private void shareImage() {
        try {
            // Captures shareView as it currently looks, which is why the controls were hidden
            // beforehand. An empty path means saving the file failed.
            String path = BitmapUtils.saveBitmap(this, BitmapUtils.createBitmapFromView(shareView));
            customDialog.dismissLoading();
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, ShareActivity.class);
                // The extra named url carries the page title string, not a link.
                intent.putExtra("url", "简易计划书");
                intent.putExtra("type", 1);
                intent.putExtra("shareBusiCode", shareBusiCode);
                intent.putExtra("path", path);
                startActivity(intent);
            } else {
                ToastUtils.show(this, "分享失败");
            }
        } catch (Exception e) {
            customDialog.dismissLoading();
            ToastUtils.show(this, "分享失败");
            e.printStackTrace();
        }
        // Runs after each of the three outcomes (a saved path, an empty path or a caught
        // exception) so the editable layout comes back.
        restoreViews();
    }

    private void restoreViews() {
        personLayout.setVisibility(View.VISIBLE);
        // The customer delete icon only returns when a customer name replaced the placeholder.
        if (!"可添加客户".equals(personNameText.getText().toString())) {
            personDeleteImage.setVisibility(View.VISIBLE);
        }
        // Shows exactly one of the agent delete button or the add button, depending on whether the
        // card is showing.
        if (agentLayout.getVisibility() == View.VISIBLE) {
            agentDeleteButton.setVisibility(View.VISIBLE);
        } else {
            addAgentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        // The result is built from the text views at exit, so a cleared card returns empty strings
        // rather than the bean that was passed in.
        userBean = new SimplePlanUserBean(agentNameText.getText().toString().trim(), "", agentPhoneText.getText().toString().trim(),
                agentContentText.getText().toString().trim());
        Intent intent = new Intent();
        intent.putExtra("userBean", userBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadQrCode(final String url, final int size) {
        // QR encoding runs off the main thread and the bitmap is set back on the UI thread. A null
        // result leaves the previous image in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes the fixed tag easyProposal and the current shareBusiCode, which is read
                // when the thread runs.
                final Bitmap qrBitmap = QrCodeUtils.createQrCode(SimplePlanActivity.this, url, "easyProposal", shareBusiCode, size, size, null);
                if (qrBitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrImage.setImageBitmap(qrBitmap);
                        }
                    });
                }

            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CUSTOMER:
                    // The picker is expected to return the chosen customer as a serializable extra
                    // named bean.
                    customer = (CustomerListBean) data.getSerializableExtra("bean");
                    if (customer != null) {
                        personNameText.setText(customer.getCustomerName());
                        personDeleteImage.setVisibility(View.VISIBLE);
                        // The customer's code is added to a new string built from the base link,
                        // and qrUrl itself is left unchanged, so deleting the customer can restore
                        // the plain code.
                        loadQrCode(UrlUtils.appendQueryParam(qrUrl, "customerCode", customer.getCustomerCode()), 250);
                    } else {
                        ToastUtils.show(this, "客户信息获取失败，请重试");
                    }
                    break;
            }
        }
    }
}
