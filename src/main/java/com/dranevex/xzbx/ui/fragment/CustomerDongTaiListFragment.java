/*
 * Shows a customer's dynamic entries in a pull-to-refresh list, loading them page by page through
 * CustomerDynamicRequest for the customerCode passed in the fragment arguments. Once the activity
 * is created, it asks DynamicExistDotApi whether to show a dot. It loads the first page right away
 * only when the host reports tab index 1; otherwise the first load waits until the fragment
 * becomes visible. Pull-down replaces the adapter data and pull-up appends the next page, with the
 * shared loading, hasMore, nextPage and nextStart fields keeping requests from overlapping and
 * recording where the next page starts. The request callbacks switch the empty, failure and
 * progress layouts around the list.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.CustomerDongTaiBean;
import com.dranevex.xzbx.bean.CustomerDongTaiBeanResponse;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.CustomerDynamicRequest;
import com.dranevex.xzbx.net.api.DynamicExistDotApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.CustomerDongTaiAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.fragment.listener.CustomerFragmentListener;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CustomerDongTaiListFragment extends BaseFragment {


    private View rootView;

    private CustomerDongTaiAdapter adapter;

    private PullToRefreshListView listView;

    private View emptyLayout;
    private View footerView;
    private View failureLayout;
    private View progressLayout;
    /**
     * The host activity as a CustomerFragmentListener, or null when the host does not implement
     * it; every use checks for null first.
     */
    private CustomerFragmentListener callback;
    private CustomerListBean customerInfo;
    private String customerCode;

    //是否存在更多数据
    private boolean hasMore = true;
    //每页条数
    private int pageSize = 10;
    /**
     * Values sent by the next pull-up; a fresh load uses page 1 with rowStart equal to pageSize,
     * so the first request sends 1 and 10.
     */
    private int nextPage = 1;
    private int nextStart = pageSize;
    //当前列表是否刷新中
    private boolean loading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Casting only when the host implements the interface leaves callback null instead of
        // throwing ClassCastException for other hosts.
        if (activity instanceof CustomerFragmentListener) {
            callback = (CustomerFragmentListener) activity;
        } else {
            callback = null;
        }
    }

    public static CustomerDongTaiListFragment newInstance(Bundle bundle) {
        CustomerDongTaiListFragment fragment = new CustomerDongTaiListFragment();
        // The arguments are a new Bundle built from the caller's entries; the fragment later reads
        // "info" and "customerCode" from it.
        Bundle args = new Bundle(bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_dongtailist, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments customerCode stays null and is still passed to both requests.
        if (getArguments() != null) {
            customerInfo = (CustomerListBean) getArguments()
                    .getSerializable("info");
            customerCode = getArguments().getString("customerCode");
        }
        initViews();
        // Paging is reset before the first load so a recreated view starts again from page 1.
        nextPage = 1;
        nextStart = pageSize;
        adapter = new CustomerDongTaiAdapter(activity);
        listView.setAdapter(adapter);
        loadStatus();
        // Only the tab at index 1 loads at once; for other tabs the first page is fetched from
        // setUserVisibleHint when the user reaches this fragment.
        if(callback !=null && callback.getCurrentTabIndex() == 1) {
            loadList(true, nextPage, nextStart);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, when no views are inflated yet, so nothing is
        // touched then.
        if (rootView == null)
            return;


        if (isVisibleToUser) {
            // An empty adapter means nothing has been loaded, so the progress layout is shown and
            // page 1 is requested with rowStart pageSize; nextPage and nextStart are not reset
            // here but are overwritten when a response reports more data.
            if(adapter.getCount()==0) {
                progressLayout.setVisibility(View.VISIBLE);
                loadList(true, 1, pageSize);
            }else{
                listView.h();
            }
        }
    }

    private void initViews() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.list_foot, null);
        failureLayout = rootView.findViewById(R.id.layout_refresh_failure);
        emptyLayout = rootView.findViewById(R.id.layout_nomessage);
        progressLayout = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_customer_dongtai_list);


        // The failure layout reloads the first page when tapped.
        setupRetryClick(failureLayout);

        // 下拉刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // loading stays true while a pull-triggered request is running and is cleared in
                // onLogicFinish, so repeated pulls start no parallel requests; pull-down also sets
                // hasMore so a list that reached its end can page again.
                if (!loading) {
                    // 加载中
                    loading = true;
                    hasMore = true;
                    loadList(true, 1, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    if (hasMore) {
                        // 加载中
                        loading = true;
                        // Pull-up sends the page and row start saved by the last response that
                        // reported more data.
                        loadList(false, nextPage, nextStart);
                    } else {
                        loading = false;
                    }
                }
            }
        });

    }

    private void loadStatus() {
        DynamicExistDotApi dyanamicDotApi = new DynamicExistDotApi(activity);
        dyanamicDotApi.requestDynamicExistDot(this, customerCode);
        // Failures are ignored; the dot is shown only when the response data is exactly "1" and a
        // host callback exists.
        dyanamicDotApi.execute(new BaseApiCallback<StringResponse>(activity) {

            @Override
            public void onLogicSuccess(StringResponse baseApiResponse) {
                handleResponse(baseApiResponse);

            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();

            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                if("1".equals(response.getData())){
                    if(callback!=null){
                        callback.showDynamicDot();
                    }
                }

            }

            @Override
            public void onLogicFailure(String status, String message) {
            }
        });
    }


    private void loadList(final boolean refresh, final int currentPage, final int rowStart) {
        CustomerDynamicRequest request = new CustomerDynamicRequest(activity);
        request.query(this, currentPage, rowStart,customerCode);
        request.execute(new BaseApiCallback<CustomerDongTaiBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(CustomerDongTaiBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                // Each request starts by allowing both pull directions and removing the
                // end-of-list footer; handleResponse adds the footer back only when no more data
                // remains, so it is never attached twice.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears loading, ends the pull indicator and hides the progress layout when the
                // request finishes.
                loading = false;
                listView.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(CustomerDongTaiBeanResponse response) {
                super.onLogicSuccess(response);

                BaseListBean baseListBean = response.getData();
                // A null data body is handled as an empty page, so a refresh then clears the
                // adapter.
                ArrayList<CustomerDongTaiBean> list = baseListBean == null
                        ? new ArrayList<CustomerDongTaiBean>() : baseListBean.getList();

                if (refresh) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Paging continues only when isEnd is exactly "0"; null data or any other isEnd
                // value ends it. Example: a request with page 1 and rowStart 10 answered with
                // isEnd "0" sets nextPage to 11 and nextStart to 20.
                if (response.getData() == null || !"0".equals(response.getData().getIsEnd())) {
                    hasMore = false;
                } else {
                    hasMore = true;

                    nextPage = currentPage + pageSize;
                    nextStart = rowStart + pageSize;
                }

                if (!hasMore) {
                    // 没有数据了
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);
                    ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                } else {
                    // With more data both pull directions stay enabled after the same 300 ms
                    // delay.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }, 300);
                }

                // The empty layout is used only for a refresh that left the adapter empty; an
                // appended empty page keeps the list visible.
                if (refresh && adapter.getCount() == 0) {
                    failureLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    failureLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLogicFailure(String status, String message) {
                // The message is always toasted, but the failure layout replaces the list only
                // when a refresh fails with no rows shown, so earlier rows stay visible.
                ToastUtils.showToast(MyApplication.getInstance(), message);

                if (refresh && adapter.getCount() == 0) {
                    failureLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 点击加载失败布局重新加载
     */
    private void setupRetryClick(final View view) {
        // throttleFirst passes the first click and drops any others within two seconds, so a fast
        // double tap sends one request.
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only the failure layout triggers a reload, which resets paging to page 1
                        // and shows the progress layout.
                        if (view.getId() == R.id.layout_refresh_failure) {
                            nextPage = 1;
                            nextStart = pageSize;
                            progressLayout.setVisibility(View.VISIBLE);
                            loadList(true, nextPage, nextStart);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume to PageTracker with the fragment's context.
        PageTracker.onPageResume(getContext());
    }


}
