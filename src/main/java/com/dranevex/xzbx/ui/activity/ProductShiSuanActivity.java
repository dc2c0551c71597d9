/*
 * Runs the premium trial-calculation screen for one product, whose id, commodity and order record
 * come from the launching intent. A ShiSuanPanel loads the calculation items and reports back
 * through onSuccess. Each successful response is a list of item groups: the first group is
 * rendered at the top, middle groups as extra blocks, and the last group either as a grouped
 * coverage list or as one more block. onSuccess also derives the displayed premium into allPrice,
 * which the promotion-fee calculation and the next screens reuse. When the callback carries a
 * non-zero firstItem, openNextStep either submits an order (1) or opens the plan screen (2).
 * Promotion fees load only when the "set_tuiguang" preference is on and a user code exists, and
 * they reload on a "login" broadcast.
 */
package com.dranevex.xzbx.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.OrderBackBean;
import com.dranevex.xzbx.bean.OrderBackBeanResponse;
import com.dranevex.xzbx.bean.OrderFileBean;
import com.dranevex.xzbx.bean.OrderFileBeanResponse;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.bean.PromotionFeeListBean;
import com.dranevex.xzbx.bean.PromotionFeeListBeanResponse;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanListBeanResponse;
import com.dranevex.xzbx.bean.SimplePlanUserBean;
import com.dranevex.xzbx.net.api.CommodityProbabilityRequest;
import com.dranevex.xzbx.net.api.OrderRequest;
import com.dranevex.xzbx.net.api.ProductFileListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.ui.uitools.InsuranceFieldKeys;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.PracticeDialog;
import com.dranevex.xzbx.ui.uitools.ShiSuanPanel;
import com.dranevex.xzbx.utils.common.HtmlUtil;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.ProgressWebView;
import com.dranevex.xzbx.view.PromotionFeeView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Handles plain clicks in onClick, the three PageTracker-bound views in customClick, and
 * calculation results from the panel in onSuccess and onReset.
 */
public class ProductShiSuanActivity extends BaseActivity implements View.OnClickListener, CustomClickListener, ShiSuanPanel.ShiSuanListener {

