/*
 * Shows the user's income screen: balances, a line chart of the income rate over time, a ranking
 * list, and buttons that open detail, withdraw, speed-withdraw, introduction and promotion
 * screens. onCreate binds the views, seeds trendList with six blank entries and draws the chart,
 * registers a broadcast receiver, then starts three requests (income, trend, top ten) whose
 * callbacks fill the views. The callbacks replace the shared fields incomeBean and trendList,
 * which goWithdraw and drawTrendChart later read. The income callback also copies the
 * fast-withdraw status into the stored login info that openSpeedWithdrawPage routes on, and may
 * show a once-a-day prompt. A "refreshIncome" broadcast reloads income and trend until onDestroy
 * unregisters the receiver.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.IncomePrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.IncomeBean;
import com.dranevex.xzbx.bean.IncomeBeanResponse;
import com.dranevex.xzbx.bean.IncomeTopTenBean;
import com.dranevex.xzbx.bean.IncomeTopTenBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.TrendBean;
import com.dranevex.xzbx.bean.TrendBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.IncomeCurveRequest;
import com.dranevex.xzbx.net.api.IncomeInfoRequest;
import com.dranevex.xzbx.net.api.IncomeTop10Api;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.IncomeTopTenAdapter;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.TwoLevelMessageDialog;
import com.dranevex.xzbx.utils.common.DateUtils3;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 我的收入页面
 *
 */
public class IncomeActivity extends BaseActivity {

    
    /** The introimg. */
    private ImageView introImage;

    /** The current money text. */
    private TextView currentMoneyText;

    /** The total money text. */
    private TextView totalMoneyText;

    /** The dealing money text. */
    private TextView dealingMoneyText;

    /** The with draw money text. */
    private TextView withDrawMoneyText;

    /** The paihang name text. */
    private TextView rankNameText;

    /** The paihang date text. */
    private TextView rankDateText;

    /** The paihang money text. */
    private TextView rankMoneyText;

    /** The withdraw button text. */
    private TextView withDrawButtonText;

    /** The listview. */
    private ListViewForScrollView rankListView;

    /** The adapter. */
    private IncomeTopTenAdapter rankAdapter;

    /** The promoteimg. */
    private ImageView promoteImage;

    /** The refresh receiver. */
    private IncomeRefreshReceiver refreshReceiver;

    /** The paihang ll. */
    private View rankLayout;

    /** The line chart. */
    private LineChartView lineChart;

    /** The trend list. */
    private ArrayList<TrendBean> trendList = new ArrayList<TrendBean>();

    /** The income bean. */
    private IncomeBean incomeBean;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        // Views must be looked up before anything below touches them; the adapter, the chart and
        // showIncome all use fields set in initViews.
        initViews(); // 组件初始化

        // Six blank points (empty label, rate 0) let drawTrendChart show an empty six-point grid
        // before the trend request answers; loadTrend later replaces this whole list.
        for (int i = 0; i < 6; i++) {
            TrendBean bean = new TrendBean();
            bean.setIncomeDate("");
            bean.setIncomeRate((float) 0);
            trendList.add(bean);
        }

        rankAdapter = new IncomeTopTenAdapter(this);
        rankListView.setAdapter(rankAdapter);

        // The receiver lives until onDestroy; between the two, every "refreshIncome" broadcast
        // reloads income and trend.
        refreshReceiver = new IncomeRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshIncome");
        registerReceiver(refreshReceiver, intentFilter);

