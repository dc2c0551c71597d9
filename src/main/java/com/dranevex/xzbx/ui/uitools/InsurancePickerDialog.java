/*
 * Shows a bottom-anchored dialog with two dependent wheels, insurance company and product, and
 * passes the chosen company, product and that product's URL to a listener when done is pressed.
 * The constructor copies the company list, runs initWheels to bind wheels and adapters, then
 * setCurrentSelection to position them, which needs the wheels already assigned. The adapters read
 * the shared companies and products lists on each call. Company wheel changes are debounced
 * through companyHandler, which reloads products for the new company.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryProductListBean;
import com.dranevex.xzbx.bean.QueryProductListDataBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 险种选择
 */

public class InsurancePickerDialog extends Dialog {
    /**
     * Rows shown at once in each wheel.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private Activity activity;
    private ArrayList<QueryProductListBean> companies = new ArrayList<>();
    private ArrayList<QueryProductListDataBean> products = new ArrayList<>();

    /**
     * What codes posted to companyHandler; MSG_COMPANY_CHANGED reloads the product list.
     */
    private static final int MSG_COMPANY_CHANGED = 11;
    private static final int MSG_PRODUCT_CHANGED = 12;

    // 保险公司数据适配器
    WheelTextAdapter companyAdapter;
    // 产品数据适配器
    WheelTextAdapter productAdapter;
    // 保险公司轮转
    WheelView companyWheel;
    // 产品轮转
    WheelView productWheel;

    /**
     * Bound to the looper of the thread that creates the dialog; it ignores messages once the
     * dialog stops showing. A company message refills products from getData of the company at
     * arg1, redraws the product wheel and resets it to the first product.
     */
    private Handler companyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isShowing()) {
                return;
            }
            if (msg.what == MSG_COMPANY_CHANGED) {
                products.clear();
                products.addAll(companies.get(msg.arg1).getData());
                productWheel.invalidateWheel(true);
                productWheel.setCurrentItem(0, false);
            }
        }
    };

    public interface OnProductSelectedListener {
        void onSelected(QueryProductListBean companyBean, QueryProductListDataBean productBean,
                        String detailUrl);
    }


    public InsurancePickerDialog(final Activity activity, List<QueryProductListBean> pList,
                                 QueryProductListBean pModel, QueryProductListDataBean cModel,
                                 String selectedUrl,
                                 final OnProductSelectedListener listener) {
        super(activity);
        this.activity = activity;
        // requestFeature has to come before any content is set on the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.CityAnimBottom);
        View content = getLayoutInflater().inflate(R.layout.dialog_com_picker, null);
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Copy of the caller's companies; both the adapter and the done handler index into this
        // dialog-owned list.
        companies.addAll(pList);
        initWheels();
        setCurrentSelection(pModel, cModel, selectedUrl);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    QueryProductListBean selectedCompany = companies.size() > 0 ?
                            companies.get(companyWheel.getCurrentItem()) : null;
                    // Empty lists give null picks, and a null product also gives a null URL.
                    QueryProductListDataBean selectedProduct = products.size() > 0 ?
                            products.get(productWheel.getCurrentItem()) : null;

                    String url;
                    url = selectedProduct != null ? selectedProduct.getUrl() : null;
                    listener.onSelected(selectedCompany, selectedProduct, url);
                }
                dismiss();
            }
        });
        View cancelButton = findViewById(R.id.cancel);
        // Cancel stays in the layout and keeps its handler but is hidden; with touch-outside
        // closing turned off below, done or the back key are the ways to close the dialog.
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }


    /**
     * Finds the initial positions: companies are matched by short name and products by name. A
     * null pModel falls back to the first company, so the list must be non-empty then. Example:
     * companies [X, Y] with pModel's short name equal to Y's gives companyIndex 1, with products
     * loaded from the passed pModel's getData.
     */
    private void setCurrentSelection(QueryProductListBean pModel, QueryProductListDataBean cModel,
                                     String selectedUrl) {
        int companyIndex = 0;
        if (pModel != null) {
            for (int index = 0; index < companies.size(); index++) {
                if (companies.get(index).getInsuranceCompanyShortName().equals(
                        pModel.getInsuranceCompanyShortName())) {
                    companyIndex = index;
                    break;
                }
            }
        } else {
            pModel = companies.get(0);
        }

        products.clear();
        products.addAll(pModel.getData());

        int productIndex = 0;
        if (products.size() == 0) {
            // A company with no products gets one empty placeholder product, so the wheel has an
            // item and done returns a non-null product.
            products.add(new QueryProductListDataBean());
        } else if (cModel != null) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getName().equals(cModel.getName())) {
                    productIndex = i;
                    break;
                }
            }
        } else {
            cModel = products.get(0);
        }
        // Applied after products is filled, so productIndex exists in the wheel; no animation.
        companyWheel.setCurrentItem(companyIndex, false);
        productWheel.setCurrentItem(productIndex, false);
    }

    private void initWheels() {
        companyWheel = (WheelView) findViewById(R.id.companyWheel);
        productWheel = (WheelView) findViewById(R.id.comWheel);
        companyAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return companies.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                // The company wheel shows short names, the same field setCurrentSelection matches
                // on.
                return companies.get(index).getInsuranceCompanyShortName();
            }
        };
        productAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return products.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return products.get(index).getName();
            }
        };
        companyWheel.setViewAdapter(companyAdapter);
        companyWheel.setCyclic(false);
        companyWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        productWheel.setViewAdapter(productAdapter);
        productWheel.setCyclic(false);
        productWheel.setVisibleItems(VISIBLE_ITEM_COUNT);

        // When the reported item differs from the wheel's current item, scroll there with a 500 ms
        // animation.
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView v, int curr) {
                if (curr != v.getCurrentItem()) {
                    v.scrollToItem(curr, true, 500);
                }
            }
        };
        companyWheel.addScrollingListener(scrolledListener);
        productWheel.addScrollingListener(scrolledListener);

        companyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView v, int oldValue, int newValue) {
                // Debounce: the pending company message is removed and a new one posted 50 ms
                // later, so only the last company reached during a fast scroll triggers a product
                // reload.
                companyHandler.removeMessages(MSG_COMPANY_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_COMPANY_CHANGED;
                msg.arg1 = newValue;
                companyHandler.sendMessageDelayed(msg, 50);
            }
        });

        productWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView v, int oldValue, int newValue) {
                companyHandler.removeMessages(MSG_PRODUCT_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_PRODUCT_CHANGED;
                msg.arg1 = newValue;
                companyHandler.sendMessageDelayed(msg, 50);
            }
        });
    }
}
