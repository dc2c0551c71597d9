/*
 * Shows every policy under custody as a paged, pull-to-refresh list, with a strip of up to three
 * suggested customers and a line naming customers whose policies are still being processed.
 * onCreate finds the views in onReset, builds the horizontal customer strip and the choice popup,
 * then starts independent requests whose callbacks fill those views. The policy adapter's
 * callbacks store the chosen policies and relation code in fields that generateReport reads, and
 * store the tapped family row in primaryCustomer, which the popup, the customer screens and
 * addCustomerRelation depend on. The paging fields are shared by the two refresh-layout listeners
 * and the loadAllPolicies callback, and results from customer screens return through
 * onActivityResult, keyed by the four request-code fields.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.InsurancePolicyPrefs;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyListBeanResponse;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.GouTongCustomerListBean;
import com.dranevex.xzbx.bean.GouTongCustomerListBeanResponse;
import com.dranevex.xzbx.bean.QueryProcessPolicyListBean;
import com.dranevex.xzbx.bean.QueryProcessPolicyListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.VIPBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.AddCustomerFamilyRequest;
import com.dranevex.xzbx.net.api.AddPolicyCustomerOldApi;
import com.dranevex.xzbx.net.api.ApplyPolicyReportRequest;
import com.dranevex.xzbx.net.api.NewestCustListApi;
import com.dranevex.xzbx.net.api.ProcessPolicyRequest;
import com.dranevex.xzbx.net.api.QueryAllCustomerPolicyRequest;
import com.dranevex.xzbx.net.api.RemovePolicyCustomerApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CustomerAdapter;
import com.dranevex.xzbx.ui.adapter.PolicyListAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.uitools.FirstOpenPolicyTipDialog;
import com.dranevex.xzbx.ui.uitools.GenerationReportDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.VipCheckHelper;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.TextBinder;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.CreateBaodanPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全部托管保单
 */
public class AllInsurancePolicyActivity extends BaseActivity implements CustomClickListener {

    /**
     * Icon in the tip bar; addGouTongCustomer switches it between two images depending on whether
     * any suggested customers remain in the strip.
     */
    private ImageView tipIcon;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Order and strategy banners; whether each is shown comes from a persisted flag read in
     * onReset and cleared by the close dialogs in customClick.
     */
    private View goOrderView, goStrategyView;
    /**
     * onCreate's else branch, loadGouTongCustomers and the tip close handler each leave exactly
     * one of normalView and tipView visible; onReset briefly shows both until one of them decides.
     */
    private View normalView, tipView;
    /**
     * The two states inside tipView: type one holds the customer strip, and type two replaces it
     * once the last suggested customer has been added.
     */
    private View tipTypeOneView, tipTypeTwoView;
    /**
     * Filled by loadProcessingPolicies: the joined customer names go in the first view, the status
     * sentence in the second.
     */
    private TextView processingNamesText;
    private TextView processingStatusText;
    private ListView policyList;
    private View refreshFailureView;
    private View noMessageView;
    /**
     * Inflated once in onReset; each load removes it at its start and adds it back only when the
     * server reports no more pages, so it is never attached twice.
     */
    private View footerView;

    private PolicyListAdapter policyAdapter;
    private CustomerAdapter customerAdapter;

    /**
     * hasMore follows the response's isEnd flag, and nextPage and nextPageSize are the values the
     * second refresh-layout listener passes on the next request.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    private int nextPage = 1;
    private int nextPageSize = this.pageSize;
    /**
     * Set by both refresh-layout listeners before a request and cleared in onLogicFinish, so a
     * second pull while a request runs is ignored.
     */
    private boolean loading = false;
    private GenerationReportDialog reportDialog;

    /**
     * Set by onPolicyChildClick; the relation branch of the popup, startRelationCustomerActivity
     * and addCustomerRelation call getPrimaryCustomerCode on it without a null check, so those
     * paths need a family row tapped first.
     */
    private AllInsurancePolicyChildListBean primaryCustomer;


    /**
     * Written by the adapter's look and download callbacks just before generateReport reads them
     * as the report request's selection.
     */
    private String selectedCode;
    private ArrayList<HashMap<String, Object>> selectedPolicies;

