/*
 * Lets the user choose one insured order to attach a reward coupon to, shows the expected reward,
 * and sends the binding request once the user confirms. onCreate reads the coupon code, amount and
 * amount type from the Intent, and initData makes the first page request. Pull-down restarts
 * paging and pull-up appends; both go through requestOrders, which shares the startIndex/endIndex
 * window and the isLoading flag with the list listener. Picking an order stores selectedBean and
 * updates priceText. The bind button recomputes the same amount for a ConfirmDialog, and
 * confirming calls bindReward.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsBean;
import com.dranevex.xzbx.bean.InsBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.BindRewardApi;
import com.dranevex.xzbx.net.api.OrderListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.OrderSelectAdapter;
import com.dranevex.xzbx.ui.uitools.ConfirmDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

//选择订单
public class BindDingDanActivity extends BaseActivity {

    private PullToRefreshListView listView; //下拉listview
    private OrderSelectAdapter adapter; //listview adapter

    /**
     * Guards pull-up only; it is cleared in onLogicFinish, which runs after both success and
     * failure.
     */
    private boolean isLoading = false;//true 正在上拉加载
    private ArrayList<InsBean> dataList = new ArrayList<>();//选择订单列表
    /**
     * The first request asks for 1 to 10; after each non-empty page both bounds move by pageSize,
     * so the next request asks for 11 to 20.
     */
    private int pageSize = 10;//获取记录数
    private int startIndex = 1;//开始位置
    private int endIndex = pageSize;//结束位置

    private boolean adviserAdded;

    private View refreshFailureView;//点击刷新
    private View noMessageView;//无数据
    private View progressView;//正在加载
    private TextView priceText;//奖励

    private String rewardCode;//奖励券编码
    private double rewardAmount;//奖励金额
    private InsBean selectedBean;//要绑定的订单
    /**
     * When "1", rewardAmount is a rate multiplied by the order price; any other value, including
     * null, shows rewardAmount itself as a fixed sum.
     */
    private String rewardAmountType;//奖励类型 "1"表示按订单金额计算奖励

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dingdan);
        // rewardCode is both the filter for the order query and the coupon sent to bindReward;
        // rewardAmount falls back to 0 when the extra is absent.
        rewardCode = getIntent().getStringExtra("rewardCode");
        rewardAmount = getIntent().getDoubleExtra("rewardAmount", 0);
        rewardAmountType = getIntent().getStringExtra("rewardAmountType");
        // initViews must run first, because initData uses the list and the state views it looks
        // up.
        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        bindClick(refreshFailureView);
        bindClick(findViewById(R.id.activity_bind_dingdan_bind));
        bindClick(findViewById(R.id.title_back));
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("选择要绑定的订单");
        noMessageView = findViewById(R.id.layout_nomessage);
        progressView = findViewById(R.id.layout_progress);
        priceText = (TextView) findViewById(R.id.activity_bind_dingdan_price);
        listView = (PullToRefreshListView) findViewById(R.id.activity_bind_dingdan_list);

        //下拉刷新、上拉加载监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting the window makes a refresh reload from the first page instead of
                // continuing from the last appended one.
                startIndex = 1;
                endIndex = pageSize;
                requestOrders(true);
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // At most one pull-up request is in flight; pulls made while one is pending are
                // ignored.
                if (!isLoading) {
                    isLoading = true;
                    //上拉加载，追加数据
                    requestOrders(false);
                }
            }
        });
    }

    public void initData() {
        adapter = new OrderSelectAdapter(this, 1);
        //item点击监听
        adapter.setOnOrderSelectListener(new OrderSelectAdapter.OnOrderSelectListener() {
            @Override
            public void onSelect(InsBean item) {
                // Items with no price are ignored, so the previous selection and reward text stay
                // as they were.
                if (item == null) return;
                if (TextUtils.isEmpty(item.getPrice())) return;
                // selectedBean is set before parsing, so an unparsable price still becomes the
                // bound order while priceText keeps its old value.
                selectedBean = item;
                try {
                    if ("1".equals(rewardAmountType)) {
                        // The double product can carry binary noise, for example
                        // 9.950000000000001. Cutting it to 3 decimals gives 9.950, which stays
                        // 9.95 under ceiling, whereas a direct ceiling to 2 places would give
                        // 9.96. A real third decimal is still rounded up: 12.341 becomes 12.35.
                        double rewardTotal = Double.parseDouble(selectedBean.getPrice()) * rewardAmount;
                        BigDecimal bigDecimal = new BigDecimal(rewardTotal);
                        // 先截取3位小数，再向上取整到2位
                        BigDecimal newScale = bigDecimal.setScale(3, BigDecimal.ROUND_DOWN);
                        newScale = newScale.setScale(2, BigDecimal.ROUND_CEILING);
                        priceText.setText(newScale.toString() + "元");
                    } else {
                        priceText.setText(rewardAmount + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setAdapter(adapter);
        // Until the first response, only the progress view is visible; onLogicFinish hides it.
        listView.setVisibility(View.GONE);
        noMessageView.setVisibility(View.GONE);
        refreshFailureView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        startIndex = 1;
        endIndex = pageSize;
        requestOrders(true);
    }

    /**
     * 请求服务器订单列表
     *
     * @param is_refresh 是否刷新
     */
    private void requestOrders(final boolean is_refresh) {
        OrderListApi api = new OrderListApi(this);
        // The query is restricted to the "已承保" status and to this coupon, and uses the current
        // page window.
        api.queryOrders(this, startIndex, endIndex, "已承保", "", rewardCode);
        api.execute(new BaseApiCallback<InsBeanResponse>(this) {
            @Override
            public void onLogicSuccess(InsBeanResponse response) {
                onOrdersLoaded(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Runs whichever way the request ends: it re-enables pull-up, stops the pull
                // indicator and hides the initial progress view.
                isLoading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            /**
             * 请求订单接口成功返回 UI修改
             */
            public void onOrdersLoaded(InsBeanResponse response) {
                super.onLogicSuccess(response);
                // dataList holds only the page just received, not the accumulated list; the
                // adapter keeps the full set.
                dataList = (ArrayList<InsBean>) response.getData();
                if (dataList != null && dataList.size() > 0) {
                    refreshFailureView.setVisibility(View.GONE);
                    noMessageView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A refresh replaces the adapter contents, marks the first order as selected
                    // in the adapter and scrolls back to the top.
                    if (is_refresh) {
                        adapter.setData(dataList);
                        adapter.setSelected(dataList.get(0));
                        ((ListView) listView.getRefreshableView()).setSelection(0);
                    } else {
                        adapter.addData(dataList);
                    }
                    // The window advances only on a non-empty page, so an empty pull-up asks for
                    // the same range next time.
                    startIndex += pageSize;
                    endIndex += pageSize;
                } else {
                    // An empty pull-up page leaves the list untouched; only an empty refresh
                    // switches to the no-data view.
                    if (is_refresh) {
                        refreshFailureView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String resultCode, String errorMsg) {
                ToastUtils.show(BindDingDanActivity.this, errorMsg);
                // The failure view appears only on a refresh when the last stored page was null or
                // empty; otherwise the toast is the only sign of failure.
                if (dataList == null || dataList.size() == 0) {
                    if (is_refresh) {
                        refreshFailureView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void bindClick(View view) {
        // throttleFirst drops further taps on the same view within 2 seconds, so quick double taps
        // cannot send two requests or open two dialogs.
        RxView.clicks(view)
                .throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.layout_refresh_failure:
                        progressView.setVisibility(View.VISIBLE);
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        // The retry uses whatever startIndex/endIndex currently hold.
                        requestOrders(true);
                        break;
                    case R.id.title_back:
                        finish();
                        break;
                    case R.id.activity_bind_dingdan_bind:
                        if (selectedBean == null) {
                            ToastUtils.show(MyApplication.getInstance(), "请选择您要绑定的订单");
                            return;
                        }
                        String price;
                        // Uses the same truncate-then-ceiling rounding as onSelect, so the dialog
                        // amount matches the text shown. In the fixed case, double-to-string
                        // concatenation gives text such as "5.0".
                        if ("1".equals(rewardAmountType)) {
                            double rewardTotal = Double.parseDouble(selectedBean.getPrice()) * rewardAmount;
                            BigDecimal bigDecimal = new BigDecimal(rewardTotal);
                            BigDecimal newScale = bigDecimal.setScale(3, BigDecimal.ROUND_DOWN);
                            newScale = newScale.setScale(2, BigDecimal.ROUND_CEILING);
                            price = newScale.toString();
                        } else {
                            price = rewardAmount + "";
                        }
                        ConfirmDialog customDialog = new ConfirmDialog(BindDingDanActivity.this, 0, new ConfirmDialog.Callback() {
                            @Override
                            public void onConfirm() {
                                // The order's refereeCode is sent as the bxDrafNumber argument.
                                bindReward(rewardCode, selectedBean.getRefereeCode());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        customDialog.setContent("使用奖励券", "您确定将奖励券与订单绑定，预计获得" + price + "元奖励收入");
                        customDialog.setConfirmText("继续");
                        customDialog.setCancelText("取消");
                        customDialog.show();
                        break;
                }
            }
        });
    }

    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    /**
     * 绑定奖励券
     */
    private void bindReward(String rewardCode, String bxDrafNumber) {
        BindRewardApi api = new BindRewardApi(this);
        api.bindReward(this, rewardCode, bxDrafNumber);
        api.execute(new BaseApiCallback<StringResponse>(this) {

            @Override
            public void onLogicSuccess(StringResponse response) {
                onBindSuccess(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading indicator stays up for the whole request and is removed in
                // onLogicFinish.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void onBindSuccess(StringResponse response) {
                super.onLogicSuccess(response);

                // Any receiver registered for the "jiangliresh" action is notified that a coupon
                // was bound.
                Intent intent = new Intent("jiangliresh");
                sendBroadcast(intent);
                Intent intent1 = new Intent(BindDingDanActivity.this, JiangLi_Bind_SuccessActivity.class);
                startActivity(intent1);
                // Finishing means pressing back on the success screen does not return to this
                // list.
                finish();
            }

            @Override
            public void onLogicFailure(String resultCode, String errorMsg) {
                ToastUtils.show(BindDingDanActivity.this, errorMsg);
            }

        });
    }
}
