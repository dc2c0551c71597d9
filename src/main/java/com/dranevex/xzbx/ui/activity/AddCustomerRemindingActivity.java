/*
 * Adds a customer reminder at a time passed in by the caller as the "remindingTime" extra. The
 * user picks a customer in AllCustomerListActivity, whose result fills customerCode and the name
 * label and swaps the select icon for a delete icon. The delete icon clears the choice. Submit
 * checks that a customer is chosen and the content is filled in, then posts the reminder through
 * CalendarEventRequest. On success it returns RESULT_OK with type 1 and closes. Every click goes
 * through one 2-second-throttled RxView subscription that dispatches on the view id.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.CalendarEventRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AddCustomerRemindingActivity extends BaseActivity {

    /* 添加客户提醒事件 */
    private final int defaultType = 1;
    /*提醒时间*/
    private String remindingTime;
    /*客户编号*/
    private String customerCode;
    /*提醒时间*/
    private TextView timeText;
    private TextView customerNameText;
    private ImageView deleteIcon;
    private ImageView selectIcon;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_reminding);
        remindingTime = getIntent().getStringExtra("remindingTime");
        onReset();
        // Runs after onReset, because timeText is only assigned there.
        timeText.setText(remindingTime);
    }

    private void onReset() {
        ((TextView) findViewById(R.id.title_text)).setText("添加客户提醒事件");
        bindClickEvent(findViewById(R.id.title_back));
        timeText = (TextView) findViewById(R.id.activity_add_customer_reminding_time);
        customerNameText = (TextView) findViewById(R.id.activity_add_customer_reminding_select_name);
        deleteIcon = (ImageView) findViewById(R.id.activity_add_customer_reminding_delete);
        selectIcon = (ImageView) findViewById(R.id.activity_add_customer_reminding_select_icon);
        contentEdit = (EditText) findViewById(R.id.activity_add_customer_reminding_content);
        bindClickEvent(findViewById(R.id.activity_add_customer_reminding_select_view));
        bindClickEvent(findViewById(R.id.activity_add_customer_reminding_submit));
        bindClickEvent(deleteIcon);
    }

    private void bindClickEvent(View view) {

        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.title_back:
                        finish();
                        break;

                    case R.id.activity_add_customer_reminding_select_view:
                        // The picker opens only while the delete icon is not visible. Once a
                        // customer is chosen, the user must clear it with the delete icon before
                        // picking again.
                        if (deleteIcon != null && deleteIcon.getVisibility() != View.VISIBLE) {
                            Intent intent = new Intent(AddCustomerRemindingActivity.this, AllCustomerListActivity.class);
                            // Passes isNormal 1 and uses defaultType (1) as the request code,
                            // which onActivityResult matches below.
                            intent.putExtra("isNormal", 1);
	                        startActivityForResult(intent, defaultType);
                        }
                        break;

                    // Resets the label, the code and both icons together, putting the screen back
                    // in its "no customer chosen" state.
                    case R.id.activity_add_customer_reminding_delete:
                        customerNameText.setText("选择添加客户");
                        customerCode = "";
                        deleteIcon.setVisibility(View.GONE);
                        selectIcon.setVisibility(View.VISIBLE);
                        break;

                    case R.id.activity_add_customer_reminding_submit:
                        if (TextUtils.isEmpty(customerCode)) {
                            ToastUtils.show(AddCustomerRemindingActivity.this, "请选择客户！");
                            // This return leaves only the click handler; the subscription stays
                            // active for later taps.
                            return;
                        }
                        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                            ToastUtils.show(AddCustomerRemindingActivity.this, "请输入提醒事项！");
                            return;
                        }
                        submitReminder();
                        break;

                }
            }
        });
    }

    /**
     * 提交提醒
     */
    private void submitReminder() {
        CalendarEventRequest calendarRequest = new CalendarEventRequest(this);
        // Sends the chosen customer code, the time from the intent and the current text of the
        // content field.
        calendarRequest.create(this, customerCode, remindingTime, contentEdit.getText().toString());
        calendarRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(AddCustomerRemindingActivity.this, "添加成功");
                final Intent intent = new Intent();
                // Hands type 1 back to the caller with RESULT_OK, then finish closes the screen.
                intent.putExtra("type", 1);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String code, String err) {
                super.onLogicFailure(code, err);
                // Shows the server's error text as given; the screen stays open so the user can
                // retry.
                ToastUtils.show(AddCustomerRemindingActivity.this, err);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the current choice stays.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case defaultType:  // 添加客户
                    // Expects the picker to return a serialized CustomerListBean under "bean". A
                    // missing bean shows a retry toast and leaves the state unchanged.
                    CustomerListBean bean = (CustomerListBean) data.getSerializableExtra("bean");
                    if (bean == null) {
                        ToastUtils.show(this, "客户信息获取失败，请重试");
                    } else {
                        customerNameText.setText(bean.getCustomerName());
                        customerCode = bean.getCustomerCode();
                        deleteIcon.setVisibility(View.VISIBLE);
                        selectIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track((Context) this);
    }
}
