/*
 * Shows a pull-to-refresh list of tag groups fetched with GroupTagListApi; tapping a tag opens
 * DiscoverSearchResultActivity with that tag's title. onActivityCreated shows any cached list at
 * once and always requests a fresh one, showing the progress view only when nothing was cached.
 * The loadShareOthers callback keeps the cache, the adapter and the failure and empty views in
 * step, and both pull-down and the retry view call it again.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareOtherGroupListBean;
import com.dranevex.xzbx.bean.ShareOtherGroupListBeanResponse;
import com.dranevex.xzbx.net.api.GroupTagListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.DiscoverSearchResultActivity;
import com.dranevex.xzbx.ui.adapter.ShareGroupAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShareOtherFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private ShareGroupAdapter adapter;
    /**
     * Holds the last list shown, from cache or the latest response; the failure callback checks it
     * to decide whether the failure view is needed.
     */
    private ArrayList<ShareOtherGroupListBean> shareOtherList;

    /**
     * These views sit in the fragment layout and are toggled by visibility rather than added as
     * list footers.
     */
    private View progressView;
    private View failureView;
    private View emptyView;

    private View rootView;

    public static ShareOtherFragment newInstance(Bundle args) {
        ShareOtherFragment fragment = new ShareOtherFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_other, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

        // One cache entry under cacheKeyPrefix + "shareOtherList", holding the last non-empty
        // response.
        if (cache != null) {
            shareOtherList = (ArrayList) cache.get(cacheKeyPrefix + "shareOtherList");
        }

        adapter = new ShareGroupAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setOnTagClickListener(new ShareGroupAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(String tagTitle) {
                Intent intent = new Intent(getContext(), DiscoverSearchResultActivity.class);
                intent.putExtra("tagTitle", tagTitle);
                startActivity(intent);
            }
        });

        // Both branches refresh from the network; a cached list only avoids showing the progress
        // view.
        if (shareOtherList != null && shareOtherList.size() > 0) {
            adapter.setItems(shareOtherList);

            loadShareOthers(true);
        } else {
            progressView.setVisibility(View.VISIBLE);

            loadShareOthers(true);
        }
    }

    private void initViews() {
        progressView = rootView.findViewById(R.id.layout_progress);
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_share_other_list);
        bindRetryClick(failureView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // 执行刷新网络获取数据的方法
                loadShareOthers(true);
            }

            // Pull-up loads nothing; the list is only ever fetched whole.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            }
        });
    }

    /**
     * isRefresh is true at every call in this class, so a failure with nothing listed always
     * brings up the failure view.
     */
    private void loadShareOthers(final boolean isRefresh) {
        GroupTagListApi groupTagListApi = new GroupTagListApi(getContext());
        groupTagListApi.requestGroupTagList(this, "");
        groupTagListApi.execute(new BaseApiCallback<ShareOtherGroupListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareOtherGroupListBeanResponse res) {
                handleResponse(res);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                // 上拉、下拉结束
                listView.onRefreshComplete();

                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(ShareOtherGroupListBeanResponse response) {
                super.onLogicSuccess(response);

                // A successful response hides the failure view even when it brings no items.
                failureView.setVisibility(View.GONE);

                // An empty or null result shows the empty view but clears neither the adapter nor
                // the cache, so earlier items stay listed.
                shareOtherList = (ArrayList) response.getData();
                if (shareOtherList != null && shareOtherList.size() > 0) {
                    if (cache != null) {
                        cache.put(cacheKeyPrefix + "shareOtherList", shareOtherList);
                    }

                    adapter.setItems(shareOtherList);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);

                ToastUtils.show(MyApplication.getInstance(), errorMsg);

                // The failure view appears only when nothing is listed; with cached or earlier
                // items the toast alone reports the error.
                if ((shareOtherList == null || shareOtherList.size() == 0) && isRefresh) {
                    failureView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Retry hides both state views before reloading; throttleFirst ignores clicks within 2 seconds
     * of an accepted one.
     */
    private void bindRetryClick(final View retryBtn) {
        RxView.clicks(retryBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

                // 加载网络列表
                loadShareOthers(true);
            }
        });
    }

    /**
     * A page view is recorded each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        PageTracker.trackPage(getContext());
    }
}
