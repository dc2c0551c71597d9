/*
 * Shows a paged, pull-to-refresh list of red packets fetched by index range. Requests ask for
 * startIndex to endIndex in steps of pageSize. The first load, a pull-down and the retry view
 * reset the window to 1..10 and replace the adapter's items. A pull-up appends the next window,
 * and isLoadingMore lets only one pull-up request run at a time. Each successful non-empty
 * response moves the window forward by one page. The progress, failure, empty and list views are
 * switched so that one state shows at a time. Clicks on the retry view and the rules link are
 * throttled through RxBinding.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.HongBaoBean;
import com.dranevex.xzbx.bean.HongBaoBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.RedpacketInfoListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.HongBaoAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HongBaoListFragment extends BaseFragment {
    private TextView headerTextView;
    private View refreshFailureView;
    private View noMessageView;
    private View progressView;
    private PullToRefreshListView listView;
    private View rootView;
    private HongBaoAdapter adapter;
    /**
     * Never read or written in the code shown.
     */
    private boolean hasMore;
    /**
     * Set when a pull-up request starts and cleared in onLogicFinish, so repeated pull-ups during
     * a load are ignored.
     */
    private boolean isLoadingMore = false;
    /**
     * Holds only the most recently received page, because each response replaces it, while the
     * adapter accumulates items across load-more pages.
     */
    private ArrayList<HongBaoBean> hongBaoList = new ArrayList<HongBaoBean>();
    private int pageSize = 10;
    /**
     * startIndex and endIndex form the requested window, starting at 1..10 and growing by pageSize
     * after each non-empty response.
     */
    private int startIndex = 1;
    private int endIndex = pageSize;

    public static HongBaoListFragment newInstance(Bundle args) {
        HongBaoListFragment fragment = new HongBaoListFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hongbaolist, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Resets to the first page each time the view is created, before any request.
        startIndex = 1;
        endIndex = pageSize;
        adapter = new HongBaoAdapter(context,"",0);
        listView.setAdapter(adapter);
        // If the field still holds items from an earlier view of this fragment instance, they are
        // shown without a request; otherwise the progress view covers the first load.
        if (hongBaoList != null && hongBaoList.size() > 0) {
            adapter.setItems(hongBaoList);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        } else {
            listView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            requestHongBaoList(true);
        }
    }

    private void initViews() {
        headerTextView = (TextView) rootView.findViewById(R.id.fragment_hongbao_Tv1);
        // The header text tells the user that red packets directly offset the premium.
        headerTextView.setText("使用红包，直接抵扣保费！");
        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageView = rootView.findViewById(R.id.layout_nomessage);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_hongbao_list);
        bindClickListeners(rootView.findViewById(R.id.fragment_hongbao_Tv2));
        bindClickListeners(refreshFailureView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from the first window and replaces the adapter's
                // items.
                startIndex = 1;
                endIndex = pageSize;
                requestHongBaoList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    requestHongBaoList(false);
                }
            }
        });
    }

    private void requestHongBaoList(final boolean isRefresh) {
        RedpacketInfoListRequest request = new RedpacketInfoListRequest(context);
        request.request(this, startIndex, endIndex);
        request.execute(new BaseApiCallback<HongBaoBeanResponse>(context) {

            @Override
            public void onLogicSuccess(HongBaoBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                // This runs when a request finishes. It releases the load-more guard, stops the
                // pull-to-refresh animation and hides the first-load progress view.
                super.onLogicFinish();
                isLoadingMore = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                // The server's error message is shown as a toast using the application context.
                ToastUtils.show(MyApplication.getInstance(), errorMsg);
                // The full-screen failure view appears only when a refresh failed and no items are
                // held. A failed load-more keeps the current list.
                if ((hongBaoList == null || hongBaoList.size() == 0) && isRefresh) {
                    refreshFailureView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                }
            }

            public void handleResponse(HongBaoBeanResponse response) {
                super.onLogicSuccess(response);
                // The response replaces the field, and the adapter then either resets to this page
                // or appends it.
                hongBaoList = (ArrayList<HongBaoBean>) response.getData();
                if (hongBaoList != null && hongBaoList.size() > 0) {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        adapter.setItems(hongBaoList);
                    } else {
                        adapter.appendItems(hongBaoList);
                    }
                    // The window advances only after a non-empty page, for example from 1..10 to
                    // 11..20. An empty load-more leaves it unchanged, so the next pull-up asks for
                    // the same range.
                    startIndex += pageSize;
                    endIndex += pageSize;
                } else {
                    // An empty refresh shows the no-message view. An empty load-more changes no
                    // view.
                    if (isRefresh) {
                        refreshFailureView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void bindClickListeners(View v) {
        // Ignores repeated clicks within two seconds
        RxView.clicks(v).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                switch (v.getId()) {
                    case R.id.layout_refresh_failure:
                        // The retry shows the progress view, hides every other state view and
                        // reloads from the current window.
                        progressView.setVisibility(View.VISIBLE);
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        requestHongBaoList(true);
                        break;
                    case R.id.fragment_hongbao_Tv2:
                        Intent goToShowIntent = new Intent(context, StaticWebActivity.class);
                        // Opens the red-packet rules page in a web screen titled "红包使用规则" ("red
                        // packet usage rules").
                        goToShowIntent.putExtra("url", ApiConfig.HONGBAO_RULE_URL);
                        goToShowIntent.putExtra("title", "红包使用规则");
                        startActivity(goToShowIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }
}
