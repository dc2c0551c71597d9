/*
 * Loads one policy, identified by the businessFlowCode intent extra, and shows its processing
 * status, a horizontal strip of picture, PDF and clause entries, and one tab per detail section.
 * loadPolicyDetail stores the result in policyInfo, and both the rendering and the click handlers
 * read it. The status code decides the header text and which action button appears. The action
 * buttons lead to a customer flow: customers are looked up or created in another activity, the
 * chosen customerCode comes back through onActivityResult, and bindCustomer then re-binds the
 * policy, reloads it and posts event 1007. Deleting asks for confirmation, posts event 1008 and
 * closes the screen.
 */
package com.dranevex.xzbx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerListResponse;
import com.dranevex.xzbx.bean.DetailOfPolicyInfoBean;
import com.dranevex.xzbx.bean.DetailOfPolicyInfoBeanResponse;
import com.dranevex.xzbx.bean.DetailOfPolicySecondInfo;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.PolicyClauseListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.CustomerByNameRequest;
import com.dranevex.xzbx.net.api.ModifyPolicyCustomerRequest;
import com.dranevex.xzbx.net.api.PolicyDetailRequest;
import com.dranevex.xzbx.net.api.RemovePolicyApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.adapter.PolicyClauseAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.DetailOfPolicyFragment;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

