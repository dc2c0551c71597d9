/*
 * Runs the renewal screen for an existing policy. loadDetail fetches the original policy by
 * originalOrderCode, and fillDetail shows it and selects the first renewal commodity. ShiSuanView
 * then quotes that commodity and reports back through onSuccess, which derives premium, triggers
 * the hongbao and tuiGuangFee lookups, renders the product rows and rebuilds orderBean, the form
 * definitions that OrderFormRenderer draws. Pressing renew validates the form into policyInputJson
 * and re-quotes with what 1. The chain then runs requestRenewalOrder, an optional health notice,
 * an optional verification-code check, submitPolicy and submitPayment, with premium, redpakId,
 * orderCode, lastResponse and scrollY shared across these async callbacks.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CustomerIdBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.HongBaoBean;
import com.dranevex.xzbx.bean.HongBaoBeanResponse;
import com.dranevex.xzbx.bean.OrderBackBean;
import com.dranevex.xzbx.bean.OrderBackBeanResponse;
import com.dranevex.xzbx.bean.OrderFileBean;
import com.dranevex.xzbx.bean.OrderInfoBean;
import com.dranevex.xzbx.bean.OrderInfoListBean;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.TouBaoBackBean;
import com.dranevex.xzbx.bean.TouBaoBankCarBean;
import com.dranevex.xzbx.bean.TuiGuangFeiBeanResponse;
import com.dranevex.xzbx.bean.XuBaoBackBeanResponse;
import com.dranevex.xzbx.bean.XuBaoBaoDanDetailBean;
import com.dranevex.xzbx.bean.XuBaoCommoditiesBean;
import com.dranevex.xzbx.bean.XuBaoDanDetailBeanResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.InsureOrderRequest;
import com.dranevex.xzbx.net.api.OrderRequest;
import com.dranevex.xzbx.net.api.RenewalProbabilityRequest;
import com.dranevex.xzbx.net.api.RenewalRequest;
import com.dranevex.xzbx.net.api.SelfOrderCheckRequest;
import com.dranevex.xzbx.net.api.SpendableCouponRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.OrderFormRenderer;
import com.dranevex.xzbx.ui.uitools.PolicyFieldUtils;
import com.dranevex.xzbx.ui.uitools.PracticeDialog;
import com.dranevex.xzbx.ui.uitools.ShiSuanView;
import com.dranevex.xzbx.ui.uitools.VerifyCodeDialog;
import com.dranevex.xzbx.utils.common.HtmlUtil;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.WebViewHelper;
import com.dranevex.xzbx.view.ProgressWebView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险续保页面
 * <p>
 * 【职责】
 * 1. 展示原保单及续保商品信息
 * 2. 续保商品选择弹框
 * 3. 投保人/被保人/其他信息的填写
 * 4. 提交续保订单
 */
