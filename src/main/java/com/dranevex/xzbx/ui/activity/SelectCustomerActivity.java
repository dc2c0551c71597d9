/*
 * Shows a list of customers passed in through the intent and returns the code of the customer the
 * user picks as the activity result. Nothing is fetched: a non-empty "list" extra fills the
 * adapter and shows the content area, while a missing or empty one shows the empty-state view.
 * Clicks on the back and finish views are handled in customClick. Tapping finish without a
 * selection keeps the screen open and shows a prompt.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CustomerListAdapter2;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

/**
 * 选择要迁移保单的客户
 *
 */

public class SelectCustomerActivity extends BaseActivity implements CustomClickListener {

    private View refreshFailureView, noMessageView;
    private View contentLayout;
    private RecyclerView customerRecyclerView;
    private CustomerListAdapter2 customerAdapter;
    /**
     * Read from the intent's "list" extra; a null list and an empty list are handled the same way.
     */
    private ArrayList<CustomerListBean> customerList;
    private String customerNickName, customerBirthDay, customerGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        // The views and the adapter must exist before the intent data below is applied to them.
        onReset();
        initCustomerRecycler();
        customerNickName = getIntent().getStringExtra("nickName");
        customerGender = getIntent().getStringExtra("male");
        customerBirthDay = getIntent().getStringExtra("birthDay");
        customerList = (ArrayList<CustomerListBean>) getIntent().getSerializableExtra("list");
        if (customerList != null && customerList.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            refreshFailureView.setVisibility(View.GONE);
            noMessageView.setVisibility(View.GONE);
            // The selection is reset before the items are set, so the user starts with no customer
            // picked.
            customerAdapter.setSelectedCustomer((CustomerListBean) null);
            customerAdapter.setItems(customerList);
        } else {
            contentLayout.setVisibility(View.GONE);
            refreshFailureView.setVisibility(View.GONE);
            noMessageView.setVisibility(View.VISIBLE);
        }
    }

    private void onReset() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("迁移保单");
        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        noMessageView =findViewById(R.id.layout_nomessage);
        contentLayout = findViewById(R.id.activity_select_customer_content_ll);
        customerRecyclerView = (RecyclerView) findViewById(R.id.activity_select_customer_recycler_view);
        // These registrations pass this activity as the listener, so the clicks end up in
        // customClick below.
        PageTracker.setCustomClick(findViewById(R.id.title_back), this);
        PageTracker.setCustomClick(refreshFailureView, this);
        PageTracker.setCustomClick(findViewById(R.id.activity_select_customer_finish_tv), this);
    }

    private void initCustomerRecycler() {
        PageTracker.setLinearLayout(this, LinearLayoutManager.VERTICAL, customerRecyclerView);
        customerAdapter = new CustomerListAdapter2(this);
        // Rows are shown without their delete control on this screen.
        customerAdapter.setShowDelete(false);
        customerRecyclerView.setAdapter(customerAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    public void onNextRxBus(EventMessage event) {
        super.onNextRxBus(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_select_customer_finish_tv:
                // The screen closes only once a customer is selected; the caller then gets that
                // customer's code under "customerCode" with RESULT_OK.
                CustomerListBean selectedCustomer = customerAdapter.getSelectedCustomer();
                if (selectedCustomer == null) {
                    ToastUtils.show(this, "请选择要迁移的客户");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("customerCode", selectedCustomer.getCustomerCode());
                setResult(RESULT_OK, data);
                finish();
                break;

        }
    }
}
