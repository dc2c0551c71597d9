/*
 * Shows one insurance product's detail page: it binds a CommodityBean to headline text, price and
 * promotion labels, a video player, a voice clip, images and two embedded web pages. The bean can
 * first come from the fragment arguments and is then replaced by a network fetch that runs on
 * creation and on every pull-down refresh. Each successful fetch re-runs the same binding and
 * passes the new bean to the host activity through CommodityCallback. Click handlers, lifecycle
 * callbacks and orientation changes share the bound bean and the view fields set up in initViews.
 * Rotating to landscape turns the page into a full-width video view, and rotating back restores
 * it.
 */
package com.dranevex.xzbx.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityBeanDetailResponse;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.CommodityDetailRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.ui.activity.ProductShiSuanActivity;
import com.dranevex.xzbx.ui.activity.TuiGuangPictrueViewActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.fragment.listener.CommodityCallback;
import com.dranevex.xzbx.ui.uitools.IntroductionDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ScreenUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.VoicePlayer;
import com.dranevex.xzbx.view.MerchantWebView;
import com.dranevex.xzbx.view.MyVedioView;
import com.dranevex.xzbx.view.ProgressWebView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS;

/**
 * 包含H5的产品详情
 *
 */
public class ProductDetaiFragment extends BaseFragment {

    private ImageView detailImage;
    private ProgressWebView productWebView;
    private MerchantWebView merchantWebView;
    private ImageView logoImage;
    private TextView titleText;
    private TextView contentText;
    private TextView promotionPriceText;
    private TextView renewalText;
    private TextView priceText;
    private TextView ageText;
    private TextView periodText;
    private TextView zxText;
    private PullToRefreshScrollView pullRefreshLayout;
    private MyScrollView scrollView;
    private ImageView zxIcon;
    private TextView newbiePromoText;
    private TextView salesCountText;
    private View zxLayout;
    private View promotionLayout;
    private View videoLayout;
    private TextView voiceNameText;
    private TextView voiceTimeText;
    private ProgressBar voiceProgress;
    private ImageView voicePlayIcon;
    private ProgressBar voiceLoading;

    /**
     * 活动标签
     */
    private ImageView activityImage;
    private MyVedioView videoView;
    /**
     * Display width minus the status bar height, in pixels; reused as the video container height
     * when the screen turns to landscape.
     */
    private int screenWidth;
    private View rootView;
    /**
     * 公司简介弹窗
     */
    private IntroductionDialog companyDialog;
    /**
     * Copied from the bean on each bind; only used to fill the title text.
     */
    private String commodityName;
    /**
     * Scroll offset saved when the page becomes hidden, so it can be restored when the user sees
     * the page again.
     */
    private int scrollPosition;
    /**
     * The private "set" preference file; its "set_tuiguang" flag decides whether the promotion
     * block may be shown.
     */
    private SharedPreferences preferences;
    /**
     * 通过orderListBean这个对象，取到订单报价的数据
     */
    private OrderListBean orderListBean;
    /**
     * 商品详情
     */
    private CommodityBean commodity;
    /**
     * The host activity when it implements CommodityCallback, otherwise null; every use checks for
     * null first, so such hosts are simply not notified.
     */
    private CommodityCallback commodityCallback;

    /**
     * Keeps the activity reference used by every view, dialog and intent here, and resolves the
     * optional callback once per attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof CommodityCallback) {
            commodityCallback = (CommodityCallback) activity;
        } else {
            commodityCallback = null;
        }
    }

    /**
     * 商品id
     */
    private String productId;

