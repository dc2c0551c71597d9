/*
 * Drives a personal-center screen. It finds its views, binds throttled click handlers, then fills
 * the screen from the login profile cached in UserInfoPrefs and from five network loaders:
 * profile, tip, order count, top ad and gold beans. Each loader's callback writes its result
 * straight into views, or into the fields loginInfo, goldBeansInfoBean and topBean, which the
 * click handlers read later. refreshUserInfo rebinds most profile views from loginInfo. It runs on
 * resume, when the fragment is shown again, and after the profile request succeeds.
 * Pull-to-refresh, a broadcast receiver and onActivityResult start reloads.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.AssetPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.GoldBeansInfoBean;
import com.dranevex.xzbx.bean.GoldBeansInfoBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.MyOrderCountBean;
import com.dranevex.xzbx.bean.MyOrderCountBeanResponse;
import com.dranevex.xzbx.bean.MyTipBean;
import com.dranevex.xzbx.bean.MyTipBeanResponse;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.bean.TopBeanResponse;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CommInfoRequest;
import com.dranevex.xzbx.net.api.GetUserDetailRequest;
import com.dranevex.xzbx.net.api.MyOrderCountRequest;
import com.dranevex.xzbx.net.api.UserIndexAdRequest;
import com.dranevex.xzbx.net.api.ZhiGoldInfoApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.AllInsurancePolicyActivity;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.CustomerActivity;
import com.dranevex.xzbx.ui.activity.CustomerServiceActivity;
import com.dranevex.xzbx.ui.activity.DingDanActivity;
import com.dranevex.xzbx.ui.activity.GiftActivity;
import com.dranevex.xzbx.ui.activity.HongBaoActivity;
import com.dranevex.xzbx.ui.activity.IncomeActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MessageListActivity;
import com.dranevex.xzbx.ui.activity.MyQuestionAndAnswerActivity;
import com.dranevex.xzbx.ui.activity.MySelfActivity;
import com.dranevex.xzbx.ui.activity.SetActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.TuiJianActivity;
import com.dranevex.xzbx.ui.activity.VipCommandActivity;
import com.dranevex.xzbx.ui.fragment.callback.HomeCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.ui.uitools.QrCodeView;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class SelfFragment extends BaseFragment {
    private View messageIcon;
    private View rootView;
    private View weixinView;
    private TextView orderText;
    private TextView wendaRedTip;
    private View titleLayout;
    private View goButton;
    private MyScrollView scrollView;
    private TextView incomeText;
    private ImageView visibilityToggle;
    private TextView communicateText;
    private ImageView headerImage;
    private QrCodeView sharePopup;
    private ImageButton getCashButton;
    private ImageView crownIcon;
    private ImageView borderHeader;
    private ImageView user_male;
    private TextView self_vip_tip_tv;
    private TextView nameText;
    private View self_vip_click_ll;
    private ImageView practice_rl;
    private TextView goldBeansText;
    /**
     * Mirrors the AssetPrefs visibility flag for the income amount. refreshUserInfo reloads it
     * from AssetPrefs. The toggle click flips it and writes it back, so both places keep the same
     * value.
     */
    private boolean isZichanIsVisit;
    private TextView vipLevelText;
    private View titleBg;
    private ImageView bannerImg;
    /**
     * Always gives exactly two decimals with no grouping: 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private ImageView headerCircle;

    /**
     * Null means no logged-in profile, and most clicks then open the login screen. refreshUserInfo
     * reloads it from UserInfoPrefs on each call, and the profile response overwrites it.
     */
    private LoginInfo loginInfo;
    /**
     * Stays null until the gold-bean request returns data. Until then the jindou and shop clicks
     * do nothing.
     */
    private GoldBeansInfoBean goldBeansInfoBean;
    private TextView communicateRedTip;
    /**
     * True only while the fragment is not hidden. Only onHiddenChanged sets it, so it stays false
     * until the first onHiddenChanged(false). Together with isRefresh it decides whether
     * refreshUserInfo reloads gold beans and order count.
     */
    private boolean headInfo;
    /**
     * Receives the pull-to-refresh listener set in onActivityCreated. loadUserInfo's finish
     * callback calls finishRefresh on it.
     */
    private j refreshLayout;
    /**
     * Holds the latest ad from loadTopAd. A null value hides bottomImg, and an ad click only
     * navigates when this is non-null.
     */
    private TopBean topBean;
    private ImageView bottomImg;
    private View tipView;
    /**
     * Registered on the activity in onActivityCreated and unregistered in onDestroy when non-null.
     */
    private RefreshReceiver receiver;

    /**
     * The host activity when it implements HomeCallback, otherwise null. loadMyTip uses it to show
     * or hide the badge on tab index 3.
     */
    private HomeCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host in the inherited activity field, which most handlers and loaders below
        // use as their context.
        this.activity = activity;
        if (activity instanceof HomeCallback) {
            callback = (HomeCallback) activity;
        } else {
            // Re-attaching to a host that does not implement HomeCallback clears any earlier
            // callback, so loadMyTip skips the tab badge.
            callback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent. All view lookups happen later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.frag_self, null);
        return rootView;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        goldBeansText = (TextView) rootView.findViewById(R.id.self_zhijindou_tv);
        getCashButton = (ImageButton) rootView.findViewById(R.id.self_get_cash_button);
        titleLayout = rootView.findViewById(R.id.self_title_rl);
        weixinView = rootView.findViewById(R.id.self_weixin);
        self_vip_tip_tv = (TextView) rootView.findViewById(R.id.self_vip_tip_tv);
        self_vip_tip_tv.setSelected(true);
        communicateText = (TextView) rootView.findViewById(R.id.self_cummunicate_tv);
        communicateRedTip = (TextView) rootView.findViewById(R.id.self_cummunicate_red_tip);
        wendaRedTip = (TextView) rootView.findViewById(R.id.self_wenda_red_tip);
        nameText = (TextView) rootView.findViewById(R.id.self_name);
        incomeText = (TextView) rootView.findViewById(R.id.self_shouru_tv);
        vipLevelText = (TextView) rootView.findViewById(R.id.self_vip_level);
        orderText = (TextView) rootView.findViewById(R.id.self_dingdan_tv);
        headerImage = (ImageView) rootView.findViewById(R.id.self_header);
        visibilityToggle = (ImageView) rootView.findViewById(R.id.zichan_is_visit);
        crownIcon = (ImageView) rootView.findViewById(R.id.self_vip_level_ic);
        bottomImg = (ImageView) rootView.findViewById(R.id.self_advertisement_iv);
        user_male = (ImageView) rootView.findViewById(R.id.self_male);
        messageIcon = rootView.findViewById(R.id.self_message_iv);
        tipView = rootView.findViewById(R.id.self_tip);
        goButton = rootView.findViewById(R.id.self_go);
        practice_rl = (ImageView) rootView.findViewById(R.id.self_practice_rl);
        self_vip_click_ll = rootView.findViewById(R.id.self_vip_click_ll);
        titleBg = rootView.findViewById(R.id.self_title_bg);
        headerCircle = (ImageView) rootView.findViewById(R.id.self_header_circle);
        bannerImg = (ImageView) rootView.findViewById(R.id.self_vip_rl);
        scrollView = (MyScrollView) rootView.findViewById(R.id.self_scroll_view);
        // Must run after the lookups above, because bindDebouncedClick subscribes to these very
        // fields. RxView.clicks does not accept a null view.
        bindClicks();
        refreshLayout = (j) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {


            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull starts four independent requests. When the profile succeeds it calls
                // refreshUserInfo(true), and that may start loadOrderCount again together with
                // loadGoldBeans.
                loadUserInfo();
                loadMyTip();
                loadOrderCount();
                loadTopAd();
            }
        });
        scrollView.setScrollViewListener(new MyScrollView.a_2() {
            @Override
            public void a(ScrollView pv, int x, int y, int oldx, int oldy) {

                // y is the new vertical scroll offset. Any offset above zero gives the title bar a
                // solid colour chosen by VIP level, and a logged-out user gets the non-VIP colour.
                // Back at the top the background is set to 0, which is fully transparent in ARGB.
                if (y > 0) {
                    if (loginInfo != null) {
                        if (loginInfo.getVipLevel() > 0) {
                            titleLayout.setBackgroundColor(-1439485133);
                        } else {
                            titleLayout.setBackgroundColor(-867064065);
                        }
                    } else {
                        titleLayout.setBackgroundColor(-867064065);
                    }
                } else {
                    titleLayout.setBackgroundColor(0);
                }
            }
        });
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("main");
        filter.addAction("refresh");
        filter.addAction("sign");
        filter.addAction("refreshRedTip");
        // Registered on the host activity, so broadcasts can reach the receiver while the fragment
        // is hidden. RefreshReceiver itself ignores them unless the fragment is added and visible.
        activity.registerReceiver(receiver, filter);
        // First load when the view is created. The same four loaders run on pull-to-refresh.
        loadUserInfo();
        loadMyTip();
        loadTopAd();
        loadOrderCount();
    }


    /**
     * Every view listed here goes to bindDebouncedClick, which routes clicks by view id. The
     * layout sections looked up inline are not kept in fields, so their ids are only used for
     * routing.
     */
    private void bindClicks() {
        bindDebouncedClick(nameText);
        bindDebouncedClick(weixinView);
        bindDebouncedClick(self_vip_click_ll);
        bindDebouncedClick(practice_rl);
        bindDebouncedClick(goButton);
        bindDebouncedClick(messageIcon);
        bindDebouncedClick(getCashButton);
        bindDebouncedClick(self_vip_tip_tv);
        bindDebouncedClick(bottomImg);
        bindDebouncedClick(headerImage);
        bindDebouncedClick(visibilityToggle);
        bindDebouncedClick(bannerImg);
        bindDebouncedClick(rootView.findViewById(R.id.self_dingdan_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_jiangpin_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_kefu_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_shouru_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_fuli_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_baodan_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_chudan_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_yuyue_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_kehu_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_tuijian_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_set_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_jihuashu_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_shop_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_jindou_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_zhinengbaoxian_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_wenda_ly));
        bindDebouncedClick(rootView.findViewById(R.id.self_share_ly));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Set before refreshUserInfo runs, so its reload gate already sees the fragment as shown.
        headInfo = !hidden;
        if (!hidden) {
            refreshRedTip();
            if (isAdded()) {
                // isAdded keeps refreshUserInfo from touching views while the fragment is not
                // attached to its host.
                refreshUserInfo(false);
            }
        }
    }

    /**
     * Shows the message badge when the database holds at least one message with flag "0" for
     * userId. The helper is created and closed on every call, so no database handle is kept
     * between calls.
     */
    private void refreshRedTip() {
        MessageDbHelper messageDbHelper = new MessageDbHelper(activity);
        int num = messageDbHelper.countMessagesByFlag(userId, "0");
        // Closed before the views are updated, because only num is needed from here on.
        messageDbHelper.closeDatabase();
        if (num > 0) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // PageTracker is called on every resume, not only the first one.
        PageTracker.track(getContext());
        refreshRedTip();
        if (isAdded()) {
            // Passes isRefresh false, so gold beans and order count reload only if headInfo is
            // already true and the UserInfoPrefs flag is clear.
            refreshUserInfo(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Guarded by the null check because the receiver only exists after onActivityCreated
            // has run.
            activity.unregisterReceiver(receiver);
        }
    }


    private void refreshUserInfo(boolean isRefresh) {

        // Re-read from preferences on each call. loadUserInfo therefore saves the new profile to
        // UserInfoPrefs before calling here, or this line would bring back the old profile.
        loginInfo = UserInfoPrefs.getInstance(activity).getLoginInfo();
        if (loginInfo != null) {
            // The extra loads run when the screen is shown or a fresh profile just arrived, and
            // only while the flag is clear. For example, onResume with headInfo false and
            // isRefresh false reloads nothing. A profile success with the flag clear reloads both.
            if ((headInfo || isRefresh)
                    && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                loadGoldBeans();
                loadOrderCount();
            }
            if (TextUtils.isEmpty(loginInfo.getPersonalCenterContent())) {
                self_vip_tip_tv.setVisibility(View.GONE);
            } else {
                self_vip_tip_tv.setVisibility(View.VISIBLE);
                // The content is shown with " >" appended, so "abc" becomes "abc >".
                self_vip_tip_tv.setText(loginInfo.getPersonalCenterContent()+" >");
            }
            // The button is visible only for the exact value "1". A null or any other value hides
            // it.
            if (!"1".equals(loginInfo.getPersonalCenterIsIcon())) {
                getCashButton.setVisibility(View.GONE);
            } else {
                getCashButton.setVisibility(View.VISIBLE);
            }
            // Made visible first so that a sex value of 1 or any other non-zero value shows an
            // icon. Sex 0 hides it again below.
            user_male.setVisibility(View.VISIBLE);
            if ("1".equals(loginInfo.getWxProject())) {
                weixinView.setVisibility(View.VISIBLE);
            } else {
                weixinView.setVisibility(View.GONE);
            }
            practice_rl.setVisibility(View.VISIBLE);
            self_vip_click_ll.setVisibility(View.VISIBLE);
            vipLevelText.setText(loginInfo.getUserLevel());
            if (loginInfo.getSex() == 0) {
                user_male.setVisibility(View.GONE);
            } else {
                if (1 == loginInfo.getSex()) {
                    user_male.setImageResource(R.mipmap.self_nan);
                } else {
                    user_male.setImageResource(R.mipmap.self_nv);
                }
            }
            // Falls back to the mobile number when the user name is null or empty.
            if (loginInfo.getUserName() != null && !"".equals(loginInfo.getUserName())) {
                nameText.setText(loginInfo.getUserName());
            } else {
                nameText.setText(loginInfo.getMobile());
            }
            // A VIP level above zero gets the dark title background, the header circle, the banner
            // and a VIP placeholder for the head image. The crown icon is hidden only in this
            // branch.
            if (loginInfo.getVipLevel() > 0) {
                titleBg.setBackgroundResource(R.mipmap.self_title_bg_black);
                headerCircle.setVisibility(View.VISIBLE);
                bannerImg.setVisibility(View.VISIBLE);
                crownIcon.setVisibility(View.GONE);
                ImageLoader.getInstance().loadForFragment(this,
                        loginInfo.getLinkHeadImg(),
                        headerImage,
                        R.mipmap.vip_default_head,
                        new jp.wasabeef.glide.transformations.d(activity));
            } else {


                // Non-VIP users see the crown icon only when an icon URL is present. The image
                // loads with a fit-center transform and its own placeholder.
                if (TextUtils.isEmpty(loginInfo.getIcon())) {
                    crownIcon.setVisibility(View.GONE);
                } else {
                    crownIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadForFragment(this,
                            loginInfo.getIcon(),
                            crownIcon,
                            R.mipmap.self_vip_moren,
                            new com.bumptech.glide.load.resource.bitmap.FitCenter(activity));
                }
                ImageLoader.getInstance().loadForFragment(this,
                        loginInfo.getLinkHeadImg(),
                        headerImage,
                        R.mipmap.qr_head,
                        new jp.wasabeef.glide.transformations.d(activity));

                titleBg.setBackgroundResource(R.mipmap.self_title_bg_blue);
                headerCircle.setVisibility(View.GONE);
                bannerImg.setVisibility(View.GONE);
            }
            // Picks one of four practice icons. With no review status, hasPractice 1 selects the
            // "ok" icon. With a status, only "4" selects it. The VIP level then picks the variant.
            // For example, status "", hasPractice 1 and VIP 2 give self_practice_ok_icon_vip,
            // while status "3" gives self_practice_icon or its VIP variant whatever hasPractice
            // is.
            if (TextUtils.isEmpty(loginInfo.getReviewStatu())) {
                if (1 == loginInfo.getHasPractice()) {
                    if (loginInfo.getVipLevel() > 0) {
                        practice_rl.setImageResource(R.mipmap.self_practice_ok_icon_vip);
                    } else {
                        practice_rl.setImageResource(R.mipmap.self_practice_ok_icon);
                    }
                } else {
                    if (loginInfo.getVipLevel() > 0) {
                        practice_rl.setImageResource(R.mipmap.self_practice_icon_vip);
                    } else {
                        practice_rl.setImageResource(R.mipmap.self_practice_icon);
                    }
                }
            } else {
                if ("4".equals(loginInfo.getReviewStatu())) {
                    if (loginInfo.getVipLevel() > 0) {
                        practice_rl.setImageResource(R.mipmap.self_practice_ok_icon_vip);
                    } else {
                        practice_rl.setImageResource(R.mipmap.self_practice_ok_icon);
                    }
                } else {
                    if (loginInfo.getVipLevel() > 0) {
                        practice_rl.setImageResource(R.mipmap.self_practice_icon_vip);
                    } else {
                        practice_rl.setImageResource(R.mipmap.self_practice_icon);
                    }
                }
            }
            // When the saved flag is set the income is formatted, so 1234.5 shows as "1234.50".
            // Otherwise it is masked as "**".
            isZichanIsVisit = AssetPrefs.getInstance(getContext()).isVisiable();
            if (isZichanIsVisit) {
                visibilityToggle.setImageResource(R.mipmap.tuiguang_check);

                incomeText.setText("" + decimalFormat.format(loginInfo.getIncome()));

            } else {
                visibilityToggle.setImageResource(R.mipmap.tuiguang_nocheck);

                incomeText.setText("**");
            }
            if (loginInfo.getVipLevel() <= 0) {
                // For non-VIP users the practice icon moves 20 pixels down and back. Each pass
                // lasts 1000 ms, and repeat count 5 in REVERSE mode gives six passes, about six
                // seconds. The sixth pass runs upward, so the icon ends at its start position. A
                // new animation starts on every refresh.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 20);
                animation.setDuration(1000);
                animation.setRepeatCount(5);
                animation.setRepeatMode(Animation.REVERSE);
                practice_rl.startAnimation(animation);
            }
        } else {
            // The logged-out branch hides every profile-only view and switches the title and
            // banner back to the non-VIP look. Income shows "0.00" or "**" depending on the saved
            // visibility preference.
            nameText.setText("登录/注册");
            self_vip_click_ll.setVisibility(View.GONE);
            user_male.setVisibility(View.GONE);
            practice_rl.setVisibility(View.GONE);
            weixinView.setVisibility(View.GONE);
            self_vip_tip_tv.setVisibility(View.GONE);
            getCashButton.setVisibility(View.GONE);
            crownIcon.setVisibility(View.GONE);
            incomeText.setText(AssetPrefs.getInstance(getContext()).isVisiable() ? "0.00" : "**");
            titleBg.setBackgroundResource(R.mipmap.self_title_bg_blue);
            headerCircle.setVisibility(View.GONE);
            bannerImg.setVisibility(View.GONE);
        }

    }

    /**
     * Runs each time the view's click stream passed through RxView.clicks(view) emits. Settings, customer
     * service, the income-visibility toggle and the ad work without login. Every other id needs
     * loginInfo to be non-null and the UserInfoPrefs flag to be clear. Otherwise it opens
     * LoginNewActivity with code 1.
     */
    private void bindDebouncedClick(final View view) {
        // throttleFirst lets through the first click and drops any further clicks in the next two
        // seconds. For example, taps at 0 s, 1 s and 2.5 s are handled at 0 s and 2.5 s only.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The id comes from the captured view, so a single routing switch serves every
                // bound view.
                int id = view.getId();

                if (R.id.self_set_ly != id && R.id.self_kefu_ly != id && R.id.zichan_is_visit != id && R.id.self_advertisement_iv != id) {
                    if (loginInfo != null) {
                        // A set flag is treated the same as being logged out: the click goes to
                        // the login screen.
                        if (!UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                            switch (id) {
                                case R.id.self_baodan_ly:
                                    activity.startActivity(new Intent(getContext(), AllInsurancePolicyActivity.class));
                                    break;
                                case R.id.self_chudan_ly:
                                    // self_share_ly opens the same list with the same empty
                                    // "seachTip" extra.
                                    Intent commodityListActivityIntent = new Intent(activity, CommodityListActivity.class);
                                    commodityListActivityIntent.putExtra("seachTip", "");
                                    activity.startActivity(commodityListActivityIntent);
                                    break;
                                case R.id.self_dingdan_ly:
                                    Intent intent = new Intent(activity, DingDanActivity.class);
                                    intent.putExtra("code", 0);
                                    activity.startActivity(intent);
                                    break;
                                case R.id.self_fuli_ly:
                                    activity.startActivity(new Intent(getContext(), HongBaoActivity.class));
                                    break;
                                case R.id.self_get_cash_button:
                                    // Without a reward URL the click does nothing.
                                    if(!TextUtils.isEmpty(loginInfo.getGetRewardUrl())){
                                        Intent activityIntenthui = new Intent(getContext(), StaticWebActivity.class);
                                        activityIntenthui.putExtra("url",loginInfo.getGetRewardUrl());
                                        activityIntenthui.putExtra("code", 1);
                                        startActivity(activityIntenthui);
                                    }

                                    break;
                                case R.id.self_go:
                                    // The popup is created on the first tap and reused after that.
                                    // Reuse reloads the head image before showing, so a changed
                                    // avatar appears.
                                    if (sharePopup != null) {
                                        sharePopup.refreshHeadImage();
                                        sharePopup.show();
                                    } else {
                                        sharePopup = new QrCodeView(getContext());
                                        sharePopup.show();
                                    }
                                    break;
                                case R.id.self_header:
                                    startActivity(new Intent(activity, MySelfActivity.class));
                                    break;
                                case R.id.self_jiangpin_ly:
                                    activity.startActivity(new Intent(activity, GiftActivity.class));
                                    break;

                                case R.id.self_jihuashu_ly:
                                    activity.startActivity(new Intent(activity, CommodityProspectusActivity.class));
                                    break;
                                case R.id.self_jindou_ly:
                                    // Does nothing until the gold-bean request has filled the
                                    // field.
                                    if (goldBeansInfoBean != null) {
                                        Intent activityIntent = new Intent(getContext(), StaticWebActivity.class);
                                        activityIntent.putExtra("url", goldBeansInfoBean.getZhiGoldUrl());
                                        activityIntent.putExtra("type", 1);
                                        getContext().startActivity(activityIntent);
                                    }
                                    break;
                                case R.id.self_kehu_ly:
                                    startActivity(new Intent(activity, CustomerActivity.class));
                                    break;
                                case R.id.self_message_iv:
                                    MobclickAgent.onEvent(activity, "Action_message");
                                    activity.startActivity(new Intent(activity, MessageListActivity.class));
                                    break;
                                case R.id.self_practice_rl:
                                    new ActivityNavigator(getContext()).verifyAndContinue(0, null);
                                    break;

                                case R.id.self_share_ly:
                                    Intent commodityListIntent = new Intent(activity, CommodityListActivity.class);
                                    commodityListIntent.putExtra("seachTip", "");
                                    activity.startActivity(commodityListIntent);

                                    break;
                                case R.id.self_shop_ly:
                                    if (goldBeansInfoBean != null) {
                                        Intent activityIntent = new Intent(getContext(), StaticWebActivity.class);
                                        activityIntent.putExtra("url", goldBeansInfoBean.getZhiGoldShopUrl());
                                        activityIntent.putExtra("code", 4);
                                        activityIntent.putExtra("title", "智金豆商城");
                                        getContext().startActivity(activityIntent);
                                    }
                                    break;
                                case R.id.self_shouru_ly:
                                    activity.startActivity(new Intent(activity, IncomeActivity.class));
                                    break;
                                case R.id.self_tuijian_ly:
                                    activity.startActivity(new Intent(activity, TuiJianActivity.class));
                                    break;
                                case R.id.self_vip_click_ll:
                                    startActivity(new Intent(activity, VipCommandActivity.class));
                                    break;
                                // This id belongs to bannerImg, which refreshUserInfo shows only
                                // for VIP users.
                                case R.id.self_vip_rl:
                                    Intent activityIntent = new Intent(getContext(), StaticWebActivity.class);
                                    activityIntent.putExtra("url", ApiConfig.VIP_PAGE_URL);
                                    activityIntent.putExtra("code", 1);
                                    startActivity(activityIntent);
                                    break;
                                case R.id.self_vip_tip_tv:
                                    // Without a personal-center URL the click does nothing.
                                    if(!TextUtils.isEmpty(loginInfo.getPersonalCenterUrl())){
                                        Intent activityIntenthui = new Intent(getContext(), StaticWebActivity.class);
                                        activityIntenthui.putExtra("url",loginInfo.getPersonalCenterUrl());
                                        activityIntenthui.putExtra("code", 1);
                                        startActivity(activityIntenthui);
                                    }

                                    break;
                                case R.id.self_weixin:
                                    MobclickAgent.onEvent(activity, "Action_smallProgram");
                                    Intent activityInt2ent = new Intent(activity, StaticWebActivity.class);
                                    activityInt2ent.putExtra("url", ApiConfig.MINI_PROGRAM_URL);
                                    activityInt2ent.putExtra("code", 1);
                                    activityInt2ent.putExtra("title", "小程序");
                                    activity.startActivity(activityInt2ent);
                                    break;
                                case R.id.self_wenda_ly:
                                    activity.startActivity(new Intent(getContext(), MyQuestionAndAnswerActivity.class));
                                    break;
                                case R.id.self_yuyue_ly:
                                    Intent activityIntent5 = new Intent(activity, StaticWebActivity.class);
                                    activityIntent5.putExtra("url", ApiConfig.APPOINTMENT_URL);
                                    activityIntent5.putExtra("code", 1);
                                    activityIntent5.putExtra("title", "预约");
                                    activity.startActivity(activityIntent5);
                                    break;
                                case R.id.self_zhinengbaoxian_ly:
                                    Intent activityIntent6 = new Intent(activity, StaticWebActivity.class);
                                    activityIntent6.putExtra("iszhiNeng", 1);
                                    // The query suffix is appended directly to the constant, with
                                    // no separator added here.
                                    activityIntent6.putExtra("url", ApiConfig.SMART_INSURANCE_URL + "pagetype=wenjuan&appFrom=my");
                                    activityIntent6.putExtra("code", 1);
                                    activityIntent6.putExtra("title", "智能保险");
                                    activity.startActivity(activityIntent6);
                                    break;
                            }
                        } else {
                            // Both fallbacks send the same intent with code 1 and use
                            // startActivity, so onActivityResult receives nothing from them.
                            Intent loginIntent = new Intent(activity, LoginNewActivity.class);
                            loginIntent.putExtra("code", 1);
                            startActivity(loginIntent);
                        }
                    } else {
                        Intent loginIntent = new Intent(activity, LoginNewActivity.class);
                        loginIntent.putExtra("code", 1);
                        startActivity(loginIntent);
                    }
                } else {
                    switch (id) {
                        case R.id.self_advertisement_iv:
                            // A tap before any ad has loaded is ignored.
                            if (topBean != null) {
                                new ActivityNavigator(getContext()).handleTopBeanClick(topBean);
                            }
                            break;
                        case R.id.self_kefu_ly:
                            startActivity(new Intent(activity, CustomerServiceActivity.class));
                            break;
                        case R.id.self_set_ly:
                            startActivity(new Intent(activity, SetActivity.class));
                            break;
                        case R.id.zichan_is_visit:
                            // Flips the field, updates the icon and text, then saves the new value
                            // to AssetPrefs so later refreshUserInfo calls read the same choice.
                            // When logged out the visible value is "0.00".
                            isZichanIsVisit = !isZichanIsVisit;
                            if (isZichanIsVisit) {
                                if (loginInfo != null) {
                                    visibilityToggle.setImageResource(R.mipmap.tuiguang_check);
                                    incomeText.setText(decimalFormat.format(loginInfo.getIncome()) + "");
                                } else {
                                    visibilityToggle.setImageResource(R.mipmap.tuiguang_check);
                                    incomeText.setText("0.00");
                                }
                            } else {
                                visibilityToggle.setImageResource(R.mipmap.tuiguang_nocheck);
                                incomeText.setText("**");
                            }
                            AssetPrefs.getInstance(getContext()).setVisiable(isZichanIsVisit);

                            break;
                    }
                }
            }
        });
    }

    /**
     * Fills the order hint and the Q&A badge. Failures are ignored on purpose: the failure
     * override is empty and does not call super.
     */
    private void loadOrderCount() {
        MyOrderCountRequest myOrderCountRequest = new MyOrderCountRequest(activity);
        myOrderCountRequest.request(this);
        myOrderCountRequest.execute(new BaseApiCallback<MyOrderCountBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(MyOrderCountBeanResponse result) {
                // Each callback routes success through its own handleResponse, which calls the
                // base onLogicSuccess first and then updates the views.
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(MyOrderCountBeanResponse resp) {
                super.onLogicSuccess(resp);
                MyOrderCountBean bean = resp.getData();
                if (bean != null) {
                    // The unpaid count has priority. For example, 2 unpaid and 5 renewable shows
                    // the unpaid message with 2 in red. 0 unpaid and 3 renewable shows the renewal
                    // message. Both at 0 clear the text.
                    if (bean.getUnPayCount() > 0) {
                        String content = "有" + "<font color='#FF0000'>" + bean.getUnPayCount() + "</font>" + "个保单待支付";
                        // Html.fromHtml turns the font tag into red colouring for the count only.
                        orderText.setText(Html.fromHtml(content));
                    } else if (bean.getRenewalCont() > 0) {
                        String content = "有" + "<font color='#FF0000'>" + bean.getRenewalCont() + "</font>" + "个保单可续保";
                        orderText.setText(Html.fromHtml(content));
                    } else {
                        orderText.setText("");
                    }

                    // Null data leaves both the hint and this badge as they were.
                    if (bean.getUnReadAnswerCount() > 0) {
                        wendaRedTip.setVisibility(View.VISIBLE);
                    } else {
                        wendaRedTip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {

            }
        });
    }

    /**
     * Fetches the profile and triggers the UI rebind. Its onLogicFinish also calls
     * refreshLayout.finishRefresh(). A failure shows the server message as a toast through the application
     * context.
     */
    private void loadUserInfo() {
        GetUserDetailRequest getUserDetailRequest = new GetUserDetailRequest(activity);
        getUserDetailRequest.fetch(this);
        getUserDetailRequest.execute(new BaseApiCallback<DoRegistBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(DoRegistBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                refreshLayout.finishRefresh();
            }

            public void handleResponse(DoRegistBeanResponse resp) {
                super.onLogicSuccess(resp);
                // Overwritten even with null data, which sends later clicks to the login screen
                // until refreshUserInfo reads the profile from preferences again.
                loginInfo = resp.getData();
                // isAdded keeps the profile from being bound to views after the fragment has left
                // its host.
                if (loginInfo != null && isAdded()) {
                    scrollView.scrollTo(0, 0);
                    // Saved before refreshUserInfo(true), because refreshUserInfo reads the
                    // profile back from UserInfoPrefs.
                    UserInfoPrefs.getInstance(activity).updateLoginInfo(loginInfo);
                    refreshUserInfo(true);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(MyApplication.getInstance(), message);
            }
        });
    }


    private void loadGoldBeans() {

        // Unlike the other loaders, this one takes getContext() rather than the activity field.
        ZhiGoldInfoApi goldInfoRequest = new ZhiGoldInfoApi(getContext());
        goldInfoRequest.requestZhiGoldInfo(this);
        goldInfoRequest.execute(new BaseApiCallback<GoldBeansInfoBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(GoldBeansInfoBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(GoldBeansInfoBeanResponse resp) {
                super.onLogicSuccess(resp);
                // Kept as a field because the jindou and shop clicks read its URLs. Null data
                // leaves the old amount on screen.
                goldBeansInfoBean = resp.getData();
                if (goldBeansInfoBean != null) {
                    goldBeansText.setText(goldBeansInfoBean.getAmount());
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure the old amount and the field stay as they were.
                super.onLogicFailure(code, message);
            }
        });
    }

    private void loadTopAd() {
        UserIndexAdRequest userIndexAdRequest = new UserIndexAdRequest(getContext());
        userIndexAdRequest.fetch(this);
        userIndexAdRequest.execute(new BaseApiCallback<TopBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(TopBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(TopBeanResponse resp) {
                super.onLogicSuccess(resp);
                // Overwritten on each success. Null hides the ad view, so a later ad click is
                // ignored.
                topBean = resp.getData();
                if (topBean != null) {
                    bottomImg.setVisibility(View.VISIBLE);
                    // The ad image loads with self_ad_bg as the placeholder and no transformation.
                    ImageLoader.getInstance().loadForActivity((Activity) activity, topBean.getUrlpath(), bottomImg, R.mipmap.self_ad_bg, null);
                } else {
                    bottomImg.setVisibility(View.GONE);

                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure the current ad view and topBean are left as they are.
                super.onLogicFailure(code, message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 reloads the profile. Every other result is passed to super and
        // nothing more.
        if (requestCode == 100) {
            loadUserInfo();
        }

    }

    /**
     * Controls the communication badge, the matching badge on host tab 3 and the communication
     * text.
     */
    private void loadMyTip() {
        CommInfoRequest commInfoRequest = new CommInfoRequest(getContext());
        commInfoRequest.get(this);
        commInfoRequest.execute(new BaseApiCallback<MyTipBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(MyTipBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(MyTipBeanResponse resp) {
                super.onLogicSuccess(resp);
                MyTipBean data = resp.getData();
                // Only the exact value "1" counts as new info. Null data or any other value hides
                // both badges.
                if (data != null && "1".equals(data.getHasNewInfo())) {
                    communicateRedTip.setVisibility(View.VISIBLE);
                    if (callback != null) {
                        callback.setTabVisibility(3, View.VISIBLE);
                    }
                } else {
                    communicateRedTip.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.setTabVisibility(3, View.GONE);
                    }
                }
                // The text changes only when the server sends non-empty text, otherwise the
                // previous text stays.
                if (data != null && !TextUtils.isEmpty(data.getText())) {
                    communicateText.setText(data.getText());
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
            }
        });
    }

    /**
     * Receives the four actions registered in onActivityCreated and maps each one to a set of
     * loaders.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the profile from preferences instead of the field, so a login or logout saved
            // elsewhere is seen at once.
            LoginInfo loginInfo = UserInfoPrefs.getInstance(getContext()).getLoginInfo();
            // Drops the broadcast when the fragment is detached, hidden or logged out, or when
            // isAgent is "1".
            if (!isAdded() || !isVisible() || loginInfo == null || "1".equals(loginInfo.getIsAgent())) {
                return;
            }
            String action = intent.getAction();
            if ("main".equals(action)) {
                refreshRedTip();
            } else if ("refresh".equals(action)) {
                // "refresh" reloads everything, including the profile. "sign" below reloads gold
                // beans directly and skips the profile.
                loadUserInfo();
                loadOrderCount();
                loadMyTip();
                loadTopAd();
            } else if ("sign".equals(action)) {
                loadGoldBeans();
                loadOrderCount();
                loadMyTip();
                loadTopAd();
            } else if ("refreshRedTip".equals(action)) {
                // "refreshRedTip" only re-checks the communication tip and its tab badge.
                loadMyTip();
            }
        }
    }

}
