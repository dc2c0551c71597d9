/*
 * Builds the screen that shows one customer's insurance plans and their total yearly premium. The
 * root view is inflated once, either in the constructor or on the first getView call, and that
 * same step sends a recalculation request for the current CustomerFamilyInfoListBean. A successful
 * reply merges the returned portfolios into that bean, and refreshPlanList then recomputes the
 * per-plan prices and display lines that the list adapter shows. All methods share the
 * customerFamilyInfo field, and its load flag records whether the last render finished. Clicks on
 * the add button and the retry layout go through a throttled RxView subscription.
 */
package com.dranevex.xzbx.ui.fragment;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.InsurancePlanMyProductBean;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanList_InsurancePlanBean;
import com.dranevex.xzbx.bean.ShiSuanList_InsurancePlanBeanResponse;
import com.dranevex.xzbx.net.api.PolicyRecalcPlanRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.PlanProductListAdapter;
import com.dranevex.xzbx.ui.fragment.listener.FamilyFragmentListener;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Not a Fragment: the owner attaches the root view itself and gets callbacks through
 * FamilyFragmentListener.
 */
public class CreateInsurancePlanView {

    private BaseActivity activity;
    private PlanProductListAdapter adapter;
    private ListView listView;
    /**
     * contentLayout and dataListLayout are always shown or hidden together, depending on whether
     * the plan list is non-empty.
     */
    private View rootView, contentLayout, dataListLayout;
    private android.widget.TextView productCountText, totalPriceText;
    private FamilyFragmentListener listener;
    private View failureLayout;
    /**
     * Shared state for every method here. updateCustomerInfo and reloadPlans replace it, and each
     * successful response replaces its portfolio list.
     */
    private CustomerFamilyInfoListBean customerFamilyInfo;
    private String ownerName, ownerCode;

    /**
     * Fields are assigned before getView runs, because inflation starts the first request and that
     * request reads customerFamilyInfo, ownerCode and ownerName.
     */
    public CreateInsurancePlanView(BaseActivity activity, CustomerFamilyInfoListBean customerFamilyInfo, String ownerCode, String ownerName, FamilyFragmentListener listener) {
        this.activity = activity;
        this.customerFamilyInfo = customerFamilyInfo;
        this.listener = listener;
        this.ownerCode = ownerCode;
        this.ownerName = ownerName;
        getView();
    }

    /**
     * Inflates the layout only once, so getView can be called again freely. initViews must run
     * before setupAdapter, which needs listView and failureLayout.
     */
    public View getView() {
        if (rootView != null) {
            return rootView;
        }

        // Inflated with a null parent, so the root gets no layout params until the owner adds it
        // to a container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_create_insurance_plan, null);
        initViews();
        setupAdapter();

        return rootView;
    }

    private void initViews() {
        failureLayout = rootView.findViewById(R.id.layout_refresh_failure);
        // The retry layout is given a white background so it covers the content while it is shown.
        failureLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        listView = (ListView) rootView.findViewById(R.id.activity_create_insurance_plan_List);

        contentLayout = rootView.findViewById(R.id.activity_create_insurance_plan_content);
        dataListLayout = rootView.findViewById(R.id.activity_create_insurance_plan_dataList);
        productCountText = (android.widget.TextView) rootView.findViewById(R.id.activity_create_insurance_plan_content_productCount);
        totalPriceText = (android.widget.TextView) rootView.findViewById(R.id.activity_create_insurance_plan_content_productAllPrice);

        bindClicks(rootView.findViewById(R.id.activity_create_insurance_plan_addProduct));

        bindClicks(failureLayout);
    }

    /**
     * List item clicks are passed on to the listener by position only, so the owner must map the
     * position to the bean's portfolio list.
     */
    private void setupAdapter() {
        adapter = new PlanProductListAdapter(activity);
        adapter.setListener(new PlanProductListAdapter.PlanProductClickListener() {

            @Override
            public void onItemClicked(int position) {
                if (listener != null) listener.onProductItemClick(position);
            }
        });

        listView.setAdapter(adapter);

        // The first recalculation request starts here, as soon as the view exists.
        requestPlanData(customerFamilyInfo);
    }

    /**
     * Re-renders from the bean's local data without any network call.
     */
    public void updateCustomerInfo(CustomerFamilyInfoListBean customerFamilyInfo) {
        this.customerFamilyInfo = customerFamilyInfo;
        refreshPlanList();
    }

