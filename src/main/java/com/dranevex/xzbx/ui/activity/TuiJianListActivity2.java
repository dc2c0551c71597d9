/*
 * Shows a paged, pull-to-refresh list of recommendation records, with a person count and an income
 * total taken from the launching intent. On create it first tries a list cached in httpTask under
 * userCode plus a fixed suffix, and only when that yields nothing does it show the progress view
 * and request the first page. loadData sends pageIndex and pageLimit through RecommendListRequest.
 * Its callback then replaces or appends adapter items, rewrites the cache on a refresh, and
 * decides from the returned count whether more pages exist. The list, empty, failure and progress
 * layouts are shown and hidden by hand at each step, so any change must keep them consistent.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TuiJianListBean;
import com.dranevex.xzbx.bean.TuiJianListBeanResponse;
import com.dranevex.xzbx.net.api.RecommendListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.RecommendAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 推荐列表
 */
public class TuiJianListActivity2 extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView pullListView;
    private View refreshFailureLayout;
    private View progressLayout;
    private View recommendLayout,noMessageLayout;
    private TextView personCountText,incomeText;
    private RecommendAdapter adapter;
    /**
     * hasMore gates pull-up loads, and loading blocks a second pull-up while a request is in
     * flight; onLogicFinish clears loading.
     */
    private boolean hasMore = true, loading = false;

    private ArrayList<TuiJianListBean> dataList = new ArrayList<>();
    /**
     * Both values go to the request as paging parameters. After each full page both grow by
     * pageSize, for example pageIndex 1 to 21 and pageLimit 20 to 40.
     */
    private int pageSize = 20,pageIndex = 1,pageLimit = pageSize;
    /**
     * Filled from the intent in onCreate before onReset formats them into the header texts.
     */
    private String personNum = "", price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijianlist2);

        personNum = getIntent().getStringExtra("personNum");
        price = getIntent().getStringExtra("price");

        // onReset must run first: it binds pullListView and the layouts used below, and it reads
        // personNum and price, so those are set before it.
        onReset();
        adapter = new RecommendAdapter(TuiJianListActivity2.this);
        pullListView.setAdapter(adapter);
        if (null != httpTask) {
            // The cast relies on the cache holding the ArrayList that handleResponse stores on a
            // refresh.
            dataList =(ArrayList<TuiJianListBean>) httpTask.getObject(userCode+"tuijianlist2");
        }

        if (null != dataList && dataList.size() > 0) {
            adapter.setItems(dataList);
            recommendLayout.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.VISIBLE);
            pullListView.h();
        }else {
            pullListView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            // The first load counts as a refresh, so its result replaces the adapter items and
            // fills the cache.
            loadData(true);
        }
    }

    private void onReset(){
        personCountText = (TextView) findViewById(R.id.layout_tuijian_Tv1);
        incomeText = (TextView) findViewById(R.id.layout_tuijian_Tv2);

        // Html.fromHtml turns the font tag into styled text, so the values show in that colour.
        personCountText.setText(Html.fromHtml("合计：人数<font color=#fa3c28>"+personNum+"</font>人"));
        incomeText.setText(Html.fromHtml("收入：<font color=#fa3c28>￥"+price+"元</font>"));
        //刷新失败的界面
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        refreshFailureLayout.setOnClickListener(this);
        //无消息的界面
        noMessageLayout = findViewById(R.id.layout_nomessage);
        //返回按钮的点击事件
        findViewById(R.id.title_back).setOnClickListener(this);
        progressLayout = findViewById(R.id.layout_progress);
        ((TextView)findViewById(R.id.title_text)).setText("推荐收入");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        recommendLayout = findViewById(R.id.layout_tuijian_recommand_rl);
        pullListView = (PullToRefreshListView) findViewById(R.id.layout_tuijianlist);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down restarts paging at the first page and turns load-more back on
                // before reloading.
                pageIndex = 1;
                pageLimit = pageSize;
                hasMore = true;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // pageIndex only advances when a response arrives, so skipping pulls while loading
                // stops the same page from being requested twice.
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadData(false);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }


    /**
     * With refresh true the returned page replaces the list and the cache. With false it is
     * appended. Other state is updated only inside the callback.
     */
    private void loadData(final boolean refresh) {
        RecommendListRequest request = new RecommendListRequest(this);
        request.queryRecommendList(this, pageIndex, pageLimit);
        request.execute(new BaseApiCallback<TuiJianListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TuiJianListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears the load-more guard and ends the pull indicator and the first-load
                // spinner once the request is over.
                loading = false;
                pullListView.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(TuiJianListBeanResponse response){
                super.onLogicSuccess(response);
                // dataList is replaced by this page alone, so after a load-more it no longer holds
                // the whole list shown in the adapter.
                dataList = (ArrayList<TuiJianListBean>) response.getData();
                if (null != dataList && dataList.size() > 0) {
                    refreshFailureLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.VISIBLE);
                    pullListView.setVisibility(View.VISIBLE);
                    if (refresh) {
                        if (null != httpTask) {
                            httpTask.put(userCode + "tuijianlist2", dataList);
                        }
                        adapter.setItems(dataList);
                    } else {
                        adapter.appendItems(dataList);
                    }
                    // A page shorter than pageSize means no more data. For example, 20 items keeps
                    // hasMore true and 7 items sets it false. If the last page holds exactly 20,
                    // the next pull returns nothing and goes to the empty branch below.
                    if (dataList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (hasMore) {
                        // BOTH turns on pull-up loading for the next page.
                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        pageIndex = pageIndex + pageSize;
                        pageLimit = pageLimit + pageSize;
                    } else {
                        // Delaying the mode change lets the current refresh animation finish
                        // before pull-up is disabled.
                        pullListView.postDelayed(new Runnable() {
                            //当数据刷新完毕之后再延迟300毫秒后还原上拉刷新摸样
                            @Override
                            public void run() {
                                pullListView.onRefreshComplete();
                                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300);
                    }
                } else {
                    // On an empty page, a refresh clears the cache and shows the no-message view.
                    // After a load-more, the items already shown stay visible.
                    hasMore = false;
                    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (refresh) {
                        if (null != httpTask) {
                            httpTask.remove(userCode + "tuijianlist2");
                        }
                        recommendLayout.setVisibility(View.GONE);
                        refreshFailureLayout.setVisibility(View.GONE);
                        pullListView.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                ToastUtils.show(TuiJianListActivity2.this, errorMessage);
                // The failure screen replaces the list only for a refresh with nothing loaded.
                // Otherwise only the toast appears and the current list stays.
                if ((null == dataList || dataList.size() == 0) && refresh) {
                    refreshFailureLayout.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.GONE);
                    pullListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_refresh_failure:
                // Tapping the failure view retries as a refresh, with only the progress view
                // visible until the callback switches layouts.
                progressLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                refreshFailureLayout.setVisibility(View.GONE);
                noMessageLayout.setVisibility(View.GONE);
                pullListView.setVisibility(View.GONE);
                loadData(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page view on every resume, not just on creation.
        PageTracker.track((Context) this);
    }
}
