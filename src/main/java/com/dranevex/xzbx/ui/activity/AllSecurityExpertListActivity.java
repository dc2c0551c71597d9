/*
 * Shows experts from VirtualUserListRequest in a pull-to-refresh list that loads in pages.
 * onCreate runs onReset to find views and attach listeners, shows the progress view and loads the
 * first page. Pull-down, pull-up and a tap on the failure view all call loadExperts. Its callback
 * replaces or extends the adapter rows and shows the empty or failure view. The pull handlers read
 * hasMore, pageNum, requestSize and isLoading to decide whether to request and what to ask for,
 * and the callback updates them from the response's isEnd value.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.VuInfoListBeanResponse;
import com.dranevex.xzbx.net.api.VirtualUserListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.SecurityExpertListAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 全部核保专家列表的activity
 */
public class AllSecurityExpertListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private SecurityExpertListAdapter adapter;
    /**
     * Inflated once in onReset. It is added below the list after a load reports no more data, and
     * removed when each request starts, so each load begins without it.
     */
    private View footerView;
    private View refreshFailureView;// 刷新失败
    private View noMessageView;// 无数据
    private View progressView;
    /**
     * Cleared when a response's isEnd is anything but "0". While it is false, pull-up requests
     * nothing; pull-down sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Step added to both pageNum and requestSize after each load that reports more data.
     */
    private int pageSize = 10;
    /**
     * Page sent on the next pull-up. After a load of page p that reports more data it becomes p +
     * pageSize, e.g. 1 → 11 → 21.
     */
    private int pageNum = 1;
    /**
     * Size sent on the next pull-up. pageSize is declared above, so this starts at 10 and grows by
     * pageSize after each load with more data, e.g. 10 → 20 → 30.
     */
    private int requestSize = pageSize;
    /**
     * Set by the pull handlers before they request and cleared in onLogicFinish, so a pull made
     * while a request is running starts nothing.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_security_experts);
        // onReset looks up listView, progressView and the state views, so it has to run after
        // setContentView and before those views are used below.
        onReset();
        pageNum = 1;
        requestSize = pageSize;
        adapter = new SecurityExpertListAdapter(this);
        listView.setAdapter(adapter);
        //显示进度条
        progressView.setVisibility(View.VISIBLE);
        // The first load counts as a refresh: items replace the adapter contents, and no loading
        // dialog is added over the visible progress view.
        loadExperts(true, 1, pageSize);
    }


    // 设置初始参数
    private void onReset() {
        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        ((TextView) findViewById(R.id.title_text)).setText("核保专家");
        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        noMessageView = findViewById(R.id.layout_nomessage);
        progressView = findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) findViewById(R.id.activity_all_we_chat_customers_list);

        bindClickEvent(findViewById(R.id.title_back));//返回键
        bindClickEvent(refreshFailureView);//重新刷新

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    isLoading = true;
                    // Pull-down always asks for page 1 with pageSize items and marks more data as
                    // available again.
                    hasMore = true;
                    loadExperts(true, 1, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    if (hasMore) {

                        isLoading = true;
                        loadExperts(false, pageNum, requestSize);
                    } else {
                        // With no more data nothing is requested; once the delayed switch to
                        // PULL_FROM_START has run, pull-up is no longer offered.
                        isLoading = false;
                    }
                }
            }
        });
    }

    private void bindClickEvent(final View view) {
        // throttleFirst lets the first click in each two-second window through and drops the rest,
        // so a quick double tap on back or retry acts once.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object consumer) throws Exception {
              switch (view.getId()){
                  case R.id.title_back:
                      finish();
                   break;
                  case R.id.layout_refresh_failure:
                      //刷新
                      pageNum = 1;
                      // A retry starts again from page 1 and shows the progress view, because the
                      // failure view is only visible when a refresh left the list empty.
                      requestSize = pageSize;
                      progressView.setVisibility(View.VISIBLE);
                      loadExperts(true, pageNum, requestSize);
                     break;
              }
            }
        });
    }

    /**
     * page and size go to request.list. refresh decides whether results replace or extend the
     * adapter rows and whether the loading dialog is shown.
     */
    private void loadExperts(final boolean refresh, final int page, final int size) {
        VirtualUserListRequest request = new VirtualUserListRequest(this);
        request.list(this, page, size);

        request.execute(new BaseApiCallback<VuInfoListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(VuInfoListBeanResponse response) {
                // Success is forwarded to onExpertListLoaded, which calls super.onLogicSuccess
                // first.
                onExpertListLoaded(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                //如果不是下拉刷新 就会显示弹窗
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                //开始请求网络，将footer隐藏
                ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                // Only pull-up loads show the loading dialog; refreshes already show the pull
                // indicator or the progress view.
                if (!refresh)
                    customDialog.showLoading();

            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clearing isLoading lets the next pull start a request; the progress view shown
                // by onCreate or a retry is hidden here as well.
                isLoading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
                if (!refresh)
                    customDialog.dismiss();
            }

            public void onExpertListLoaded(VuInfoListBeanResponse response) {
                super.onLogicSuccess(response);
                // With null data the adapter, the paging fields and the state views are left as
                // they were.
                if (response.getData() != null) {
                    ArrayList list = ((BaseListBean) response.getData()).getList();
                    if (refresh) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }

                    //设置默认和下次加载的请求页码数
                    if (response.getData() != null && "0".equals(response.getData().getIsEnd())) {
                        hasMore = true;
                        // With isEnd "0", page 1 and size 10 make the next pull-up ask for page 11
                        // with size 20; page 11 and size 20 lead to page 21 with size 30. Any
                        // other isEnd value, including null, ends paging.
                        pageNum = page + pageSize;
                        requestSize = size + pageSize;
                    } else {
                        hasMore = false;//没有更多了
                    }

                    if(hasMore){
                        // Both branches complete the refresh and set the mode 300 ms later through
                        // postDelayed; with more data both pull directions stay enabled.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }, 300);
                    }else{
                        // With no more data only pull-down remains, and the footer is added at
                        // once, before the delayed mode switch.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300);
                        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                    }

                    // A refresh that leaves no rows shows the no-message view. An append that adds
                    // nothing keeps the existing rows and hides both state views.
                    if (refresh && adapter.getCount() == 0) {
                        //下拉刷新无数据
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);

                    } else {
                        //显示有数据的 隐藏no data
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String key, String errMsg) {
                super.onLogicFailure(key, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
                // The failure view replaces the list only on a refresh with no rows; when rows are
                // already shown they stay and only the toast appears.
                if (refresh && adapter.getCount() == 0) {
                    refreshFailureView.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume((Context) this);
    }


}