    /**
     * Clears the load flag first. Only a later successful render sets it back to true; a failed
     * request leaves it false.
     */
    public void reloadPlans(CustomerFamilyInfoListBean customerFamilyInfo) {
        this.customerFamilyInfo = customerFamilyInfo;
        this.customerFamilyInfo.setLoad(false);
        requestPlanData(this.customerFamilyInfo);
    }

    /**
     * The price summary runs first because it trims the portfolio groups and builds the item lists
     * that the adapter then displays.
     */
    private void refreshPlanList() {
        updatePriceSummary();

        if (customerFamilyInfo.getPortfolioInfoList() != null && customerFamilyInfo.getPortfolioInfoList().size() > 0) {
            dataListLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            // When the list is empty the adapter keeps its old items, but both layouts are hidden.
            adapter.setItems(customerFamilyInfo.getPortfolioInfoList());

        } else {
            dataListLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }

        if (listener != null) listener.onPlanRefreshed(customerFamilyInfo);
        // Marks the bean as rendered. The failure callback and reloadPlans reset this flag.
        customerFamilyInfo.setLoad(true);
    }

    /**
     * productCount counts every plan and keYongSize counts the plans with a non-empty portfolio.
     * totalPrice sums each plan's price, which is derived from its first group.
     */
    @SuppressWarnings("unchecked")
    private void updatePriceSummary() {
        double totalPrice = 0;
        int productCount = 0, keYongSize = 0;

        if (customerFamilyInfo.getPortfolioInfoList() != null && customerFamilyInfo.getPortfolioInfoList().size() > 0) {
            productCount = customerFamilyInfo.getPortfolioInfoList().size();

            for (int j = 0; j < customerFamilyInfo.getPortfolioInfoList().size(); j++) {
                InsurancePlanProductListBean insurancePlanProductListBean = customerFamilyInfo.getPortfolioInfoList().get(j);
                // 产品价格
                if (insurancePlanProductListBean.getPortfolio() != null && insurancePlanProductListBean.getPortfolio().size() > 0) {

                    keYongSize++;

                    // 末组类型为分组展示或没有 item_id 时移除
                    if (insurancePlanProductListBean.getPortfolio().get(insurancePlanProductListBean.getPortfolio().size() - 1)
                            != null && insurancePlanProductListBean.getPortfolio().get(insurancePlanProductListBean.getPortfolio().size() - 1).size() > 0) {
                        // The removal edits the bean's own list in place, so each call checks the
                        // group that is now last.
                        if ("分组展示".equals(insurancePlanProductListBean.getPortfolio()
                                .get(insurancePlanProductListBean.getPortfolio().size() - 1).get(0).getItem_type()) || TextUtils.isEmpty(insurancePlanProductListBean.getPortfolio()
                                .get(insurancePlanProductListBean.getPortfolio().size() - 1).get(0).getItem_id())) {
                            insurancePlanProductListBean.getPortfolio().remove(insurancePlanProductListBean.getPortfolio().size() - 1);
                        }
                    }

                    // Holds one display entry for each group that stays sellable.
                    ArrayList<InsurancePlanMyProductBean> items = new ArrayList<>();
                    for (int i = 0; i < insurancePlanProductListBean.getPortfolio().size(); i++) {
                        InsurancePlanMyProductBean insurancePlanMyProductBean = new InsurancePlanMyProductBean();

                        // The sellability scan runs only for groups after the first. Items are
                        // read in order, so a later "勾选" checkbox item overrides an earlier "可售与否"
                        // result: a default of "1" makes the group sellable and any other value
                        // makes it unsellable.
                        if (i > 0) {
                            for (int k = 0; k < insurancePlanProductListBean.getPortfolio().get(i).size(); k++) {
                                if ("可售与否".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_name())) {
                                    if ("否".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default())) {
                                        insurancePlanMyProductBean.setNoCanSell(true);
                                    }
                                }

                                if ("勾选".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_type())) {
                                    insurancePlanMyProductBean.setProductName(insurancePlanProductListBean.getPortfolio().get(i).get(k).getProduct_nickname());
                                    if ("1".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default())) {
                                        insurancePlanMyProductBean.setNoCanSell(false);
                                    } else {
                                        insurancePlanMyProductBean.setNoCanSell(true);
                                    }
                                }
                            }

                        }

                        // Unsellable groups get no entry at all. This also affects the plan price
                        // below when the first group is the one skipped.
                        if (!insurancePlanMyProductBean.isNoCanSell()) {
                            ArrayList<String> productContent = new ArrayList<>();
                            double productPrice = 0;
                            double premium = 0;//总保费
                            for (int k = 0; k < insurancePlanProductListBean.getPortfolio().get(i).size(); k++) {
                                // A line is shown only if the item is not hidden by type or by
                                // flag, is not the sellability or purchase item, has an id, and
                                // its id does not contain the relation, city, sex or birth-day
                                // markers.
                                if (!"隐藏".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_type())
                                        && !"可售与否".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_name())
                                        && !"是否购买".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_name())
                                        && !TextUtils.isEmpty(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_id())
                                        && !insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_id().contains("_product_insured_rela")
                                        && !insurancePlanProductListBean.getPortfolio().get(i).get(k).isYincang()
                                        && !insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_id().contains("_city")
                                        && !insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_id().contains("_sex")
                                        && !insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_id().contains("_birth_day")) {

                                    // Each line is name, a full-width colon, the default value and
                                    // then the unit if one is set. For example, name "期限", default
                                    // "20" and unit "年" give "期限：20年".
                                    String content = insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_name()
                                            + "：" + insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default();
                                    if (!TextUtils.isEmpty(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_unit())) {
                                        content = content
                                                + insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_unit();
                                    }

                                    productContent.add(content);
                                }