    /**
     * Saves and restores the scroll offset as the page is hidden and shown, for example while
     * paging between tabs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists; with no root view yet there is nothing to
        // scroll or measure.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            ((MyScrollView) pullRefreshLayout.getRefreshableView()).smoothScrollTo(0, scrollPosition);
        } else {
            scrollPosition = ((MyScrollView) pullRefreshLayout.getRefreshableView()).getScrollY();
        }
    }

    /**
     * Wraps the caller's bundle in a new Bundle with the same entries, so later changes to the
     * caller's bundle object do not reach these arguments; "productId" and "commodityBean" are
     * read from it.
     */
    public static ProductDetaiFragment newInstance(Bundle bundle) {
        ProductDetaiFragment fragment = new ProductDetaiFragment();
        Bundle args = new Bundle(bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are ignored, and the
        // view is returned as is to the fragment manager.
        rootView = inflater.inflate(R.layout.fragment_product_detail, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A bean passed in the arguments lets the page show data at once, before the fetch below
        // answers.
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
            commodity = (CommodityBean) getArguments().getSerializable("commodityBean");
        }
        preferences = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
        // The order matters: initViews must find the views before bindCommodity writes to them,
        // and the fetch starts last so its result replaces the argument bean.
        initViews();
        bindCommodity();
        loadCommodityDetail();

    }

    /**
     * 初始化view
     */
    private void initViews() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Example: a 1080-pixel-wide display with a 72-pixel status bar gives 1008.
        screenWidth = display.getWidth() - ScreenUtils.getStatusBarHeight(activity);
        productWebView = (ProgressWebView) rootView.findViewById(R.id.webView2);
        merchantWebView = (MerchantWebView) rootView.findViewById(R.id.webView4);
        // Called before setupWebView, so the settings below apply to the view in its changed
        // state; only productWebView goes through setupWebView here.
        productWebView.removePro();
        setupWebView(productWebView);
        pullRefreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.sl);
        // The same scroll view is later reset to the top after a return to portrait.
        scrollView = pullRefreshLayout.getRefreshableView();
        detailImage = (ImageView) rootView.findViewById(R.id.xiangqing_iv);
        activityImage = (ImageView) rootView.findViewById(R.id.product_huodong);
        logoImage = (ImageView) rootView.findViewById(R.id.chanpin_title_iv);
        titleText = (TextView) rootView.findViewById(R.id.chanpin_title);
        contentText = (TextView) rootView.findViewById(R.id.chanpin_content);
        priceText = (TextView) rootView.findViewById(R.id.chanpin_price);
        ageText = (TextView) rootView.findViewById(R.id.chanpin_age);
        periodText = (TextView) rootView.findViewById(R.id.chanpin_leght);
        salesCountText = (TextView) rootView.findViewById(R.id.chanpin_num);
        promotionPriceText = (TextView) rootView.findViewById(R.id.chanpin_tuiguangfei);
        newbiePromoText = (TextView) rootView
                .findViewById(R.id.chanpin_tuiguangfei_xinshou);
        renewalText = (TextView) rootView.findViewById(R.id.chanpin_tuiguangfei_xuqi);
        zxText = (TextView) rootView.findViewById(R.id.product_zx_tv);
        zxIcon = (ImageView) rootView.findViewById(R.id.product_zx_iv);
        zxLayout = rootView.findViewById(R.id.product_zx_ll);
        promotionLayout = rootView.findViewById(R.id.chanpin_ll);
        videoView = (MyVedioView) rootView.findViewById(R.id.xiangqing_vedioView);
        videoLayout = rootView.findViewById(R.id.videoly);
        //设置视频高度
        int videoheight = getResources().getDisplayMetrics().widthPixels * 44 / 75;
        // The height is the screen width times 44/75 in integer maths; for a width of 1080 that is
        // 47520 / 75 = 633 pixels, with the fraction dropped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoheight);
        videoLayout.setLayoutParams(layoutParams);
        voicePlayIcon = (ImageView) rootView.findViewById(R.id.chanpin_voiceplay_iv);
        voiceTimeText = (TextView) rootView.findViewById(R.id.chanpin_voicetime);
        voiceNameText = (TextView) rootView.findViewById(R.id.chanpin_voiceName);
        voiceProgress = (ProgressBar) rootView.findViewById(R.id.chanpin_voicepb);
        voiceLoading = (ProgressBar) rootView.findViewById(R.id.chanpin_voiceplay_load);
        // All five clickable views share one throttled handler that switches on the view id.
        setupClickListeners(logoImage); // 公司简介按钮
        setupClickListeners(zxIcon);
        setupClickListeners(renewalText);
        View shisuanView = rootView.findViewById(R.id.chanpin_shisuan);
        setupClickListeners(shisuanView);
        setupClickListeners(voicePlayIcon);

