/*
 * Shows one insurance product in a tabbed pager with actions to favorite, compare, share, insure
 * and contact customer service. onCreate reads the product id and an optional product bean from
 * the launching intent, builds the views and a pager holding the detail fragment, then fills the
 * share fields from the bean. When the detail fragment reports a loaded product through
 * onCommodityLoaded, the comment page is added, plus an interpretation page if the product offers
 * one, and the share and favorite state are refreshed. Results from the insure and login screens
 * come back through onActivityResult and are passed on to the detail fragment. The detail
 * fragment's orientation callbacks switch between a full-screen landscape layout and the normal
 * portrait one.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.OrderListBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.fragment.ProductCommentFragment;
import com.dranevex.xzbx.ui.fragment.ProductDetaiFragment;
import com.dranevex.xzbx.ui.fragment.ProductJieDuFragment;
import com.dranevex.xzbx.ui.fragment.listener.CommodityCallback;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.JsonUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.NoScrollViewPager;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ProductActivity extends BaseActivity implements CommodityCallback// 产品详情
{
    private TextView shareButton;
    private TextView compareButton;
    private TextView insureButton;
    private ImageView collectButton;
    /**
     * Filled from the insure screen's result and sent back to it on the next insure click, so
     * earlier input survives the round trip.
     */
    private OrderListBean orderListBean;
    /**
     * Starts as the bean from the intent, which may be null, and is replaced by whatever
     * onCommodityLoaded delivers.
     */
    private CommodityBean commodity;
    /**
     * Stay null until refreshData runs with a non-null product; the share click does nothing while
     * shareUrl is empty.
     */
    private String shareTitle, shareContent, shareImageUrl, shareUrl;
    private String productId;
    private MessageDbHelper favoriteDao;
    /**
     * Swiping is turned off in landscape by onOrientationChanged.
     */
    private NoScrollViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the detail page alone until onCommodityLoaded grows it to two or three pages.
     */
    private ArrayList<Fragment> fragments;
    private RadioGroup tabGroup;
    private ProductDetaiFragment detailFragment;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        favoriteDao = new MessageDbHelper(this);
        productId = getIntent().getStringExtra("productId");
        commodity = (CommodityBean) getIntent().getSerializableExtra("commodityBean");
        onReset();
        refreshData();
    }

    /**
     * Binds the title and bottom-bar buttons, wires the tabs to pager pages, then builds the pager
     * and its first page.
     */
    private void onReset() {
        setClickListeners(findViewById(R.id.title_back));
        shareButton = (TextView) findViewById(R.id.chanpin_share);
        insureButton = (TextView) findViewById(R.id.chanpin_toubao);
        compareButton = (TextView) findViewById(R.id.chanpin_duibi);
        collectButton = (ImageView) findViewById(R.id.chanpin_shoucang);
        collectButton.setVisibility(View.VISIBLE);
        setClickListeners(collectButton);//收藏
        setClickListeners(findViewById(R.id.chanpin_kefu));//客服
        setClickListeners(compareButton);//对比
        setClickListeners(shareButton);//分享
        setClickListeners(insureButton);//投保
        tabGroup = (RadioGroup) findViewById(R.id.activity_product_radioGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids map to fixed page indexes; with two pages, index 2 is past the end and
                // ViewPager clamps it to the last page, the comments.
                switch (checkedId) {
                    case R.id.activity_product_tab1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.activity_product_tab2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.activity_product_tab3:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        // The pager and its adapter must exist before the first tab is checked, because checking
        // it calls viewPager.setCurrentItem(0) from the listener above.
        initViewPager();
        initFragments();
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

    private void initViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.activity_product_viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // with only two pages the second tab is hidden, so page 1 maps to the third tab
                if (position > 0 && fragments.size() == 2) {
                    ((RadioButton) tabGroup.getChildAt(position + 1)).setChecked(true);
                } else {
                    ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the detail page is created here; it loads the product and reports back through
     * onCommodityLoaded, which appends the other pages.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("commodityBean", commodity);
        bundle.putString("productId", productId);
        detailFragment = ProductDetaiFragment.newInstance(bundle);
        fragments.add(detailFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers every page the list can hold, so no page is destroyed when switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
    }

    /**
     * Safe to call repeatedly: it runs once from onCreate with the intent's bean and again after
     * each load; with a null product nothing changes.
     */
    private void refreshData() {
        if (commodity != null) {
            shareImageUrl = commodity.getCommodityIcon();
            shareContent = commodity.getCommoditycontents();
            shareTitle = commodity.getCommodityName();
            // The share link is the product's full URL passed through UrlUtils.toQueryPrefix, with
            // this screen's product id appended as commodityCode.
            shareUrl = UrlUtils.toQueryPrefix(commodity.getAllurl()) + "commodityCode=" + productId;
            if ("1".equals(commodity.getIsAppointment()))// 是否可以预约 1：可以
                insureButton.setText("立即预约");
            else
                insureButton.setText("立即投保");
            updateCollectIcon();
        }
    }

    /**
     * Every clickable view on this screen goes through here, and one listener dispatches on the
     * view id.
     */
    private void setClickListeners(View view) {
        // ignore repeated clicks within two seconds
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.chanpin_shoucang:
                        // Without a user code, or when the prefs flag is set, the user is sent to
                        // login instead of toggling the favorite; this launch expects no result.
                        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(ProductActivity.this).getUserCode()) || UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                            Intent intent = new Intent(ProductActivity.this, LoginNewActivity.class);
                            intent.putExtra("code", 1);
                            startActivity(intent);
                        } else {
                            // Toggles the stored favorite: an existing record for this user and
                            // product is deleted, otherwise the product is saved as JSON, and the
                            // icon and toast follow the new state.
                            if (favoriteDao.countCollections(userCode, productId) > 0) {
                                favoriteDao.deleteCollection(userCode, productId);
                                collectButton.setImageResource(R.mipmap.shoucang_no1);
                                ToastUtils.show(ProductActivity.this, "已取消收藏");
                            } else {
                                favoriteDao.saveCollection(userCode, productId, JsonUtils.toJson(commodity));
                                collectButton.setImageResource(R.mipmap.shoucang_yes1);
                                ToastUtils.show(ProductActivity.this, "收藏成功");
                            }
                        }
                        break;
                    case R.id.chanpin_duibi:
                        // Opens the product list in comparison mode, allowing between 2 and 5
                        // picks.
                        Intent intent = new Intent(ProductActivity.this, ChageProductListActivity.class);
                        intent.putExtra("isGoPk", true);
                        intent.putExtra("maxSize", 5);
                        intent.putExtra("minSize", 2);
                        intent.putExtra("module", "_COMP");
                        intent.putExtra("title", "产品比较");
                        // When the product names a comparison portfolio, that entry is preselected
                        // and its type passed along so the list opens on matching products.
                        if (commodity != null && !TextUtils.isEmpty(commodity.getCompare_portfolio_code())) {
                            ArrayList<Chage_Type_Company_commidityBean> checkList = new ArrayList<>();
                            checkList.add(new Chage_Type_Company_commidityBean(commodity.getCompare_portfolio_company(), commodity.getCompare_portfolio_code(), commodity.getCompare_portfolio_name(),
                                    commodity.getCompare_portfolio_type()));
                            intent.putExtra("checkList", checkList);
                            intent.putExtra("portfolioType", commodity.getCompare_portfolio_type());
                        }
                        startActivity(intent);
                        break;
                    case R.id.chanpin_share:
                        // Login is started with request code 1000; its result reaches
                        // onActivityResult, which forwards it to the detail fragment.
                        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) || UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                            Intent intentLogin = new Intent(ProductActivity.this, LoginNewActivity.class);
                            intentLogin.putExtra("code", 1);
                            startActivityForResult(intentLogin, 1000);
                        } else {
                            if (!TextUtils.isEmpty(shareUrl)) {
                                // The share screen opens only from the navigator's onComplete
                                // callback, after its check for code 1 passes.
                                new ActivityNavigator(ProductActivity.this).verifyAndContinue(1, new ActivityNavigator.ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        Intent intent = new Intent(ProductActivity.this, ShareActivity.class);
                                        intent.putExtra("url", shareUrl);
                                        intent.putExtra("title", shareTitle);
                                        intent.putExtra("imgUrl", shareImageUrl);
                                        intent.putExtra("content", shareContent);
                                        intent.putExtra("type", 0);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        break;
                    case R.id.chanpin_toubao:
                        // Request code 1 makes the insure screen's returned orderListBean land in
                        // the orderListBean field.
                        Intent intentShiSuan = new Intent(ProductActivity.this, ProductShiSuanActivity.class);
                        intentShiSuan.putExtra("productId", productId);
                        intentShiSuan.putExtra("commodityBean", commodity);
                        intentShiSuan.putExtra("orderListBean", orderListBean);
                        startActivityForResult(intentShiSuan, 1);
                        break;
                    case R.id.chanpin_kefu:
                        // The condition here is the inverse of the other login checks: a user code
                        // is present and the prefs flag is not set.
                        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                            Intent intent2 = new Intent(ProductActivity.this, KeFuWebActivity.class);
                            // The service page URL gets the logged-in user's mobile number and
                            // user code appended as query parameters.
                            intent2.putExtra("url", ApiConfig.CUSTOMER_SERVICE_URL + "userAccount=" + UserInfoPrefs.getInstance(ProductActivity.this).getLoginInfo().getMobile() + "&userId=" + UserInfoPrefs.getInstance(ProductActivity.this)
                                    .getUserCode());
                            startActivity(intent2);
                        } else {
                            Intent intentLogin = new Intent(ProductActivity.this, LoginNewActivity.class);
                            intentLogin.putExtra("code", 1);
                            startActivityForResult(intentLogin, 1000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Logged-out users always see the empty icon; logged-in users see the stored state, or no icon
     * at all while the product is still null.
     */
    private void updateCollectIcon() {
        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
            int count = favoriteDao.countCollections(userCode, productId);
            if (commodity != null) {
                collectButton.setVisibility(View.VISIBLE);
                if (count > 0) {
                    collectButton.setImageResource(R.mipmap.shoucang_yes1);
                } else {
                    collectButton.setImageResource(R.mipmap.shoucang_no1);
                }
            } else {
                collectButton.setVisibility(View.GONE);
            }
        } else {
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setImageResource(R.mipmap.shoucang_no1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }

    /**
     * Any successful result with request code 1 and data stores the returned order; every result,
     * including login's code 1000, is then forwarded to the detail fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 1) {
                if (data != null) {
                    orderListBean = (OrderListBean) data.getSerializableExtra("orderListBean");
                }
            }
        }
        if (detailFragment != null)
            detailFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed here: portrait closes the screen, landscape first
        // returns to portrait and resets the detail fragment's video zoom.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                finish();
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (detailFragment != null)
                    detailFragment.resetVideoZoom();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCompareVisibility(int state) {
    }

    /**
     * The size check lets only the first load add pages, so repeated loads never duplicate them;
     * later loads just update the product and refresh the share and favorite state.
     */
    @Override
    public void onCommodityLoaded(CommodityBean commodityBean) {
        this.commodity = commodityBean;
        if (fragments.size() == 1) {
            // New pages get the freshly loaded product, not the possibly null bean from the
            // intent.
            Bundle bundle = new Bundle();
            bundle.putSerializable("commodityBean", commodity);
            bundle.putString("productId", productId);
            // The interpretation page is added only when getIsInterpret returns "1", giving three
            // pages and revealing the second tab; otherwise the comment page becomes page 1.
            if (commodity != null && "1".equals(commodity.getIsInterpret())) {
                ProductJieDuFragment jieDuFragment = ProductJieDuFragment.newInstance(bundle);
                fragments.add(jieDuFragment);
                findViewById(R.id.activity_product_tab2).setVisibility(View.VISIBLE);
            }
            ProductCommentFragment commentFragment = ProductCommentFragment.newInstance(bundle);
            fragments.add(commentFragment);
            pagerAdapter.notifyDataSetChanged();
        }
        refreshData();
    }

    @Override
    public void onOrientationChanged(Configuration config) {
        // Landscape hides the title and bottom bars and locks the pager so the detail page can
        // fill the screen; portrait restores both and re-enables swiping.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            findViewById(R.id.chanpin_bottom_ly).setVisibility(View.GONE);
            viewPager.setNoScroll(true);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.chanpin_bottom_ly).setVisibility(View.VISIBLE);
            viewPager.setNoScroll(false);
        }
    }
}
