/*
 * Shows the user's own insurance plans in a paged, pull-to-refresh list, deletes a plan after a
 * confirmation dialog, and opens a plan's link in StaticWebActivity. onActivityCreated wires the
 * views and adapter, then reloadData fetches the first page through loadPlans. The request
 * callback replaces or appends items and advances the paging fields. The fields loading, hasMore,
 * pageIndex and nextPageSize are shared by the refresh and load-more listeners and by the
 * callbacks. The list layout, the empty view and the failure view are switched by the outcome, and
 * a successful delete or event code 5001 runs reloadData again.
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
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.InsurancePlanListBean;
import com.dranevex.xzbx.bean.InsurancePlanListBeanResponse;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.net.api.MyPlanProgramRequest;
import com.dranevex.xzbx.net.api.RemovePlanProgramApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.PlanMyListAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * Implements CustomClickListener so that a tap on the failure view can retry the load through
 * customClick.
 */
public class InsurancePlanOfMyFragment extends BaseFragment implements CustomClickListener {
    private View rootView;
    private View refreshFailureView;
    private View noMessageView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlanMyListAdapter adapter;
    /**
     * Cleared when a response's isEnd is anything but "0"; while false, load-more requests are
     * skipped. Pull-to-refresh sets it back to true before loading.
     */
    private boolean hasMore = true;
    /**
     * Step size for both the begin index and the requested count. loadPlans has a parameter with
     * the same name, which is why the field is read there as
     * InsurancePlanOfMyFragment.this.pageSize.
     */
    private int pageSize = 10;
    // Begin and end index of the next page to load
    private int pageIndex = 1;
    /**
     * Grows by pageSize with each page that is not the last. After a refresh (1, 10) it is 20 with
     * pageIndex 11; after a load-more (11, 20) it is 30 with pageIndex 21.
     */
    private int nextPageSize = pageSize;
    /**
     * True from the start of a pull-to-refresh or load-more until that request's onLogicFinish.
     * The load-more listener does nothing while it is set, so a second load-more is not started
     * while one is pending.
     */
    private boolean loading = false;

    /**
     * Builds the arguments from a new Bundle made from the caller's, so keys the caller adds or
     * removes later do not change this fragment's arguments.
     */
    public static InsurancePlanOfMyFragment newInstance(Bundle bundle) {
        InsurancePlanOfMyFragment fragment = new InsurancePlanOfMyFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_insurance_personal_plan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initRecyclerView();
        // Paging starts over each time the activity is created, whatever values an earlier view
        // left behind.
        pageIndex = 1;
        nextPageSize = pageSize;
        // The list stays hidden until the first response or failure decides whether the list, the
        // empty view or the failure view is shown.
        refreshLayout.getLayout().setVisibility(View.GONE);
        // The adapter was just created and is empty, so reloadData goes straight to
        // loadPlans(true, 1, pageSize).
        reloadData();
    }

