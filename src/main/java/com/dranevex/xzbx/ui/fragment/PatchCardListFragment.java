/*
 * Shows the user's patch cards in a PullToRefreshListView, paged through
 * SignReplenishTicketListRequest. The first load starts in onActivityCreated. Pulling down reloads
 * the first window, and pulling up fetches the next window while hasMore is true. Each response's
 * isEnd value decides whether more pages exist, whether pull-up stays enabled and whether the end
 * footer is added. Error, empty and progress views are switched per response, and a throttled
 * click on the error view restarts from the first page.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.BuQianBeanResponse;
import com.dranevex.xzbx.net.api.SignReplenishTicketListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.BuQianAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 补签卡列表界面
 */
public class PatchCardListFragment extends BaseFragment {
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Inflated from list_foot. It is added to the list when no more pages remain and removed at
     * the start of every request.
     */
    private View footerView;
    private View errorView;
    /**
     * 空白页
     */
    private View emptyView;
    /**
     * 空白页文字
     */
    private TextView emptyText;
    /**
     * 空白页图片
     */
    private ImageView emptyImage;
    /**
     * 进度条
     */
    private View progressView;
    private BuQianAdapter adapter;

    /**
     * 是否正在加载
     */
    private boolean loading = false;
    /**
     * 是否还有下一页
     */
    private boolean hasMore;

    /**
     * Uses the same window scheme as the other list: 1 and 10, then 11 and 20, each step adding
     * pageSize to both values.
     */
    private int pageSize = 10;
    private int nextPage = 1;
    private int nextPageSize = pageSize;

    public static PatchCardListFragment newInstance(Bundle args) {
        PatchCardListFragment fragment = new PatchCardListFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_hongbaolist layout; initViews hides its title row.
        rootView = inflater.inflate(R.layout.fragment_hongbaolist, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        // Shows the progress view, resets the window and requests the first page; onLogicFinish
        // hides the progress view again.
        nextPage = 1;
        nextPageSize = pageSize;

        adapter = new BuQianAdapter(context);
        listView.setAdapter(adapter);

        progressView.setVisibility(View.VISIBLE);
        loadPatchCards(true, nextPage, nextPageSize);
    }

    private void initViews() {
        footerView = LayoutInflater.from(context).inflate(R.layout.list_foot, null);
        rootView.findViewById(R.id.fragment_hongbao_title_ll).setVisibility(View.GONE);
        errorView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);
        emptyText = (TextView) rootView.findViewById(R.id.tv_no);
        emptyText.setText("您还没有任何补签卡~~");
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_no);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_hongbao_list);
        // Both views get a throttled click stream, but the consumer reloads only when the clicked
        // view has the layout_refresh_failure id.
        bindRetryClick(rootView.findViewById(R.id.fragment_hongbao_Tv2));
        bindRetryClick(errorView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载最新数据
                loading = true;
                hasMore = true;
                loadPatchCards(true, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is skipped while a load runs; without more pages it just leaves loading
                // false.
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadPatchCards(false, nextPage, nextPageSize);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    private void loadPatchCards(final boolean isRefresh, final int nextPage, final int nextPageSize) {
        SignReplenishTicketListRequest request = new SignReplenishTicketListRequest(context);
        request.send(this, nextPage, nextPageSize);
        request.execute(new BaseApiCallback<BuQianBeanResponse>(context) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Restores both pull directions and takes off the end footer, so the footer added
                // after a last page is never stacked twice.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
            }

            @Override
            public void onLogicSuccess(BuQianBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loading = false;
                // Ends the pull indicator and hides the first-load progress view whatever the
                // outcome.
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                // The error view replaces the list only when a refresh fails with nothing shown; a
                // failed pull-up keeps the current items.
                ToastUtils.showToast(MyApplication.getInstance(), errorMessage);
                if (isRefresh && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            public void handleResponse(BuQianBeanResponse response) {
                super.onLogicSuccess(response);
                // Null data becomes an empty list, so a refresh with no data clears the adapter.
                ArrayList list = response.getData() != null ? ((BaseListBean) response.getData()).getList() : new ArrayList();
                if (isRefresh) {
                    adapter.setItems(list);
                } else {
                    adapter.appendItems(list);
                }

                // Only the string "0" in isEnd means more pages; null data or any other value ends
                // paging. On more pages, a call with 11 and 20 sets the fields to 21 and 30.
                if (response.getData() != null && "0".equals(response.getData().getIsEnd())) {
                    hasMore = true;
                    PatchCardListFragment.this.nextPage = nextPage + pageSize;
                    PatchCardListFragment.this.nextPageSize = nextPageSize + pageSize;
                } else {
                    hasMore = false;
                }

                if (hasMore) {
                    // The mode is changed 300 ms later, after the listView.onRefreshComplete() call in
                    // onLogicFinish has already run.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }, 300);
                } else {
                    // Switching to PULL_FROM_START turns off pull-up on the last page, and the
                    // footer is added at once rather than after the delay.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);
                    ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                }
                // After a refresh with zero items the empty view shows; otherwise both overlays
                // are hidden.
                if (isRefresh && adapter.getCount() == 0) {
                    errorView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }


            }
        });
    }

    private void bindRetryClick(final View view) {
        // throttleFirst passes only the first click in each two-second window, so fast taps start
        // at most one reload.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (view.getId() == R.id.layout_refresh_failure) {
                            // A retry resets the window and overlays, shows the progress view and
                            // requests the first page again.
                            nextPage = 1;
                            nextPageSize = pageSize;
                            progressView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            loadPatchCards(true, nextPage, nextPageSize);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(getContext());
    }

}
