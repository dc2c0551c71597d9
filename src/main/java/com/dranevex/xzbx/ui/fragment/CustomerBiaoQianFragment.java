/*
 * Shows one customer's profile tab: basic fields, editable characteristic tags, two read-only tag
 * groups, the family members and the policy list, and lets the user edit tags, manage family links
 * and request policy reports. The customer code comes from the arguments, or from the serialized
 * bean when one is passed, and the requests about this customer send that shared field. Loading
 * runs on creation, when the page becomes visible, on pull-down refresh and on bus events:
 * loadCustomer binds the profile and remind data, and refreshAll reloads the family and posts the
 * event that onEventReceived answers by reloading policies. After a successful edit the screen
 * reloads from the server. The adapters must exist before initViews, since binding a customer
 * writes into them.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyListBeanResponse;
import com.dranevex.xzbx.bean.CustomerFamilyInfoBean;
import com.dranevex.xzbx.bean.CustomerFamilyInfoBeanResponse;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.CustomerListBeanResponse;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.RemindCustomerBean;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.VIPBean;
import com.dranevex.xzbx.net.api.ApplyPolicyReportRequest;
import com.dranevex.xzbx.net.api.AddCustomerFamilyRequest;
import com.dranevex.xzbx.net.api.CustomerDetailRequest;
import com.dranevex.xzbx.net.api.CustomerFamilyInfoRequest;
import com.dranevex.xzbx.net.api.CustomerPolicyRequest;
import com.dranevex.xzbx.net.api.RemoveCustomerFamilyApi;
import com.dranevex.xzbx.net.api.RemindCustomerDefaultRequest;
import com.dranevex.xzbx.net.api.UpdateRemindCustomerRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.ui.activity.InsurancePolicyReportActivity;
import com.dranevex.xzbx.ui.adapter.PolicyListAdapter;
import com.dranevex.xzbx.ui.adapter.TagAdapter3;
import com.dranevex.xzbx.ui.fragment.listener.CustomerFragmentListener;
import com.dranevex.xzbx.ui.fragment.listener.CustomerSelectListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.GenerationReportDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.VipCheckHelper;
import com.dranevex.xzbx.ui.uitools.TagInputDialog;
import com.dranevex.xzbx.ui.uitools.FamilyRelationDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.CustomerAllFamilyView;
import com.dranevex.xzbx.view.CustomerFamilyView;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CustomerBiaoQianFragment extends BaseFragment implements CustomerAllFamilyView.AllFamilyClickListener {
    /**
     * Set in onAttach only when the host activity implements CustomerFragmentListener, otherwise
     * null, so each use is null-checked. It is told each time a customer detail load returns data.
     */
    private CustomerFragmentListener primaryListener;
    /**
     * Also optional; used to ask the host to switch tabs, both from family view clicks and from
     * policy child clicks.
     */
    private CustomerSelectListener secondaryListener;

    private ListViewForScrollView policyListView;
    private CustomerAllFamilyView allFamilyView;
    private PullToRefreshScrollView refreshScrollView;
    private View xiaochengxuLayout;
    private PolicyListAdapter policyAdapter;
    private GenerationReportDialog reportDialog;
    /**
     * Policies chosen in the policy list, stored by the adapter callbacks just before
     * generateReport sends them; the last selection is kept between requests.
     */
    private ArrayList<HashMap<String, Object>> selectedPolicies;

    /**
     * Starts as the bean from the "info" argument, then is replaced by each successful
     * loadCustomer response; bindCustomer reads from it.
     */
    private CustomerListBean customer;
    private TextView sexView;
    private TextView birthView;

    private TextView cityView;
    private TextView phoneView;
    private RecyclerView tagList;
    private RecyclerView intelligentTagList;
    private RecyclerView miniProgramTagList;
    private TextView intelligentTimeView;
    private TextView miniProgramTimeView;
    private TagAdapter3 tagAdapter;
    private TagAdapter3 intelligentAdapter;
    private TagAdapter3 miniProgramAdapter;
    /**
     * Code of the customer shown, sent by the customer, family, policy, tag and report requests.
     * bindCustomer overwrites it with the bean's own code, so the argument value matters only
     * until a bean is bound.
     */
    private String customerCode;
    /**
     * Current characteristic tags, shared by the tag adapter, the picker dialog and the save
     * request. It stays null until remind data or an edit fills it, and the 20-tag limit is
     * checked against it.
     */
    private ArrayList<String> tags;
    private View rootView;
    private View intelligentLayout;
    /**
     * Suggested tags from the server, cached after the first fetch so later taps open the picker
     * without a request; an empty or null result leaves nothing cached, so the next tap fetches
     * again.
     */
    private ArrayList<String> suggestedTags = new ArrayList<>();


    /**
     * Keeps the activity for contexts and dialogs and takes each listener only if the activity
     * implements that interface, clearing it otherwise so a later attach to a different host does
     * not keep the old one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        if (activity instanceof CustomerFragmentListener) {
            primaryListener = (CustomerFragmentListener) activity;
        } else {
            primaryListener = null;
        }

        if (activity instanceof CustomerSelectListener) {
            secondaryListener = (CustomerSelectListener) activity;
        } else {
            secondaryListener = null;
        }
    }

    /**
     * Copies the given bundle so later changes to the caller's bundle do not reach the fragment;
     * onActivityCreated reads "info" and "customerCode" from it.
     */
    public static CustomerBiaoQianFragment newInstance(Bundle arguments) {
        CustomerBiaoQianFragment f = new CustomerBiaoQianFragment();
        Bundle args = new Bundle(arguments);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied; the view
        // is kept in rootView because setUserVisibleHint and every view lookup go through it.
        rootView = inflater.inflate(R.layout.fragment_customer_biaoqian, null);
        return rootView;
    }

    /**
     * This can be called before the view exists, so the null rootView check skips work until
     * onCreateView has run. Each time the page becomes visible it scrolls to the top and reloads
     * the customer and, silently, the family, so data changed elsewhere is shown fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (rootView == null) {
            return;
        }

        if (isVisibleToUser) {
            ((MyScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
            loadCustomer(customerCode);
            refreshAll(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read before initViews because initViews binds the passed bean at once.
        if (getArguments() != null) {
            customer = (CustomerListBean) getArguments().getSerializable("info");
            customerCode = getArguments().getString("customerCode");
        }

        // The three adapters are made before initViews because bindCustomer, reached from
        // initViews, passes remind data into them; only tagAdapter gets a change listener below,
        // so only its edits are saved.
        tagAdapter = new TagAdapter3(activity, 1, 0);
        intelligentAdapter = new TagAdapter3(activity, 0, 0);
        miniProgramAdapter = new TagAdapter3(activity, 0, 0);
        initViews();
        // Each list gets its own manager, since a layout manager can be attached to only one
        // RecyclerView at a time; all three use 12 spans.
        GridLayoutManager tagManager = new GridLayoutManager(activity, 12, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager intelligentManager = new GridLayoutManager(activity, 12, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager miniProgramManager = new GridLayoutManager(activity, 12, LinearLayoutManager.VERTICAL, false);
        tagList.setLayoutManager(tagManager);
        tagList.setAdapter(tagAdapter);
        intelligentTagList.setLayoutManager(intelligentManager);
        intelligentTagList.setAdapter(intelligentAdapter);
        miniProgramTagList.setLayoutManager(miniProgramManager);
        miniProgramTagList.setAdapter(miniProgramAdapter);
        // An edit in the tag list replaces the shared tags and saves them at once; only the
        // customer code and the tag list are sent, every other field is null.
        tagAdapter.setListener(new TagAdapter3.TagChangeListener() {
            @Override
            public void onTagsChanged(ArrayList<String> tagList) {
                tags = tagList;
                saveTags(customerCode, null, null, null, null, null, tags, null);
            }
        });
        // Shows whatever tags bindRemind set during initViews; if none were bound this passes
        // null.
        tagAdapter.setData(tags);

        policyAdapter = new PolicyListAdapter(getActivity(), 1);
        policyAdapter.setActionListener(new PolicyListAdapter.OnPolicyActionListener() {
            @Override
            public void onDownloadPolicies(ArrayList<HashMap<String, Object>> downloadList, String policyName) {
                // The list must be non-null and non-empty and the policy name present; otherwise a
                // toast is shown and nothing is sent.
                if (downloadList == null || downloadList.size() <= 0 || TextUtils.isEmpty(policyName)) {
                    ToastUtils.show(activity, "请先选择要托管的保单");
                    return;
                }
                selectedPolicies = downloadList;
                // The detailed report is requested only when the VIP check answers onVip; a
                // non-VIP answer does nothing here.
                new VipCheckHelper(activity, new VipCheckHelper.VipCallback() {
                    @Override
                    public void onVip(VIPBean response) {
                        generateReport("detail");
                    }

                    @Override
                    public void onNotVip(VIPBean response) {
                    }
                }).fetchVipInfo(CustomerBiaoQianFragment.this);

            }

            @Override
            public void onLookPolicies(ArrayList<HashMap<String, Object>> lookList, String policyName) {
                // Only a null list or an empty name stops this path; the simple report is sent
                // straight away with no VIP check.
                if (lookList == null || TextUtils.isEmpty(policyName)) {
                    ToastUtils.show(getContext(), "请勾选要选择的保单");
                } else {
                    selectedPolicies = lookList;
                    generateReport("simple");
                }
            }

            @Override
            public void onPolicyChildClick(AllInsurancePolicyChildListBean bean) {
                // Parent, spouse and child relations all ask the host for tab 0 with the relation
                // type; any other type, or a null bean, is ignored.
                if (bean != null) {
                    if (TextUtils.equals("parents", bean.getRelationType())) {
                        if (secondaryListener != null) {
                            secondaryListener.onTabSelected(0, bean.getRelationType());
                        }
                    } else if (TextUtils.equals("spouse", bean.getRelationType())) {
                        if (secondaryListener != null) {
                            secondaryListener.onTabSelected(0, bean.getRelationType());
                        }
                    } else if (TextUtils.equals("child", bean.getRelationType())) {
                        if (secondaryListener != null) {
                            secondaryListener.onTabSelected(0, bean.getRelationType());
                        }
                    }
                }
            }

            @Override
            public void onDeleteCustomer(String code) {

            }
        });
        // Policies are not loaded here directly: refreshAll posts event 1007, which
        // onEventReceived answers with loadPolicies.
        policyListView.setAdapter(policyAdapter);
        loadCustomer(customerCode);
        refreshAll(true);
    }

    /**
     * Reacts to bus codes: 1006 reloads the customer and the family, 1009 reloads only the
     * customer, and 1007 or 1008 reloads the policy list. Any other code is only handled by the
     * base class.
     */
    @Override
    public void onEventReceived(EventMessage eventMessage) {
        super.onEventReceived(eventMessage);

        if (eventMessage.getCode() == 1006) {
            loadCustomer(customerCode);
            refreshAll(true);
        } else if (eventMessage.getCode() == 1009) {
            loadCustomer(customerCode);
        }

        if (eventMessage.getCode() == 1007 || eventMessage.getCode() == 1008) {
            loadPolicies();
        }
    }

    /**
     * Fills the remind views. The area is cleared when empty, but the two dates keep their old
     * text when the new value is empty, and tags are replaced only by a non-empty list, so an
     * empty characteristics list leaves earlier tags shown. Each tag group shows only when its
     * list has items, and the outer section stays visible while either has items: with 2
     * intelligent tags and no mini program tags, the first group shows, the second hides and the
     * section stays visible.
     */
    private void bindRemind(RemindCustomerBean remindCustomerBean) {
        if (!TextUtils.isEmpty(remindCustomerBean.getCustomerArea())) {
            cityView.setText(remindCustomerBean.getCustomerArea());
        } else {
            cityView.setText("");
        }

        if (!TextUtils.isEmpty(remindCustomerBean.getInterDate())) {
            intelligentTimeView.setText(remindCustomerBean.getInterDate());
        }

        if (!TextUtils.isEmpty(remindCustomerBean.getRoutineDate())) {
            miniProgramTimeView.setText(remindCustomerBean.getRoutineDate());
        }

        if (remindCustomerBean.getCharacteristics() != null && remindCustomerBean.getCharacteristics().size() > 0) {
            tags = remindCustomerBean.getCharacteristics();
            tagAdapter.setData(tags);
        }
        if (remindCustomerBean.getInterInsurance() != null && remindCustomerBean.getInterInsurance().size() > 0) {
            intelligentAdapter.setData(remindCustomerBean.getInterInsurance());
            intelligentLayout.setVisibility(View.VISIBLE);
        } else {
            intelligentLayout.setVisibility(View.GONE);
        }

        if (remindCustomerBean.getSmallRoutine() != null && remindCustomerBean.getSmallRoutine().size() > 0) {
            miniProgramAdapter.setData(remindCustomerBean.getSmallRoutine());
            xiaochengxuLayout.setVisibility(View.VISIBLE);
        } else {
            xiaochengxuLayout.setVisibility(View.GONE);
        }

        if ((remindCustomerBean.getInterInsurance() != null && remindCustomerBean.getInterInsurance().size() > 0)
                || (remindCustomerBean.getSmallRoutine() != null && remindCustomerBean.getSmallRoutine().size() > 0)) {
            rootView.findViewById(R.id.customer_huokeLy).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.customer_huokeLy).setVisibility(View.GONE);
        }
        ((MyScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
    }

    /**
     * Looks up each view; it must run after onCreateView because all lookups go through rootView,
     * and before onActivityCreated attaches the adapters.
     */
    private void initViews() {
        policyListView = rootView.findViewById(R.id.customer_biaoqian_policy_list);
        allFamilyView = rootView.findViewById(R.id.customer_biaoqian_all_family_view);
        refreshScrollView = rootView.findViewById(R.id.biaoqian_pull_refresh_scrollview);
        intelligentLayout = rootView.findViewById(R.id.customer_zhineng_listLy);
        xiaochengxuLayout = rootView.findViewById(R.id.customer_xiaochengxu_listLy);
        tagList = rootView.findViewById(R.id.customer_biaoqian_list);
        intelligentTagList=rootView.findViewById(R.id.customer_biaoqian_zhinenglist);
        miniProgramTagList=rootView.findViewById(R.id.customer_biaoqian_xiaochengxulist);
        sexView = rootView.findViewById(R.id.customer_biaoqian_sex);

        birthView = rootView.findViewById(R.id.customer_biaoqian_birth);

        cityView = rootView.findViewById(R.id.customer_biaoqian_city);
        phoneView = rootView.findViewById(R.id.customer_biaoqian_phone);
        intelligentTimeView = rootView.findViewById(R.id.customer_biaoqian_zhinengtime);
        miniProgramTimeView = rootView.findViewById(R.id.customer_biaoqian_xiaochengxutime);

        View tagButton = rootView.findViewById(R.id.customer_biaoqian_tezheng);

        bindTagButton(tagButton);

        allFamilyView.setAllFamilyClickListener(this);

        // Only the pull-down gesture reloads; pull-up does nothing. loadCustomer's finish callback
        // ends the refresh animation.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                loadCustomer(customerCode);
                refreshAll(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            }
        });

        // The last-updated label is the time this view was set up, as abbreviated date and time;
        // later refreshes here do not change it.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // A bean passed in the arguments is bound at once, before any request returns.
        if (customer != null) {
            bindCustomer();
        }
     }

    /**
     * Copies the bean into the views and takes its customer code, so later requests use the code
     * the server returned. Empty text fields are set to "" rather than skipped so values from an
     * earlier load do not stay on screen; a null remind leaves the remind views as they were.
     */
    private void bindCustomer() {
        customerCode = customer.getCustomerCode();
        if (!TextUtils.isEmpty(customer.getCustomerBirthday())) {
            birthView.setText(customer.getCustomerBirthday());
        } else {
            birthView.setText("");
        }

        if (!TextUtils.isEmpty(customer.getCustomerSex())) {
            sexView.setText(customer.getCustomerSex());
        } else {
            sexView.setText("");
        }

        if (!TextUtils.isEmpty(customer.getCustomerMobile())) {
            phoneView.setText(customer.getCustomerMobile());
        } else {
            phoneView.setText("");
        }

        if (customer.getRemind() != null) {
            bindRemind(customer.getRemind());
        }

        ((MyScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
    }

    //特征标签点击按钮绑定
    private void bindTagButton(final View button) {
        // Taps within 2 seconds of an accepted tap are dropped, so a quick double tap cannot open
        // two pickers or start two fetches. With 20 or more tags a toast is shown instead;
        // otherwise cached suggestions open the picker at once, or they are fetched first and
        // loadSuggestedTags opens it on success.
        RxView.clicks(button)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object v) throws Exception {
                        int id = button.getId();
                        // button is the view looked up by this id, so the check holds for every
                        // tap.
                        if (id == R.id.customer_biaoqian_tezheng) {
                            if (tags != null && tags.size() >= 20) {
                                ToastUtils.show(MyApplication.getInstance(), "最多只能添加20个标签");
                            } else {
                                if (suggestedTags != null && suggestedTags.size() > 0) {
                                    showTagPicker();
                                } else {
                                    loadSuggestedTags();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reports the page to PageTracker each time the fragment resumes, using the host activity as
     * context.
     */
    @Override
    public void onResume() {
        super.onResume();

        PageTracker.onPageResume((Context) activity);
    }

    /**
     * tags is made non-null before the dialog takes it. Confirmed tags replace the shared list and
     * are saved with the dialog passed along, so the dialog closes only after the server accepts
     * them and stays open on failure. Suggestions are added to the dialog only when some are
     * cached.
     */
    private void showTagPicker() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        final TagInputDialog tagDialog = new TagInputDialog(activity, tags);
        tagDialog.setOnTagsConfirmedListener(new TagInputDialog.OnTagsConfirmedListener() {
            @Override
            public void onTagsConfirmed(ArrayList<String> dialogTags) {
                tags = dialogTags;
                saveTags(customerCode, null, null, null, null, null, tags, tagDialog);
            }
        });
        tagDialog.setTagListVisibility(1);
        if (suggestedTags != null && suggestedTags.size() > 0) {
            tagDialog.setupTags(suggestedTags);
        }
        tagDialog.show();
    }

    /**
     * Fetches suggested tags for this customer, caches them and opens the picker; on failure only
     * a toast is shown and the picker does not open.
     */
    private void loadSuggestedTags() {
        RemindCustomerDefaultRequest apiRequest = new RemindCustomerDefaultRequest(activity);
        apiRequest.load(this, customerCode);
        apiRequest.execute(new BaseApiCallback<StringListResponse>(activity) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicSuccess(StringListResponse response) {
                super.onLogicSuccess(response);
                // The response list is cast to ArrayList; the picker opens even if it is null or
                // empty, since showTagPicker checks both.
                suggestedTags = (ArrayList<String>) response.getData();
                showTagPicker();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                ToastUtils.show(MyApplication.getInstance(), errorMessage);
            }
        });
    }

    /**
     * Sends a customer remind update; the shown callers fill only customerCode and the last list,
     * with every other field null. On success a toast is shown, the given dialog is dismissed if
     * there is one, and the customer is reloaded so the screen shows what the server stored. On
     * failure the loading dialog is hidden and the error shown.
     */
    private void saveTags(String customerCode, String name, String city, String time, String characteristics, String interInsurance, ArrayList<String> smallRoutine, final TagInputDialog tagDialog) {
        UpdateRemindCustomerRequest apiRequest = new UpdateRemindCustomerRequest(activity);
        apiRequest.update(this, customerCode, name, city, time, characteristics, interInsurance, smallRoutine);
        apiRequest.execute(new BaseApiCallback<StringResponse>(activity) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                if (tagDialog != null) {
                    tagDialog.dismissIfShowing();
                    ToastUtils.show(MyApplication.getInstance(), "修改成功");
                    loadCustomer(customerCode);

                }else
                {
                    ToastUtils.show(MyApplication.getInstance(), "修改成功");
                    loadCustomer(customerCode);
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
                loadingDialog.hideLoading();
                ToastUtils.show(MyApplication.getInstance(), errorMessage);
            }
        });
    }

    /**
     * The parameter mirrors the customerCode field, and callers pass the field. A response with
     * null data changes nothing; otherwise the bean replaces customer, is bound, and the host is
     * told. onLogicFinish hides the loading dialog and ends any pull-to-refresh animation.
     */
    private void loadCustomer(String customerCode) {
        CustomerDetailRequest apiRequest = new CustomerDetailRequest(activity);
        apiRequest.queryCustomerDetail(this, customerCode);
        apiRequest.execute(new BaseApiCallback<CustomerListBeanResponse>(activity) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(CustomerListBeanResponse response) {
                super.onLogicSuccess(response);
                customer = response.getData();
                if (customer != null) {
                    bindCustomer();
                    if (primaryListener != null) {
                        primaryListener.onCustomerLoaded(customer);
                    }
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
                ToastUtils.show(activity, errorMessage);
            }
        });
    }

    /**
     * Scrolls to the top, asks for the policy list through the bus and reloads the family. silent
     * only decides whether the family request shows the loading dialog: lifecycle and pull-down
     * calls pass true, calls after a successful edit pass false.
     */
    public void refreshAll(boolean silent) {
        ((MyScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);

        EventMessage eventMessage = new EventMessage(1007);
        RxBus.getInstance().post(eventMessage);

        loadFamily(silent);
    }

    /**
     * Posts event 2005 after a family link is removed or a field update succeeds, so listeners on
     * the bus can react.
     */
    private void notifyCustomerChanged() {
        EventMessage eventMessage = new EventMessage(2005);
        RxBus.getInstance().post(eventMessage);
    }

    /**
     * The family view is cleared before new data is set, so a null or empty family list leaves it
     * empty instead of showing the old members. With silent true the loading dialog is neither
     * shown nor hidden.
     */
    private void loadFamily(final boolean silent) {
        CustomerFamilyInfoRequest apiRequest = new CustomerFamilyInfoRequest(activity);
        apiRequest.queryCustomerFamilyInfo(this, customerCode);
        apiRequest.execute(new BaseApiCallback<CustomerFamilyInfoBeanResponse>(activity) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                if (!silent) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onLogicSuccess(CustomerFamilyInfoBeanResponse response) {
                super.onLogicSuccess(response);
                CustomerFamilyInfoBean customerFamilyInfoBean = response.getData();
                allFamilyView.clearAll();
                if(customerFamilyInfoBean!=null) {
                    if (customerFamilyInfoBean.getFamily() != null && customerFamilyInfoBean.getFamily().size() > 0) {
                        allFamilyView.setFamilyList(customerFamilyInfoBean.getFamily());
                    }
                }
                ((MyScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                if (!silent) {
                    loadingDialog.hideLoading();
                }
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
                ToastUtils.show(MyApplication.getInstance(), errorMessage);
            }
        });
        // Event 5000 is posted outside the callbacks, right after the request is started, so it is
        // sent whatever the result.
        EventMessage eventMessage = new EventMessage(5000);
        RxBus.getInstance().post(eventMessage);
    }

    /**
     * Replaces the policy list with the server's list and marks the first policy open; null data
     * leaves the list unchanged, and the failure callback only calls the base class. It uses
     * getContext rather than the stored activity.
     */
    private void loadPolicies() {
        CustomerPolicyRequest apiRequest = new CustomerPolicyRequest(getContext());
        apiRequest.queryCustomerPolicy(this, customerCode);
        apiRequest.execute(new BaseApiCallback<AllInsurancePolicyListBeanResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicSuccess(AllInsurancePolicyListBeanResponse response) {
                super.onLogicSuccess(response);
                if (response.getData() != null) {
                    ArrayList<AllInsurancePolicyListBean> policies = response.getData().getList();
                    if (policies.size() > 0) {
                        policies.get(0).setIsOpen(1);
                    }
                    policyAdapter.setData(policies);

                    ((MyScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
            }
        });
    }

    /**
     * reportType is "simple" or "detail" from the adapter callbacks and is sent with the stored
     * selectedPolicies. On success a message dialog states the result, its OK button opens
     * InsurancePolicyReportActivity with extra "code" 0 for a simple report and 1 for any other
     * type, and event 2006 is posted.
     */
    private void generateReport(final String reportType) {
        ApplyPolicyReportRequest apiRequest = new ApplyPolicyReportRequest(getContext());
        apiRequest.send(this, customerCode, reportType, selectedPolicies);
        apiRequest.execute(new BaseApiCallback<StringResponse>(getContext()) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(final StringResponse response) {
                super.onLogicSuccess(response);
                if (reportDialog != null) {
                    reportDialog.dismissIfShowing();
                }
                String reportTip = "";
                // The type decides both the message and the "code" extra below, so any type other
                // than "simple" takes the second branch in both places.
                if (TextUtils.equals("simple", reportType)) {
                    reportTip = "简易报告生成成功。请到“报告下载”中查看";
                } else {
                    reportTip = "PDF报告已申请处理。请到“报告下载”中查看处理状态";
                }
                new MessageDialog(activity, reportTip, 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        Intent intent = new Intent(activity, InsurancePolicyReportActivity.class);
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
                }).show();
                EventMessage eventMessage = new EventMessage(2006);
                RxBus.getInstance().post(eventMessage);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
                ToastUtils.show(getContext(), errorMessage);
            }
        });
    }

    /**
     * Opens the relation dialog for one member. Remove ends the link by the member's family code,
     * keeping the tapped view so it can be cleared after success; Go opens that member's own
     * customer detail screen with their customer code.
     */
    private void showFamilyMember(final CustomerFamilyView familyView, CustomerFamilyInfoListBean familyBean) {
        FamilyRelationDialog familyRelationDialog = new FamilyRelationDialog(activity, familyBean);
        familyRelationDialog.refreshView();
        familyRelationDialog.setOnFamilyActionListener(new FamilyRelationDialog.OnFamilyActionListener() {
            @Override
            public void onRemove(CustomerFamilyInfoListBean familyViewFamilyBean) {
                if(familyViewFamilyBean!=null) {
                    removeFamilyRelation(familyView, familyViewFamilyBean.getFamilyCode());
                }
            }

            @Override
            public void onGo(CustomerFamilyInfoListBean bean) {
                Intent intent = new Intent(activity, CustomerDetailActivity.class);
                intent.putExtra("customerCode", bean.getFamilyCustomerCode());
                getContext().startActivity(intent);
            }
        });
        familyRelationDialog.show();
    }

    /**
     * On success the tapped view is cleared at once, then the family is reloaded with the loading
     * dialog shown and event 2005 is posted; on failure only a toast is shown.
     */
    private void removeFamilyRelation(final CustomerFamilyView familyView, String familyCode) {
        RemoveCustomerFamilyApi apiRequest = new RemoveCustomerFamilyApi(activity);
        apiRequest.removeCustomerFamily(this, familyCode);
        apiRequest.execute(new BaseApiCallback<StringResponse>(activity) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "解除关系成功");
                allFamilyView.clearFamily(familyView);
                refreshAll(false);
                notifyCustomerChanged();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
                ToastUtils.show(MyApplication.getInstance(), errorMessage);
            }
        });
    }

    /**
     * Called by the family view when a member is tapped; the member's view is passed on so a later
     * removal clears exactly that view.
     */
    @Override
    public void onAllFamilyBeanChanged(CustomerFamilyView familyView, CustomerFamilyInfoListBean familyBean) {
        showFamilyMember(familyView, familyBean);
    }

    /**
     * Sends one field and value for this customer through AddCustomerFamilyRequest; on success the
     * family is reloaded with the loading dialog shown and event 2005 is posted, while failure
     * only shows a toast.
     */
    public void updateField(String field, String value) {
        AddCustomerFamilyRequest apiRequest = new AddCustomerFamilyRequest(activity);
        apiRequest.request(this, customerCode, field, value);
        apiRequest.execute(new BaseApiCallback<StringResponse>(activity) {
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "成功");
                refreshAll(false);
                notifyCustomerChanged();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String statusCode, String errorMessage) {
                super.onLogicFailure(statusCode, errorMessage);
                ToastUtils.show(MyApplication.getInstance(), errorMessage);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards a family view tab request to the host when it implements CustomerSelectListener;
     * otherwise the request is dropped.
     */
    @Override
    public void onAllFamilyClick(int tabId, String type) {
        if(secondaryListener!=null)
        {
            secondaryListener.onTabSelected(tabId,type);
        }
    }
}
