/*
 * Shows a pull-to-refresh list of PengZhangBean items fetched from the server ten at a time,
 * switching between the list, progress, empty and failure layouts. onActivityCreated binds the
 * views and then either shows the rows still held in beans or starts a first load. Pulling down
 * reloads from index 1, and pulling up appends the next range. Every load goes through loadData,
 * whose callback moves the shared startIndex/endIndex window forward only when a page arrives with
 * rows, and whose finish hook clears the pull and progress indicators.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PengZhangBean;
import com.dranevex.xzbx.bean.PengZhangBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.BrokerageUpListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.WelfareAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PengZhangListFragment extends BaseFragment {

    private View rootView;

    private TextView tipTextView;

    private PullToRefreshListView listView;

    private View failureLayout;
    private View emptyLayout;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private View progressLayout;

    private boolean loading;
    /**
     * Set before an append load and cleared in onLogicFinish, so a second pull-up while an append
     * is in flight starts no extra request; pull-down does not check it.
     */
    private boolean isLoadingMore = false;

    //请求的数据列表
    private ArrayList<PengZhangBean> beans = new ArrayList<>();

    private WelfareAdapter adapter;

    private int pageSize = 10; //固定一页10条
    /**
     * Window sent to the server; both ends move forward by pageSize after each non-empty page,
     * e.g. 1 and 10, then 11 and 20, then 21 and 30.
     */
    private int startIndex = 1;
    private int endIndex = pageSize;

    /**
     * Copies args into a new Bundle before attaching it, so later changes to the caller's bundle
     * do not reach this fragment's arguments.
     */
    public static PengZhangListFragment newInstance(Bundle args) {
        PengZhangListFragment fragment = new PengZhangListFragment();
        Bundle bundle = new Bundle(args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hongbaolist, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Resets the window to the first page each time the view is rebuilt, because the fields
        // keep their old values when the fragment instance is reused.
        startIndex = 1;
        endIndex = pageSize;
        adapter = new WelfareAdapter(context);
        listView.setAdapter(adapter);

        //初始化首页数据，加载缓存
        if (beans != null && beans.size() > 0) {
            // This branch issues no request and only redisplays what beans still holds.
            adapter.setItems(beans);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        } else {
            //数据为空，展示网络请求进度条
            listView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            loadData(true);
        }
    }

    private void initViews() {
        tipTextView = (TextView) rootView.findViewById(R.id.fragment_hongbao_Tv1);
        tipTextView.setText("使用膨胀券，推广费成本提高！");
        failureLayout = rootView.findViewById(R.id.layout_refresh_failure);
        emptyLayout = rootView.findViewById(R.id.layout_nomessage);
        emptyTextView = (TextView) rootView.findViewById(R.id.tv_no);
        emptyTextView.setText("您还没有任何膨胀券~~");
        emptyImageView = (ImageView) rootView.findViewById(R.id.iv_no);


        progressLayout = rootView.findViewById(R.id.layout_progress);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_hongbao_list);

        // The rule text and the failure layout share one click handler that dispatches on the view
        // id.
        bindClickEvents(rootView.findViewById(R.id.fragment_hongbao_Tv2));
        bindClickEvents(failureLayout);


        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉
                startIndex = 1;
                // Pull-down always restarts from the first window and, through refresh = true,
                // replaces the adapter rows.
                endIndex = pageSize;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadData(false);
                }
            }

        });
    }

    /**
     * refresh decides whether a successful page replaces (true) or is appended to (false) the
     * adapter rows; the window sent is whatever startIndex and endIndex hold at call time.
     */
    private void loadData(final boolean refresh) {
        BrokerageUpListRequest request = new BrokerageUpListRequest(context);
        request.queryBrokerageUpList(this, startIndex, endIndex);
        request.execute(new BaseApiCallback<PengZhangBeanResponse>(context) {
            @Override
            public void onLogicSuccess(PengZhangBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears the append guard and stops both the pull indicator and the full-screen
                // progress, so a later pull can start a new load.
                isLoadingMore = false;
                listView.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(PengZhangBeanResponse response){
                // onLogicSuccess above delegates here, so the base class's success handling is
                // invoked from this point instead.
                super.onLogicSuccess(response);
                beans = (ArrayList<PengZhangBean>)response.getData();
                if (beans != null && beans.size() > 0) {
                    failureLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A refresh replaces the rows and an append adds to them; either way the
                    // window then moves one page forward, e.g. after requesting 1 to 10 the next
                    // call asks for 11 to 20.
                    if (refresh) {
                        adapter.setItems(beans);
                    } else {
                        adapter.appendItems(beans);
                    }
                    startIndex += pageSize;
                    endIndex += pageSize;
                } else {
                    // An empty first page shows the empty layout; an empty append changes nothing
                    // visible and leaves the window as it was, so the next pull-up asks for the
                    // same range again.
                    if (refresh) {
                        failureLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                ToastUtils.show(MyApplication.getInstance(), message);
                // The failure layout replaces the list only when a refresh fails while beans is
                // empty; a failed append, or a failed refresh with rows held, shows just the
                // toast.
                if ((beans == null || beans.size() == 0) && refresh) {
                    failureLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

        });
    }

    private void bindClickEvents(View view) {
        // throttleFirst passes the first click and drops any further clicks for the next two
        // seconds, so one burst of taps opens one page or starts one reload.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe((Object o) -> {
            switch (view.getId()) {
                case R.id.fragment_hongbao_Tv2:
                    //使用规则
                    Intent intent = new Intent(context, StaticWebActivity.class);
                    intent.putExtra("url", ApiConfig.RED_PACKET_RULE_URL);
                    intent.putExtra("title", "红包使用规则");
                    startActivity(intent);
                    break;
                case R.id.layout_refresh_failure:
                    //刷新数据
                    progressLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    loadData(true);
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.track(getContext());
    }
}
