/*
 * Shows one owner's appointment orders, filtered by a status string, in a pull-to-refresh list
 * that loads ten rows at a time. Building the page inflates the layout and starts loadOrders right
 * away. loadOrders shows the list cached for this user, filter and owner, or requests the first
 * page when nothing is cached. Pulling down asks for the first page again and rewrites the cache,
 * while pulling up appends the next page. Each request's callback switches between the list,
 * empty, failure and progress views, and a tap on the failure view starts a new first-page
 * request.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.AppointmentOrderListBean;
import com.dranevex.xzbx.bean.AppointmentOrderListBeanResponse;
import com.dranevex.xzbx.net.api.AppointmentListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.storage.AppConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.activity.YuYueListActivity;
import com.dranevex.xzbx.ui.adapter.AppointmentAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class YuYuePage {

    /**
     * Rebuilt on each loadOrders call. It stays null when opening the cache throws, and every
     * cache read, write and remove below is then skipped.
     */
    protected DataCache dataCache;

    private View rootView;

    private PullToRefreshListView listView;

    private AppointmentAdapter adapter;

    private View failureView;

    private View emptyView;

    private View progressView;

    /**
     * Set before a pull-up request and cleared in onLogicFinish, so a second pull-up while a page
     * is loading is ignored. Pull-down does not check it.
     */
    private boolean loadingMore = false;

    /**
     * Holds either the cached list or the last page the server returned, not every row on screen;
     * after a pull-up it holds only that page. It can become null from the cache or from the
     * response.
     */
    private ArrayList<AppointmentOrderListBean> orders = new ArrayList<>();

    private int pageSize = 10;

    /**
     * With endIndex this is the row window sent with each request: 1 and 10 for the first page,
     * then both move by pageSize after each non-empty page, so the second request sends 11 and 20.
     */
    private int startIndex = 1;

    private int endIndex = pageSize;

    private String statusFilter = "";

    private Context context;

    private String userId;

    private int ownerId;

    /**
     * The user code is read once here, so the cache key uses whoever was signed in when the page
     * was built. The getView call at the end inflates the views and starts the first load
     * immediately.
     */
    public YuYuePage(Context context, int ownerId, String statusFilter) {
        this.context = context;
        userId = UserInfoPrefs.getInstance(context).getUserCode();
        this.ownerId = ownerId;
        this.statusFilter = statusFilter;
        getView();
    }

    /**
     * Goes through loadOrders, so a non-empty cached list is shown again without asking the
     * server; only an empty cache leads to a request.
     */
    public void refresh() {
        loadOrders();
    }

    /**
     * Inflates only on the first call. Later calls return the same view and do not load again.
     */
    public View getView() {
        if (rootView != null) {
            return rootView;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_yuyuelist, null);
        initViews();
        loadOrders();
        return rootView;
    }

    private void initViews() {
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_list);
        bindRetryClick(failureView);

        // Pull-down resets the window to the first page and replaces the list; pull-up requests
        // the window after the last loaded page and appends it.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startIndex = 1;
                endIndex = pageSize;
                requestOrders(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loadingMore) {
                    loadingMore = true;
                    requestOrders(false);
                }
            }
        });
    }

    /**
     * Opens the cache and sets a fresh, empty adapter on every call, then shows the list stored
     * under userId + statusFilter + ownerId + "yuyuelist". For user "u1", filter "2" and owner 5,
     * the key is "u125yuyuelist". With nothing cached it hides the other views, shows the progress
     * view and requests page one.
     */
    public void loadOrders() {
        try {
            dataCache = new DataCache(context, AppConfig.CacheKeys);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        adapter = new AppointmentAdapter(context, 0);
        listView.setAdapter(adapter);

        if (dataCache != null) {
            orders = (ArrayList<AppointmentOrderListBean>) dataCache.get(userId + statusFilter + ownerId + "yuyuelist");
        }
        if (orders != null && orders.size() > 0) {
            adapter.setData(orders);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            failureView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // Reset so that this request asks for rows 1 to 10 even after earlier paging.
            startIndex = 1;
            endIndex = pageSize;
            requestOrders(true);
        }
    }

    /**
     * Sends the current window and status filter. refresh tells the callback whether to replace
     * and cache the list or to append to it. The context must be a YuYueListActivity, because it
     * is cast to one for send.
     */
    private void requestOrders(final boolean refresh) {
        AppointmentListRequest request = new AppointmentListRequest(context, ownerId);
        request.send((YuYueListActivity) context, startIndex, endIndex, statusFilter);
        request.execute(new BaseApiCallback<AppointmentOrderListBeanResponse>(context) {

            @Override
            public void onLogicSuccess(AppointmentOrderListBeanResponse response) {
                this.handleResponse((AppointmentOrderListBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                // Ends the request's UI: it clears the pull-up guard so another page can load,
                // stops the pull animation and hides the spinner.
                super.onLogicFinish();
                loadingMore = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            // Only first-page data is written to the cache, so the cached list is page one;
            // appended pages are shown but not stored.
            public void handleResponse(AppointmentOrderListBeanResponse response) {
                super.onLogicSuccess(response);
                orders = (ArrayList<AppointmentOrderListBean>) response.getData();
                if (orders != null && orders.size() > 0) {
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (refresh) {
                        if (dataCache != null) {
                            dataCache.put(userId + statusFilter + ownerId + "yuyuelist", orders);
                        }
                        adapter.setData(orders);
                        listView.getRefreshableView().setSelection(0);
                    } else {
                        adapter.addData(orders);
                    }
                    // The window moves only after a non-empty page, for example from 1–10 to
                    // 11–20. An empty pull-up leaves it where it is, so the next pull-up asks for
                    // the same rows.
                    startIndex = startIndex + pageSize;
                    endIndex = endIndex + pageSize;
                } else if (refresh){
                    if (dataCache != null) {
                        dataCache.remove(userId + statusFilter + ownerId + "yuyuelist");
                    }
                    failureView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(context, message);
                // Every failure shows a toast. The failure view replaces the list only for a
                // first-page request when orders holds no rows, so a failed pull-up keeps the rows
                // already shown.
                if (orders == null || orders.size() == 0) {
                    if (refresh) {
                        failureView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void bindRetryClick(View view) {
        // throttleFirst lets one tap through and drops further taps for the next 2 seconds, so
        // rapid repeat taps start only one request. The handler hides everything but the spinner
        // before requesting.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object events) throws Exception {
                progressView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                requestOrders(true);
            }
        });
    }
}
