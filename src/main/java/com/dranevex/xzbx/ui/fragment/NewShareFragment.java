/*
 * Shows a paged list of shares for one category, with an optional row of tag titles. The "type"
 * argument picks where the items come from. Startup, pull-to-refresh, load-more and the
 * failure-view retry all go through loadShares, which dispatches on type. Each loader's callback
 * advances page, pageSize and hasMore and switches the failure, empty and end views. The loading
 * flag keeps the listeners from overlapping requests, and the category search restarts a refresh
 * if the tag changed while it was pending. A long press lets a qualifying user delete an item
 * after confirming.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dranevex.xzbx.ui.adapter.ShareListAdapter;
import com.dranevex.xzbx.ui.adapter.ShareTypeTitleAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.DividerItemDecoration;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class NewShareFragment extends BaseFragment implements CustomClickListener {

    private View rootView;

    /**
     * Refresh container whose listeners are registered in initViews and whose finishing calls are
     * made by each loader's onLogicFinish.
     */
    private j refreshLayout;
    private RecyclerView shareList;
    private RecyclerView titleList;
    private View emptyView;
    private View failureView;
    private View titleLayout;
    private View endView;

    private ShareListAdapter shareAdapter;
    private ShareTypeTitleAdapter tagAdapter;

    private ShareTypeListBean shareType;
    private ArrayList<ShareTypeTagListBean> tagList;

    /**
     * Cleared when a response returns fewer than defaultPageSize items or none. The load-more
     * listener does nothing while it is false.
     */
    private boolean hasMore = true;
    /**
     * Number of items asked for each time. A response shorter than this ends paging, and each full
     * response shifts page and pageSize by 10.
     */
    private int defaultPageSize = 10;
    // 请求区间的起止位置，每次加载成功后各自后移一页
    private int page = 1;
    private int pageSize = defaultPageSize;
    /**
     * True while a request is pending. It is checked by both refresh listeners and cleared in each
     * loader's onLogicFinish.
     */
    private boolean loading = false;

    /**
     * Sent by the category search, appended to the cache key, and compared against a fixed code to
     * decide whether long-press deletion is offered.
     */
    private String catCode = "";
    /**
     * Tag code sent by the category search. It is updated whenever a tag title is selected.
     */
    private String tagCode = "";
    // 0 按分类加载并使用缓存，1、2 使用其他接口加载
    private int type = 0;

    /**
     * Copies args into a new Bundle, so later changes to the caller's bundle do not reach this
     * fragment. onActivityCreated reads "type" and "ShareTypeListBean" from it.
     */
    public static NewShareFragment newInstance(Bundle args) {
        NewShareFragment fragment = new NewShareFragment();
        Bundle bundle = new Bundle(args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_share, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing "type" entry falls back to 0.
            type = getArguments().getInt("type", 0);
            shareType = (ShareTypeListBean) getArguments().getSerializable("ShareTypeListBean");
            if (shareType != null) {
                catCode = shareType.getCatCode();
                tagList = shareType.getTagList();
            }
        }
        // initViews must run before initAdapters, which attaches adapters to the RecyclerViews
        // found there. The tag setup below also needs the tagAdapter that initAdapters creates.
        initViews();
        initAdapters();

        // With tags present, the title row is shown and tagCode starts as the first tag's code, so
        // the first category search is already filtered by it.
        if (null != tagList && tagList.size() > 0) {
            titleLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTitles(tagList, 0);
            tagCode = tagList.get(0).getTagCode();
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // 加载数据
        ArrayList<ShareListBean> cacheList = null;
        // 仅 type 0 读取缓存
        if (type == 0 && null != cache) {
            // The key combines cachePrefix, "shareList" and the category code, so one stored page
            // is read regardless of the selected tag.
            cacheList = (ArrayList<ShareListBean>) cache.getObject(cachePrefix + "shareList" + catCode);
        }
        // Resets paging to the first window before choosing between cached and fresh data.
        page = 1;
        pageSize = defaultPageSize;
        // A non-empty cached page stands in for the first load. With 10 or more items, the window
        // moves to page 11 and pageSize 20, as a full first response would. Fewer than 10 items
        // means there are no more pages.
        if (null != cacheList && cacheList.size() > 0) {
            shareAdapter.setItems(cacheList);
            if (cacheList.size() < defaultPageSize) {
                hasMore = false;
            } else {
                page = 1 + defaultPageSize;
                pageSize = defaultPageSize + defaultPageSize;
            }
            refreshLayout.k();
        } else {
            // With no usable cache, the request is marked pending and the loading dialog is shown
            // until the loader's onLogicFinish.
            loading = true;
            loadingDialog.showLoading();
            loadShares(true, page, pageSize);
        }
    }

    private void initViews() {
        endView = rootView.findViewById(R.id.fragment_new_share_end_tv);
        titleLayout = rootView.findViewById(R.id.fragment_new_share_title_ll);
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);

        refreshLayout = (j) rootView.findViewById(R.id.fragment_new_share_refresh_layout);
        shareList = (RecyclerView) rootView.findViewById(R.id.fragment_new_share_list);
        titleList = (RecyclerView) rootView.findViewById(R.id.fragment_new_share_title_list);

        // Passes this fragment as the CustomClickListener for the failure view. customClick
        // restarts from the first window.
        PageTracker.setCustomClickListener(failureView, this);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for the first window (1, 10) and restores hasMore. The
                // page and pageSize fields are left for the loader's response handler to rewrite.
                if (!loading) {
                    loading = true;
                    hasMore = true;
                    loadShares(true, 1, defaultPageSize);
                }
            }
        });

        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {//加载更多
            @Override
            public void a(j refreshlayout) {
                // Load-more reuses the window stored by the last full response. For example, after
                // the first ten shares it requests page 11 with pageSize 20.
                if (!loading && hasMore) {
                    loading = true;
                    loadShares(false, page, pageSize);
                }
            }
        });
    }

    private void initAdapters() {
        PageTracker.setLinearLayoutManager(context, 1, shareList);
        PageTracker.setGridLayoutManager(context, 4, 1, titleList);
        shareList.addItemDecoration(new DividerItemDecoration(context, 1, 2, 0xffdddddd));
        shareAdapter = new ShareListAdapter(context);
        shareAdapter.setListener(new ShareListAdapter.ShareItemListener() {
            @Override
            public void onItemLongClick(final int position) {
                // 该分类下，CMS操作员可删除条目
                if ("001_012_".equals(catCode)
                        && !TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())
                        && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    LoginInfo userInfo = UserInfoPrefs.getInstance(getContext()).getLoginInfo();
                    // 是否是CMS操作员
                    if (userInfo != null && "1".equals(userInfo.getIsCmsOperator())) {
                        // Nothing is deleted until the dialog is confirmed. Cancelling does
                        // nothing, and the position captured at long-press time is what
                        // deleteShare receives.
                        new MessageDialog(context, "您确定要删除这条评论？", 0, new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                deleteShare(position);
                            }

                            @Override
                            public void doFalse() {
                            }
                        }).showDialog();
                    }
                }
            }

            @Override
            public void onUnreadItemClick() {
            }
        });
        tagAdapter = new ShareTypeTitleAdapter(context);
        tagAdapter.setListener(new ShareTypeTitleAdapter.OnTitleSelectedListener() {
            @Override
            public void onItemSelected(ShareTypeTagListBean tag) {
                // Only type 0 records the click event. tagCode is stored for every type, but only
                // the category search sends it.
                if (type == 0) {
                    EventTracker.onEvent(context, getClass().getSimpleName(), "click", shareType
                            .getCatName() + "_" + tag.getTagTitle(), "study");
                }
                tagCode = tag.getTagCode();
                refreshLayout.k();
            }
        });
        shareList.setAdapter(shareAdapter);
        titleList.setAdapter(tagAdapter);
    }


    /**
     * Routes every load by type. Any value other than 1 or 2 uses the category search.
     */
    private void loadShares(boolean refresh, int page, int pageSize) {
        if (type == 1) {
            loadCmsShareList(refresh, page, pageSize);
        } else if (type == 2) {
            loadOtherShareList(refresh, page, pageSize);
        } else {
            loadShareList(refresh, page, pageSize);
        }
    }

    /**
     * Acts only on refreshes that leave the adapter empty, and then picks the failure view or the
     * empty view. Load-more results and non-empty lists keep whatever onLogicStart and the
     * response handler set.
     */
    private void showStateView(boolean refresh, boolean failure) {
        if (refresh) {
            if (shareAdapter.getItemCount() == 0) {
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

    /**
     * Searches by catCode and tagCode over the given window. It is the only loader that writes or
     * clears the cache.
     */
    private void loadShareList(final boolean refresh, final int page, final int pageSize) {
        ArticleSearchApi request = new ArticleSearchApi(getContext());
        // The tag in effect when the request is sent. onLogicFinish compares it with tagCode to
        // detect a tag change made while the request was pending.
        final String requestTagCode = tagCode;
        request.searchArticles(this, catCode, tagCode, "", page, pageSize);
        request.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loading = false;
                loadingDialog.dismissLoading();
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
                // A tag picked while this request was in flight gets its own refresh now.
                if (!TextUtils.equals(requestTagCode, tagCode)) {
                    // For example, a request sent with tag A finishes after the user picked tag B.
                    // The codes differ, so a first-window refresh for B starts at once, with
                    // loading set again to keep the listeners blocked.
                    loading = true;
                    hasMore = true;
                    loadShares(true, 1, defaultPageSize);
                }
            }

            @SuppressWarnings("unchecked")
            public void handleResponse(ShareListBeanResponse result) {
                // The base success handling runs before the list is applied to the adapter.
                super.onLogicSuccess(result);
                ArrayList<ShareListBean> list = (ArrayList<ShareListBean>) result.getData();
                if (refresh) {
                    shareAdapter.setItems(list);
                } else {
                    shareAdapter.addItems(list);
                }
                // A non-empty refresh result replaces the cached page. A full page of 10 advances
                // the window, so a request for (11, 20) moves it to (21, 30). A shorter page ends
                // paging.
                if (null != list && list.size() > 0) {
                    if (refresh && null != cache) { // 仅刷新时缓存
                        cache.put(cachePrefix + "shareList" + catCode, list);
                    }
                    if (list.size() < defaultPageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        // The parameters page and pageSize shadow the fields, so the qualified
                        // form is needed to store the next window.
                        NewShareFragment.this.page = page + defaultPageSize;
                        NewShareFragment.this.pageSize = pageSize + defaultPageSize;
                    }
                } else {
                    // A null or empty list ends paging. On a refresh, the cached entry is also
                    // removed, so the next start does not show stale items.
                    hasMore = false;
                    if (refresh && null != cache) {// 仅刷新时更新缓存信息
                        cache.remove(cachePrefix + "shareList" + catCode);
                    }
                }
                // endView and the N call follow hasMore. For an empty refresh, showStateView then
                // hides endView and shows the empty view instead.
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
                // current items stay and only the toast is shown.
                showStateView(refresh, true);
            }
        });
    }

    /**
     * Loads the list for type 1. The request is built with this fragment only, and carries no
     * category, tag or window. Here page and pageSize serve only to advance the fields after a
     * full response, and the cache is never touched.
     */
    private void loadCmsShareList(final boolean refresh, final int page, final int pageSize) {
        BxbkRequest request = new BxbkRequest(getContext());
        request.request(this);
        request.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Releases loading so the listeners can start the next request, then ends the
                // refresh or load-more state matching the refresh flag.
                loading = false;
                loadingDialog.dismissLoading();
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
            }

            public void handleResponse(ShareListBeanResponse result) {
                super.onLogicSuccess(result);
                ArrayList<ShareListBean> list = (ArrayList<ShareListBean>) result.getData();
                if (refresh) {
                    shareAdapter.setItems(list);
                } else {
                    shareAdapter.addItems(list);
                }
                // Same paging rule as the category search: a full page of 10 moves the window on
                // by 10, and a shorter or empty page ends paging.
                if (null != list && list.size() > 0) {
                    if (list.size() < defaultPageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        NewShareFragment.this.page = page + defaultPageSize;
                        NewShareFragment.this.pageSize = pageSize + defaultPageSize;
                    }
                } else {
                    hasMore = false;
                }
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
                showStateView(refresh, true);
            }
        });
    }

    /**
     * Loads the list for type 2, in the same way as loadCmsShareList but with BxlnRequest as the
     * source. No category, tag or window is passed, and the cache is not used.
     */
    private void loadOtherShareList(final boolean refresh, final int page, final int pageSize) {
        BxlnRequest request = new BxlnRequest(getContext());
        request.request(this);
        request.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loading = false;
                loadingDialog.dismissLoading();
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
            }

            public void handleResponse(ShareListBeanResponse result) {
                super.onLogicSuccess(result);
                ArrayList<ShareListBean> list = (ArrayList<ShareListBean>) result.getData();
                if (refresh) {
                    shareAdapter.setItems(list);
                } else {
                    shareAdapter.addItems(list);
                }
                // A full page of 10 moves the stored window on by 10. A shorter or empty result
                // clears hasMore, which stops load-more.
                if (null != list && list.size() > 0) {
                    if (list.size() < defaultPageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        NewShareFragment.this.page = page + defaultPageSize;
                        NewShareFragment.this.pageSize = pageSize + defaultPageSize;
                    }
                } else {
                    hasMore = false;
                }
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
                showStateView(refresh, true);
            }
        });
    }

    /**
     * Sends a removal only if position still falls inside the adapter's current items. The item's
     * seqId identifies what to remove.
     */
    private void deleteShare(final int position) {
        if (null != shareAdapter && null != shareAdapter.getItems() && shareAdapter.getItems()
                .size() > position) {
            RemoveCommentRequest request = new RemoveCommentRequest(context, 1);
            request.remove(this, ((ShareListBean) shareAdapter.getItems().get(position)).getSeqId());
            request.execute(new BaseApiCallback<StringResponse>(context) {
                @Override
                public void onLogicSuccess(StringResponse result) {
                    handleResponse(result);
                }

                @Override
                public void onLogicStart() {
                    super.onLogicStart();
                    // The loading dialog covers only this delete request and is closed in
                    // onLogicFinish.
                    loadingDialog.showLoading();
                }

                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();
                    loadingDialog.dismissLoading();
                }

                public void handleResponse(StringResponse result) {
                    super.onLogicSuccess(result);
                    ToastUtils.show(context, "删除成功");
                    // On success, the item at the same position is removed locally and the whole
                    // list is redrawn, without reloading from the server.
                    shareAdapter.getItems().remove(position);
                    shareAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLogicFailure(String failureCode, String failureMessage) {
                    // On failure, the message is shown as a toast and the list is left as it was.
                    ToastUtils.show(context, failureMessage);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void customClick(View v) {
        // Retry from the failure view: resets the window to (1, 10), shows the loading dialog and
        // reloads through loadShares, so the current type's source is used.
        page = 1;
        pageSize = defaultPageSize;
        loadingDialog.showLoading();
        loadShares(true, page, pageSize);
    }
}
