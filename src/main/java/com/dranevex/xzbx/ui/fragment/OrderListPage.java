/*
 * Shows a pull-to-refresh list of orders for one status and, when a cached list exists for this
 * user and status, shows it instead of requesting the first page. The constructor builds the view
 * at once. loadInitialData then shows the cached orders or fetches page one, and setOrderStatus
 * reruns it for a new status. requestOrders sends pageNum and rowOffset, replaces or appends
 * adapter data, and on a reload writes or removes the cache entry so it matches the first page
 * received. The context must be a DingDanActivity, since requestOrders casts it.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.InsBean;
import com.dranevex.xzbx.bean.InsBeanResponse;
import com.dranevex.xzbx.net.api.OrderListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.storage.CacheConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.activity.DingDanActivity;
import com.dranevex.xzbx.ui.adapter.OrderListAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OrderListPage {
    private View rootView;
    private PullToRefreshListView listView;
    private OrderListAdapter adapter;
    private View failureView, emptyView, progressView;
    /**
     * Blocks overlapping pull-up loads; onLogicFinish clears it.
     */
    private boolean loading = false;
    private ArrayList<InsBean> orders = new ArrayList<InsBean>();
    private int pageSize = 10;
    private int pageNum = 1;
    private int rowOffset = pageSize;
    private Context context;
    private String userId;
    private String orderStatus;
    protected DataCache cache;


    /**
     * createView runs here, so the views exist before setOrderStatus can call loadInitialData.
     */
    public OrderListPage(Context context, String orderStatus) {
        this.context = context;
        userId = UserInfoPrefs.getInstance(context).getUserCode();
        this.orderStatus = orderStatus;
        createView();
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        loadInitialData();
    }

    public View createView() {
        // Later calls return the same view, so setup and the first load run only once.
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_dingdanlist,null);
        setupList();
        loadInitialData();
        return rootView;
    }

    private void setupList() {
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_list);
        bindRetry(failureView);
        // Pull-down resets paging and reloads without setting loading; any pull-up while idle
        // requests the next page.
        listView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        pageNum = 1;
                        rowOffset = pageSize;
                        loadData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        if (!loading) {
                            loading = true;
                            loadData(false);
                        }
                    }
                });
    }

    /**
     * Reopens the cache and makes a new adapter on each call, so rows from an earlier status are
     * dropped. The cache key joins userId, orderStatus and a fixed suffix. Cached orders are shown
     * without a request and without resetting paging; otherwise progress shows and page one is
     * fetched.
     */
    public void loadInitialData() {
        try {
            cache = new DataCache(context, CacheConfig.CACHE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapter = new OrderListAdapter(context, 0);
        listView.setAdapter(adapter);
        if (cache != null)
            orders = (ArrayList<InsBean>) cache.getObject(userId + orderStatus + "dingdanlist");
        if (orders != null && orders.size() > 0) {
            adapter.setData(orders);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            failureView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            pageNum = 1;
            rowOffset = pageSize;
            loadData(true);
        }
    }

    private void loadData(boolean isReload) {
        requestOrders(isReload, orderStatus);
    }

    private void requestOrders(final boolean isReload, final String orderStatus) {
        OrderListRequest orderListRequest = new OrderListRequest(context);
        // The cast fails unless this page was built with a DingDanActivity context.
        orderListRequest.queryOrderList((DingDanActivity) context, pageNum, rowOffset, orderStatus, "", "");
        orderListRequest.execute(new BaseApiCallback<InsBeanResponse>(context) {
            @Override
            public void onLogicSuccess(InsBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            // orders keeps only the latest page. A reload caches that page and scrolls to the top.
            // Any non-empty page advances paging: with pageSize 10, pageNum moves from 1 to 11 and
            // rowOffset from 10 to 20.
            public void handleResponse(InsBeanResponse insBeanResponse) {
                super.onLogicSuccess(insBeanResponse);
                orders = (ArrayList<InsBean>) insBeanResponse.getData();
                if (orders != null && orders.size() > 0) {
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (isReload) {
                        if (cache != null)
                            cache.putObject(userId + orderStatus + "dingdanlist", orders);
                        adapter.setData(orders);
                        ((ListView) listView.getRefreshableView()).setSelection(0);
                    } else
                        adapter.addData(orders);
                    pageNum += pageSize;
                    rowOffset += pageSize;
                } else if (isReload) {
                    // An empty reload deletes the cache entry, so the next loadInitialData
                    // requests the orders again.
                    if (cache != null)
                        cache.remove(userId + orderStatus + "dingdanlist");
                    failureView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                ToastUtils.show(context, msg);
                // Shows the failure view only on a reload when the latest page held no orders.
                if ((orders == null || orders.size() == 0) && isReload) {
                    failureView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindRetry(View retry) {
        // Reloads at the current pageNum and rowOffset with the list hidden; throttleFirst allows
        // one reload per two-second window.
        RxView.clicks(retry)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        progressView.setVisibility(View.VISIBLE);
                        failureView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        loadData(true);
                    }
                });
    }

}
