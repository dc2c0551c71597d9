/*
 * Lists coin income entries page by page with pull-to-refresh. The paging state (page, offset,
 * hasMore, loading) is shared by the refresh listener, which decides when to request, and the
 * request callback, which fills the adapter and advances the state. Four views take turns on
 * screen. A progress view shows until the first request finishes, then the list content appears.
 * An empty view replaces it when a refresh returns nothing. A failure view with tap-to-retry
 * appears when a refresh fails and no items are stored.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiJinBiListBean;
import com.dranevex.xzbx.bean.ZhiJinBiListBeanResponse;
import com.dranevex.xzbx.net.api.ZhiCoinIncomeListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ZhiJinBiAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ZhiJinBiListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private ZhiJinBiAdapter adapter;
    private View failureView, emptyView, progressView,contentView;
    /**
     * Becomes false once a response brings fewer than pageSize items; pull-up then sends no
     * request.
     */
    private boolean hasMore = true;
    /**
     * Stops pull-up from sending a second load while one is in flight; onLogicFinish clears it.
     */
    private boolean loading = false;
    /**
     * Holds only the most recent response's list, not everything shown; the adapter keeps the
     * accumulated entries.
     */
    private ArrayList<ZhiJinBiListBean> items= new ArrayList<>();
    private int pageSize  =20;


    private int page = 1;
    /**
     * pageSize is declared above, so this starts at 20.
     */
    private int offset = pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhijinbilist);
        onReset();


        adapter = new ZhiJinBiAdapter(this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        loadData(true);
    }



    private void onReset() {
        failureView = findViewById(R.id.layout_refresh_failure);
        emptyView = findViewById(R.id.layout_nomessage);
        progressView= findViewById(R.id.layout_progress);
        ((TextView) findViewById(R.id.title_text)).setText("智金币明细");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        contentView = findViewById(R.id.layout_zhijinbi_ly);
        listView = (PullToRefreshListView) findViewById(R.id.layout_zhijinbilist);
        bindDebouncedClick(failureView);
        bindDebouncedClick(findViewById(R.id.title_back));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restores the first-page paging values and reloads with refresh=true,
                // so the adapter's items are replaced rather than appended.
                page = 1;
                offset = pageSize;
                hasMore = true;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading) {
                    return;
                }

                if (hasMore) {
                    loading = true;
                    loadData(false);
                } else {
                    loading = false;
                }
            }
        });

    }

    private void loadData(final boolean refresh) {
        final ZhiCoinIncomeListRequest request = new ZhiCoinIncomeListRequest(this);
        // The request carries the current page and offset values.
        request.send(this,page,offset);


        request.send(new BaseApiCallback<ZhiJinBiListBeanResponse>(this) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicSuccess(ZhiJinBiListBeanResponse response) {

                handleResponse(response);
            }


            public void handleResponse(ZhiJinBiListBeanResponse response) {
                super.onLogicSuccess(response);
                items = (ArrayList<ZhiJinBiListBean>) response.getData();

                if (items!= null && items.size() > 0) {
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);

                    if (refresh) {
                        adapter.setItems(items);
                    } else {
                        adapter.appendItems( items);
                    }

                    // A full page means more may follow. With 20 items, page goes from 1 to 21,
                    // offset from 20 to 40, and both pull directions stay enabled. With 12 items
                    // hasMore becomes false, and after 300 ms the indicator completes and only
                    // pull-down remains.
                    hasMore = items.size() >= pageSize;
                    if (hasMore) {
                        page += pageSize;
                        offset += pageSize;
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300);
                    }

                } else {
                    // An empty page ends paging; on a refresh the empty view replaces the list,
                    // while on load-more the entries already shown stay.
                    hasMore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (refresh) {
                        contentView.setVisibility(View.GONE);
                        failureView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }


            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(ZhiJinBiListActivity.this, message);
                // The failure view appears only for a refresh whose last stored list is null or
                // empty; a failed load-more only shows the toast.
                if ((items == null || items.size() == 0)&&refresh){
                    failureView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Runs after both outcomes: clears loading, stops the pull indicator and hides the
                // initial progress view.
                loading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

        });
    }


    private void bindDebouncedClick(View view) {

        // 点击防抖
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()){
                    // Tapping the failure view shows the progress view, hides the others and
                    // repeats a refresh.
                    case R.id.layout_refresh_failure:
                        progressView.setVisibility(View.VISIBLE);

                        contentView.setVisibility(View.GONE);
                        failureView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        loadData(true);
                        break;
                    case R.id.title_back:
                        finish();
                        break;

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage((Context) this);
    }



}
