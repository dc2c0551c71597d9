/*
 * Shows a list of tutors and a paged list of shared content for one category, where the category
 * code comes from a ShareTypeListBean in the fragment arguments. On start it first fills both
 * adapters from dataCache, using keys built from userId, a fixed suffix and catCode, and only
 * calls the network when neither cached list has items. loadTopTeachers replaces the tutor list.
 * loadShareList either replaces or appends content, keeps the nextPage/nextPageSize window moving,
 * and sets hasMore. Pull-to-refresh, the load-more listener and the retry click all call these
 * loaders. The shared loading flag blocks overlapping refresh and load-more calls and is cleared
 * only in the content request's onLogicFinish.
 */
package com.dranevex.xzbx.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeListBean;
import com.dranevex.xzbx.bean.TutorListBeanResponse;
import com.dranevex.xzbx.net.api.TutorContentListRequest;
import com.dranevex.xzbx.net.api.TutorListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.ShareListAdapter;
import com.dranevex.xzbx.ui.adapter.TutorListAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.DividerItemDecoration;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * 新导师中心
 */
public class NewTeacherFragment extends BaseFragment implements CustomClickListener {
    private View rootView;
    private RecyclerView shareListView;
    private RecyclerView teacherListView;
    private ShareListAdapter shareAdapter;
    private TutorListAdapter teacherAdapter;
    private View refreshFailureView;
    private View noDataView;
    private View endView;
    /**
     * Found under fragment_new_teacher_refresh_layout; initViews attaches both the pull-to-refresh
     * listener and the load-more listener to it.
     */
    private j refreshLayout;
    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;
    /**
     * nextPage and nextPageSize are the two paging numbers sent with the content request, and both
     * grow by pageSize after each full page: 1 and 10, then 11 and 20, then 21 and 30.
     */
    private int pageSize = 10;
    private int nextPage = 1;
    private int nextPageSize = pageSize;
    /**
     * 是否正在加载
     */
    private boolean loading = false;