    /**
     * Request codes for startActivityForResult; each matches one case in onActivityResult, and
     * requestEdit is used for all three relation types in startRelationCustomerActivity.
     */
    private final int requestNew = 1;
    private final int requestOld = 2;
    private final int requestRelation = 3;
    private final int requestEdit = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onReset must run first because it finds recyclerView and policyList, which
        // initRecyclerView and the later setAdapter use; the popup is built before any callback
        // can show it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_insurance_policy);
        onReset();
        initRecyclerView();
        initActionPopup();

        this.nextPage = 1;
        this.nextPageSize = this.pageSize;
        this.policyAdapter = new PolicyListAdapter(this, 0);
        this.policyAdapter.setActionListener(new PolicyListAdapter.OnPolicyActionListener() {
            @Override
            public void onLookPolicies(ArrayList<HashMap<String, Object>> policies, String relaCode) {
                // An empty selection or a blank relation code only shows a toast; no request is
                // sent.
                if (policies == null || policies.size() <= 0 || TextUtils.isEmpty(relaCode)) {
                    ToastUtils.show(AllInsurancePolicyActivity.this, "请先选择要托管的保单");
                } else {
                    selectedPolicies = policies;
                    selectedCode = relaCode;
                    generateReport("simple");
                }
            }

            @Override
            public void onDownloadPolicies(ArrayList<HashMap<String, Object>> policies, String relaCode) {
                if (policies == null || policies.size() <= 0 || TextUtils.isEmpty(relaCode)) {
                    ToastUtils.show(AllInsurancePolicyActivity.this, "请先选择要托管的保单");
                } else {
                    selectedPolicies = policies;
                    selectedCode = relaCode;
                    //从接口查询用户是否是Vip
                    new VipCheckHelper(AllInsurancePolicyActivity.this, new VipCheckHelper.VipCallback() {
                        @Override
                        public void onVip(VIPBean response) {
                            generateReport("detail");
                        }

                        @Override
                        public void onNotVip(VIPBean response) {
                        }
                    }).fetchVipInfo(AllInsurancePolicyActivity.this);
                }
            }

            @Override
            public void onDeleteCustomer(final String customerCode) {
                // Removal runs only after the user confirms; the dialog text states that the
                // policies themselves are kept.
                new MessageDialog(AllInsurancePolicyActivity.this,
                        "是否将此客户及家庭成员信息从列表中删除？此操作不会删除保单信息。", 0,
                        new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                removeCustomer(customerCode);
                            }

                            @Override
                            public void doFalse() {
                            }
                        }).showDialog();
            }

