/*
 * Shows one customer's communication records and a list of recommended shares in a pull-to-refresh
 * scroll view, with shortcut buttons that open other screens. The customer arrives through the
 * fragment arguments or through setCustomer, and updateCustomerInfo copies its code, source and
 * name into fields that the requests and button handlers read. The communication list is loaded
 * only once customerSrc is non-empty, and each response replaces goutongList before
 * showGoutongList hands it to the adapter. Adding a record is a chain of dialogs: product picker,
 * then start date, then end date, then createGoutong. Each step stores its choice in a field
 * before opening the next, and the list is reloaded at the end.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.LocationPrefs;
import com.dranevex.xzbx.bean.CummuPathInfoBeanResponse;
import com.dranevex.xzbx.bean.CustomeCummuListBean;
import com.dranevex.xzbx.bean.CustomeCummuListBeanResponse;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.QueryProductListBean;
import com.dranevex.xzbx.bean.QueryProductListBeanResponse;
import com.dranevex.xzbx.bean.QueryProductListDataBean;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.AddCommItemRequest;
import com.dranevex.xzbx.net.api.CommItemPathRequest;
import com.dranevex.xzbx.net.api.CommListApi;
import com.dranevex.xzbx.net.api.CommunicateRequest;
import com.dranevex.xzbx.net.api.DelCommItemRequest;
import com.dranevex.xzbx.net.api.ProductGroupByCompanyRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.CommunicationManagementActivity;
import com.dranevex.xzbx.ui.activity.DiscoverActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.CummuListAdapter;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.CommunicatePathDialog;
import com.dranevex.xzbx.ui.uitools.CompanyProductPickerDialog;
import com.dranevex.xzbx.ui.uitools.CummuStepTwoDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CustomerGouTongFragment extends BaseFragment {
    /**
     * Set in onCreateView. setUserVisibleHint checks it for null so that visibility changes
     * arriving before the view exists are ignored.
     */
    View rootView;
    private PullToRefreshScrollView scrollView;

    /**
     * Shown in place of goutongLayout whenever the communication list is null or empty.
     */
    private View emptyView;

    private View goutongLayout;
    private View recommendLayout;
    private ListViewForScrollView goutongListView;
    private ListViewForScrollView recommendListView;
    private CummuListAdapter goutongAdapter;
    private TutorColumnAdapter recommendAdapter;

    /**
     * Last customer received, either from the "info" argument or from setCustomer.
     */
    private CustomerListBean customer;

    /**
     * First read from the "customerCode" argument, then overwritten by updateCustomerInfo when a
     * customer bean is present. It is sent with the list, recommend and create requests and is
     * appended to the smart insurance URL.
     */
    private String customerCode;
    /**
     * Gates the list load and the add button. It stays null when the bean has no remind object,
     * and in that case no list request is made and the add button only shows a toast.
     */
    private String customerSrc;
    /**
     * Overwritten only by a non-empty name, so a later bean with an empty name keeps the earlier
     * one.
     */
    private String customerName;

    // 打开产品挑选器，选择某个产品，同时选择开始日期结束日期
    private String commodityCode;
    /**
     * Date string chosen in step 2. Step 3 parses it with the pattern yyyy-MM-dd to set the lower
     * bound of the end-date picker.
     */
    private String startDate;
    private String endDate;

    /**
     * Set to true on pull-down and when a list request starts, and back to false when that request
     * finishes.
     */
    private boolean loading = false;

    /**
     * Replaced as a whole by each list response, so it can become null when the response carries
     * no data. showGoutongList and the 10-record check both allow for null.
     */
    private ArrayList<CustomeCummuListBean> goutongList = new ArrayList<CustomeCummuListBean>();

    /**
     * Null means the products have not been fetched yet, and the add button then fetches them.
     * Once fetched, the list is kept for later clicks, and an empty list makes the add button do
     * nothing.
     */
    private ArrayList<QueryProductListBean> productList;

    /**
     * Copies the caller's bundle into a new one, so later changes to the caller's bundle do not
     * reach this fragment's arguments.
     */
    public static CustomerGouTongFragment newInstance(Bundle args) {
        CustomerGouTongFragment fragment = new CustomerGouTongFragment();
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    /**
     * The pager can call this before onCreateView, which is why rootView is checked first. On
     * becoming visible the view scrolls to the top and the recommendations reload; the
     * communication list reloads only when the customer source is known.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            ((MyScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);

            // 如果有customerSrc，就刷新一下
            if (!TextUtils.isEmpty(customerSrc)) {
                loadGoutongList(true);
            }

            loadRecommendList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so the layout's root parameters are not applied against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_customer_goutong, null);
        return rootView;
    }


    /**
     * Order matters here: views are found first, arguments are read next so that customerSrc is
     * set before the load check, and both adapters are attached before either request starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        if (getArguments() != null) {
            customer = (CustomerListBean) getArguments().getSerializable("info");
            customerCode = getArguments().getString("customerCode");
            if (customer != null) updateCustomerInfo(customer);
        }

        initGoutongAdapter();

        recommendAdapter = new TutorColumnAdapter(context);
        recommendListView.setAdapter(recommendAdapter);

        if (!TextUtils.isEmpty(customerSrc)) loadGoutongList(true);

        loadRecommendList();
    }

    /**
     * Lets the host push a newer customer after creation. It reloads only the communication list,
     * not the recommendations, and only when the new bean supplies a source.
     */
    public void setCustomer(CustomerListBean customer) {
        this.customer = customer;
        if (customer != null) {
            updateCustomerInfo(customer);
        }

        if (!TextUtils.isEmpty(customerSrc)) loadGoutongList(true);
    }

    /**
     * Binds the seven shortcut buttons through the throttled handler. Pull-down reloads both lists
     * with scroll-to-top; pull-up does nothing.
     */
    private void initViews() {
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);

        emptyView = rootView.findViewById(R.id.customer_detail_goutongIv);

        goutongLayout = rootView.findViewById(R.id.customer_detail_goutongly);
        recommendLayout = rootView.findViewById(R.id.customer_detail_tuijianLy);

        goutongListView = (ListViewForScrollView) rootView.findViewById(R.id.customer_detail_goutonglist);
        recommendListView = (ListViewForScrollView) rootView.findViewById(R.id.customer_detail_tuijianlist);

        bindClickListener(rootView.findViewById(R.id.customer_detail_zhineng));
        bindClickListener(rootView.findViewById(R.id.customer_detail_health_questionnaire));
        bindClickListener(rootView.findViewById(R.id.customer_detail_jihuashu));
        bindClickListener(rootView.findViewById(R.id.customer_detail_chanpin));
        bindClickListener(rootView.findViewById(R.id.customer_detail_faxian));
        bindClickListener(rootView.findViewById(R.id.customer_detail_zhixiaobao));
        bindClickListener(rootView.findViewById(R.id.customer_detail_addgoutong));

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase rf) {
                loading = true;
                loadGoutongList(true);
                loadRecommendList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase rf) {
            }
        });


        // The last-updated label is formatted once, from the current date and time, when the views
        // are set up.
        String label = DateUtils.formatDateTime(context.getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Button click fetches and shows the path dialog for a record. Item click opens the management
     * screen, and long click asks for confirmation before deleting by commId.
     */
    private void initGoutongAdapter() {
        goutongAdapter = new CummuListAdapter(context);
        goutongAdapter.setListener(new CummuListAdapter.CummuListener() {
            @Override
            public void onButtonClick(CustomeCummuListBean bean) {
                loadCummuPath(bean);
            }

            @Override
            public void onItemClick(CustomeCummuListBean bean) {
                Intent intent = new Intent(getContext(), CommunicationManagementActivity.class);
                intent.putExtra("commBean", bean);
                // Request code 0x04 is matched in onActivityResult, which reloads the list without
                // scrolling. The result code is not checked, so the reload also happens after a
                // cancel.
                startActivityForResult(intent, 0x04);
            }

            @Override
            public void onLongClick2(final String commId) {
                MessageDialog md = new MessageDialog(context, "是否删除此项目及包含的所有沟通内容？", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        deleteGoutong(commId);
                    }

                    @Override
                    public void doFalse() {
                    }
                });
                md.show();
            }
        });
        goutongListView.setAdapter(goutongAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.track(getContext());
    }

    private void updateCustomerInfo(CustomerListBean bean) {
        // The bean's code always replaces whatever came from the "customerCode" argument, even
        // when it is null.
        customerCode = bean.getCustomerCode();
        if (bean.getRemind() != null)
            customerSrc = bean.getRemind().getCustomerSrc();

        if (!TextUtils.isEmpty(bean.getCustomerName()))
            customerName = bean.getCustomerName();
    }

    /**
     * top is true for pull-down, visibility and initial loads. Reloads after create, delete or
     * return from the management screen pass false, so the scroll position is kept.
     */
    private void showGoutongList(boolean top) {
        if (goutongList == null || goutongList.size() <= 0) {
            goutongLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        goutongLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        goutongAdapter.setItems(goutongList);

        // 处理下拉刷新时回到顶部的问题
        if (top) ((MyScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 2秒内只响应第一次点击
    private void bindClickListener(final View view) {
        // throttleFirst passes the first click and drops any further clicks on the same view for
        // the next 2 seconds. The switch on the view id then picks the target screen.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws Exception {
                        switch (view.getId()) {
                            case R.id.customer_detail_faxian:
                                Intent fxintent = new Intent(context, DiscoverActivity.class);
                                startActivity(fxintent);
                                break;
                            case R.id.customer_detail_chanpin:
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("seachTip", "");

                                startActivity(intent);
                                MobclickAgent.onEvent(context, "Action_feature", "产品");
                                break;
                            case R.id.customer_detail_zhixiaobao:
                                MobclickAgent.onEvent(context, "Action_smallProgram");
                                Intent it = new Intent(context, StaticWebActivity.class);
                                it.putExtra("url", ApiConfig.MINI_PROGRAM_URL);
                                it.putExtra("code", 1);
                                it.putExtra("title", "小程序");
                                context.startActivity(it);
                                break;
                            case R.id.customer_detail_jihuashu:
                                Intent intent1 = new Intent(context, CommodityProspectusActivity.class);
                                intent1.putExtra("name", customerName);
                                startActivity(intent1);
                                break;
                            case R.id.customer_detail_health_questionnaire:
                                Intent it5 = new Intent(context, StaticWebActivity.class);
                                it5.putExtra("url", ApiConfig.HEALTH_QUESTIONNAIRE_URL);
                                it5.putExtra("code", 1);
                                it5.putExtra("title", "健康问卷");
                                context.startActivity(it5);
                                break;
                            case R.id.customer_detail_zhineng:
                                Intent intenta = new Intent(context, StaticWebActivity.class);
                                intenta.putExtra("iszhiNeng", 1);

                                // The query string is built by plain concatenation of the stored
                                // city, a fixed pagetype and the customer code. A null
                                // customerCode is concatenated as the text null.
                                String url2 = ApiConfig.SMART_INSURANCE_URL
                                        + "city=" + LocationPrefs.getInstance(getContext()).getAllLocation()
                                        + "&pagetype=wenjuan"
                                        + "&customerCode=" + customerCode;

                                intenta.putExtra("url", url2);
                                intenta.putExtra("code", 1);
                                intenta.putExtra("title", "智能保险");
                                startActivity(intenta);
                                break;
                            case R.id.customer_detail_addgoutong:
                                // Adding needs a known source and fewer than 10 records; with
                                // exactly 10 loaded, the second check stops here with a toast.
                                if (TextUtils.isEmpty(customerSrc)) {
                                    ToastUtils.show(context, "客户来源渠道为空，请下拉刷新");
                                    return;
                                }
                                if (goutongList != null && goutongList.size() >= 10) {
                                    ToastUtils.show(context, "最多只能创建10条沟通过程");
                                    return;
                                }
                                // The first click fetches products, and the fetch opens the picker
                                // on success. Later clicks reuse the cached list.
                                if (productList == null) loadProductList();
                                else if (productList.size() > 0) showProductPicker(productList);
                                break;
                        }
                    }
                });
    }

    /**
     * Only request code 0x04 from the item-click screen is handled; other codes fall through with
     * no action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x04:
                loadGoutongList(false);
                break;
        }
    }

    /**
     * Fetches recommendations for customerCode; a success passes the response data to
     * showRecommendList.
     */
    private void loadRecommendList() {
        CommunicateRequest request = new CommunicateRequest(getContext());
        request.query(this, customerCode);
        request.execute(new BaseApiCallback<ShareListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse response) {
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

            // The overriding onLogicSuccess delegates here, and super inside this anonymous class
            // refers to BaseApiCallback, so the base success handling still runs before the list
            // is shown.
            private void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);

                ArrayList<ShareListBean> list = (ArrayList<ShareListBean>) response.getData();
                showRecommendList(list);
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
            }
        });
    }

    /**
     * On null or empty data the section is hidden, but the adapter keeps its previous items. A
     * non-empty result always scrolls back to the top.
     */
    private void showRecommendList(ArrayList<ShareListBean> list) {
        if (list == null || list.size() <= 0) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }

        recommendAdapter.setItems(list);

        // 处理下拉刷新时回到顶部的问题
        ((MyScrollView) scrollView.getRefreshableView()).smoothScrollTo(0, 0);
        recommendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading dialog while the request runs. On success the list is reloaded with the
     * scroll position kept.
     */
    private void deleteGoutong(String id) {
        DelCommItemRequest request = new DelCommItemRequest(context);
        request.delete(this, id);
        request.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            private void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "删除成功");
                loadGoutongList(false);
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
            }
        });
    }

    /**
     * Every caller goes through here, so the pull-to-refresh indicator is closed in onLogicFinish
     * whichever path started the load.
     */
    private void loadGoutongList(final boolean top) {
        CommListApi request = new CommListApi(context);
        request.requestCommList(this, customerSrc, customerCode);
        request.execute(new BaseApiCallback<CustomeCummuListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(CustomeCummuListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loading = true;
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loading = false;
                scrollView.onRefreshComplete();
            }

            private void handleResponse(CustomeCummuListBeanResponse response) {
                super.onLogicSuccess(response);
                // The cast assumes the response data is an ArrayList. A null value is passed on to
                // showGoutongList, which then shows the empty view.
                goutongList = (ArrayList<CustomeCummuListBean>) response.getData();
                showGoutongList(top);
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
            }
        });
    }

    /**
     * Only the chosen project's commodity code is kept, and the product argument is not used.
     * Confirming moves on to step 2 of the date chain.
     */
    private void showProductPicker(ArrayList<QueryProductListBean> list) {
        CompanyProductPickerDialog pickerDialog = new CompanyProductPickerDialog(context, list, null, null, null, new CompanyProductPickerDialog.OnProductPickedListener() {
            @Override
            public void onProductPicked(QueryProductListBean product, QueryProductListDataBean project) {
                commodityCode = project.getCommodityCode();
                showDatePicker(2);
            }
        });
        pickerDialog.show();
    }

    // step 2：选择开始日期，step 3：选择结束日期
    private void showDatePicker(final int step) {
        // The calendar holds the current time. In step 2 it is both the lower bound, with no upper
        // bound, and the preselected date.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(System.currentTimeMillis());
        final CummuStepTwoDialog stepTwoDialog = new CummuStepTwoDialog(context, new CummuStepTwoDialog.OnCummuStepTwoListener() {
            @Override
            public void onConfirm(String date) {
                // Confirm moves forward: step 2 saves startDate and opens step 3, and step 3 saves
                // endDate and sends the create request.
                if (step == 2) {
                    startDate = date;
                    showDatePicker(3);
                } else if (step == 3) {
                    endDate = date;
                    createGoutong();
                }
            }

            @Override
            public void onCancel() {
                // Cancel moves one step back: step 3 reopens the start-date picker, and step 2
                // reopens the product picker with the cached list.
                if (step == 2) {
                    showProductPicker(productList);
                } else if (step == 3) {
                    showDatePicker(2);
                }
            }
        });

        if (step == 2) {
            stepTwoDialog.setNegativeText("上一步");
            stepTwoDialog.setPositiveText("下一步");
            stepTwoDialog.setTitle("请选择预计沟通开始日期（2/3）");
            stepTwoDialog.setDateRange(yesterday, null);

            stepTwoDialog.setDate(yesterday);
        } else if (step == 3) {
            // The end-date picker starts at, and cannot go below, the parsed start date. For
            // example, a start of 2 March limits the end choices to 2 March or later.
            Calendar yesterday1 = DateUtils2.toCalendar(startDate, "yyyy-MM-dd", 7);
            stepTwoDialog.setNegativeText("上一步");
            stepTwoDialog.setPositiveText("完成");
            stepTwoDialog.setTitle("请选择预计沟通结束日期（3/3）");
            stepTwoDialog.setDateRange(yesterday1, null);

            stepTwoDialog.setDate(yesterday1);
        }

        stepTwoDialog.show();
    }

    /**
     * Sends the five values gathered by the dialog chain. On success the list reloads without
     * scrolling, which also updates the 10-record count.
     */
    private void createGoutong() {
        AddCommItemRequest request = new AddCommItemRequest(context);
        request.add(this, customerSrc, customerCode, commodityCode, startDate, endDate);
        request.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            private void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(MyApplication.getInstance(), "创建成功");
                loadGoutongList(false);
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
            }
        });
    }

    /**
     * On success the list is cached and the picker opens if it is non-empty. If the data is null,
     * productList stays null, so the next add click fetches again.
     */
    private void loadProductList() {
        ProductGroupByCompanyRequest request = new ProductGroupByCompanyRequest(context);
        request.queryProductGroupByCompany(this, "L");
        request.execute(new BaseApiCallback<QueryProductListBeanResponse>(context) {
            @Override
            public void onLogicSuccess(QueryProductListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            private void handleResponse(QueryProductListBeanResponse response) {
                super.onLogicSuccess(response);

                productList = (ArrayList<QueryProductListBean>) response.getData();
                if (productList != null && productList.size() > 0)
                    showProductPicker(productList);
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
            }
        });
    }

    /**
     * Fetches the path data for the record's commId and shows it in a CommunicatePathDialog.
     * Errors are shown with the fragment's context rather than the application instance used
     * elsewhere.
     */
    private void loadCummuPath(CustomeCummuListBean bean) {
        CommItemPathRequest request = new CommItemPathRequest(context);
        request.get(this, bean.getCommId());
        request.execute(new BaseApiCallback<CummuPathInfoBeanResponse>(context) {
            @Override
            public void onLogicSuccess(CummuPathInfoBeanResponse response) {
                handle(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();

                loadingDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

                loadingDialog.hideLoading();
            }

            private void handle(CummuPathInfoBeanResponse response) {
                super.onLogicSuccess(response);

                CommunicatePathDialog dialog = new CommunicatePathDialog(CustomerGouTongFragment.this.context, response.getData());
                dialog.show();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(CustomerGouTongFragment.this.context, errMsg);
            }
        });
    }
}
