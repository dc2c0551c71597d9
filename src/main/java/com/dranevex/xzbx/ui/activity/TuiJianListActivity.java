/*
 * Shows a paged list of referred users in a PullToRefreshListView, with a header giving the count
 * and income passed in from TuiJianActivity. onCreate first tries the list cached in httpTask
 * under userCode + "tuijianlist"; if that is missing or empty, it shows the progress view and
 * loads the first page. Pulling down resets the paging and reloads. Pulling up loads the next page
 * only while more pages remain and no load is running. The loadData callback replaces or appends
 * adapter items, refreshes the cache on a reload, and switches between the progress, failure,
 * empty and list views. Once a short page signals the end, it limits the list to pull-down only.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GetRecommendUserListBean;
import com.dranevex.xzbx.bean.GetRecommendUserListBeanResponse;
import com.dranevex.xzbx.net.api.RecommendUserListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.RecommendUserAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class TuiJianListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private RecommendUserAdapter adapter;
    private View progressLy;//加载页面
    private View refreshFailureLy;//刷新失败
    private View noMessageLy;//信息为空
    private boolean hasMore = true;//是否支持下一页
    /**
     * Set before a next-page load and cleared in onLogicFinish, so pull-ups cannot start
     * overlapping requests.
     */
    private boolean loading = false;//是否在加载下一页
    private ArrayList<GetRecommendUserListBean> userList = new ArrayList<>();
    private int pageSize = 20;//每页需求个数
    /**
     * pageIndex and pageCount are sent as-is with each request, and after each full page both grow
     * by pageSize: (1, 20), then (21, 40), then (41, 60).
     */
    private int pageIndex = 1;//起始位置
    private int pageCount = pageSize;
    private TextView tuijian1Tv;
    private TextView tuijian2Tv;
    private View recommendRl;
    /**
     * Replaced by the extras in onCreate; a missing extra is null, which string concatenation in
     * onReset prints as "null".
     */
    private String personNum="";
    private String price="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijianlist);
        personNum = getIntent().getStringExtra("personNum");
        price = getIntent().getStringExtra("price");
        onReset();
        adapter = new RecommendUserAdapter(this);
        listView.setAdapter(adapter);

        if (httpTask != null) {
            // Restores the first page saved by an earlier refresh; a null result falls into the
            // loading branch below.
            userList = (ArrayList<GetRecommendUserListBean>) httpTask.getAsObject(userCode + "tuijianlist");
        }

        if (userList == null || userList.size() <= 0) {
            listView.setVisibility(View.GONE);
            recommendRl.setVisibility(View.GONE);
            progressLy.setVisibility(View.VISIBLE);
            loadData(true);
        } else {
            adapter.setItems(userList);
            recommendRl.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        }
    }

    private void onReset() {
        tuijian1Tv = (TextView)findViewById(R.id.layout_tuijian_Tv1);
        tuijian2Tv = (TextView) findViewById(R.id.layout_tuijian_Tv2);

        // Colors only the value; for example personNum "3" shows as "合计：人数3人" with the 3 in
        // #fa3c28.
        tuijian1Tv.setText(Html.fromHtml("合计：人数<font color=#fa3c28>"+personNum+"</font>人"));
        tuijian2Tv.setText(Html.fromHtml("收入：<font color=#fa3c28>￥"+price+"元</font>"));
        refreshFailureLy = findViewById(R.id.layout_refresh_failure);
        refreshFailureLy.setOnClickListener(this);
        noMessageLy = findViewById(R.id.layout_nomessage);
        findViewById(R.id.title_back).setOnClickListener(this);
        progressLy = findViewById(R.id.layout_progress);
        ((TextView) findViewById(R.id.title_text)).setText("推荐人员");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        recommendRl = findViewById(R.id.layout_tuijian_recommand_rl);

        listView = (PullToRefreshListView) findViewById(R.id.layout_tuijianlist);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
                // Resets the paging before reloading, so a refresh always asks for (1, 20) again.
                pageIndex = 1;
                pageCount = pageSize;
                hasMore = true;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadData(false);
                    } else {
                        loading = false;
                    }
                }
            }

        });
    }

    /**
     * When refresh is true the adapter contents are replaced by the page; when it is false the
     * page is appended.
     */
    private void loadData(final boolean refresh) {

        RecommendUserListApi recommendUserListApi = new RecommendUserListApi(this);
        recommendUserListApi.requestRecommendUserList(this, pageIndex, pageCount);
        recommendUserListApi.execute(new BaseApiCallback<GetRecommendUserListBeanResponse>(this) {

            @Override
            public void onLogicSuccess(GetRecommendUserListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                // Runs on both success and failure: it clears the loading guard, stops the pull
                // indicator and hides the first-load progress view.
                super.onLogicFinish();
                loading = false;
                listView.onRefreshComplete();
                progressLy.setVisibility(View.GONE);
            }

            public void handleResponse(GetRecommendUserListBeanResponse response) {
                super.onLogicSuccess(response);
                // userList holds only the page just received, not the whole list shown, and
                // onLogicFailure checks it.
                userList = (ArrayList<GetRecommendUserListBean>) response.getData();

                if (userList != null && userList.size() > 0) {
                    refreshFailureLy.setVisibility(View.GONE);
                    noMessageLy.setVisibility(View.GONE);
                    recommendRl.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);

                    if (refresh) {
                        if (httpTask != null) {
                            // Only a refreshed first page is cached, which is what onCreate
                            // restores next time.
                            httpTask.put(userCode + "tuijianlist", userList);
                        }
                        adapter.setItems(userList);
                    } else {
                        adapter.appendItems(userList);
                    }
                    // A full page means more may follow. For example, 20 rows lead to a next
                    // request for (21, 40), while 7 rows end the paging.
                    if(userList.size() < pageSize ){
                        hasMore=false;
                    }else {
                        hasMore=true;
                    }
                    if(hasMore) {
                        pageIndex=pageIndex+pageSize;
                        pageCount=pageCount+pageSize;
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        // After 300 ms it stops the indicator and allows only pull-down, so
                        // pull-up loading stops at the end of the list.
                        listView.postDelayed(
                                new Runnable(){
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();
                                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }, 300);
                    }
                } else {
                    // An empty page stops paging. On a refresh it also clears the cache and shows
                    // the empty view; on a next-page load the rows already shown remain.
                    hasMore = false;
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (refresh) {
                        if (httpTask != null) {
                            httpTask.remove(userCode + "tuijianlist");
                        }
                        recommendRl.setVisibility(View.GONE);
                        refreshFailureLy.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        noMessageLy.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                ToastUtils.show(TuiJianListActivity.this, message);
                // The failure view appears only when a refresh fails and userList holds no rows;
                // otherwise only the toast is shown.
                if ((userList == null || userList.size() == 0) && refresh) {
                    refreshFailureLy.setVisibility(View.VISIBLE);
                    recommendRl.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noMessageLy.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry hides every other view, shows the progress view and reloads as a refresh.
            case R.id.layout_refresh_failure://刷新失败
                progressLy.setVisibility(View.VISIBLE);
                recommendRl.setVisibility(View.GONE);
                refreshFailureLy.setVisibility(View.GONE);
                noMessageLy.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadData(true);
                break;
            case R.id.title_back://返回
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }

}
