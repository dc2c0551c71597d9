/*
 * A centred two-wheel dialog picks an insurance company and one of its products, and returns both
 * through OnProductPickedListener. The company wheel reads companyList and the product wheel reads
 * productList. The constructor fills companyList and builds both wheels, then selectInitial()
 * fills productList from the starting company and positions both wheels. When the company wheel
 * changes, a delayed message makes the handler replace productList with the new company's data,
 * redraw the product wheel and reset it to its first row. Product-wheel changes are posted as
 * well, but the handler acts only on company changes.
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
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CompanyProductPickerDialog extends Dialog {
    WheelView companyWheel;
    WheelView productWheel;
    WheelTextAdapter companyAdapter;
    WheelTextAdapter productAdapter;
    private ArrayList<QueryProductListBean> companyList = new ArrayList<>();
    /**
     * This list is cleared and refilled in place rather than replaced, because the product adapter
     * reads this same list object.
     */
    private ArrayList<QueryProductListDataBean> productList = new ArrayList<>();
    /**
     * Each wheel shows three rows at a time.
     */
    private static final int VISIBLE_ITEMS = 3;
    private static final int MSG_COMPANY_CHANGED = 11;
    private static final int MSG_PRODUCT_CHANGED = 12;
    private Activity activity;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after the dialog is dismissed.
            if (!isShowing()) {
                return;
            }
            switch (msg.what) {
                case MSG_COMPANY_CHANGED:
                    productList.clear();
                    // arg1 carries the newest company index; for example, scrolling to company 2
                    // loads companyList.get(2).getData() into the product list.
                    productList.addAll(companyList.get(msg.arg1).getData());
                    // The wheel is invalidated after the list changes so that it asks the adapter
                    // again for the new count and texts.
                    productWheel.invalidateWheel(true);
                    // Resetting to the first product keeps the old index from pointing past the
                    // end of a shorter product list.
                    productWheel.setCurrentItem(0, false);
                    break;
                default:
                    break;
            }
        }
    };

    public CompanyProductPickerDialog(Activity activity, List<QueryProductListBean> companies, QueryProductListBean initialCompany, QueryProductListDataBean initialProduct, String currentUpload, final OnProductPickedListener listener) {
        super(activity);
        this.activity = activity;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        View wheelview = getLayoutInflater().inflate(R.layout.dialog_add_cummunicate_step_one, null);
        // The dialog is sized from the 300dp and 220dp dimension resources, which getDimension
        // converts to pixels and the casts truncate to int.
        super.setContentView(wheelview, new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dimen_300dp), (int) activity.getResources().getDimension(R.dimen.dimen_220dp)));

        companyList.addAll(companies);
        setupWheels();
        // selectInitial() needs both wheels created by setupWheels(), so these two calls cannot be
        // swapped.
        selectInitial(initialCompany, initialProduct);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    QueryProductListBean company = companyList.size() > 0 ? companyList.get(companyWheel.getCurrentItem()) : null;
                    // Each side falls back to null when its list is empty, instead of reading at
                    // an out-of-range index.
                    QueryProductListDataBean product = productList.size() > 0 ? productList.get(productWheel.getCurrentItem()) : null;
                    listener.onProductPicked(company, product);
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Outside taps do not close this dialog; the cancel button still does.
        setCanceledOnTouchOutside(false);
    }

    //====================================================================================================
    // private methods
    //====================================================================================================

    private void selectInitial(QueryProductListBean company, QueryProductListDataBean product) {
        // Stays 0 when no company is given or when no entry has the same short name; the first
        // entry with an equal name wins.
        int selComIdx = 0;
        // products are taken from the given company itself, not from the matching list entry
        QueryProductListBean com = company;
        if (company != null) {
            for (int i = 0; i < companyList.size(); i ++) {
                if (companyList.get(i).getInsuranceCompanyShortName().equals(company.getInsuranceCompanyShortName())) {
                    selComIdx = i;
                    break;
                }
            }
        } else if (companyList.size() > 0) {
            // With no company given, the first list entry, if any, supplies both the selection and
            // the products.
            com = companyList.get(0);
        }

        // The product list is rebuilt before the wheels are positioned, so the product adapter
        // already holds the starting company's products.
        this.productList.clear();
        if (com != null) {
            this.productList.addAll(com.getData());
        }
        int selProIdx = 0;
        QueryProductListDataBean pro = null;
        // A company without products gets a single blank QueryProductListDataBean, so the product
        // wheel still has one row to show and select.
        if (productList.size() == 0) {
            productList.add(new QueryProductListDataBean());
        } else {
            if (product != null) {
                for (int i = 0; i < productList.size(); i ++) {
                    // Products are matched by name, with row 0 as the fallback; for example,
                    // products [P1, P2] with product P2 select index 1.
                    if (productList.get(i).getName().equals(product.getName())) {
                        selProIdx = i;
                        break;
                    }

                }
            } else {
                pro = productList.get(0);
            }
        }
        companyWheel.setCurrentItem(selComIdx, false);
        productWheel.setCurrentItem(selProIdx, false);
    }

    /**
     * Sets up views
     */
    private void setupWheels() {
        companyWheel = (WheelView) findViewById(R.id.companyWheel);
        // Both wheels use the same gray drawable to highlight the centre row.
        companyWheel.setCenterDrawable(R.drawable.wheel_gray_bg);
        productWheel = (WheelView) findViewById(R.id.comWheel);
        productWheel.setCenterDrawable(R.drawable.wheel_gray_bg);
        companyAdapter = new WheelTextAdapter(activity, R.layout.wheel_two_line_product_text) {
            @Override
            public int getItemsCount() {
                return companyList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return companyList.get(index).getInsuranceCompanyShortName();
            }
        };
        productAdapter = new WheelTextAdapter(activity, R.layout.wheel_two_line_product_text) {
            @Override
            public int getItemsCount() {
                return productList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return productList.get(index).getName();
            }
        };
        companyWheel.setViewAdapter(companyAdapter);
        companyWheel.setCyclic(false);
        companyWheel.setVisibleItems(VISIBLE_ITEMS);
        productWheel.setViewAdapter(productAdapter);
        productWheel.setCyclic(false);
        productWheel.setVisibleItems(VISIBLE_ITEMS);
        // A single listener instance serves both wheels and acts on whichever wheel it is given.
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int markedIndex) {
                // A tap on a visible row other than the current one scrolls that row to the centre
                // over 500 ms.
                if (markedIndex != wheel.getCurrentItem()) {
                    wheel.scrollToItem(markedIndex, true, 500);
                }
            }
        };
        companyWheel.addScrollingListener(scrolledListener);
        productWheel.addScrollingListener(scrolledListener);


        companyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldCityIdx, int newCityIdx) {
                // Pending company messages are removed first, so only the newest index within 50
                // ms reaches the handler.
                handler.removeMessages(MSG_COMPANY_CHANGED);
                Message m = Message.obtain();
                m.what = MSG_COMPANY_CHANGED;
                m.arg1 = newCityIdx;
                handler.sendMessageDelayed(m, 50);

            }
        });
        productWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldPicIdx, int newPicIdx) {
                // Product changes are delayed the same way, but the handler's default branch
                // ignores them.
                handler.removeMessages(MSG_PRODUCT_CHANGED);
                Message m = Message.obtain();
                m.what = MSG_PRODUCT_CHANGED;
                m.arg1 = newPicIdx;
                handler.sendMessageDelayed(m, 50);
            }
        });

    }

    public interface OnProductPickedListener {
        public void onProductPicked(QueryProductListBean company, QueryProductListDataBean product);
    }

}