            @Override
            public void onPolicyChildClick(AllInsurancePolicyChildListBean bean) {
                // Stored before the null check, so a null bean clears primaryCustomer; each of the
                // three relation types opens the popup with type 1 and gender 0, and any other
                // type only stores the bean.
                primaryCustomer = bean;
                if (bean != null) {
                    if (TextUtils.equals("parents", bean.getRelationType())) {
                        showCustomerTypePopup(1, 0, bean.getRelationType());
                    } else if (TextUtils.equals("spouse", bean.getRelationType())) {
                        showCustomerTypePopup(1, 0, bean.getRelationType());
                    } else if (TextUtils.equals("child", bean.getRelationType())) {
                        showCustomerTypePopup(1, 0, bean.getRelationType());
                    }
                }
            }
        });
        policyList.setAdapter(this.policyAdapter);

        //首次加载页面
        this.refreshList();

        loadProcessingPolicies();

        //如果提示条没有点击过关闭，则显示顶部提示，否则显示缺省提示
        if (InsurancePolicyPrefs.getInstance(this).getTitleIsShow()) {
            loadGouTongCustomers();
        } else {
            normalView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }

        //首次进入页面
        if (InsurancePolicyPrefs.getInstance(this).getFirstOpen()) {
            showLoadingDialog();
            InsurancePolicyPrefs.getInstance(this).setFirstOpen(false);
        }
    }

    @Override
    public void onNextRxBus(EventMessage event) {
        super.onNextRxBus(event);
        // Events 1007 and 1008 reload both the policy list and the processing line.
        if (event.getCode() == 1007 ||
                event.getCode() == 1008) {
            this.refreshList();
            loadProcessingPolicies();
        }
    }

    private void onReset() {
        // Inflated with no parent so it can be attached later with addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);

        ((TextView) findViewById(R.id.title_text)).setText("全部托管保单");
        ((TextView) findViewById(R.id.title_right_text)).setText("报告下载");

        tipIcon = (ImageView) findViewById(R.id.activity_all_insurance_policy_tip_icon);
        refreshLayout = (RefreshLayout) findViewById(R.id.activity_all_insurance_policy_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_all_insurance_policy_recyclerView);

        goOrderView = findViewById(R.id.activity_all_insurance_policy_go_order_ll);
        // Persisted flags decide whether the banners show; the close dialogs in customClick clear
        // them.
        if (InsurancePolicyPrefs.getInstance(this).getOrderIsShow()) {
            goOrderView.setVisibility(View.VISIBLE);
        } else {
            goOrderView.setVisibility(View.GONE);
        }

        goStrategyView = findViewById(R.id.activity_all_insurance_policy_go_strategy_ll);
        if (InsurancePolicyPrefs.getInstance(this).getStrategyIsShow()) {
            goStrategyView.setVisibility(View.VISIBLE);
        } else {
            goStrategyView.setVisibility(View.GONE);
        }

        normalView = findViewById(R.id.activity_all_insurance_policy_normal_ll);
        tipView = findViewById(R.id.activity_all_insurance_policy_tip_ll);
        tipTypeOneView = findViewById(R.id.activity_all_insurance_policy_tip_ll_type_one);
        tipTypeTwoView = findViewById(R.id.activity_all_insurance_policy_tip_ll_type_two);

        // Both start visible; onCreate or the suggested-customer response then hides one.
        normalView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);

        noMessageView = findViewById(R.id.layout_nomessage);

        processingNamesText = (TextView) this.findViewById(R.id.activity_all_insurance_policy_name);
        processingStatusText = (TextView) this.findViewById(R.id.activity_all_insurance_policy_name2);

        policyList = (ListView) this.findViewById(R.id.activity_all_insurance_policy_list);

        refreshFailureView = findViewById(R.id.layout_refresh_failure);

        // Each click target is bound with this activity as the listener; customClick switches on
        // these same ids.
        PageTracker.bindClick(findViewById(R.id.title_right_text), this);
        PageTracker.bindClick(findViewById(R.id.title_back), this);
        PageTracker.bindClick(refreshFailureView, this);
        PageTracker.bindClick(findViewById(R.id.activity_all_insurance_policy_add_button), this);
        PageTracker.bindClick(findViewById(R.id.activity_all_insurance_policy_tip_ll_close), this);
        PageTracker.bindClick(findViewById(R.id.activity_all_insurance_policy_go_order_close), this);
        PageTracker.bindClick(findViewById(R.id.activity_all_insurance_policy_go_strategy_close), this);
        PageTracker.bindClick(findViewById(R.id.activity_all_insurance_policy_go_order), this);
        PageTracker.bindClick(findViewById(R.id.activity_all_insurance_policy_go_strategy), this);

        //刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull while loading does nothing; otherwise paging restarts at page 1 with
                // pageSize, hasMore is reset, and the processing line is reloaded alongside.
                if (!loading) {
                    loading = true;

                    hasMore = true;
                    loadAllPolicies(true, 1, pageSize);
                    loadProcessingPolicies();
                }
            }
        });

        //加载更多
        refreshLayout.b(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(RefreshLayout refreshlayout) {
                // When no request is running and hasMore is set, it requests with nextPage and
                // nextPageSize stored by the last response; when hasMore is false, no request is
                // sent.
                if (!loading) {
                    if (hasMore) {
                        loading = true;
                        loadAllPolicies(false, nextPage, nextPageSize);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so the suggested customers sit side by side in the tip bar.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        customerAdapter = new CustomerAdapter(this);
        customerAdapter.setListener(new CustomerAdapter.OnCustomerClickListener() {
            @Override
            public void onCustomerClick(final GouTongCustomerListBean bean) {
                // Tapping a suggested customer adds them and clears the tip flag, so later visits
                // skip the suggestion request; a null bean only shows a toast.
                if (bean != null) {
                    addGouTongCustomer(bean.getCustomerNumber(), bean);
                    InsurancePolicyPrefs.getInstance(AllInsurancePolicyActivity.this).setTitleIsShow(false);
                } else {
                    ToastUtils.show(MyApplication.getInstance(), "客户信息获取失败，请重试");
                }
            }
        });
        recyclerView.setAdapter(customerAdapter);
    }

    private void showLoadingDialog() {
        // Called from onCreate only on the first open of the page.
        new FirstOpenPolicyTipDialog(this, 10).show();
    }

    /**
     * 选择弹窗
     */
    private View popupContentView;
    private CreateBaodanPopup actionPopup;

    private void initActionPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupContentView = layoutInflater.inflate(R.layout.pop_create_baodan, null);
        actionPopup = new CreateBaodanPopup(popupContentView, -1,
                -1, true);
        actionPopup.setBackgroundDrawable(new BitmapDrawable());

        // Tapping the overlay or the cancel button only dismisses the popup; the two action
        // buttons get their listeners in showCustomerTypePopup.
        popupContentView.findViewById(R.id.baodan_pop_ly).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionPopup.dismiss();
                    }
                });

        popupContentView.findViewById(R.id.btn_pop_cancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionPopup.dismiss();
                    }
                });
        ((Button) popupContentView.findViewById(R.id.btn_new_customer_baodan)).setText("创建新客户");
        ((Button) popupContentView.findViewById(R.id.btn_old_customer_baodan)).setText("选择已有客户");
    }

    /**
     * type 1 is the family-member path using relation and primaryCustomer; any other type adds a
     * customer directly. The listeners are reassigned on each call so they capture this call's
     * arguments.
     */
    public void showCustomerTypePopup(final int type, int gender, final String relation) {
        popupContentView.findViewById(R.id.btn_new_customer_baodan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionPopup.dismiss();
                if (type == 1) {
                    // The family path opens NewCustomerActivity prefilled by
                    // startRelationCustomerActivity; the plain path opens it empty with
                    // requestNew.
                    startRelationCustomerActivity(gender, relation);
                } else {
                    Intent intent = new Intent(AllInsurancePolicyActivity.this, NewCustomerActivity.class);
                    startActivityForResult(intent, requestNew);
                }
            }
        });

        popupContentView.findViewById(R.id.btn_old_customer_baodan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionPopup.dismiss();

                if (type == 1) {
                    // The existing-customer list gets the relation and primary customer code, and
                    // its result comes back as requestRelation.
                    Intent intent = new Intent(AllInsurancePolicyActivity.this, AllCustomerListActivity.class);
                    intent.putExtra("isNormal", 1);
                    intent.putExtra("relation", relation);
                    intent.putExtra("customerCode", primaryCustomer.getPrimaryCustomerCode());
                    startActivityForResult(intent, requestRelation);
                } else {
                    Intent intent = new Intent(AllInsurancePolicyActivity.this, AllCustomerListActivity.class);
                    intent.putExtra("isNormal", 1);
                    startActivityForResult(intent, requestOld);
                }
            }
        });

        // Calling while the popup is open closes it instead of reopening it.
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else {
            actionPopup.setFocusable(true);
            actionPopup.showAtLocation((View) findViewById(R.id.title_rl), Gravity.BOTTOM, 0, 0);
        }
    }

    private void startRelationCustomerActivity(int gender, String relation) {
        // Only "parents", "spouse" and "child" start a screen; any other string does nothing, and
        // a null relation would throw, since a Java string switch calls hashCode.
        switch (relation) {
            case "parents":
                // The two parent branches differ only in the "male" extra: gender 0 sends "男", any
                // other value "女"; both return as requestEdit.
                if (gender == 0) {
                    Intent intent = new Intent(AllInsurancePolicyActivity.this, NewCustomerActivity.class);
                    intent.putExtra("name", primaryCustomer == null ? "" : primaryCustomer.getPrimaryCustomerName());
                    intent.putExtra("relation", relation);
                    intent.putExtra("male", "男");
                    intent.putExtra("customerCode", primaryCustomer.getPrimaryCustomerCode());
                    startActivityForResult(intent, requestEdit);
                } else {
                    Intent intent = new Intent(AllInsurancePolicyActivity.this, NewCustomerActivity.class);
                    intent.putExtra("name", primaryCustomer == null ? "" : primaryCustomer.getPrimaryCustomerName());
                    intent.putExtra("relation", relation);
                    intent.putExtra("male", "女");
                    intent.putExtra("customerCode", primaryCustomer.getPrimaryCustomerCode());
                    startActivityForResult(intent, requestEdit);
                }
                break;
            case "spouse":
                Intent intent = new Intent(AllInsurancePolicyActivity.this, NewCustomerActivity.class);
                intent.putExtra("name", primaryCustomer == null ? "" : primaryCustomer.getPrimaryCustomerName());
                intent.putExtra("relation", relation);
                intent.putExtra("customerCode", primaryCustomer.getPrimaryCustomerCode());
                startActivityForResult(intent, requestEdit);
                break;
            case "child":
                Intent intent2 = new Intent(AllInsurancePolicyActivity.this, NewCustomerActivity.class);
                intent2.putExtra("name", primaryCustomer == null ? "" : primaryCustomer.getPrimaryCustomerName());
                intent2.putExtra("relation", relation);
                intent2.putExtra("customerCode", primaryCustomer.getPrimaryCustomerCode());
                startActivityForResult(intent2, requestEdit);
                break;
        }
    }


    /**
     * 获取全部的保单
     */
    private void loadAllPolicies(final boolean isRefresh, final int page, final int size) {
        // Builds the policy query for the given page and size; isRefresh decides whether the
        // result replaces or extends the adapter's rows.
        QueryAllCustomerPolicyRequest queryAllPolicyRequest = new QueryAllCustomerPolicyRequest(this);
        queryAllPolicyRequest.queryAllCustomerPolicy(this, page, size);
        queryAllPolicyRequest.execute(new BaseApiCallback<AllInsurancePolicyListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(AllInsurancePolicyListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                // The footer is removed at the start of every load; handleResponse re-adds it only
                // when paging has ended.
                policyList.removeFooterView(footerView);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clears loading so the listeners accept the next pull, and dismisses the loading
                // dialog; a refresh ends with finishRefresh, any other load with the layout's
                // other call.
                loading = false;
                customDialog.dismissLoading();

                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.p();
                }
            }

            // Called from onLogicSuccess and calls super.onLogicSuccess itself, so the base
            // callback still sees the response.
            public void handleResponse(AllInsurancePolicyListBeanResponse response) {
                super.onLogicSuccess(response);

                if (response.getData() != null) {
                    ArrayList<AllInsurancePolicyListBean> items = response.getData().getList();
                    if (isRefresh) {
                        // On refresh, the first group is expanded with setIsOpen(1) and the rows
                        // are replaced; a later page is appended without changing which groups are
                        // open.
                        if (items.size() > 0) {
                            items.get(0).setIsOpen(1);
                        }
                        policyAdapter.setItems(items);
                    } else {
                        policyAdapter.appendItems(items);
                    }

                    // Only an isEnd of "0" keeps paging open; any other value, including null,
                    // sets hasMore to false.
                    if (TextUtils.equals("0", response.getData().getIsEnd())) {
                        hasMore = true;
                        nextPage = page + pageSize;
                        nextPageSize = size + pageSize;
                    } else {
                        hasMore = false;
                    }

                    if (hasMore) {
                        refreshLayout.N(true);
                    } else {
                        refreshLayout.N(false);
                        // With no more pages, the footer marks the end of the list.
                        policyList.addFooterView(footerView);
                    }

                    // The empty view shows only after a refresh that leaves zero rows; any other
                    // result hides both the empty and the failure views.
                    if (isRefresh && policyAdapter.getCount() == 0) {
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);
                    } else {
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(MyApplication.getInstance(), errorMessage);

                // A failed refresh on an empty list shows the failure view, which retries when
                // tapped; a failure while rows are shown only shows the toast.
                if (isRefresh && policyAdapter.getCount() == 0) {
                    refreshFailureView.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 申请生成保单报告
     */
    private void generateReport(final String type) {
        // type is "simple" or "detail"; the request uses the selection stored by the adapter
        // callbacks. The callback's own field "type" hides the parameter, so it reads reportType.
        final String reportType = type;
        // Sends the stored relation code and policy list with the report type, "simple" or
        // "detail".
        ApplyPolicyReportRequest reportRequest = new ApplyPolicyReportRequest(this);
        reportRequest.send(this, this.selectedCode, type, this.selectedPolicies);
        reportRequest.execute(new BaseApiCallback<StringResponse>(this) {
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
                customDialog.dismissLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);

                if (reportDialog != null) {
                    reportDialog.dismissIfShowing();
                }

                String message;
                // The simple report is ready at once; the detail message says the PDF request is
                // being processed, so both point the user to the report downloads screen.
                if (TextUtils.equals("simple", reportType)) {
                    message = "简易报告生成成功。请到“报告下载”中查看";
                } else {
                    message = "PDF报告已申请处理。请到“报告下载”中查看处理状态";
                }

                new MessageDialog(AllInsurancePolicyActivity.this, message,
                        0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        // Accepting opens the report screen with code 0 for a simple report and 1
                        // for a detailed one.
                        Intent intent = new Intent(AllInsurancePolicyActivity.this, InsurancePolicyReportActivity.class);
                        if (TextUtils.equals("simple", reportType)) {
                            intent.putExtra("code", 0);
                        } else {
                            intent.putExtra("code", 1);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void doFalse() {
                    }
                }).showDialog();

                // Event 2006 is posted after every successful report request, whichever button the
                // user presses in the dialog.
                EventMessage<Integer> msg = new EventMessage<>(2006);
                RxBus.getInstance().post(msg);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(AllInsurancePolicyActivity.this, errorMessage);
            }
        });
    }

    /**
     * 查询客户保单的处理状态
     */
    private void loadProcessingPolicies() {
        ProcessPolicyRequest processPolicyRequest = new ProcessPolicyRequest(this);
        processPolicyRequest.queryProcessPolicy(this, "");
        processPolicyRequest.execute(new BaseApiCallback<QueryProcessPolicyListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(QueryProcessPolicyListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(QueryProcessPolicyListBeanResponse response) {
                super.onLogicSuccess(response);
                // Non-empty names are joined with two spaces, and the last item gets no separator;
                // for example, names A, empty and C give "A  C".
                ArrayList<QueryProcessPolicyListBean> items = response.getData();
                if (items != null && items.size() > 0) {
                    String name = "";
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(items.get(i).getCustomerName())) {
                            if (i != items.size() - 1) {
                                name = name + items.get(i).getCustomerName() + "  ";
                            } else {
                                name = name + items.get(i).getCustomerName();
                            }
                        }
                    }
                    TextBinder.bindText(processingNamesText, name);
                    processingStatusText.setText("的保单处理中...");
                } else {
                    processingNamesText.setText("");
                    processingStatusText.setText("当前无处理的保单");
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                // On failure, the processing line keeps its previous text.
                super.onLogicFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 移除客户
     */
    private void removeCustomer(String customerCode) {
        // Removes the customer and family entry by code, then reloads the list; the confirmation
        // dialog runs before this call.
        RemovePolicyCustomerApi removeRequest = new RemovePolicyCustomerApi(this);
        removeRequest.removePolicyCustomer(this, customerCode);
        removeRequest.execute(new BaseApiCallback<StringResponse>(this) {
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
                customDialog.dismissLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(AllInsurancePolicyActivity.this, "移除成功");
                // Reloads the list so the removed customer's row disappears.
                refreshList();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(AllInsurancePolicyActivity.this, errorMessage);
            }
        });
    }

    /**
     * 构通客戶加入保单托管
     */
    private void addGouTongCustomer(String customerCode, final GouTongCustomerListBean bean) {
        // Adds an existing customer by code; bean is non-null only when the call comes from the
        // suggestion strip, and null for the screens handled in onActivityResult.
        AddPolicyCustomerOldApi addOldRequest = new AddPolicyCustomerOldApi(this);
        addOldRequest.addPolicyCustomer(this, customerCode);
        addOldRequest.execute(new BaseApiCallback<StringResponse>(this) {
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
                customDialog.dismissLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(AllInsurancePolicyActivity.this, "添加成功");
                // The added customer leaves the strip; once the strip is empty, the tip switches
                // to its second icon and the type-two view.
                if (bean != null) {
                    customerAdapter.getItems().remove(bean);
                    if (customerAdapter.getItemCount() > 0) {
                        tipIcon.setImageResource(R.mipmap.all_insurance_policy_tip_one_icon);
                        customerAdapter.notifyDataSetChanged();
                    } else {
                        tipIcon.setImageResource(R.mipmap.all_insurance_policy_tip_two_icon);
                        tipTypeOneView.setVisibility(View.GONE);
                        tipTypeTwoView.setVisibility(View.VISIBLE);
                    }
                }
                // The policy list reloads after every successful add, whether or not the strip
                // changed.
                refreshList();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(AllInsurancePolicyActivity.this, errorMessage);
            }
        });
    }

    /**
     * 添加关联客戶
     */
    public void addCustomerRelation(String relaCode, String relaType) {
        AddCustomerFamilyRequest addFamilyRequest = new AddCustomerFamilyRequest(this);
        // Links the customer relaCode to primaryCustomer under relaType, so primaryCustomer must
        // still hold the row that opened the popup.
        addFamilyRequest.request(this, primaryCustomer.getPrimaryCustomerCode(), relaCode, relaType);
        addFamilyRequest.execute(new BaseApiCallback<StringResponse>(this) {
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
                customDialog.dismissLoading();
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "添加成功");
                refreshList();
                // After reloading, event 2005 is posted through sendPolicyRefreshEvent so other
                // listeners refresh their policy data.
                sendPolicyRefreshEvent();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(MyApplication.getInstance(), errorMessage);
            }
        });
    }

    /**
     * 获取构通的客戶
     */
    private void loadGouTongCustomers() {
        NewestCustListApi newestCustListApi = new NewestCustListApi(this);
        // Asks for page 1 with size 3, and the response is still cut to its first three items; for
        // example, five returned customers show only the first three.
        newestCustListApi.requestNewestCustList(this, 1, 3);
        newestCustListApi.execute(new BaseApiCallback<GouTongCustomerListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(GouTongCustomerListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(GouTongCustomerListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<GouTongCustomerListBean> items = response.getData();
                if (items != null && items.size() > 0) {
                    // Any suggestions switch to the tip view; an empty or null list keeps the
                    // normal view.
                    normalView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                    if (items.size() > 3) {
                        ArrayList<GouTongCustomerListBean> newCustomerList = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            newCustomerList.add(items.get(i));
                        }
                        customerAdapter.setItems(newCustomerList);
                    } else {
                        customerAdapter.setItems(items);
                    }
                } else {
                    normalView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                // A failed request falls back to the normal view, hiding the tip bar.
                super.onLogicFailure(errorCode, errorMessage);
                normalView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens, or results with no intent, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case requestNew:
                    // A newly created customer returns only a code string; the bean is null, so
                    // the suggestion strip is left untouched.
                    addGouTongCustomer(data.getStringExtra("customerCode"), null);
                    break;
                case requestOld:
                    CustomerListBean oldBean = (CustomerListBean) data.getSerializableExtra("bean");
                    if (oldBean != null) {
                        addGouTongCustomer(oldBean.getCustomerCode(), null);
                    } else {
                        ToastUtils.show(MyApplication.getInstance(), "客户信息获取失败，请重试");
                    }
                    break;
                case requestRelation:
                    // The relation is read back from the returned intent, not from the popup call,
                    // and is passed with the picked customer's code.
                    CustomerListBean bean = (CustomerListBean) data.getSerializableExtra("bean");
                    String relation = data.getStringExtra("relation");
                    if (bean != null) {
                        addCustomerRelation(bean.getCustomerCode(), relation);
                    } else {
                        ToastUtils.show(MyApplication.getInstance(), "客户信息获取失败，请重试");
                    }
                    break;
                case requestEdit:
                    // A relation screen returns the new member's code and relation, which are
                    // linked to primaryCustomer; no null check is made here.
                    String editRelation = data.getStringExtra("relation");
                    String customerCode = data.getStringExtra("customerCode");
                    addCustomerRelation(customerCode, editRelation);
                    break;
            }
        }
    }


    /**
     * 发送保单信息刷新的Event
     */
    private void sendPolicyRefreshEvent() {
        // Event 2005 is the policy refresh signal, posted only after a family relation is added.
        EventMessage<Integer> msg = new EventMessage<>(2005);
        RxBus.getInstance().post(msg);
    }

    /**
     * 刷新
     */
    private void refreshList() {
        // With rows shown, the list scrolls to its first row before calling the layout; with no
        // rows, it shows the loading dialog and loads page 1 directly.
        if (this.policyAdapter != null && this.policyAdapter.getCount() > 0) {
            this.policyList.setSelection(0);
            this.refreshLayout.k();
        } else {
            this.customDialog.showLoading();
            this.loadAllPolicies(true, 1, this.pageSize);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the page as resumed to PageTracker each time the activity returns to the
        // foreground.
        PageTracker.onPageResume((Context) this);
    }

    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.activity_all_insurance_policy_add_button:
                // Type 0 takes the plain add path, so the gender and relation arguments go unused.
                showCustomerTypePopup(0, 0, "");
                break;
            case R.id.title_right_text:
                startActivity(new Intent(this, InsurancePolicyReportActivity.class));
                break;
            case R.id.activity_all_insurance_policy_tip_ll_close:
                // Closing the tip persists the flag, so onCreate skips the suggestion request on
                // later visits.
                InsurancePolicyPrefs.getInstance(this).setTitleIsShow(false);
                normalView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                break;
            case R.id.layout_refresh_failure:
                // Retry from the failure view: reloads page 1 and the processing line under the
                // loading dialog.
                this.customDialog.showLoading();
                loadAllPolicies(true, 1, this.pageSize);
                loadProcessingPolicies();
                break;
            case R.id.activity_all_insurance_policy_go_order:
                Intent intent = new Intent(this, DingDanActivity.class);
                // Opens the order list with code 2.
                intent.putExtra("code", 2);
                startActivity(intent);
                break;
            case R.id.activity_all_insurance_policy_go_order_close:
                // Only confirming hides the order banner and persists that choice; cancelling
                // keeps it.
                new MessageDialog(getContext(),
                        "在“我的订单”列表中可对已承保的产品进行一键托管（仅对目前已支持托管的产品有效）", 1,
                        new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                InsurancePolicyPrefs.getInstance(AllInsurancePolicyActivity.this).setOrderIsShow(false);
                                goOrderView.setVisibility(View.GONE);
                            }

                            @Override
                            public void doFalse() {
                            }
                        }).showDialog();
                break;
            case R.id.activity_all_insurance_policy_go_strategy:
                Intent intentStrategy = new Intent(getContext(), StaticWebActivity.class);
                // Opens the strategy page from ApiConfig.STRATEGY_URL in the static web screen
                // with code 1.
                intentStrategy.putExtra("url", ApiConfig.STRATEGY_URL);
                intentStrategy.putExtra("code", 1);
                startActivity(intentStrategy);
                break;
            case R.id.activity_all_insurance_policy_go_strategy_close:
                // Only confirming hides the strategy banner and persists the choice; the dialog
                // says the same content can be found under learning.
                new MessageDialog(getContext(),
                        "关闭后可在“学习”中查找有关保单托管操作的相关资讯", 1,
                        new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                InsurancePolicyPrefs.getInstance(AllInsurancePolicyActivity.this).setStrategyIsShow(false);
                                goStrategyView.setVisibility(View.GONE);
                            }

                            @Override
                            public void doFalse() {
                            }
                        }).showDialog();
                break;
            default:
                break;
        }
    }
}