@SuppressWarnings({"SameParameterValue"})
public class RenewInsuranceActivity extends BaseActivity
    implements View.OnClickListener, OrderFormRenderer.OrderFormListener, ShiSuanView.ResultCallback {

  // ==================== C. 参数和变量 ====================
  private JSONObject productListJson;
  // Built fresh by validateAndCollectInput from the holder, other, insured and beneficiary form
  // values. submitPolicy sends it as policy_input_info, next to productListJson, which onSuccess
  // stores only on the renew path (what 1).
  private JSONObject policyInputJson;
  // The four share fields are set in fillDetail from detailBean and read by the share click;
  // shareUrl is the detail's allurl with commodityCode appended.
  private String shareTitle;
  private String shareContent;
  private String shareUrl;
  private String shareImgUrl;
  // Premium shown as the total, derived in onSuccess from the 总保费 item with 保费 as fallback, and
  // overwritten from response data in the payment 4000 and 7000 branches. loadHongBao and the
  // hongbao picker receive it, and the payable price shown is premium minus hongbaoPrice.
  private double premium;

  // C1. 订单
  private String orderCode;
  // Id of the selected hongbao, sent with both submitPolicy and submitPayment. It is null until
  // loadHongBao or the picker result sets it, and an empty string when none is available or none
  // is chosen.
  private String redpakId;
  // Amount of the selected hongbao, subtracted from premium for priceText; reset to 0 when no
  // hongbao is available.
  private double hongbaoPrice;
  // Read from the launching intent in onCreate and sent by loadDetail, submitPolicy and
  // submitPayment.
  private String originalOrderCode;

  // C2. 界面
  private int scrollY;
  // Set once the verification-code dialog succeeds, so a later submission from this activity skips
  // the dialog.
  private boolean signatureChecked = false;
  // True when the quoted pay-period item reads 1年 or 一次交清; refreshInputViews then hides part-pay
  // fields and turns off checking.
  private boolean annualPayment = false;

  // ====================== A. 声明控件和变量 ======================

  // A3. 数据展示
  private CheckBox agreeCheck;
  private MyScrollView scrollView;
  private PullToRefreshScrollView refreshView;
  private ProgressWebView webView;

  // A4. 头部商品信息
  private ImageView companyIcon;
  private TextView commodityNameText;
  private TextView policyCodeText;
  private TextView holderNameText;
  private TextView insuredNameText;
  private TextView effPeriodText;
  private TextView tuiGuangFeeText;
  private ViewGroup firstProductLayout;
  private ViewGroup secondProductLayout;
  private ViewGroup baozhangLayout;

  // A5. 投保人/被保人/其他信息
  private TextView renewalNameText;
  private TextView allPriceText;
  private ImageView hongbaoIcon;
  private TextView shouyiText;
  private TextView haoBaoText;

  private TextView priceText;
  private TextView toubaoNameText;
  private TextView beibaoNameText;
  private ViewGroup toubaoLayout;
  private ViewGroup beibaoLayout;
  private ViewGroup otherLayout;
  private ViewGroup toubaoAllLayout;
  private ViewGroup beibaoAllLayout;
  private ViewGroup otherAllLayout;
  private ImageView toubaoArrow;
  private ImageView beibaoArrow;
  private TextView orderFilesText;
  private ImageView otherArrow;
  // Name views of the insured cards, indexed by insured position. addInsuredViews rebuilds the
  // list and onItemValueChanged writes to it when there is more than one insured.
  private ArrayList<TextView> insuredNameTexts = new ArrayList<>();

  // B. 持久化数据
  private SharedPreferences staticSet;

  // C. 后台数据
  private XuBaoBaoDanDetailBean detailBean;
  // Currently chosen renewal commodity: the first entry of the detail's renewal list at first,
  // then whatever the picker selects. It stays null when the renewal list is empty, and then no
  // quote is started.
  private XuBaoCommoditiesBean renewalCommodity;
  // Form definitions plus entered values for the holder, insured, other and bene sections. Each
  // successful quote that carries policy_input_info replaces it, and the back button returns it to
  // the caller.
  private OrderListBean orderBean;
  // Set when the picker switches commodity, so the next onSuccess restores input from the new
  // commodity's stashed MyOrderListBean instead of orderBean; onSuccess then clears it.
  private boolean renewalChanged;
  // Latest successful quote. onSuccess uses it to carry isTimeDefalut flags into the next quote,
  // and the renew click passes it back to requestRenewal with what 1.
  private XuBaoBackBeanResponse lastResponse;

  // ============ 自定义控件和变量 ============
  private ShiSuanView productViewHelper;
  // Renders and collects the form sections; section type 0 is holder, 1 insured and 3 other, as
  // used across this class.
  private OrderFormRenderer inputHelper;

  // ====================== 页面生命周期回调 ======================

  // D1. onCreate
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xubao2);
    // Must be read before loadDetail, which sends this code to fetch the policy being renewed.
    originalOrderCode = getIntent().getStringExtra("originalOrderCode");
    staticSet = getSharedPreferences("set", MODE_PRIVATE);

    // ===== 后台参数 =====
    inputHelper = new OrderFormRenderer(this);
    inputHelper.setListener(this);

    // ===== 前台界面 =====
    initViews();

    // ===== 显示页面 =====
    loadDetail();
  }

  // ====================== 初始化自定义的界面 ======================

  // E1. 初始化视图
  @SuppressWarnings("deprecation")
  private void initViews() {
    ((TextView) findViewById(R.id.title_text)).setText("保单续保");
    // Checked by validateAndCollectInput; renewal is refused until the agreement box is ticked.
    agreeCheck = (CheckBox) findViewById(R.id.order_comidity_check);
    findViewById(R.id.title_right_text).setVisibility(View.GONE);
    findViewById(R.id.title_back).setOnClickListener(this);

    // 收益和续保信息
    shouyiText = (TextView) findViewById(R.id.order_comidity_shouyi_tv);
    companyIcon = (ImageView) findViewById(R.id.chanpin_companyIcon);
    renewalNameText = (TextView) findViewById(R.id.chanpin_checkComity_tv);
    allPriceText = (TextView) findViewById(R.id.order_comidity_allpriceTv); //此处是总保费
    haoBaoText = (TextView) findViewById(R.id.order_comidity_haobaoTv);

    // 投保人、被保人
    toubaoNameText = (TextView) findViewById(R.id.order_comidity_toubao_nameTv);
    beibaoNameText = (TextView) findViewById(R.id.order_comidity_beibao_nameTv);
    toubaoLayout = (ViewGroup) findViewById(R.id.order_comidity_toubaoLy);
    toubaoAllLayout = (ViewGroup) findViewById(R.id.order_comidity_toubao_allLy);
    beibaoLayout = (ViewGroup) findViewById(R.id.order_comidity_beibaoLy);
    beibaoAllLayout = (ViewGroup) findViewById(R.id.order_comidity_beibao_allLy);
    otherLayout = (ViewGroup) findViewById(R.id.order_comidity_otherLy);
    otherAllLayout = (ViewGroup) findViewById(R.id.order_comidity_other_allLy);
    toubaoArrow = (ImageView) findViewById(R.id.order_comidity_toubao_iv);
    beibaoArrow = (ImageView) findViewById(R.id.order_comidity_beibao_iv);
    otherArrow = (ImageView) findViewById(R.id.order_comidity_other_iv);
    hongbaoIcon = (ImageView) findViewById(R.id.order_comidity_hongbao_iv);
    orderFilesText = (TextView) findViewById(R.id.order_comidity_orderFilesTv);

    findViewById(R.id.order_comidity_toubao_view).setOnClickListener(this);
    findViewById(R.id.order_comidity_beibao_view).setOnClickListener(this);
    findViewById(R.id.order_comidity_other_view).setOnClickListener(this);
    findViewById(R.id.order_comidity_haobaoLy).setOnClickListener(this);

    findViewById(R.id.chanpin_checkComity_Ly).setOnClickListener(this);

    // Initial label. onClick opens the hongbao picker unless the label is exactly 无可用红包, so the
    // picker is allowed before the first lookup.
    haoBaoText.setText("请选择红包");

    webView = (ProgressWebView) findViewById(R.id.webView1);
    webView.removePro();
    // The web view later shows the renewal commodity's url1 page when no grouped coverage layout
    // is rendered.
    WebViewHelper.setupWebView(this, webView);

    firstProductLayout = (ViewGroup) findViewById(R.id.chanpin_title_second_high);
    secondProductLayout = (ViewGroup) findViewById(R.id.chanpin_title_second_high2);
    baozhangLayout = (ViewGroup) findViewById(R.id.chanpin_baozhangLy);

    refreshView = (PullToRefreshScrollView) findViewById(R.id.sl);
    // Inner scroll view of the pull-to-refresh wrapper; its getScrollY feeds scrollY, and onReset
    // scrolls it back.
    scrollView = refreshView.getRefreshableView();
    commodityNameText = ((TextView) findViewById(R.id.chanpin_commodityName));
    priceText = ((TextView) findViewById(R.id.chanpin_price));
    tuiGuangFeeText = ((TextView) findViewById(R.id.chanpin_tuiguangfei));

    policyCodeText = ((TextView) findViewById(R.id.chanpin_policyCode));
    holderNameText = ((TextView) findViewById(R.id.chanpin_holderName));
    insuredNameText = ((TextView) findViewById(R.id.chanpin_insuredName));
    effPeriodText = ((TextView) findViewById(R.id.chanpin_effPeriodEnd));

    findViewById(R.id.chanpin_kefu).setOnClickListener(this);
    findViewById(R.id.chanpin_share).setOnClickListener(this);
    findViewById(R.id.chanpin_toubao).setOnClickListener(this);
    findViewById(R.id.chanpin_title_high).setOnClickListener(this);

    // Pulling down re-runs loadDetail, whose onLogicFinish ends the refresh animation.
    refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        loadDetail();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
      }
    });
  }

  // E2. 填充界面
  private void fillDetail() {
    // Does nothing without a detail; loadDetail's handler already checks this before calling.
    if (detailBean != null) {

      shareImgUrl = detailBean.getCommodityIcon();
      shareContent = "您的保单可续保，为避免影响保障，快来完成续保！";
      shareTitle = detailBean.getCommodityName();
      // shareUrl is the detail's allurl passed through UrlUtils.appendQuerySeparator, with
      // commodityCode added as a query parameter.
      shareUrl = UrlUtils.appendQuerySeparator(detailBean.getAllurl()) + "commodityCode=" + detailBean.getCommodityCode();

      if (!TextUtils.isEmpty(detailBean.getCommodityName())) {
        commodityNameText.setText(detailBean.getCommodityName());
      }

      if (!TextUtils.isEmpty(detailBean.getPolicyCode())) {
        policyCodeText.setText("保单号：" + detailBean.getPolicyCode());
      }

      if (!TextUtils.isEmpty(detailBean.getHolderName())) {
        holderNameText.setText("投保人姓名：" + detailBean.getHolderName());
      }

      if (!TextUtils.isEmpty(detailBean.getInsuredName())) {
        insuredNameText.setText("被保人姓名：" + detailBean.getInsuredName());
      }

      if (!TextUtils.isEmpty(detailBean.getEffPeriodStr())) {
        effPeriodText.setText("保障期间：" + detailBean.getEffPeriodStr());
      }

      // Company logo, with erro_tip_bg as the placeholder image.
      ImageLoader.getInstance().loadForActivity(this, detailBean.getLogoUrl(), companyIcon, R.mipmap.erro_tip_bg, null);

      // A new ShiSuanView is built for every detail load, so the quote callbacks always refer to
      // the current detail.
      productViewHelper = new ShiSuanView(this, detailBean);
      productViewHelper.setCallback(this);

      // Defaults to the first renewal entry. With an empty list renewalCommodity keeps its earlier
      // value, which is null on first load, so showRenewalInfo does nothing.
      if (detailBean.getRenewalInfoList() != null && detailBean.getRenewalInfoList().size() > 0) {
        renewalCommodity = detailBean.getRenewalInfoList().get(0);
      }

      showRenewalInfo();

    }
  }

  // Shows the chosen renewal commodity, builds the agreement links, optionally loads tuiGuangFee
  // and starts a quote with what 0. The quote result arrives in onSuccess, which redraws the
  // product rows and the form.
  private void showRenewalInfo() {

    if (renewalCommodity != null) {
      renewalNameText.setText(renewalCommodity.getRenewalCommodityName());

      ArrayList<OrderFileBean> files = renewalCommodity.getFileList();
      if (files != null) {
        // For two files A and B the markup becomes 我已阅读 <a href='pathA'>《A》、 </a><a
        // href='pathB'>《B》</a>, so every separator sits inside the preceding link and the last
        // link has none.
        String orderFileStr = "我已阅读 ";
        for (int i = 0; i < files.size(); i++) {
          if (i < files.size() - 1) {
            orderFileStr = orderFileStr + "<a href='" + files.get(i).getFilePath() + "'>《" + files.get(i).getFileName()
                + "》、 </a>";
          } else {
            orderFileStr = orderFileStr + "<a href='" + files.get(i).getFilePath() + "'>《" + files.get(i).getFileName()
                + "》</a>";
          }

        }
        orderFilesText.setText(HtmlUtil.fromHtml(this, orderFileStr));
        // LinkMovementMethod makes the anchors clickable; without it the links render but do not
        // respond.
        orderFilesText.setMovementMethod(LinkMovementMethod.getInstance());
        // The length passed is that of the 我已阅读 prefix (five characters including the space), so
        // formatting starts where the links begin.
        HtmlUtil.formatLinks(orderFilesText, "我已阅读 ".length());
      }


      // Needs the set_tuiguang preference (on by default) and a logged-in user code; uses the
      // original policy's period and niandu.
      if (staticSet.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
        loadTuiGuangFee(renewalCommodity.getRenewalCommodityCode(), detailBean.getPeriod(), detailBean.getNiandu() + "");
      }
      // A null previous response and what 0 request a plain quote; only what 1 makes onSuccess go
      // on to submit.
      productViewHelper.requestRenewal(null, renewalCommodity, 0);
    }

  }

  // Lets the user switch renewal commodity. The outgoing commodity's form input is stashed on its
  // list entry, so switching back can restore it.
  private void showCommodityPicker() {
    hideKeyboard();

    new BankPickerDialog(this, detailBean.getRenewalInfoList(), renewalCommodity, new BankPickerDialog.OnBankPickedListener() {
      @Override
      public void onBankPicked(XuBaoCommoditiesBean cound) {
        // Picking the already selected commodity changes nothing, and no re-quote is made.
        if (renewalCommodity.getRenewalCommodityCode().equals(cound.getRenewalCommodityCode())) {
          return;
        }

        renewalChanged = true;
        // Finds the outgoing commodity in the list and stores the current orderBean on it (when
        // there is one), then clears orderBean. If the outgoing code is not found, orderBean is
        // kept.
        for (int i = 0; i < detailBean.getRenewalInfoList().size(); i++) {
          if (renewalCommodity.getRenewalCommodityCode().equals(detailBean.getRenewalInfoList().get(i).getRenewalCommodityCode())) {
            if (orderBean != null) {
              detailBean.getRenewalInfoList().get(i).setMyOrderListBean(orderBean);
            }
            orderBean = null;
            break;
          }
        }
        // renewalChanged is already set, so the quote triggered here makes onSuccess take its
        // input from the new commodity's stash, which is null if it was never filled.
        renewalCommodity = cound;
        showRenewalInfo();
      }
    }).show();
  }

  // ====================== 用户动作 ======================

  // F1. 点击事件
  @Override
  public void onClick(View v) {

    // Except for back, a focused and enabled EditText loses focus first, so the action runs after
    // any focus-change handling on that field.
    if (v.getId() != R.id.title_back) {
      View view = getCurrentFocus();
      if (view != null && view instanceof EditText) {
        if (view.isEnabled()) {
          view.clearFocus();
        }
      }
    }

    switch (v.getId()) {
      case R.id.chanpin_checkComity_Ly:
        // The picker opens only when the detail has at least one renewal entry.
        if (detailBean != null && detailBean.getRenewalInfoList() != null
            && detailBean.getRenewalInfoList().size() > 0) {
          showCommodityPicker();
        }
        break;
      case R.id.chanpin_kefu:

        // A user counts as logged in when the user code is non-empty and isFlagSet is false.
        // Otherwise the login screen opens for result 1000, which onActivityResult does not
        // handle.
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())
            && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
          Intent keFuIntent = new Intent(this, KeFuWebActivity.class);
          // KEFU_URL is followed directly by userAccount (login mobile) and userId (user code)
          // parameters.
          keFuIntent.putExtra("url",
              ApiConfig.KEFU_URL + "userAccount=" + UserInfoPrefs.getInstance(
                  this).getLoginInfo().getMobile() + "&userId=" + UserInfoPrefs.getInstance(
                  this).getUserCode());

          startActivity(keFuIntent);
        } else {
          Intent intent = new Intent(this, LoginNewActivity.class);
          intent.putExtra("code", 1);
          startActivityForResult(intent, 1000);
        }


        break;
      case R.id.chanpin_share:
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())
            && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
          if (!TextUtils.isEmpty(shareUrl)) {
            // Sharing runs only after verifyAndContinue calls back; the shared URL has
            // customerCode set to an empty value.
            new ActivityNavigator(this).verifyAndContinue(1, new ActivityNavigator.ActionCallback() {
              @Override
              public void onComplete() {
                Intent shareIntent = new Intent(RenewInsuranceActivity.this, ShareActivity.class);
                shareIntent.putExtra("url", UrlUtils.setQueryParam(shareUrl, "customerCode", ""));
                shareIntent.putExtra("title", shareTitle);
                shareIntent.putExtra("imgUrl", shareImgUrl);
                shareIntent.putExtra("content", shareContent);
                shareIntent.putExtra("type", 0);
                startActivity(shareIntent);
              }
            });

          }
        } else {
          Intent intent = new Intent(this, LoginNewActivity.class);
          intent.putExtra("code", 1);
          startActivityForResult(intent, 1000);
        }

        break;
      case R.id.title_back:
        // Returning the current orderBean lets the caller keep the entered form; without it no
        // result is set.
        if (orderBean != null) {
          Intent intentt = new Intent();
          intentt.putExtra("orderListBean", orderBean);
          setResult(RESULT_OK, intentt);
        }
        View view = getWindow().peekDecorView();
        if (view != null) {
          InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        finish();
        break;
      case R.id.chanpin_title_high:
        if (detailBean != null) {
          // Here only isFlagSet is checked: when it is set, login opens instead of the detail's
          // h5url page.
          if (UserInfoPrefs.getInstance(this).isFlagSet()) {
            Intent intent = new Intent(this, LoginNewActivity.class);
            intent.putExtra("code", 1);
            startActivity(intent);
          } else {
            Intent intent = new Intent(this, StaticWebActivity.class);
            intent.putExtra("url", detailBean.getH5url());
            startActivity(intent);
          }
        }
        break;
      case R.id.chanpin_toubao://立即续保
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())
            && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
          // Renewal needs a prior quote and a valid form. The quote is requested again with
          // lastResponse and what 1, and onSuccess continues to order submission; an empty product
          // list stops here silently.
          if (lastResponse != null && lastResponse.getData() != null && validateAndCollectInput()) {

            if (lastResponse.getData().getProductList().size() > 0) {
              productViewHelper.requestRenewal(lastResponse, renewalCommodity, 1);
            }

          }
        } else {
          Intent intent = new Intent(this, LoginNewActivity.class);
          intent.putExtra("code", 1);
          startActivityForResult(intent, 1000);
        }
        break;
      case R.id.order_comidity_toubao_view:
        // The three section toggles share one pattern: arrow_left marks collapsed and arrow_down
        // marks expanded.
        if (toubaoLayout.getVisibility() == View.VISIBLE) {
          toubaoLayout.setVisibility(View.GONE);
          toubaoArrow.setImageResource(R.mipmap.arrow_left);
        } else {
          toubaoLayout.setVisibility(View.VISIBLE);
          toubaoArrow.setImageResource(R.mipmap.arrow_down);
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
      case R.id.order_comidity_beibao_view:
        if (beibaoLayout.getVisibility() == View.VISIBLE) {
          beibaoLayout.setVisibility(View.GONE);
          beibaoArrow.setImageResource(R.mipmap.arrow_left);
        } else {
          beibaoLayout.setVisibility(View.VISIBLE);
          beibaoArrow.setImageResource(R.mipmap.arrow_down);
        }

        break;
      case R.id.order_comidity_haobaoLy:
        // The picker opens unless no hongbao is available. It receives the commodity type and
        // code, the current premium and redpakId, and returns under request code 1.
        if (!"无可用红包".equals(haoBaoText.getText())) {
          if (renewalCommodity != null) {
            Intent intent = new Intent(this, CheckHongBaoListActivity.class);
            intent.putExtra("categoryId", renewalCommodity.getRenewalCommodityTypeCode());
            intent.putExtra("productId", renewalCommodity.getRenewalCommodityCode());
            intent.putExtra("money", premium);
            intent.putExtra("redpakId", redpakId);
            startActivityForResult(intent, 1);
          }

        }

        break;
      default:
        break;
    }
  }

  // ====================== 核心业务方法 ======================

  // G1. 获取商品详情
  private void loadDetail() {
    // Fetches the original policy detail for originalOrderCode. A loading dialog is shown, and
    // onLogicFinish dismisses it and ends any pull-to-refresh.
    RenewalRequest request = new RenewalRequest(this);
    request.renew(this, originalOrderCode);
    request.execute(new BaseApiCallback<XuBaoDanDetailBeanResponse>(this) {
      @Override
      public void onLogicSuccess(XuBaoDanDetailBeanResponse response) {
        handleDetailResponse(response);
      }

      @Override
      public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override
      public void onLogicFinish() {
        super.onLogicFinish();
        refreshView.onRefreshComplete();
        customDialog.dismissLoading();
      }

      private void handleDetailResponse(XuBaoDanDetailBeanResponse mBeans) {
        // Runs the base success handling first, then fills the screen only when data is present.
        super.onLogicSuccess(mBeans);
        detailBean = mBeans.getData();
        if (detailBean != null) {
          fillDetail();
        }
      }

      @Override
      public void onLogicFailure(String code, String msg) {
        // Failures only show a toast; the screen keeps whatever it showed before.
        ToastUtils.show(RenewInsuranceActivity.this, msg);
      }
    });
  }

  // G1.获取推广费
  private void loadTuiGuangFee(String commodityCode, String buyTime, String niandu) {
    // Queries tuiGuangFee for a commodity under the "renewal" type. buyTime is the original period
    // from showRenewalInfo, or the pay-period default from onSuccess.
    RenewalProbabilityRequest request = new RenewalProbabilityRequest(this);
    request.query(this, commodityCode, buyTime, niandu, "renewal");
    request.execute(new BaseApiCallback<TuiGuangFeiBeanResponse>(this) {
      @Override
      public void onLogicSuccess(TuiGuangFeiBeanResponse response) {
        handleTuiGuangFee(response);
      }

      @Override
      public void onLogicStart() {
        super.onLogicStart();
      }

      @Override
      public void onLogicFinish() {
        super.onLogicFinish();
      }

      private void handleTuiGuangFee(TuiGuangFeiBeanResponse mBeans) {
        super.onLogicSuccess(mBeans);
        // Shows the text only when a probability string is returned and hides it otherwise;
        // getData is used without a null check.
        if (!TextUtils.isEmpty(mBeans.getData().getProbability())) {
          tuiGuangFeeText.setVisibility(View.VISIBLE);
        } else {
          tuiGuangFeeText.setVisibility(View.GONE);
        }
        tuiGuangFeeText.setText(mBeans.getData().getProbability());
      }

      @Override
      public void onLogicFailure(String code, String msg) {
        ToastUtils.show(RenewInsuranceActivity.this, msg);
      }
    });
  }


  // Looks up hongbao usable for the current commodity at the current premium and selects the first
  // one returned. It must run after premium is set, which onSuccess and the payment dialogs do
  // before calling it.
  private void loadHongBao() {
    SpendableCouponRequest request = new SpendableCouponRequest(this);
    request.fetch(this, renewalCommodity.getRenewalCommodityTypeCode(),
        renewalCommodity.getRenewalCommodityCode(), premium + "");
    request.execute(new BaseApiCallback<HongBaoBeanResponse>(this) {
      @Override
      public void onLogicSuccess(HongBaoBeanResponse response) {
        handleHongBaoResponse(response);
      }

      @Override
      public void onLogicStart() {
        super.onLogicStart();
      }

      @Override
      public void onLogicFinish() {
        super.onLogicFinish();
      }

      private void handleHongBaoResponse(HongBaoBeanResponse mBeans) {
        super.onLogicSuccess(mBeans);

        // The first returned hongbao is taken as the default; an empty or missing list clears the
        // choice and sets the label that blocks the picker.
        ArrayList<HongBaoBean> beans = (ArrayList<HongBaoBean>) mBeans.getData();
        if (beans != null && beans.size() > 0) {
          hongbaoPrice = beans.get(0).getRedpakPrice();
          redpakId = beans.get(0).getRedpakId();
          haoBaoText.setText(hongbaoPrice + "元");
          hongbaoIcon.setVisibility(View.VISIBLE);
        } else {
          hongbaoPrice = 0;
          redpakId = "";
          haoBaoText.setText("无可用红包");
          hongbaoIcon.setVisibility(View.GONE);
        }
        // Payable price is premium minus hongbaoPrice with NumberFormat grouping commas stripped.
        // For example premium 12345 and hongbao 45 give 12,300, shown as 12300元.
        priceText.setText(NumberFormat.getInstance().format(premium - hongbaoPrice).replace(",", "") + "元");

      }

      @Override
      public void onLogicFailure(String code, String msg) {
        // On failure the price is still redrawn, using whatever hongbaoPrice was already held.
        priceText.setText(NumberFormat.getInstance().format(premium - hongbaoPrice).replace(",", "") + "元");
      }
    });
  }

  //*********************************其他操作*******************
  @Override
  protected void onResume() {
    super.onResume();

    // Page tracking takes a Context, hence the explicit cast.
    PageTracker.onPageResume((Context) this);

    // ===== 推广费显示开关 =====
    if (staticSet.getBoolean("set_tuiguang", true) &&
        !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
      tuiGuangFeeText.setVisibility(View.VISIBLE);
    } else {
      tuiGuangFeeText.setVisibility(View.GONE);
    }
  }

  // D2. onDestory
  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results that carry data are handled; a cancelled picker or health notice
    // changes nothing.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        case 1:
          // A hongbao price of 0 or less means none is used: redpakId is cleared and the label
          // reads 未使用红包.
          HongBaoBean bean = (HongBaoBean) data.getSerializableExtra("hongbao");
          hongbaoPrice = bean.getRedpakPrice();
          if (hongbaoPrice > 0) {
            redpakId = bean.getRedpakId();
            priceText.setText(NumberFormat.getInstance().format(premium - hongbaoPrice).replace(",", "") + "元");
            haoBaoText.setText(hongbaoPrice + "元");
          } else {
            redpakId = "";
            haoBaoText.setText("未使用红包");
            priceText.setText(NumberFormat.getInstance().format(premium - hongbaoPrice).replace(",", "") + "元");
          }

          break;
        case 2: //身份证识别结果

          // Scroll is saved before refilling, so onReset can restore it after the section
          // re-renders.
          scrollY = scrollView.getScrollY();
          //**************赋值*******************
          ShenFen shenFen = (ShenFen) data.getSerializableExtra("shenFen");
          int listCode = data.getIntExtra("listCode", 0);
          int benesPosison = data.getIntExtra("benesPosison", 0);
          CustomerListBean customerListBean = new CustomerListBean();
          customerListBean.setCustomerName(shenFen.getName());
          // The recognized card becomes a customer with exactly one ID entry of type
          // certiTypeLibraryKey, plus name, birthday and sex.
          CustomerIdBean customerIdBean = new CustomerIdBean(
              PolicyFieldUtils.certiTypeLibraryKey, "身份证", shenFen.getNum());
          ArrayList<CustomerIdBean> list = new ArrayList<>();
          list.add(customerIdBean);
          customerListBean.setIdInfoList(list);
          customerListBean.setCustomerBirthday(shenFen.getBirth());
          customerListBean.setCustomerSex(shenFen.getSex());

          // listCode picks the section to fill: 0 holder, 1 insured, 3 other, always at index 0;
          // orderBean must already exist here.
          if (listCode == 0) {
            inputHelper.fillCustomerInfo(toubaoLayout, orderBean.getHolder(), listCode, 0, customerListBean);
          } else if (listCode == 1) {
            inputHelper.fillCustomerInfo(beibaoLayout, orderBean.getInsured(), listCode, 0, customerListBean);
          } else if (listCode == 2) {
          } else if (listCode == 3) {
            inputHelper.fillCustomerInfo(otherLayout, orderBean.getOther(), listCode, 0, customerListBean);
          }

          break;
        case 3:
          scrollY = scrollView.getScrollY();
          //**************赋值*******************

          int listCodee = data.getIntExtra("listCode", 0);
          int benesPosisonn = data.getIntExtra("benesPosison", 0);
          // Same routing as the identity result, but the activity returns a complete customer
          // bean.
          CustomerListBean customerBean = (CustomerListBean) data.getSerializableExtra("bean");

          if (listCodee == 0) {

            inputHelper.fillCustomerInfo(toubaoLayout, orderBean.getHolder(), listCodee, 0, customerBean);
          } else if (listCodee == 1) {

            inputHelper.fillCustomerInfo(beibaoLayout, orderBean.getInsured(), listCodee, 0, customerBean);
          } else if (listCodee == 2) {


          } else if (listCodee == 3) {

            inputHelper.fillCustomerInfo(otherLayout, orderBean.getOther(), listCodee, 0, customerBean);
          }

          break;
        case 4:
          // Returning from the health notice (request code 4) continues the submission chain.
          checkSignatureThenSubmit();
          break;
        default:
          break;
      }

    }
  }

  //**********************************实现接口
  @Override
  public void onBeforeRender() {

  }

  // Copies the new value into the first pay-account-name item of the other section and re-renders
  // that section. orderBean must be non-null here.
  @Override
  public void onValueChanged(String value) {
    for (int i = 0; i < orderBean.getOther().size(); i++) {
      if (PolicyFieldUtils.isPayAcctNameField(orderBean.getOther().get(i).getItemId())) {
        orderBean.getOther().get(i).setDefault_value(value);
        inputHelper.renderItems(otherLayout, orderBean.getOther(), 3, 0);
        break;
      }
    }

  }

  @Override
  public void onBankCardLoaded(TouBaoBankCarBean bankCarBean) {
    // hash becomes true only when the card list is non-empty and its name equals the value of the
    // pay-account-name item.
    boolean hash = false;
    if (bankCarBean != null && bankCarBean.getCarBeenList() != null && bankCarBean.getCarBeenList().size() > 0) {
      for (int k = 0; k < orderBean.getOther().size(); k++) {
        if (PolicyFieldUtils.isPayAcctNameField(orderBean.getOther().get(k).getItemId())) {
          if (bankCarBean.getName().equals(orderBean.getOther().get(k).getDefault_value())) {
            hash = true;
            break;
          }
        }
      }
    }

    // Fills the first pay-account-number item. On a name match it takes the card number whose bank
    // code equals the pay-bank-code item's key; otherwise it is cleared. For example, with cards
    // for banks A and B and key B, B's number is used; with no matching code it becomes empty.
    for (int i = 0; i < orderBean.getOther().size(); i++) {
      if (PolicyFieldUtils.isPayAcctNoField(orderBean.getOther().get(i).getItemId())) {
        if (hash) {
          String banckName = "";
          for (int j = 0; j < orderBean.getOther().size(); j++) {
            if (PolicyFieldUtils.isPayBankCodeField(orderBean.getOther().get(j).getItemId())) {

              for (int k = 0; k < bankCarBean.getCarBeenList().size(); k++) {
                if (bankCarBean.getCarBeenList().get(k).getBanckCode().equals(orderBean.getOther().get(j).getDefault_key())) {
                  banckName = bankCarBean.getCarBeenList().get(k).getCardNumber();
                  break;
                }
              }

              break;
            }
          }
          // Hidden items keep their value in both branches.
          if (!orderBean.getOther().get(i).isHidden()) {
            orderBean.getOther().get(i).setDefault_value(banckName);
          }

        } else {
          if (!orderBean.getOther().get(i).isHidden()) {
            orderBean.getOther().get(i).setDefault_value("");
          }
        }
        inputHelper.renderItems(otherLayout, orderBean.getOther(), 3, 0);
        break;
      }
    }
  }

  // Restores the offset saved in scrollY after the renderer rebuilds a section.
  @Override
  public void onReset() {
    scrollView.smoothScrollTo(0, scrollY);
  }

  @Override
  public void onDataChanging() {
    // Called before the renderer changes data, so the current offset can be restored by onReset.
    scrollY = scrollView.getScrollY();
  }

  @Override
  public void onItemValueChanged(int type, int positon, String value) {

    // Type 0 is the holder and type 1 the insured; an empty name shows 必填 in the header.
    if (type == 0) {
      //更改投保人姓名
      if (TextUtils.isEmpty(value)) {
        toubaoNameText.setText("必填");
      } else {
        toubaoNameText.setText(value);
      }
    }

    if (type == 1) {
      //更改被保人姓名
      if (TextUtils.isEmpty(value)) {
        beibaoNameText.setText("必填");
      } else {
        // The branch follows the original policy's insured count, not orderBean: one or none
        // updates the section header, more updates the card at positon in insuredNameTexts.
        if (detailBean.getPolicy_life_ins_insured().size() <= 1) {
          beibaoNameText.setText(value);
        } else {
          insuredNameTexts.get(positon).setText(value);
        }

      }
    }

  }

  @Override
  public void onCardValidated(int type, String tipStr, EditText view, String message) {
    // Only an empty tipStr produces a message; message and view are not used here.
    if (TextUtils.isEmpty(tipStr)) {
      ToastUtils.show(this, "受益顺序不能为空");
    }
  }

  @Override
  public void onFieldInvalid(int type, String tipStr, EditText view, String message) {
    if (TextUtils.isEmpty(tipStr)) {
      ToastUtils.show(this, "受益比例不能为空");
    }
  }

  // Handles every quote result. It merges linkage flags from the previous quote, derives premium,
  // re-queries tuiGuangFee and hongbao, renders product rows, and rebuilds orderBean from
  // policy_input_info, carrying over or prefilling values. With what 1 it then moves on to order
  // submission.
  @Override
  public void onSuccess(final XuBaoBackBeanResponse response, JSONObject productListJSON, int what) {

    // Only code 0000 with data is processed; any other response that is non-null goes to
    // onFailure.
    if ("0000".equals(response.getCode()) && response.getData() != null) {
      if (response.getData().getProductList().size() > 0) {
        ArrayList<ShiSuanBean> firstProductListBean = response.getData().getProductList().get(0);

        //处理联动
        if (lastResponse != null && lastResponse.getData().getProductList() != null && lastResponse.getData().getProductList().size() > 0) {
          for (int j = 0; j < response.getData().getProductList().size(); j++) {

            ArrayList<ShiSuanBean> list = response.getData().getProductList().get(j);
            if (j < lastResponse.getData().getProductList().size()) {
              for (int k = 0; k < list.size(); k++) {
                for (int l = 0; l < lastResponse.getData().getProductList().get(j).size(); l++) {
                  if (!TextUtils.isEmpty(lastResponse.getData().getProductList().get(j).get(l).getItem_id())) {
                    if (!TextUtils.isEmpty(list.get(k).getItem_id())) {
                      if (lastResponse.getData().getProductList().get(j).get(l).getItem_id().equals(list.get(k).getItem_id())) {
                        list.get(k).setTimeDefalut(lastResponse.getData().getProductList().get(j).get(l).isTimeDefalut());
                      }
                    }
                  }

                }
              }
            }
          }
        }

        // Premium strings may carry a 千 or 万 suffix. "3千" gives 3000, "1.2万" gives 12000 and "850"
        // gives 850; a parse failure is logged and leaves the value at 0.
        double allPremium = 0;
        double premi = 0;
        for (int i = 0; i < firstProductListBean.size(); i++) {
          if ("保费".equals(firstProductListBean.get(i).getItem_name())) {
            try {
              if (!TextUtils.isEmpty(firstProductListBean.get(i).getItem_default())) {
                if (firstProductListBean.get(i).getItem_default().contains("千")) {
                  premi = Double.parseDouble(firstProductListBean.get(i).getItem_default().replace("千", "")) * 1000;
                } else if (firstProductListBean.get(i).getItem_default().contains("万")) {
                  premi = Double.parseDouble(firstProductListBean.get(i).getItem_default().replace("万", "")) * 10000;
                }else {
                  premi = Double.parseDouble(firstProductListBean.get(i).getItem_default());
                }
              }

            } catch (Exception e) {
              e.printStackTrace();
            }

          }
          if ("总保费".equals(firstProductListBean.get(i).getItem_name())) {
            try {

              if (!TextUtils.isEmpty(firstProductListBean.get(i).getItem_default())) {
                if (firstProductListBean.get(i).getItem_default().contains("千")) {
                  allPremium = Double.parseDouble(firstProductListBean.get(i).getItem_default().replace("千", "")) * 1000;
                } else if (firstProductListBean.get(i).getItem_default().contains("万")) {
                  allPremium = Double.parseDouble(firstProductListBean.get(i).getItem_default().replace("万", "")) * 10000;
                } else {
                  allPremium = Double.parseDouble(firstProductListBean.get(i).getItem_default());
                }
              }


            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // Each pay-period item re-queries tuiGuangFee with that item's default as the buy time,
          // subject to the same preference and login check.
          if (firstProductListBean.get(i).getItem_id().contains("_pay_period")) {
            if (staticSet.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
              loadTuiGuangFee(renewalCommodity.getRenewalCommodityCode(), firstProductListBean.get(i).getItem_default(), detailBean.getNiandu() + "");
            }

          }


          if (firstProductListBean.get(i).getItem_id().contains("_pay_period")) {
            // annualPayment is set from the last pay-period item seen.
            boolean isOneTime = "1年".equals(firstProductListBean.get(i).getItem_default())
                || "一次交清".equals(firstProductListBean.get(i).getItem_default());
            annualPayment = isOneTime;
          }
        }

        // The total premium wins when positive. For example 总保费 0 and 保费 980 give premium 980.
        if (allPremium > 0) {
          allPriceText.setText(NumberFormat.getInstance().format(allPremium).replace(",", "") + "元");
          premium = allPremium;
        } else {
          allPriceText.setText(NumberFormat.getInstance().format(premi).replace(",", "") + "元");
          premium = premi;
        }

        // Started after premium is set, because the lookup sends premium.
        loadHongBao();

        // lastResponse is updated before rendering, so the next quote merges against this one.
        lastResponse = response;
        boolean wxx;
        // Group 0 goes to firstProductLayout and the middle groups become rows in
        // secondProductLayout. The last group becomes grouped coverage in baozhangLayout when it
        // has more than one item and its first item type is 分组展示; otherwise it becomes a normal
        // row.
        if (response.getData().getProductList().size() > 1) {
          productViewHelper.renderItems(firstProductLayout,
              response.getData().getProductList().get(0), 0, renewalCommodity);

          // Clearing first keeps repeated quotes from stacking duplicate rows.
          secondProductLayout.removeAllViews();
          wxx = true;
          for (int i = 1; i < response.getData().getProductList().size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View fuxianView = inflater.inflate(R.layout.item_shisuan_fuxian, null);
            LinearLayout fuxianly = (LinearLayout) fuxianView.findViewById(
                R.id.item_shisuan_fuxianly);

            //判断有没有 组
            if (i < response.getData().getProductList().size() - 1) {
              View instrance = productViewHelper.renderItems(fuxianly,
                  response.getData().getProductList().get(i), i, renewalCommodity);
              if (instrance != null) {
                secondProductLayout.addView(instrance);
              }
            } else {//分组展示


              ArrayList<ShiSuanBean> shiSuanBeenList = response.getData().getProductList().get(
                  response.getData().getProductList().size() - 1);
              // A last group with one item or none renders nothing, and wxx stays true.
              if (shiSuanBeenList != null && shiSuanBeenList.size() > 1) {
                if ("分组展示".equals(shiSuanBeenList.get(0).getItem_type())) {
                  productViewHelper.renderGroups(baozhangLayout, shiSuanBeenList);
                  wxx = false;
                } else {
                  View instrance = productViewHelper.renderItems(fuxianly,
                      response.getData().getProductList().get(i), i, renewalCommodity);
                  if (instrance != null) {
                    secondProductLayout.addView(instrance);
                  }
                  wxx = true;
                }
              }
            }

          }
        } else {
          if (response.getData().getProductList().size() > 0) {
            productViewHelper.renderItems(firstProductLayout,
                response.getData().getProductList().get(0), 0, renewalCommodity);
          }
          wxx = true;
        }

        // wxx true shows the commodity's url1 page (with commodityCode added) or hides the web
        // view when url1 is empty; false shows the grouped coverage layout instead.
        if (wxx) {
          if (!TextUtils.isEmpty(renewalCommodity.getUrl1())) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(UrlUtils.appendQuerySeparator(renewalCommodity.getUrl1())
                + "commodityCode=" + renewalCommodity.getRenewalCommodityCode());
          } else {
            webView.setVisibility(View.GONE);
          }
          baozhangLayout.setVisibility(View.GONE);
        } else {
          webView.setVisibility(View.GONE);
          baozhangLayout.setVisibility(View.VISIBLE);

        }

      }

      //更改界面
      if (response.getData().getPolicy_input_info() != null) {

        // Source of earlier input: after a commodity switch, the new commodity's stash, which may
        // be null; otherwise the current orderBean.
        OrderListBean myOrderListBean = null;

        if (renewalChanged) {
          myOrderListBean = renewalCommodity.getMyOrderListBean();
        } else {
          myOrderListBean = orderBean;
        }

        if (myOrderListBean != null) {
          //填充投保人信息
          if (response.getData().getPolicy_input_info().getHolder() != null && myOrderListBean.getHolder() != null) {
            // Values move into the new holder definitions by matching item id; see copyItemValues.
            copyItemValues(response.getData().getPolicy_input_info().getHolder(), myOrderListBean.getHolder());
          }

          //填充被保人信息
          if (response.getData().getPolicy_input_info().getInsured() != null && myOrderListBean.getInsuredList() != null) {
            // Each earlier insured gets fresh clones of the insured template, filled with that
            // insured's values and keeping its closed state and name. For example, 2 earlier
            // insured and a 5-item template give 2 lists of 5 items.
            ArrayList<OrderInfoListBean> orderBeenList = new ArrayList<>();
            try {
              for (int i = 0; i < myOrderListBean.getInsuredList().size(); i++) {
                ArrayList<OrderInfoBean> orderInfoBeans = new ArrayList<>();
                for (int j = 0; j < response.getData().getPolicy_input_info().getInsured().size(); j++) {
                  OrderInfoBean orderInfoBean = (OrderInfoBean) response.getData().getPolicy_input_info().getInsured().get(j).clone();
                  orderInfoBeans.add(orderInfoBean);
                }
                copyItemValues(orderInfoBeans, myOrderListBean.getInsuredList().get(i).getInfoBeanArrayList());
                OrderInfoListBean orderInfoListBean = new OrderInfoListBean();
                orderInfoListBean.setInfoBeanArrayList(orderInfoBeans);
                orderInfoListBean.setClosed(myOrderListBean.getInsuredList().get(i).isClosed());
                orderInfoListBean.setName(myOrderListBean.getInsuredList().get(i).getName());
                orderBeenList.add(orderInfoListBean);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            response.getData().getPolicy_input_info().setInsuredList(orderBeenList);
          }

          if (response.getData().getPolicy_input_info().getOther() != null && myOrderListBean.getOther() != null) {
            copyItemValues(response.getData().getPolicy_input_info().getOther(), myOrderListBean.getOther());
          }

          //填充受益人信息
          if (response.getData().getPolicy_input_info().getBene() != null && myOrderListBean.getBene() != null) {
            copyItemValues(response.getData().getPolicy_input_info().getBene(), myOrderListBean.getBene());
          }

        } else {
          //说明没有填写过

          if (detailBean.getCommodityCode().equals(renewalCommodity.getRenewalCommodityCode())) {//与原始商品一致
            // With no earlier input and the same commodity as the original policy, values come
            // from the policy's JSON strings; nested first-pay and part-pay bank objects are
            // merged into the holder map, so bank fields resolve by item id.
            JSONObject holderInfoJson = null;
            ArrayList<JSONObject> insuredInfoJson = null;
            try {
              if (!TextUtils.isEmpty(detailBean.getPolicy_life_ins_holder())) {
                holderInfoJson = JSON.parseObject(detailBean.getPolicy_life_ins_holder());

                if (holderInfoJson != null && holderInfoJson.get(PolicyFieldUtils.firstPayBankInfoKey) != null
                    && !TextUtils.isEmpty(holderInfoJson.get(PolicyFieldUtils.firstPayBankInfoKey).toString())) {
                  JSONObject firstPayBankInfo = JSON.parseObject(holderInfoJson.get(PolicyFieldUtils.firstPayBankInfoKey).toString());
                  if (firstPayBankInfo != null) {
                    holderInfoJson.putAll(firstPayBankInfo);
                  }

                }

                if (holderInfoJson != null && holderInfoJson.get(PolicyFieldUtils.partPayBankInfoKey) != null
                    && !TextUtils.isEmpty(holderInfoJson.get(PolicyFieldUtils.partPayBankInfoKey).toString())) {
                  JSONObject partPayBankInfo = JSON.parseObject(holderInfoJson.get(PolicyFieldUtils.partPayBankInfoKey).toString());
                  if (partPayBankInfo != null) {
                    holderInfoJson.putAll(partPayBankInfo);
                  }

                }

              }

              if (detailBean.getPolicy_life_ins_insured() != null && detailBean.getPolicy_life_ins_insured().size() > 0) {
                insuredInfoJson = new ArrayList<>();
                for (int j = 0; j < detailBean.getPolicy_life_ins_insured().size(); j++) {
                  String insuredString = detailBean.getPolicy_life_ins_insured().get(j);
                  JSONObject insuredJson = JSON.parseObject(insuredString);
                  if (insuredJson != null) {
                    insuredInfoJson.add(insuredJson);
                  }

                }
              }

            } catch (Exception e) {
              e.printStackTrace();
            }

            // The holder map fills both the holder and the other sections.
            if (holderInfoJson != null) {
              //投保人
              if (response.getData().getPolicy_input_info().getHolder() != null) {
                fillValuesFromMap(response.getData().getPolicy_input_info().getHolder(), holderInfoJson);
              }

              //其他信息
              if (response.getData().getPolicy_input_info().getOther() != null) {
                fillValuesFromMap(response.getData().getPolicy_input_info().getOther(), holderInfoJson);
              }
            }

            //被保人信息
            if (!"是".equals(detailBean.getProduct_insured_rela()) && insuredInfoJson != null && insuredInfoJson.size() > 0
                && response.getData().getPolicy_input_info().getInsured() != null) {
              // One filled template per original insured, named from insuredNameKey when present.
              // It is skipped when product_insured_rela is 是, because the insured then comes from
              // the holder.
              ArrayList<OrderInfoListBean> orderInfoListBeans = new ArrayList<>();
              try {
                for (int i = 0; i < insuredInfoJson.size(); i++) {
                  ArrayList<OrderInfoBean> orderInfoBeans = new ArrayList<>();
                  for (int j = 0; j < response.getData().getPolicy_input_info().getInsured().size(); j++) {
                    OrderInfoBean orderInfoBean = (OrderInfoBean) response.getData().getPolicy_input_info().getInsured().get(j).clone();
                    orderInfoBeans.add(orderInfoBean);
                  }

                  fillValuesFromMap(orderInfoBeans, insuredInfoJson.get(i));

                  OrderInfoListBean orderInfoListBean = new OrderInfoListBean();
                  orderInfoListBean.setInfoBeanArrayList(orderInfoBeans);
                  if (insuredInfoJson.get(i).get(PolicyFieldUtils.insuredNameKey) != null) {
                    orderInfoListBean.setName(insuredInfoJson.get(i).get(PolicyFieldUtils.insuredNameKey).toString());
                  }
                  orderInfoListBeans.add(orderInfoListBean);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              response.getData().getPolicy_input_info().setInsuredList(orderInfoListBeans);
            }


          } else {

            // For a different commodity, one empty template is built per original insured, so the
            // card count matches the original policy while the values start blank.
            if (detailBean.getPolicy_life_ins_insured() != null && detailBean.getPolicy_life_ins_insured().size() > 0) {
              ArrayList<OrderInfoListBean> orderInfoListBeans = new ArrayList<>();

              try {
                for (int i = 0; i < detailBean.getPolicy_life_ins_insured().size(); i++) {

                  ArrayList<OrderInfoBean> orderInfoBeans = new ArrayList<>();
                  for (int j = 0; j < response.getData().getPolicy_input_info().getInsured().size(); j++) {
                    OrderInfoBean orderInfoBean = (OrderInfoBean) response.getData().getPolicy_input_info().getInsured().get(j).clone();
                    orderInfoBeans.add(orderInfoBean);
                  }
                  OrderInfoListBean orderInfoListBean = new OrderInfoListBean();
                  orderInfoListBean.setInfoBeanArrayList(orderInfoBeans);
                  orderInfoListBeans.add(orderInfoListBean);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

              if (!"是".equals(detailBean.getProduct_insured_rela())) {
                response.getData().getPolicy_input_info().setInsuredList(orderInfoListBeans);
              }

            }

          }

        }

        // The new definitions become orderBean, the switch flag is cleared and all form sections
        // are re-rendered.
        orderBean = response.getData().getPolicy_input_info();
        renewalChanged = false;
        refreshInputViews();
      }
      //*************立即续保****************
      if (what == 1 && detailBean != null) {
        // what 1 comes from the renew click; the quoted product JSON is kept for the order and
        // check requests, and verifyAndContinue gates requestRenewalOrder.
        productListJson = productListJSON;

        new ActivityNavigator(this).verifyAndContinue(1, new ActivityNavigator.ActionCallback() {
          @Override
          public void onComplete() {
            requestRenewalOrder();
          }
        });

      }
      //*************立即续保****************
    } else if (response != null) {
      onFailure(response.getMsg(), response.getCode());
    }

  }


  // Copies values from a flat key map into form items by item id; items without a non-empty value
  // are left unchanged.
  private void fillValuesFromMap(ArrayList<OrderInfoBean> list, Map map) {
    for (int i = 0; i < list.size(); i++) {

      if ("group".equals(list.get(i).getType())) {

        // Address groups take the map value as the address detail.
        if (PolicyFieldUtils.isAddressField(list.get(i).getItemId())) {
          if (map.get(list.get(i).getItemId()) != null && !TextUtils.isEmpty(map.get(list.get(i).getItemId()).toString())) {
            list.get(i).setAddressDtail(map.get(list.get(i).getItemId()).toString());
          }
        }

        // The hidden value splits in half: ids first, names second. "a,b,X,Y" gives ids [a,b],
        // names [X,Y] and the default "X,Y". An odd count drops the last entry, so "a,b,c" gives
        // ids [a] and names [b].
        if (map.get(list.get(i).getItemId() + "_hidden_val") != null
            && !TextUtils.isEmpty(map.get(list.get(i).getItemId() + "_hidden_val").toString())) {
          String hiddenStr = map.get(list.get(i).getItemId() + "_hidden_val").toString();
          String[] hiddens = hiddenStr.split(",");
          if (hiddens != null && hiddens.length > 0) {
            int y = (int) Math.floor(hiddens.length / 2);
            if (y > 0) {
              ArrayList<String> namesList = new ArrayList<>();
              ArrayList<String> idsList = new ArrayList<>();
              String val = "";
              for (int j = 0; j < y; j++) {
                namesList.add(hiddens[j + y]);
                idsList.add(hiddens[j]);
                if (j >= 1) {
                  val = val + "," + hiddens[j + y];
                } else {
                  val = val + hiddens[j + y];
                }
              }

              list.get(i).setDefault_value(val);

              list.get(i).setCsvNames(namesList);
              list.get(i).setCsvIds(idsList);
            }

          }
        }
      } else {
        if (map.get(list.get(i).getItemId()) != null && !TextUtils.isEmpty(map.get(list.get(i).getItemId()).toString())) {
          // Select items keep the raw value as the key and show the option at the same position in
          // the key list. With options "A,B", keys "k1,k2" and value k2, the default is B; a key
          // not found falls back to the first option.
          if ("select".equals(list.get(i).getType())) {
            list.get(i).setDefault_key(map.get(list.get(i).getItemId()).toString());

            if (!TextUtils.isEmpty(list.get(i).getData_options())) {

              String[] datas = list.get(i).getData_options().split(",");
              String[] dataKeys = list.get(i).getData_options_key().split(",");

              List<String> list1 = new ArrayList<>(Arrays.asList(datas));
              List<String> list2 = new ArrayList<>(Arrays.asList(dataKeys));
              list.get(i).setData_optionsList((ArrayList<String>) list1);
              list.get(i).setData_options_keyList((ArrayList<String>) list2);
              // 得到默认值
              int index = 0;
              for (int j = 0; j < list.get(i).getData_options_keyList().size(); j++) {
                if (map.get(list.get(i).getItemId()).toString().equals(list.get(i).getData_options_keyList().get(j))) {
                  index = j;
                  break;
                }
              }

              list.get(i).setDefault_value(list.get(i).getData_optionsList().get(index));
            }
          } else {
            // Every other type takes the raw string as its value.
            list.get(i).setDefault_value(map.get(list.get(i).getItemId()).toString());
          }
        }
      }

    }
  }

  // Shows the message in a dialog whose confirm closes this screen; code "500" shows nothing.
  @Override
  public void onFailure(String mess, String code) {
    if (!"500".equals(code)) {
      new MessageDialog(this, mess, 1, new MessageDialog.ButtonCallback() {
        @Override
        public void doOk() {
          finish();
        }

        @Override
        public void doFalse() {

        }
      }).showDialog();
    }

  }

//************************
  private void copyItemValues(ArrayList<OrderInfoBean> sources, ArrayList<OrderInfoBean> demands) {
    // Values flow from demands into sources: each source item takes value, key, address, hidden,
    // editable and csv lists from the first demand with the same id. Unmatched sources keep their
    // defaults, and a null or empty demands list returns at once.
    for (int i = 0; i < sources.size(); i++) {
      if (demands == null || demands.size() == 0) {
        return;
      } else {
        for (int j = 0; j < demands.size(); j++) {

          if (sources.get(i).getItemId().equals(demands.get(j).getItemId())) {
            sources.get(i).setDefault_value(demands.get(j).getDefault_value());
            sources.get(i).setDefault_key(demands.get(j).getDefault_key());
            sources.get(i).setAddressDtail(demands.get(j).getAddressDtail());
            sources.get(i).setHidden(demands.get(j).isHidden());
            sources.get(i).setEditable(demands.get(j).isEditable());
            sources.get(i).setCsvNames(demands.get(j).getCsvNames());
            sources.get(i).setCsvIds(demands.get(j).getCsvIds());
            break;
          }
        }
      }


    }
  }

  // H3. render
  private void refreshInputViews() {

    // Checking is turned on first; the other-section logic below may turn it off again.
    inputHelper.setCheckEnabled(true);

    //投保人信息
    if (orderBean.getHolder() != null && orderBean.getHolder().size() > 0) {
      // The holder section is shown only when it has items.
      toubaoAllLayout.setVisibility(View.VISIBLE);
      inputHelper.renderItems(toubaoLayout, orderBean.getHolder(), 0, 0);
    } else {
      toubaoAllLayout.setVisibility(View.GONE);

    }

    // 被保人信息
    if (orderBean.getInsured() != null && orderBean.getInsured().size() > 0 && !"是".equals(detailBean.getProduct_insured_rela())) {
      // The insured section is hidden when product_insured_rela is 是, because then the insured is
      // built from holder values.
      beibaoAllLayout.setVisibility(View.VISIBLE);
      addInsuredViews();
    } else {
      beibaoAllLayout.setVisibility(View.GONE);
    }

    if (orderBean != null) {
      //其他信息
      if (orderBean.getOther() != null && orderBean.getOther().size() > 0) {
        // For annual or single payment, part-pay items are hidden and checking is off. The section
        // stays visible only if some item remains visible.
        if (annualPayment) {
          inputHelper.setCheckEnabled(false);
          for (int j = 0; j < orderBean.getOther().size(); j++) {
            if (PolicyFieldUtils.isPartPayField(orderBean.getOther().get(j).getItemId())) {
              orderBean.getOther().get(j).setHidden(true);
            }
          }

          boolean hasShow = false;
          for (int i = 0; i < orderBean.getOther().size(); i++) {
            if (!orderBean.getOther().get(i).isHidden()) {
              hasShow = true;
              break;
            }
          }

          if (hasShow) {
            otherAllLayout.setVisibility(View.VISIBLE);
            inputHelper.renderItems(otherLayout, orderBean.getOther
                (), 3, 0);
          } else {
            otherAllLayout.setVisibility(View.GONE);

            inputHelper.setCheckEnabled(false);
          }


        } else {
          // Otherwise part-pay items are shown again, undoing an earlier annual quote, and
          // checking is turned back on.
          for (int j = 0; j < orderBean.getOther().size(); j++) {
            if (PolicyFieldUtils.isPartPayField(orderBean.getOther().get(j).getItemId())) {
              orderBean.getOther().get(j).setHidden(false);
              inputHelper.setCheckEnabled(true);
            }
          }


          otherAllLayout.setVisibility(View.VISIBLE);
          inputHelper.renderItems(otherLayout, orderBean.getOther
              (), 3, 0);
        }

      } else {
        otherAllLayout.setVisibility(View.GONE);

        inputHelper.setCheckEnabled(false);
      }
    }

  }

  // Rebuilds one collapsible card per insured in beibaoLayout and renders each card's items as
  // section type 1 with its index.
  private void addInsuredViews() {
    if (beibaoLayout != null) {
      beibaoLayout.removeAllViews();
    }

    insuredNameTexts.clear();
    // Scroll is saved before the views are torn down and rebuilt.
    scrollY = scrollView.getScrollY();
    for (int i = 0; i < orderBean.getInsuredList().size(); i++) {

      LayoutInflater inflater = LayoutInflater.from(this);
      View view = inflater.inflate(R.layout.item_bene, null);

      final ImageView arrowIcon = (ImageView) view.findViewById(R.id.bene_tipIv);
      TextView nameText = (TextView) view.findViewById(R.id.bene_nameTv);
      TextView titleText = (TextView) view.findViewById(R.id.bene_titleLTv);
      titleText.setText("被保人" + (i + 1));
      if (!TextUtils.isEmpty(orderBean.getInsuredList().get(i).getName())) {
        nameText.setText(orderBean.getInsuredList().get(i).getName());
      }
      // The list index matches the insured position; onItemValueChanged depends on this to update
      // the right card.
      insuredNameTexts.add(i, nameText);
      ImageView deletIcon = (ImageView) view.findViewById(R.id.bene_deletIv);
      final ViewGroup contentLy = (ViewGroup) view.findViewById(R.id.bene_shouyiLy);
      final int insuredPosition = i;
      View titleLy = (View) view.findViewById(R.id.bene_titleLy);

      // A single insured shows no title bar, and its content stays visible even if marked closed,
      // because it cannot be toggled.
      if (orderBean.getInsuredList().size() <= 1) {
        titleLy.setVisibility(View.GONE);
      } else {
        titleLy.setVisibility(View.VISIBLE);
      }
      inputHelper.renderItems(contentLy, orderBean.getInsuredList().get(i).getInfoBeanArrayList(), 1, i);
      deletIcon.setVisibility(View.GONE);

      if (orderBean.getInsuredList().get(insuredPosition).isClosed()) {
        if (orderBean.getInsuredList().size() <= 1) {
          contentLy.setVisibility(View.VISIBLE);
        } else {
          contentLy.setVisibility(View.GONE);
        }
        arrowIcon.setImageResource(R.mipmap.arrow_left);
      } else {
        contentLy.setVisibility(View.VISIBLE);
        arrowIcon.setImageResource(R.mipmap.arrow_down);
      }

      // The toggle records closed on the insured entry, so re-renders and commodity switches keep
      // each card's state.
      titleLy.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (contentLy.getVisibility() == View.VISIBLE) {
            contentLy.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.mipmap.arrow_left);
            orderBean.getInsuredList().get(insuredPosition).setClosed(true);
          } else {
            contentLy.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(R.mipmap.arrow_down);
            orderBean.getInsuredList().get(insuredPosition).setClosed(false);
          }
        }
      });
      beibaoLayout.addView(view);

    }


  }


  // H4. 校验并收集表单
  @SuppressWarnings("ConstantConditions")
  private boolean validateAndCollectInput() {

    // The agreement box must be ticked before anything is collected.
    if (!agreeCheck.isChecked()) {
      ToastUtils.show(this, "请阅读用户须知内容");
      return false;
    }
    // Reset on every call. A null orderBean passes with an empty JSON object.
    policyInputJson = new JSONObject();
    if (orderBean == null) {
      return true;
    }
    // collectFormData returns null for an invalid section, and that fails validation.
    JSONObject holderInfoJson = inputHelper.collectFormData(orderBean.getHolder(), 0, true);

    JSONArray bennsItemArray = new JSONArray();

    JSONObject otherInfoJson = inputHelper.collectFormData(orderBean.getOther(), 3, true);
    if (holderInfoJson == null) {
      return false;
    }

    if (otherInfoJson == null) {
      return false;
    }


    if (otherInfoJson != null) {
      // Other-section values are merged into the holder object, so they are sent under
      // holderNameKey.
      holderInfoJson.putAll(otherInfoJson);
    }

    // When product_insured_rela is 是, each insured item is cloned from the holder item with the
    // same suffix and renamed. For example insured_mobile takes holder_mobile's value. Finding no
    // match leaves an empty insured object, which is still added.
    if ("是".equals(detailBean.getProduct_insured_rela())) {
      JSONObject insuredItem = new JSONObject();
      if (orderBean.getInsured() != null && orderBean.getInsured().size() > 0) {
        try {
          ArrayList<OrderInfoBean> orderInfoList = new ArrayList<>();
          for (int i = 0; i < orderBean.getInsured().size(); i++) {
            String contact = orderBean.getInsured().get(i).getItemId().replace("insured_", "");
            for (int j = 0; j < orderBean.getHolder().size(); j++) {
              String holderKey = orderBean.getHolder().get(j).getItemId().replace("holder_", "");
              if (contact.equals(holderKey)) {
                OrderInfoBean info = (OrderInfoBean) orderBean.getHolder().get(j).clone();
                info.setItemId(orderBean.getInsured().get(i).getItemId());
                orderInfoList.add(info);
                break;
              }
            }
          }
          if (orderInfoList.size() > 0) {
            insuredItem = inputHelper.collectFormData(orderInfoList, 1, false);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (insuredItem == null) {
        return false;
      } else {
        bennsItemArray.add(insuredItem);
      }
    } else {
      // Each insured is collected separately; a certificate number already seen on an earlier
      // insured stops validation with a toast.
      HashMap<String, String> certNoMap = new HashMap<>();
      for (int i = 0; i < orderBean.getInsuredList().size(); i++) {
        JSONObject goalInfoJson = inputHelper.collectFormData(orderBean.getInsuredList().get(i).getInfoBeanArrayList(), 1, true);
        if (goalInfoJson == null) {
          return false;
        }

        if (goalInfoJson.get(PolicyFieldUtils.insuredCertiNoKey) != null && !TextUtils.isEmpty(goalInfoJson.get(PolicyFieldUtils.insuredCertiNoKey).toString())) {
          if (certNoMap.get(goalInfoJson.get(PolicyFieldUtils.insuredCertiNoKey).toString()) != null && !TextUtils.isEmpty(certNoMap.get(goalInfoJson.get(PolicyFieldUtils.insuredCertiNoKey).toString()).toString())) {
            ToastUtils.show(this, "被保人不能相同");
            return false;
          } else {
            if (goalInfoJson.get(PolicyFieldUtils.insuredCertiNoKey) != null) {
              certNoMap.put(goalInfoJson.get(PolicyFieldUtils.insuredCertiNoKey).toString(), i + "");
            }
          }
        }

        bennsItemArray.add(goalInfoJson);
      }
    }


    //受益人
    for (int i = 0; i < orderBean.getBene().size(); i++) {
      // Only the first bene-type item is used. Its key is written into every insured object, along
      // with an array under lifeInsBeneficiaryKey.
      if (PolicyFieldUtils.isBeneTypeField(orderBean.getBene().get(i).getItemId())) {//受益人类型

        //先将受益类型放入受益人 ---单数
        for (int j = 0; j < bennsItemArray.size(); j++) {
          bennsItemArray.getJSONObject(j).put(orderBean.getBene().get(i).getItemId(),
              orderBean.getBene().get(i).getDefault_key());
        }


        JSONArray benesArray = new JSONArray();

        //指定
        if ("指定受益人".equals(orderBean.getBene().get(i).getDefault_value())) { //指定受益人
        }

        for (int j = 0; j < bennsItemArray.size(); j++) {
          bennsItemArray.getJSONObject(j).put(PolicyFieldUtils.lifeInsBeneficiaryKey, benesArray);
        }


        break;

      }
    }


    // Final payload: product_insured_rela, the merged holder object and the insured array.
    policyInputJson.put(PolicyFieldUtils.productInsuredRelaKey, detailBean.getProduct_insured_rela());
    policyInputJson.put(PolicyFieldUtils.holderNameKey, holderInfoJson);
    policyInputJson.put(PolicyFieldUtils.lifeInsInsuredKey, bennsItemArray);

    return true;
  }


  // G4. 提交按钮*****************立即续保即提交订单******************
  private void requestRenewalOrder() {

    // Creates the order for the renewal commodity from the quoted product JSON and keeps orderCode
    // for the later requests. A returned H5 url opens the health notice for request code 4;
    // otherwise the signature check runs at once.
    OrderRequest request = new OrderRequest(this);
    request.submitOrder(this, renewalCommodity.getRenewalCommodityCode(), productListJson.toJSONString(), "renewal");
    request.execute(new BaseApiCallback<OrderBackBeanResponse>(this) {
      @Override
      public void onLogicSuccess(OrderBackBeanResponse response) {
        handleOrderResponse(response);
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

      private void handleOrderResponse(OrderBackBeanResponse data) {
        super.onLogicSuccess(data);
        OrderBackBean bean = data.getData();
        if (bean != null) {
          orderCode = bean.getOrderCode();

          if (!TextUtils.isEmpty(bean.getH5Url())) {
            Intent healthIntent = new Intent(RenewInsuranceActivity.this, JianKangWebActivity.class);
            healthIntent.putExtra("title", "健康告知");
            healthIntent.putExtra("touBaoCode", 1);
            healthIntent.putExtra("url", bean.getH5Url());
            startActivityForResult(healthIntent, 4);
          } else {
            checkSignatureThenSubmit();
          }

        }
      }

      @Override
      public void onLogicFailure(String code, String msg) {
        super.onLogicFailure(code, msg);
        ToastUtils.show(RenewInsuranceActivity.this, msg);
        // Code 3500 also shows a PracticeDialog whose confirm runs verifyAndContinue with level 0
        // and no callback.
        if ("3500".equals(code)) {
          final PracticeDialog practiceDialog = new PracticeDialog(getContext());
          practiceDialog.setCallback(new PracticeDialog.PracticeCallback() {
            @Override
            public void onConfirm() {
              new ActivityNavigator(RenewInsuranceActivity.this).verifyAndContinue(0, null);
              practiceDialog.dismissIfShowing();
            }
          });
          practiceDialog.showDialog();
        }
      }
    });
  }
//********************签字确认，提交保单******************
  private void checkSignatureThenSubmit() {
    // A verification code is required only when isSignature is 1, the holder mobile is present and
    // no earlier check succeeded; every other path submits directly.
    if (orderBean != null && 1 == orderBean.getIsSignature()) {
      JSONObject holderInfoJson = policyInputJson.getJSONObject(PolicyFieldUtils.holderNameKey);
      String signaturePhone = null;
      // holder_mobile is read from the holder object of policyInputJson, so
      // validateAndCollectInput must have run first.
      if (holderInfoJson != null && holderInfoJson.get("holder_mobile") != null) {
        signaturePhone = holderInfoJson.get("holder_mobile").toString();
      }

      if (!signatureChecked && !TextUtils.isEmpty(signaturePhone)) {
        VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(this, signaturePhone, new VerifyCodeDialog.VerifyCallback() {
          @Override
          public void onCodeVerified() {
            signatureChecked = true;
            submitPolicy();
          }
        });

        verifyCodeDialog.showDialog();
      } else {
        submitPolicy();
      }


    } else {
      submitPolicy();
    }
  }

  private void submitPolicy() {
    // Sends the policy input and product list for a check together with orderCode, redpakId and
    // originalOrderCode, with a one-minute timeout.
    SelfOrderCheckRequest request = new SelfOrderCheckRequest(this);

    // Final so the dialog callback can resend the same payload to submitPayment.
    final JSONObject payload = new JSONObject();
    payload.put("policy_input_info", policyInputJson);
    payload.put("productList", productListJson);

    request.checkWithType(this, payload.toJSONString(), renewalCommodity.getRenewalCommodityCode(), orderCode, redpakId, originalOrderCode, "renewal");
    request.executeWithTimeout(DateUtils.MINUTE_IN_MILLIS, new BaseApiCallback<StringResponse>(this) {
      @Override
      public void onLogicSuccess(StringResponse response) {
        handleSubmitResponse(response);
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

      private void handleSubmitResponse(StringResponse response) {
        super.onLogicSuccess(response);
        // Code 9005 continues only after the user confirms the server message; cancelling ends the
        // chain.
        if ("9005".equals(response.getCode())) {
          new MessageDialog(RenewInsuranceActivity.this, response.getMsg(), 0, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
              submitPayment(payload.toJSONString(), orderCode);
            }

            @Override
            public void doFalse() {
            }
          }).showDialog();
        } else {
          submitPayment(payload.toJSONString(), orderCode);
        }
      }

      @Override
      public void onLogicFailure(String code, String msg) {
        super.onLogicFailure(code, msg);
        ToastUtils.show(RenewInsuranceActivity.this, msg);
      }
    });
  }

  private void submitPayment(String policyData, String orderKey) {
    // Places the renewal order and branches on the response code.
    InsureOrderRequest request = new InsureOrderRequest(this);
    request.renewOrder(this, policyData, renewalCommodity.getRenewalCommodityCode(), orderKey, redpakId, originalOrderCode);
    request.executeWithTimeout(DateUtils.MINUTE_IN_MILLIS, new BaseApiCallback<StringResponse>(this) {
          @Override
          public void onLogicSuccess(StringResponse response) {
            handlePaymentResponse(response);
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

          private void handlePaymentResponse(final StringResponse response) {
            super.onLogicSuccess(response);

            // Code 0000 opens the payment page unless the returned bean is missing or its
            // nonPaymentProcess is "1", which shows the finish dialog. Code 6000 shows the finish
            // dialog too.
            if ("0000".equals(response.getCode())) {

              TouBaoBackBean nTouBao = JsonUtils.parseObject(response.getData(), TouBaoBackBean.class);

              if (nTouBao != null && !"1".equals(nTouBao.getNonPaymentProcess())) {

                openPayWeb(nTouBao.getUrl(), nTouBao.getImgUrl(), nTouBao.getCommodityName());

              } else {
                showFinishDialog(response.getMsg());
              }

            } else if ("6000".equals(response.getCode())) {

              showFinishDialog(response.getMsg());

            } else if ("4000".equals(response.getCode())) {

              // Codes 4000 and 7000 carry a new premium in the data. Confirming updates the total
              // and re-runs the hongbao lookup, so the user can submit again at the new price. For
              // 4000 the lookup runs even when parsing fails; 7000 skips everything when the data
              // is empty.
              new MessageDialog(RenewInsuranceActivity.this, response.getMsg(), 1, new MessageDialog.ButtonCallback() {
                @Override
                public void doOk() {
                  try {
                    premium = Double.parseDouble(response.getData());
                    allPriceText.setText(NumberFormat.getInstance().format(premium).replace(",", "") + "元");
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  loadHongBao();
                }

                @Override
                public void doFalse() {
                }
              }).showDialog();

            } else if ("7000".equals(response.getCode())) {

              new MessageDialog(RenewInsuranceActivity.this, response.getMsg(), 1, new MessageDialog.ButtonCallback() {
                @Override
                public void doOk() {
                  if (!TextUtils.isEmpty(response.getData())) {
                    try {
                      premium = Double.parseDouble(response.getData());
                      allPriceText.setText(NumberFormat.getInstance().format(premium).replace(",", "") + "元");
                      loadHongBao();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }

                  }
                }

                @Override
                public void doFalse() {

                }
              }).showDialog();


            } else if ("5000".equals(response.getCode())) {

              // Code 5000 opens the payment page only after the user confirms the message.
              new MessageDialog(RenewInsuranceActivity.this, response.getMsg(), 1, new MessageDialog.ButtonCallback() {
                @Override
                public void doOk() {

                  TouBaoBackBean nTouBao = JsonUtils.parseObject(response.getData(), TouBaoBackBean.class);

                  if (nTouBao != null) {
                    openPayWeb(nTouBao.getUrl(), nTouBao.getImgUrl(), nTouBao.getCommodityName());
                  }
                }

                @Override
                public void doFalse() {
                }
              }).showDialog();
            }

          }

          @Override
          public void onLogicFailure(String code, String msg) {
            super.onLogicFailure(code, msg);
            // Failures show a plain dialog except for code "500".
            if (!"500".equals(code)) {
              new MessageDialog(RenewInsuranceActivity.this, msg, 1, new MessageDialog.ButtonCallback() {
                @Override
                public void doOk() {
                }

                @Override
                public void doFalse() {

                }
              }).showDialog();
            }
          }
        }

    );
  }


//******************************************
  private void showFinishDialog(String msg) {
    // Confirming opens MainActivity with code 2, then DingDanActivity with code 0 above it, and
    // closes this screen.
    new MessageDialog(RenewInsuranceActivity.this, msg, 1, new MessageDialog.ButtonCallback() {
      @Override
      public void doOk() {
        Intent intent = new Intent(RenewInsuranceActivity.this, MainActivity.class);
        intent.putExtra("code", 2);
        startActivity(intent);

        Intent orderIntent = new Intent(RenewInsuranceActivity.this, DingDanActivity.class);
        orderIntent.putExtra("code", 0);
        startActivity(orderIntent);

        finish();
      }

      @Override
      public void doFalse() {

      }
    }).showDialog();
  }

  // H7. 打开支付页面
  private void openPayWeb(String url, String shareImg, String shareContent) {

    // url must be non-null. A url containing /H5/order/detailNoPay also sets isMassge to 1;
    // callers pass the commodity name as shareContent, while the share title is fixed.
    Intent intent = new Intent(this, PayWebActivity.class);
    intent.putExtra("title", "订单详情");
    if (url.contains("/H5/order/detailNoPay")) {
      intent.putExtra("isMassge", 1);

    }
    intent.putExtra("shareImg", shareImg);
    intent.putExtra("shareContent", shareContent);
    intent.putExtra("shareTitle", "您的保险计划已生成，快来支付吧");
    intent.putExtra("url", url);
    startActivity(intent);

  }

  // H8. 隐藏输入法
  private void hideKeyboard() {
    // peekDecorView returns null before the window decor exists, so the keyboard is only hidden
    // when a window token is available.
    View view = getWindow().peekDecorView();
    if (view != null) {
      InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  public void onOrderChanged(int type, int index) {
  }

}
