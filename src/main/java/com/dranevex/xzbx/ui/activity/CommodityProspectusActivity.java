/*
 * Shows a prospectus summary (share count, read count, reader count and newest state) with its
 * commodity list, first from a copy stored through httpTask and then from a network request.
 * onCreate binds the views through onReset, paints any stored copy, shows the progress layout and
 * calls loadProspectus; pulling down or tapping the failure layout runs loadProspectus again. A
 * successful response is stored back and passed to showProspectus, which chooses between the list
 * and the no-message layout. commodityList is shared state that records whether anything has been
 * shown, and the failure path checks it before covering the screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityProspectusBean;
import com.dranevex.xzbx.bean.ProspectusBean;
import com.dranevex.xzbx.bean.ProspectusBeanResponse;
import com.dranevex.xzbx.net.api.ProposalUnionListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ProspectusListAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CommodityProspectusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header counters and the newest-state line, all filled by showProspectus.
     */
    TextView shareTimesView, readTimesView, readPeopleView, newestStateView;
    private PullToRefreshListView prospectusListView;
    private ProspectusListAdapter adapter;
    private View refreshFailureLayout, noMessageLayout, progressLayout;
    private String prospectusName;
    /**
     * showProspectus replaces this with the bean's own list, which may be null; onLogicFailure
     * reads it to decide whether earlier content is still on screen.
     */
    private ArrayList<CommodityProspectusBean> commodityList = new ArrayList<CommodityProspectusBean>();
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prospectus_commodity);
        // onReset must run before the adapter is attached and before showProspectus, because both
        // use the views it looks up.
        onReset();
        // The "name" extra is handed to the adapter as is, so it is null when the caller did not
        // supply it.
        prospectusName = getIntent().getStringExtra("name");
        this.adapter = new ProspectusListAdapter(this, prospectusName);
        this.prospectusListView.setAdapter(this.adapter);
        // show the cached data while the fresh data loads
        ProspectusBean localProspectusBean = null;
        // httpTask comes from BaseActivity and may be null, in which case no stored copy is read
        // and the list starts hidden; the key joins userCode with a fixed suffix and matches the
        // key written in handleResponse.
        if (httpTask != null)
            localProspectusBean = (ProspectusBean) httpTask.getAsObject(this.userCode + "prospectusBean");
        if (localProspectusBean != null) {
            prospectusListView.setVisibility(View.VISIBLE);
            showProspectus(localProspectusBean);
        } else {
            prospectusListView.setVisibility(View.GONE);
        }
        // The progress layout appears even over a stored copy and stays until onLogicFinish hides
        // it.
        progressLayout.setVisibility(View.VISIBLE);
        loadProspectus();
    }

    private void onReset() {
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        refreshFailureLayout.setOnClickListener(this);
        noMessageLayout = findViewById(R.id.layout_nomessage);
        progressLayout = findViewById(R.id.layout_progress);
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("计划书");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        shareTimesView = (TextView) findViewById(R.id.prospectus_commodity_shareTimes);
        readTimesView = (TextView) findViewById(R.id.prospectus_commodity_readTimes);
        readPeopleView = (TextView) findViewById(R.id.prospectus_commodity_readPeople);
        newestStateView = (TextView) findViewById(R.id.prospectus_commodity_newestState);
        prospectusListView = (PullToRefreshListView) findViewById(R.id.prospectus_commodity_list);
        // A pull-down runs the same full reload as the first load.
        this.prospectusListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                CommodityProspectusActivity.this.loadProspectus();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    /**
     * A null bean leaves every view as it was. Concatenating each count with an empty string turns
     * it into text, and a null or empty newest state hides that line. A list with at least one
     * item fills the adapter; a null or empty list hides the list and shows the no-message layout
     * instead, for example a bean with zero commodities.
     */
    private void showProspectus(ProspectusBean localProspectusBean) {
        if (localProspectusBean != null) {
            shareTimesView.setText(localProspectusBean.getShareTimes() + "");
            readTimesView.setText(localProspectusBean.getReadTimes() + "");
            readPeopleView.setText(localProspectusBean.getReadPeople() + "");
            if (TextUtils.isEmpty(localProspectusBean.getNewestState())) {
                newestStateView.setVisibility(View.GONE);
            } else {
                newestStateView.setVisibility(View.VISIBLE);
                newestStateView.setText(localProspectusBean.getNewestState());
            }
            commodityList = localProspectusBean.getProposalCommodityList();
            if ((commodityList != null) && (commodityList.size() > 0)) {
                refreshFailureLayout.setVisibility(View.GONE);
                noMessageLayout.setVisibility(View.GONE);
                prospectusListView.setVisibility(View.VISIBLE);
                adapter.setData(commodityList);
            } else {
                refreshFailureLayout.setVisibility(View.GONE);
                prospectusListView.setVisibility(View.GONE);
                noMessageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadProspectus() {

        ProposalUnionListRequest localProspectusRequest = new ProposalUnionListRequest(this);
        localProspectusRequest.queryUnionList(this);
        localProspectusRequest.execute(new BaseApiCallback<ProspectusBeanResponse>(this) {
            @Override
            public void onLogicSuccess(ProspectusBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // This runs when the request ends, clearing both the pull-down indicator and the
                // initial progress layout.
                prospectusListView.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            // Runs the base success handling first, then stores non-null data under the key
            // onCreate reads so the next launch can show it at once, then displays it; null data
            // changes nothing on screen.
            public void handleResponse(ProspectusBeanResponse baseApiResponse) {
                super.onLogicSuccess(baseApiResponse);
                if ((baseApiResponse.getData() != null) && (httpTask != null)) {
                    httpTask.put(userCode + "prospectusBean", baseApiResponse.getData());
                }
                showProspectus(baseApiResponse.getData());
            }

            @Override
            public void onLogicFailure(String resultText, String errorMessage) {
                ToastUtils.show(CommodityProspectusActivity.this, errorMessage);
                // The failure layout replaces the screen only when nothing has been shown yet; if
                // stored or earlier fetched items filled commodityList, they stay visible and only
                // the toast reports the error.
                if ((commodityList == null) || (commodityList.size() == 0)) {
                    refreshFailureLayout.setVisibility(View.VISIBLE);
                    prospectusListView.setVisibility(View.GONE);
                    noMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry hides every content layout and shows only the progress layout until the new
        // request finishes.
        if (id == R.id.layout_refresh_failure) {
            progressLayout.setVisibility(View.VISIBLE);
            refreshFailureLayout.setVisibility(View.GONE);
            noMessageLayout.setVisibility(View.GONE);
            prospectusListView.setVisibility(View.GONE);
            loadProspectus();
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to page tracking on each resume.
        PageTracker.trackResume((Context) this);
    }
}