public class DetailsOfPolicyActivity extends BaseActivity implements CustomClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();
    private TextView stateText, reasonText, stateButtonText;
    private ImageView stateButtonIcon;
    private RecyclerView clauseRecyclerView;
    private PolicyClauseAdapter clauseAdapter;
    private View refreshFailureLayout, contentLayout, stateButton, stateErrorButton;
    private DetailOfPolicyInfoBean policyInfo;
    private String businessFlowCode, customerCode;

    /**
     * Request codes for startActivityForResult. onActivityResult treats both the same way, by
     * binding the customerCode that comes back.
     */
    private static final int REQUEST_NEW_CUSTOMER = 1;
    private static final int REQUEST_SELECT_CUSTOMER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_policy);
        onReset();
        // The extras are read after the views are looked up but before loadPolicyDetail, which
        // sends businessFlowCode. initRecyclerView must also run first, because showClauses uses
        // clauseAdapter.
        businessFlowCode = getIntent().getStringExtra("businessFlowCode");
        customerCode = getIntent().getStringExtra("customerCode");
        initRecyclerView();
        loadPolicyDetail();
    }

    /**
     * Looks up the views and sets the fixed title texts. The five clickable views are registered
     * through PageTracker.setOnClick with this activity as the CustomClickListener, so all their
     * clicks arrive in customClick.
     */
    private void onReset() {
        stateButtonIcon = (ImageView) findViewById(R.id.activity_details_of_policy_state_button_iv);
        stateButton = findViewById(R.id.activity_details_of_policy_state_button);
        stateButtonText = (TextView) findViewById(R.id.activity_details_of_policy_state_button_tv);
        stateErrorButton = findViewById(R.id.activity_details_of_policy_state_error_button);
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        contentLayout = findViewById(R.id.activity_details_of_policy_content_ll);
        clauseRecyclerView = (RecyclerView) findViewById(R.id.activity_details_of_policy_recyclerView);
        ((TextView) findViewById(R.id.title_text)).setText("保单详情");
        ((TextView) findViewById(R.id.title_right_text)).setText("删除");
        stateText = (TextView) findViewById(R.id.activity_details_of_policy_state);
        reasonText = (TextView) findViewById(R.id.activity_details_of_policy_reason);
        tabLayout = (TabLayout) findViewById(R.id.activity_details_of_policy_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_details_of_policy_viewPager);
        viewPager.setOffscreenPageLimit(1);
        // The tabs are linked to the pager here, before it has an adapter. setupPages installs the
        // adapter on the first load.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        PageTracker.setOnClick(findViewById(R.id.title_back), this);
        PageTracker.setOnClick(refreshFailureLayout, this);
        PageTracker.setOnClick(findViewById(R.id.title_right_text), this);
        PageTracker.setOnClick(stateButton, this);
        PageTracker.setOnClick(stateErrorButton, this);
    }

    private void initRecyclerView() {
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clauseRecyclerView.setLayoutManager(layoutManager);
        // 创建Adapter
        clauseAdapter = new PolicyClauseAdapter(this);
        // 设置Adapter
        clauseRecyclerView.setAdapter(clauseAdapter);
    }

    /**
     * Rebuilds the tab titles and fragments in place on every load, one fragment per entry of
     * bean.getList(). With more than five sections the tabs scroll: 6 sections give a scrollable
     * row, while 3 give fixed tabs filling the width. A null or empty list hides the tabs and the
     * pager, and still hands empty lists to the adapter.
     */
    private void setupPages(DetailOfPolicyInfoBean bean) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        if (pageTitles == null) {
            pageTitles = new ArrayList<>();
        }
        pageTitles.clear();
        ArrayList<DetailOfPolicySecondInfo> pages = bean.getList();
        if (pages != null && pages.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (pages.size() > 5) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            for (int i = 0; i < pages.size(); i++) {
                // bean.getList() returns the same list as pages here, so this reads pages.get(i).
                DetailOfPolicySecondInfo info = bean.getList().get(i);
                Bundle bundle = new Bundle();
                // Each fragment receives its own section, stored under the key "bean".
                bundle.putSerializable("bean", info);
                fragments.add(DetailOfPolicyFragment.newInstance(bundle));
                pageTitles.add(info.getTitle());
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
        pagerAdapter.setTitles(pageTitles);
        pagerAdapter.setFragments(fragments);
        // The adapter is attached only on the first call. Later reloads reach the pager only
        // through the setTitles and setFragments calls above.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        }
        // Every reload returns to the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onNextRxBus(EventMessage eventMessage) {
        super.onNextRxBus(eventMessage);
        // 1007 is the same code bindCustomer posts after a successful bind. On receiving it, the
        // policy is fetched again.
        if (eventMessage.getCode() == 1007) {
            loadPolicyDetail();
        }
    }

    /**
     * Binds the customer with the given code to this policy's businessFlowCode. The state button
     * passes an empty string when the policy has multiple insureds. The loading dialog spans the
     * request. On success the policy is reloaded and 1007 is posted; on failure the server message
     * is shown as a toast.
     */
    private void bindCustomer(String customerCode) {
        ModifyPolicyCustomerRequest modifyPolicyCustomerRequest = new ModifyPolicyCustomerRequest(this);
        modifyPolicyCustomerRequest.request(this, businessFlowCode, customerCode);
        modifyPolicyCustomerRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                DetailsOfPolicyActivity.this.customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                DetailsOfPolicyActivity.this.customDialog.dismissLoading();
            }

            // onLogicSuccess delegates here, and this method calls the base onLogicSuccess itself
            // so the base handling still runs before the reload.
            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                loadPolicyDetail();
                RxBus.getInstance().post(new EventMessage<>(1007));
            }

            @Override
            public void onLogicFailure(String status, String msg) {
                super.onLogicFailure(status, msg);
                ToastUtils.show(DetailsOfPolicyActivity.this, msg);
            }
        });
    }

    /**
     * Removes the policy using the customerCode from the launching intent together with
     * businessFlowCode. On success it toasts, posts event 1008 and closes this screen. On failure
     * only the message is shown and the screen stays open.
     */
    private void deletePolicy() {
        RemovePolicyApi removePolicyApi = new RemovePolicyApi(this);
        removePolicyApi.removePolicy(this, customerCode, businessFlowCode);
        removePolicyApi.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                DetailsOfPolicyActivity.this.customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                DetailsOfPolicyActivity.this.customDialog.dismissLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(DetailsOfPolicyActivity.this, "删除成功");
                RxBus.getInstance().post(new EventMessage<>(1008));
                DetailsOfPolicyActivity.this.finish();
            }

            @Override
            public void onLogicFailure(String status, String msg) {
                super.onLogicFailure(status, msg);
                ToastUtils.show(DetailsOfPolicyActivity.this, msg);
            }
        });
    }

    /**
     * Fetches the policy for businessFlowCode with a loading dialog. Success stores the data in
     * policyInfo and renders it. Failure shows the refresh-failure layout, and tapping that layout
     * calls this method again.
     */
    private void loadPolicyDetail() {
        PolicyDetailRequest policyDetailRequest = new PolicyDetailRequest(this);
        policyDetailRequest.queryPolicyDetail(this, businessFlowCode);
        policyDetailRequest.execute(new BaseApiCallback<DetailOfPolicyInfoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(DetailOfPolicyInfoBeanResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                DetailsOfPolicyActivity.this.customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                DetailsOfPolicyActivity.this.customDialog.dismissLoading();
            }

            public void handleResponse(DetailOfPolicyInfoBeanResponse response) {
                super.onLogicSuccess(response);
                // The data may be null. showPolicyState handles that case by showing the failure
                // layout, just as a failed request does.
                policyInfo = response.getData();
                showPolicyState();
            }

            @Override
            public void onLogicFailure(String status, String msg) {
                super.onLogicFailure(status, msg);
                ToastUtils.show(DetailsOfPolicyActivity.this, msg);
                refreshFailureLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the status string to the header. "-1" or "-2" shows "processing", "0000" shows
     * "success", and both hide the reason and the action buttons. Every other status shows the
     * reason text. "1000" shows "failed", with the error button only when errorUrl is non-empty.
     * Otherwise the problem header appears, with the migrate button for "2003", the
     * create-customer button for "2004", or no button for any other code.
     */
    private void showPolicyState() {
        if (policyInfo != null) {
            refreshFailureLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (!"-1".equals(policyInfo.getStatus()) && !"-2".equals(policyInfo.getStatus()) && !"0000".equals(policyInfo.getStatus())) {
                reasonText.setVisibility(View.VISIBLE);
                reasonText.setText(policyInfo.getMsg());
                if ("1000".equals(policyInfo.getStatus())) {
                    stateText.setText("当前保单处理失败！");
                    stateButton.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(policyInfo.getErrorUrl())) {
                        stateErrorButton.setVisibility(View.VISIBLE);
                    } else {
                        stateErrorButton.setVisibility(View.GONE);
                    }
                } else {//其他错误
                    stateErrorButton.setVisibility(View.GONE);
                    stateText.setText("当前保单存在如下问题：");
                    if ("2003".equals(policyInfo.getStatus())) {//迁移保单
                        stateButtonIcon.setImageResource(R.mipmap.detail_of_policy_move_icon);
                        stateButtonText.setText("迁移保单");
                        stateButton.setVisibility(View.VISIBLE);
                    } else if ("2004".equals(policyInfo.getStatus())) {//创建客户
                        stateButtonIcon.setImageResource(R.mipmap.detail_of_policy_new_customer_icon);
                        stateButtonText.setText("创建客户");
                        stateButton.setVisibility(View.VISIBLE);
                    } else {
                        stateButton.setVisibility(View.GONE);
                    }
                }
            } else {
                stateButton.setVisibility(View.GONE);
                stateErrorButton.setVisibility(View.GONE);
                reasonText.setVisibility(View.GONE);
                if ("-1".equals(policyInfo.getStatus()) || "-2".equals(policyInfo.getStatus())) {
                    stateText.setText("当前保单处理中！");
                } else {
                    stateText.setText("当前保单处理成功！");
                }
            }
            // Both calls read policyInfo, so they run only in the non-null branch.
            showClauses();
            setupPages(policyInfo);
        } else {
            refreshFailureLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the strip in a fixed order: one entry holding all policy pictures, then one entry for
     * the PDF, then every clause from the server. For example, 3 pictures, a PDF and 2 clauses
     * give 4 items. An empty result hides the strip instead of showing an empty list.
     */
    private void showClauses() {
        ArrayList<PolicyClauseListBean> list = new ArrayList<>();
        if (policyInfo.getPolicyInfoPic() != null && policyInfo.getPolicyInfoPic().size() > 0) {
            PolicyClauseListBean policyClauseListBean = new PolicyClauseListBean();
            policyClauseListBean.setPolicyInfoPic(policyInfo.getPolicyInfoPic());
            list.add(policyClauseListBean);
        }
        if (!TextUtils.isEmpty(policyInfo.getPolicyInfoPdf())) {
            PolicyClauseListBean policyClauseListBean = new PolicyClauseListBean();
            policyClauseListBean.setPolicyInfoPdf(policyInfo.getPolicyInfoPdf());
            list.add(policyClauseListBean);
        }
        if (policyInfo.getClauseList() != null && policyInfo.getClauseList().size() > 0) {
            list.addAll(policyInfo.getClauseList());
        }
        if (list.size() > 0) {
            clauseRecyclerView.setVisibility(View.VISIBLE);
            clauseAdapter.setItems(list);
        } else {
            clauseRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    /**
     * Receives all clicks registered in onReset and chooses the action by view id.
     */
    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_text:
                // Deleting happens only when the dialog's confirm button is pressed. Cancel does
                // nothing.
                new MessageDialog(this, "是否删除此保单？", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        deletePolicy();
                    }

                    @Override
                    public void doFalse() {
                    }
                }).show();
                break;
            case R.id.layout_refresh_failure:
                loadPolicyDetail();
                break;
            case R.id.activity_details_of_policy_state_error_button:
                // The error page opens in StaticWebActivity under the "url" extra, and only when
                // errorUrl is non-empty.
                if (!TextUtils.isEmpty(policyInfo.getErrorUrl())) {
                    Intent intent = new Intent(this, StaticWebActivity.class);
                    intent.putExtra("url", policyInfo.getErrorUrl());
                    startActivity(intent);
                }
                break;
            case R.id.activity_details_of_policy_state_button:
                // A policy with several insureds ("1") is bound straight away with an empty
                // customer code, without picking or creating a customer.
                if ("1".equals(policyInfo.getIsMultipleInsureds())) {
                    bindCustomer("");
                } else {
                    // "2003" first looks for matching customers, while "2004" opens
                    // NewCustomerActivity directly. Both pre-fill the name, sex and birthday with
                    // isCanBeInput set to false.
                    if ("2003".equals(policyInfo.getStatus())) {//迁移保单
                        createCustomer();
                    } else if ("2004".equals(policyInfo.getStatus())) {//创建客户
                        Intent intent = new Intent(this, NewCustomerActivity.class);
                        intent.putExtra("nickName", policyInfo.getCustomerName());
                        intent.putExtra("male", policyInfo.getCustomerSex());
                        intent.putExtra("birthDay", policyInfo.getCustomerBirthday());
                        intent.putExtra("isCanBeInput", false);
                        startActivityForResult(intent, REQUEST_NEW_CUSTOMER);
                    }
                }
                break;
        }
    }

    /**
     * Looks up existing customers by the policy's name, sex and birthday. If any match,
     * SelectCustomerActivity is opened with the list; otherwise NewCustomerActivity is opened with
     * the same pre-filled values. Either activity reports its result to onActivityResult, which
     * binds the chosen customer.
     */
    private void createCustomer() {
        CustomerByNameRequest queryByNameSex = new CustomerByNameRequest(this);
        queryByNameSex.queryByNameSexBirthday(this, policyInfo.getCustomerName(), policyInfo.getCustomerSex(), policyInfo.getCustomerBirthday());
        queryByNameSex.execute(new BaseApiCallback<CustomerListResponse>(this) {
            @Override
            public void onLogicSuccess(CustomerListResponse baseApiResponse) {
                handleResponse(baseApiResponse);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                DetailsOfPolicyActivity.this.customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                DetailsOfPolicyActivity.this.customDialog.dismissLoading();
            }

            public void handleResponse(CustomerListResponse response) {
                super.onLogicSuccess(response);
                if (response.getData() != null && response.getData().size() > 0) {
                    Intent intent = new Intent(DetailsOfPolicyActivity.this, SelectCustomerActivity.class);
                    intent.putExtra("list", response.getData());

                    startActivityForResult(intent, REQUEST_SELECT_CUSTOMER);
                } else {
                    Intent intent = new Intent(DetailsOfPolicyActivity.this, NewCustomerActivity.class);
                    intent.putExtra("nickName", policyInfo.getCustomerName());
                    intent.putExtra("male", policyInfo.getCustomerSex());
                    intent.putExtra("birthDay", policyInfo.getCustomerBirthday());
                    intent.putExtra("isCanBeInput", false);
                    startActivityForResult(intent, REQUEST_NEW_CUSTOMER);
                }
            }

            @Override
            public void onLogicFailure(String status, String msg) {
                super.onLogicFailure(status, msg);
                ToastUtils.show(DetailsOfPolicyActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result carrying data, from one of the two customer requests, triggers a
        // bind. Its customerCode is passed as the argument, and the customerCode field, which
        // deletePolicy uses, keeps the value from the intent.
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == REQUEST_NEW_CUSTOMER || requestCode == REQUEST_SELECT_CUSTOMER)) {
            bindCustomer(data.getStringExtra("customerCode"));
        }
    }
}
