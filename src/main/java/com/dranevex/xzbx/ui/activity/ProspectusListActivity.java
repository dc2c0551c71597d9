/*
 * Shows a paged list of prospectus records for one commodity code taken from the Intent. Pull-down
 * reloads from the first page and pull-up appends the next one. onCreate first tries a list cached
 * under userCode + commodityCode + "prospectusList" and only goes to the network when that yields
 * nothing. loadProspectusList sends the request, and its callback switches between the list,
 * progress, failure and empty layouts. startIndex and endIndex hold the window of the next page
 * and advance by pageSize after each non-empty response, while isLoadingMore keeps pull-up
 * requests from overlapping.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ProspectusListBean;
import com.dranevex.xzbx.bean.ProspectusListBeanResponse;
import com.dranevex.xzbx.net.api.ProposalListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ProspectusAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ProspectusListActivity extends BaseActivity {

    /**
     * Set when a pull-up request starts and cleared in onLogicFinish, so a second pull-up while
     * one is pending sends nothing.
     */
    private boolean isLoadingMore = false;
    private PullToRefreshListView listView;
    private ProspectusAdapter adapter;

    private ArrayList<ProspectusListBean> prospectusList = new ArrayList<>();

    /**
     * Request window starts as 1 and 10; endIndex is initialised from pageSize, so pageSize must
     * stay declared above it. After each non-empty page both move by pageSize, e.g. 1 and 10
     * become 11 and 20.
     */
    private int pageSize = 10;
    private int startIndex = 1;
    private int endIndex = pageSize;
    private View failureLayout, noMessageLayout, progressLayout;

    private String name,
            commodityCode,
            productName;// 商品名称

    private boolean isLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prospectuslist);

        // onReset must run first because it assigns listView and the layout views that the rest of
        // onCreate uses.
        onReset();

        name = getIntent().getStringExtra("name");

        commodityCode = getIntent().getStringExtra("commodityCode");

        productName = getIntent().getStringExtra("productName");

        adapter = new ProspectusAdapter(this);
        listView.setAdapter(adapter);

        // A non-empty cached list is shown without any request; fresh data then arrives only after
        // a pull-down.
        if (null != httpTask)
            prospectusList = (ArrayList<ProspectusListBean>) httpTask.getAsObject(userCode + commodityCode + "prospectusList");

        if (prospectusList != null && prospectusList.size() > 0) {
            adapter.setData(prospectusList);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        } else {
            listView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            // With no cache the list is hidden and the progress view shown while the first page
            // loads; onLogicFinish hides the progress view again.
            loadProspectusList(true);
        }
    }

    /**
     * Looks up the views, routes clicks on the failure layout, back button and empty-state button
     * through the throttled handler, and installs the pull handlers.
     */
    private void onReset() {
        failureLayout = findViewById(R.id.layout_refresh_failure);
        setClickListeners(failureLayout);
        noMessageLayout = findViewById(R.id.layout_nomessage);
        setClickListeners(findViewById(R.id.title_back));
        setClickListeners(findViewById(R.id.layout_nomessage_bt));
        progressLayout = findViewById(R.id.layout_progress);

        ((TextView) findViewById(R.id.title_text)).setText("计划书浏览明细");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);


        listView = (PullToRefreshListView) findViewById(R.id.layout_list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down resets the window to the first page before reloading, so the adapter
                // content is replaced rather than appended.
                startIndex = 1;
                endIndex = pageSize;
                loadProspectusList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadProspectusList(false);
                }
            }
        });

    }

    /**
     * Requests the current startIndex/endIndex window; refresh true replaces adapter data and the
     * cache, false appends to the adapter.
     */
    private void loadProspectusList(final boolean refresh) {
        ProposalListRequest request = new ProposalListRequest(this);
        request.queryProposalList(this, startIndex, endIndex, commodityCode);
        request.execute(new BaseApiCallback<ProspectusListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(ProspectusListBeanResponse response) {
                handleResponse((ProspectusListBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears the load-more guard and stops the pull indicator and progress view once
                // the request ends.
                isLoadingMore = false;
                listView.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(ProspectusListBeanResponse response) {
                super.onLogicSuccess(response);
                // From here the field holds only the latest page, not the whole adapter content;
                // onLogicFailure tests this same field.
                prospectusList = (ArrayList<ProspectusListBean>) response.getData();
                if (prospectusList != null && prospectusList.size() > 0) {
                    failureLayout.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (refresh) {
                        // The cache is written only on a refresh, so it holds the first page
                        // rather than everything appended.
                        if (null != httpTask)
                            httpTask.put(userCode + commodityCode + "prospectusList", prospectusList);
                        adapter.setData(prospectusList);
                    } else {
                        adapter.addData(prospectusList);
                    }
                    // The window advances only when data came back, so an empty load-more leaves
                    // it in place and the next pull-up asks for the same range.
                    startIndex += pageSize;
                    endIndex += pageSize;
                } else {
                    // An empty result on a load-more changes nothing; on a refresh the cache entry
                    // is removed and the empty-state layout replaces the list.
                    if (refresh) {
                        if (null != httpTask)
                            httpTask.remove(userCode + commodityCode + "prospectusList");
                        failureLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                ToastUtils.show(ProspectusListActivity.this, message);
                // The failure layout appears only on a refresh while the last held list is null or
                // empty; otherwise the toast alone reports the error and the current list stays.
                if (prospectusList == null || prospectusList.size() == 0) {
                    if (refresh) {
                        failureLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    /**
     * 设置事件
     */
    private void setClickListeners(View view) {
        // throttleFirst lets the first click through and drops further clicks on the same view for
        // two seconds; the switch on view.getId() picks the action.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.title_back:// 返回
                                finish();
                                break;
                            case R.id.layout_refresh_failure:
                                // Retry shows the progress view and hides every other state before
                                // reloading with refresh true.
                                progressLayout.setVisibility(View.VISIBLE);
                                failureLayout.setVisibility(View.GONE);
                                noMessageLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                loadProspectusList(true);
                                break;
                            case R.id.layout_nomessage_bt:
                                // The empty-state button opens NewProspectusActivity, passing
                                // commodityCode under the key "productId" along with name and
                                // productName.
                                Intent intent = new Intent(ProspectusListActivity.this, NewProspectusActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("productId", commodityCode);
                                intent.putExtra("productName", productName);
                                startActivity(intent);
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
