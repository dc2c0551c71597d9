/*
 * Lists the user's point records and their total. The list is filled from a per-user entry in
 * httpTask when one exists and is fetched from the network otherwise. A pull-down, a tap on the
 * failure view and a refreshRecord broadcast all call loadRecords(true), which replaces both the
 * list and the cached entry. The progress, failure, no-message and list views share the screen,
 * and each result path sets which of them are visible. The broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ExperienceListBean;
import com.dranevex.xzbx.bean.RecordBeanResponse;
import com.dranevex.xzbx.net.api.ExperienceListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ExperienceAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class IntegralRecordActivity extends BaseActivity implements
        OnClickListener {
    private PullToRefreshScrollView refreshScrollView;
    private ExperienceAdapter adapter;
    private RefreshRecordReceiver refreshReceiver;
    private View refreshFailureView, noMessageView, progressView;
    /**
     * This holds the latest records list. It is set from the cache in onCreate and overwritten by
     * each successful response, and onLogicFailure reads it to decide whether to show the failure
     * view.
     */
    private ArrayList<ExperienceListBean> records;
    private boolean loading = false;
    private ImageView backButton;
    private TextView titleText, integralNumber, rightText;
    private ListViewForScrollView recordList;
    private View topView, titleLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        adapter = new ExperienceAdapter(this);
        refreshReceiver = new RefreshRecordReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshRecord");
        // The receiver is registered before the first load, so a refreshRecord broadcast sent
        // while this screen is alive reloads the list. The matching unregister is in onDestroy.
        registerReceiver(refreshReceiver, filter);
        onReset();
        // recordList is only assigned in onReset, so the adapter can only be set after that call.
        recordList.setAdapter(adapter);
        // The cache key is userCode followed by integralRecordList, the same key that
        // handleResponse writes and removes.
        if (httpTask != null) {
            records = (ArrayList<ExperienceListBean>) httpTask
                    .get(userCode + "integralRecordList");
        }

        // A non-empty cached list is shown at once and no request is made. Otherwise the list is
        // hidden behind the progress view until loadRecords finishes.
        if (records != null && records.size() > 0) {
            adapter.setItems(records);
            recordList.setVisibility(View.VISIBLE);
            refreshScrollView.h();
        } else {
            recordList.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadRecords(true);
        }
    }

    private void onReset() {
        topView = findViewById(R.id.record_top_view);
        PageTracker.adaptTopView(topView);
        titleLayout = findViewById(R.id.title_rl);
        titleLayout.setBackgroundColor(0xFF2593FF);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.record_pull_refresh_scrollview);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("积分记录明细");
        integralNumber = (TextView) findViewById(R.id.activity_integral_number);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setVisibility(View.GONE);
        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        refreshFailureView.setOnClickListener(this);
        noMessageView = findViewById(R.id.layout_nomessage);
        progressView = findViewById(R.id.layout_progress);
        recordList = (ListViewForScrollView) findViewById(R.id.activity_integral_list);
        backButton.setOnClickListener(this);
        // Only pull-down is handled, and it always does a full refresh. Pull-up does nothing.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> pullToRefreshBase) {
                loadRecords(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> pullToRefreshBase) {

            }
        });
    }

    /**
     * With refresh set to true, the result replaces the adapter contents and the cache entry. With
     * false, the returned records are appended to what is already shown and the cache is left
     * alone.
     */
    private void loadRecords(final boolean refresh) {
        ExperienceListRequest request = new ExperienceListRequest(this);
        request.queryExperienceList(this);
        request.execute(new BaseApiCallback<RecordBeanResponse>(this) {
            @Override
            public void onLogicSuccess(RecordBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                // Once a request ends, this hides the progress view and stops the pull-to-refresh
                // indicator.
                super.onLogicFinish();
                loading = false;
                refreshScrollView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(RecordBeanResponse response) {
                super.onLogicSuccess(response);
                // The records field takes the new list even when it is null or empty, and that
                // affects the failure check in onLogicFailure on a later request.
                records = response.getData().getList();
                if (records != null && records.size() > 0) {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                    // The total is updated only when the list is non-empty, so an empty result
                    // keeps the previous number on screen.
                    integralNumber.setText(response.getData().getSum() + "");
                    if (refresh) {
                        if (httpTask != null) {
                            httpTask.put(
                                    userCode + "integralRecordList", records);
                        }
                        adapter.setItems(records);
                    } else {
                        adapter.appendItems(records);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty result leaves the screen unchanged when refresh is false. An empty
                    // result on a refresh drops the cached entry and shows the no-message view.
                    if (refresh) {
                        if (httpTask != null) {
                            httpTask.remove(userCode
                                    + "integralRecordList");
                        }
                        refreshFailureView.setVisibility(View.GONE);
                        recordList.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(IntegralRecordActivity.this,
                        message);
                // The failure view appears only when no records are held and this request was a
                // refresh. For example, if records were loaded earlier, a failed pull-down only
                // shows the toast and keeps the list.
                if ((records == null || records.size () ==0 ) && refresh) {
                    refreshFailureView.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refresh_failure:
                // Tapping the failure view returns the screen to its loading state, hides every
                // other view and retries the load.
                progressView.setVisibility(View.VISIBLE);
                refreshFailureView.setVisibility(View.GONE);
                noMessageView.setVisibility(View.GONE);
                recordList.setVisibility(View.GONE);
                loadRecords(true);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * The receiver is an inner, non-static class so it can call loadRecords on this activity. It
     * reacts only to the refreshRecord action it was registered for.
     */
    public class RefreshRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refreshRecord".equals(intent.getAction())) {
                loadRecords(true);
            }
        }
    }
}