    /**
     * Preferences file "set"; its "set_tuiguang" flag, read with a default of true, gates every
     * promotion-fee load and display in this screen.
     */
    private SharedPreferences preferences;
    private ProgressWebView webView;
    private TextView applyText;
    private String productId;
    private String productName;
    private CommodityBean commodityBean;
    private TextView orderFilesText;
    private TextView priceText;
    private TextView promotionFeeText;
    private TextView planCountText;
    private ViewGroup headerLayout;
    private ViewGroup extraLayout;
    private ViewGroup insuranceLayout;
    private PullToRefreshScrollView scrollView;
    /**
     * Latest response that passed the "0000" check in onSuccess. It stays null until then, and the
     * refresh, apply and plan actions reuse its first group and access token.
     */
    private ShiSuanListBeanResponse shiSuanResponse;
    private LinearLayout promotionFeeLayout;
    /**
     * Null after a failed fee request. onClick will only toggle the fee list when this holds at
     * least one entry.
     */
    private ArrayList<PromotionFeeListBean> promotionFees;
    /**
     * Premium derived in onSuccess, preferring the total over the single premium. The fee
     * calculation and the order and plan screens receive it.
     */
    private double allPrice;
    private OrderListBean orderListBean;
    private ShiSuanPanel shiSuanLoader;
    /**
     * Pay-period default from the last response, recorded only while the fee gate is open. The
     * login receiver sends it, and it is still empty if no response has set it.
     */
    private String payPeriod = "";
    private LoginStateReceiver loginReceiver;
    /**
     * Starts as the commodity's own promotion price. It is then replaced by the reference fee of
     * each enabled fee entry, so the last enabled entry wins.
     */
    private String promotionPrice;
    /**
     * Filled only from the SimplePlanActivity result and sent back to that screen the next time it
     * opens.
     */
    private SimplePlanUserBean userBean;
    /**
     * Request code for the plan screen. It must differ from 1, used for the order screens, and
     * 1000, used for login.
     */
    private final int simplePlanRequest = 2;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_shisuan);
        productId = getIntent().getStringExtra("productId");
        // May be absent. bindCommodity and the navigation step in onSuccess both check for null
        // before using it.
        commodityBean = (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        orderListBean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        preferences = getSharedPreferences("set", Activity.MODE_PRIVATE);
        //注册广播，接收登录广播
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        registerReceiver(loginReceiver, intentFilter);

        // Views must be found before bindCommodity writes the apply label and the fee text.
        initViews();
        bindCommodity();

        shiSuanLoader = new ShiSuanPanel(this);
        shiSuanLoader.setListener(this);
        // First load with no previous response, no group, no token and every numeric argument 0.
        shiSuanLoader.loadData(null, null, 0, productId, null, 0, 0);
        // The order document links load on their own, in parallel with the calculation data.
        loadOrderFiles();
    }

    private void initViews() {
        promotionFeeLayout = (LinearLayout) findViewById(R.id.activity_promotion_fee_ll);
        orderFilesText = (TextView) findViewById(R.id.order_comidity_orderFilesTv);
        webView = (ProgressWebView) findViewById(R.id.webView1);
        webView.removePro();
        setupWebView(webView);
        headerLayout = (ViewGroup) findViewById(R.id.chanpin_title_second_high);
        extraLayout = (ViewGroup) findViewById(R.id.chanpin_title_second_high2);
        insuranceLayout = (ViewGroup) findViewById(R.id.chanpin_baozhangLy);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sl);
        priceText = (TextView) findViewById(R.id.chanpin_price);
        promotionFeeText = (TextView) findViewById(R.id.chanpin_tuiguangfei);
        planCountText = (TextView) findViewById(R.id.chanpin_jihuashu);
        applyText = (TextView) findViewById(R.id.chanpin_toubao);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("保费试算");
        // These three views report to customClick rather than onClick. The fee row below uses
        // onClick directly.
        PageTracker.bindClick(findViewById(R.id.title_back), this);
        PageTracker.bindClick(planCountText, this);
        PageTracker.bindClick(applyText, this);

        findViewById(R.id.chanpin_tuiguangfeiLy).setOnClickListener(this);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // When a response is cached, refresh sends it back with its first group and token,
                // so the current selections are recalculated. Otherwise it repeats the initial
                // load. onReset ends the refresh animation.
                if (null != shiSuanResponse && shiSuanResponse.getData() != null
                        && shiSuanResponse.getData().size() > 0) {
                    shiSuanLoader.loadData(shiSuanResponse,
                            (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(0), 0, productId,
                            shiSuanResponse.getAccess_token(), 0, 0);
                } else {
                    shiSuanLoader.loadData(null, null, 0, productId, null, 0, 0);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

            }
        });

    }

    private void bindCommodity() {
        if (commodityBean != null) {
            productName = commodityBean.getCommodityName();
            // An appointment product ("1") shows the booking label. openNextStep checks the same
            // flag to open the booking dialog instead of submitting an order.
            if ("1".equals(commodityBean.getIsAppointment())) {
                applyText.setText("立即预约");
            } else {
                applyText.setText("立即投保");
            }
            //先显示商品自带的推广费，登录后再加载网络数据
            if (!TextUtils.isEmpty(commodityBean.getPromotionPrice())) {
                // The fee text is filled here, but onResume decides whether it is visible.
                promotionPrice = commodityBean.getPromotionPrice();
                promotionFeeText.setText(promotionPrice);
            }
        }
    }

    /**
     * Enables JavaScript, DOM storage, file access and the app cache for the product page loaded
     * later in onSuccess.
     */
    protected void setupWebView(ProgressWebView webView) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setSaveEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus();

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }


    /**
     * Fetches the product's document list and shows it as a sentence of clickable links under the
     * calculation.
     */
    private void loadOrderFiles() {
        ProductFileListRequest productFileListRequest = new ProductFileListRequest(this);
        productFileListRequest.queryFileList(this, productId);
        productFileListRequest.execute(new BaseApiCallback<OrderFileBeanResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicSuccess(OrderFileBeanResponse response) {
                handleResponse(response);
            }

            // Failures are ignored, and the text keeps whatever the layout shows.
            @Override
            public void onLogicFailure(String code, String msg) {

            }

            // For files A and B this builds the prefix followed by <a href='pathA'>《A》、 </a><a
            // href='pathB'>《B》</a>. Every entry except the last carries the separator inside its
            // link. An empty list leaves only the prefix.
            public void handleResponse(OrderFileBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<OrderFileBean> bean = (ArrayList<OrderFileBean>) response.getData();
                String hinttxt = "更多详情，请阅读 ";
                for (int i = 0; i < bean.size(); i++) {
                    if (i < bean.size() - 1) {
                        hinttxt = hinttxt + "<a href='" + bean.get(i).getFilePath() + "'>《" + bean.get(i).getFileName() + "》、 </a>";
                    } else {
                        hinttxt = hinttxt + "<a href='" + bean.get(i).getFilePath() + "'>《" + bean.get(i).getFileName() + "》</a>";
                    }
                }

                orderFilesText.setText(HtmlUtil.fromHtml(ProductShiSuanActivity.this, hinttxt));
                orderFilesText.setMovementMethod(LinkMovementMethod.getInstance());
                // The prefix length is passed so link styling starts after the plain lead-in text.
                HtmlUtil.styleLinks(orderFilesText, "更多详情，请阅读 ".length());
            }
        });
    }

    /**
     * Loads the fee list for the product and pay period, rebuilds the fee rows, and recomputes the
     * total fee shown in the summary text.
     */
    private void loadPromotionFees(String productId, String purchaseType) {
        CommodityProbabilityRequest commodityProbabilityRequest = new CommodityProbabilityRequest(this);
        commodityProbabilityRequest.queryProbability(this, productId, purchaseType);
        commodityProbabilityRequest.execute(new BaseApiCallback<PromotionFeeListBeanResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicSuccess(PromotionFeeListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                // Clearing the list keeps the fee-row toggle in onClick inactive after a failure.
                promotionFees = null;
            }

            public void handleResponse(PromotionFeeListBeanResponse response) {
                super.onLogicSuccess(response);
                promotionFees = (ArrayList<PromotionFeeListBean>) response.getData();
                if (promotionFees != null) {
                    // Old rows are removed first, because this runs again after each qualifying
                    // onSuccess and each login broadcast.
                    promotionFeeLayout.removeAllViews();
                    for (PromotionFeeListBean feeListBean : promotionFees) {
                        PromotionFeeView promotionFeeView = new PromotionFeeView(ProductShiSuanActivity.this);
                        // Each row uses allPrice as it stands when this response arrives.
                        promotionFeeView.bind(feeListBean, allPrice);
                        promotionFeeLayout.addView(promotionFeeView);
                        if (TextUtils.equals("1", feeListBean.getIsEnabled())) {
                            promotionPrice = feeListBean.getReferenceFee();
                            // Same three-part gate as onResume and onClick: the setting is on, a
                            // user code exists, and a fee string is present.
                            if (preferences.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(ProductShiSuanActivity.this).getUserCode())
                                    && !TextUtils.isEmpty(promotionPrice)) {
                                promotionFeeText.setVisibility(View.VISIBLE);
                                //重新计算推广费
                                if (!TextUtils.isEmpty(promotionPrice)) {
                                    // Example: "推广费10%+会员补贴5%" splits on '+' into two parts that
                                    // strip to "10" and "5", so pr1 = 15. With allPrice 2000 this
                                    // gives 2000*15/100 = 300. A part that fails to parse is
                                    // skipped and adds nothing.
                                    String[] fees = promotionPrice.split("\\+");
                                    if (fees.length > 0) {
                                        Double[] pro = new Double[fees.length];
                                        double pr1 = 0.0;
                                        for (int i = 0; i < fees.length; i++) {
                                            String price = fees[i].replace("推广费", "").replace("会员补贴", "").replace("%", "");
                                            try {
                                                pro[i] = Double.parseDouble(price);
                                                pr1 = pr1 + pro[i];
                                            } catch (Exception e) {
                                            }
                                        }
                                        // The result is rounded to two decimals with "#.00",
                                        // parsed back, then formatted in the default locale. In an
                                        // English locale 300.00 shows as 300 and 1234.5 shows as
                                        // 1,234.5.
                                        promotionFeeText.setText("推广费总计：￥" + NumberFormat.getInstance().format(Double.parseDouble(new DecimalFormat("#.00").format(allPrice * pr1 / 100))));
                                    }
                                }
                            } else {
                                promotionFeeText.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    promotionFeeText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Checks the current first group, collects the values the next screens need, then branches on
     * firstItem: 1 to book or submit, 2 to open the plan screen. Any other value does nothing.
     */
    private void openNextStep(final int firstItem, ArrayList<ShiSuanBean> dataList) {
        //试算数据中展示图文过滤出来
        ArrayList<ShiSuanBean> showList = filterDisplayItems(dataList);

        String mInsurerStatus = null, mTbTime = null, mAge = null, risk_code = null;
        String payPeriodStr = null, onYearStr = null;
        String amountStr = null;
        int insuredMaxCount = 1, insuredMinCount = 1;
        int isSame = 1;
        boolean isXuQi = false;

        // Scans the stored first group, not dataList. Items are matched by substrings of their
        // ids, so a later match overwrites an earlier one.
        for (int i = 0; i < shiSuanResponse.getData().get(0).size(); i++) {
            // "_birth_day" also matches "_insured_birth_day". Any birth-day item still showing the
            // "请选择" tip aborts with a toast before anything is collected for navigation.
            if (shiSuanResponse.getData().get(0).get(i).getItem_id().contains("_birth_day") && "请选择".equals(shiSuanResponse.getData().get(0).get(i).getTipStr())) {
                ToastUtils.show(this, "请选择" + shiSuanResponse.getData().get(0).get(i).getItem_name());
                return;
            }
            if (shiSuanResponse.getData().get(0).get(i).getItem_id().contains("_insured_birth_day")) {
                mTbTime = shiSuanResponse.getData().get(0).get(i).getItem_default();
            }
            if (shiSuanResponse.getData().get(0).get(i).getItem_id().contains("_insured_sex")) {
                risk_code = shiSuanResponse.getData().get(0).get(i).getItem_default();
            }
            if (shiSuanResponse.getData().get(0).get(i).getItem_id().contains("_insured_age")) {
                mAge = shiSuanResponse.getData().get(0).get(i).getItem_default();
            }

            // A default that is not an integer keeps the count at 1. Because one try covers both
            // checks, a failing max parse also skips the min check for that item.
            try {
                if (InsuranceFieldKeys.isInsuredMaxNumberField(shiSuanResponse.getData().get(0).get(i).getItem_id())) {
                    insuredMaxCount = Integer.parseInt(shiSuanResponse.getData().get(0).get(i).getItem_default());
                }
                if (InsuranceFieldKeys.isInsuredMinNumberField(shiSuanResponse.getData().get(0).get(i).getItem_id())) {
                    insuredMinCount = Integer.parseInt(shiSuanResponse.getData().get(0).get(i).getItem_default());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //投保有效期
            if (InsuranceFieldKeys.isCoverageYearField(shiSuanResponse.getData().get(0).get(i).getItem_id())) {
                onYearStr = shiSuanResponse.getData().get(0).get(i).getItem_default();
            }
            //基本保额
            if (InsuranceFieldKeys.isAmountField(shiSuanResponse.getData().get(0).get(i).getItem_id(), shiSuanResponse.getData().get(0).get(i).getItem_name())) {
                amountStr = shiSuanResponse.getData().get(0).get(i).getItem_default();
            }

            if (shiSuanResponse.getData().get(0).get(i).getItem_id().contains("_product_insured_rela")) {
                mInsurerStatus = shiSuanResponse.getData().get(0).get(i).getItem_default();
                // 投保人与被保人关系：0不限，1是，2否
                String[] item_params = shiSuanResponse.getData().get(0).get(i).getItem_params().replace("，", ",").split(",");
                if (item_params.length > 1) { //"是，否（不限）"
                    isSame = 0;
                } else if ("是".equals(item_params[0])) {
                    isSame = 1;
                } else if ("否".equals(item_params[0])) {
                    isSame = 2;
                } else if ("不限".equals(item_params[0])) {
                    isSame = 0;
                }
            }
            if (shiSuanResponse.getData().get(0).get(i).getItem_id().contains("_pay_period")) {
                payPeriodStr = shiSuanResponse.getData().get(0).get(i).getItem_default();
                // True only for an exact default of "1年" or "一次交清"; the last pay-period item seen
                // decides.
                isXuQi = "1年".equals(shiSuanResponse.getData().get(0).get(i).getItem_default()) || "一次交清".equals(shiSuanResponse.getData().get(0).get(i).getItem_default());
            }

        }
        // Final copies let the callbacks below capture the computed values.
        final int isSame2 = isSame;
        final boolean isXuQi2 = isXuQi;
        final int insuredMaxCount2 = insuredMaxCount;
        final int insuredMinCount2 = insuredMinCount;
        final String isSameDefalt2 = mInsurerStatus;
        switch (firstItem) {
            case 1:
                ActivityNavigator navigator = new ActivityNavigator(this);
                // The booking or order step runs only once onComplete is called.
                navigator.verifyAndContinue(1, new ActivityNavigator.ActionCallback() {
                    @Override
                    public void onComplete() {
                        // commodityBean is non-null here, because onSuccess calls openNextStep
                        // only when it is present.
                        if ("1".equals(commodityBean.getIsAppointment())) {

                            MessageDialog messageDialog = new MessageDialog(ProductShiSuanActivity.this,
                                    "预约后将由专业保险服务人员为客户提供本产品销售服务，成单后推荐人可获得推广收入"
                                    , 0, new MessageDialog.ButtonCallback() {
                                @Override
                                public void doOk() {
                                    Intent yuYueIntent = new Intent(ProductShiSuanActivity.this, YuYueActivity.class);
                                    yuYueIntent.putExtra("productId", productId);
                                    yuYueIntent.putExtra("productName", productName);
                                    // The booking screen receives the entire current response, not
                                    // just the first group.
                                    yuYueIntent.putExtra("shiSuanList", shiSuanResponse);
                                    ProductShiSuanActivity.this.startActivity(yuYueIntent);
                                }

                                @Override
                                public void doFalse() {

                                }
                            });

                            messageDialog.show();

                        } else {
                            submitOrder(isSame2, isSameDefalt2, isXuQi2, insuredMaxCount2, insuredMinCount2);
                        }

                    }
                });
                break;
            case 2:
                // The plan screen gets the collected values. Its result returns under
                // simplePlanRequest and sets userBean.
                Intent simpleplanIntent = new Intent(this, SimplePlanActivity.class);
                simpleplanIntent.putExtra("mProductInfo", commodityBean);
                simpleplanIntent.putExtra("birthday", mTbTime);
                simpleplanIntent.putExtra("sex", risk_code);
                simpleplanIntent.putExtra("age", mAge);
                simpleplanIntent.putExtra("payeriod", payPeriodStr);
                // Grouping commas are stripped, so in an English locale 12345.6 is sent as
                // "12345.6".
                simpleplanIntent.putExtra("allPrice", NumberFormat.getInstance().format(allPrice).replace(",", ""));
                simpleplanIntent.putExtra("coverage_year", onYearStr);
                simpleplanIntent.putExtra("amount", amountStr);
                simpleplanIntent.putExtra("preOrderCode", shiSuanResponse.getOrderCode());
                simpleplanIntent.putExtra("userBean", userBean);
                simpleplanIntent.putExtra("bangzhangList", showList);
                startActivityForResult(simpleplanIntent, simplePlanRequest);
                break;
            default:
                break;
        }
    }

    /**
     * 过滤出有内容的展示图文项
     */
    private ArrayList<ShiSuanBean> filterDisplayItems(ArrayList<ShiSuanBean> dataList) {
        // Always returns a new list, empty for null input. It keeps only "展示图文" items whose
        // default is non-empty.
        ArrayList<ShiSuanBean> items = new ArrayList<ShiSuanBean>();
        //遍历产品属性
        if (dataList != null) {
            for (int k = 0; k < dataList.size(); k++) {
                ShiSuanBean item = dataList.get(k);
                if ("展示图文".equals(item.getItem_type()) && !TextUtils.isEmpty(item.getItem_default())) {
                    items.add(item);
                }
            }
            return items;
        }
        return items;
    }

    /**
     * 提交订单信息
     */
    private void submitOrder(int isSame, String isSameDefalt, boolean isXuQi, int insuredMaxCount, int insuredMinCount) {
        // The whole current response, serialised to JSON, is sent as the policy data for this
        // product.
        OrderRequest orderRequest = new OrderRequest(this);
        String updatePolicyInfoJson = JsonUtils.toJson(shiSuanResponse, ShiSuanListBeanResponse.class);
        orderRequest.submitOrder(this, productId, updatePolicyInfoJson, "");
        orderRequest.execute(new BaseApiCallback<OrderBackBeanResponse>(this) {
            @Override
            public void onLogicSuccess(OrderBackBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog covers the request, from start until finish.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void handleResponse(OrderBackBeanResponse response) {
                super.onLogicSuccess(response);

                OrderBackBean orderBackBean = response.getData();
                // A response with no data leaves the user on this screen.
                if (orderBackBean != null) {
                    // A non-empty H5 url sends the user to the web health-notice page first.
                    // Otherwise the order screen opens with the returned order code. Both use
                    // request code 1, whose result replaces orderListBean.
                    if (!TextUtils.isEmpty(orderBackBean.getH5Url())) {
                        Intent jiankangWebIntent = new Intent(ProductShiSuanActivity.this, JianKangWebActivity.class);
                        jiankangWebIntent.putExtra("commodityBean", commodityBean);
                        jiankangWebIntent.putExtra("isSame", isSame);
                        jiankangWebIntent.putExtra("isXuQi", isXuQi);
                        jiankangWebIntent.putExtra("allPrice", allPrice);
                        jiankangWebIntent.putExtra("isSameDefalt", isSameDefalt);
                        jiankangWebIntent.putExtra("insuredMaxCount", insuredMaxCount);
                        jiankangWebIntent.putExtra("insuredMinCount", insuredMinCount);
                        jiankangWebIntent.putExtra("orderListBean", orderListBean);
                        jiankangWebIntent.putExtra("orderBackBean", orderBackBean);
                        jiankangWebIntent.putExtra("title", "健康告知");
                        jiankangWebIntent.putExtra("url", orderBackBean.getH5Url());
                        startActivityForResult(jiankangWebIntent, 1);
                    } else {
                        Intent editOrderIntent = new Intent(ProductShiSuanActivity.this, OrderActivity.class);
                        editOrderIntent.putExtra("commodityBean", commodityBean);
                        editOrderIntent.putExtra("isSame", isSame);
                        editOrderIntent.putExtra("isXuQi", isXuQi);
                        editOrderIntent.putExtra("allPrice", allPrice);
                        editOrderIntent.putExtra("orderCode", orderBackBean.getOrderCode());
                        editOrderIntent.putExtra("isSameDefalt", isSameDefalt);
                        editOrderIntent.putExtra("insuredMaxCount", insuredMaxCount);
                        editOrderIntent.putExtra("insuredMinCount", insuredMinCount);
                        editOrderIntent.putExtra("orderListBean", orderListBean);
                        startActivityForResult(editOrderIntent, 1);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                // Every failure shows the server message before any code-specific handling.
                ToastUtils.show(ProductShiSuanActivity.this, msg);

                //此代码取决于服务端返回的code码
                if ("3500".equals(code)) {
                    // On code 3500 a dialog is shown. Its confirm button calls verifyAndContinue
                    // with 0 and no callback, then dismisses the dialog.
                    final PracticeDialog practiceDialog = new PracticeDialog(ProductShiSuanActivity.this.getContext());
                    practiceDialog.setCallback(new PracticeDialog.PracticeCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityNavigator navigator = new ActivityNavigator(ProductShiSuanActivity.this);
                            navigator.verifyAndContinue(0, null);
                            practiceDialog.dismissIfShowing();
                        }
                    });
                    practiceDialog.show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility is rechecked on every resume, because login state or the setting may have
        // changed while this screen was hidden.
        PageTracker.onPageResume(this);
        //判断是否有登录账号，是否处于登录状态，是否有提交的推广费
        if (preferences.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())
                && !TextUtils.isEmpty(promotionPrice)) {
            promotionFeeText.setVisibility(View.VISIBLE);
        } else {
            promotionFeeText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onSuccess(ShiSuanListBeanResponse successResponse, int firstItem) {
        // Responses with another code or no groups are ignored entirely, and the price, layout and
        // stored response stay as they were.
        if ("0000".equals(successResponse.getCode()) && successResponse.getData() != null && successResponse.getData().size() > 0) {
            //判断缓存数据是否存在
            ArrayList<ShiSuanBean> dataList = (ArrayList<ShiSuanBean>) successResponse.getData().get(0);
            // Before the stored response is replaced, each item's isTimeDefalut flag is copied
            // onto the new item with the same non-empty id in the same group index. Groups beyond
            // the old count get no copy.
            if (shiSuanResponse != null && shiSuanResponse.getData() != null && shiSuanResponse.getData().size() > 0) {//第二次返回,回显数据
                for (int i = 0; i < successResponse.getData().size(); i++) {
                    ArrayList<ShiSuanBean> showList = (ArrayList<ShiSuanBean>) successResponse.getData().get(i);
                    if (i < shiSuanResponse.getData().size()) {
                        for (int j = 0; j < showList.size(); j++) {
                            for (int k = 0; k < shiSuanResponse.getData().get(i).size(); k++) {
                                if (!TextUtils.isEmpty(shiSuanResponse.getData().get(i).get(k).getItem_id())
                                        && !TextUtils.isEmpty(showList.get(j).getItem_id())
                                        && shiSuanResponse.getData().get(i).get(k).getItem_id().equals(showList.get(j).getItem_id())) {

                                    boolean isUseDefalut = shiSuanResponse.getData().get(i).get(k).isTimeDefalut();
                                    showList.get(j).setTimeDefalut(isUseDefalut);
                                }
                            }

                        }

                    }

                }
            }

            // price1 comes from the "保费" item and price2 from "总保费". "1.5万" becomes 15000, "3千"
            // becomes 3000, "2999" becomes 2999. Unparsable text leaves the value at 0.
            double price1 = 0;
            double price2 = 0;
            //dataList取第一个
            for (int i = 0; i < dataList.size(); i++) {
                if ("保费".equals(dataList.get(i).getItem_name())) {
                    //单位不是元的时候需要处理
                    try {
                        if (!TextUtils.isEmpty(dataList.get(i).getItem_default())) {
                            if (dataList.get(i).getItem_default().contains("千")) {
                                double paymentDou = Double.parseDouble(dataList.get(i).getItem_default().replace("千", ""));
                                price1 = 1000 * paymentDou;
                            } else if (dataList.get(i).getItem_default().contains("万")) {
                                double paymentDou = Double.parseDouble(dataList.get(i).getItem_default().replace("万", ""));
                                price1 = 10000 * paymentDou;
                            } else {
                                price1 = Double.parseDouble(dataList.get(i).getItem_default());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if ("总保费".equals(dataList.get(i).getItem_name())) {
                    //单位不是元的时候需要处理
                    try {
                        if (!TextUtils.isEmpty(dataList.get(i).getItem_default())) {
                            if (dataList.get(i).getItem_default().contains("千")) {
                                double paymentDou = Double.parseDouble(dataList.get(i).getItem_default().replace("千", ""));
                                price2 = 1000 * paymentDou;
                            } else if (dataList.get(i).getItem_default().contains("万")) {
                                double paymentDou = Double.parseDouble(dataList.get(i).getItem_default().replace("万", ""));
                                price2 = 10000 * paymentDou;
                            } else {
                                price2 = Double.parseDouble(dataList.get(i).getItem_default());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each pay-period item in the first group triggers a fee load while the gate is
                // open. The load uses that item's default as the purchase type.
                if (dataList.get(i).getItem_id().contains("_pay_period")) {
                    //推广费开关打开且已登录时加载推广费
                    if (preferences.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
                        payPeriod = dataList.get(i).getItem_default();
                        loadPromotionFees(productId, dataList.get(i).getItem_default());
                    }
                }
            }
            //优先使用总保费
            if (price2 > 0) {
                priceText.setText(NumberFormat.getInstance().format(price2).replace(",", ""));
                allPrice = price2;
            } else {
                priceText.setText(NumberFormat.getInstance().format(price1).replace(",", ""));
                allPrice = price1;
            }

            // Replaced only after the flag merge above, which reads the previous response.
            shiSuanResponse = successResponse;

            ArrayList<ShiSuanBean> arrayLists2 = null;
            int isShisuan = 1;
            // With three groups, group 0 goes to the header, group 1 becomes an extra block, and
            // group 2 is the last group. The last group is a grouped coverage list if its first
            // item is "分组展示" and it has more than one item. Otherwise it is another extra block.
            if (shiSuanResponse.getData().size() > 1) {
                ArrayList<ShiSuanBean> arrayList = (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(0);
                shiSuanLoader.renderItems(headerLayout, arrayList, 0, productId, successResponse.getAccess_token(), 0);
                //附加险
                extraLayout.removeAllViews();
                for (int i = 1; i < shiSuanResponse.getData().size(); i++) {
                    // A fresh container is inflated for each group. renderItems may return null,
                    // in which case nothing is added.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_shisuan_fuxian, null);
                    LinearLayout shisuanFuxian = (LinearLayout) view.findViewById(R.id.item_shisuan_fuxianly);
                    if (i < shiSuanResponse.getData().size() - 1) {
                        View view2 = shiSuanLoader.renderItems(shisuanFuxian, (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(i), i, productId, successResponse.getAccess_token(), 0);
                        if (view2 != null) {
                            extraLayout.addView(view2);
                        }
                    } else {
                        // arrayLists2 is set to the last group even when it has one item or fewer
                        // and is not rendered. In that case isShisuan stays 1.
                        arrayLists2 = (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(shiSuanResponse.getData().size() - 1);
                        if (arrayLists2 != null && arrayLists2.size() > 1) {
                            if ("分组展示".equals(arrayLists2.get(0).getItem_type())) {
                                shiSuanLoader.renderGroupItems(insuranceLayout, arrayLists2, true);
                                isShisuan = 0;
                            } else {
                                View view2 = shiSuanLoader.renderItems(shisuanFuxian, (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(i), i, productId, successResponse.getAccess_token(), 0);
                                if (view2 != null) {
                                    extraLayout.addView(view2);
                                }
                                isShisuan = 1;
                            }
                        }
                    }
                }
            } else {
                // With a single group only the header is rendered, and arrayLists2 stays null.
                if (shiSuanResponse.getData().size() > 0) {
                    shiSuanLoader.renderItems(headerLayout, (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(0), 0, productId, successResponse.getAccess_token(), 0);
                }
            }

            //有分组展示时显示保障列表，否则加载H5
            if (isShisuan != 0) {
                if (!TextUtils.isEmpty(commodityBean.getUrl1())) {
                    //加载H5
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(UrlUtils.prepareQuery(commodityBean.getUrl1()) + "commodityCode=" + productId);
                } else {
                    webView.setVisibility(View.GONE);
                }
                insuranceLayout.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                insuranceLayout.setVisibility(View.VISIBLE);
            }

            // Navigation happens only after rendering, and only when the panel reports a non-zero
            // firstItem.
            if (firstItem != 0 && commodityBean != null) {
                openNextStep(firstItem, arrayLists2);
            }
        }
    }


    @Override
    public void onReset() {
        // Ends the pull-to-refresh animation started by onPullDownToRefresh.
        scrollView.onRefreshComplete();
    }


    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {

            // The fee row toggles the fee list only when the fee gate holds and at least one fee
            // entry has loaded. Otherwise the tap does nothing.
            case R.id.chanpin_tuiguangfeiLy:
                //判断是否有登录账号，是否处于登录状态，是否有提交的推广费
                if (preferences.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())
                        && !TextUtils.isEmpty(promotionPrice) && promotionFees != null && promotionFees.size() > 0) {
                    if (promotionFeeLayout.getVisibility() == View.VISIBLE) {
                        promotionFeeLayout.setVisibility(View.GONE);
                    } else {
                        promotionFeeLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }


    @Override
    public void customClick(View clickView) {

        switch (clickView.getId()) {
            case R.id.chanpin_toubao:
                // With no user code, or when isFlagSet is true, the login screen opens with code 1
                // under request 1000 instead.
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) || UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    Intent loginIntent = new Intent(this, LoginNewActivity.class);
                    loginIntent.putExtra("code", 1);
                    startActivityForResult(loginIntent, 1000);
                } else {
                    //立即投保
                    if (shiSuanResponse != null && shiSuanResponse.getData() != null
                            && shiSuanResponse.getData().size() > 0) {
                        // Reuses the stored first group and token with 1 as the last argument. The
                        // plan button below passes 2, and refresh passes 0.
                        shiSuanLoader.loadData(shiSuanResponse,
                                (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(0), 0, productId,
                                shiSuanResponse.getAccess_token(), 0, 1);
                    }
                }
                break;
            case R.id.chanpin_jihuashu:
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) || UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    Intent loginIntent = new Intent(this, LoginNewActivity.class);
                    loginIntent.putExtra("code", 1);
                    startActivityForResult(loginIntent, 1000);
                } else {
                    if (shiSuanResponse != null
                            && shiSuanResponse.getData() != null
                            && shiSuanResponse.getData().size() > 0) {
                        shiSuanLoader.loadData(shiSuanResponse,
                                (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(0), 0, productId,
                                shiSuanResponse.getAccess_token(), 0, 2);
                    }
                }
                break;
            // Returns the order record and the shown price text, exactly as the back key does in
            // onKeyDown.
            case R.id.title_back:
                Intent intent = new Intent();
                intent.putExtra("orderListBean", orderListBean);
                intent.putExtra("priceStr", priceText.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }


    /*
     * 返回键时回传订单信息和价格后关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed, with true, so the result is set once before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("orderListBean", orderListBean);
            intent.putExtra("priceStr", priceText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK and data. Request 1 comes from the order screens, and
        // simplePlanRequest from the plan screen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // The updated order record is what this screen returns when it closes.
                        orderListBean = (OrderListBean) data.getSerializableExtra("orderListBean");
                    }

                    break;
                case simplePlanRequest:
                    if (data != null) {
                        userBean = (SimplePlanUserBean) data.getSerializableExtra("userBean");
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * On a "login" broadcast, reloads fees using the last recorded payPeriod, which is empty if no
     * response has set it yet.
     */
    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("login".equals(action)) {
                //加载推广费信息
                loadPromotionFees(productId, payPeriod);
            }
        }
    }

}
