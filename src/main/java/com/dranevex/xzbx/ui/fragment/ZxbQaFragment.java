/*
 * Shows a paged, pull-to-refresh list of questions and answers for the qaType argument.
 * onActivityCreated loads the first page from the network with the progress view showing;
 * pull-down and the retry view reload from the first position, pull-up requests the next page from
 * nextPage and nextOffset. QaListCallback fills the adapter, advances paging while the server's
 * isEnd is "0", and switches between the list, an in-layout failure view and an in-layout
 * no-message view; loading guards pull-up against overlapping requests.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.ZxbQaListBeanResponse;
import com.dranevex.xzbx.net.api.QaListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.QuestionListAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ZxbQaFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;

    private QuestionListAdapter qaAdapter;

    /**
     * Set from the isEnd field of each successful response; when false, pull-up only closes the
     * spinner and pull-up mode is turned off.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    /**
     * Offset sent with the next pull-up request, starting at 1 and growing by pageSize for each
     * page that is not the last.
     */
    private int nextPage = 1;
    /**
     * Size argument of the next pull-up request: 10, then 20, then 30 as pages arrive.
     */
    private int nextOffset = pageSize;
    /**
     * Pull-up checks it; pull-down sets it without checking, so a pull-down can start while
     * another request is still running.
     */
    private boolean loading = false; //防止同时加载

    /**
     * String from the "qaType" argument, sent with every request; null when there are no
     * arguments.
     */
    private String qaType;
    /**
     * Failure and no-message views are part of the layout and toggled by visibility, unlike
     * footView, which is added to and removed from the list.
     */
    private View refreshFailureView;
    private View noMessageView;
    private View footView;
    private View progressView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the attaching activity in the inherited activity field, which initViews and
        // loadQaList use to inflate views and build requests.
        this.activity = activity;
    }

    public static ZxbQaFragment newInstance(Bundle bundle) {
        ZxbQaFragment fragment = new ZxbQaFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_zxb_question_and_answer, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getArguments() != null) {
            qaType = this.getArguments().getString("qaType");
        }

        // initViews must come first because it finds listView and progressView used right below.
        initViews();
        qaAdapter = new QuestionListAdapter(activity, 0);
        listView.setAdapter(qaAdapter);

        nextPage = 1;
        nextOffset = pageSize;

        progressView.setVisibility(View.VISIBLE);
        // The first load always goes to the network; nothing is read from a cache.
        loadQaList(true, 1, pageSize);
    }


    private void initViews() {
        footView = LayoutInflater.from(activity).inflate(R.layout.list_foot, null);

        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageView = rootView.findViewById(R.id.layout_nomessage);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_question_and_answer_list);
        bindRetryClick(refreshFailureView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets paging and reloads from offset 1 even while a load is running.
                loading = true;
                hasMore = true;
                nextPage = 1;
                nextOffset = pageSize;
                loadQaList(true, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadQaList(false, nextPage, nextOffset);
                    } else {
                        loading = false;
                        // With no more pages the spinner is closed here, since no request is
                        // started to finish it.
                        listView.onRefreshComplete();
                    }
                }
            }
        });
    }
    /**
     * @param isRefresh 刷新还是加载
     * @param offset    内容开始的位置
     * @param pageSize  内容结束的位置
     */
    private void loadQaList(final boolean isRefresh, final int offset, final int pageSize) {
        // The request carries qaType, the offset and the size; the callback keeps the offset and
        // size to compute the next pull-up position.
        QaListRequest request = new QaListRequest(activity);
        request.send(this, qaType, offset, pageSize);
        request.execute(new QaListCallback(activity, isRefresh, offset, pageSize));
    }

    /**
     * Handles one page; isRefresh chooses replace or append and whether the failure and no-message
     * views may appear.
     */
    private class QaListCallback extends BaseApiCallback<ZxbQaListBeanResponse> {
        private boolean isRefresh;
        private int offset;
        private int limit;

        public QaListCallback(Context context, boolean isRefresh, int offset, int limit) {
            super(context);
            this.isRefresh = isRefresh;
            this.offset = offset;
            this.limit = limit;
        }

        @Override
        public void onLogicSuccess(ZxbQaListBeanResponse baseResponse) {
            this.handleResponse(baseResponse);
        }

        @Override
        public void onLogicStart() {
            super.onLogicStart();
            // Pull-up mode is re-enabled and footView detached at the start of each request; the
            // response handler sets the final mode and re-adds footView when paging ends.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            ((ListView) listView.getRefreshableView()).removeFooterView(footView);
            if (!isRefresh) {
                // A load-more shows the inherited loadingHelper instead of the full-screen
                // progress view, and onLogicFinish hides it for the same kind of request.
                loadingHelper.show();
            }
        }

        @Override
        public void onLogicFailure(String rtnCode, String msg) {
            super.onLogicFailure(rtnCode, msg);
            ToastUtils.show(MyApplication.getInstance(), msg);
            // The failure view shows only when a refresh failed with nothing to display; a failed
            // load-more keeps the current items.
            if (isRefresh && qaAdapter.getCount() == 0) {
                refreshFailureView.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLogicFinish() {
            super.onLogicFinish();
            loading = false;
            listView.onRefreshComplete();
            progressView.setVisibility(View.GONE);
            if (!isRefresh) {
                loadingHelper.hide();
            }
        }

        public void handleResponse(ZxbQaListBeanResponse response) {
            // Base success handling runs here because onLogicSuccess is overridden to call this
            // method; a response with null data changes nothing else.
            super.onLogicSuccess(response);
            if (response.getData() != null){
                ArrayList tempList = ((BaseListBean) response.getData()).getList();
                if (isRefresh) {
                    qaAdapter.setItems(tempList);
                } else {
                    qaAdapter.appendItems(tempList);
                }
                // Example: a first page sent with offset 1, size 10 and isEnd "0" gives nextPage
                // 11 and nextOffset 20; any other isEnd, null included, ends paging. pageSize here
                // is the fragment field 10.
                if (response.getData() != null && "0".equals(response.getData().getIsEnd())) {
                    hasMore = true;
                    nextPage = offset + pageSize;
                    nextOffset = limit + pageSize;
                } else {
                    hasMore = false;
                }
                // After 300 ms the spinner closes and the mode is set: BOTH while more pages
                // exist, PULL_FROM_START when paging ended, with footView added at once to mark
                // the end.
                if (hasMore) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }, 300);
                } else {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);
                    ((ListView) listView.getRefreshableView()).addFooterView(footView);
                }
                // An empty list after a refresh shows the no-message view; any other result hides
                // both state views.
                if (isRefresh && qaAdapter.getCount() == 0) {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                }
            }
        }
    }
    private void bindRetryClick(View footTV) {
        // Taps pass at most once per 2 seconds; a retry hides both state views, shows the progress
        // view and reloads from offset 1.
        RxView.clicks(footTV).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object view) throws Exception {
                        progressView.setVisibility(View.VISIBLE);
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                        loadQaList(true, 1, pageSize);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to PageTracker on each resume.
        PageTracker.trackPage(getContext());
    }
}
