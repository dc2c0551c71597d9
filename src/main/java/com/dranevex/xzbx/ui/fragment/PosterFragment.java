/*
 * Shows a three-column grid of articles for one category, loaded nine at a time through
 * ArticleSearchApi, with a row of tag filters placed above it. The category code and the tag list
 * come from the ShareTypeListBean in the fragment arguments, and choosing a tag stores its code
 * and sets the list refreshing. Each request runs through loadPosters, which replaces or appends
 * adapter rows and caches the first page for each category. It also advances the
 * pageIndex/endIndex window after a full page and sets the footer to loading, end, no-data, error
 * or hidden. isRequesting and hasMore are shared by the refresh and load-more listeners, and they
 * block overlapping requests and requests past the last page.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.baiiu.filter.typeview.GrideListView;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeListBean;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;
import com.dranevex.xzbx.net.api.ArticleSearchApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.PosterAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.LoadMoreFooterView;

import java.util.ArrayList;

public class PosterFragment extends BaseFragment {

    private View rootView;
    private IRecyclerView recyclerView;

    private View headerView;
    private GrideListView tagGridView;

    private ShareTypeListBean shareTypeBean;
    private ArrayList<ShareTypeTagListBean> tagList;
    private LoadMoreFooterView footerView;

    private PosterAdapter adapter;

    //列表翻页控制
    private int pageSize = 9; //固定一页9条
    /**
     * pageIndex is the start of the next window, not a page number: it moves by pageSize, so
     * successive requests cover 1 to 9, 10 to 18, then 19 to 27.
     */
    private int pageIndex = 1;
    private int endIndex = pageSize;
    /**
     * Set before the first load and by both listeners, and cleared in onLogicFinish; the refresh
     * and load-more listeners do nothing while it is true.
     */
    private boolean isRequesting = false;

    /**
     * Both codes are sent with every request; catCode also forms part of the first-page cache key,
     * while tagCode does not.
     */
    private String catCode = "";
    private String tagCode = "";

    /**
     * Becomes false once a page returns fewer than pageSize items or none, after which load-more
     * sends nothing until a refresh sets it back to true.
     */
    private boolean hasMore = true;


    public static PosterFragment newInstance(Bundle args) {
        PosterFragment fragment = new PosterFragment();
        Bundle bundle = new Bundle(args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_poster, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments or without a ShareTypeListBean, catCode and tagCode stay empty and the
        // tag block below is skipped.
        if (getArguments() != null) {
            shareTypeBean = (ShareTypeListBean) getArguments().getSerializable("ShareTypeListBean");
            if (shareTypeBean != null) {
                catCode = shareTypeBean.getCatCode();
                tagList = shareTypeBean.getTagList();
            }
        }

        initViews();

        adapter = new PosterAdapter(context);
        recyclerView.setIAdapter(adapter);

        //标签筛选
        tagGridView.setNumColumns(4);
        // The first anonymous object renders each tag by its title as one centred line, full width
        // and 25dp high; the second, given a tag, stores its code, scrolls to the top and puts the
        // list into its refreshing state instead of calling loadPosters directly.
        tagGridView.a(new com.baiiu.filter.a.d<ShareTypeTagListBean>(null, context) {
            @Override
            public String a(ShareTypeTagListBean item) {
                return item.getTagTitle();
            }

            @Override
            protected void a(FilterCheckedTextView textView) {
                textView.setBackgroundResource(R.drawable.gride_check);
                textView.setSingleLine();
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) (c.getResources().getDimension(R.dimen.dimen_25dp));
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
        }).a(new com.baiiu.filter.b.b<ShareTypeTagListBean>() {
            @Override
            public void a(ShareTypeTagListBean item, int position) {
                tagCode = item.getTagCode();
                // 切换滚动到顶部
                recyclerView.scrollTo(0, 0);
                // 加载数据
                recyclerView.setRefreshing(true);
            }
        });
        // The first tag's code is preselected so that the first request is already filtered; with
        // no tags, tagCode stays empty.
        if (tagList != null && tagList.size() > 0) {
            tagGridView.a(tagList, 0);
            tagCode = tagList.get(0).getTagCode();
            recyclerView.p(headerView);
        }

        //从本地获取缓存
        ArrayList articles = null;
        // This key matches the one loadPosters writes and removes, so each category reads back
        // only its own last first page.
        if(null != cache){
            articles = (ArrayList)cache.getObject(cacheKeyPrefix + "posterList" + catCode);
        }

        //初始化首页数据，加载缓存
        pageIndex = 1;
        endIndex = pageSize;
        // Cached rows are shown at once and the list is set refreshing; without them, the first
        // window is requested directly with isRequesting already set.
        if (articles != null && articles.size() > 0) {
            adapter.setItems(articles);
            recyclerView.setRefreshing(true);
        } else {
            isRequesting = true;
            loadPosters(true, pageIndex, endIndex);
        }
    }

    private void initViews() {
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.iRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        //底部加载更多的UI界面
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        footerView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A footer retry reloads the first window as a refresh, replacing whatever rows
                // the adapter holds.
                pageIndex = 1;
                endIndex = pageSize;
                loadPosters(true, pageIndex, endIndex);
            }
        });

        // Inflated without a parent; it holds the tag grid configured in onActivityCreated.
        headerView = LayoutInflater.from(context).inflate(R.layout.list_head, null);
        tagGridView = (GrideListView) headerView.findViewById(R.id.layout_list_gride);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for 1 to pageSize and turns hasMore back on; pageIndex and
                // endIndex move only if that page comes back full, e.g. to 10 and 18.
                if (!isRequesting) {
                    isRequesting = true;
                    hasMore = true;
                    loadPosters(true, 1, pageSize);
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isRequesting) {
                    // When hasMore is false, no request is sent and isRequesting stays false.
                    if (hasMore) {
                        isRequesting = true;
                        loadPosters(false, pageIndex, endIndex);
                    } else {
                        isRequesting = false;
                    }
                }
            }
        });
    }

    /**
     * Takes the window as parameters and advances the fields from those parameters, so the next
     * window always follows the range that was actually requested.
     */
    private void loadPosters(final boolean refresh, final int requestPageIndex, final int requestEndIndex) {
        ArticleSearchApi api = new ArticleSearchApi(getContext());
        api.searchArticles(this, catCode, tagCode, "", requestPageIndex, requestEndIndex);
        api.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                isRequesting = false;
                recyclerView.setRefreshing(false);
            }

            public void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList articles = (ArrayList) response.getData();

                // The adapter is updated before the emptiness check, so a refresh with no articles
                // clears the rows that were shown.
                if (refresh) {
                    adapter.setItems(articles);
                    recyclerView.scrollTo(0, 0);
                } else {
                    adapter.addItems(articles);
                }

                // Only a refresh touches the cache: a non-empty first page is stored under the
                // category key and an empty one removes that key, so appended pages never reach
                // the cache.
                if (articles != null && articles.size() > 0) {
                    if (refresh) {
                        //刷新成功,缓存数据(第一页)
                        if(null != cache){
                            cache.put(cacheKeyPrefix + "posterList" + catCode, articles);
                        }
                    }
                    // A short page ends paging; a full page moves the window by pageSize, e.g. a
                    // full append of 10 to 18 sets the next window to 19 to 27.
                    if (articles.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        pageIndex = requestPageIndex + pageSize;
                        endIndex = requestEndIndex + pageSize;
                    }
                } else {
                    hasMore = false;
                    if (refresh) {
                        //第一页返回为空,清空缓存
                        if(null != cache){
                            cache.remove(cacheKeyPrefix + "posterList" + catCode);
                        }
                    }
                }
                // The footer is first set from hasMore, and updateFooterStatus may then override
                // it when a refresh has left the adapter empty.
                if (hasMore) {
                    footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                } else {
                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
                updateFooterStatus(refresh, false);
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure the window and hasMore stay unchanged, so the next load-more asks for
                // the same range again.
                super.onLogicFailure(code, message);
                ToastUtils.show(MyApplication.getInstance(), message);
                updateFooterStatus(refresh, true);
            }
        });
    }

    /**
     * Changes the footer only when a refresh leaves the adapter empty or when a request fails: an
     * empty list after a refresh shows ERROR on failure and NO_DATA on success, and a failure with
     * rows present hides the footer. Any other success keeps the status set by the caller.
     */
    private void updateFooterStatus(final boolean refresh, final boolean error) {
        if (refresh && adapter.getDataCount() == 0) {
            //刷新后列表为空
            if (error) {
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.NO_DATA);
            }
        } else {
            //列表已有数据时请求失败，隐藏底部
            if (error) {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.track(getContext());
    }
}
