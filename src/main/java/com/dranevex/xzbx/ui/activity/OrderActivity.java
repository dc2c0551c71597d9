/*
 * Builds, fills and submits an insurance order form for one commodity, which arrives through
 * intent extras with an optional earlier order whose entries are copied in. Three requests start
 * in onCreate: the form definition, the usable coupons and the linked documents. When the
 * definition arrives it is merged with the earlier order and drawn by OrderFormRenderer in four
 * groups: policy holder (0), insured (1), beneficiary (2) and other (3). Submitting gathers each
 * group into one JSON document, checks for duplicate certificate numbers and may ask for a
 * verification code. It then runs a check request and an insure request in sequence, and the
 * insure reply decides between a payment web page, an exit message or a price update.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CustomerIdBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.HongBaoBean;
import com.dranevex.xzbx.bean.HongBaoBeanResponse;
import com.dranevex.xzbx.bean.OrderFileBean;
import com.dranevex.xzbx.bean.OrderFileBeanResponse;
import com.dranevex.xzbx.bean.OrderInfoBean;
import com.dranevex.xzbx.bean.OrderInfoListBean;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TouBaoBackBean;
import com.dranevex.xzbx.bean.TouBaoBankCarBean;
import com.dranevex.xzbx.net.api.SpendableCouponRequest;
import com.dranevex.xzbx.net.api.SelfOrderCheckRequest;
import com.dranevex.xzbx.net.api.PolicyInputInfoApi;
import com.dranevex.xzbx.net.api.ProductFileListRequest;
import com.dranevex.xzbx.net.api.InsureOrderRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.OrderListCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.PolicyFieldUtils;
import com.dranevex.xzbx.ui.uitools.OrderFormRenderer;
import com.dranevex.xzbx.ui.uitools.VerifyCodeDialog;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.utils.common.HtmlUtil;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The screen acts as the renderer's listener, so field edits, bank card lookups and scroll save
 * and restore points all call back into this class. The insured and beneficiary row lists stay in
 * step with orderDetail, because each list is stored back into it once it has been built.
 */
