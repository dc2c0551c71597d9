/*
 * Shows one category's tutors as a horizontal strip in a list header above a pull-to-refresh list
 * of that category's content, both fetched from the server and cached per category.
 * onActivityCreated builds the views, then either fills both adapters from dataCache or, when
 * neither cached list has items, shows the progress view and starts both requests. Pull-down and
 * the retry view reload from the first position; pull-up asks for the next content page using
 * nextPage and nextOffset, which each full page advances. Both callbacks share the loading flag,
 * the progress view and the list's refresh state, and the content callback also swaps the list
 * footers.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeListBean;
import com.dranevex.xzbx.bean.TutorListBeanResponse;
import com.dranevex.xzbx.net.api.TutorContentListRequest;
import com.dranevex.xzbx.net.api.TutorListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.TutorListAdapter;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 导师
 */
public class TeacherFragment extends BaseFragment {

    /**
     * Root of the inflated layout, set in onCreateView; initViews looks up the progress view and
     * the list inside it, so it must exist before onActivityCreated runs.
     */
    private View rootView;
    /**
     * Footer candidates: noDataView after a successful refresh that left the list empty,
     * refreshFailureView after a failed one (tapping it retries), footView once no more pages
     * remain; each content request detaches all three before a result adds one.
     */
    private View noDataView;
    private View refreshFailureView;
    private View footView;
    /**
     * Holds headRecyclerView; initRecycler adds it as the inner ListView's header so the tutor
     * strip scrolls with the content.
     */
    private View headView;
    /**
     * Full-screen progress shown for the first network load or a retry; onLogicFinish of either
     * callback hides it, so the first request to finish hides it.
     */
    private View progressView;

    private RecyclerView headRecyclerView;
    private PullToRefreshListView listView;

    private TutorListAdapter topTeacherAdapter;
    private TutorColumnAdapter contentAdapter;

    /**
     * Cleared when a content page comes back shorter than pageSize or empty; while false, pull-up
     * starts no request and pull-up mode is switched off.
     */
    private boolean hasMore = true;
    /**
     * Step by which nextPage and nextOffset grow after a full page, and the size below which a
     * returned page counts as the last.
     */
    private int pageSize = 10;
    /**
     * Passed as the offset argument of the next pull-up request, starting at 1; it holds an item
     * offset, e.g. 11 after a first full page of 10.
     */
    private int nextPage = 1;
    /**
     * Passed as the size argument of the next pull-up request; it grows by pageSize per full page:
     * 10, then 20, then 30.
     */
    private int nextOffset = pageSize;
    /**
     * Set before requests start and cleared in either callback's onLogicFinish; both pull handlers
     * start nothing while it is true.
     */
    private boolean loading = false; //防止同时加载
    private String category = "";
    //获取分享类别
    private ShareTypeListBean shareTypeBean;
    /**
     * Category code sent with the content request and appended to both cache keys; it stays null
     * when no ShareTypeListBean argument is given, and the keys then end in the text null.
     */
    private String catCode;

    /**
     * Builds the fragment with a copy of the given bundle as its arguments; onActivityCreated
     * reads the ShareTypeListBean entry from them.
     */
    public static TeacherFragment newInstance(Bundle bundle) {
        TeacherFragment fragment = new TeacherFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_teacher, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before the cache lookups below because catCode is part of both cache
        // keys.
        if (getArguments() != null){
            shareTypeBean = (ShareTypeListBean) getArguments().getSerializable("ShareTypeListBean");
            if (shareTypeBean != null){
                catCode = shareTypeBean.getCatCode();
            }
        }
        // initViews must run before the adapter is set since it finds listView, and initRecycler
        // then needs the headView it inflates.
        initViews();
        contentAdapter = new TutorColumnAdapter(activity);
        listView.setAdapter(contentAdapter);
        initRecycler();
        // 从缓存加载数据
        ArrayList topTeacherList = null;
        ArrayList contentList = null;
        if (dataCache!=null) {
            topTeacherList = (ArrayList) dataCache.get(cacheKeyPrefix+"TopTeacherList"+catCode);
        }
        if (topTeacherList != null && topTeacherList.size()>0){
            topTeacherAdapter.setItems(topTeacherList);
        }
        // Paging starts again from offset 1 with size 10 whether or not the cache had content.
        nextPage = 1;
        nextOffset = pageSize;
        // 加载数据
        if (dataCache != null) {
            contentList = (ArrayList) dataCache.get(cacheKeyPrefix+"TeacherContentList"+catCode);
        }
        if (contentList != null && contentList.size() > 0) {
            contentAdapter.setItems(contentList);
        }
        // Any cached item in either list skips the network and the progress view; only when both
        // caches are missing or empty are both requests started.
        if ((topTeacherList!=null && topTeacherList.size() > 0)
                || (contentList!=null && contentList.size() > 0)) {
            // 刷新
            listView.h();
        } else {
            // Marks a load in progress so the pull handlers ignore gestures until a callback
            // finishes.
            loading = true;
            // 加载数据
            progressView.setVisibility(View.VISIBLE);
            loadTopTeachers(true);
            loadShareList(true, nextPage, nextOffset);
        }
    }

