/*
 * Builds the home screen: a banner slideshow, a grid of feature icons, a promo image, a block of
 * timed sale items with a countdown, a horizontal news strip, a rotating headline ticker and a
 * product list. On creation it first binds whatever the local cache holds under "hometop",
 * "homelist" and "hotList". It then fires network requests whose success handlers rebind the views
 * and overwrite those cache entries. bindHomeData carries a HomeBean into the views, sorts sale
 * items by their start and end times, and starts a Timer whose CountdownTask recomputes the
 * remaining time off the UI thread and posts back through messageHandler. Taps route to other
 * screens, to the login screen when no user code is stored, or to the host activity through
 * HomeCallback, while a broadcast receiver reacts to "main" and "login" actions.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.LocationPrefs;
import com.dranevex.xzbx.account.SignInPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.HeadLineBean;
import com.dranevex.xzbx.bean.HomeBean;
import com.dranevex.xzbx.bean.HomeBeanResponse;
import com.dranevex.xzbx.bean.HomeGongNengBean;
import com.dranevex.xzbx.bean.HomeListBean;
import com.dranevex.xzbx.bean.HomeListBeanResponse;
import com.dranevex.xzbx.bean.MidBean;
import com.dranevex.xzbx.bean.QianDaoBean;
import com.dranevex.xzbx.bean.QianDaoBeanResponse;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.bean.TopBean;
import com.dranevex.xzbx.bean.ZiXunBean;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CommodityGroupRequest;
import com.dranevex.xzbx.net.api.CommodityHotSearchRequest;
import com.dranevex.xzbx.net.api.SignInfoApi;
import com.dranevex.xzbx.net.api.TopActiveRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.AllInsurancePolicyActivity;
import com.dranevex.xzbx.ui.activity.ChageProductListActivity;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.InsurancePlanActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MessageListActivity;
import com.dranevex.xzbx.ui.activity.NuclearClaimActivity;
import com.dranevex.xzbx.ui.activity.SeachResultActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.TuiJianActivity;
import com.dranevex.xzbx.ui.activity.VipCommandActivity;
import com.dranevex.xzbx.ui.activity.ZbarScanActivity;
import com.dranevex.xzbx.ui.adapter.FloorAdapter;
import com.dranevex.xzbx.ui.adapter.GongNengAdapter;
import com.dranevex.xzbx.ui.adapter.HeadLineAdapter;
import com.dranevex.xzbx.ui.adapter.HomeListAdapter;
import com.dranevex.xzbx.ui.adapter.NewsOwnListAdapter;
import com.dranevex.xzbx.ui.adapter.ZiXunAdapter;
import com.dranevex.xzbx.ui.fragment.callback.HomeCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.GrideViewForScrollView;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.dranevex.xzbx.view.SlideShowView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {
    private View rootView;
    private View titleLayout;
    private TextView searchTitle;
    private View tipView;
    private j refreshLayout;
    private MyScrollView scrollView;
    private ListViewForScrollView listView;
    private RecyclerView recyclerView;
    private RecyclerView newsRecyclerView;
    private SlideShowView slideShow;
    private AdapterViewFlipper viewFlipper;
    private ImageView adImage;
    private View topView;
    private GrideViewForScrollView gridView;
    private ImageView signInIcon;
    private ImageView signInAnimIcon;
    private View progressView;
    private ImageView checkIcon;
    private View newsOwnLayout;
    private GrideViewForScrollView ownGridView;
    private View footView;
    private ImageView footIcon;
    private NewsOwnListAdapter ownAdapter;
    /**
     * Set only when the host activity implements HomeCallback and null otherwise, which is why
     * every switchTab call below checks it first.
     */
    private HomeCallback callback;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Last sign-in info returned by loadSignIn; the sign-in tap does nothing until this is
     * non-null.
     */
    private QianDaoBean signInBean;
    /**
     * Replaced by every initMidGrid call, which builds a fresh adapter over whatever midList holds
     * at that moment.
     */
    private FloorAdapter midAdapter = null;
    /**
     * Sale items as the grid shows them; a set of 3 or 4 sale items collapses to two entries, the
     * first item plus a second item that carries the rest as a sub-list.
     */
    private ArrayList<MidBean> midList = new ArrayList<MidBean>();
    private ArrayList<ZiXunBean> newsList = new ArrayList<ZiXunBean>();
    private ArrayList<HomeGongNengBean> iconList = new ArrayList<HomeGongNengBean>();
    private ArrayList<TopBean> topList = new ArrayList<TopBean>();
    private ArrayList<HeadLineBean> headlineList = new ArrayList<HeadLineBean>();
    /**
     * One page per headline: each headline is wrapped in its own one-element list before it
     * reaches the flipper adapter.
     */
    private ArrayList<ArrayList<HeadLineBean>> flipperList = new ArrayList<ArrayList<HeadLineBean>>();
    private HeadLineAdapter flipperAdapter;
    private GongNengAdapter iconAdapter;
    private ArrayList<String> hotList = new ArrayList<String>();
    private HomeListAdapter listAdapter;
    /**
     * First entry of the onsale list, kept so that a tap on the promo image can open it; stays
     * null until home data with onsale items arrives.
     */
    private MidBean onsaleBean;
    /**
     * Created lazily by startCountdown and set back to null by stopCountdown, so a later start
     * builds a new Timer instead of reusing a cancelled one.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private ActionReceiver receiver;
    private AnimationDrawable signInAnimation;

    /**
     * Keeps the host in the activity field that the rest of the fragment uses for intents,
     * adapters and receiver registration.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof HomeCallback) {
            callback = (HomeCallback) activity;
        } else {
            callback = null;
        }
    }

    @RequiresApi(api = 21)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        MobclickAgent.onEvent(activity, "Page_home");

        // One receiver instance handles both the "main" and "login" actions; onDestroy unregisters
        // it.
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("main");
        activity.registerReceiver(receiver, filter);

        IntentFilter filterLoginFilter = new IntentFilter();
        filterLoginFilter.addAction("login");
        activity.registerReceiver(receiver, filterLoginFilter);

        ownAdapter = new NewsOwnListAdapter(activity);
        ownGridView.setAdapter(ownAdapter);

        // 数据相关
        iconAdapter = new GongNengAdapter(activity);
        iconAdapter.setItems(iconList);
        iconAdapter.setListener(new GongNengAdapter.OnGongNengClickListener() {
            @Override
            public void onGongNengClick(HomeGongNengBean bean) {
                onIconClick(bean);
            }
        });
        gridView.setAdapter(iconAdapter);

        // Sets the message dot from the local database before any network data arrives.
        refreshTip();

        // A cached HomeBean is shown at once, so the page is not blank while the request runs.
        HomeBean top = null;
        if (localCache != null) {
            top = (HomeBean) localCache.getAsObject("hometop");
        }
        if (top != null) {
            bindHomeData(top);
        }

        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
            loadSignIn();
        }
        // With cached content on screen the loading overlay stays transparent over it; with
        // nothing cached it gets a white background that hides the empty layout.
        if (top != null) {
            loadHome(false, false);
        } else {
            loadHome(false, true);
        }

        // The cached product list is shown first; loadHomeList below replaces it and rewrites the
        // cache when new items arrive.
        ArrayList<HomeListBean> logList = null;
        if (localCache != null) {
            logList = (ArrayList<HomeListBean>) localCache.getAsObject("homelist");
        }
        if (logList != null && logList.size() > 0) {
            listAdapter.setItems(logList);
            listView.setAdapter(listAdapter);
        }
        // first=true replaces the list and writes the cache, and isRefresh=true keeps the loading
        // helper from showing on start.
        loadHomeList(true, false, true);

        // The first hot search term becomes the search-bar hint; a missing or empty cache entry
        // falls back to the fixed "保险" hint until loadHotSearch returns.
        if (localCache != null) {
            hotList = (ArrayList<String>) localCache.getAsObject("hotList");
        }
        if (hotList != null && hotList.size() > 0) {
            searchTitle.setText(hotList.get(0));
        } else {
            searchTitle.setText("保险");
        }
        loadHotSearch();
    }

    /**
     * Opens the message database, counts the messages for userId whose flag is "0", and closes it
     * again on every call; the tip view is shown only when the count is above zero.
     */
    private void refreshTip() {
        MessageDbHelper helper = new MessageDbHelper(activity);
        int unreadMsgCount = helper.countMessagesByFlag(userId, "0");
        helper.closeDatabase();
        if (unreadMsgCount > 0) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view, sizes the banner, wires pull-to-refresh, the scroll fade and the click
     * handlers, and creates the list, grid and flipper adapters that later methods depend on.
     */
    private void initViews() {
        newsOwnLayout = rootView.findViewById(R.id.news_own_ll);
        TextView own_title = (TextView) rootView.findViewById(R.id.item_homelist_name);
        own_title.setText("新手专享");
        ImageView own_icon = (ImageView) rootView.findViewById(R.id.item_homelist_iv);
        own_icon.setImageResource(R.mipmap.news_own_icon);
        ownGridView = (GrideViewForScrollView) rootView.findViewById(R.id.item_homelist_gridView);

        signInAnimIcon = (ImageView) rootView.findViewById(R.id.home_qiandaoamin);
        // The image's drawable must be an AnimationDrawable or this cast throws; loadSignIn later
        // stops it and swaps in a static frame once the user has signed in.
        signInAnimation = (AnimationDrawable) signInAnimIcon.getDrawable();
        signInAnimation.start();


        gridView = (GrideViewForScrollView) rootView.findViewById(R.id.fragment_home_gongnengGridView);
        adImage = (ImageView) rootView.findViewById(R.id.fragment_home_guanggaoIv);
        titleLayout = rootView.findViewById(R.id.fragment_home_title_Ly);
        signInIcon = (ImageView) rootView.findViewById(R.id.home_qiandao);
        // The footer is inflated with no parent and its text is hidden, so only the icon shows
        // under the list.
        footView = LayoutInflater.from(activity).inflate(R.layout.list_foot, null);
        footView.findViewById(R.id.foot_tv).setVisibility(View.GONE);
        footIcon =  (ImageView) footView.findViewById(R.id.foot_iv);
        searchTitle = (TextView) rootView.findViewById(R.id.seach_title_seach);
        tipView = rootView.findViewById(R.id.fragment_home_tip);
        topView = rootView.findViewById(R.id.topView);
        progressView = rootView.findViewById(R.id.layout_progress);
        refreshLayout = (j) rootView.findViewById(R.id.fragment_home_refresh_layout);
        scrollView = (MyScrollView) rootView.findViewById(R.id.fragment_home_my_scrollview);
        listView = (ListViewForScrollView) rootView.findViewById(R.id.fragment_home_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_home_recycler_view);
        newsRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_home_zixunrecycler);
        slideShow = (SlideShowView) rootView.findViewById(R.id.slideShowView);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The banner height is 13/30 of the screen width in integer math, for example 1080 px wide
        // gives 1080 * 13 / 30 = 468 px; the scroll listener below reuses it as its fade distance.
        final int slideHeight = screenWidth * 13 / 30;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, slideHeight);
        slideShow.setLayoutParams(lp);

        viewFlipper = (AdapterViewFlipper) rootView.findViewById(R.id.fragment_home_viewFlipper);

        viewFlipper.setInAnimation(activity, R.animator.anim_in);
        viewFlipper.setOutAnimation(activity, R.animator.anim_out);

        // A pull reloads home data and the list, and the sign-in state only when a user code is
        // stored; both request callbacks end the refresh.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHome(true, false);
                loadHomeList(true,false, true);

                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    loadSignIn();
                }
            }
        });

        scrollView.setScrollViewListener(new MyScrollView.a_2() {
            @Override
            public void a(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title bar fades in over the banner height: the RGB stays fixed and only
                // alpha changes. With slideHeight 468 and y 234, scale is 0.5 and alpha 127; at y
                // 0 or less it is fully transparent, and past 468 it is fully opaque.
                if (y <= 0) {
                    titleLayout.setBackgroundColor(Color.argb((int) 0, 81, 166, 255));
                } else if (y > 0 && y <= slideHeight) {
                    float scale = (float) y / slideHeight;
                    float alpha = (255 * scale);
                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 81, 166, 255));
                } else {
                    titleLayout.setBackgroundColor(Color.argb((int) 255, 81, 166, 255));
                }
            }
        });

        checkIcon = (ImageView) rootView.findViewById(R.id.fragment_home_check);
        // Mode 0 is Context.MODE_PRIVATE; the "set_tuiguang" flag in this file is read from this
        // store in onResume and the click handler.
        prefs = getContext().getSharedPreferences("set", 0);
        prefsEditor = prefs.edit();

        // Every view passed here shares one throttled handler that dispatches on the view id, so
        // the ids used in setClickListeners must match these views.
        setClickListeners(rootView.findViewById(R.id.seach_title_seachV));
        setClickListeners(rootView.findViewById(R.id.fragment_home_message_iv));
        setClickListeners(rootView.findViewById(R.id.home_qiandaoLy));
        setClickListeners(rootView.findViewById(R.id.fragment_home_zixunmoreLy));
        setClickListeners(adImage);
        setClickListeners(rootView.findViewById(R.id.fragment_home_sao));
        setClickListeners(checkIcon);

        // Starts with a 6-span grid over the empty midList; bindHomeData swaps it for a 73-span or
        // 2-span grid depending on how many sale items arrive.
        initMidGrid(6);
        initListAdapter();

        // BannerList
        refreshBanner();

        // 资讯list
        refreshNews();

        // Must exist before bindHomeData runs, since refreshHeadlines hands items straight to it.
        flipperAdapter = new HeadLineAdapter(activity);
        viewFlipper.setAdapter(flipperAdapter);
    }

    // 中间的那些列表
    private void initListAdapter() {
        listAdapter = new HomeListAdapter(activity);
        listView.addFooterView(footView);
        footIcon.setVisibility(View.VISIBLE);
        // Copies the icon's current params into a LinearLayout variant so that a 20 px bottom
        // margin can be set without losing its size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(footIcon.getLayoutParams());

        params.bottomMargin = 20;
        footIcon.setLayoutParams(params);
        listView.setAdapter(listAdapter);
    }

    /**
     * Stops the flipper while its pages are rebuilt and restarts it after; three headlines become
     * three one-item pages.
     */
    private void refreshHeadlines() {
        viewFlipper.stopFlipping();
        flipperList.clear();
        for (int i = 0; i < headlineList.size(); i++) {
            ArrayList<HeadLineBean> items = new ArrayList<HeadLineBean>();
            items.add(headlineList.get(i));
            flipperList.add(items);
        }

        flipperAdapter.setItems(flipperList);
        viewFlipper.startFlipping();
    }

    /**
     * The URL list is built in topList order, so a clicked index maps straight back to
     * topList.get(index); the analytics label is 1-based, for example index 0 is sent as "1".
     */
    private void refreshBanner() {
        ArrayList<String> imageUrlList = new ArrayList<String>();
        for (int i = 0; i < topList.size(); i++) {
            imageUrlList.add(topList.get(i).getUrlpath());
        }
        slideShow.setImageUrls(imageUrlList);
        slideShow.setGoOnClickListener(new SlideShowView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int index) {
                MobclickAgent.onEvent(activity, "Action_banner", (index + 1) + "");
                new ActivityNavigator(activity).handleTopBeanClick(topList.get(index));
            }
        });
        slideShow.startAutoScroll();
    }

    /**
     * Each call makes a new grid layout manager and a new adapter over the current midList, so it
     * has to run after midList has been reassigned for the grid to show the new list.
     */
    private void initMidGrid(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        midAdapter = new FloorAdapter(activity);
        midAdapter.setItems(midList);
        recyclerView.setAdapter(midAdapter);
    }

    /**
     * Hides the whole news section when the list is null or empty; otherwise it builds a
     * horizontal list with a new adapter on every call.
     */
    private void refreshNews() {
        if (newsList != null && newsList.size() > 0) {
            rootView.findViewById(R.id.fragment_home_zixunLy).setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            newsRecyclerView.setLayoutManager(layoutManager);
            ZiXunAdapter zixunAdapter = new ZiXunAdapter(activity);
            zixunAdapter.setItems(newsList);
            newsRecyclerView.setAdapter(zixunAdapter);
            zixunAdapter.setContentClickListener(new ZiXunAdapter.OnContentClickListener() {
                @Override
                public void onContentClick(View view, final int position) {
                    Intent intent = new Intent(activity, StaticWebActivity.class);
                    // The article URL is the formatted h5url with "articleId=" and the item's
                    // seqId appended; the same string is sent as the share URL.
                    intent.putExtra("url", UrlUtils.formatUrl(newsList.get(position).getH5url()) + "articleId=" + newsList.get(position).getSeqId());
                    intent.putExtra("code", 3);
                    intent.putExtra("articleId", newsList.get(position).getSeqId());
                    intent.putExtra("title", "文章详情");
                    intent.putExtra("shareTitle", newsList.get(position).getTitle());
                    intent.putExtra("shareImg", newsList.get(position).getBanner());
                    intent.putExtra("shareContent", newsList.get(position).getTitleContent());
                    intent.putExtra("shareUrl", UrlUtils.formatUrl(newsList.get(position).getH5url()) + "articleId=" + newsList.get(position).getSeqId());
                    startActivity(intent);
                }
            });
        } else {
            rootView.findViewById(R.id.fragment_home_zixunLy).setVisibility(View.GONE);
        }
    }

    /**
     * On being shown again the page scrolls to top, re-reads the message dot and resumes the
     * ticker; hiding only stops the ticker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            scrollView.smoothScrollTo(0, 0);
            refreshTip();
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The promotion check icon reflects "set_tuiguang" (true when unset) and is hidden when no
     * user code is stored; the ticker resumes and the message dot is re-read on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.track(getContext());
        if (prefs.getBoolean("set_tuiguang", true)) {
            checkIcon.setImageResource(R.mipmap.tuiguang_check);
        } else {
            checkIcon.setImageResource(R.mipmap.tuiguang_nocheck);
        }

        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(activity).getUserCode())) {
            checkIcon.setVisibility(View.GONE);
        } else {
            checkIcon.setVisibility(View.VISIBLE);
        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        viewFlipper.startFlipping();
        refreshTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewFlipper.stopFlipping();
    }

    /**
     * Stops the countdown timer so that its thread no longer posts updates for a view that is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCountdown();
    }

    /**
     * Binds one HomeBean into every section. The icon list is replaced only when the new one is
     * non-empty, so empty data keeps the previous icons, while the new-user, promo and news
     * sections are hidden when their data is empty.
     */
    private void bindHomeData(HomeBean result) {
        //载入图标
        if (result != null) {
            if (result.getTopIcon8() != null && result.getTopIcon8().size() > 0) {
                iconList = result.getTopIcon8();
                iconAdapter.setItems(iconList);
            }
        }
        if (result != null && result.getNewCommodityAd() != null &&
                result.getNewCommodityAd().size() > 0) {
            newsOwnLayout.setVisibility(View.VISIBLE);
            ownAdapter.setItems(result.getNewCommodityAd());
        } else {
            newsOwnLayout.setVisibility(View.GONE);
        }
        // 载入热点
        if (result != null && result.getOnsale() != null && result.getOnsale().size() > 0) {
            onsaleBean = result.getOnsale().get(0);
            rootView.findViewById(R.id.fragment_home_guanggaoLy).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadForFragment(HomeFragment.this, onsaleBean.getUrlpath(), adImage,
                    R.mipmap.top_erro_icon, null);
        } else {
            rootView.findViewById(R.id.fragment_home_guanggaoLy).setVisibility(View.GONE);
        }

        if (midList != null) {
            midList = new ArrayList<MidBean>();
        }
        //特卖、折扣
        if (result != null && result.getMid() != null && result.getMid().size() > 0) {
            // Trims the sale list in place by removing from the end, so 6 items become the first
            // 4.
            while (result.getMid().size() > 4) {
                result.getMid().remove(result.getMid().size() - 1);
            }
            // Sorting needs both times positive; an item is running only if its end is more than
            // 1000 ms away, so one ending 800 ms from now already counts as ended. isTimer is set
            // only by a running item.
            boolean isTimer = false;
            for (int i = 0; i < result.getMid().size(); i++) {
                if (result.getMid().get(i).getEffectEnd() > 0 && result.getMid().get(i).getEffectStart() > 0) {
                    if (result.getMid().get(i).getEffectStart() - System.currentTimeMillis() > 0) {
                        //未开始
                        result.getMid().get(i).setmType(2);
                    } else if (result.getMid().get(i).getEffectEnd() - System.currentTimeMillis() > 1000) {
                        isTimer = true;
                        //进行中
                        result.getMid().get(i).setmType(1);
                    } else {
                        //结束
                        result.getMid().get(i).setmType(3);
                    }
                } else {
                    //不需要显示
                    result.getMid().get(i).setmType(0);
                }
            }
            // With 3 items the grid gets item 0 and item 1 carrying [1, 2]; with 4 items, item 1
            // carries [1, 2, 3]. Any other count (1 or 2 after trimming) is shown as-is on a
            // 2-span grid.
            MidBean centerBean;
            ArrayList<MidBean> centerBeanList;
            if (result.getMid() != null && result.getMid().size() == 3) {
                centerBean = result.getMid().get(1);
                centerBeanList = new ArrayList<>();
                centerBeanList.add(result.getMid().get(1));
                centerBeanList.add(result.getMid().get(2));
                centerBean.setMidBeanArrayList(centerBeanList);
                midList.add(result.getMid().get(0));//1*1
                midList.add(centerBean);//2*1
                initMidGrid(73);
            } else if (result.getMid() != null && result.getMid().size() == 4) {
                centerBean = result.getMid().get(1);
                centerBeanList = new ArrayList<>();
                centerBeanList.add(result.getMid().get(1));
                centerBeanList.add(result.getMid().get(2));
                centerBeanList.add(result.getMid().get(3));
                centerBean.setMidBeanArrayList(centerBeanList);
                midList.add(result.getMid().get(0));//1*1
                midList.add(centerBean);//2*2
                initMidGrid(73);
            } else {
                midList = result.getMid();
                initMidGrid(2);
            }
            // Any running countdown is stopped first so that a rebind never leaves two timers
            // going; a new one starts only when some item is running.
            stopCountdown();
            if (isTimer) {
                startCountdown(result.getMid());
            }
            midAdapter.notifyDataSetChanged();
        }

        //banner
        topList = result.getTop() != null ? result.getTop() : new ArrayList<TopBean>();
        refreshBanner();
        // The news list may be null here; refreshNews treats null like empty and hides its
        // section.
        newsList = result.getCmslist();
        refreshNews();
        if (headlineList != null)
            headlineList.clear();
        // The ticker is rebuilt only for a non-empty headline list; otherwise the flipper keeps
        // its previous pages.
        headlineList = result.getHeadlines();
        if (headlineList != null && headlineList.size() > 0) {
            refreshHeadlines();
        }
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Stops the slideshow's own scrolling and unregisters the receiver that was registered in
     * onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slideShow != null) {
            slideShow.stopSlideShow();
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * throttleFirst lets the first click through and drops further clicks on the same view for 2
     * seconds, which guards against opening a screen twice.
     */
    private void setClickListeners(View... views) {
        for (final View view : views) {
            com.jakewharton.rxbinding2.view.RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            switch (view.getId()) {
                                case R.id.seach_title_seachV:
                                    MobclickAgent.onEvent(activity, "Action_search");
                                    activity.startActivity(new Intent(activity, SeachResultActivity.class));
                                    break;
                                case R.id.fragment_home_message_iv:
                                    if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                                        Intent intent = new Intent(activity, LoginNewActivity.class);
                                        intent.putExtra("code", 1);
                                        activity.startActivity(intent);
                                    } else {
                                        MobclickAgent.onEvent(activity, "Action_message");
                                        activity.startActivity(new Intent(activity, MessageListActivity.class));
                                    }
                                    break;
                                case R.id.fragment_home_check:
                                    MobclickAgent.onEvent(activity, "Action_Promotionfee");
                                    // Flips the stored flag (true when unset) and its icon
                                    // together, then commits synchronously before the list is
                                    // redrawn.
                                    if (!prefs.getBoolean("set_tuiguang", true)) {
                                        prefsEditor.putBoolean("set_tuiguang", true);
                                        checkIcon.setImageResource(R.mipmap.tuiguang_check);
                                    } else {
                                        prefsEditor.putBoolean("set_tuiguang", false);
                                        checkIcon.setImageResource(R.mipmap.tuiguang_nocheck);
                                    }
                                    prefsEditor.commit();
                                    if (listAdapter != null) {
                                        listAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case R.id.fragment_home_sao:
                                    MobclickAgent.onEvent(activity, "Action_scan");
                                    activity.startActivity(new Intent(activity, ZbarScanActivity.class));
                                    break;
                                case R.id.fragment_home_guanggaoIv:
                                    MobclickAgent.onEvent(activity, "Action_hotNews");
                                    EventTracker.track(activity, HomeFragment.this.getClass().getSimpleName(), "click", "", "homeActivity");
                                    if (onsaleBean != null)
                                        new ActivityNavigator(getContext()).handleMidBeanClick(onsaleBean);
                                    break;
                                case R.id.fragment_home_zixunmoreLy:
                                    if (callback != null) {
                                        callback.switchTab(2, null);
                                    }
                                    break;
                                case R.id.home_qiandaoLy:
                                    MobclickAgent.onEvent(activity, "Action_feature", "签到");
                                    EventTracker.track(activity, HomeFragment.this.getClass().getSimpleName(), "click", "", "homeSignin");
                                    if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                                        Intent intent = new Intent(activity, LoginNewActivity.class);
                                        intent.putExtra("code", 1);
                                        activity.startActivity(intent);
                                    } else {
                                        // Without sign-in data the tap is ignored; request code
                                        // 120 makes onActivityResult reload the sign-in state when
                                        // that page returns.
                                        if (signInBean != null) {
                                            Intent intent = new Intent(getContext(), StaticWebActivity.class);
                                            intent.putExtra("url", UrlUtils.formatUrl(signInBean.getH5Url()));
                                            intent.putExtra("code", 1);
                                            startActivityForResult(intent, 120);
                                        }
                                    }
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * A non-empty gotoUrl wins over everything else and opens a web page; otherwise the icon title
     * must exactly match one of the fixed titles below, and an unmatched title does nothing.
     * Several targets first send users with no stored user code to the login screen.
     */
    private void onIconClick(HomeGongNengBean bean) {
        if (null != bean) {
            EventTracker.track(activity, getClass().getSimpleName(), "click", bean.getIconTitle(), "homeIcon");
            if (!TextUtils.isEmpty(bean.getGotoUrl())) {
                Intent intent = new Intent(activity, StaticWebActivity.class);
                intent.putExtra("url", bean.getGotoUrl());
                // The extra flag is added only when the target URL contains ApiConfig.ZHINENG_URL.
                if (UrlUtils.containsUrl(bean.getGotoUrl(), ApiConfig.ZHINENG_URL)) {
                    intent.putExtra("iszhiNeng", 1);
                }
                intent.putExtra("code", 1);
                intent.putExtra("title", "活动详情");
                startActivity(intent);
            } else if ("客户管理".equals(bean.getIconTitle())) {
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    if (callback != null) {
                        callback.switchTab(1, null);
                    }
                    MobclickAgent.onEvent(activity, "Action_feature", "客户");
                }
            } else if ("产品分类".equals(bean.getIconTitle()) || "全部产品".equals(bean.getIconTitle())) {
                Intent intent = new Intent(activity, CommodityListActivity.class);
                intent.putExtra("seachTip", searchTitle.getText().toString());
                startActivity(intent);
                MobclickAgent.onEvent(activity, "Action_feature", "产品");
            } else if ("计划书".equals(bean.getIconTitle())) {
                MobclickAgent.onEvent(activity, "Action_feature", "计划书");
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, CommodityProspectusActivity.class));
                }
            } else if ("学习问答".equals(bean.getIconTitle())) {
                MobclickAgent.onEvent(activity, "Action_feature", "学习");
                Bundle bundle = new Bundle();
                bundle.putString("typeTitle", "导师专栏");
                if (callback != null) {
                    callback.switchTab(2, bundle);
                }
            } else if ("预约产品".equals(bean.getIconTitle())) {
                MobclickAgent.onEvent(activity, "Action_feature", "预约");
                Intent intent = new Intent(activity, StaticWebActivity.class);
                intent.putExtra("url", ApiConfig.RESERVE_URL);
                intent.putExtra("code", 1);
                intent.putExtra("title", "预约");
                startActivity(intent);
            } else if ("邀请好友".equals(bean.getIconTitle())) {
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, TuiJianActivity.class));
                }
            } else if ("会员中心".equals(bean.getIconTitle())) {
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, VipCommandActivity.class));
                }
            } else if ("产品比较".equals(bean.getIconTitle())) {
                // The comparison picker is told to accept between 2 and 5 products.
                Intent intent = new Intent(activity, ChageProductListActivity.class);
                intent.putExtra("isGoPk", true);
                intent.putExtra("maxSize", 5);
                intent.putExtra("minSize", 2);
                intent.putExtra("module", "_COMP");
                intent.putExtra("title", "产品比较");
                startActivity(intent);
            } else if ("核保核赔".equals(bean.getIconTitle()) || "智小帮".equals(bean.getIconTitle())) {
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, NuclearClaimActivity.class));
                }
            } else if ("精品海报".equals(bean.getIconTitle())) {
                MobclickAgent.onEvent(activity, "Action_feature", "海报");
                Bundle bundle = new Bundle();
                bundle.putString("typeTitle", "海报");
                if (callback != null) {
                    callback.switchTab(2, bundle);
                }
            } else if ("保单托管".equals(bean.getIconTitle())) {
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, AllInsurancePolicyActivity.class));
                }
            } else if ("家庭计划书".equals(bean.getIconTitle())) {
                if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                    Intent intent = new Intent(activity, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, InsurancePlanActivity.class));
                }
            }
        }
    }

    /**
     * Fetches sign-in info and updates the sign-in icons; it runs only when a user code is stored,
     * and again after a login broadcast or a return from the sign-in page.
     */
    private void loadSignIn() {
        SignInfoApi api = new SignInfoApi(getContext());
        api.requestSignInfo(this);
        api.execute(new BaseApiCallback<QianDaoBeanResponse>(getContext()) {
            @Override
            public void onLogicSuccess(QianDaoBeanResponse result) {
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

            public void handleResponse(QianDaoBeanResponse result) {
                super.onLogicSuccess(result);
                signInBean = result.getData();
                if (null != signInBean) {
                    // An isSign of "0" keeps the plain icon and the animation; any other value
                    // shows the signed icon, stops the animation on a static frame and stores the
                    // current time in SignInPrefs.
                    if ("0".equals(signInBean.getIsSign())) {
                        signInIcon.setImageResource(R.mipmap.qiandao);
                    } else {
                        signInIcon.setImageResource(R.mipmap.yiqian);
                        signInAnimation.stop();
                        signInAnimIcon.setImageResource(R.drawable.qiandao_animi15);
                        if (activity != null){
                            SignInPrefs.getInstance(activity).setLastOpenSelf(new Date().getTime());
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(String s, String s1) {
                super.onLogicFailure(s, s1);
            }
        });
    }

    /**
     * 载入主页热点,轮播图,sale,资讯
     */
    private void loadHome(final boolean isRefresh, boolean isWhiteBackground) {
        final boolean whiteBackground = isWhiteBackground;
        TopActiveRequest topActiveRequest = new TopActiveRequest(activity);
        topActiveRequest.request(this, LocationPrefs.getInstance(getContext()).getAllLocation());
        topActiveRequest.execute(new BaseApiCallback<HomeBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(HomeBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                if (!isRefresh) {
                    progressView.setVisibility(View.VISIBLE);
                }
                if (whiteBackground) {
                    progressView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    progressView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void onLogicFinish() {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(HomeBeanResponse result) {
                super.onLogicSuccess(result);
                HomeBean bean = result.getData();
                if (bean != null) {
                    if (localCache != null) {
                        localCache.put("hometop", bean);
                    }
                    if (activity != null) {
                        bindHomeData(bean);
                    }
                }
            }

            @Override
            public void onLogicFailure(String s, String error) {
                // Failures are shown through the application context, so the toast does not depend
                // on the fragment still being attached.
                ToastUtils.show(MyApplication.getInstance(), error);
            }
        });
    }

    /**
     * A non-empty result is cached and its first term becomes the search hint; an empty or null
     * result removes the cached entry but leaves the current hint on screen.
     */
    private void loadHotSearch() {
        CommodityHotSearchRequest hotSearchRequest = new CommodityHotSearchRequest(activity);
        hotSearchRequest.request(this);
        hotSearchRequest.execute(new BaseApiCallback<StringListResponse>(activity) {
            @Override
            public void onLogicSuccess(StringListResponse result) {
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

            public void handleResponse(StringListResponse result) {
                super.onLogicSuccess(result);
                hotList = (ArrayList<String>) result.getData();
                if (hotList != null && hotList.size() > 0) {
                    if (localCache != null) {
                        localCache.put("hotList", hotList);
                    }
                    searchTitle.setText(hotList.get(0));
                } else {
                    if (localCache != null) {
                        localCache.remove("hotList");
                    }
                }
            }

            @Override
            public void onLogicFailure(String s, String error) {
                super.onLogicFailure(s, error);
            }
        });
    }

    /**
     * 载入产品list
     */
    private void loadHomeList(final boolean first, final boolean isArrow, boolean isRefresh) {
        CommodityGroupRequest groupRequest = new CommodityGroupRequest(activity);
        groupRequest.request(this);
        groupRequest.execute(new BaseApiCallback<HomeListBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(HomeListBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                if (!isRefresh && first) {
                    loadingHelper.showLoading();
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Runs after success and after failure, so the refresh spinner and both overlays
                // are cleared either way.
                loadingHelper.hideLoading();
                refreshLayout.finishRefresh();
                progressView.setVisibility(View.GONE);
                if (isArrow) {
                    // The 10 ms delay lets the new rows be laid out before scrolling by topView's
                    // height, which places the list at the top.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, topView.getHeight());
                        }
                    }, 10);
                }
            }

            public void handleResponse(HomeListBeanResponse result) {
                super.onLogicSuccess(result);
                ArrayList<HomeListBean> items = (ArrayList<HomeListBean>) result.getData();
                if (items != null && items.size() > 0) {
                    if (first) {
                        if (localCache != null) {
                            localCache.put("homelist", items);
                        }
                        listAdapter.setItems(items);
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.addItems(items);
                        listView.setAdapter(listAdapter);
                    }
                }
            }

            @Override
            public void onLogicFailure(String s, String error) {
                ToastUtils.show(MyApplication.getInstance(), error);
            }
        });
    }

    /**
     * The first run is immediate (delay 0) and repeats every 10 * 60 * 1000 = 600000 ms, so the
     * remaining time shown is recomputed every 10 minutes.
     */
    private void startCountdown(ArrayList<MidBean> midBeans) {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new CountdownTask(midBeans);
        }
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 0, 10 * 60 * 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared and
     * startCountdown builds fresh ones.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; CountdownTask posts what=1
     * here so that the adapter is notified off the Timer thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    midAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Request code 120 comes from the sign-in tap, so returning from that page re-fetches the
     * sign-in state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120) {
            loadSignIn();
        }
    }

    /**
     * Runs on the Timer's background thread. It mutates the same MidBean objects that the grid's
     * list holds, so notifying the adapter shows the new times.
     */
    private class CountdownTask extends TimerTask {
        ArrayList<MidBean> items;

        CountdownTask(ArrayList<MidBean> midBeans) {
            items = midBeans;
        }

        @Override
        public void run() {
            boolean isTimer = false;
            for (int i = 0; i < items.size(); i++) {
                // Keeps ticking while any item was running on the previous pass or is due to start
                // within one day (86400000 ms); otherwise the timer is stopped, though this pass
                // still finishes.
                if (items.get(i).getmType() == 1 || (items.get(i).getmType() == 2 && items.get(i).getEffectStart() - System.currentTimeMillis() < 86400000l)) {
                    isTimer = true;
                    break;
                }
            }
            if (!isTimer) {
                stopCountdown();
            }

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getEffectEnd() > 0 && items.get(i).getEffectStart() > 0) {
                    if (items.get(i).getEffectStart() - System.currentTimeMillis() > 0) {
                        //未开始
                        items.get(i).setmType(2);
                    } else {
                        // The remaining milliseconds are split into whole days, hours, minutes and
                        // seconds; for example 90061000 ms gives 1 day, 1 hour, 1 minute, 1
                        // second, shown as "1天1时1分1秒".
                        long nowTime = items.get(i).getEffectEnd() - System.currentTimeMillis();
                        if (nowTime > 1000) {
                            //进行中
                            long days = nowTime / 86400000l;
                            long hours = (nowTime - days * 86400000l) / 3600000l;
                            long minutes = (nowTime - days * 86400000l - hours * 3600000l) / 60000l;
                            long seconds = (nowTime - days * 86400000l - hours * 3600000l - minutes * 60000l) / 1000l;
                            String time = days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
                            items.get(i).setmType(1);
                            items.get(i).setTime(time);
                            items.get(i).setDays(days);
                            // Under one hour, a partial hour is stored as 1, so 30 minutes left
                            // gives hours 1; with an hour or more the value is not rounded up, and
                            // an exact zero remainder keeps hours as computed.
                            if (minutes > 0 || seconds > 0) {
                                if (hours > 0) {
                                    items.get(i).setHours(hours);
                                } else {
                                    long h = hours + 1;
                                    items.get(i).setHours(h);
                                }
                            } else {
                                items.get(i).setHours(hours);
                            }
                        } else {
                            //结束
                            items.get(i).setmType(3);
                        }
                    }
                } else {
                    //不需要显示
                    items.get(i).setmType(0);
                }
            }

            // Regroups the sale items exactly as bindHomeData does, but does not call initMidGrid,
            // so the grid spans stay as they were.
            if (midList != null) {
                midList = new ArrayList<MidBean>();
            }
            //特卖、折扣
            MidBean centerBean;
            ArrayList<MidBean> centerBeanList;
            if (items != null && items.size() == 3) {
                centerBean = items.get(1);
                centerBeanList = new ArrayList<>();
                centerBeanList.add(items.get(1));
                centerBeanList.add(items.get(2));
                centerBean.setMidBeanArrayList(centerBeanList);
                midList.add(items.get(0));//1*1
                midList.add(centerBean);//2*1
            } else if (items != null && items.size() == 4) {
                centerBean = items.get(1);
                centerBeanList = new ArrayList<>();
                centerBeanList.add(items.get(1));
                centerBeanList.add(items.get(2));
                centerBeanList.add(items.get(3));
                centerBean.setMidBeanArrayList(centerBeanList);
                midList.add(items.get(0));//1*1
                midList.add(centerBean);//2*2
            } else {
                midList = items;
            }

            Message message = new Message();
            message.what = 1;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * "main" only re-reads the message dot; "login" reloads the product list as a fresh first load
     * and fetches the sign-in state.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("main".equals(action)) {
                refreshTip();
            }
            if ("login".equals(action)) {
                loadHomeList(true, false, true);
                loadSignIn();
            }
        }
    }
}
