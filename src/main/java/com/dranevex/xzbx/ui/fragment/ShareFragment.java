/*
 * Shows a pull-to-refresh list of shared articles for one category, optionally filtered by a tag
 * grid placed in the list header. onActivityCreated reads the category, tag list and a type from
 * the arguments, builds the adapter and grid, then either fills the list from cache or starts a
 * network load; loadData routes every load by type to one of three request methods. Their
 * callbacks share the isLoading, hasMore, pageIndex and nextPageSize fields with the pull
 * listeners, so a pull is ignored while a request is running, and each callback swaps the list's
 * footer views to show end-of-list, empty or failure states. A long press lets a qualifying
 * operator delete an item through deleteShare.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baiiu.filter.typeview.GrideListView;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeListBean;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.ArticleSearchApi;
import com.dranevex.xzbx.net.api.BxbkRequest;
import com.dranevex.xzbx.net.api.BxlnRequest;
import com.dranevex.xzbx.net.api.RemoveCommentRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShareFragment extends BaseFragment {

    /**
     * Lives inside headView, which is only added to the list when the category has tags.
     */
    private GrideListView filterGrid;
    private PullToRefreshListView listView;
    private TutorColumnAdapter adapter;

    /**
     * footView marks the end of the list; it is added after the last page and removed at the start
     * of every request.
     */
    private View headView;
    private View footView;

    /**
     * progressView is shown only for the first load and for retry; failureView and noDataView are
     * list footers used when a refresh leaves the list empty.
     */
    private View progressView;
    private View failureView;
    private View noDataView;

    private View rootView;

    /**
     * Becomes false once a paged response returns fewer than pageSize items, and after any
     * response from the type 1 and 2 requests; pull-up does nothing while it is false.
     */
    private boolean hasMore = true;
    /**
     * Fixed page size; a response shorter than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Start index sent with the next pull-up load; begins at 1 and advances by pageSize after each
     * full page.
     */
    private int pageIndex = 1;
    /**
     * Count sent with the next pull-up load; it grows by pageSize after each full page, e.g. 10,
     * then 20 after the first full page, then 30.
     */
    private int nextPageSize = pageSize;
    /**
     * Set before a load starts and cleared in onLogicFinish; both pull handlers skip their load
     * while it is true.
     */
    private boolean isLoading = false;

    /**
     * Sent with the all-shares search, part of the cache key, and the one category in which
     * long-press delete is offered.
     */
    private String catCode = "";
    /**
     * Starts as the first tag's code, changes on each grid click, and is compared with a request's
     * captured value when that request finishes.
     */
    private String tagCode = "";

    private ArrayList<ShareTypeTagListBean> tagList;

    private ShareTypeListBean shareTypeListBean;

    /**
     * Chooses the loader in loadData: 1 and 2 pick the two unpaged requests, any other value the
     * paged all-shares search; only 0 reads the cache and sends tag-click events.
     */
    private int type = 0;

    /**
     * The arguments are read in onActivityCreated: an int "type" and a Serializable
     * "ShareTypeListBean".
     */
    public static ShareFragment newInstance(Bundle args) {
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments or bean, tagList stays null, so no header is added and the search runs
        // with the default codes.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            shareTypeListBean = (ShareTypeListBean) getArguments().getSerializable("ShareTypeListBean");
            if (shareTypeListBean != null) {
                catCode = shareTypeListBean.getCatCode();
                tagList = shareTypeListBean.getTagList();
            }
        }

        // Must run first: the adapter, listener and grid calls below use the views it finds and
        // inflates.
        initViews();
        adapter = new TutorColumnAdapter(context);
        listView.setAdapter(adapter);
        adapter.setListener(new TutorColumnAdapter.ItemActionListener() {
            @Override
            public void onReadClick() {
            }

            @Override
            public void onItemLongClick(final int position) {
                // Delete is offered only in this category, for a user with a non-empty user code
                // whose flag is not set and whose login info marks them as a CMS operator ("1");
                // any other case ignores the long press.
                if ("001_012_".equals(catCode)) {
                    if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())) {
                        if (!UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                            LoginInfo loginInfo = UserInfoPrefs.getInstance(getContext()).getLoginInfo();
                            if (loginInfo != null
                                    && "1".equals(loginInfo.getIsCmsOperator())) {
                                // Deletion runs only after the user confirms; cancelling does
                                // nothing.
                                MessageDialog msgDlg = new MessageDialog(context, "您确定要删除这条评论？",
                                        0, new MessageDialog.ButtonCallback() {
                                    @Override
                                    public void doOk() {
                                        deleteShare(position);
                                    }

                                    @Override
                                    public void doFalse() {

                                    }
                                });
                                msgDlg.show();
                            }
                        }
                    }
                }
            }
        });

        // The grid shows the tags four to a row.
        filterGrid.setNumColumns(4);
        filterGrid.a(new com.baiiu.filter.a.d<ShareTypeTagListBean>(null, context) {

            // Each tag cell's text is the tag title.
            @Override
            public String a(ShareTypeTagListBean item) {
                return item.getTagTitle();
            }

            // Each cell is single-line, centered, full column width and 25dp high, with the
            // gride_check background.
            @Override
            protected void a(FilterCheckedTextView checkedTextView) {
                checkedTextView.setBackgroundResource(R.drawable.gride_check);
                checkedTextView.setSingleLine();

                ViewGroup.LayoutParams lp = checkedTextView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (int) filterGrid.getResources().getDimension(R.dimen.dimen_25dp);
                checkedTextView.setLayoutParams(lp);
                checkedTextView.setGravity(Gravity.CENTER);
            }
        }).a(new com.baiiu.filter.b.b<ShareTypeTagListBean>() {
            @Override
            public void a(ShareTypeTagListBean shareTypeTagListBean, int tagPosition) {
                // The event label joins category name and tag title with an underscore, e.g.
                // category "A" and tag "B" give "A_B".
                if (type == 0) {
                    EventTracker.trackEvent(context, getClass().getSimpleName(), "click",
                            shareTypeListBean.getCatName() + "_" + shareTypeTagListBean.getTagTitle(), "study");
                }
                // The next loadAllShares call reads this code; a request already running captured
                // the old code and reloads once it finishes.
                tagCode = shareTypeTagListBean.getTagCode();
                listView.scrollTo(0, 0);
                listView.h();
            }
        });

        // With tags present, the first tag's code is used for the first load and the header
        // holding the grid is added to the list; with none, no header is shown and tagCode keeps
        // its default.
        if (tagList != null && tagList.size() > 0) {
            filterGrid.a(tagList, 0);
            tagCode = tagList.get(0).getTagCode();

            ((ListView) listView.getRefreshableView()).addHeaderView(headView);
        }


        // 加载缓存数据
        ArrayList<ShareListBean> cacheList = null;
        if (type == 0 && cache != null) {
            // The key is cacheKeyPrefix + "shareList" + catCode, so each category has one cached
            // list whichever tag is selected.
            cacheList = (ArrayList) cache.get(cacheKeyPrefix + "shareList" + catCode);
        }

        // Paging restarts at index 1 with a count of 10 whether or not the cache was used.
        pageIndex = 1;
        nextPageSize = pageSize;

        // A non-empty cache fills the list without a network call here; otherwise the progress
        // view is shown and a refresh load starts.
        if (cacheList != null && cacheList.size() > 0) {
            adapter.setItems(cacheList);
            listView.h();
        } else {
            isLoading = true;
            progressView.setVisibility(View.VISIBLE);

            // 加载网络列表
            loadData(true, pageIndex, nextPageSize);
        }
    }

    /**
     * The footer and state views are inflated without a parent and only appear when a callback
     * adds them as list footers.
     */
    private void initViews() {
        headView = LayoutInflater.from(context).inflate(R.layout.list_head, null);

        filterGrid = (GrideListView) headView.findViewById(R.id.layout_list_gride);

        footView = LayoutInflater.from(context).inflate(R.layout.list_foot, null);
        failureView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_failure, null);
        noDataView = LayoutInflater.from(context).inflate(R.layout.layout_nodata, null);

        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_share_list);

        bindRetryClick(failureView);

        // 上拉、下拉监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Pull-down always reloads from index 1 with one page and re-enables paging;
                // pageIndex and nextPageSize change only when a full page comes back.
                if (!isLoading) {
                    isLoading = true;
                    hasMore = true;

                    // 执行刷新网络获取数据的方法
                    loadData(true, 1, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // A pull-up during a running load is dropped; when hasMore is false the gesture
                // does nothing.
                if (!isLoading) {

                    if (hasMore) {
                        isLoading = true;

                        // 执行加载更多网络获取数据的方法
                        loadData(false, pageIndex, nextPageSize);
                    } else {
                        isLoading = false;
                    }
                }
            }
        });
    }

    /**
     * Only the all-shares search sends fromIndex and pageSize to the server.
     */
    private void loadData(boolean isRefresh, int fromIndex, int pageSize) {
        if (type == 1) {
            loadTypeShares(isRefresh, fromIndex, pageSize);
        } else if (type == 2) {
            loadHotShares(isRefresh, fromIndex, pageSize);
        } else {
            loadAllShares(isRefresh, fromIndex, pageSize);
        }
    }

    /**
     * Only a refresh that leaves the adapter empty changes footers: footView is replaced by
     * failureView on failure or noDataView on success; load-more results never show those views.
     */
    private void updateFooter(boolean isRefresh, boolean isFail) {
        if (isRefresh) {
            if (adapter.getCount() == 0) {
                ((ListView) listView.getRefreshableView()).removeFooterView(footView);

                if (isFail) {
                    ((ListView) listView.getRefreshableView()).addFooterView(failureView);
                } else {
                    ((ListView) listView.getRefreshableView()).addFooterView(noDataView);
                }
            }
        }
    }

    private void loadAllShares(final boolean isRefresh, final int fromIndex, final int pageSize) {
        ArticleSearchApi articleSearchApi = new ArticleSearchApi(getContext());
        // Captured before sending so onLogicFinish can tell whether the user picked another tag
        // meanwhile.
        final String requestTagCode = tagCode;
        articleSearchApi.searchArticles(this, catCode, tagCode, "", fromIndex, pageSize);
        articleSearchApi.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse res) {
                handleResponse(res);
            }

            // Each request starts by clearing all three footers, so a callback adds at most one
            // fresh footer and none pile up.
            @Override
            public void onLogicStart() {
                super.onLogicStart();

                ((ListView) listView.getRefreshableView()).removeFooterView(footView);
                ((ListView) listView.getRefreshableView()).removeFooterView(failureView);
                ((ListView) listView.getRefreshableView()).removeFooterView(noDataView);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                // Cleared here, after both the success and failure paths, so the next pull is
                // accepted.
                isLoading = false;

                // 上拉、下拉结束
                listView.onRefreshComplete();

                progressView.setVisibility(View.GONE);

                // A tag picked while this request was in flight gets its own refresh now.
                if (!TextUtils.equals(requestTagCode, tagCode)) {
                    // The follow-up refresh uses index 1 and the fixed page size, and sets
                    // isLoading again so pulls wait for it.
                    isLoading = true;
                    hasMore = true;
                    loadData(true, 1, ShareFragment.this.pageSize);
                }
            }

            // A refresh replaces the adapter's items and scrolls to the top; a load-more appends.
            public void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);

                ArrayList FAQListBeens = (ArrayList) response.getData();
                if (isRefresh) {
                    adapter.setItems(FAQListBeens);
                    listView.scrollTo(0, 0);
                } else {
                    adapter.appendItems(FAQListBeens);
                }

                // Example: a first load (1, 10) returning 10 items keeps paging on, so pageIndex
                // becomes 1 + 10 = 11 and nextPageSize 10 + 10 = 20; a pull-up then sends (11,
                // 20), and if that returns 10 or more items the next values are 21 and 30. Any
                // response shorter than 10 ends paging and leaves both values as they were.
                if (FAQListBeens != null && FAQListBeens.size() > 0) {
                    // Only a refresh's non-empty result is cached, under the key onActivityCreated
                    // reads; an empty refresh result removes that entry.
                    if (isRefresh && cache != null) {
                        cache.put(cacheKeyPrefix + "shareList" + catCode, FAQListBeens);
                    }

                    if (FAQListBeens.size() < ShareFragment.this.pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;

                        pageIndex = fromIndex + ShareFragment.this.pageSize;
                        nextPageSize = pageSize + ShareFragment.this.pageSize;
                    }
                } else {
                    hasMore = false;

                    if (isRefresh && cache != null) {
                        cache.remove(cacheKeyPrefix + "shareList" + catCode);
                    }
                }

                // The mode switch runs 300 ms later on the list: pull-up stays enabled (BOTH) only
                // while more pages exist; at the end only pull-down remains and footView is
                // appended at once.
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

                // Runs after footView may have been added; an empty refresh then swaps footView
                // for noDataView.
                updateFooter(isRefresh, false);
            }

            // Failure shows the server message and, for an empty refreshed list, the failure
            // footer; hasMore and the paging values stay unchanged.
            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);

                ToastUtils.show(MyApplication.getInstance(), errorMsg);
                updateFooter(isRefresh, true);
            }
        });
    }

    /**
     * Same callback flow as loadAllShares but with a request that sends no paging values, no
     * tag-change follow-up and no caching; every success ends paging, adds footView and leaves
     * pull-down as the only gesture.
     */
    private void loadTypeShares(final boolean isRefresh, final int fromIndex, final int pageSize) {
        BxbkRequest bxbkRequest = new BxbkRequest(getContext());
        bxbkRequest.request(this);
        bxbkRequest.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse res) {
                handleResponse(res);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();

                ((ListView) listView.getRefreshableView()).removeFooterView(footView);
                ((ListView) listView.getRefreshableView()).removeFooterView(failureView);
                ((ListView) listView.getRefreshableView()).removeFooterView(noDataView);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                isLoading = false;

                // 上拉、下拉结束
                listView.onRefreshComplete();

                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);

                ArrayList<ShareListBean> FAQListBeens = (ArrayList) response.getData();
                if (isRefresh) {
                    adapter.setItems(FAQListBeens);
                    listView.scrollTo(0, 0);
                } else {
                    adapter.appendItems(FAQListBeens);
                }

                // The request is unpaged and returns the whole list, so no page follows.
                hasMore = false;
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }, 300);

                ((ListView) listView.getRefreshableView()).addFooterView(footView);

                updateFooter(isRefresh, false);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);

                ToastUtils.show(MyApplication.getInstance(), errorMsg);
                updateFooter(isRefresh, true);
            }
        });
    }

    /**
     * Mirrors loadTypeShares with the request used for type 2.
     */
    private void loadHotShares(final boolean isRefresh, final int fromIndex, final int pageSize) {
        BxlnRequest bxlnRequest = new BxlnRequest(getContext());
        bxlnRequest.request(this);
        bxlnRequest.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse res) {
                handleResponse(res);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();

                ((ListView) listView.getRefreshableView()).removeFooterView(footView);
                ((ListView) listView.getRefreshableView()).removeFooterView(failureView);
                ((ListView) listView.getRefreshableView()).removeFooterView(noDataView);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                isLoading = false;

                // 上拉、下拉结束
                listView.onRefreshComplete();

                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);

                ArrayList<ShareListBean> FAQListBeens = (ArrayList) response.getData();
                if (isRefresh) {
                    adapter.setItems(FAQListBeens);
                    listView.scrollTo(0, 0);
                } else {
                    adapter.appendItems(FAQListBeens);
                }

                // The request is unpaged and returns the whole list, so no page follows.
                hasMore = false;
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }, 300);

                ((ListView) listView.getRefreshableView()).addFooterView(footView);

                updateFooter(isRefresh, false);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);

                ToastUtils.show(MyApplication.getInstance(), errorMsg);
                updateFooter(isRefresh, true);
            }
        });
    }

    /**
     * The bounds check drops a position past the end of the adapter's list, e.g. after a refresh
     * shortened the list while the dialog was open.
     */
    private void deleteShare(final int position) {
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > position) {
            RemoveCommentRequest removeCommentRequest = new RemoveCommentRequest(context, 1);
            removeCommentRequest.remove(this, ((ShareListBean) adapter.getItems().get(position)).getSeqId());
            removeCommentRequest.execute(new BaseApiCallback<StringResponse>(context) {
                @Override
                public void onLogicSuccess(StringResponse res) {
                    handleResponse(res);
                }

                @Override
                public void onLogicStart() {
                    super.onLogicStart();

                    // The loading dialog covers the request from start to finish.
                    loadingDialog.showLoading();
                }

                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();

                    loadingDialog.hideLoading();
                }

                public void handleResponse(StringResponse response) {
                    super.onLogicSuccess(response);

                    ToastUtils.show(context, "删除成功");

                    // On success the item is removed locally at the same position rather than
                    // reloading the list.
                    adapter.getItems().remove(position);
                    adapter.notifyDataSetChanged();
                }

                // Failure only shows the message; the item stays in the list.
                @Override
                public void onLogicFailure(String errorCode, String errorMsg) {
                    ToastUtils.show(context, errorMsg);
                }
            });
        }
    }

    /**
     * throttleFirst passes the first click and ignores further clicks for 2 seconds, so rapid taps
     * start one reload; each accepted click resets paging to index 1 with one page before loading.
     */
    private void bindRetryClick(final View retryBtn) {
        RxView.clicks(retryBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // 加载网络列表
                pageIndex = 1;
                nextPageSize = pageSize;

                progressView.setVisibility(View.VISIBLE);
                loadData(true, pageIndex, nextPageSize);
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