    private void initViews() {
        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageView = rootView.findViewById(R.id.layout_nomessage);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.fragment_insurance_personal_plan_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_insurance_personal_plan_list);
        PageTracker.setClickListener(refreshFailureView, this);
        // A pull-to-refresh always restarts at begin index 1 with count pageSize. It resets
        // hasMore so that a list that had reached its end can page again.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loading = true;
                hasMore = true;
                loadPlans(true, 1, pageSize);
            }
        });
        // The load-more listener starts a page only when no request is running and hasMore is
        // true. It uses the pageIndex and nextPageSize left by the last successful response.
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
        // 1 is LinearLayoutManager.VERTICAL.
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PlanMyListAdapter(activity);
        adapter.setListener(new PlanMyListAdapter.PlanItemClickListener() {
            @Override
            public void onPlanClicked(final InsurancePlanListBean bean) {
                // Deletion happens only through doOk in the confirmation dialog; doFalse leaves
                // the plan untouched.
                if (bean != null) {
                    MessageDialog messageDialog = new MessageDialog(activity,
                            "确定删除此计划书？删除后之前生成的报告会依然保留",
                            0, new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            deletePlan(bean.getPlanProgramCode());
                        }

                        @Override
                        public void doFalse() {

                        }
                    });
                    messageDialog.show();
                }
            }

            @Override
            public void onUrlClicked(String url) {
                // A null or empty URL is ignored, so no web page opens for plans without a link.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, StaticWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("code", 1);
                    activity.startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the removal for one plan code and attaches a callback. The callback shows
     * loadingDialog while the call runs and reports the result by toast or dialog.
     */
    private void deletePlan(String planCode) {
        RemovePlanProgramApi api = new RemovePlanProgramApi(activity);
        api.removePlanProgram(this, planCode);
        api.setCallback(new BaseApiCallback<StringListResponse>(activity) {
            @Override
            public void onLogicSuccess(StringListResponse response) {
                handleRemoveResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.dismiss();
            }

            // Called from onLogicSuccess. It runs the base success handling first, then confirms
            // with a toast and reloads so that the removed plan leaves the list.
            public void handleRemoveResponse(StringListResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "移除成功");
                reloadData();
            }

            @Override
            public void onLogicFailure(String logicErrorCode, String logicErrorInfo) {
                super.onLogicFailure(logicErrorCode, logicErrorInfo);
                // Error code "6667" shows its message in a MessageDialog; every other code shows
                // it as a toast.
                if ("6667".equals(logicErrorCode)) {
                    new MessageDialog(activity, logicErrorInfo,
                            1).show();
                } else {
                    ToastUtils.show(MyApplication.getInstance(), logicErrorInfo);
                }
            }
        });
    }

    /**
     * Requests one page starting at beginIndex with pageSize items. isRefresh decides whether the
     * result replaces the list or is appended to it, and which call ends the refresh layout's
     * animation.
     */
    private void loadPlans(final boolean isRefresh, final int beginIndex, final int pageSize) {
        MyPlanProgramRequest request = new MyPlanProgramRequest(activity);
        request.queryMyPlanProgram(this, beginIndex, pageSize);
        request.execute(new BaseApiCallback<InsurancePlanListBeanResponse>(activity) {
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
                // Cleared on both success and failure, so that the load-more listener can start
                // the next request.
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
                // Only a failed refresh with nothing on screen switches to the failure view. If
                // items are already shown, or the load-more failed, the list stays and only the
                // toast reports the error.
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

                // A refresh replaces the adapter's items with this page; a load-more appends the
                // page to them.
                ArrayList planList = ((BaseListBean) response.getData()).getList();
                if(isRefresh) {
                    adapter.setItems(planList);
                } else {
                    adapter.addItems(planList);
                }

                // An isEnd of "0" is treated as more pages to come, and the paging fields then
                // advance by the field pageSize: a refresh (1, 10) gives pageIndex 11 and
                // nextPageSize 20. Any other value, null included, sets hasMore to false and
                // leaves the paging fields as they were.
                if (TextUtils.equals("0", response.getData().getIsEnd())) {
                    hasMore = true;
                    pageIndex = beginIndex + InsurancePlanOfMyFragment.this.pageSize;
                    nextPageSize = pageSize + InsurancePlanOfMyFragment.this.pageSize;
                }else {
                    hasMore = false;
                }
                if (hasMore) {
                    refreshLayout.N(true);
                }else {
                    refreshLayout.N(false);
                }
                // A refresh that ends with zero items shows the empty view. Any other outcome
                // shows the list and hides both status views.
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

    /**
     * When nothing is listed yet, page 1 is requested directly. Otherwise the list scrolls to its
     * first item before k is called on the refresh layout.
     */
    private void reloadData() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            loadPlans(true, 1, pageSize);
        } else {
            recyclerView.scrollToPosition(0);
            refreshLayout.k();
        }
    }

    @Override
    public void onEventReceived(EventMessage message) {
        super.onEventReceived(message);
        // Only event code 5001 reloads the list; other codes get just the base handling.
        if (message.getCode() == 5001) {
            reloadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    /**
     * Retry from the failure view. All three areas are hidden while reloadData runs, and
     * handleResponse or onLogicFailure then chooses which one to show.
     */
    @Override
    public void customClick(View view) {
        refreshLayout.getLayout().setVisibility(View.GONE);
        refreshFailureView.setVisibility(View.GONE);
        noMessageView.setVisibility(View.GONE);
        reloadData();
    }
}
