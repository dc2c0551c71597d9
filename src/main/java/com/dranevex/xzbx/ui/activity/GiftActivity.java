/*
 * Shows the user's prizes in a paged pull-to-refresh list loaded through LotteryListRequest. A
 * refreshed first page is cached in httpTask under userCode + "giftList". onCreate shows that
 * cached list when one exists; otherwise it shows the progress layout and loads from the start.
 * loadGifts(refresh) serves the first load, pull-down, failure retry and pull-up. With refresh
 * true the adapter's items are replaced and the cache updated; with false the page is appended.
 * The pageNumber/pageLimit window, hasMore and isLoadingMore carry paging state between calls. A
 * full page moves the window forward, and a short or empty page turns off pull-up.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GiftListBean;
import com.dranevex.xzbx.bean.GiftListBeanResponse;
import com.dranevex.xzbx.net.api.LotteryListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.GiftListAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的奖品
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener {
    //刷新列表
    private PullToRefreshListView listView;
    //是否有更多
    private boolean hasMore = true;
    //刷新失败和无数据的页面
    private View layoutRefreshFailure, layoutNoMessage;
    //风火轮
    private View layoutProgress;
    //是否正在加载
    private boolean isLoadingMore = false;
    //礼物列表的适配器
    private GiftListAdapter adapter;
    /*每次加载条目条数*/
    private int pageSize = 10;
    //请求区间的起始位置
    private int pageNumber = 1;
    //请求区间的结束位置
    private int pageLimit = pageSize;
    //礼物列表
    private ArrayList<GiftListBean> gifts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        adapter = new GiftListAdapter(this);
        onReset();
        // The adapter is attached after onReset, because listView is only assigned there.
        listView.setAdapter(adapter);
        //如果已经缓存过，就直接取缓存
        if (null != httpTask)
            gifts = (ArrayList<GiftListBean>) httpTask.getObject(userCode + "giftList");
        //设置显示的内容
        if (gifts != null && gifts.size() > 0) {
            // A cached list is shown without any network request; fresh data arrives only after a
            // pull-down.
            adapter.setItems(gifts);
            listView.setVisibility(View.VISIBLE);
            listView.h();
        } else {
            listView.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.VISIBLE);
            // The list stays hidden behind the progress layout until the callback's onLogicFinish
            // hides the progress and the success path shows the list.
            loadGifts(true);
        }
    }

    //初始化控件
    private void onReset() {
        layoutRefreshFailure = findViewById(R.id.layout_refresh_failure);
        layoutRefreshFailure.setOnClickListener(this);
        layoutNoMessage = findViewById(R.id.layout_nomessage);
        layoutProgress = findViewById(R.id.layout_progress);
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView right_btn = (TextView) findViewById(R.id.title_right_text);
        right_btn.setVisibility(View.GONE);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("我的奖品");
        listView = (PullToRefreshListView) findViewById(R.id.my_gift_lv);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
                //下拉刷新
                pageNumber = 1;
                // A pull-down resets the window to its first page: pageNumber 1 and pageLimit 10
                // with pageSize 10.
                pageLimit = pageSize;
                hasMore = true;
                loadGifts(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
                //上拉加载更多
                if (!isLoadingMore) {
                    // isLoadingMore blocks a second page request while one is in flight; the
                    // callback's onLogicFinish clears it again.
                    if (hasMore) {
                        isLoadingMore = true;
                        loadGifts(false);
                    } else {
                        isLoadingMore = false;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                finish();
                break;
            case R.id.layout_refresh_failure://刷新按钮
                layoutProgress.setVisibility(View.VISIBLE);
                layoutRefreshFailure.setVisibility(View.GONE);
                layoutNoMessage.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadGifts(true);
                break;
            default:
                break;
        }
    }

    //加载列表内容
    private void loadGifts(final boolean refresh) {
        LotteryListRequest who = new LotteryListRequest(this);
        // pageNumber and pageLimit are sent as the start and end of the requested range, e.g. 1
        // and 10 for the first page.
        who.request(this, pageNumber, pageLimit);
        who.execute(new BaseApiCallback<GiftListBeanResponse>(this) {

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears the load-more guard and both loading indicators, so the next pull-up can
                // start a request.
                isLoadingMore = false;
                listView.onRefreshComplete();
                layoutProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLogicSuccess(GiftListBeanResponse response) {
                handleGiftList(response);
            }

            public void handleGiftList(GiftListBeanResponse response) {
                super.onLogicSuccess(response);
                // gifts is overwritten with only this page, so after a load-more it holds the
                // newest page, not every item shown in the adapter.
                gifts = (ArrayList<GiftListBean>) response.getData();
                //如果获取的数据还有，并且数据行数大于0
                if (null != gifts && gifts.size() > 0) {
                    //设置显示的控件
                    layoutRefreshFailure.setVisibility(View.GONE);
                    layoutNoMessage.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (refresh) {
                        //进行缓存
                        if (null != httpTask)
                            httpTask.putObject(userCode + "giftList", gifts);
                        adapter.setItems(gifts);
                    } else {
                        adapter.appendItems(gifts);
                    }
                    //如果大于0小于设置载入条目条数，则已没有更多消息。
                    if (gifts.size() < pageSize) {
                        // Fewer items than pageSize marks the last page. For example, 7 items with
                        // pageSize 10 sets hasMore to false.
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    //还有更多则后移请求区间，否则只保留下拉刷新
                    if (hasMore) {
                        // Both ends move by pageSize. A full first page moves the window from
                        // 1..10 to 11..20, then to 21..30.
                        pageNumber += pageSize;
                        pageLimit += pageSize;
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        // Three hundred ms later the list completes its refresh once more and
                        // switches to pull-from-start only, which removes pull-up.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300);
                    }
                } else {
                    //没有数据则设置已没有更多
                    hasMore = false;
                    // An empty page turns off pull-up at once. On a load-more the items already
                    // shown stay, and only a refresh replaces the screen with the no-message
                    // layout.
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (refresh) {
                        if (null != httpTask)
                            //去掉缓存
                            httpTask.removeObject(userCode + "giftList");
                        layoutRefreshFailure.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        layoutNoMessage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(GiftActivity.this, message);
                //设置界面显示
                if ((gifts == null || gifts.size() == 0) && refresh) {
                    layoutRefreshFailure.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    layoutNoMessage.setVisibility(View.GONE);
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