    private void initViews() {
        // Header and footer views are inflated with no parent so they can be added to and removed
        // from the ListView later.
        headView = LayoutInflater.from(activity).inflate(R.layout.list_teach_head, null);
        headRecyclerView = (RecyclerView) headView.findViewById(R.id.fragment_teacher_recyclerView);
        footView = LayoutInflater.from(activity).inflate(R.layout.list_foot, null);
        refreshFailureView = LayoutInflater.from(activity).inflate(R.layout.layout_refresh_failure, null);
        noDataView = LayoutInflater.from(activity).inflate(R.layout.layout_nodata,null);
        progressView = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_teacher_listview);
        bindRetryClick(refreshFailureView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads the tutor strip and the content from offset 1, and sets
                // hasMore again so pull-up works after a refresh that had ended paging.
                if (!loading) {
                    loading = true;
                    hasMore = true;
                    loadTopTeachers(true);
                    loadShareList(true, 1, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    // Pull-up only asks for more content; the tutor strip is fetched only on
                    // refresh or retry.
                    if (hasMore) {
                        loading = true;
                        loadShareList(false, nextPage, nextOffset);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal layout lets the tutor strip scroll sideways inside the vertically scrolling
        // list header.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        headRecyclerView.setLayoutManager(layoutManager);
        topTeacherAdapter = new TutorListAdapter(getContext());
        headRecyclerView.setAdapter(topTeacherAdapter);

        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
    }

    private void loadTopTeachers(boolean isRefresh){
        // Always fetches the whole tutor list with an empty string as the second query argument;
        // isRefresh only decides in the callback whether results replace or extend the strip.
        TutorListRequest request = new TutorListRequest(getContext());
        request.queryTutorList(this, "");
        request.execute(new TutorListCallback(getContext(), isRefresh));
    }

    /**
     *
     * @param isRefresh 刷新还是加载
     * @param offset 内容开始的位置
     */
    private void loadShareList(final boolean isRefresh, final int offset, final int pageSize) {
        // offset and pageSize are sent as given and handed to the callback, which derives the next
        // pull-up position from them; callers pass either nextPage and nextOffset or 1 and the
        // page size.
        TutorContentListRequest request = new TutorContentListRequest(getContext());
        request.queryTutorContentList(this, catCode, offset, pageSize);
        request.execute(new TutorContentListCallback(getContext(), isRefresh, offset, pageSize));
    }

    /**
     * Acts only after a refresh that left the content adapter empty: footView is dropped and the
     * failure footer (tappable retry) or the no-data footer is added; load-more results never
     * change footers here.
     */
    private void updateFooterState(boolean isRefresh, boolean success) {
        if (isRefresh) {
            if (contentAdapter.getCount() == 0) {
                ((ListView) listView.getRefreshableView()).removeFooterView(footView);
                if (!success) {
                    ((ListView) listView.getRefreshableView()).addFooterView(refreshFailureView);
                }else {
                    ((ListView) listView.getRefreshableView()).addFooterView(noDataView);
                }
            }
        }
    }

    /**
     * Handles the tutor strip response; isRefresh picks between replacing and appending, and only
     * refresh results touch the cache.
     */
    private class TutorListCallback extends BaseApiCallback {
        private boolean isRefresh;

        public TutorListCallback(Context context, boolean isRefresh) {
            super(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onLogicSuccess(BaseApiResponse baseResponse) {
            this.handleResponse((TutorListBeanResponse) baseResponse);
        }

        @Override
        public void onLogicStart() {
            super.onLogicStart();
        }

        @Override
        public void onLogicFailure(String rtnCode, String msg) {
            // The server's message is shown as a toast and the strip keeps the items it had.
            super.onLogicFailure(rtnCode, msg);
            // 提示错误信息
            ToastUtils.show(MyApplication.getInstance(), msg);
        }

        @Override
        public void onLogicFinish() {
            // Runs after success or failure, so loading, the pull spinner and the progress view
            // are reset here; with both requests running, the first one to finish clears loading.
            super.onLogicFinish();
            loading = false;
            listView.onRefreshComplete();
            progressView.setVisibility(View.GONE);
        }

        public void handleResponse(TutorListBeanResponse response) {
            // Base success handling runs here because onLogicSuccess is overridden to call this
            // method instead.
            super.onLogicSuccess(response);
            // 正常处理数据
            ArrayList list = (ArrayList) response.getData();
            if (isRefresh) {
                topTeacherAdapter.setItems(list);
            } else {
                topTeacherAdapter.appendItems(list);
            }
            // The cache mirrors the latest refresh: a non-empty list is stored under the catCode
            // key, an empty or null one removes the entry so the next start goes to the network.
            if (list!=null && list.size()>0){
                if(isRefresh && dataCache!=null){
                    dataCache.put(cacheKeyPrefix+"TopTeacherList"+catCode, list);
                }
            } else {
                if (isRefresh) {
                    if (dataCache != null) {
                        dataCache.remove(cacheKeyPrefix+"TopTeacherList"+catCode);
                    }
                }
            }
            return;
        }
    }

    /**
     * Handles one content page; offset and limit are the arguments the request was sent with and
     * are the base for the next pull-up position.
     */
    private class TutorContentListCallback extends BaseApiCallback {
        private boolean isRefresh;
        private int offset;
        private int limit;

        public TutorContentListCallback(Context context, boolean isRefresh, int offset, int limit) {
            super(context);
            this.isRefresh = isRefresh;
            this.offset = offset;
            this.limit = limit;
        }

        @Override
        public void onLogicSuccess(BaseApiResponse baseResponse) {
            this.handleResponse((ShareListBeanResponse) baseResponse);
        }

        @Override
        public void onLogicStart() {
            // After base start handling all three footers are detached, so the result handlers
            // start from a list with none of them attached; removing a footer that is not attached
            // changes nothing.
            super.onLogicStart();
            // 移除底部视图
            ((ListView) listView.getRefreshableView()).removeFooterView(footView);
            ((ListView) listView.getRefreshableView()).removeFooterView(refreshFailureView);
            ((ListView) listView.getRefreshableView()).removeFooterView(noDataView);
        }

        @Override
        public void onLogicFailure(String rtnCode, String msg) {
            super.onLogicFailure(rtnCode, msg);
            // 提示错误信息
            ToastUtils.show(MyApplication.getInstance(), msg);
            // The failure footer appears only when this was a refresh and the list is still empty;
            // a failed load-more leaves the list as it was.
            updateFooterState(isRefresh, false);
        }

        @Override
        public void onLogicFinish() {
            super.onLogicFinish();
            loading = false;
            listView.onRefreshComplete();
            progressView.setVisibility(View.GONE);

        }

        public void handleResponse(ShareListBeanResponse response) {
            super.onLogicSuccess(response);
            // 正常处理数据
            ArrayList list = (ArrayList) response.getData();
            if (isRefresh) {
                contentAdapter.setItems(list);
                // A refresh jumps back to the top of the list.
                listView.scrollTo(0,0);
            } else {
                contentAdapter.appendItems(list);
            }
            if (list != null && list.size() > 0 ) {
                if (isRefresh) {
                    // 缓存
                    if (dataCache != null) {
                        dataCache.put(cacheKeyPrefix+"TeacherContentList"+catCode, list);
                    }
                }
                // Example: the first request is offset 1, limit 10; a full page of 10 gives
                // nextPage 11 and nextOffset 20, so the next pull-up sends offset 11, limit 20.
                // pageSize here is the fragment field 10, so 9 or fewer items end paging.
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    nextPage = offset + pageSize; //offset是指从第offset位开始
                    nextOffset = limit + pageSize;
                }

            } else {
                // An empty or null page ends paging; on refresh it also clears the cached list.
                hasMore = false;
                if (isRefresh) {
                    if (dataCache != null) {
                        dataCache.remove(cacheKeyPrefix+"TeacherContentList"+catCode);
                    }
                }
            }
            // After 300 ms the spinner closes and the mode is set: BOTH keeps pull-up for more
            // pages, PULL_FROM_START turns it off, and footView is attached at once to mark the
            // end.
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
            // Runs last so that after an empty refresh the footView just added is swapped for the
            // no-data footer.
            updateFooterState(isRefresh, true);
        }
    }

    private void bindRetryClick(View footTV) {
        // throttleFirst passes the first tap and drops further taps for the next 2 seconds, so
        // quick repeated taps start one reload.
        RxView.clicks(footTV).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object view) throws Exception {
                        // Retry reloads both lists from the first position like a pull-down, but
                        // also shows the progress view.
                        nextPage = 1; //offset是指从第offset位开始
                        nextOffset = pageSize;
                        progressView.setVisibility(View.VISIBLE);
                        loadTopTeachers(true);
                        loadShareList(true, nextPage, nextOffset);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to PageTracker each time the fragment resumes.
        PageTracker.trackPage(getContext());
    }
}
