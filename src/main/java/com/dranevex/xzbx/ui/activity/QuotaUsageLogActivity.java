/*
 * Lists the user's credit withdraw-cash records in a pull-to-refresh list with no paging. onCreate
 * shows a list cached under userCode + "quotaUsageLogList" when one exists and otherwise fetches
 * it. loadLogs sends the request, and its callback chooses between the list, the empty-state
 * layout and the retry layout. Pull-down and the retry layout both reload the full list, while
 * pull-up does nothing.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QuotaUsageLogListBean;
import com.dranevex.xzbx.bean.QuotaUsageLogListBeanResponse;
import com.dranevex.xzbx.net.api.CreditWithdrawCashListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.QuotaUsageLogAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class QuotaUsageLogActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView titleRightText;
    private ImageView titleBack;
    private PullToRefreshListView listView;
    private QuotaUsageLogAdapter adapter;
    private View refreshFailureLayout;
    private  View noMessageLayout;
    private View progressLayout;

    /**
     * Holds the list from the cache or from the latest response; onLogicFailure checks it to
     * decide whether the retry layout is needed.
     */
    private ArrayList<QuotaUsageLogListBean> logList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota_usage_log);
        // onReset must run before setAdapter because it assigns listView.
        onReset();
        adapter = new QuotaUsageLogAdapter(this);
        listView.setAdapter(adapter);

        if (null != httpTask)
            logList = (ArrayList<QuotaUsageLogListBean>) httpTask.getAsObject(userCode + "quotaUsageLogList");

        // A non-empty cache is shown without a network request; new data comes only from a
        // pull-down or a retry.
        if (logList != null && logList.size() > 0) {
            adapter.setData(logList);
            listView.h();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            loadLogs(true);
        }

    }

    private void onReset() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("额度使用记录");

        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.GONE);

        titleBack = (ImageView) findViewById(R.id.title_back);
        listView =(PullToRefreshListView) findViewById(R.id.quota_usage_log_list);
        titleBack.setOnClickListener(this);
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        refreshFailureLayout.setOnClickListener(this);
        noMessageLayout = findViewById(R.id.layout_nomessage);
        progressLayout = findViewById(R.id.layout_progress);
        // Pull-down reloads the whole list; the pull-up handler is empty, so pulling up sends no
        // request.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                loadLogs(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_refresh_failure:
                // Retry shows the progress view and hides the failure and empty layouts before
                // reloading.
                progressLayout.setVisibility(View.VISIBLE);
                refreshFailureLayout.setVisibility(View.GONE);
                noMessageLayout.setVisibility(View.GONE);
                loadLogs(true);
                break;
        }
    }

    /**
     * The request takes no paging arguments; refresh true replaces the adapter data and updates
     * the cache, false appends instead.
     */
    private void loadLogs(final boolean refresh) {
        CreditWithdrawCashListRequest request = new CreditWithdrawCashListRequest(this);
        request.queryCreditWithdrawCashList(this);
         request.execute(new BaseApiCallback<QuotaUsageLogListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(QuotaUsageLogListBeanResponse response) {
                handleResponse((QuotaUsageLogListBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Stops the pull indicator and hides the initial progress view once the request
                // ends.
                listView.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(QuotaUsageLogListBeanResponse response) {
                super.onLogicSuccess(response);

                logList = (ArrayList<QuotaUsageLogListBean>) response.getData();
                if (logList != null && logList.size() > 0) {
                    refreshFailureLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                    if (refresh) {
                        // The cache is written only on a refresh with data, so it mirrors the
                        // latest full list.
                        if (null != httpTask)
                            httpTask.put(userCode + "quotaUsageLogList", logList);
                        adapter.setData(logList);
                    } else {
                        adapter.addData(logList);
                    }
                } else {
                    if (refresh) {
                        // An empty refresh deletes the cached entry, so the next launch fetches
                        // again instead of showing the old records.
                        if (null != httpTask)
                            httpTask.remove(userCode + "quotaUsageLogList");
                        titleRightText.setVisibility(View.GONE);
                        refreshFailureLayout.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                ToastUtils.show(QuotaUsageLogActivity.this, message);
                // The retry layout appears only when a refresh fails with nothing held; with data
                // already shown, the toast is the only signal.
                if (logList == null || logList.size() == 0) {
                    if (refresh) {
                        refreshFailureLayout.setVisibility(View.VISIBLE);
                        titleRightText.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
