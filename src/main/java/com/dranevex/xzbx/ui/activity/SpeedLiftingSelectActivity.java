/*
 * Lets the user pick items from a list fetched from the server and submit them as one withdrawal.
 * The available quota arrives as a double extra and goes to the adapter, whose selection listener
 * recomputes the selected and remaining amounts on screen. Pull-down refresh and the failure
 * layout both reload the list, and each response switches among the content, empty and failure
 * layouts and updates a per-user cache entry. The submit button reads the selected total back from
 * its text view and, when it is nonzero, sends the adapter's selected items. On success it opens
 * the result screen and closes this one.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GetCanCreditBrokerageListBean;
import com.dranevex.xzbx.bean.GetCanCreditBrokerageListBeanResponse;
import com.dranevex.xzbx.bean.SpeedLiftingUpBean;
import com.dranevex.xzbx.bean.SpeedLiftingUpResultBean;
import com.dranevex.xzbx.bean.SpeedLiftingUpResultBeanResponse;
import com.dranevex.xzbx.net.api.ApplyCreditWithdrawalRequest;
import com.dranevex.xzbx.net.api.CreditBrokerageListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.SpeedLiftingSelectAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SpeedLiftingSelectActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;

    private TextView titleText;
    private TextView titleRightText;

    private ImageView backButton;
    private TextView selectButton;
    private TextView restMoneyText;
    private TextView selectedMoneyText;
    private View failureLayout;
    private View emptyLayout;
    private View contentLayout;
    private View progressLayout;

    /**
     * Defaults to 0 when the launching intent carries no "availableQuota" extra.
     */
    private double availableQuota;
    /**
     * Starts empty and is replaced by each successful response, which lets the failure handler
     * tell whether anything has loaded.
     */
    private ArrayList<GetCanCreditBrokerageListBean> creditBrokerageList = new ArrayList<GetCanCreditBrokerageListBean>();

    private SpeedLiftingSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_lifting_select);
        availableQuota = getIntent().getDoubleExtra("availableQuota", 0);
        adapter = new SpeedLiftingSelectAdapter(this, availableQuota);
        adapter.setOnSelectionChangedListener(new SpeedLiftingSelectAdapter.OnSelectionChangedListener() {

            @Override
            public void onSelectionChanged() {
                // Formatting with Locale.US keeps a dot as the decimal separator, so parseDouble
                // accepts the text. It also rounds to two places: for example, 0.3 - 0.1 gives
                // 0.19999999999999998, which becomes "0.20" and then 0.2.
                double m = adapter.selectedMoney;
                double restMoney = Double.parseDouble(String.format(Locale.US, "%.2f", availableQuota - m));
                // The text is the double's default string, for example 30.25 gives "30.25". The
                // select button later parses this same text.
                selectedMoneyText.setText(m + "");
                // A remainder at or below zero is displayed as "0" rather than a negative number.
                if (restMoney <= 0) {
                    restMoneyText.setText("0");
                } else {
                    restMoneyText.setText(restMoney + "");
                }
                // Redraws the rows so each one reflects the new selection state.
                adapter.notifyDataSetChanged();
            }
        });
        // Must run before setAdapter, because onReset assigns refreshListView.
        onReset();
        refreshListView.setAdapter(adapter);
        refreshListView.h();
    }

    private void onReset() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.speed_lifting_select_list);
        selectButton = (TextView) findViewById(R.id.speed_lifting_select_button);
        bindClickListeners(selectButton);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("极速提现");

        titleRightText = (TextView) findViewById(R.id.title_right_text);
        restMoneyText = (TextView) findViewById(R.id.speed_lifting_select_rest_money);
        // At first the remaining amount equals the full quota, shown in the double's default form,
        // for example "500.0".
        restMoneyText.setText("" + availableQuota);
        selectedMoneyText = (TextView) findViewById(R.id.speed_lifting_select_selected_money);
        titleRightText.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.title_back);
        bindClickListeners(backButton);
        // The title-right text is hidden and its id has no case in the switch, so its clicks fall
        // through to default.
        bindClickListeners(titleRightText);

        failureLayout = findViewById(R.id.layout_refresh_failure);
        bindClickListeners(failureLayout);
        emptyLayout = findViewById(R.id.layout_nomessage);
        contentLayout = findViewById(R.id.speed_lifting_select_rl);
        progressLayout = findViewById(R.id.layout_progress);

        // Only pull-down does anything; it reloads the list as a refresh.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCreditBrokerageList(true);
            }
        });
    }

    private void bindClickListeners(View view) {
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        switch (view.getId()) {
                        case R.id.speed_lifting_select_button:
                            // The value is parsed back from the displayed text, so that view must
                            // only ever hold a plain number.
                            double m = Double.parseDouble(selectedMoneyText.getText().toString());
                            // An empty selection is refused here (the adapter keeps a selection
                            // within the quota); any other combination is submitted.
                            if (m == 0) {
                                ToastUtils.show(SpeedLiftingSelectActivity.this, "剩余额度不足，不可提现！");
                            } else {
                                submitSpeedLifting();
                            }
                            break;
                        case R.id.title_back:
                            finish();
                            break;
                        case R.id.layout_refresh_failure:
                            // The retry shows only the progress layout; onLogicFinish hides it
                            // again once the request ends.
                            progressLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            failureLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            loadCreditBrokerageList(true);
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    /**
     * When refresh is true, a non-empty result replaces the adapter's items and the cached list,
     * and an empty result clears the cache and shows the empty layout. When refresh is false, a
     * non-empty result is appended and an empty result changes nothing.
     */
    private void loadCreditBrokerageList(final boolean refresh) {
        CreditBrokerageListRequest creditBrokerageListRequest = new CreditBrokerageListRequest(this);
        creditBrokerageListRequest.get(this);
        creditBrokerageListRequest.execute(new BaseApiCallback<GetCanCreditBrokerageListBeanResponse>(this) {

            @Override
            public void onLogicSuccess(GetCanCreditBrokerageListBeanResponse response) {
                handleBrokerageListResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Hides the progress layout and ends the pull-to-refresh animation once the
                // request finishes.
                progressLayout.setVisibility(View.GONE);
                refreshListView.onRefreshComplete();
            }

            public void handleBrokerageListResponse(GetCanCreditBrokerageListBeanResponse response) {
                super.onLogicSuccess(response);

                // Replaces the field with the response data, which must be an ArrayList for this
                // cast to hold.
                creditBrokerageList = (ArrayList<GetCanCreditBrokerageListBean>) response.getData();
                if (creditBrokerageList != null && creditBrokerageList.size() > 0) {
                    failureLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    if (refresh) {
                        // 刷新时缓存数据，并替换列表内容
                        if (httpTask != null) {
                            httpTask.put(userCode + "speedLiftingList", creditBrokerageList);
                        }
                        // setItems replaces the adapter's contents, while appendItems below adds
                        // to them.
                        adapter.setItems(creditBrokerageList);
                    } else {
                        adapter.appendItems(creditBrokerageList);
                    }
                } else {

                    if (refresh) {
                        // 刷新时无数据，则清空本地的缓存数据
                        if (httpTask != null) {
                            httpTask.remove(userCode + "speedLiftingList");
                        }
                        titleRightText.setVisibility(View.GONE);
                        failureLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String err_code, String info) {
                super.onLogicFailure(err_code, info);

                ToastUtils.show(SpeedLiftingSelectActivity.this, info);

                // The failure layout appears only on a refresh with no list held, so a list from
                // an earlier success stays visible after a later failure.
                if (creditBrokerageList == null || creditBrokerageList.size() == 0) {
                    if (refresh) {
                        failureLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        titleRightText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * The amount sent is adapter.sumMoney over exactly the items sent alongside it.
     */
    private void submitSpeedLifting() {
        ArrayList<SpeedLiftingUpBean> selectedItems = adapter.getSelectedItems();
        ApplyCreditWithdrawalRequest applyCreditWithdrawalRequest = new ApplyCreditWithdrawalRequest(
                this);
        applyCreditWithdrawalRequest.send(this, adapter.sumMoney(selectedItems), selectedItems);
        applyCreditWithdrawalRequest.setCallback(new BaseApiCallback<SpeedLiftingUpResultBeanResponse>(this) {
            @Override
            public void onLogicSuccess(SpeedLiftingUpResultBeanResponse response) {
                handleSubmitResponse(response);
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

            public void handleSubmitResponse(SpeedLiftingUpResultBeanResponse response) {
                super.onLogicSuccess(response);

                SpeedLiftingUpResultBean bean = response.getData();

                Intent intent = new Intent(SpeedLiftingSelectActivity.this,
                        SpeedLiftingResultActivity.class);
                // The result screen reads both values with getStringExtra.
                intent.putExtra("successLimit", bean.getSuccessLimit());
                intent.putExtra("remainingQuota", bean.getRemainingQuota());
                startActivity(intent);
                // Finishing here means that closing the result screen does not return to this
                // selection screen.
                finish();
            }

            @Override
            public void onLogicFailure(String err_code, String info) {
                super.onLogicFailure(err_code, info);

                // On failure only a toast appears, and the adapter's current selection is left as
                // it was.
                ToastUtils.show(SpeedLiftingSelectActivity.this, info);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }
}