public class OrderActivity extends BaseActivity
        implements OrderFormRenderer.OrderFormListener {

    private TextView commodityNameTv;
    private TextView shouyiTv;
    private TextView allPriceTv;
    private TextView hongBaoTv;
    private TextView payPriceTv;
    private RadioGroup relationRadioGroup;
    private TextView relationTipTv;

    private TextView toubaoTitleTv;
    private TextView toubaoNameTv;
    private TextView beibaoNameTv;

    /**
     * Holds the holder–insured relation: "是" (yes), "否" (no) or "不限" (unrestricted) from the
     * intent. The radio group and refreshForm rewrite it, and submitOrder sends it under
     * insuredRelationKey.
     */
    private String isSameDefault;
    private ViewGroup toubaoLayout;
    private ViewGroup beibaoLayout;
    private ViewGroup beibaoAllLayout;
    private ViewGroup shouyiLayout;
    private ViewGroup addShouyiLayout;
    private ViewGroup addBeibaoLayout;
    private ViewGroup otherLayout;
    private ViewGroup otherAllLayout;

    private ImageView toubaoArrow;
    private ImageView beibaoArrow;
    private ImageView otherArrow;
    private ImageView hongBaoArrow;

    private TextView orderFilesTv;
    private CheckBox agreeCheckBox;

    private CommodityBean commodityBean;

    /**
     * Full premium before any coupon. The payable label always shows allPrice minus hongBaoPrice,
     * so both values must be current before a label is redrawn.
     */
    private double allPrice;
    private double hongBaoPrice;
    /**
     * Coupon id sent with the check and insure requests; an empty string means no coupon is
     * applied.
     */
    private String hongBaoId;
    /**
     * 0 lets the user choose whether holder and insured are the same person, 1 forces the same
     * person and 2 forces different people. refreshForm applies the chosen mode.
     */
    private int sameMode;
    /**
     * Upper and lower bounds on the number of insured rows, both 1 by default. The add and delete
     * handlers and submitOrder enforce them.
     */
    private int insuredMaxCount;
    private int insuredMinCount;

    /**
     * Passed unchanged to both the check and insure requests.
     */
    private String orderCode;

    /**
     * Form definition from the server, holding the holder, insured, bene and other field lists
     * plus the built insured and beneficiary rows. It is null until loadOrderDetail succeeds.
     * originalOrder is an earlier order whose values are copied into it.
     */
    private OrderListBean orderDetail;
    private OrderListBean originalOrder;
    /**
     * Parallel lists split from the beneficiary-type field's data_options and data_options_key, so
     * option i belongs to key i.
     */
    private ArrayList<String> shouyiOptions;
    private ArrayList<String> shouyiOptionKeys;

    private OrderFormRenderer formRenderer;

    private LoginReceiver loginReceiver;
    private ScrollView scrollView;
    /**
     * Scroll offset taken before the views are rebuilt or data changes, and restored by onReset.
     */
    private int scrollY;
    /**
     * Read from the "isXuQi" extra; when true, refreshForm hides the part-pay fields in the other
     * group.
     */
    private boolean isRenewal;

    /**
     * The receiver and renderer listener are set up before any request starts. refreshPrices shows
     * the undiscounted price until coupons arrive. refreshForm runs only from the detail request's
     * success callback, so every form view that depends on orderDetail waits for it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comidity);

        // Every extra except the commodity has a fallback. A missing commodity would break the
        // three loads below, because they read its codes.
        commodityBean = (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        originalOrder = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        sameMode = getIntent().getIntExtra("isSame", 0);
        insuredMaxCount = getIntent().getIntExtra("insuredMaxCount", 1);
        insuredMinCount = getIntent().getIntExtra("insuredMinCount", 1);
        isRenewal = getIntent().getBooleanExtra("isXuQi", false);
        allPrice = getIntent().getDoubleExtra("allPrice", 0);
        orderCode = getIntent().getStringExtra("orderCode");
        isSameDefault = getIntent().getStringExtra("isSameDefalt");

        // Listens for the "login" broadcast so that data can be reloaded after the user signs in.
        // The receiver is unregistered in onDestroy.
        loginReceiver = new LoginReceiver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("login");
        registerReceiver(loginReceiver, loginFilter);

        // The renderer needs this listener before the first renderItems call, or value and scroll
        // callbacks would be lost.
        formRenderer = new OrderFormRenderer(this);
        formRenderer.setListener(this);

        initViews();
        refreshPrices();
        loadOrderDetail();
        loadHongBao();
        loadOrderFiles();
    }

    /**
     * Looks up all views, sends clicks through the shared throttled handler and wires the
     * same-person radio group.
     */
    private void initViews() {
        scrollView = findViewById(R.id.order_comidity_scrollView);
        ((TextView) findViewById(R.id.title_text)).setText("提交订单");
        relationRadioGroup = findViewById(R.id.order_comidity_radiogroup);
        agreeCheckBox = findViewById(R.id.order_comidity_check);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        bindClickAction(findViewById(R.id.title_back));

        commodityNameTv = findViewById(R.id.order_comidity_name);
        shouyiTv = findViewById(R.id.order_comidity_shouyi_tv);
        allPriceTv = findViewById(R.id.order_comidity_allpriceTv);
        hongBaoTv = findViewById(R.id.order_comidity_haobaoTv);
        payPriceTv = findViewById(R.id.order_comidity_price);
        relationTipTv = findViewById(R.id.order_comidity_radiogroupTv);
        toubaoTitleTv = findViewById(R.id.order_comidity_toubao_Tv);
        toubaoNameTv = findViewById(R.id.order_comidity_toubao_nameTv);
        beibaoNameTv = findViewById(R.id.order_comidity_beibao_nameTv);

        toubaoLayout = findViewById(R.id.order_comidity_toubaoLy);
        beibaoLayout = findViewById(R.id.order_comidity_beibaoLy);
        beibaoAllLayout = findViewById(R.id.order_comidity_beibao_allLy);
        shouyiLayout = findViewById(R.id.order_comidity_shouyiLy);
        addShouyiLayout = findViewById(R.id.order_comidity_addshouyiLy);
        addBeibaoLayout = findViewById(R.id.order_comidity_addbeibaoLy);
        otherLayout = findViewById(R.id.order_comidity_otherLy);
        otherAllLayout = findViewById(R.id.order_comidity_other_allLy);

        toubaoArrow = findViewById(R.id.order_comidity_toubao_iv);
        beibaoArrow = findViewById(R.id.order_comidity_beibao_iv);
        otherArrow = findViewById(R.id.order_comidity_other_iv);
        hongBaoArrow = findViewById(R.id.order_comidity_hongbao_iv);
        orderFilesTv = findViewById(R.id.order_comidity_orderFilesTv);

        bindClickAction(findViewById(R.id.order_comidity_toubao_view));
        bindClickAction(findViewById(R.id.order_comidity_beibao_view));
        bindClickAction(findViewById(R.id.order_comidity_shouyi_view));
        bindClickAction(findViewById(R.id.order_comidity_other_view));
        bindClickAction(findViewById(R.id.order_comidity_allpriceLy));
        bindClickAction(findViewById(R.id.order_comidity_haobaoLy));
        bindClickAction(addShouyiLayout);
        bindClickAction(addBeibaoLayout);
        bindClickAction(findViewById(R.id.order_comidity_next));

        // Choosing "yes" hides the insured block because submitOrder then builds the insured entry
        // from the holder's fields. Choosing "no" shows the block and the insured rows become the
        // data that is submitted.
        relationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.order_comidity_radio_yes:
                        isSameDefault = "是";
                        toubaoTitleTv.setText("投被保人信息");
                        beibaoAllLayout.setVisibility(View.GONE);
                        break;
                    case R.id.order_comidity_radio_no:
                        isSameDefault = "否";
                        toubaoTitleTv.setText("投保人信息");
                        beibaoAllLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Redraws the commodity name and both price labels from the fields. NumberFormat may add
     * grouping separators, so commas are stripped. For example, 1234.5 formats as "1,234.5" and is
     * shown as "1234.5元". With a 200 coupon, the payable label reads "1034.5元". The coupon label
     * is reset to the "please choose a coupon" prompt.
     */
    private void refreshPrices() {
        if (commodityBean != null && !TextUtils.isEmpty(commodityBean.getCommodityName())) {
            commodityNameTv.setText(commodityBean.getCommodityName());
        }
        allPriceTv.setText(NumberFormat.getInstance()
                .format(allPrice).replace(",", "") + "元");
        hongBaoTv.setText("请选择红包");
        payPriceTv.setText(NumberFormat.getInstance()
                .format(allPrice - hongBaoPrice).replace(",", "") + "元");
    }

    /**
     * Needs orderDetail to be set, which holds when it is called from the detail success callback.
     * It draws each group and then applies the same-person mode, which decides whether the insured
     * block is shown.
     */
    private void refreshForm() {
        int index;
        // Finds the first beneficiary-type field. If there is none, the loop ends with index equal
        // to the list size and the block below is skipped.
        for (index = 0; index < orderDetail.getBene().size(); index++) {
            if (PolicyFieldUtils.isBeneTypeField(orderDetail.getBene().get(index).getItemId())) {
                break;
            }
        }
        if (index < orderDetail.getBene().size()) {
            // The field is hidden in the rendered form because its value is picked through
            // shouyiTv and showShouyiPicker instead. For example, options "A,B" with keys "1,2"
            // give the lists [A,B] and [1,2].
            orderDetail.getBene().get(index).setHidden(true);
            shouyiTv.setText(orderDetail.getBene().get(index).getDefault_value());
            String[] opts = orderDetail.getBene().get(index).getData_options().split(",");
            String[] keys = orderDetail.getBene().get(index).getData_options_key().split(",");
            shouyiOptions = new ArrayList<>(Arrays.asList(opts));
            shouyiOptionKeys = new ArrayList<>(Arrays.asList(keys));
            updateBeneVisibility(orderDetail.getBene().get(index).getDefault_value());
        }

        // The holder group is rendered as group 0 at index 0. updateInsuredVisibility then builds
        // the insured rows if none exist yet.
        formRenderer.renderItems(toubaoLayout, orderDetail.getHolder(), 0, 0);
        updateInsuredVisibility();

        if (orderDetail != null) {
            if (orderDetail.getOther() != null && orderDetail.getOther().size() > 0) {
                // For a renewal, the part-pay fields are hidden and the renderer's check is turned
                // off. The other section is shown only if at least one field is still visible
                // after that.
                if (isRenewal) {
                    formRenderer.setCheckEnabled(false);
                    for (int i = 0; i < orderDetail.getOther().size(); i++) {
                        if (PolicyFieldUtils.isPartPayField(orderDetail.getOther().get(i).getItemId())) {
                            orderDetail.getOther().get(i).setHidden(true);
                        }
                    }
                    boolean hasVisibleField = false;
                    for (int i = 0; i < orderDetail.getOther().size(); i++) {
                        if (!orderDetail.getOther().get(i).isHidden()) {
                            hasVisibleField = true;
                            break;
                        }
                    }
                    if (hasVisibleField) {
                        otherAllLayout.setVisibility(View.VISIBLE);
                        formRenderer.renderItems(otherLayout, orderDetail.getOther(), 3, 0);
                    } else {
                        otherAllLayout.setVisibility(View.GONE);
                        formRenderer.setCheckEnabled(false);
                    }
                } else {
                    // For a new order, the part-pay fields are shown again and the renderer's
                    // check is turned on whenever such a field exists.
                    for (int i = 0; i < orderDetail.getOther().size(); i++) {
                        if (PolicyFieldUtils.isPartPayField(orderDetail.getOther().get(i).getItemId())) {
                            orderDetail.getOther().get(i).setHidden(false);
                            formRenderer.setCheckEnabled(true);
                        }
                    }
                    otherAllLayout.setVisibility(View.VISIBLE);
                    formRenderer.renderItems(otherLayout, orderDetail.getOther(), 3, 0);
                }
            } else {
                otherAllLayout.setVisibility(View.GONE);
                formRenderer.setCheckEnabled(false);
            }
        }

        // In mode 0 with "不限" and room for more than one insured, the same-person choice is hidden
        // entirely. Otherwise the radio button matching isSameDefault is checked, which also fires
        // the radio group listener with the same settings.
        if (sameMode == 0) {
            if ("不限".equals(isSameDefault) && insuredMaxCount > 1) {
                findViewById(R.id.order_comidity_radiogroupLy).setVisibility(View.GONE);
            } else {
                findViewById(R.id.order_comidity_radiogroupLy).setVisibility(View.VISIBLE);
                toubaoTitleTv.setText("投保人信息");
                relationTipTv.setText("投被保人为同一人");
                if ("是".equals(isSameDefault)) {
                    toubaoTitleTv.setText("投被保人信息");
                    isSameDefault = "是";
                    beibaoAllLayout.setVisibility(View.GONE);
                    ((RadioButton) relationRadioGroup.getChildAt(0)).setChecked(true);
                } else {
                    toubaoTitleTv.setText("投保人信息");
                    isSameDefault = "否";
                    beibaoAllLayout.setVisibility(View.VISIBLE);
                    ((RadioButton) relationRadioGroup.getChildAt(1)).setChecked(true);
                }
                relationRadioGroup.setVisibility(View.VISIBLE);
            }
        } else if (sameMode == 1) {
            findViewById(R.id.order_comidity_radiogroupLy).setVisibility(View.VISIBLE);
            isSameDefault = "是";
            relationTipTv.setText("投被保人必须为同一人");
            toubaoTitleTv.setText("投被保人信息");
            beibaoAllLayout.setVisibility(View.GONE);
            relationRadioGroup.setVisibility(View.GONE);
        } else if (sameMode == 2) {
            findViewById(R.id.order_comidity_radiogroupLy).setVisibility(View.VISIBLE);
            isSameDefault = "否";
            relationTipTv.setText("投被保人不能为同一人");
            toubaoTitleTv.setText("投保人信息");
            beibaoAllLayout.setVisibility(View.VISIBLE);
            relationRadioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * "法定受益人" (statutory beneficiary) needs no named beneficiaries, so both the rows and the add
     * button are hidden. Any other value shows them, building the rows only if orderDetail has
     * none yet, so rows already entered survive a switch back and forth.
     */
    private void updateBeneVisibility(String beneValue) {
        if ("法定受益人".equals(beneValue)) {
            shouyiLayout.setVisibility(View.GONE);
            addShouyiLayout.setVisibility(View.GONE);
        } else {
            if (orderDetail.getBeneList() == null || orderDetail.getBeneList().size() == 0) {
                buildBeneList();
            }
            shouyiLayout.setVisibility(View.VISIBLE);
            addShouyiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an earlier order, it clones one template entry per earlier beneficiary and copies that
     * beneficiary's values in by itemId. Otherwise it creates a single empty entry. The list is
     * stored in orderDetail so later calls skip this step.
     */
    private void buildBeneList() {
        beneSource = orderDetail.getBene();
        if (originalOrder != null && originalOrder.getBeneList() != null && originalOrder.getBeneList().size() > 0) {
            for (int i = 0; i < originalOrder.getBeneList().size(); i++) {
                copyBeneEntry(beneSource, i, beneList);
            }
            for (int i = 0; i < beneList.size(); i++) {
                copyFormValues(beneList.get(i).getInfoBeanArrayList(), originalOrder.getBeneList().get(i).getInfoBeanArrayList());
            }
        } else {
            copyBeneEntry(beneSource, 0, beneList);
        }
        orderDetail.setBeneList(beneList);
        refreshBeneViews();
    }

    /**
     * Rebuilds every beneficiary row from beneList. beneNameViews is refilled so that position i
     * matches beneList index i, which onItemValueChanged relies on for group 2.
     */
    private void refreshBeneViews() {
        if (shouyiLayout != null) {
            shouyiLayout.removeAllViews();
        }
        beneNameViews.clear();
        // The scroll offset is saved before the views are removed, so onReset can return to it.
        scrollY = scrollView.getScrollY();

        for (int i = 0; i < beneList.size(); i++) {
            View beneItem = LayoutInflater.from(this).inflate(R.layout.item_bene, null);
            ImageView tipIv = beneItem.findViewById(R.id.bene_tipIv);
            TextView beneNameTv = beneItem.findViewById(R.id.bene_nameTv);
            TextView beneTitleTv = beneItem.findViewById(R.id.bene_titleLTv);
            beneTitleTv.setText("受益人");
            beneNameViews.add(i, beneNameTv);

            ImageView deleteIv = beneItem.findViewById(R.id.bene_deletIv);
            ViewGroup beneLayout = beneItem.findViewById(R.id.bene_shouyiLy);
            View beneTitleLy = beneItem.findViewById(R.id.bene_titleLy);

            // Group type 2 with the row index tells the renderer which beneficiary a field belongs
            // to when it calls back.
            formRenderer.renderItems(beneLayout, beneList.get(i).getInfoBeanArrayList(), 2, i);

            final int beneIndex = i;
            final ViewGroup currentBeneLayout = beneLayout;
            final ImageView currentTipIv = tipIv;

            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one beneficiary must remain; the toast says a designated
                    // beneficiary needs at least one entry. The list is then redrawn so the
                    // captured indexes match again.
                    if (beneList.size() > 1) {
                        beneList.remove(beneIndex);
                        refreshBeneViews();
                    } else {
                        ToastUtils.show(OrderActivity.this, "指定受益人必须填写一条受益人信息");
                    }
                }
            });

            // The collapsed state lives in the bean, so a row keeps it when the views are rebuilt.
            if (beneList.get(i).isClosed()) {
                beneLayout.setVisibility(View.GONE);
                currentTipIv.setImageResource(R.mipmap.arrow_left);
            } else {
                beneLayout.setVisibility(View.VISIBLE);
                currentTipIv.setImageResource(R.mipmap.arrow_down);
            }

            final int beneIdx = i;
            beneTitleLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentBeneLayout.getVisibility() == View.VISIBLE) {
                        currentBeneLayout.setVisibility(View.GONE);
                        currentTipIv.setImageResource(R.mipmap.arrow_left);
                        beneList.get(beneIdx).setClosed(true);
                    } else {
                        currentBeneLayout.setVisibility(View.VISIBLE);
                        currentTipIv.setImageResource(R.mipmap.arrow_down);
                        beneList.get(beneIdx).setClosed(false);
                    }
                }
            });

            shouyiLayout.addView(beneItem);
        }
    }

    /**
     * The add button and rows are shown only when more than one insured is allowed. The row list
     * is built the first time, when orderDetail holds none.
     */
    private void updateInsuredVisibility() {
        if (insuredMaxCount <= 1) {
            addBeibaoLayout.setVisibility(View.GONE);
            beibaoLayout.setVisibility(View.GONE);
        } else {
            addBeibaoLayout.setVisibility(View.VISIBLE);
            beibaoLayout.setVisibility(View.VISIBLE);
        }
        if (orderDetail.getInsuredList() == null || orderDetail.getInsuredList().size() == 0) {
            buildInsuredList();
        }
    }

    /**
     * Works like buildBeneList but uses the insured template and the earlier order's insured rows.
     * With no earlier data it starts with one empty insured entry.
     */
    private void buildInsuredList() {
        insuredSource = orderDetail.getInsured();
        if (originalOrder != null && originalOrder.getInsured() != null && originalOrder.getInsured().size() > 0) {
            for (int i = 0; i < originalOrder.getInsuredList().size(); i++) {
                copyBeneEntry(insuredSource, i, insuredList);
            }
            for (int i = 0; i < insuredList.size(); i++) {
                copyFormValues(insuredList.get(i).getInfoBeanArrayList(), originalOrder.getInsuredList().get(i).getInfoBeanArrayList());
            }
        } else {
            copyBeneEntry(insuredSource, 0, insuredList);
        }
        orderDetail.setInsuredList(insuredList);
        refreshInsuredViews();
    }

    /**
     * Rebuilds the insured rows with titles numbered from 1 ("被保人1", "被保人2", …). insuredNameViews
     * is kept aligned with insuredList by index.
     */
    private void refreshInsuredViews() {
        if (beibaoLayout != null) {
            beibaoLayout.removeAllViews();
        }
        insuredNameViews.clear();
        scrollY = scrollView.getScrollY();

        for (int i = 0; i < insuredList.size(); i++) {
            View beneItem = LayoutInflater.from(this).inflate(R.layout.item_bene, null);
            ImageView tipIv = beneItem.findViewById(R.id.bene_tipIv);
            TextView beneNameTv = beneItem.findViewById(R.id.bene_nameTv);
            TextView beneTitleTv = beneItem.findViewById(R.id.bene_titleLTv);
            beneTitleTv.setText("被保人" + (i + 1));
            insuredNameViews.add(i, beneNameTv);

            ImageView deleteIv = beneItem.findViewById(R.id.bene_deletIv);
            ViewGroup beneLayout = beneItem.findViewById(R.id.bene_shouyiLy);
            View beneTitleLy = beneItem.findViewById(R.id.bene_titleLy);

            // With only one insured allowed, the header is hidden, so that row cannot be collapsed
            // or deleted by tapping it.
            if (insuredMaxCount <= 1) {
                beneTitleLy.setVisibility(View.GONE);
            } else {
                beneTitleLy.setVisibility(View.VISIBLE);
            }

            formRenderer.renderItems(beneLayout, insuredList.get(i).getInfoBeanArrayList(), 1, i);

            final int insuredIndex = i;
            final ViewGroup currentInsuredLayout = beneLayout;
            final ImageView currentTipIv = tipIv;

            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is refused once the count reaches insuredMinCount; the toast names
                    // the required count.
                    if (insuredList.size() > insuredMinCount) {
                        insuredList.remove(insuredIndex);
                        refreshInsuredViews();
                    } else {
                        ToastUtils.show(OrderActivity.this,
                                "投被保人非同一人，请必须填写" + insuredMinCount + "条被保人信息！");
                    }
                }
            });

            if (insuredList.get(i).isClosed()) {
                // A single insured row stays expanded even when it is marked closed, because its
                // hidden header offers no way to reopen it.
                if (insuredMaxCount <= 1) {
                    beneLayout.setVisibility(View.VISIBLE);
                } else {
                    beneLayout.setVisibility(View.GONE);
                }
                currentTipIv.setImageResource(R.mipmap.arrow_left);
            } else {
                beneLayout.setVisibility(View.VISIBLE);
                currentTipIv.setImageResource(R.mipmap.arrow_down);
            }

            final int insuredIdx = i;
            beneTitleLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentInsuredLayout.getVisibility() == View.VISIBLE) {
                        currentInsuredLayout.setVisibility(View.GONE);
                        currentTipIv.setImageResource(R.mipmap.arrow_left);
                        insuredList.get(insuredIdx).setClosed(true);
                    } else {
                        currentInsuredLayout.setVisibility(View.VISIBLE);
                        currentTipIv.setImageResource(R.mipmap.arrow_down);
                        insuredList.get(insuredIdx).setClosed(false);
                    }
                }
            });

            beibaoLayout.addView(beneItem);
        }
    }

    /**
     * Adds a new row at position index, built from fresh clones of each template field so that
     * rows never share field objects with the template. index must be between 0 and target.size().
     * Callers pass ascending positions from 0 or the current size; for example, a second
     * beneficiary is inserted at 1. If clone throws, the row keeps only the fields copied before
     * the failure.
     */
    private void copyBeneEntry(
            ArrayList<OrderInfoBean> source, int index,
            ArrayList<OrderInfoListBean> target) {
        ArrayList<OrderInfoBean> copy = new ArrayList<>();
        try {
            for (int i = 0; i < source.size(); i++) {
                copy.add((OrderInfoBean) source.get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        OrderInfoListBean listBean = new OrderInfoListBean();
        listBean.setInfoBeanArrayList((ArrayList<OrderInfoBean>) copy.clone());
        target.add(index, listBean);
    }

    /**
     * Templates and row lists used by the add, delete and submit paths. Each *Source is the
     * server's field list for that group; each *List holds one OrderInfoListBean per displayed
     * row.
     */
    private ArrayList<OrderInfoBean> insuredSource = new ArrayList<>();
    private ArrayList<OrderInfoListBean> insuredList = new ArrayList<>();
    private ArrayList<TextView> insuredNameViews = new ArrayList<>();
    private ArrayList<OrderInfoBean> beneSource = new ArrayList<>();
    private ArrayList<OrderInfoListBean> beneList = new ArrayList<>();
    private ArrayList<TextView> beneNameViews = new ArrayList<>();
    /**
     * Set once the verification code has been accepted, so a later submit skips the code dialog.
     */
    private boolean signatureConfirmed = false;

    // Clicks on the view are throttled to one per 2 seconds.
    private void bindClickAction(final View targetView) {
        RxView.clicks(targetView).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        // Before any action other than back, focus is cleared from an enabled
                        // EditText so that the field finishes editing before the action reads the
                        // form.
                        if (targetView.getId() != R.id.title_back) {
                            View focused = OrderActivity.this.getCurrentFocus();
                            if (focused != null && focused instanceof EditText && focused.isEnabled()) {
                                focused.clearFocus();
                            }
                        }
                        switch (targetView.getId()) {
                            case R.id.title_back:
                                // Hands the current orderDetail back as the result so the calling
                                // screen can reopen with what was entered. The keyboard is hidden
                                // before finishing.
                                if (orderDetail != null) {
                                    Intent result = new Intent();
                                    result.putExtra("orderListBean", orderDetail);
                                    setResult(RESULT_OK, result);
                                }
                                View focusedView = getWindow().peekDecorView();
                                if (focusedView != null) {
                                    InputMethodManager inputMethodManager =
                                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(
                                            focusedView.getWindowToken(), 0);
                                }
                                OrderActivity.this.finish();
                                break;

                            case R.id.order_comidity_shouyi_view:
                                // The picker opens only when there is more than one beneficiary
                                // option to choose from.
                                if (shouyiOptions != null && shouyiOptions.size() > 1) {
                                    showShouyiPicker();
                                }
                                break;

                            case R.id.order_comidity_toubao_view:
                                if (toubaoLayout.getVisibility() == View.VISIBLE) {
                                    toubaoLayout.setVisibility(View.GONE);
                                    toubaoArrow.setImageResource(R.mipmap.arrow_left);
                                } else {
                                    toubaoLayout.setVisibility(View.VISIBLE);
                                    toubaoArrow.setImageResource(R.mipmap.arrow_down);
                                }
                                break;

                            case R.id.order_comidity_beibao_view:
                                if (beibaoLayout.getVisibility() == View.VISIBLE) {
                                    beibaoLayout.setVisibility(View.GONE);
                                    beibaoArrow.setImageResource(R.mipmap.arrow_left);
                                } else {
                                    beibaoLayout.setVisibility(View.VISIBLE);
                                    beibaoArrow.setImageResource(R.mipmap.arrow_down);
                                }
                                break;

                            case R.id.order_comidity_other_view:
                                if (otherLayout.getVisibility() == View.VISIBLE) {
                                    otherLayout.setVisibility(View.GONE);
                                    otherArrow.setImageResource(R.mipmap.arrow_left);
                                } else {
                                    otherLayout.setVisibility(View.VISIBLE);
                                    otherArrow.setImageResource(R.mipmap.arrow_down);
                                }
                                break;

                            case R.id.order_comidity_addshouyiLy:
                                // At most three beneficiaries; the toast says so.
                                if (beneList != null && beneList.size() < 3) {
                                    copyBeneEntry(beneSource, beneList.size(), beneList);
                                    refreshBeneViews();
                                } else {
                                    ToastUtils.show(OrderActivity.this, "最多可以添加三个受益人");
                                }
                                break;

                            case R.id.order_comidity_addbeibaoLy:
                                // At most insuredMaxCount insured entries; a new row is a fresh
                                // copy of the template appended at the end.
                                if (insuredList != null && insuredList.size() < insuredMaxCount) {
                                    copyBeneEntry(insuredSource, insuredList.size(), insuredList);
                                    refreshInsuredViews();
                                } else {
                                    ToastUtils.show(OrderActivity.this,
                                            "最多可以添加" + insuredMaxCount + "个被保人！ ");
                                }
                                break;

                            case R.id.order_comidity_haobaoLy:
                                // While the label reads "无可用红包" (no coupon available), tapping
                                // does nothing. Otherwise the coupon list opens with request code
                                // 1, which onActivityResult handles.
                                if (!"无可用红包".equals(hongBaoTv.getText())) {
                                    Intent hongBaoIntent = new Intent(OrderActivity.this, CheckHongBaoListActivity.class);
                                    hongBaoIntent.putExtra("categoryId", commodityBean.getCommodityTypeCode());
                                    hongBaoIntent.putExtra("productId", commodityBean.getCommodityCode());
                                    hongBaoIntent.putExtra("money", allPrice);
                                    hongBaoIntent.putExtra("redpakId", hongBaoId);
                                    startActivityForResult(hongBaoIntent, 1);
                                }
                                break;

                            case R.id.order_comidity_next:
                                submitOrder();
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the option picker with the current label preselected. The chosen label becomes the
     * field's default_value, and its key is found by position. For example, picking "B" from [A,B]
     * gives keyPos 1 and key "2". An unmatched label falls back to position 0, and if a label
     * repeats, the last match wins.
     */
    private void showShouyiPicker() {
        new BankPickerDialog2(OrderActivity.this, shouyiOptions,
                shouyiTv.getText().toString(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String selected) {
                shouyiTv.setText(selected);
                for (int idx = 0; idx < orderDetail.getBene().size(); idx++) {
                    if (PolicyFieldUtils.isBeneTypeField(orderDetail.getBene().get(idx).getItemId())) {
                        orderDetail.getBene().get(idx).setHidden(true);
                        orderDetail.getBene().get(idx).setDefault_value(selected);
                        int keyPos = 0;
                        for (int j = 0; j < shouyiOptions.size(); j++) {
                            if (selected.equals(shouyiOptions.get(j))) {
                                keyPos = j;
                            }
                        }
                        orderDetail.getBene().get(idx).setDefault_key(shouyiOptionKeys.get(keyPos));
                        // Re-evaluates whether named beneficiary rows are needed for the new
                        // choice.
                        updateBeneVisibility(orderDetail.getBene().get(idx).getDefault_value());
                        break;
                    }
                }
            }
        }).show();
    }

    /**
     * Fetches the form definition for the commodity and shows a loading dialog while the request
     * runs. On success, the earlier order's values are copied into the fresh templates before
     * refreshForm draws them. Insured rows later cloned from the insured template therefore start
     * with those values too.
     */
    private void loadOrderDetail() {
        PolicyInputInfoApi apiRequest = new PolicyInputInfoApi(this);
        apiRequest.requestPolicyInputInfo(this, commodityBean.getCommodityCode());
        apiRequest.execute(new OrderListCallback<OrderListBean>(this) {
            @Override
            public void onStartLogic() {
                super.onStartLogic();
                customDialog.showLoading();
            }

            @Override
            public void onFinishLogic() {
                super.onFinishLogic();
                customDialog.dismissLoading();
            }

            @Override
            public void onSuccessLogic(OrderListBean result) {
                super.onSuccessLogic(result);
                orderDetail = result;
                if (originalOrder != null && orderDetail != null) {
                    if (orderDetail.getHolder() != null && originalOrder.getHolder() != null) {
                        copyFormValues(orderDetail.getHolder(), originalOrder.getHolder());
                    }
                    if (orderDetail.getInsured() != null && originalOrder.getInsured() != null) {
                        copyFormValues(orderDetail.getInsured(), originalOrder.getInsured());
                    }
                    if (orderDetail.getOther() != null && originalOrder.getOther() != null) {
                        copyFormValues(orderDetail.getOther(), originalOrder.getOther());
                    }
                }
                refreshForm();
            }

            @Override
            public void onFailureLogic(String code, String msg) {
                super.onFailureLogic(code, msg);
                // On failure a toast shows the server message and the form stays empty.
                ToastUtils.show(OrderActivity.this, msg);
            }
        });
    }

    /**
     * For each target field, it copies value, key, address, hidden, editable and csv data from the
     * first source field with the same itemId. Target fields without a match keep their own
     * values. A null or empty source leaves the target untouched.
     */
    private void copyFormValues(ArrayList<OrderInfoBean> target, ArrayList<OrderInfoBean> source) {
        for (int i = 0; i < target.size(); i++) {
            if (source == null || source.size() == 0) break;
            for (int j = 0; j < source.size(); j++) {
                if (target.get(i).getItemId().equals(source.get(j).getItemId())) {
                    target.get(i).setDefault_value(source.get(j).getDefault_value());
                    target.get(i).setDefault_key(source.get(j).getDefault_key());
                    target.get(i).setAddressDtail(source.get(j).getAddressDtail());
                    target.get(i).setHidden(source.get(j).isHidden());
                    target.get(i).setEditable(source.get(j).isEditable());
                    target.get(i).setCsvNames(source.get(j).getCsvNames());
                    target.get(i).setCsvIds(source.get(j).getCsvIds());
                    break;
                }
            }
        }
    }

    /**
     * Requests the usable coupons for the commodity type, commodity and premium, with the premium
     * sent as a string. The first coupon returned is applied as the default. An empty result
     * clears the coupon and sets the "no coupon available" label that blocks the picker. A failure
     * shows nothing.
     */
    private void loadHongBao() {
        SpendableCouponRequest apiRequest = new SpendableCouponRequest(this);
        apiRequest.fetch(this, commodityBean.getCommodityTypeCode(),
                commodityBean.getCommodityCode(), allPrice + "");
        apiRequest.execute(new BaseApiCallback<HongBaoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(HongBaoBeanResponse response) {
                handleResponse(response);
            }

            public void handleResponse(HongBaoBeanResponse data) {
                super.onLogicSuccess(data);
                ArrayList<HongBaoBean> hongBaoList = (ArrayList<HongBaoBean>) data.getData();
                if (hongBaoList != null && hongBaoList.size() > 0) {
                    // The payable label is recomputed right away with the first coupon's value.
                    hongBaoPrice = hongBaoList.get(0).getRedpakPrice();
                    hongBaoId = hongBaoList.get(0).getRedpakId();
                    hongBaoTv.setText(hongBaoPrice + "元");
                    payPriceTv.setText(NumberFormat.getInstance()
                            .format(allPrice - hongBaoPrice).replace(",", "") + "元");
                    hongBaoArrow.setVisibility(View.VISIBLE);
                } else {
                    hongBaoPrice = 0;
                    hongBaoId = "";
                    hongBaoTv.setText("无可用红包");
                    hongBaoArrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
            }
        });
    }

    private void loadOrderFiles() {
        ProductFileListRequest apiRequest = new ProductFileListRequest(this);
        apiRequest.queryFileList(this, commodityBean.getCommodityCode());
        apiRequest.execute(new BaseApiCallback<OrderFileBeanResponse>(this) {
            @Override
            public void onLogicSuccess(OrderFileBeanResponse response) {
                handleResponse(response);
            }

            public void handleResponse(OrderFileBeanResponse data) {
                super.onLogicSuccess(data);
                ArrayList<OrderFileBean> fileList = (ArrayList<OrderFileBean>) data.getData();
                String htmlContent = "我已阅读 ";
                for (int i = 0; i < fileList.size(); i++) {
                    if (i < fileList.size() - 1) {
                        htmlContent += "<a href='" + fileList.get(i).getFilePath() + "'>《"
                                + fileList.get(i).getFileName() + "》、 </a>";
                    } else {
                        htmlContent += "<a href='" + fileList.get(i).getFilePath() + "'>《"
                                + fileList.get(i).getFileName() + "》</a>";
                    }
                }
                orderFilesTv.setText(HtmlUtil.fromHtml(OrderActivity.this, htmlContent));
                // LinkMovementMethod makes the anchors tappable. colorPrefix is given 5, the
                // length of the leading "我已阅读 ".
                orderFilesTv.setMovementMethod(LinkMovementMethod.getInstance());
                HtmlUtil.colorPrefix(orderFilesTv, "我已阅读 ".length());
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String code, String msg) {
            }
        });
    }

    /**
     * Runs the steps in order: agreement check, holder and other fields, insured entries,
     * beneficiaries, then the optional verification code. Any step that shows an error returns
     * without sending. The other group's fields are merged into the holder object, not sent
     * separately.
     */
    private void submitOrder() {
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.show(this, "请阅读用户须知内容");
            return;
        }

        final JSONObject orderJson = new JSONObject();
        // The renderer returns null when a group cannot be collected, and the submit stops there.
        JSONObject holderData = formRenderer.collectFormData(orderDetail.getHolder(), 0, true);
        JSONArray insuredArray = new JSONArray();
        JSONObject otherData = formRenderer.collectFormData(orderDetail.getOther(), 3, true);

        if (holderData == null) return;
        if (otherData == null) return;
        if (otherData != null) {
            holderData.putAll(otherData);
        }

        // When holder and insured are the same person, each insured field is filled from the
        // holder field with the same name after the prefix is removed. For example, "insured_name"
        // matches "holder_name", and the clone is renamed back to "insured_name". If no field
        // matches, an empty object is sent as the single insured.
        if ("是".equals(isSameDefault)) {
            JSONObject insuredObj = new JSONObject();
            if (orderDetail.getInsured() != null && orderDetail.getInsured().size() > 0) {
                try {
                    ArrayList<OrderInfoBean> sameInsuredList = new ArrayList<>();
                    for (int i = 0; i < orderDetail.getInsured().size(); i++) {
                        String insuredFieldName = orderDetail.getInsured().get(i)
                                .getItemId().replace("insured_", "");
                        for (int j = 0; j < orderDetail.getHolder().size(); j++) {
                            String holderFieldName = orderDetail.getHolder().get(j)
                                    .getItemId().replace("holder_", "");
                            if (insuredFieldName.equals(holderFieldName)) {
                                OrderInfoBean copiedBean = (OrderInfoBean) orderDetail.getHolder()
                                        .get(j).clone();
                                copiedBean.setItemId(orderDetail.getInsured().get(i).getItemId());
                                sameInsuredList.add(copiedBean);
                                break;
                            }
                        }
                    }
                    if (sameInsuredList.size() > 0) {
                        insuredObj = formRenderer.collectFormData(sameInsuredList, 1, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (insuredObj == null) return;
            insuredArray.add(insuredObj);
        } else {
            // Each insured row is collected in turn. Certificate numbers are recorded in a map
            // from number to row index. A blank number is not checked. A number already in the map
            // stops the submit with "被保人不能相同" (insured persons cannot be the same). For example,
            // rows 0 and 1 with the same number find "0" on row 1.
            if (insuredList.size() < insuredMinCount) {
                ToastUtils.show(this, "投被保人非同一人，请必须填写" + insuredMinCount + "条被保人信息！");
                return;
            }
            HashMap<String, String> identityCheck = new HashMap<>();
            for (int i = 0; i < insuredList.size(); i++) {
                JSONObject insuredData = formRenderer.collectFormData(
                        insuredList.get(i).getInfoBeanArrayList(), 1, true);
                if (insuredData == null) return;
                if (insuredData.get(PolicyFieldUtils.insuredCertiNoKey) == null
                        || TextUtils.isEmpty(insuredData.get(PolicyFieldUtils.insuredCertiNoKey).toString())) {
                } else if (identityCheck.get(insuredData.get(PolicyFieldUtils.insuredCertiNoKey).toString()) == null
                        || TextUtils.isEmpty(identityCheck.get(insuredData.get(PolicyFieldUtils.insuredCertiNoKey).toString()).toString())) {
                    if (insuredData.get(PolicyFieldUtils.insuredCertiNoKey) != null) {
                        identityCheck.put(insuredData.get(PolicyFieldUtils.insuredCertiNoKey).toString(), i + "");
                    }
                } else {
                    ToastUtils.show(this, "被保人不能相同");
                    return;
                }
                insuredArray.add(insuredData);
            }
        }

        // The first beneficiary-type field's itemId and key are written into every insured object.
        // A beneficiary array, filled only for "指定受益人" (designated beneficiary) and otherwise
        // empty, is attached to each insured under beneficiariesKey.
        for (int idx = 0; idx < orderDetail.getBene().size(); idx++) {
            if (PolicyFieldUtils.isBeneTypeField(orderDetail.getBene().get(idx).getItemId())) {
                for (int i = 0; i < insuredArray.size(); i++) {
                    insuredArray.getJSONObject(i).put(
                            orderDetail.getBene().get(idx).getItemId(),
                            orderDetail.getBene().get(idx).getDefault_key());
                }
                JSONArray beneficiaryArray = new JSONArray();
                if ("指定受益人".equals(orderDetail.getBene().get(idx).getDefault_value())) {
                    HashMap<String, String> beneCheck = new HashMap<>();
                    // Beneficiary rows go through the same duplicate check as insured rows, keyed
                    // on beneCertiNoKey, with "受益人不能相同" (beneficiaries cannot be the same).
                    for (int j = 0; j < beneList.size(); j++) {
                        JSONObject beneData = formRenderer.collectFormData(
                                beneList.get(j).getInfoBeanArrayList(), 2, true);
                        if (beneData == null) return;
                        if (beneData.get(PolicyFieldUtils.beneCertiNoKey) == null
                                || TextUtils.isEmpty(beneData.get(PolicyFieldUtils.beneCertiNoKey).toString())) {
                        } else if (beneCheck.get(beneData.get(PolicyFieldUtils.beneCertiNoKey).toString()) == null
                                || TextUtils.isEmpty(beneCheck.get(beneData.get(PolicyFieldUtils.beneCertiNoKey).toString()).toString())) {
                            if (beneData.get(PolicyFieldUtils.beneCertiNoKey) != null) {
                                beneCheck.put(beneData.get(PolicyFieldUtils.beneCertiNoKey).toString(), j + "");
                            }
                        } else {
                            ToastUtils.show(this, "受益人不能相同");
                            return;
                        }
                        beneficiaryArray.add(beneData);
                    }
                }
                for (int k = 0; k < insuredArray.size(); k++) {
                    insuredArray.getJSONObject(k).put(PolicyFieldUtils.beneficiariesKey, beneficiaryArray);
                }
                break;
            }
        }

        // Top level of the request: relation value, holder object with the other group merged in,
        // and the insured array.
        orderJson.put(PolicyFieldUtils.insuredRelationKey, isSameDefault);
        orderJson.put(PolicyFieldUtils.holderKey, holderData);
        orderJson.put(PolicyFieldUtils.insuredListKey, insuredArray);

        // When the order requires a signature and no code has been accepted yet, a code dialog for
        // holder_mobile appears first. Sending happens only after the code is verified, and the
        // flag lets a later submit skip the dialog.
        if (!signatureConfirmed && 1 == orderDetail.getIsSignature()) {
            new VerifyCodeDialog(this, holderData.get("holder_mobile").toString(),
                    new VerifyCodeDialog.VerifyCallback() {
                        @Override
                        public void onCodeVerified() {
                            signatureConfirmed = true;
                            requestOrder(orderJson.toJSONString());
                        }
                    }).showDialog();
        } else {
            requestOrder(orderJson.toJSONString());
        }
    }

    /**
     * First request, with a 60-second timeout. Reply code "9005" shows the server message with a
     * "继续投保" (continue insuring) button, whose OK goes on to payOrder and whose cancel does
     * nothing. Any other success code goes straight to payOrder. On failure the message is shown
     * as a toast.
     */
    private void requestOrder(final String orderDataJson) {
        SelfOrderCheckRequest apiRequest = new SelfOrderCheckRequest(this);
        apiRequest.check(this, orderDataJson, commodityBean.getCommodityCode(), orderCode, hongBaoId);
        apiRequest.executeWithTimeout(60000L, new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            public void handleResponse(StringResponse data) {
                super.onLogicSuccess(data);
                if ("9005".equals(data.getCode())) {
                    MessageDialog msgDialog = new MessageDialog(
                            OrderActivity.this, data.getMsg(), 0,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {}

                                @Override
                                public void doOk() {
                                    payOrder(orderDataJson);
                                }
                            });
                    msgDialog.setPositiveText("继续投保");
                    msgDialog.showDialog();
                } else {
                    payOrder(orderDataJson);
                }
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

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                ToastUtils.show(OrderActivity.this, msg);
            }
        });
    }

    /**
     * Second request, with the same body and ids and a 60-second timeout. Each reply code leads to
     * its own outcome. A reply code other than the ones checked below has no visible effect. A
     * failure code other than "500" is shown in a dialog with nothing else happening.
     */
    private void payOrder(String orderDataJson) {
        InsureOrderRequest apiRequest = new InsureOrderRequest(this);
        apiRequest.insureOrder(this, orderDataJson, commodityBean.getCommodityCode(), orderCode, hongBaoId);
        apiRequest.executeWithTimeout(60000L, new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            public void handleResponse(final StringResponse data) {
                super.onLogicSuccess(data);
                // On "0000" the data is parsed into TouBaoBackBean. A null bean, or
                // nonPaymentProcess "1", shows the message and leaves for the order list.
                // Otherwise the payment page opens.
                if ("0000".equals(data.getCode())) {
                    TouBaoBackBean backBean = JsonUtils.fromJson(data.getData(), TouBaoBackBean.class);
                    if (backBean == null || "1".equals(backBean.getNonPaymentProcess())) {
                        showMessageAndExit(data.getMsg());
                    } else {
                        openPayWeb(backBean.getUrl(), backBean.getImgUrl(), backBean.getCommodityName());
                    }
                } else if ("6000".equals(data.getCode())) {
                    showMessageAndExit(data.getMsg());
                } else if ("4000".equals(data.getCode())) {
                    MessageDialog msgDialog = new MessageDialog(
                            OrderActivity.this, data.getMsg(), 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {}

                                @Override
                                public void doOk() {
                                    try {
                                        allPrice = Double.parseDouble(data.getData());
                                        allPriceTv.setText(NumberFormat.getInstance()
                                                .format(allPrice).replace(",", "") + "元");
                                        payPriceTv.setText(NumberFormat.getInstance()
                                                .format(allPrice).replace(",", "") + "元");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    loadHongBao();
                                }
                            });
                    msgDialog.showDialog();
                } else if ("7000".equals(data.getCode())) {
                    MessageDialog msgDialog = new MessageDialog(
                            OrderActivity.this, data.getMsg(), 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {}

                                @Override
                                public void doOk() {
                                    if (!TextUtils.isEmpty(data.getData())) {
                                        try {
                                            allPrice = Double.parseDouble(data.getData());
                                            allPriceTv.setText(NumberFormat.getInstance()
                                                    .format(allPrice).replace(",", "") + "元");
                                            payPriceTv.setText(NumberFormat.getInstance()
                                                    .format(allPrice).replace(",", "") + "元");
                                            loadHongBao();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    msgDialog.showDialog();
                } else if ("5000".equals(data.getCode())) {
                    MessageDialog msgDialog = new MessageDialog(
                            OrderActivity.this, data.getMsg(), 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {}

                                @Override
                                public void doOk() {
                                    TouBaoBackBean backBean = JsonUtils.fromJson(data.getData(), TouBaoBackBean.class);
                                    if (backBean != null) {
                                        openPayWeb(backBean.getUrl(), backBean.getImgUrl(), backBean.getCommodityName());
                                    }
                                }
                            });
                    msgDialog.showDialog();
                }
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

            @Override
            public void onLogicFailure(String code, String msg) {
                super.onLogicFailure(code, msg);
                if (!"500".equals(code)) {
                    MessageDialog msgDialog = new MessageDialog(
                            OrderActivity.this, msg, 1,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public void doFalse() {}

                                @Override
                                public void doOk() {}
                            });
                    msgDialog.showDialog();
                }
            }
        });
    }

    /**
     * Shows the message. Its OK starts MainActivity with code 2 and then DingDanActivity with code
     * 0, and closes this screen.
     */
    private void showMessageAndExit(String message) {
        MessageDialog msgDialog = new MessageDialog(OrderActivity.this, message,
                1, new MessageDialog.ButtonCallback() {
            @Override
            public void doFalse() {}

            @Override
            public void doOk() {
                Intent mainIntent = new Intent(OrderActivity.this, MainActivity.class);
                mainIntent.putExtra("code", 2);
                startActivity(mainIntent);
                Intent orderIntent = new Intent(OrderActivity.this, DingDanActivity.class);
                orderIntent.putExtra("code", 0);
                startActivity(orderIntent);
                OrderActivity.this.finish();
            }
        });
        msgDialog.showDialog();
    }

    /**
     * Opens the payment web page with fixed title and share texts. A URL containing
     * "/H5/order/detailNoPay" also adds "isMassge" = 1.
     */
    private void openPayWeb(String payUrl, String imageUrl, String productName) {
        Intent webIntent = new Intent(OrderActivity.this, PayWebActivity.class);
        webIntent.putExtra("title", "订单详情");
        webIntent.putExtra("shareImg", imageUrl);
        if (payUrl.contains("/H5/order/detailNoPay")) {
            webIntent.putExtra("isMassge", 1);
        }
        webIntent.putExtra("shareContent", productName);
        webIntent.putExtra("shareTitle", "您的保险计划已生成，快来支付吧");
        webIntent.putExtra("url", payUrl);
        startActivity(webIntent);
    }

    /**
     * Clears focus from any enabled EditText on return, so that no field is left in the middle of
     * an edit when the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage(this);
        View focused = getCurrentFocus();
        if (focused != null && focused instanceof EditText && focused.isEnabled()) {
            focused.clearFocus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    /**
     * Handles three request codes. Code 1 is the coupon picker. Code 2 is a ShenFen result, which
     * is turned into a customer with one ID-card entry. Code 3 returns a CustomerListBean
     * directly. For codes 2 and 3, listCode picks the group (0 holder, 1 insured, 2 beneficiary, 3
     * other) and benesPosison picks the row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    HongBaoBean selectedHongBao = (HongBaoBean) data.getSerializableExtra("hongbao");
                    hongBaoPrice = selectedHongBao.getRedpakPrice();
                    // A positive coupon value applies its id. Zero or less clears the id and shows
                    // "未使用红包" (coupon not used). The payable label is recomputed in both cases.
                    if (hongBaoPrice > 0) {
                        hongBaoId = selectedHongBao.getRedpakId();
                        payPriceTv.setText(NumberFormat.getInstance()
                                .format(allPrice - hongBaoPrice).replace(",", "") + "元");
                        hongBaoTv.setText(hongBaoPrice + "元");
                    } else {
                        hongBaoId = "";
                        hongBaoTv.setText("未使用红包");
                        payPriceTv.setText(NumberFormat.getInstance()
                                .format(allPrice - hongBaoPrice).replace(",", "") + "元");
                    }
                    break;

                case 2:
                    scrollY = scrollView.getScrollY();
                    ShenFen selectedShenFen = (ShenFen) data.getSerializableExtra("shenFen");
                    int formGroupType = data.getIntExtra("listCode", 0);
                    int inputIndex = data.getIntExtra("benesPosison", 0);

                    CustomerListBean customer = new CustomerListBean();
                    customer.setCustomerName(selectedShenFen.getName());
                    // Only the name, one identity entry of type "身份证" (ID card) with the scanned
                    // number, birth date and sex are filled in.
                    CustomerIdBean idBean = new CustomerIdBean(
                            PolicyFieldUtils.certiTypeLibraryKey, "身份证",
                            selectedShenFen.getNum());
                    ArrayList<CustomerIdBean> idList = new ArrayList<>();
                    idList.add(idBean);
                    customer.setIdInfoList(idList);
                    customer.setCustomerBirthday(selectedShenFen.getBirth());
                    customer.setCustomerSex(selectedShenFen.getSex());

                    // Holder and other are filled through their existing layouts. Insured and
                    // beneficiary rows are filled in their bean lists and then fully rebuilt, so
                    // the index must point to an existing row.
                    if (formGroupType == 0) {
                        formRenderer.fillCustomerInfo(toubaoLayout,
                                orderDetail.getHolder(), formGroupType, 0, customer);
                    } else if (formGroupType == 1) {
                        formRenderer.fillCustomerInfo(null,
                                insuredList.get(inputIndex).getInfoBeanArrayList(),
                                formGroupType, inputIndex, customer);
                        refreshInsuredViews();
                    } else if (formGroupType == 2) {
                        formRenderer.fillCustomerInfo(null,
                                beneList.get(inputIndex).getInfoBeanArrayList(),
                                formGroupType, inputIndex, customer);
                        refreshBeneViews();
                    } else if (formGroupType == 3) {
                        formRenderer.fillCustomerInfo(otherLayout,
                                orderDetail.getOther(), formGroupType, 0, customer);
                    }
                    break;

                case 3:
                    scrollY = scrollView.getScrollY();
                    int formGroupCode = data.getIntExtra("listCode", 0);
                    int insured = data.getIntExtra("benesPosison", 0);
                    CustomerListBean customerListBean =
                            (CustomerListBean) data.getSerializableExtra("bean");

                    if (formGroupCode == 0) {
                        formRenderer.fillCustomerInfo(toubaoLayout,
                                orderDetail.getHolder(), formGroupCode, 0, customerListBean);
                    } else if (formGroupCode == 1) {
                        formRenderer.fillCustomerInfo(null,
                                insuredList.get(insured).getInfoBeanArrayList(),
                                formGroupCode, insured, customerListBean);
                        refreshInsuredViews();
                    } else if (formGroupCode == 2) {
                        formRenderer.fillCustomerInfo(null,
                                beneList.get(insured).getInfoBeanArrayList(),
                                formGroupCode, insured, customerListBean);
                        refreshBeneViews();
                    } else if (formGroupCode == 3) {
                        formRenderer.fillCustomerInfo(otherLayout,
                                orderDetail.getOther(), formGroupCode, 0, customerListBean);
                    }
                    break;
            }
        }
    }

    /**
     * Back key works like the title back button: returns orderDetail as the result when loaded and
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (orderDetail != null) {
                Intent result = new Intent();
                result.putExtra("orderListBean", orderDetail);
                setResult(RESULT_OK, result);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Reloads the order data once the user has logged in.
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The definition is reloaded only if it never arrived, so a loaded form is not
            // replaced, while coupons and documents are always refetched.
            if ("login".equals(intent.getAction())) {
                if (orderDetail == null) {
                    loadOrderDetail();
                }
                loadHongBao();
                loadOrderFiles();
            }
        }
    }

    /**
     * Writes the renderer's new value into every pay-account-name field in the other group,
     * re-rendering that group after each match.
     */
    @Override
    public void onValueChanged(String newValue) {
        for (int idx = 0; idx < orderDetail.getOther().size(); idx++) {
            if (PolicyFieldUtils.isPayAcctNameField(orderDetail.getOther().get(idx).getItemId())) {
                orderDetail.getOther().get(idx).setDefault_value(newValue);
                formRenderer.renderItems(otherLayout, orderDetail.getOther(), 3, 0);
            }
        }
    }

    /**
     * Fills the pay account number only when the loaded card holder's name equals the current
     * pay-account-name value. The number comes from the card whose bank code equals the
     * pay-bank-code field's key, and stays empty if no card matches. A visible account field is
     * cleared when the names differ. A hidden account field keeps its value, and the group is
     * re-rendered once.
     */
    @Override
    public void onBankCardLoaded(TouBaoBankCarBean car) {
        boolean flag = false;
        if (car != null && car.getCarBeenList() != null && car.getCarBeenList().size() > 0) {
            for (int i = 0; i < orderDetail.getOther().size(); i++) {
                if (PolicyFieldUtils.isPayAcctNameField(orderDetail.getOther().get(i).getItemId()) &&
                        car.getName().equals(orderDetail.getOther().get(i).getDefault_value())) {
                    flag = true;
                    break;
                }
            }
        }
        for (int i = 0; i < orderDetail.getOther().size(); i++) {
            if (PolicyFieldUtils.isPayAcctNoField(orderDetail.getOther().get(i).getItemId())) {
                if (flag) {
                    String accountNo = "";
                    for (int j = 0; j < orderDetail.getOther().size(); j++) {
                        if (PolicyFieldUtils.isPayBankCodeField(orderDetail.getOther().get(j).getItemId())) {
                            for (int k = 0; k < car.getCarBeenList().size(); k++) {
                                if (car.getCarBeenList().get(k).getBanckCode()
                                        .equals(orderDetail.getOther().get(j).getDefault_key())) {
                                    accountNo = car.getCarBeenList().get(k).getCardNumber();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    if (!orderDetail.getOther().get(i).isHidden()) {
                        orderDetail.getOther().get(i).setDefault_value(accountNo);
                    }
                } else {
                    if (!orderDetail.getOther().get(i).isHidden()) {
                        orderDetail.getOther().get(i).setDefault_value("");
                    }
                }
                formRenderer.renderItems(otherLayout, orderDetail.getOther(), 3, 0);
                break;
            }
        }
    }

    @Override
    public void onBeforeRender() {
    }

    /**
     * Returns to the offset saved by the last refresh or onDataChanging.
     */
    @Override
    public void onReset() {
        scrollView.smoothScrollTo(0, scrollY);
    }

    @Override
    public void onDataChanging() {
        scrollY = scrollView.getScrollY();
    }

    /**
     * Mirrors a name edit into the summary labels. For the holder (0), and for the insured (1)
     * when only one is allowed, an empty value shows "必填" (required). With several insured, the
     * row label at index is set to an empty string. For beneficiaries (2), the row label at index
     * shows the value, or an empty string when the value is empty.
     */
    @Override
    public void onItemValueChanged(int groupType, int index, String newValue) {
        if (groupType == 0) {
            if (TextUtils.isEmpty(newValue)) {
                toubaoNameTv.setText("必填");
            } else {
                toubaoNameTv.setText(newValue);
            }
        }
        if (groupType == 1) {
            if (TextUtils.isEmpty(newValue)) {
                if (insuredMaxCount <= 1) {
                    beibaoNameTv.setText("必填");
                } else {
                    insuredNameViews.get(index).setText("");
                }
            } else {
                if (insuredMaxCount <= 1) {
                    beibaoNameTv.setText(newValue);
                } else {
                    insuredNameViews.get(index).setText("");
                }
            }
        }
        if (groupType == 2) {
            if (!TextUtils.isEmpty(newValue)) {
                beneNameViews.get(index).setText(newValue);
            } else {
                beneNameViews.get(index).setText("");
            }
        }
    }

    /**
     * Shows "受益顺序不能为空" (beneficiary order cannot be empty) only when txId is empty; otherwise
     * nothing happens.
     */
    @Override
    public void onCardValidated(int groupType, String txId, EditText view, String msg) {
        if (TextUtils.isEmpty(txId)) {
            ToastUtils.show(this, "受益顺序不能为空");
        }
    }

    /**
     * Shows "受益比例不能为空" (beneficiary share cannot be empty) only when txId is empty.
     */
    @Override
    public void onFieldInvalid(int groupType, String txId, EditText view, String msg) {
        if (TextUtils.isEmpty(txId)) {
            ToastUtils.show(OrderActivity.this, "受益比例不能为空");
        }
    }

    /**
     * For group 1, each field of insured row index is replaced with a clone of the holder field of
     * the same name after the prefix is removed, keeping the insured itemId. For example,
     * holder_mobile fills insured_mobile. The rows are then rebuilt, and an out-of-range index
     * only triggers the rebuild.
     */
    @Override
    public void onOrderChanged(int groupType, int index) {
        if (groupType == 1) {
            try {
                if (insuredList != null && insuredList.size() > index) {
                    for (int j = 0; j < insuredList.get(index).getInfoBeanArrayList().size(); j++) {
                        String sourceId = insuredList.get(index).getInfoBeanArrayList()
                                .get(j).getItemId().replace("insured_", "");
                        for (int k = 0; k < orderDetail.getHolder().size(); k++) {
                            String targetId = orderDetail.getHolder().get(k)
                                    .getItemId().replace("holder_", "");
                            if (sourceId.equals(targetId)) {
                                OrderInfoBean copiedBean = (OrderInfoBean) orderDetail.getHolder()
                                        .get(k).clone();
                                copiedBean.setItemId(insuredList.get(index)
                                        .getInfoBeanArrayList().get(j).getItemId());
                                insuredList.get(index).getInfoBeanArrayList().set(j, copiedBean);
                                break;
                            }
                        }
                    }
                }
                refreshInsuredViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
