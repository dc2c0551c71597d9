/*
 * Shows a paged list of family insurance plans fetched from QuerySysPlanProgramApi with a fixed
 * filter string. The list is a RecyclerView inside a refresh layout that supports pull-to-refresh
 * and loading more. loadPlanList is the single fetch path: a refresh replaces the adapter's items
 * and a next-page load appends them. The response decides whether more pages follow and which of
 * the list, empty view or failure view is visible. The pageIndex, endIndex, hasMore and loading
 * fields carry paging state between calls.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanListBean;
import com.dranevex.xzbx.bean.InsurancePlanListBeanResponse;
import com.dranevex.xzbx.net.api.QuerySysPlanProgramApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.InsurancePlanAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @describe 保险规划列表 - 家庭保险规划
 */

public class InsurancePlanOfFamilyFragment extends BaseFragment implements CustomClickListener {

    private View rootView, failureLayout, emptyLayout;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InsurancePlanAdapter adapter;
    /**
     * hasMore is cleared when a response's isEnd is not "0", and while it is false the load-more
     * callback starts no request.
     */
    private boolean hasMore = true;
    /**
     * pageIndex and endIndex bound the next page to request and advance by pageSize after each
     * page that reports more. With pageSize 10 they start at 1 and 10, then become 11 and 20.
     */
    private int pageSize = 10, pageIndex = 1, endIndex = pageSize;
    /**
     * loading is set when a pull-to-refresh or load-more request starts and cleared in
     * onLogicFinish. While it is set, the load-more callback skips.
     */
    private boolean loading = false;

    public static InsurancePlanOfFamilyFragment newInstance(Bundle bundle) {
        InsurancePlanOfFamilyFragment fragment = new InsurancePlanOfFamilyFragment();
        Bundle arguments = new Bundle(bundle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance_personal_plan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initRecyclerView();

        // Paging is reset and the list hidden until the first response chooses between the list,
        // the empty view and the failure view.
        pageIndex = 1;
        endIndex = pageSize;
        refreshLayout.getLayout().setVisibility(View.GONE);
        loadPlanList(true, 1, pageSize);
    }

    private void initViews() {
        failureLayout = rootView.findViewById(R.id.layout_refresh_failure);
        emptyLayout = rootView.findViewById(R.id.layout_nomessage);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.fragment_insurance_personal_plan_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_insurance_personal_plan_list);
        PageTracker.bindCustomClick(failureLayout, this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from the first page and re-enables paging. A successful
                // response then sets pageIndex and endIndex from the first page's bounds.
                loading = true;
                hasMore = true;
                loadPlanList(true, 1, pageSize);
            }
        });
        refreshLayout.b(new b() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadPlanList(false, pageIndex, endIndex);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InsurancePlanAdapter(context);
        // Only plans with a non-empty detail URL open StaticWebActivity, with code 1 passed
        // alongside the URL.
        adapter.setOnPlanClickListener(new InsurancePlanAdapter.OnPlanClickListener() {
            @Override
            public void onPlanClick(InsurancePlanListBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.getPlanDetailUrl())) {
                    Intent intent = new Intent(InsurancePlanOfFamilyFragment.this.context, StaticWebActivity.class);
                    intent.putExtra("url", bean.getPlanDetailUrl());
                    intent.putExtra("code", 1);
                    InsurancePlanOfFamilyFragment.this.context.startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The refresh, pageIndex and endIndex parameters are captured by the callback and shadow the
     * fields of the same names; the fields are written only through
     * InsurancePlanOfFamilyFragment.this. The filter string is passed to the API unchanged.
     */
    private void loadPlanList(final boolean refresh, final int pageIndex, final int endIndex) {
        QuerySysPlanProgramApi api = new QuerySysPlanProgramApi(context);
        api.loadSysPlanPrograms(this, pageIndex, endIndex, "PLAN_MAIN_TYPE:2");
        api.execute(new BaseApiCallback<InsurancePlanListBeanResponse>(context) {

            @Override
            public void onLogicSuccess(InsurancePlanListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clearing loading here lets the next load-more request start. Refreshes and page
                // loads end their indicators through different refreshLayout calls.
                loading = false;
                InsurancePlanOfFamilyFragment.this.loadingHelper.hide();
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    InsurancePlanOfFamilyFragment.this.loadingHelper.hide();
                    refreshLayout.p();
                }
            }

            @Override
            public void onLogicFailure(String responseCode, String responseMessage) {
                super.onLogicFailure(responseCode, responseMessage);
                ToastUtils.show(MyApplication.getInstance(), responseMessage);
                // A failed refresh shows the failure view only when nothing is listed. If items
                // are already shown they stay, with only the toast.
                if (refresh && adapter.getItemCount() == 0) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                }
            }

            private void handleResponse(InsurancePlanListBeanResponse response) {
                super.onLogicSuccess(response);
                // A null response or null data leaves the items as they were; a refresh with
                // nothing shown shows the empty view.
                if (response != null && response.getData() != null) {
                    ArrayList<InsurancePlanListBean> dataList = response.getData().getList();
                    if (refresh) {
                        adapter.setItems(dataList);
                    } else {
                        adapter.addItems(dataList);
                    }
                    // isEnd "0" means more pages, so the bounds advance from the ones this request
                    // used; a request for 11 to 20 sets the fields to 21 and 30. Any other isEnd
                    // value, including null, stops paging.
                    if (TextUtils.equals("0", response.getData().getIsEnd())) {
                        hasMore = true;
                        InsurancePlanOfFamilyFragment.this.pageIndex = (pageIndex + pageSize);
                        InsurancePlanOfFamilyFragment.this.endIndex = (endIndex + pageSize);
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        refreshLayout.N(true);
                    } else {
                        refreshLayout.N(false);
                    }
                    // After a refresh that leaves the adapter empty, the empty view replaces the
                    // list. Otherwise the list is shown and both other views are hidden.
                    if (refresh && adapter.getItemCount() == 0) {
                        refreshLayout.getLayout().setVisibility(View.GONE);
                        failureLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        failureLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.getLayout().setVisibility(View.VISIBLE);
                    }
                } else if (refresh && adapter.getItemCount() == 0) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void customClick(View v) {
        refreshLayout.getLayout().setVisibility(View.GONE);
        loadingHelper.show();
        failureLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadPlanList(true, 1, pageSize);
    }
}