                                // The premium is read as text with an optional multiplier suffix:
                                // "3千" becomes 3000, "1.5万" becomes 15000 and "800" becomes 800.
                                // If parsing fails, the exception is printed and productPrice
                                // keeps its earlier value, which starts at 0.
                                if ("保费".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_name())) {
                                    try {
                                        if (!TextUtils.isEmpty(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default())) {
                                            if (insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().contains("千")) {
                                                String a = insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().replace("千", "");
                                                productPrice = Double.parseDouble(a) * 1000;
                                            } else if (insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().contains("万")) {
                                                String a = insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().replace("万", "");
                                                productPrice = Double.parseDouble(a) * 10000;
                                            } else {
                                                productPrice = Double.parseDouble(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The total premium is parsed with the same suffix rules and is
                                // used only to price the first group.
                                if ("总保费".equals(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_name())) {
                                    try {
                                        if (!TextUtils.isEmpty(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default())) {
                                            if (insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().contains("千")) {
                                                String a = insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().replace("千", "");
                                                premium = Double.parseDouble(a) * 1000;
                                            } else if (insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().contains("万")) {
                                                String a = insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default().replace("万", "");
                                                premium = Double.parseDouble(a) * 10000;
                                            } else {
                                                premium = Double.parseDouble(insurancePlanProductListBean.getPortfolio().get(i).get(k).getItem_default());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            // The plan price comes from the first group: the total premium if it
                            // is above zero, otherwise the premium. For example, 总保费 "1.2万" gives
                            // 12000 even when 保费 is "800". If the first group is skipped, the
                            // price is not set here and keeps whatever value the bean already
                            // held.
                            if (i == 0) {
                                if (premium > 0.0)
                                    insurancePlanProductListBean.setProductPrice(premium);
                                else insurancePlanProductListBean.setProductPrice(productPrice);
                            }

                            // Each group's own entry always carries its premium, never the total
                            // premium.
                            insurancePlanMyProductBean.setProductPrice(productPrice);
                            if (productContent.size() > 0) {
                                insurancePlanMyProductBean.setItems(productContent);
                            }

                            // The first group is shown under the portfolio nickname, not under a
                            // checkbox product name.
                            if (i == 0) {
                                insurancePlanMyProductBean.setProductName(insurancePlanProductListBean.getPortfolioNickname());
                            }
                            items.add(insurancePlanMyProductBean);
                        }
                    }
                    // The item list is rebuilt on every call, so earlier entries never build up.
                    insurancePlanProductListBean.setItems(items);

                } else {
                    // A plan with no groups still counts toward the product count, but it adds 0
                    // to the total.
                    insurancePlanProductListBean.setProductPrice(0);
                    insurancePlanProductListBean.setItems(null);
                }
                totalPrice += insurancePlanProductListBean.getProductPrice();
            }
        }

        customerFamilyInfo.setKeYongSize(keYongSize);

        // The default NumberFormat rounds to at most three fraction digits, and the commas are
        // then removed. For example, 12345.5 becomes "12,345.5" and then "12345.5".
        totalPriceText.setText(Html.fromHtml("总保费：<font color=#FF4E4E>" + NumberFormat.getInstance().format(totalPrice).replace(",", "") + "</font>元/年"));
        productCountText.setText("产品数量：" + productCount);
    }

    /**
     * throttleFirst lets the first click through and drops further clicks on that view for 2
     * seconds. The action is chosen by the view's id.
     */
    private void bindClicks(final View view) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        switch (view.getId()) {
                            case R.id.activity_create_insurance_plan_addProduct:

                                if (listener != null) listener.onAddProductClicked();
                                break;

                            case R.id.layout_refresh_failure:
                                // The retry resends the current bean, including any edits the
                                // owner made since the failure.
                                requestPlanData(customerFamilyInfo);
                                break;

                        }
                    }
                });
    }

    /**
     * submitPlanForCustomer decides whether a request is sent. When it returns false, no call is
     * made and the local data is rendered as it is.
     */
    private void requestPlanData(CustomerFamilyInfoListBean familyInfo) {
        final PolicyRecalcPlanRequest recalcPlanRequest = new PolicyRecalcPlanRequest(activity);
        if (recalcPlanRequest.submitPlanForCustomer(activity, familyInfo, ownerCode, ownerName)) {

            // The request times out after 30000 ms. The progress dialog is shown in onLogicStart
            // and hidden in onLogicFinish.
            recalcPlanRequest.executeWithTimeout(30000L, new BaseApiCallback<ShiSuanList_InsurancePlanBeanResponse>(activity) {
                @Override
                public void onLogicSuccess(ShiSuanList_InsurancePlanBeanResponse apiResponse) {
                    applyPlanResponse(apiResponse);
                }

                @Override
                public void onLogicStart() {
                    super.onLogicStart();
                    activity.customDialog.showProgress();
                }

                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();
                    activity.customDialog.hideProgress();
                }

                // Merges by portfolio code. The new list follows the response order, and each
                // response entry takes the first local plan with the same non-empty code. Local
                // plans that no response entry matches are dropped from the bean.
                public void applyPlanResponse(ShiSuanList_InsurancePlanBeanResponse response) {
                    super.onLogicSuccess(response);
                    failureLayout.setVisibility(View.GONE);
                    // When data is null, the bean is left unchanged and nothing is re-rendered,
                    // but the retry layout is still hidden.
                    if (response.getData() != null) {
                        ArrayList<InsurancePlanProductListBean> newPortfolioList = new ArrayList<InsurancePlanProductListBean>();
                        for (int k = 0; k < response.getData().size(); k++) {
                            for (int p = 0; p < customerFamilyInfo.getPortfolioInfoList().size(); p++) {
                                if (!TextUtils.isEmpty(customerFamilyInfo.getPortfolioInfoList().get(p).getPortfolioCode())
                                        && customerFamilyInfo.getPortfolioInfoList().get(p).getPortfolioCode().equals
                                        (response.getData().get(k).getPortfolioCode())) {
                                    InsurancePlanProductListBean insurancePlanProductListBean = customerFamilyInfo.getPortfolioInfoList().get(p);
                                    insurancePlanProductListBean.setOrderCode(response.getData().get(k).getOrderCode());
                                    insurancePlanProductListBean.setPortfolio(response.getData().get(k).getPortfolio());
                                    // The order code checked here is the one just copied from the
                                    // response. When it is present it also becomes the pre-order
                                    // code; otherwise the response's pre-order code is used.
                                    if (TextUtils.isEmpty(insurancePlanProductListBean.getOrderCode())) {
                                        insurancePlanProductListBean.setPreOrderCode(response.getData().get(k).getPreOrderCode());
                                    } else {
                                        insurancePlanProductListBean.setPreOrderCode(response.getData().get(k).getOrderCode());
                                    }
                                    newPortfolioList.add(insurancePlanProductListBean);
                                    break;
                                }
                            }
                        }

                        customerFamilyInfo.setPortfolioInfoList(newPortfolioList);
                        refreshPlanList();
                    }
                }

                @Override
                public void onLogicFailure(String resultCode, String resultMessage) {
                    super.onLogicFailure(resultCode, resultMessage);
                    ToastUtils.show(activity, resultMessage);
                    failureLayout.setVisibility(View.VISIBLE);
                    customerFamilyInfo.setLoad(false);
                }

            });
        } else {
            refreshPlanList();
        }
    }
}