    public static NewTeacherFragment newInstance(Bundle args) {
        NewTeacherFragment fragment = new NewTeacherFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_teacher, container, false);
        return rootView;
    }

    /**
     * Stays null when there are no arguments or no bean; string concatenation then puts "null"
     * into the cache keys, e.g. userId + "TopTeacherList" + "null".
     */
    private String catCode;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            //获取分享分类
            ShareTypeListBean shareTypeBean = (ShareTypeListBean) getArguments().getSerializable("ShareTypeListBean");
            if (null != shareTypeBean) {
                catCode = shareTypeBean.getCatCode();
            }
        }
        // Views and adapters must exist before the cached lists are put into the adapters and
        // refreshLayout is used below.
        initViews();
        initRecyclerViews();

        //初始化本地数据显示
        ArrayList topTeacherList = (dataCache != null) ? (ArrayList) dataCache.get(userId + "TopTeacherList" + catCode) : null;
        if (topTeacherList != null && topTeacherList.size() > 0) {
            teacherAdapter.setItems(topTeacherList);
        }
        // Resets the window to the first page before the cache decides whether to move it forward.
        nextPage = 1;
        nextPageSize = pageSize;
        ArrayList shareList = (dataCache != null) ? (ArrayList) dataCache.get(userId + "TeacherContentList" + catCode) : null;
        if (shareList != null && shareList.size() > 0) {
            shareAdapter.setItems(shareList);
            // Only first-page results are ever cached, so a cached list shorter than pageSize
            // counts as the last page. Otherwise the window jumps to the second page; with
            // pageSize 10 that is nextPage 11 and nextPageSize 20.
            if (shareList.size() < pageSize) {
                hasMore = false;
            } else {
                nextPage = 1 + pageSize;
                nextPageSize = pageSize + pageSize;
            }
        }
        // If either cache had items, no request starts here. Otherwise both requests start with
        // loading set, and loadingHelper is dismissed in the content request's onLogicFinish.
        if ((topTeacherList != null && topTeacherList.size() > 0) || (shareList != null && shareList.size() > 0)) {
            refreshLayout.k();
        } else {
            loading = true;
            loadingHelper.show();
            loadTopTeachers();
            loadShareList(true, nextPage, nextPageSize);
        }
    }

    private void initViews() {
        endView = rootView.findViewById(R.id.fragment_new_teacher_end_tv);
        // Inflated without a parent view; updateEmptyState and onLogicStart only change their
        // visibility.
        refreshFailureView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_failure, null);
        noDataView = LayoutInflater.from(context).inflate(R.layout.layout_nodata, null);
        refreshLayout = (j) rootView.findViewById(R.id.fragment_new_teacher_refresh_layout);
        shareListView = (RecyclerView) rootView.findViewById(R.id.fragment_new_teacher_list);
        teacherListView = (RecyclerView) rootView.findViewById(R.id.fragment_new_teacher_teacher_list);
        // Passes this fragment as the CustomClickListener, whose customClick reloads both lists.
        PageTracker.bindRetry(refreshFailureView, this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ignored while a load is running. Passing 1 and pageSize directly leaves the
                // nextPage fields untouched until a full first page comes back and moves them.
                if (!loading) {
                    loading = true;
                    hasMore = true;
                    loadTopTeachers();
                    loadShareList(true, 1, pageSize);
                }
            }
        });
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(j refreshlayout) {
                // Load-more runs only when no other load is active and the last response was a
                // full page.
                if (!loading && hasMore) {
                    loading = true;
                    loadShareList(false, nextPage, nextPageSize);
                }
            }
        });
    }

    private void initRecyclerViews() {
        PageTracker.setupLayoutManager(context, 0, teacherListView);
        PageTracker.setupLayoutManager(context, 1, shareListView);
        shareListView.addItemDecoration(new DividerItemDecoration(context, 1, 2, Color.parseColor("#dddddd")));
        shareAdapter = new ShareListAdapter(context);
        teacherAdapter = new TutorListAdapter(context);
        shareListView.setAdapter(shareAdapter);
        teacherListView.setAdapter(teacherAdapter);
    }

    /**
     * Sends an empty string as the second query argument. This request neither sets nor clears
     * loading or loadingHelper; the content request handles both.
     */
    private void loadTopTeachers() {
        TutorListRequest request = new TutorListRequest(getContext());
        request.queryTutorList(this, "");
        request.execute(new BaseApiCallback<TutorListBeanResponse>(getContext()) {

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicSuccess(TutorListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);

                ToastUtils.showToast(MyApplication.getInstance(), errorMessage);
            }

            // onLogicSuccess is overridden to delegate here, so this calls the base success
            // handler itself. A null or empty result still replaces the adapter items, and the
            // cache entry is removed so the next start does not show stale tutors.
            public void handleResponse(TutorListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList tutorlist = (ArrayList) response.getData();
                teacherAdapter.setItems(tutorlist);
                if (null != tutorlist && tutorlist.size() > 0) {
                    //缓存导师列表
                    if (dataCache != null) {
                        dataCache.put(userId + "TopTeacherList" + catCode, tutorlist);
                    }
                } else {
                    //清除缓存
                    if (dataCache != null) {
                        dataCache.remove(userId + "TopTeacherList" + catCode);
                    }
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name; the callback writes the fields through
     * NewTeacherFragment.this.
     */
    private void loadShareList(final boolean isRefresh, final int nextPage, final int nextPageSize) {
        TutorContentListRequest request = new TutorContentListRequest(getContext());
        request.queryTutorContentList(this, catCode, nextPage, nextPageSize);
        request.execute(new BaseApiCallback<ShareListBeanResponse>(getContext()) {

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // Hides all three state views before each request; updateEmptyState or the hasMore
                // branch shows one again.
                refreshFailureView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicSuccess(ShareListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clearing loading here re-enables refresh and load-more. isRefresh decides which
                // of refreshLayout's two finish calls is made.
                loading = false;
                loadingHelper.dismiss();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);

                ToastUtils.showToast(MyApplication.getInstance(), errorMessage);
                // The failure view appears only when a refresh fails and the list is still empty;
                // a failed load-more keeps the existing items.
                updateEmptyState(isRefresh, true);
            }

            public void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);

                ArrayList shareList = (ArrayList) response.getData();

                //更新界面数据
                if (isRefresh) {
                    // Refresh replaces the items and load-more appends them, so the list grows
                    // page by page.
                    shareAdapter.setItems(shareList);
                } else {
                    shareAdapter.appendItems(shareList);
                }

                if (shareList != null && shareList.size() > 0) {
                    //缓存数据
                    if (isRefresh && dataCache != null) {
                        dataCache.put(userId + "TeacherContentList" + catCode, shareList);
                    }
                    // A page shorter than pageSize ends paging. A full page moves the window on: a
                    // call with 1 and 10 sets the fields to 11 and 20.
                    if (shareList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        NewTeacherFragment.this.nextPage = nextPage + pageSize;
                        NewTeacherFragment.this.nextPageSize = nextPageSize + pageSize;
                    }
                } else {
                    // A null or empty page ends paging; on refresh it also drops the cached list.
                    hasMore = false;
                    if (isRefresh && dataCache != null) {
                        dataCache.remove(userId + "TeacherContentList" + catCode);

                    }
                }
                // endView is shown exactly when hasMore is false, and refreshLayout.N receives the
                // same flag.
                if (hasMore) {
                    endView.setVisibility(View.GONE);
                    refreshLayout.N(true);
                } else {
                    endView.setVisibility(View.VISIBLE);
                    refreshLayout.N(false);
                }

                // After a successful refresh with no items, this shows noDataView.
                updateEmptyState(isRefresh, false);

            }
        });
    }

    /**
     * Acts only when a refresh left the adapter empty; otherwise the visibility set in
     * onLogicStart and by the hasMore branch stays as it is.
     */
    private void updateEmptyState(boolean isRefresh, boolean isError) {
        if (isRefresh && shareAdapter.getItemCount() == 0) {
            if (isError) {
                refreshFailureView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
            } else {
                refreshFailureView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackResume(getContext());
    }

    /**
     * Resets the window to the first page and reloads both lists with the loading overlay shown.
     */
    @Override
    public void customClick(View view) {
        nextPage = 1;
        nextPageSize = pageSize;
        loadingHelper.show();
        loadTopTeachers();
        loadShareList(true, nextPage, nextPageSize);

    }
}
