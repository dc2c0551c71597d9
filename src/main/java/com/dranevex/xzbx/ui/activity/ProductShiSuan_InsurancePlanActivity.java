/*
 * Lets the user add or edit one insurance product for a customer. It reads the customer record and
 * a product index from the intent, then asks ShiSuanFormBuilder to calculate the plan. It renders
 * the returned item groups and a yearly price. Results arrive in onPlanUpdated with a mode: 0 for
 * a plain recalculation (on create and on pull-down) and 1 for the insure button. A successful
 * mode 1 writes the product back into the customer's list and returns it. Deleting, abandoning an
 * add, or confirming an error for a product with no item groups instead removes the entry at
 * productIndex. The edited customer record goes back to the caller under "customerAddProduct".
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.ShiSuanFormBuilder;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProductShiSuan_InsurancePlanActivity extends BaseActivity
        implements ShiSuanFormBuilder.OnPlanChangeListener {

    private ViewGroup topContainer;
    private ViewGroup secondContainer;
    private PullToRefreshScrollView refreshScrollView;

    private TextView nameText;
    private TextView companyText;
    private TextView insureButton;
    private TextView priceText;
    private TextView deleteText;

    private CustomerFamilyInfoListBean customerInfo;
    private ShiSuanFormBuilder presenter;
    private InsurancePlanProductListBean product;

    private String holderSex;
    private String holderBirthDay;
    private String productCode;

    private int productIndex;
    private boolean isAdd;
    private double productPrice;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_shisuan_insurance_plan);

        // The caller must supply a customer whose portfolio list has an entry at selectProduct
        // (default 0), or the get below throws before any view is bound.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        productIndex = getIntent().getIntExtra("selectProduct", 0);
        holderSex = getIntent().getStringExtra("holder_sex");
        holderBirthDay = getIntent().getStringExtra("holder_birth_day");
        customerInfo = (CustomerFamilyInfoListBean) getIntent().getSerializableExtra("customerAddProduct");
        product = customerInfo.getPortfolioInfoList().get(productIndex);

        bindViews();
        fillProductInfo();

        // The presenter is created after bindViews, but the listeners there only use it once the
        // user clicks or pulls. The first calculation runs in mode 0, so a success here only
        // renders and never finishes the activity.
        presenter = new ShiSuanFormBuilder(this, holderSex, holderBirthDay);
        presenter.setOnPlanChangeListener(this);
        presenter.submitPlanCalculation(product, customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex(), 0);
    }

    private void bindViews() {
        topContainer = findViewById(R.id.chanpin_title_second_high);
        secondContainer = findViewById(R.id.chanpin_title_second_high2);
        refreshScrollView = findViewById(R.id.sl);
        bindClickListeners(findViewById(R.id.title_back));
        nameText = findViewById(R.id.chanpin_name);
        companyText = findViewById(R.id.chanpin_complyName);
        insureButton = findViewById(R.id.chanpin_toubao);
        priceText = findViewById(R.id.chanpin_price);
        deleteText = findViewById(R.id.title_right_text);
        deleteText.setText("删除产品");
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText("编辑产品");
        bindClickListeners(insureButton);
        bindClickListeners(deleteText);

        // Pulling down repeats the mode 0 calculation. The spinner is stopped when the presenter
        // calls onReset.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                presenter.submitPlanCalculation(product, customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex(), 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            }
        });
    }

    private void fillProductInfo() {
        if (product != null) {
            productCode = product.getPortfolioCode();
            nameText.setText(product.getPortfolioNickname());
            companyText.setText("保险公司：" + product.getInsuranceCompanyName());
        }
    }

    // Clicks are throttled to one per two seconds.
    private void bindClickListeners(View view) {
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The insure button recalculates in mode 1, so onPlanUpdated saves and exits only
                // if that calculation succeeds. "删除产品" removes the entry at productIndex and
                // returns the shortened list.
                int id = view.getId();
                if (id == R.id.chanpin_toubao) {
                    presenter.submitPlanCalculation(product, customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex(), 1);
                } else if (id == R.id.title_back) {
                    handleBack();
                } else if (id == R.id.title_right_text) {
                    Intent intent = new Intent();
                    customerInfo.getPortfolioInfoList().remove(productIndex);
                    intent.putExtra("customerAddProduct", customerInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * When the product was just added, a confirmation dialog appears, and confirming removes the
     * entry so the caller gets the list without it. When editing an existing product, the activity
     * finishes without setting a result, so the caller keeps its own copy.
     */
    private void handleBack() {
        if (isAdd) {
            new MessageDialog(ProductShiSuan_InsurancePlanActivity.this, "是否放弃添加此产品", 0,
                    new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            Intent intent = new Intent();
                            customerInfo.getPortfolioInfoList().remove(productIndex);
                            intent.putExtra("customerAddProduct", customerInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void doFalse() {
                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * This replaces the list entry with the latest calculated product, which carries the price set
     * in onPlanUpdated.
     */
    private void saveAndExit() {
        Intent intent = new Intent();
        customerInfo.getPortfolioInfoList().set(productIndex, product);
        intent.putExtra("customerAddProduct", customerInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPlanUpdated(InsurancePlanProductListBean updatedProduct, final int mode) {
        // The field is replaced even when the callback passes null. Later clicks then send null
        // back to the presenter.
        product = updatedProduct;

        boolean noPortfolio = false;
        String message = "客户不能购买此产品，请选择其他产品";

        // Only the first group (index 0) is scanned for the price items; the other groups are only
        // rendered.
        if (product != null && product.getPortfolio() != null && product.getPortfolio().size() > 0) {
            List<ShiSuanBean> beans = product.getPortfolio().get(0);
            double insureMoney = 0;
            double feeMoney = 0;

            // Default values may carry a "千" (thousand) or "万" (ten thousand) suffix.
            for (int i = 0; i < beans.size(); i++) {
                // "千" is checked before "万". For example, "1.5万" becomes "1.5", which gives 15000.
                // A value that fails to parse only prints the stack trace, so insureMoney keeps
                // its earlier value (initially 0). If several items match, the last one wins.
                if ("保费".equals(beans.get(i).getItem_name())) {
                    try {
                        if (!TextUtils.isEmpty(beans.get(i).getItem_default())) {
                            if (beans.get(i).getItem_default().contains("千")) {
                                insureMoney = Double.parseDouble(
                                        beans.get(i).getItem_default().replace("千", "")) * 1000;
                            } else if (beans.get(i).getItem_default().contains("万")) {
                                insureMoney = Double.parseDouble(
                                        beans.get(i).getItem_default().replace("万", "")) * 10000;
                            } else {
                                insureMoney = Double.parseDouble(beans.get(i).getItem_default());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // "总保费" is parsed the same way into feeMoney, so "3千" gives 3000.
                if ("总保费".equals(beans.get(i).getItem_name())) {
                    try {
                        if (!TextUtils.isEmpty(beans.get(i).getItem_default())) {
                            if (beans.get(i).getItem_default().contains("千")) {
                                feeMoney = Double.parseDouble(
                                        beans.get(i).getItem_default().replace("千", "")) * 1000;
                            } else if (beans.get(i).getItem_default().contains("万")) {
                                feeMoney = Double.parseDouble(
                                        beans.get(i).getItem_default().replace("万", "")) * 10000;
                            } else {
                                feeMoney = Double.parseDouble(beans.get(i).getItem_default());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A positive total premium is preferred over the single premium. Grouping commas from
            // the default locale format are stripped, so 15000 shows as "15000元/年".
            if (feeMoney > 0) {
                priceText.setText(NumberFormat.getInstance().format(feeMoney).replace(",", "") + "元/年");
                productPrice = feeMoney;
            } else {
                priceText.setText(NumberFormat.getInstance().format(insureMoney).replace(",", "") + "元/年");
                productPrice = insureMoney;
            }

            // The price is stored on the product so it travels back to the caller with the
            // customer record.
            product.setProductPrice(productPrice);

            // With several groups, group 0 fills topContainer and the rest go into
            // secondContainer, which is cleared first so a refresh does not duplicate rows. With
            // one group, only topContainer is filled.
            if (product.getPortfolio().size() > 1) {
                presenter.buildItemViews(topContainer, product.getPortfolio().get(0),
                        0, customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex());
                secondContainer.removeAllViews();

                for (int i = 1; i < product.getPortfolio().size(); i++) {
                    // Each group after the first gets its own inflated row layout. The view that
                    // buildItemViews returns for it is what gets added to secondContainer.
                    View fuxianTemp = LayoutInflater.from(this)
                            .inflate(R.layout.item_shisuan_fuxian, null);
                    LinearLayout fuxian = fuxianTemp.findViewById(R.id.item_shisuan_fuxianly);

                    // Middle groups are always shown. The last group is shown only if it has more
                    // than one item and its first item's type is not "分组展示". With three groups,
                    // i=1 is always built and i=2 depends on that test.
                    if (i < (product.getPortfolio().size() - 1)) {
                        View childView = presenter.buildItemViews(fuxian,
                                product.getPortfolio().get(i), i,
                                customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex());
                        if (childView != null) {
                            secondContainer.addView(childView);
                        }
                    } else {
                        List<ShiSuanBean> lastGroup = product.getPortfolio().get(product.getPortfolio().size() - 1);
                        if (lastGroup != null && lastGroup.size() > 1
                                && !"分组展示".equals(lastGroup.get(0).getItem_type())) {
                            View childView = presenter.buildItemViews(fuxian,
                                    product.getPortfolio().get(i), i,
                                    customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex());
                            if (childView != null) {
                                secondContainer.addView(childView);
                            }
                        }
                    }
                }
            } else {
                presenter.buildItemViews(topContainer, product.getPortfolio().get(0),
                        0, customerInfo.getCustomerBirthday(), customerInfo.getCustomerSex());
            }
        }

        // "0000" marks a successful calculation.
        if (product == null || "0000".equals(product.getCode())) {
            // On success, or when no product came back, nothing more happens except for mode 1
            // with a product, which saves and finishes.
            if (mode != 0 && product != null) {
                saveAndExit();
            }
            return;
        }

        if (product != null) {
            // A failed calculation resets the stored price to 0, so a later save cannot carry the
            // failed product's price.
            product.setProductPrice(0);
        }

        // A failed result with no item groups is recorded so the dialog's OK button can drop the
        // product.
        if (product.getPortfolio() == null || product.getPortfolio().size() <= 0) {
            noPortfolio = true;
        }
        // The server message replaces the default "cannot buy this product" text when one is
        // present.
        if (!TextUtils.isEmpty(product.getMsg())) {
            message = product.getMsg();
        }

        final boolean finalNoPortfolio = noPortfolio;
        new MessageDialog(ProductShiSuan_InsurancePlanActivity.this, message,
                1, true, new MessageDialog.ButtonCallback() {
            @Override
            public void doOk() {
                // Confirming removes the product only when a plain recalculation (mode 0) returned
                // no item groups. After a failed insure attempt, or when groups exist, the dialog
                // just closes and the user stays on the form.
                if ((mode == 0 || product == null) && finalNoPortfolio) {
                    Intent intent = new Intent();
                    customerInfo.getPortfolioInfoList().remove(productIndex);
                    intent.putExtra("customerAddProduct", customerInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void doFalse() {
            }
        }).show();
    }

    @Override
    public void onReset() {
        // This is the presenter's signal that a calculation has ended, and it stops the
        // pull-to-refresh spinner started in bindViews.
        refreshScrollView.onRefreshComplete();
    }
}
