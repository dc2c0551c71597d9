/*
 * Shows a paged list of insurance-plan reports for the reportType argument, with pull-to-refresh,
 * next-page loading, and actions to open, delete or regenerate a report. onActivityCreated finds
 * the views, builds the adapter and starts the first load through refreshIfEmpty. Every list fetch
 * goes through loadReports, whose callback replaces or appends adapter items and chooses which of
 * the list, empty and failure views is visible. The refresh listener, the next-page listener and
 * that callback share the loading, hasMore, nextPageIndex and nextPageSize fields. Delete and
 * regenerate each call their own API and then reload through refreshIfEmpty.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.InsurancePlanReportListBean;
import com.dranevex.xzbx.bean.InsurancePlanReportListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.PlanProgramApplyListRequest;
import com.dranevex.xzbx.net.api.RemovePolicyApplyApi;
import com.dranevex.xzbx.net.api.RegenerateReportApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.InsurancePlanReportAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.PdfDownloadErrorDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * Implements CustomClickListener so that a tap on the failure view reaches customClick; the
 * activity and loadingView fields used throughout are inherited from BaseFragment.
 */
public class InsurancePlanReportFragment extends BaseFragment implements CustomClickListener {

    private View failureView;
    private View emptyView;
    private j refreshLayout;
    private RecyclerView recyclerView;
    private InsurancePlanReportAdapter adapter;
    /**
     * Set from the server's isEnd flag after each successful page. The next-page listener fetches
     * only while it is true, and a pull-to-refresh resets it to true.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    /**
     * nextPageIndex and nextPageSize hold the arguments for the next next-page request; both are
     * advanced by pageSize after every page that reports more data.
     */
    private int nextPageIndex = 1;
    private int nextPageSize = pageSize;
    /**
     * Keeps the next-page listener from starting a second request while one is in flight; it is
     * set before a fetch and cleared in onLogicFinish.
     */
    private boolean loading = false;
    /**
     * Read from the arguments under "reportType" and sent with every list query; it stays null
     * when no arguments were set.
     */
    private String reportType;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored in the inherited activity field, which the adapter, the requests and the report
        // intent use as their context.
        this.activity = activity;
    }

    public static InsurancePlanReportFragment newInstance(Bundle args) {
        InsurancePlanReportFragment fragment = new InsurancePlanReportFragment();
        // Copies the caller's bundle, so later changes to the caller's bundle do not reach this
        // fragment's arguments.
        Bundle bundle = new Bundle(args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance_plan_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }
        // Order matters: initAdapter uses the recyclerView found by initViews, and refreshIfEmpty
        // needs both the adapter and refreshLayout.
        initViews();
        initAdapter();
        // Paging restarts at index 1 with one page size each time the activity is created. The
        // list container stays hidden until a response decides between the list and the empty
        // view.
        nextPageIndex = 1;
        nextPageSize = pageSize;
        refreshLayout.getLayout().setVisibility(View.GONE);
        refreshIfEmpty();
    }

    private void initViews() {
        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        emptyView = rootView.findViewById(R.id.layout_nomessage);
        refreshLayout = (j) rootView.findViewById(R.id.fragment_insurance_plan_report_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_insurance_plan_report_list);
        // Registers the failure view with this fragment as its CustomClickListener, so a tap
        // reaches customClick and retries the first page.
        PageTracker.setOnClick(failureView, InsurancePlanReportFragment.this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh always reloads from index 1 with pageSize and assumes more data
                // may exist, however far paging had advanced.
                loading = true;
                hasMore = true;
                loadReports(true, 1, pageSize);
            }
        });
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(j refreshLayout) {
                // Next-page listener: it does nothing while a request is running; otherwise it
                // fetches with the stored nextPageIndex and nextPageSize, but only while hasMore
                // holds.
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadReports(false, nextPageIndex, nextPageSize);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    private void initAdapter() {
        PageTracker.setLayoutManager(activity, 1, recyclerView);
        adapter = new InsurancePlanReportAdapter(activity);
        adapter.setListener(new InsurancePlanReportAdapter.ReportActionListener() {
            @Override
            public void onViewReport(final InsurancePlanReportListBean bean) {
                Intent intent = new Intent(activity, StaticWebActivity.class);
                // Passes the row's report URL to StaticWebActivity under "url", with "code" set to
                // 1.
                intent.putExtra("url", bean.getReportUrl());
                intent.putExtra("code", 1);
                activity.startActivity(intent);
            }

            @Override
            public void onDeleteReport(final InsurancePlanReportListBean bean) {
                // Asks "Delete this report? It can be regenerated after deletion." Only the OK
                // button calls deleteReport; the cancel button does nothing.
                final MessageDialog dialog = new MessageDialog(getContext(), "是否删除此报告，删除后可重新生成。", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        deleteReport(bean.getReportCode());
                    }

                    @Override
                    public void doFalse() {

                    }
                });
                dialog.show();
            }

            @Override
            public void onReasonClick(final InsurancePlanReportListBean bean) {
                // Shows the error dialog for a report. Retry asks for the same report code to be
                // regenerated and then closes the dialog.
                final PdfDownloadErrorDialog dialog = new PdfDownloadErrorDialog(activity);
                dialog.setRetryListener(new PdfDownloadErrorDialog.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        applyReport(bean.getReportCode());
                        dialog.dismissIfShowing();
                    }
                });
                dialog.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Reloads after a change. If items are already shown, it scrolls to the top and calls the
     * refresh layout's k(). With no adapter or an empty list, it shows the loading view and
     * fetches page index 1 directly.
     */
    private void refreshIfEmpty() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
            refreshLayout.k();
        } else {
            loadingView.show();
            loadReports(true, 1, pageSize);
        }
    }

    /**
     * Fetches one page of reports for reportType. isRefresh chooses between replacing and
     * appending items, and pageIndex and pageCount are both sent to the server and used to derive
     * the next page's values.
     */
    private void loadReports(final boolean isRefresh, final int pageIndex, final int pageCount) {
        PlanProgramApplyListRequest request = new PlanProgramApplyListRequest(activity);
        request.queryPlanProgramApplyList(this, pageIndex, pageCount, reportType);
        request.execute(new BaseApiCallback<InsurancePlanReportListBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(InsurancePlanReportListBeanResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clearing loading here lets the next-page listener fire again. The refresh layout
                // then gets finishRefresh after a refresh, or p() after a next-page load.
                loading = false;
                loadingView.dismiss();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
            }

            // Called from onLogicSuccess. It calls super.onLogicSuccess itself because calling
            // this class's override would loop back here. A null response or null data leaves the
            // list and views unchanged.
            public void handleResponse(InsurancePlanReportListBeanResponse response) {
                super.onLogicSuccess(response);
                if (response != null && response.getData() != null) {
                    // The cast to BaseListBean reaches the page's items. They replace the
                    // adapter's items on a refresh and are appended on a next-page load.
                    ArrayList list = ((BaseListBean) response.getData()).getList();
                    if (isRefresh) {
                        adapter.setItems(list);
                    } else {
                        adapter.addItems(list);
                    }
                    // Only an isEnd of exactly "0" means more pages; any other value, null
                    // included, ends paging. Example: a first load of (1, 10) with isEnd "0"
                    // stores 11 and 20, so the next request is (11, 20) and the one after is (21,
                    // 30).
                    if (TextUtils.equals("0", response.getData().getIsEnd())) {
                        hasMore = true;
                        nextPageIndex = pageIndex + pageSize;
                        nextPageSize = pageCount + pageSize;
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        refreshLayout.N(true);
                    } else {
                        refreshLayout.N(false);
                    }
                    // Shows the empty view only after a refresh that leaves the adapter with no
                    // items; a next-page load that adds nothing keeps the list visible.
                    if (isRefresh && adapter.getItemCount() == 0) {
                        failureView.setVisibility(View.GONE);
                        refreshLayout.getLayout().setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        failureView.setVisibility(View.GONE);
                        refreshLayout.getLayout().setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                // Every error is toasted. The failure view replaces the list only when a refresh
                // fails with nothing shown, so an existing list survives a failed reload or
                // next-page load.
                ToastUtils.show(MyApplication.getInstance(), errMsg);
                if (isRefresh && adapter.getItemCount() == 0) {
                    failureView.setVisibility(View.VISIBLE);
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Removes the report on the server. On success it toasts "Deleted successfully" and reloads
     * through refreshIfEmpty; on failure it toasts the server's message. The loading view covers
     * the request from onLogicStart to onLogicFinish.
     */
    private void deleteReport(String reportCode) {
        RemovePolicyApplyApi api = new RemovePolicyApplyApi(getContext());
        api.removePolicyApply(this, reportCode);
        api.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicSuccess(StringResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingView.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingView.dismiss();
            }

            public void handleResponse(StringResponse response) {
                // Same pattern as the list callback: super.onLogicSuccess is reached from here,
                // because the override only forwards to this method.
                super.onLogicSuccess(response);
                ToastUtils.show(getContext(), "删除成功");
                refreshIfEmpty();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(getContext(), errMsg);
            }
        });
    }

    /**
     * Asks the server to regenerate a report. On success it toasts "Application succeeded" and
     * reloads through refreshIfEmpty; on failure it toasts the server's message, with the loading
     * view shown for the duration.
     */
    private void applyReport(String reportCode) {
        RegenerateReportApi api = new RegenerateReportApi(activity);
        api.regenerateReport(this, reportCode);
        api.execute(new BaseApiCallback<StringResponse>(activity) {
            @Override
            public void onLogicSuccess(StringResponse result) {
                handleResponse(result);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingView.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingView.dismiss();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(getContext(), "申请成功");
                refreshIfEmpty();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(getContext(), errMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to PageTracker on every resume, including returns from
        // StaticWebActivity.
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void customClick(View view) {
        // Handles only the failure view. It hides the list container, shows the loading view and
        // requests page index 1 as a refresh; the failure view itself is hidden once a successful
        // response arrives.
        if (view.getId() == R.id.layout_refresh_failure) {
            refreshLayout.getLayout().setVisibility(View.GONE);
            loadingView.show();
            loadReports(true, 1, pageSize);
        }
    }
}
