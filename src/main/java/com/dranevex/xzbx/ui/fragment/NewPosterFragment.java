/*
 * Shows a paged list of posters for the category passed in the fragment arguments. A row of tag
 * titles can narrow the list. onActivityCreated reads the category and binds the views and
 * adapters. It then fills the list from the cache if a non-empty first page is stored there;
 * otherwise it starts a first load. Pull-to-refresh, the load-more listener and the failure-view
 * retry all call loadPosters. Its callback moves page, pageSize and hasMore forward and switches
 * the failure, empty and end views. The loading flag is cleared only in onLogicFinish, and it
 * stops the refresh and load-more listeners from starting a second request while one is pending.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeListBean;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;
import com.dranevex.xzbx.net.api.ArticleSearchApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.PosterAdapter;
import com.dranevex.xzbx.ui.adapter.ShareTypeTitleAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class NewPosterFragment extends BaseFragment implements CustomClickListener {

    private View rootView;

    /**
     * Refresh container whose refresh listener and second listener are registered in initViews,
     * and whose finishing calls are made from the request callback.
     */
    private j refreshLayout;
    private RecyclerView posterList;
    private RecyclerView titleList;
    private View emptyView;
    private View failureView;
    private View titleLayout;
    private View endView;

    private PosterAdapter posterAdapter;
    private ShareTypeTitleAdapter tagAdapter;

    private ShareTypeListBean shareType;
    private ArrayList<ShareTypeTagListBean> tagList;

    /**
     * Number of items asked for each time. A response shorter than this ends paging, and each full
     * response shifts both page and pageSize by this amount.
     */
    private int defaultPageSize = 9;
    // 请求区间的起止位置，每次加载成功后各自后移一页
    private int page = 1;
    private int pageSize = defaultPageSize;
    /**
     * True while a request is pending. It is set before each listener-started load and cleared in
     * onLogicFinish, so a second pull or load-more is ignored until the first one ends.
     */
    private boolean loading = false;
    /**
     * Cleared when a response returns fewer than defaultPageSize items or none. The load-more
     * listener does nothing while it is false.
     */
    private boolean hasMore = true;

    /**
     * Category code sent with every search and appended to the cache key. It stays empty when no
     * arguments or no category were supplied.
     */
    private String catCode = "";
    /**
     * Tag code sent with each search. It stays empty unless the category has tags.
     */
    private String tagCode = "";

    /**
     * Copies args into a new Bundle, so later changes to the caller's bundle do not reach this
     * fragment's arguments. The bundle is expected to hold the category under "ShareTypeListBean".
     */
    public static NewPosterFragment newInstance(Bundle args) {
        NewPosterFragment fragment = new NewPosterFragment();
        Bundle bundle = new Bundle(args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_poster, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            shareType = (ShareTypeListBean) getArguments().getSerializable("ShareTypeListBean");
            if (shareType != null) {
                catCode = shareType.getCatCode();
                tagList = shareType.getTagList();
            }
        }
        // initViews must run first, because initAdapters attaches adapters to the RecyclerViews it
        // looks up. The tag setup below also needs the tagAdapter that initAdapters creates.
        initViews();
        initAdapters();

        // With tags present, the title row is shown and tagCode starts as the first tag's code.
        // This matches the index 0 passed to setTitles, so the first request is already filtered
        // by that tag.
        if (null != tagList && tagList.size() > 0) {
            titleLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTitles(tagList, 0);
            tagCode = tagList.get(0).getTagCode();
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // 加载数据
        ArrayList<ShareListBean> cacheList = null;
        if (null != cache) {
            // The cache key holds only the category code, so one stored first page is read
            // regardless of which tag is selected.
            cacheList = (ArrayList<ShareListBean>) cache.getObject(cachePrefix + "posterList" + catCode);
        }
        // Resets paging to the first window before choosing between cached and fresh data.
        page = 1;
        pageSize = defaultPageSize;
        // A non-empty cached page stands in for the first load. With 9 or more items, the window
        // moves to page 10 and pageSize 18, as a full first response would. Fewer than 9 items
        // means there are no more pages.
        if (null != cacheList && cacheList.size() > 0) {
            posterAdapter.setItems(cacheList);
            if (cacheList.size() < defaultPageSize) {
                hasMore = false;
            } else {
                page = 1 + defaultPageSize;
                pageSize = defaultPageSize + defaultPageSize;
            }
            refreshLayout.k();
        } else {
            // With no usable cache, the request is marked pending and the loading dialog is shown;
            // onLogicFinish dismisses it.
            loading = true;
            loadingDialog.showLoading();
            loadPosters(true, page, pageSize);
        }
    }

    private void initViews() {
        endView = rootView.findViewById(R.id.fragment_new_poster_end_tv);
        titleLayout = rootView.findViewById(R.id.fragment_new_poster_title_ll);
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);

        refreshLayout = (j) rootView.findViewById(R.id.fragment_new_poster_refresh_layout);
        posterList = (RecyclerView) rootView.findViewById(R.id.fragment_new_poster_poster_list);
        titleList = (RecyclerView) rootView.findViewById(R.id.fragment_new_poster_title_list);

        // Passes this fragment as the CustomClickListener for the failure view. customClick below
        // restarts from the first window.
        PageTracker.setCustomClickListener(failureView, this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for the first window (1, 9) and restores hasMore. The page
                // and pageSize fields are not reset here; a full response rewrites them, and a
                // short one clears hasMore so load-more never reads them.
                if (!loading) {
                    loading = true;
                    hasMore = true;
                    loadPosters(true, 1, defaultPageSize);
                }
            }
        });

        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {//加载更多
            @Override
            public void a(j refreshlayout) {
                // Load-more reuses the window stored by the last full response. For example, after
                // the first nine posters it requests page 10 with pageSize 18.
                if (!loading && hasMore) {
                    loading = true;
                    loadPosters(false, page, pageSize);
                }
            }
        });
    }

    private void initAdapters() {
        PageTracker.setGridLayoutManager(context, 4, 1, titleList);
        PageTracker.setGridLayoutManager(context, 3, 1, posterList);
        posterAdapter = new PosterAdapter(context);
        tagAdapter = new ShareTypeTitleAdapter(context);
        tagAdapter.setListener(new ShareTypeTitleAdapter.OnTitleSelectedListener() {
            @Override
            public void onItemSelected(ShareTypeTagListBean tag) {
                // Tags are only given to the adapter when shareType was read, so shareType is set
                // here. The event label joins the category name and the tag title with an
                // underscore.
                EventTracker.onEvent(context, getClass().getSimpleName(), "click", shareType
                        .getCatName() + "_" + tag.getTagTitle(), "study");
                // Every later request sends this new tagCode.
                tagCode = tag.getTagCode();
                refreshLayout.k();
            }
        });
        posterList.setAdapter(posterAdapter);
        titleList.setAdapter(tagAdapter);
    }

    /**
     * Sends one search for catCode and tagCode over the given window. The refresh flag decides
     * whether the result replaces or extends the list, and whether the layout ends with
     * finishRefresh or with p().
     */
    private void loadPosters(final boolean refresh, final int page, final int pageSize) {
        ArticleSearchApi request = new ArticleSearchApi(getContext());
        request.searchArticles(this, catCode, tagCode, "", page, pageSize);
        request.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Hides all three state views before the request. handleResponse and showStateView
                // then choose which one to show.
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Releasing loading here is what lets the refresh and load-more listeners start
                // the next request.
                loading = false;
                loadingDialog.dismissLoading();
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
            }

            @SuppressWarnings("unchecked")
            public void handleResponse(ShareListBeanResponse result) {
                // The base success handling runs before the list is applied to the adapter.
                super.onLogicSuccess(result);
                ArrayList<ShareListBean> list = (ArrayList<ShareListBean>) result.getData();
                if (refresh) {
                    posterAdapter.setItems(list);
                } else {
                    posterAdapter.addItems(list);
                }
                // A non-empty refresh result is cached as the category's first page. A full page
                // of 9 advances the window, so a request for (10, 18) moves it to (19, 27). A
                // shorter page ends paging.
                if (null != list && list.size() > 0) {
                    if (refresh && null != cache) {
                        cache.put(cachePrefix + "posterList" + catCode, list);
                    }
                    if (list.size() < defaultPageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        // The parameters page and pageSize shadow the fields, so the qualified
                        // form is needed to store the next window.
                        NewPosterFragment.this.page = page + defaultPageSize;
                        NewPosterFragment.this.pageSize = pageSize + defaultPageSize;
                    }
                } else {
                    // A null or empty list ends paging. On a refresh, the cached page is also
                    // removed, so the next start will load fresh data instead of showing stale
                    // items.
                    hasMore = false;
                    if (refresh && null != cache) {
                        cache.remove(cachePrefix + "posterList" + catCode);
                    }
                }
                // endView and the N call follow hasMore. For an empty refresh, showStateView then
                // hides endView again and shows the empty view instead.
                if (hasMore) {
                    endView.setVisibility(View.GONE);
                    refreshLayout.N(true);
                } else {
                    endView.setVisibility(View.VISIBLE);
                    refreshLayout.N(false);
                }
                showStateView(refresh, false);
            }

            @Override
            public void onLogicFailure(String failureCode, String failureMessage) {
                super.onLogicFailure(failureCode, failureMessage);
                ToastUtils.show(MyApplication.getInstance(), failureMessage);
                // The failure view appears only when a refresh left the list empty. Otherwise the
                // existing items stay and only the toast is shown.
                showStateView(refresh, true);
            }
        });
    }

    /**
     * Acts only on refreshes that leave the adapter empty, and then picks the failure view or the
     * empty view. Load-more results and non-empty lists keep whatever onLogicStart and
     * handleResponse already set.
     */
    private void showStateView(boolean refresh, boolean failure) {
        if (refresh) {
            if (posterAdapter.getItemCount() == 0) {
                if (failure) {
                    // 显示失败
                    failureView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    endView.setVisibility(View.GONE);
                } else {
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    endView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void customClick(View v) {
        // Retry from the failure view: resets the window to (1, 9) and reloads as a refresh.
        page = 1;
        pageSize = defaultPageSize;
        loadPosters(true, page, pageSize);
    }
}
