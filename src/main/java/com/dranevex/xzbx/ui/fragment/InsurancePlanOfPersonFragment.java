/*
 * Lists system insurance plans in a paged, pull-to-refresh list and opens a tapped plan's detail
 * URL in StaticWebActivity. loadPlans sends QuerySysPlanProgramApi with a begin index, a count and
 * a fixed filter string. Its callback replaces or appends items, advances pageIndex and
 * nextPageSize, and switches between the list, the empty view and the failure view. The fields
 * loading, hasMore, pageIndex and nextPageSize are shared by the refresh and load-more listeners
 * and by the callbacks. The first load and a retry both show loadingDialog, which onLogicFinish
 * dismisses.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.InsurancePlanListBean;
import com.dranevex.xzbx.bean.InsurancePlanListBeanResponse;
import com.dranevex.xzbx.net.api.QuerySysPlanProgramApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.PersonalPlanListAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class InsurancePlanOfPersonFragment extends BaseFragment implements CustomClickListener {
    private View rootView;
    private View refreshFailureView;
    private View noMessageView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PersonalPlanListAdapter adapter;
    /**
     * Set to false when a response's isEnd is not "0"; while false, load-more does nothing.
     * Pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    // Begin and end index of the next page to load
    private int pageIndex = 1;
    /**
     * Grows by pageSize per page that is not the last: after (1, 10) it is 20 with pageIndex 11,
     * and after (11, 20) it is 30 with pageIndex 21.
     */
    private int nextPageSize = pageSize;
    /**
     * Set when a refresh or load-more starts and cleared in onLogicFinish. The load-more listener
     * checks it so that a second page request is not started while one is pending.
     */
    private boolean loading = false;

    /**
     * Gives the fragment a new Bundle built from the caller's, so later key changes in the
     * caller's bundle do not reach the arguments.
     */
    public static InsurancePlanOfPersonFragment newInstance(Bundle bundle) {
        InsurancePlanOfPersonFragment fragment = new InsurancePlanOfPersonFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance_personal_plan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initRecyclerView();
        // Paging is reset every time the activity is created.
        pageIndex = 1;
        nextPageSize = pageSize;
        refreshLayout.getLayout().setVisibility(View.GONE);
        // The list stays hidden and loadingDialog is shown until the first page's callback
        // finishes; onLogicFinish dismisses the dialog on success and on failure.
        loadingDialog.show();
        loadPlans(true, 1, pageSize);
    }

    private void initViews() {
        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageView = rootView.findViewById(R.id.layout_nomessage);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.fragment_insurance_personal_plan_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_insurance_personal_plan_list);
        PageTracker.setClickListener(refreshFailureView, this);
        // A pull-to-refresh reloads from begin index 1 and re-enables paging by setting hasMore
        // back to true.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loading = true;
                hasMore = true;
                loadPlans(true, 1, pageSize);
            }
        });
        // Load-more runs only when no request is pending and hasMore is true, using the paging
        // fields left by the last successful page.
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadPlans(false, pageIndex, nextPageSize);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }


    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PersonalPlanListAdapter(activity);
        adapter.setListener(new PersonalPlanListAdapter.PersonalPlanClickListener() {
            @Override
            public void onPlanClicked(final InsurancePlanListBean bean) {
                if (bean != null) {
                    // Plans with a null or empty detail URL do nothing when tapped.
                    if (!TextUtils.isEmpty(bean.getPlanDetailUrl())) {
                        Intent intent = new Intent(activity, StaticWebActivity.class);
                        intent.putExtra("url", bean.getPlanDetailUrl());
                        intent.putExtra("code", 1);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads one page. isRefresh chooses between replacing and appending the items and picks which
     * refresh-layout call ends the request. The pageSize parameter shadows the field, so the field
     * is read as InsurancePlanOfPersonFragment.this.pageSize.
     */
    private void loadPlans(final boolean isRefresh, final int beginIndex, final int pageSize) {
        QuerySysPlanProgramApi request = new QuerySysPlanProgramApi(activity);
        // The last argument is a fixed filter string passed unchanged to loadSysPlanPrograms.
        request.loadSysPlanPrograms(this, beginIndex, pageSize, "PLAN_MAIN_TYPE" + ":1");
        request.setCallback(new BaseApiCallback<InsurancePlanListBeanResponse>(activity) {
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
                // Cleared on both success and failure, so that the next load-more is allowed.
                loading = false;
                loadingDialog.dismiss();
                if(isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    loadingDialog.dismiss();
                    refreshLayout.p();
                }
            }

            @Override
            public void onLogicFailure(String logicErrorCode, String logicErrorInfo) {
                super.onLogicFailure(logicErrorCode, logicErrorInfo);
                ToastUtils.show(MyApplication.getInstance(), logicErrorInfo);
                // The failure view replaces the other views only when a refresh fails with an
                // empty list. Otherwise the list stays and the toast reports the error.
                if(isRefresh && adapter.getItemCount() == 0) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    refreshFailureView.setVisibility(View.VISIBLE);
                }
            }

            public void handleResponse(InsurancePlanListBeanResponse response) {
                super.onLogicSuccess(response);
                // A missing response or data returns before the list or hasMore change; a refresh
                // with nothing shown shows the empty view.
                if (response == null || response.getData() == null) {
                    if(isRefresh && adapter.getItemCount() == 0) {
                        refreshLayout.getLayout().setVisibility(View.GONE);
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // A refresh replaces the items with this page; a load-more appends them.
                ArrayList planList = ((BaseListBean) response.getData()).getList();
                if(isRefresh) {
                    adapter.setItems(planList);
                } else {
                    adapter.addItems(planList);
                }

                // Any isEnd other than "0", null included, ends paging. With "0", a refresh (1,
                // 10) moves pageIndex to 11 and nextPageSize to 20.
                if (TextUtils.equals("0", response.getData().getIsEnd())) {
                    hasMore = true;
                    pageIndex = beginIndex + InsurancePlanOfPersonFragment.this.pageSize;
                    nextPageSize = pageSize + InsurancePlanOfPersonFragment.this.pageSize;
                }else {
                    hasMore = false;
                }
                if (hasMore) {
                    refreshLayout.N(true);
                }else {
                    refreshLayout.N(false);
                }
                // A refresh with no items shows the empty view; anything else shows the list and
                // hides both status views.
                if(isRefresh && adapter.getItemCount() == 0) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.VISIBLE);
                } else {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    refreshLayout.getLayout().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    /**
     * Retry from the failure view. It hides every area, shows loadingDialog and reloads page 1;
     * the callback then picks the view to show.
     */
    @Override
    public void customClick(View view) {
        refreshLayout.getLayout().setVisibility(View.GONE);
        loadingDialog.show();
        refreshFailureView.setVisibility(View.GONE);
        noMessageView.setVisibility(View.GONE);
        loadPlans(true, 1, pageSize);
    }
}