        // 下拉布局
        pullRefreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                        // Pull-down refetches the detail; the refresh spinner is cleared in
                        // onLogicFinish of that request.
                        loadCommodityDetail();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {

                    }
                });
        // The zoom control switches the requested screen orientation, and the matching
        // onConfigurationChanged call then resizes the layout.
        videoView.setZoomListener(new MyVedioView.ZoomListener() {
            @Override
            public void onZoomChanged(boolean s) {
                // Any playing voice clip is paused first, so sound does not overlap the video.
                VoicePlayer.pauseSilently(voicePlayIcon);
                if (ProductDetaiFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // In portrait only a false flag leads to landscape; a true flag in portrait
                    // changes nothing beyond the pause above.
                    if (!s) {
                        //拉伸全屏
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        videoView.setZoomBack(true);
                    }
                } else if (ProductDetaiFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the flag is ignored and the page always goes back to portrait.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoView.setZoomBack(false);
                }

            }
        });
        videoView.setPlayListener(new MyVedioView.PlayListener() {
            @Override
            public void onPlayStarted() {
                // Starting the video pauses the voice clip, and the voice play button in turn
                // pauses the video, so only one of them plays at a time.
                VoicePlayer.pauseSilently(voicePlayIcon);
            }

            @Override
            public void onProgress(int currentPosition, int totalDuration) {

            }

            @Override
            public void onPlayCompleted() {

            }

            @Override
            public void onPlayStopped() {

            }
        });
        // Starts with the flag false, the same value that the portrait branch of
        // onConfigurationChanged sets; landscape sets it to true.
        videoView.setStopHuaDong(false);
    }

    /**
     * Writes every field of the current bean into the views; this runs once for the argument bean
     * and again after each successful fetch, and does nothing while the bean is null.
     */
    private void bindCommodity() {
        if (commodity != null) {
            commodityName = commodity.getCommodityName();
            ageText.setText("投保年龄：" + commodity.getInsureAge());
            periodText.setText("保障期限：" + commodity.getCoverPeriod());
            // The practice badge appears only when the flag is exactly "1".
            if ("1".equals(commodity.getHasPractice())) {
                zxLayout.setVisibility(View.VISIBLE);
                // Swings from 15 to -15 degrees around the bottom centre; 200 ms per pass with 4
                // reverse repeats gives 5 passes, about one second of shaking.
                RotateAnimation animation4 = new RotateAnimation(15, -15,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1);
                animation4.setDuration(200);// 设置动画持续时间
                animation4.setRepeatCount(4);// 设置重复次数
                animation4.setRepeatMode(Animation.REVERSE);
                zxLayout.startAnimation(animation4);
            } else {
                zxLayout.setVisibility(View.GONE);
            }
            // Empty values leave the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(commodityName)) {
                titleText.setText(commodityName);
            }
            if (!TextUtils.isEmpty(commodity.getIntroduce())) {
                contentText.setText(commodity.getIntroduce());
            }
            if (!TextUtils.isEmpty(commodity.getSalesNo())) {
                salesCountText.setText("（累计卖出：" + commodity.getSalesNo() + "单）");
                salesCountText.setVisibility(View.VISIBLE);
            } else {
                salesCountText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(commodity.getAllowMinPrem())) {
                // Strips the "元起" suffix, so "100元起" becomes "100".
                priceText.setText(commodity.getAllowMinPrem().replace("元起", ""));
            }
            if (!TextUtils.isEmpty(commodity.getPromotionPrice())) {
                promotionPriceText.setText(commodity.getPromotionPrice());
                // Text containing "新手" shows the newbie label; refreshPromotionBadge later repeats
                // this check on the displayed text.
                if (commodity.getPromotionPrice().contains("新手")) {
                    newbiePromoText.setVisibility(View.VISIBLE);
                } else {
                    newbiePromoText.setVisibility(View.GONE);
                }
            }
            // The renewal link is visible only when there is a file code to open; its click
            // handler checks for the same code.
            if (!TextUtils.isEmpty(commodity.getRenewalReferenceFileCode())) {
                renewalText.setVisibility(View.VISIBLE);
            } else {
                renewalText.setVisibility(View.GONE);
            }
            //获取到活动的标签的urls
            if (!TextUtils.isEmpty(commodity.getActivityIconUrl())) {
                // The image is loaded from getTagIcon, but the branch is chosen by
                // getActivityIconUrl.
                ImageLoader.getInstance().loadFileIntoView(activity, commodity.getTagIcon(), activityImage, -1, -1);
            } else {
                activityImage.setVisibility(View.GONE);
            }
            //加载视频数据
            if (commodity.getVideoObj() != null && commodity.getVideoObj().size() > 0) {
                for (int i = 0; i < commodity.getVideoObj().size(); i++) {
                    // The first entry whose definition equals "20" sets the video path and cover;
                    // if no entry matches, the video view keeps its current visibility.
                    if ("20".equals(commodity.getVideoObj().get(i).getDefinition())) {
                        videoView.setmVideoPath(commodity.getVideoObj().get(i).getUrl());
                        videoView.setmCoverImagePath(commodity.getCommodityViewFile());
                        videoView.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            } else {
                // Reached only for a null or empty video list.
                videoView.setVisibility(View.GONE);
            }
            //加载语音数据
            if (commodity.getVoiceObj() != null && commodity.getVoiceObj().size() > 0) {
                rootView.findViewById(R.id.chanpin_voicelayout).setVisibility(View.VISIBLE);
                //设置语音名字
                if (!TextUtils.isEmpty(commodity.getVoiceTitle())) {
                    voiceNameText.setText(commodity.getVoiceTitle());
                } else {
                    voiceNameText.setText("音频");
                }
                //设置语音播放时间
                if (!TextUtils.isEmpty(commodity.getVoiceTime())) {
                    // A missing or unparseable duration stays 0 seconds; the exception is only
                    // printed.
                    int voiceT = 0;
                    try {
                        voiceT = Integer.parseInt(commodity.getVoiceTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Seconds are split into minutes and seconds: "125" gives 2 and 5, shown as
                    // "00:00/02:05".
                    voiceTimeText.setText("00:00/" + String.format(Locale.CHINA, "%02d:%02d", voiceT / 60, voiceT % 60));
                } else {
                    voiceTimeText.setText("00:00/00:00");
                }
            } else {
                rootView.findViewById(R.id.chanpin_voicelayout).setVisibility(View.GONE);
            }
            // Error placeholders are shown when these images fail to load.
            ImageLoader.getInstance().loadForFragment(this,
                    commodity.getCommodityViewFile(), detailImage,
                    R.mipmap.top_erro_icon, null);
            ImageLoader.getInstance().loadForFragment(this,
                    commodity.getLogoUrl(), logoImage, R.mipmap.erro_tip_bg,
                    null);
            // Each page URL is the string that UrlUtils.appendQuerySeparator returns for the
            // bean's URL, followed by commodityCode and the product id from the arguments.
            productWebView.loadUrl(UrlUtils.appendQuerySeparator((commodity.getUrl2())) + "commodityCode=" + productId);
            merchantWebView.loadUrl(UrlUtils.appendQuerySeparator((commodity.getUrl4())) + "commodityCode=" + productId);
            // Run after the price text is set, because the badge reads the displayed promotion
            // text.
            refreshPromotionBadge();
        }
    }

    /**
     * Enables JavaScript, DOM storage, file access and caching for the product page, and links the
     * page's images to the full-screen image viewer.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(final ProgressWebView webView) {
        webView.getSettings().setPluginState(PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setSaveEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLayoutAlgorithm(NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The page client re-injects the image click script each time a page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only img elements present at load time get the handler; images added later have
                // none.
                injectImageClickScript(webView);
            }
        });
        // The name "jsObj" must match window.jsObj in the injected script, and only showBigImg
        // carries @JavascriptInterface, so that method alone is callable from the page.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showBigImg(final String imageUrl) {
                // WebView calls JavaScript interface methods off the main thread, so the activity
                // start is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(imageUrl);
                        Intent intent = new Intent(activity, ProImagePagerActivity.class);
                        intent.putExtra("imagelist", urls);
                        // A list holding the single tapped image URL, opened at index 0.
                        intent.putExtra("currentNum", 0);
                        intent.putExtra("code", "isshow");
                        startActivity(intent);
                    }
                });
            }
        },"jsObj");
    }

    /**
     * Runs a javascript: URL that assigns an onclick to each image, calling back into
     * jsObj.showBigImg with that image's src.
     */
    private void injectImageClickScript(final ProgressWebView webView) {
        String js = "javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){window.jsObj.showBigImg(this.src);}" +
                "}" +
                "})()";
        webView.loadUrl(js);
    }

    /**
     * 添加点击事件
     *
     * @param view
     */
    private void setupClickListeners(final View view) {
        // throttleFirst lets only the first click in each 2-second window through, so a double tap
        // cannot open two pages or dialogs.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.chanpin_shisuan: // 试算
                        // 跳到试算页面
                        Intent intent = new Intent(activity, ProductShiSuanActivity.class);
                        intent.putExtra("productId", productId);
                        intent.putExtra("commodityBean", commodity);
                        intent.putExtra("orderListBean", orderListBean);
                        // Request code 1 is matched in onActivityResult, which stores the returned
                        // order quote; the current quote, null at first, is sent back on each
                        // launch.
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.chanpin_title_iv: // 公司简介
                        if (commodity != null && !TextUtils.isEmpty(commodity.getCompanyInfo())) {
                            // The dialog is built once with the company data available at the
                            // first click; later fetches do not rebuild it.
                            if (companyDialog == null) {
                                companyDialog = new IntroductionDialog(activity, commodity.getCompanyName(), commodity.getCompanyInfo());
                            }
                            companyDialog.show();
                        }
                        break;
                    case R.id.product_zx_iv:
                        // Each click toggles the practice text between shown and gone.
                        if (zxText.getVisibility() == View.GONE) {
                            zxText.setVisibility(View.VISIBLE);
                        } else {
                            zxText.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.chanpin_tuiguangfei_xuqi: //续期推广费说明
                        // Opens the renewal fee picture viewer with the file code as picUrl and
                        // the product name as title.
                        if (commodity != null && !TextUtils.isEmpty(commodity.getRenewalReferenceFileCode())) {
                            Intent intent6 = new Intent(activity, TuiGuangPictrueViewActivity.class);
                            intent6.putExtra("picUrl", commodity.getRenewalReferenceFileCode());
                            intent6.putExtra("title", commodity.getCommodityName());
                            activity.startActivity(intent6);
                        }
                        break;
                    case R.id.chanpin_voiceplay_iv: //播放语音
                        try {
                            // Plays the first voice entry whose definition equals "20", then
                            // pauses the video; any exception is printed and the click is dropped.
                            if (commodity.getVoiceObj() != null && commodity.getVoiceObj().size() > 0) {
                                for (int i = 0; i < commodity.getVoiceObj().size(); i++) {
                                    if ("20".equals(commodity.getVoiceObj().get(i).getDefinition())) {
                                        VoicePlayer.play(activity, commodity.getVoiceObj().get(i).getUrl(), voicePlayIcon, voiceProgress, voiceTimeText, voiceLoading);
                                        break;
                                    }
                                }
                            }
                            videoView.pausePlayback();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 加载详细数据
     */
    private void loadCommodityDetail() {
        // Fetches the detail for productId; each pull-down refresh builds a new request the same
        // way.
        CommodityDetailRequest request = new CommodityDetailRequest(activity);
        // Passes this fragment along with the product id to the request.
        request.load(this, productId);
        request.execute(new BaseApiCallback<CommodityBeanDetailResponse>(activity) {
            @Override
            public void onLogicSuccess(CommodityBeanDetailResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Ends the pull-to-refresh spinner whether the request succeeded or failed.
                pullRefreshLayout.onRefreshComplete();
            }

            public void handleResponse(CommodityBeanDetailResponse commodityBean) {
                super.onLogicSuccess(commodityBean);
                // A response with null data keeps no bean: nothing is rebound and the host is not
                // called.
                commodity = commodityBean.getData();
                if (commodity != null) {
                    bindCommodity();
                    if (commodityCallback != null) {
                        commodityCallback.onCommodityLoaded(commodity);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorMessage, String errorCode) {
                if (commodityCallback != null) {
                    // On failure the host still gets a callback, with the argument bean or the
                    // last loaded bean, which can be null.
                    commodityCallback.onCommodityLoaded(commodity);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume.
        PageTracker.trackPage((Context) activity);
        videoView.resumePlayback();
        VoicePlayer.resume(voicePlayIcon);
        // Re-evaluated on each resume, so changes to the preference or to the user's login state
        // made on other pages show up here.
        refreshPromotionBadge();
    }

    private void refreshPromotionBadge() {
        // The preference defaults to true, so the block is shown unless it was switched off.
        boolean setTuiguang = preferences.getBoolean("set_tuiguang", true);
        // Hidden when the preference is off, when there is no user code, when there is no bean, or
        // when it has no promotion price.
        if (!setTuiguang || TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode()) || commodity == null || TextUtils.isEmpty(commodity.getPromotionPrice())) {
            promotionLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.VISIBLE);
            // Reads the displayed text, not the bean, so it needs bindCommodity to have set the
            // price text first.
            if (promotionPriceText.getText().toString().contains("新手")) {
                newbiePromoText.setVisibility(View.VISIBLE);
            } else {
                newbiePromoText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches onResume: video and voice are paused here and resumed there.
        videoView.onActivityPause();
        VoicePlayer.pause(voicePlayIcon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the voice clip when the fragment is destroyed.
        videoView.release();
        VoicePlayer.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The host is told first, then the layout is switched between the full-width video layout
        // and the normal page.
        super.onConfigurationChanged(newConfig);
        if (commodityCallback != null) {
            commodityCallback.onOrientationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The video height becomes screenWidth, the display width minus the status bar height
            // measured in initViews.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
            videoLayout.setLayoutParams(layoutParams);
            videoView.setStopHuaDong(true);
            // These two sections and the practice badge are hidden so the video fills the screen.
            rootView.findViewById(R.id.ly1).setVisibility(View.GONE);
            rootView.findViewById(R.id.ly2).setVisibility(View.GONE);
            zxLayout.setVisibility(View.GONE);
            // Pull-to-refresh is turned off in landscape and turned back on, from the top, in
            // portrait.
            pullRefreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置视频高度
            int videoheight = getResources().getDisplayMetrics().widthPixels * 44 / 75;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoheight);
            videoLayout.setLayoutParams(layoutParams);
            videoView.setStopHuaDong(false);
            rootView.findViewById(R.id.ly1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ly2).setVisibility(View.VISIBLE);
            // The practice badge comes back only under the same "1" rule that bindCommodity uses.
            if (commodity != null && "1".equals(commodity.getHasPractice())) {
                zxLayout.setVisibility(View.VISIBLE);
            } else {
                zxLayout.setVisibility(View.GONE);
            }
            pullRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The scroll to the top waits 500 ms, so it runs after the layout has settled from the
            // size and visibility changes above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            }, 500);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used; a cancelled result keeps the previous
        // quote.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    //试算返回数据
                    if (data != null) {
                        // The quote returned by the trial calculation page, sent back to it on the
                        // next launch.
                        orderListBean = (OrderListBean) data.getSerializableExtra("orderListBean");
                    }
                    break;
            }
        }
    }

    /** 重置zoom模式（缩放模式）到小屏*/
    public void resetVideoZoom() {
        // Sets the zoom flag back to false, as the landscape branch of the zoom listener does,
        // without changing the requested orientation.
        videoView.setZoomBack(false);
    }
}