        drawTrendChart();
        // incomeBean is still null at this point, so this call changes nothing; the texts are
        // filled when loadIncome succeeds.
        showIncome(incomeBean);
        // The three requests run independently, so their callbacks may arrive in any order; each
        // only touches its own views and fields.
        loadIncome();
        loadTrend();
        loadTopTen();
    }

    /**
     * 初始化组件.
     */
    private void initViews() {
        rankListView = findViewById(R.id.shouru_paihang_list_view);

        ((TextView) findViewById(R.id.title_right_text)).setText("明细");
        TextView textView = findViewById(R.id.title_text);
        textView.setText("我的收入");

        // Each bound view needs a matching case in the switch inside bindClickListeners, otherwise
        // its clicks are swallowed.
        bindClickListeners(findViewById(R.id.title_right_text));
        bindClickListeners(findViewById(R.id.title_back));

        // 极速提现
        bindClickListeners(findViewById(R.id.shouru_jisutixianTv));

        // 说明
        introImage = findViewById(R.id.shouru_introductionsIv);
        bindClickListeners(introImage);

        currentMoneyText = findViewById(R.id.shouru_currentMoneyTv);
        dealingMoneyText = findViewById(R.id.shouru_dealingMoneyTv);
        totalMoneyText = findViewById(R.id.shouru_totalMoneyTv);
        withDrawMoneyText = findViewById(R.id.shouru_withDrawMoneyTv);
        withDrawButtonText = findViewById(R.id.shouru_tixianTv);

        rankNameText = findViewById(R.id.shouru_paihang_name);
        rankMoneyText = findViewById(R.id.shouru_paihang_money);
        rankDateText = findViewById(R.id.shouru_paihang_date);
        rankLayout = findViewById(R.id.shouru_paihang_ll);

        bindClickListeners(withDrawButtonText);

        promoteImage = findViewById(R.id.shouru_tuiguangIv);
        bindClickListeners(promoteImage);

        // 绘制折线图
        lineChart = findViewById(R.id.lvc_main);
        // With automatic viewport calculation off, drawTrendChart sets the viewport itself at its
        // end: left 0, bottom 0, top maxYValue and right trendList.size() - 1; for the six
        // placeholders that gives a 0..5 by 0..1 grid.
        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);
        // Together with setHasLabelsOnlyForSelected in drawTrendChart, a value label appears only
        // for the point the user selects.
        lineChart.setValueSelectionEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    /**
     * Show income.
     *
     * @param incomeBean the income bean
     */
    private void showIncome(IncomeBean incomeBean) {
        // A null bean leaves the texts untouched, which is the case on the first call from
        // onCreate.
        if (incomeBean != null) {
            // Every amount is shown with exactly two decimals, e.g. 12.5 becomes "12.50" and 0
            // becomes "0.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            currentMoneyText.setText("" + decimalFormat.format(incomeBean.getCurrentMoney()));
            // Accumulated income is the sum of the two brokerage amounts, e.g. 100.2 + 50.3 shows
            // "累计收益150.50(元)".
            double totalMoney = incomeBean.getBrokerageAmount_1() + incomeBean.getBrokerageAmount_2();
            totalMoneyText.setText("累计收益" + decimalFormat.format(totalMoney) + "(元)");
            dealingMoneyText.setText("" + decimalFormat.format(incomeBean.getDealingMoney()));// 待结佣金
            withDrawMoneyText.setText("" + decimalFormat.format(incomeBean.getWithDrawMoney()));// 可提现

            // 更新登录信息
            LoginInfo userInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
            // Storing the latest fast-withdraw status here keeps openSpeedWithdrawPage, which
            // reads it back from the stored login info rather than from incomeBean, routing on
            // fresh data.
            userInfo.setFastwithdrawStatus(incomeBean.getFastwithdrawStatus());
            UserInfoPrefs.getInstance(this).updateLoginInfo(userInfo);
        }
    }

    /**
     * 每天显示一次对话框
     */
    private void showSpeedDialogOnce() {
        // A stored value of 0 means no time has been saved yet, so the dialog is shown; otherwise
        // it is shown only when the saved time falls on an earlier day than now.
        long validate_time = IncomePrefs.getInstance(getContext()).getLastOpenShouru(); // 判断间隔时间
        if (IncomePrefs.getInstance(getContext()).getLastOpenShouru() == 0) showOpenSpeedDialog();
        else if (!DateUtils3.isSameDay(new Date(validate_time), new Date())) showOpenSpeedDialog();
        // The timestamp is updated whether or not the dialog was shown, so later loads on the same
        // day (for example after a refresh broadcast) stay silent.
        IncomePrefs.getInstance(getContext()).setLastOpenShouru(new Date().getTime());
    }

    /**
     * 提示极速提现
     */
    private void showOpenSpeedDialog() {
        // Only the positive button acts; it routes through openSpeedWithdrawPage, while the
        // negative button just closes the dialog.
        TwoLevelMessageDialog messageDialog = new TwoLevelMessageDialog(this, 0, new TwoLevelMessageDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                openSpeedWithdrawPage();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        messageDialog.setLevelTexts("开通极速提现", "长期保单不等犹豫期，出单立即拿收入，是否立即开通极速提现？");
        messageDialog.show();
    }

    /**
     * 打开极速提现页面
     */
    private void openSpeedWithdrawPage() {
        // Without stored login info nothing happens; otherwise the fast-withdraw status picks the
        // screen: -1, 0 and 2 open their own activities, 1 and 4 both open
        // SpeedLiftingStateActivity with code 1 or 2, 3 shows a message dialog, and any other
        // value does nothing.
        LoginInfo userInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        if (userInfo != null) {
            if (-1 == userInfo.getFastwithdrawStatus()) { // 去申请
                Intent intent = new Intent(this, JiSuShenQingActivity.class);
                startActivity(intent);
            } else if (0 == userInfo.getFastwithdrawStatus())
            {
                Intent intent = new Intent(this, JiSuFirstActivity.class);
                startActivity(intent);
            } else if (1 == userInfo.getFastwithdrawStatus())
            {
                Intent intent = new Intent(this, SpeedLiftingStateActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
            } else if (2 == userInfo.getFastwithdrawStatus())
            {
                Intent intent = new Intent(this, SpeedLiftingActivity.class);
                startActivity(intent);
            } else if (3 == userInfo.getFastwithdrawStatus()) // 冻结
            {
                // Both buttons of this dialog are empty, so it only informs the user.
                MessageDialog messageDialog = new MessageDialog(this, "账号已冻结，暂时无法极速提现", 1, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk()
                    {
                    }

                    @Override
                    public void doFalse()
                    {
                    }
                });
                messageDialog.show();
            } else if (4 == userInfo.getFastwithdrawStatus())
            {
                Intent intent = new Intent(this, SpeedLiftingStateActivity.class);
                intent.putExtra("code", 2);
                startActivity(intent);
            }
        }
    }

    /**
     * 绘制图标数据.
     */
    private void drawTrendChart()
    {
        List<PointValue> mList = new ArrayList<PointValue>();

        // 数据点
        ArrayList<AxisValue> axisValues = new ArrayList<AxisValue>();

        // 曲线
        List<Line> lines = new ArrayList<Line>();

        // 图表数据
        LineChartData lineChartData = null;

        // 找出最大值
        float max = 0;
        // One pass builds the chart points (x = index, y = income rate), the x-axis labels from
        // the income dates, and the largest rate; since max starts at 0, all-negative or all-zero
        // rates leave max at 0.
        for (int i = 0; i < trendList.size(); i++)
        {
            if (trendList.get(i).getIncomeRate() > max)
            {
                max = trendList.get(i).getIncomeRate();
            }
            // 收益率数据点
            mList.add(new PointValue(i, trendList.get(i).getIncomeRate()));

            // 收益率数据点-对应的时间
            axisValues.add(new AxisValue(i).setLabel(trendList.get(i).getIncomeDate()));
        }

        // 动态确定纵坐标值域
        float maxYValue = max;
        // The top of the y range gets headroom that grows with the size of the largest rate: 8
        // becomes 9, 45 becomes 55, 500 becomes 600, 5000 becomes 6000; exactly 10000 or more
        // falls to the last branch, so 10000 becomes 15000.
        if (max <= 10)
        {
            maxYValue = max + 1;
        } else if (max > 10 && max <= 100)
        {
            maxYValue = max + 10;
        } else if (max > 100 && max <= 1000)
        {
            maxYValue = max + 100;
        } else if (max > 1000 && max < 10000)
        {
            maxYValue = max + 1000;
        } else
        {
            maxYValue = (float) (max * 1.5);
        }


        Line line = new Line(mList); // 曲线数据
        line.setColor(Color.parseColor("#51a6ff"));
        line.setStrokeWidth(1); // 线的粗细

        line.setShape(ValueShape.CIRCLE); // 点的形状

        line.setPointRadius(4); // 点的大小

        line.setHasLines(true);

        // Point markers are drawn only for lists of ten entries or fewer, so the six placeholders
        // and short responses show dots while longer series show just the line.
        if (trendList != null && trendList.size() > 10)
        {
            line.setHasPoints(false);
        } else
        {
            line.setHasPoints(true); // 是否显示数值
        }

        line.setCubic(false); // 是否显示填充区域

        line.setFilled(true); // 是否直线显示

        line.setHasLabels(true);

        line.setHasLabelsOnlyForSelected(true); // 设置是否有数据点。

        // 曲线加到数据
        lines.add(line);

        // 图表数据
        lineChartData = new LineChartData(lines);

        // 图表数据
        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY); // 自动计算base线

        lineChartData.setValueLabelBackgroundAuto(true); // 是否显示base线

        lineChartData.setValueLabelBackgroundColor(Color.parseColor("#51a6ff"));

        lineChartData.setValueLabelBackgroundEnabled(true);

        lineChartData.setValueLabelsTextColor(Color.parseColor("#ffffff"));

        lineChartData.setValueLabelTextSize(14);

        lineChartData.setValueLabelTypeface(Typeface.MONOSPACE);

        // 设置纵坐标
        Axis axisY = new Axis();

        axisY.setHasLines(true);


        axisY.setTextColor(Color.parseColor("#999999"));

        axisY.setTextSize(10);

        // At most five characters per y label, which fits the headroom values computed above for
        // typical amounts.
        axisY.setMaxLabelChars(5);

        axisY.setLineColor(Color.parseColor("#e8e8e8")); // 设置网格线颜色

        // 设置横坐标
        Axis axisX = new Axis();

        axisX.setTextColor(Color.parseColor("#999999"));

        axisX.setTextSize(10);

        axisX.setMaxLabelChars(10);

        axisX.setLineColor(Color.parseColor("#e8e8e8")); // 设置网格线颜色

        // The x labels sit at the same indexes as the points, so label i names point i.
        axisX.setValues(axisValues);

        // 设置横坐标
        lineChartData.setAxisXBottom(axisX);

        // 设置纵坐标
        lineChartData.setAxisYLeft(axisY);

        // 加载图表
        lineChart.setLineChartData(lineChartData);

        // 最大数值
        Viewport viewMax = new Viewport(lineChart.getMaximumViewport());

        // 开始值
        viewMax.left = 0;

        // 结束值
        viewMax.bottom = 0;

        // 最大值
        viewMax.top = maxYValue;

        // 横坐标点
        viewMax.right = trendList.size() - 1;

        // 设置最大坐标点
        lineChart.setMaximumViewport(viewMax);

        // 当前最大坐标点
        lineChart.setCurrentViewport(viewMax);
    }

    /**
     * 绑定用户操作点击.
     *
     * @param view the view
     */
    private void bindClickListeners(final View view) {
        // throttleFirst lets the first click through and drops further clicks on the same view for
        // two seconds, so a double tap cannot open a screen twice.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // One listener shape serves all bound views; the view id decides the action.
                switch (view.getId()) {
                    case R.id.title_right_text: {
                        // 明细
                        Intent intent = new Intent(IncomeActivity.this, DetailedActivity.class);
                        // isAgent false is passed along to the detail screen opened from this
                        // page.
                        intent.putExtra("isAgent", false);
                        startActivity(intent);
                        break;
                    }
                    case R.id.title_back: {
                        finish();
                        break;
                    }
                    case R.id.shouru_introductionsIv: {
                        Intent intent = new Intent(IncomeActivity.this, StaticWebActivity.class);
                        intent.putExtra("url", ApiConfig.introUrl);
                        intent.putExtra("title", "收入说明");
                        startActivity(intent);
                        break;
                    }
                    case R.id.shouru_tixianTv: {
                        // 提现
                        goWithdraw();
                        break;
                    }

                    case R.id.shouru_jisutixianTv: {
                        // 极速提现
                        new ActivityNavigator(IncomeActivity.this).openSpeedLifting(true);
                        break;
                    }

                    case R.id.shouru_tuiguangIv: {
                        // 推广
                        Intent intent = new Intent(IncomeActivity.this, TuiJianActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }

        });
    }

    /**
     * go提现.
     */
    private void goWithdraw() {

        LoginInfo userInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
        if (userInfo != null) {
            // Users who lack real-name verification, or have bound neither Alipay nor a bank card,
            // go to TiXianActivity1; everyone else goes to TiXianActivity2.
            if (userInfo.getIsRealCheck() == 0 || (userInfo.getIsBundleZFB() == 0 && userInfo.getIsBundleCard() == 0)) // 未实名认证或未绑定支付宝和银行卡
            {
                Intent intent = new Intent(this, TiXianActivity1.class);
                // Before loadIncome has succeeded incomeBean is null, so 0 is sent as the
                // withdrawable amount instead of reading the bean.
                if (incomeBean == null)
                {
                    intent.putExtra("price", (double) 0);
                } else
                {
                    intent.putExtra("price", incomeBean.getWithDrawMoney());// 可提现余额
                }
                startActivity(intent);
            } else // 选择提现账户
            {
                Intent intent = new Intent(this, TiXianActivity2.class);
                if (incomeBean == null)
                {
                    intent.putExtra("price", (double) 0);
                } else
                {
                    intent.putExtra("price", incomeBean.getWithDrawMoney());// 可提现余额
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 加载我的收入.
     */
    private void loadIncome() {
        IncomeInfoRequest api = new IncomeInfoRequest(this);
        api.request(this);
        // The loading dialog is shown on start and dismissed on finish, bracketing the request.
        api.execute(new BaseApiCallback<IncomeBeanResponse>(this) {
            @Override
            public void onLogicSuccess(IncomeBeanResponse respones) {
                showIncomeResponse(respones);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            // The success path stores the bean first so goWithdraw can use the fresh withdrawable
            // amount, then updates the texts and stored status through showIncome.
            public void showIncomeResponse(IncomeBeanResponse response) {
                super.onLogicSuccess(response);
                incomeBean = response.getData();
                showIncome(incomeBean); // 显示收入
                int speedState = incomeBean.getFastwithdrawStatus();
                // Statuses -1, 0, 1 and 4 may trigger the daily prompt; 2 and 3 never do.
                if(speedState==-1 || speedState==0 || speedState==1 || speedState==4){
                    showSpeedDialogOnce(); //开通极速提现
                }
            }

            @Override
            public void onLogicFailure(String statusCode, String message) {
                ToastUtils.showMsg(IncomeActivity.this, message);
            }
        });
    }

    /**
     * 收益趋势图请求
     */
    private void loadTrend() {
        IncomeCurveRequest api = new IncomeCurveRequest(this);
        api.queryIncomeCurve(this);
        // Unlike the other two requests, this one shows no loading dialog.
        api.execute(new BaseApiCallback<TrendBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TrendBeanResponse respones) {
                showTrendResponse(respones);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void showTrendResponse(TrendBeanResponse response) {
                super.onLogicSuccess(response);
                // The server list replaces the placeholders outright; the chart is redrawn only
                // for a non-empty list, so an empty or null result leaves the previous drawing on
                // screen.
                trendList = (ArrayList<TrendBean>) response.getData();
                if (trendList != null && trendList.size() > 0) {
                    drawTrendChart();
                }
            }

            @Override
            public void onLogicFailure(String statusCode, String message) {
                ToastUtils.showMsg(IncomeActivity.this, message);
            }
        });
    }

    /**
     * 收入排行榜请求
     */
    private void loadTopTen() {
        IncomeTop10Api api = new IncomeTop10Api(this);
        api.requestIncomeTop10(this);
        api.execute(new BaseApiCallback<IncomeTopTenBeanResponse>(this) {
            @Override
            public void onLogicSuccess(IncomeTopTenBeanResponse respones) {
                showTopTenResponse(respones);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            public void showTopTenResponse(IncomeTopTenBeanResponse response) {
                super.onLogicSuccess(response);
                IncomeTopTenBean bean = response.getData();
                // When getIsSelf() returns 1 the separate own-rank row is hidden; any other value
                // shows it with the name, amount and period set below.
                if (1 == bean.getIsSelf()) {
                    rankLayout.setVisibility(View.GONE);
                } else {
                    rankLayout.setVisibility(View.VISIBLE);
                }

                rankNameText.setText(bean.getUserName());
                rankMoneyText.setText("￥" + bean.getMySelfAmount());
                rankDateText.setText("统计日期：" + bean.getCurrentMonthInterval());
                // The adapter takes the top list as its items; the row texts above are set even
                // when the row is hidden.
                rankAdapter.setItems(bean.getToplist());
                PageTracker.trackView(currentMoneyText);
            }

            @Override
            public void onLogicFailure(String statusCode, String message) {
                super.onLogicFailure(statusCode, message);
                ToastUtils.showMsg(IncomeActivity.this, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach registration; unregistering
        // pairs with the registerReceiver call in onCreate.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * 刷新收入的bc.
     */
    public class IncomeRefreshReceiver extends BroadcastReceiver {
        /**
         * As an inner class the receiver can call the activity's load methods directly; the
         * top-ten list is not reloaded on refresh.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refreshIncome".equals(intent.getAction())) {
                loadIncome(); //刷新
                loadTrend();
            }
        }
    }

}
