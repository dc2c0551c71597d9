/*
 * Lists the products a reward code applies to, with pull-down refresh and pull-up paging inside a
 * scroll view. onCreate wires the views through onReset, attaches a footer, shows the progress
 * view and calls loadCommodities(true). The pull gestures and a tap on the failure view call it
 * again. loadCommodities sends a ProductSearchRequest with the current page, nextOffset and
 * rewardCode, and its callback switches between the list, empty and failure views, replaces or
 * appends adapter items and advances the paging state. A toggle image stores the "set_tuiguang"
 * flag in the "set" preferences and redraws the rows; onResume matches the image to that flag
 * again.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityBeanResponse;
import com.dranevex.xzbx.net.api.ProductSearchRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CommodityListAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class JiangLiCommodityListActivity extends BaseActivity implements View.OnClickListener{
    private ListViewForScrollView listView;
    private View progressView, failureView, emptyView;
    private CommodityListAdapter adapter;
    /**
     * Set only before a pull-up load and cleared in onLogicFinish, so a second pull-up during a
     * load is ignored.
     */
    private boolean isLoading = false;
    /**
     * Holds only the list from the latest response, not every item shown; the adapter keeps the
     * accumulated items.
     */
    private ArrayList<CommodityBean> commodities = new ArrayList<CommodityBean>();
    /**
     * page and nextOffset are the two paging values sent with each request. Pull-down resets them
     * to 1 and pageSize, and each full page advances both by pageSize.
     */
    private int pageSize = 10, page = 1, nextOffset = 10;
    private PullToRefreshScrollView pullToRefresh;
    private View footView;
    private View footTextView;
    private MyScrollView scrollView;
    /**
     * Turns false once a response returns fewer than 10 items or none, which stops pull-up loads.
     */
    private boolean hasMore = true;
    private ImageView checkImage;
    private String rewardCode;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangli_commoditylist);
        rewardCode = getIntent().getStringExtra("rewardCode");
        // onReset must run before the lines below, because it assigns footView, footTextView,
        // listView and progressView.
        onReset();

        adapter = new CommodityListAdapter(JiangLiCommodityListActivity.this);
        ViewGroup layoutListLayout = (ViewGroup) findViewById(R.id.layout_list_ly);
        // The footer goes into the list's container layout, not into the ListView, and stays
        // hidden until the end of the data is reached.
        layoutListLayout.addView(footView);
        footTextView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        loadCommodities(true);

    }

    private void onReset(){
        pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.layout_list_scrollview);
        scrollView = pullToRefresh.getRefreshableView();
        footView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);

        TextView emptyText = (TextView) findViewById(R.id.layout_nomessage_tv);
        emptyText.setText("没有可适用的商品");
        footTextView = footView.findViewById(R.id.foot_tv);
        failureView = findViewById(R.id.layout_refresh_failure);
        failureView.setOnClickListener(this);
        emptyView = findViewById(R.id.layout_nomessage);
        findViewById(R.id.title_back).setOnClickListener(this);
        progressView = findViewById(R.id.layout_progress);
        listView = (ListViewForScrollView) findViewById(R.id.layout_list);
        checkImage = (ImageView) findViewById(R.id.fragment_home_check);
        // Shares the "set" preferences file with any other screen that reads "set_tuiguang".
        prefs = getContext().getSharedPreferences("set", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(JiangLiCommodityListActivity.this,"Action_Promotionfee");
                // A missing key counts as true, so on a fresh install the first tap stores false
                // and shows the unchecked image.
                if(!prefs.getBoolean("set_tuiguang", true)) {
                    prefsEditor.putBoolean("set_tuiguang", true);
                    checkImage.setImageResource(R.mipmap.tuiguang_check);
                }else {
                    prefsEditor.putBoolean("set_tuiguang", false);
                    checkImage.setImageResource(R.mipmap.tuiguang_nocheck);
                }
                // commit writes synchronously, so onResume and the adapter read the new value at
                // once.
                prefsEditor.commit();
                if (adapter != null){
                    // Redraws the visible rows after the flag changes.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // Pull-down resets all paging state before loading, so the request asks for the
                // first page again and paging starts over.
                page = 1;
                nextOffset = pageSize;
                hasMore = true;
                JiangLiCommodityListActivity.this.loadCommodities(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                // When a load is already running or no pages remain, pull-up sends no request.
                if (!isLoading){
                    if (hasMore){
                        isLoading = true;
                        JiangLiCommodityListActivity.this.loadCommodities(false);
                    }else {
                        isLoading = false;
                    }
                }
            }
        });
    }

    private void loadCommodities(final boolean refresh){
        ProductSearchRequest request = new ProductSearchRequest(JiangLiCommodityListActivity.this);
        // Sends the paging values and rewardCode, leaving the four other filter arguments empty.
        request.request(JiangLiCommodityListActivity.this,page,nextOffset,"","","","",rewardCode);
        request.execute(new BaseApiCallback<CommodityBeanResponse>(JiangLiCommodityListActivity.this) {
            @Override
            public void onLogicSuccess(CommodityBeanResponse response) {
                CommodityBeanResponse jrResponse = (CommodityBeanResponse) response;
                handleResponse(jrResponse);
            }

            public void handleResponse(CommodityBeanResponse jrResponse){
                // Runs the base callback's success handling before this screen's own.
                super.onLogicSuccess(jrResponse);
                // The field is overwritten with this page's list; the cast assumes getData holds a
                // BaseListBean of CommodityBean.
                commodities = ((BaseListBean<CommodityBean>) jrResponse.getData()).getList();
                if (commodities != null && commodities.size() > 0){
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A refresh replaces the items and scrolls back to the top; a pull-up appends
                    // the page under the existing items.
                    if (refresh){
                        adapter.setItems(commodities);
                        scrollView.smoothScrollTo(0, 0);
                    }else {
                        adapter.appendItems(commodities);
                    }
                    // The literal 10 matches pageSize. A page of exactly 10 keeps hasMore true, so
                    // one more request is sent; an empty reply to it takes the else branch below.
                    if (commodities.size() < 10){
                        hasMore = false;
                    }else {
                        hasMore = true;
                    }
                    if (hasMore){
                        // Example: the first load uses page 1 and nextOffset 10; a full reply
                        // moves them to 11 and 20 for the next pull-up.
                        page += pageSize;
                        nextOffset += pageSize;
                    }else {
                        // After a 300 ms delay, ends the refresh, limits pulling to the top edge
                        // so no more pull-up loads start, and shows the end-of-list footer.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // no more pages: end the refresh and allow pull-down only
                                pullToRefresh.onRefreshComplete();
                                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                footTextView.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    }
                }else {
                    // An empty or null list also ends paging.
                    hasMore = false;
                    // An empty refresh shows the empty view. An empty pull-up page keeps the items
                    // already shown and only marks the end of the list.
                    if (refresh) {
                        failureView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                        failureView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // no more pages: end the refresh and allow pull-down only
                                pullToRefresh.onRefreshComplete();
                                pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                footTextView.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String errorMessage) {

                ToastUtils.show(JiangLiCommodityListActivity.this, errorMessage);
                // The failure view replaces the content only for a refresh when no list is held. A
                // failed pull-up shows just the toast. Because the field holds the last list
                // received, a refresh that fails after an earlier success keeps the old items
                // visible.
                if ((commodities == null || commodities.size() == 0) && refresh){
                    failureView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Switches the mode back to BOTH, undoing the PULL_FROM_START set when the end of
                // the data was reached, so each new request can page again.
                footTextView.setVisibility(View.GONE);
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clearing isLoading here lets the next pull-up send a request.
                isLoading = false;
                pullToRefresh.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_refresh_failure:
                // Retries as a refresh and shows only the progress view, using the paging values
                // the failed request had.
                progressView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadCommodities(true);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
        // The default true matches the click handler, so the image agrees with the stored flag
        // after returning to this screen.
        if(prefs.getBoolean("set_tuiguang", true)) {
            checkImage.setImageResource(R.mipmap.tuiguang_check);
        }else {
            checkImage.setImageResource(R.mipmap.tuiguang_nocheck);
        }
    }
}
