/*
 * Shows a credit-quota summary screen. It requests the user's credit info and fills a set of text
 * rows and a half-circle pie chart from the returned bean. onCreate sets up the views and chart
 * styling in onReset first, because the network callback writes straight into those views. It then
 * starts loadCreditInfo and registers a receiver that repeats the load whenever a
 * "refreshSpeedLifting" broadcast arrives. The last loaded bean is kept in creditInfo, and the
 * continue button needs it before it will open the selection screen. Every click target goes
 * through a throttled RxView subscription that dispatches on view id.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GetCreditInfoBean;
import com.dranevex.xzbx.bean.GetCreditInfoBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CreditInfoApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.MoneyUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SpeedLiftingActivity extends BaseActivity {

    private View titleRightLayout;
    private View useTimeLayout;
    private TextView titleText;
    private TextView titleRightText;
    private ImageView tipsIcon;
    private ImageView titleBackIcon;
    private PieChart pieChart;

    private TextView totalMoneyText;
    private TextView usedMoneyText;
    private TextView restMoneyText;
    private TextView overdueMoneyText;
    private TextView usedRepaymentCountText;
    private TextView nextRepaymentDateText;
    private TextView canCreditCountText;
    private TextView unRepaymentCountText;
    private TextView penaltyCountText;
    private TextView penaltyAmountText;

    private TextView searchButton;
    private TextView continueButton;
    private TextView backButton;

    /**
     * Kept in a field so that onDestroy can pass the same instance to unregisterReceiver.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Null until the first successful response arrives, and replaced by each later one; the
     * continue button reads it.
     */
    private GetCreditInfoBean creditInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_lifting);
        onReset();
        loadCreditInfo();
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshSpeedLifting");
        // The receiver stays registered for the whole life of the activity, until onDestroy.
        registerReceiver(refreshReceiver, filter);
    }

    private void onReset() {
        titleRightLayout = findViewById(R.id.title_right_ll);
        useTimeLayout = findViewById(R.id.speed_lifting_use_time_ll);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("极速提现");

        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("须知");

        tipsIcon = (ImageView) findViewById(R.id.title_right_text2);
        tipsIcon.setVisibility(View.VISIBLE);
        tipsIcon.setImageResource(R.mipmap.speed_tips_icon);

        // Replaces the icon's layout params with wrap-content and zero margins, which assumes the
        // icon's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        tipsIcon.setLayoutParams(layoutParams);
        titleBackIcon = (ImageView) findViewById(R.id.title_back);
        bindClickListeners(titleBackIcon);

        totalMoneyText = (TextView) findViewById(R.id.speed_lifting_money);
        usedMoneyText = (TextView) findViewById(R.id.speed_lifting_use_money);
        usedRepaymentCountText = (TextView) findViewById(R.id.speed_lifting_use_daihuankuan);
        nextRepaymentDateText = (TextView) findViewById(R.id.speed_lifting_use_time);
        restMoneyText = (TextView) findViewById(R.id.speed_lifting_rest_money);
        canCreditCountText = (TextView) findViewById(R.id.speed_lifting_rest_daihuankuan);
        overdueMoneyText = (TextView) findViewById(R.id.speed_lifting_overtime_money);
        unRepaymentCountText = (TextView) findViewById(R.id.speed_lifting_overtime_daihuankuan);
        penaltyCountText = (TextView) findViewById(R.id.speed_lifting_overtime_weiyuedan);
        penaltyAmountText = (TextView) findViewById(R.id.speed_lifting_overtime_weiyuejin);

        searchButton = (TextView) findViewById(R.id.speed_lifting_search);
        continueButton = (TextView) findViewById(R.id.speed_lifting_continue);
        backButton = (TextView) findViewById(R.id.speed_lifting_back);
        bindClickListeners(searchButton);
        bindClickListeners(continueButton);
        bindClickListeners(backButton);
        // The click target is the whole title-right container rather than the text or the icon
        // alone, and it opens the notice page.
        bindClickListeners(titleRightLayout);

        pieChart = (PieChart) findViewById(R.id.speed_lifting_char);
        pieChart.setBackgroundColor(Color.WHITE);
        // INVISIBLE rather than GONE keeps the chart's space in the layout, so nothing shifts when
        // drawPieChart makes it visible.
        pieChart.setVisibility(View.INVISIBLE);
        // Must follow findViewById, because adjustChartLayout reads and rewrites the chart's
        // existing layout params.
        adjustChartLayout();
        // With percent values on, each slice is labelled as its share of the sum of all entries,
        // not by its raw value.
        pieChart.setUsePercentValues(true);
        Description description = pieChart.getDescription();
        description.g(false);
        pieChart.setCenterText(createCenterText());

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // The hole and the transparent circle share a 55 percent radius, so no translucent ring
        // shows outside the hole.
        pieChart.setHoleRadius(55f);
        pieChart.setTransparentCircleRadius(55f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // A 180-degree maximum angle with a 180-degree rotation starts the slices at the left edge
        // and sweeps over the top, drawing an upper half-circle.
        pieChart.setMaxAngle(180f);
        pieChart.setRotationAngle(180f);
        pieChart.b(0f, -20f);
        pieChart.b(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.a(false);
        l.c(7f);
        l.d(0f);
        l.k(0f);
        l.g(false);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Builds three slices in a fixed order: the used amount net of overdue, the overdue amount,
     * and the available amount, each divided by the total quota. Because percent values are on,
     * the labels show each slice's share of their combined sum.
     */
    private void drawPieChart(GetCreditInfoBean creditInfoBean) {
        pieChart.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Worked example: with total 1000, used 400, overdue 100 and penalty sum 20, this slice is
        // (400 - (100 - 20)) / 1000 = 0.32. If overdue is 0.1 and available 500 gives 0.5, the
        // labels become about 34.8, 10.9 and 54.3 percent of 0.92.
        entries.add(new PieEntry((float) ((creditInfoBean.getUsedQuota() - (creditInfoBean
                .getOverdueQuota() - creditInfoBean.getPenaltyAmountSum()))
                / creditInfoBean.getTotalQuota()), ""));
        entries.add(new PieEntry((float) (creditInfoBean.getOverdueQuota() / creditInfoBean
                .getTotalQuota()), ""));
        entries.add(new PieEntry((float) (creditInfoBean.getAvailableQuota() / creditInfoBean
                .getTotalQuota()), ""));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.a(0f);
        dataSet.f(5f);
        // Colours are applied in entry order, so the first colour belongs to the used slice, the
        // second to overdue and the third to available; reordering either list changes the
        // mapping.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(0xfffdcf5f);
        colors.add(0xffbf575e);
        colors.add(0xff508cee);
        dataSet.a(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.b(11f);
        data.c(Color.TRANSPARENT);
        // The new data only appears on screen after invalidate forces a redraw.
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * Sets a negative bottom margin of 20 percent of the display height. For example, a
     * 1920-pixel-high display gives -384, letting views laid out below the chart move up into the
     * lower area where the half-circle draws nothing.
     */
    private void adjustChartLayout() {
        double d = getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pieChart
                .getLayoutParams();
        layoutParams.setMargins(0, 15, 0, -(int) (d * 0.2));
        pieChart.setLayoutParams(layoutParams);
    }

    /**
     * A null bean changes nothing, so the chart stays invisible and the text views keep whatever
     * they held before.
     */
    private void updateCreditInfo(GetCreditInfoBean creditInfoBean) {
        if (creditInfoBean != null) {
            drawPieChart(creditInfoBean);
            // The total has no unit suffix, unlike the amounts below. For each amount,
            // MoneyUtils.round runs before NumberFormat, and commas are then stripped; for
            // example, a formatted "12,345.6" is shown as "12345.6".
            totalMoneyText.setText(""
                    + NumberFormat.getInstance()
                            .format(MoneyUtils.round(creditInfoBean.getTotalQuota()))
                            .replace(",", ""));
            restMoneyText.setText(NumberFormat.getInstance()
                    .format(MoneyUtils.round(creditInfoBean.getAvailableQuota())).replace(",", "")
                    + "元");
            usedMoneyText.setText(NumberFormat.getInstance()
                    .format(MoneyUtils.round(creditInfoBean.getUsedQuota())).replace(",", "")
                    + "元");
            overdueMoneyText.setText(NumberFormat.getInstance()
                    .format(MoneyUtils.round(creditInfoBean.getOverdueQuota())).replace(",", "")
                    + "元");
            // Counts are shown as received, each followed by a unit suffix.
            canCreditCountText.setText(creditInfoBean.getCanCreditCount() + "单");
            usedRepaymentCountText.setText(creditInfoBean.getRepaymentCount() + "单");
            // TextUtils.isEmpty treats null and "" alike, so either one hides the whole
            // next-repayment row.
            if (TextUtils.isEmpty(creditInfoBean.getNextRepaymentDate())) {
                useTimeLayout.setVisibility(View.GONE);
            } else {
                useTimeLayout.setVisibility(View.VISIBLE);
                nextRepaymentDateText.setText(creditInfoBean.getNextRepaymentDate());
            }
            unRepaymentCountText.setText(creditInfoBean.getUnRepaymentCount() + "单");
            penaltyCountText.setText(creditInfoBean.getPenaltyCount() + "单");
            // Unlike the other amounts, the penalty sum is concatenated as is, with no rounding or
            // formatting.
            penaltyAmountText.setText(creditInfoBean.getPenaltyAmountSum() + "元");
        }
    }

    /**
     * Declared as a non-static inner class so it can call the enclosing activity's loadCreditInfo.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refreshSpeedLifting".equals(intent.getAction())) {
                loadCreditInfo();
            }
        }
    }

    /**
     * Creates a new request object on every call, so each refresh broadcast starts an independent
     * request, and each response overwrites creditInfo when it arrives.
     */
    private void loadCreditInfo() {
        CreditInfoApi creditInfoApi = new CreditInfoApi(this);
        creditInfoApi.requestCreditInfo(this);
        creditInfoApi.execute(new BaseApiCallback<GetCreditInfoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(GetCreditInfoBeanResponse response) {
                handleCreditInfoResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The loading dialog is shown here and dismissed in onLogicFinish, bracketing the
                // request.
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
            }

            // Runs the base success handling first, then stores the data and renders it.
            public void handleCreditInfoResponse(GetCreditInfoBeanResponse response) {
                super.onLogicSuccess(response);

                // Stored before rendering, so the continue button sees the newest bean; if the
                // data is null, that button goes back to doing nothing.
                creditInfo = response.getData();
                updateCreditInfo(creditInfo);

            }

            @Override
            public void onLogicFailure(String err_code, String info) {
                super.onLogicFailure(err_code, info);

                // On failure only a toast with the returned message appears, and any previously
                // rendered data stays on screen.
                ToastUtils.show(SpeedLiftingActivity.this, info);
            }
        });
    }

    /**
     * The single span colours the whole string gray, from index 0 to its length, with no span
     * flags.
     */
    private SpannableString createCenterText() {
        SpannableString s = new SpannableString("极速提现额度");
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        return s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards unregisterReceiver so it is only called when a receiver was created.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    };

    /**
     * throttleFirst lets the first click through and drops any further clicks on the same view for
     * the next two seconds, so a quick double tap opens only one screen. The anonymous consumer
     * captures the view and switches on its id.
     */
    private void bindClickListeners(View view) {
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        switch (view.getId()) {
                        case R.id.speed_lifting_back:
                            startActivity(new Intent(SpeedLiftingActivity.this,
                                    ManualRepaymentActivity.class));
                            break;
                        case R.id.title_back:
                            finish();
                            break;
                        case R.id.speed_lifting_search:
                            startActivity(new Intent(SpeedLiftingActivity.this,
                                    QuotaUsageLogActivity.class));
                            break;
                        // Opens the notice page in StaticWebActivity, passing the title and the
                        // configured notice URL as extras.
                        case R.id.title_right_ll:
                            Intent intent = new Intent(SpeedLiftingActivity.this,
                                    StaticWebActivity.class);
                            intent.putExtra("title", "须知");
                            intent.putExtra("url", ApiConfig.SPEED_LIFTING_NOTICE_URL);
                            startActivity(intent);
                            break;
                        case R.id.speed_lifting_continue:
                            // Before the first successful load, creditInfo is null, so this tap is
                            // ignored.
                            if (creditInfo == null) {
                                break;
                            }
                            Intent intent1 = new Intent(SpeedLiftingActivity.this,
                                    SpeedLiftingSelectActivity.class);
                            // SpeedLiftingSelectActivity reads this back with getDoubleExtra.
                            intent1.putExtra("availableQuota", creditInfo.getAvailableQuota());
                            startActivity(intent1);
                            break;
                        default:
                            break;
                        }
                    }
                });
    }
}
