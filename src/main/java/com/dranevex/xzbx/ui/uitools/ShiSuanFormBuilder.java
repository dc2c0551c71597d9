/*
 * Turns a list of ShiSuanBean trial-calculation items into form rows inside a caller-supplied
 * ViewGroup, choosing a widget for each item by its item_type and keeping the user's choice in
 * that bean's item_default. Almost every edit, through chips, pickers, the stepper buttons, the
 * number keyboard's confirm callback or the checkbox, ends in submitPlanCalculation. That method
 * sends a PolicyRecalcPlanRequest, copies order codes, portfolio, msg and code from the first
 * result into productListBean, and then tells the OnPlanChangeListener. productListBean is shared
 * state: form handlers resubmit whatever bean the most recent submitPlanCalculation call stored.
 * The context must be an Activity, because hideKeyboard casts it and nearly every builder and
 * picker method calls hideKeyboard.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.c_2;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CSVBean;
import com.dranevex.xzbx.bean.CSVListBean;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanList_InsurancePlanBean;
import com.dranevex.xzbx.bean.ShiSuanList_InsurancePlanBeanResponse;
import com.dranevex.xzbx.net.api.PolicyRecalcPlanRequest;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.url.CsvLoader;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.storage.AppConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.adapter.TrialGridAdapter;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.DateUtils3;
import com.dranevex.xzbx.utils.common.ScreenUtils;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 试算项目列表的构建器
 * 负责将试算项数据动态绘制为表单 View，并处理各种输入交互（数字改变、时间选择器、键盘等）
 * 同时封装了对于保费/方案数据变化的网络请求分发能力。
 */
public class ShiSuanFormBuilder implements ApiContextCallback {

    /**
     * Must be an Activity: hideKeyboard casts it to Activity to reach the window and the input
     * method service.
     */
    protected Context context;
    /**
     * Built from this instance's hashCode and returned by getHttpTaskKey, so requests issued
     * through this builder carry a key tied to it.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    /**
     * Created in the constructor and later given each stepper EditText together with keyboardView.
     */
    private cn.baymax.android.keyboard.d numberKeyboard;
    /**
     * Created by initKeyboard and used by hideKeyboard, so initKeyboard has to run before any form
     * is built or any picker opens; the constructor does this.
     */
    private cn.baymax.android.keyboard.f keyboardView;
    /**
     * Null until submitPlanCalculation first runs; every handler in the built form passes this
     * field back in, so they always resubmit the bean from the most recent call.
     */
    private InsurancePlanProductListBean productListBean;

    // 提交试算请求时附带的参数
    private String productCode;
    /**
     * productCode and channelCode are fixed at construction and sent with every recalculation,
     * separately from the per-call productCode argument.
     */
    private String channelCode;

    /**
     * Shown when a recalculation request starts and dismissed when it finishes.
     */
    protected LoadingDialog progressController;
    /**
     * Stays null if creating the cache throws, because the constructor catches and only prints the
     * exception.
     */
    protected DataCache dbHelper;

    // 回调接口：试算请求成功后回传方案数据，请求结束时通知重置
    public interface OnPlanChangeListener {
        /**
         * Receives the bean after a response has been handled, plus the index that was passed to
         * submitPlanCalculation; form handlers always pass 0.
         */
        void onPlanUpdated(InsurancePlanProductListBean planBean, int index);
        /**
         * Called at the end of every request that was actually sent, before the loading dialog is
         * dismissed.
         */
        void onReset();
    }
    /**
     * Optional; every call site checks it for null.
     */
    protected OnPlanChangeListener listener;

    /**
     * Builds the loading dialog and the keyboard before the cache, so a failing cache cannot leave
     * the keyboard uninitialised.
     */
    public ShiSuanFormBuilder(Context context, String productCode, String channelCode) {
        this.context = context;
        this.productCode = productCode;
        this.channelCode = channelCode;

        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, normally the main thread.
        this.progressController = new LoadingDialog(context, new Handler());
        this.numberKeyboard = new cn.baymax.android.keyboard.d(this.context);
        // Must come after numberKeyboard is assigned and before any method that calls
        // hideKeyboard.
        initKeyboard();
        
        // Cache creation may throw; the failure is printed and construction continues.
        try {
            this.dbHelper = new DataCache(context, AppConfig.CacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates keyboardView and hands it to ShiSuanPanel.routeConfirmToFocusedField, then installs
     * a per-key style callback.
     */
    private void initKeyboard() {
        keyboardView = new cn.baymax.android.keyboard.f(this.context, cn.baymax.android.keyboard.f.a);
        keyboardView.a(false);
        ShiSuanPanel.routeConfirmToFocusedField(keyboardView, this.context);
        // Per-key callback: a gives the key's iconPreview, or key_number_bg when there is none; b
        // gives a text size in pixels; c gives a colour only for the done key; d always gives
        // null.
        keyboardView.a(new cn.baymax.android.keyboard.b.b_2() {
            @Override
            public Drawable a(Keyboard.Key key) {
                // Keys that carry their own preview icon keep it; all other keys share the
                // number-key background.
                if (key.iconPreview != null) {
                    return key.iconPreview;
                }
                return ContextCompat.getDrawable(context, R.drawable.key_number_bg);
            }

            @Override
            public Float b(Keyboard.Key key) {
                // Compares only the key's first code with the action_done integer, so every key is
                // expected to have at least one code.
                if (key.codes[0] == context.getResources().getInteger(R.integer.action_done)) {
                    // The done key gets 20sp and every other key 24sp, both converted to pixels;
                    // at a scaled density of 3, 20sp becomes 60px and 24sp becomes 72px.
                    return spToPx(context, 20f);
                }
                return spToPx(context, 24f);
            }

            @Override
            public Integer c(Keyboard.Key key) {
                if (key.codes[0] == context.getResources().getInteger(R.integer.action_done)) {
                    // 0xFFFFFFFF is opaque white in ARGB; null for other keys means no colour is
                    // supplied for them.
                    return 0xFFFFFFFF;
                }
                return null;
            }

            @Override
            public CharSequence d(Keyboard.Key key) {
                return null;
            }
        });
    }

    /**
     * TypedValue.applyDimension with COMPLEX_UNIT_SP multiplies by the display's scaledDensity, so
     * it follows the user's font-size setting as well as screen density.
     */
    public float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 核心构建方法：根据给定的 items 及其他处理参数，将其加入传入的 ViewGroup (rootView) 中
     */
    public View buildItemViews(ViewGroup rootView, ArrayList<ShiSuanBean> items, int hasParam, String productNameZh, String productCode) {
        // Rebuilding replaces the form, so rows from an earlier build are removed first.
        if (rootView != null) {
            rootView.removeAllViews();
        }
        
        // Closes both the system and custom keyboards so no stale field keeps focus while its row
        // is being discarded.
        hideKeyboard();
        
        // Ends up holding whether the last 勾选 item seen is checked ("1"); only the last checkbox
        // decides it.
        boolean yincang = false;

        // The checkbox, saleability and hide-flag pass runs only when hasParam is positive;
        // otherwise every item keeps the isYincang flag it already had.
        if (hasParam > 0) {
            for (int i3 = 0; i3 < items.size(); i3++) {
                // An item named 可售与否 whose default is 否 ends the build with null; checkbox rows
                // added for earlier items stay in rootView.
                if ("可售与否".equals(items.get(i3).getItem_name()) && "否".equals(items.get(i3).getItem_default())) {
                    return null; // 不可售，直接返回空
                }
                // Each 勾选 item becomes its own row, labelled "购买 " followed by the product
                // nickname.
                if ("勾选".equals(items.get(i3).getItem_type())) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_shisuan_fuxian_insurance_plan_check, null);
                    TextView tv_name = (TextView) view.findViewById(R.id.shisuan_item_checkbox_name);
                    ImageView iv_check = (ImageView) view.findViewById(R.id.shisuan_item_checkbox_check);
                    tv_name.setText("购买 " + items.get(i3).getProduct_nickname());
                    
                    // "1" means checked: the row shows check_jihua_on with dark text; any other
                    // value shows check_jihua_no with grey text.
                    if ("1".equals(items.get(i3).getItem_default())) {
                        iv_check.setImageResource(R.mipmap.check_jihua_on);
                        tv_name.setTextColor(Color.parseColor("#333333"));
                    } else {
                        iv_check.setImageResource(R.mipmap.check_jihua_no);
                        tv_name.setTextColor(Color.parseColor("#9B9B9B"));
                    }
                    
                    final int finalI = i3;
                    iv_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle works only when item_params splits into exactly two parts
                            // after full-width commas are normalised. For example, "是，否" becomes
                            // ["是","否"], length 2, so the default flips between "1" and "0"; any
                            // value other than "1" becomes "1". The handler then recalculates but
                            // does not change the icon or text colour itself.
                            if (!TextUtils.isEmpty(items.get(finalI).getItem_params())) {
                                String item_params = items.get(finalI).getItem_params();
                                String[] item_params_list = item_params.replace("，", ",").split(",");
                                if (item_params_list != null && item_params_list.length == 2) {
                                    if ("1".equals(items.get(finalI).getItem_default())) {
                                        items.get(finalI).setItem_default("0");
                                    } else {
                                        items.get(finalI).setItem_default("1");
                                    }
                                    submitPlanCalculation(productListBean, productNameZh, productCode, 0);
                                }
                            }
                        }
                    });
                    rootView.addView(view);
                    // This flag is overwritten for every item by the loop below, checkbox items
                    // included.
                    items.get(i3).setYincang(true);
                    // Reassigned on each checkbox, so with several 勾选 items only the last one's
                    // state reaches the loop below.
                    yincang = "1".equals(items.get(i3).getItem_default());
                }
            }
            
            // Every item is hidden when the deciding checkbox is unchecked and shown when it is
            // checked. For example, a default of "0" gives yincang false, so all items get
            // isYincang true, no rows are drawn below, and the premium row shows 0元.
            for (int i4 = 0; i4 < items.size(); i4++) {
                if (yincang) {
                    items.get(i4).setYincang(false);
                } else {
                    items.get(i4).setYincang(true);
                }
            }
        }

        // Draws one row per visible item; the right-hand widget depends on item_type.
        for (int i5 = 0; i5 < items.size(); i5++) {
            boolean shouldHide = false;
            // An item is skipped if its type is 隐藏, if it is named 可售与否 or 是否购买, if it has an
            // empty or null item_id, if its hidden flag is set, or if its id contains one of the
            // relation, city, sex or birth-day markers. The isEmpty check comes first, so
            // getItem_id() is never called on null.
            if ("隐藏".equals(items.get(i5).getItem_type()) || "可售与否".equals(items.get(i5).getItem_name()) 
                    || "是否购买".equals(items.get(i5).getItem_name()) || TextUtils.isEmpty(items.get(i5).getItem_id()) 
                    || items.get(i5).getItem_id().contains("_product_insured_rela") || items.get(i5).isYincang()
                    || items.get(i5).getItem_id().contains("_city") || items.get(i5).getItem_id().contains("_insured_sex") 
                    || items.get(i5).getItem_id().contains("_insured_birth_day")) {
                shouldHide = true;
            }

            if (!shouldHide) {
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_shisuan, null);
                TextView tv_name2 = (TextView) view2.findViewById(R.id.shisuan_item_name);
                LinearLayout ll_right2 = (LinearLayout) view2.findViewById(R.id.shisuan_item_right);
                tv_name2.setText(items.get(i5).getItem_name());
                
                // A 列表 item with empty item_params draws only its name, with no right-hand widget
                // and no click handler.
                if ("列表".equals(items.get(i5).getItem_type())) {
                    if (!TextUtils.isEmpty(items.get(i5).getItem_params())) {
                        String item_params2 = items.get(i5).getItem_params();
                        // Options are split on ASCII commas only; unlike the checkbox, a
                        // full-width comma stays inside an option.
                        String[] item_params_list2 = item_params2.split(",");
                        
                        final ArrayList<String> list1 = new ArrayList<>(Arrays.asList(item_params_list2));
                        
                        TextPaint paint = tv_name2.getPaint();
                        float name_width = paint.measureText(items.get(i5).getItem_name());
                        float params_width = paint.measureText(items.get(i5).getItem_params());
                        
                        // Width left for options: screen width minus 15dp margins on both sides
                        // minus the measured width of the item name.
                        float screen_width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dimen_15dp) * 2 - name_width;
                        
                        // 判断空间走 RecyclerView 还是打开 PickerDialog
                        if (screen_width - context.getResources().getDimension(R.dimen.dimen_15dp) * item_params_list2.length - context.getResources().getDimension(R.dimen.dimen_15dp) * item_params_list2.length > params_width) {
                            View view_recycle = LayoutInflater.from(context).inflate(R.layout.item_shisuan_recyclerview, null);
                            RecyclerView recyclerView = (RecyclerView) view_recycle.findViewById(R.id.shisuan_item_recyclerview);
                            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            
                            // The adapter receives the item's current default along with the
                            // option list.
                            TrialGridAdapter shisuanRecycleAdapter = new TrialGridAdapter(context, items.get(i5).getItem_default());
                            shisuanRecycleAdapter.setItems(list1);
                            recyclerView.setAdapter(shisuanRecycleAdapter);
                            
                            final int finalI2 = i5;
                            shisuanRecycleAdapter.setOnItemSelectListener(new TrialGridAdapter.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(View v, int position) {
                                    // The chosen option's text becomes the item's default before
                                    // the plan is recalculated.
                                    items.get(finalI2).setItem_default(list1.get(position));
                                    //重新计算
                                    submitPlanCalculation(productListBean, productNameZh, productCode, 0);
                                }
                            });
                            
                            ll_right2.removeAllViews();
                            ll_right2.addView(view_recycle);
                            
                            // The chips handle selection, so the row itself gets no click action.
                            view2.setOnClickListener(null);
                        } else {
                            // Without enough room the row shows the current value and opens a list
                            // dialog when tapped.
                            View view_check2 = LayoutInflater.from(context).inflate(R.layout.item_shisuan_check, null);
                            TextView textView2 = (TextView) view_check2.findViewById(R.id.shisuan_item_check_tv);
                            textView2.setText(items.get(i5).getItem_default());
                            ll_right2.removeAllViews();
                            ll_right2.addView(view_check2);
                            
                            final int finalI3 = i5;
                            view2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final TextView finalZtv = textView2;
                                    showOptionPicker(context, list1, items, finalI3, finalZtv, productNameZh, productCode);
                                }
                            });
                        }
                    }
                } else if ("select2".equals(items.get(i5).getItem_type())) {
                    if (!TextUtils.isEmpty(items.get(i5).getData_csv())) {
                        View view_check = LayoutInflater.from(context).inflate(R.layout.item_shisuan_check, null);
                        TextView textView = (TextView) view_check.findViewById(R.id.shisuan_item_check_tv);
                        textView.setText(items.get(i5).getItem_default());
                        ll_right2.removeAllViews();
                        ll_right2.addView(view_check);
                        
                        final int finalI4 = i5;
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final TextView finalZtv2 = textView;
                                // data_csv is checked again at tap time, because the bean may have
                                // changed since the row was built.
                                if (!TextUtils.isEmpty(items.get(finalI4).getData_csv())) {
                                    showCsvOptionPicker(items.get(finalI4).getData_csv(), items, finalI4, finalZtv2, productNameZh, productCode);
                                }
                            }
                        });
                    }
                } else if ("范围".equals(items.get(i5).getItem_type())) {
                    // 范围 items show their default date and open a date picker when tapped.
                    View view_time = LayoutInflater.from(context).inflate(R.layout.item_shisuan_time, null);
                    TextView tv_check = (TextView) view_time.findViewById(R.id.shisuan_item_check_tv);
                    
                    // For birth-day items tipStr is kept equal to the shown default; both branches
                    // set the same text.
                    if (items.get(i5).getItem_id().contains("_birth_day")) {
                        tv_check.setText(items.get(i5).getItem_default());
                        items.get(i5).setTipStr(items.get(i5).getItem_default());
                    } else {
                        tv_check.setText(items.get(i5).getItem_default());
                    }
                    ll_right2.removeAllViews();
                    ll_right2.addView(view_time);
                    
                    final int finalI5 = i5;
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No age label is passed, so the picker updates only the date text.
                            showDatePicker(context, items, finalI5, tv_check, null, productNameZh, productCode);
                        }
                    });
                } else if ("步长".equals(items.get(i5).getItem_type())) {
                    // 步长 items become a stepper: minus and plus buttons, a numeric field bound to
                    // the custom keyboard, and an optional unit label.
                    View view_up = LayoutInflater.from(context).inflate(R.layout.item_shisuan_up, null);
                    ImageView iv_up_add = (ImageView) view_up.findViewById(R.id.shisuan_item_up_add);
                    ImageView iv_up_delete = (ImageView) view_up.findViewById(R.id.shisuan_item_up_delete);
                    EditText et_up_tv = (EditText) view_up.findViewById(R.id.shisuan_item_up_tv);
                    TextView tv_up_unit = (TextView) view_up.findViewById(R.id.shisuan_item_up_unit);
                    
                    if (!TextUtils.isEmpty(items.get(i5).getItem_default())) {
                        et_up_tv.setText(items.get(i5).getItem_default());
                    }
                    
                    if (!TextUtils.isEmpty(items.get(i5).getItem_unit())) {
                        tv_up_unit.setVisibility(View.VISIBLE);
                        tv_up_unit.setText(items.get(i5).getItem_unit());
                    } else {
                        tv_up_unit.setVisibility(View.GONE);
                    }
                    
                    // A max of 0, whether missing or unparsable, means no upper limit; every max
                    // check also requires max > 0.
                    int max = 0;
                    if (!TextUtils.isEmpty(items.get(i5).getItem_max())) {
                        try {
                            max = Integer.parseInt(items.get(i5).getItem_max());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // The minimum defaults to 0 when missing or unparsable.
                    int min2 = 0;
                    if (!TextUtils.isEmpty(items.get(i5).getItem_min())) {
                        try {
                            min2 = Integer.parseInt(items.get(i5).getItem_min());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Falls back to the minimum when the field is empty or not an integer.
                    int et_num = min2;
                    if (!TextUtils.isEmpty(et_up_tv.getText().toString())) {
                        try {
                            et_num = Integer.parseInt(et_up_tv.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Only the greyed icons are set here; the normal icons come from the layout.
                    if (max > 0 && et_num >= max) {
                        iv_up_add.setImageResource(R.mipmap.up_add2);
                    }
                    
                    if (et_num <= min2) {
                        iv_up_delete.setImageResource(R.mipmap.up_delet2);
                    }
                    
                    // The step is item_big_step when present, otherwise item_step. A non-empty but
                    // unparsable item_big_step gives 0 and does not fall back to item_step; with a
                    // step of 0 the buttons keep the value unchanged but still recalculate.
                    int big_step = 0;
                    if (!TextUtils.isEmpty(items.get(i5).getItem_big_step())) {
                        try {
                            big_step = Integer.parseInt(items.get(i5).getItem_big_step());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            big_step = Integer.parseInt(items.get(i5).getItem_step());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    final int min3 = min2;
                    final int finalMax = max;
                    final int finalBig_step = big_step;
                    final int finalI6 = i5;
                    
                    // Plus button example with min 1, max 10, step 3: from 9, 9+3 = 12 > 10, so a
                    // 最多购买 toast appears and 9 stays; from 7, the value becomes 10, the plus icon
                    // greys and the plan is recalculated.
                    iv_up_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int et_num_add = min3;
                            if (!TextUtils.isEmpty(et_up_tv.getText().toString())) {
                                try {
                                    et_num_add = Integer.parseInt(et_up_tv.getText().toString());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            
                            if (finalMax > 0 && et_num_add >= finalMax) {
                                iv_up_add.setImageResource(R.mipmap.up_add2);
                                return;
                            }
                            
                            // The step is added inside the condition, so et_num_add already holds
                            // the new value in both branches.
                            if ((et_num_add += finalBig_step) > finalMax && finalMax > 0) {
                                if (!TextUtils.isEmpty(items.get(finalI6).getItem_unit())) {
                                    ToastUtils.showToast(context, "最多购买" + finalMax + items.get(finalI6).getItem_unit());
                                } else {
                                    ToastUtils.showToast(context, "最多购买" + finalMax + "份");
                                }
                            } else {
                                // setText also triggers the TextWatcher below, which refreshes
                                // both icons and writes the value into the bean.
                                et_up_tv.setText(et_num_add + "");
                                items.get(finalI6).setItem_default(et_num_add + "");
                                if (finalMax > 0 && et_num_add >= finalMax) {
                                    iv_up_add.setImageResource(R.mipmap.up_add2);
                                }
                                submitPlanCalculation(productListBean, productNameZh, productCode, 0);
                            }
                        }
                    });
                    
                    // Minus button example with min 1, step 3: from 2, 2−3 = −1 < 1, so a 至少购买
                    // toast appears and 2 stays; from 4, the value becomes 1, the minus icon greys
                    // and the plan is recalculated.
                    iv_up_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int deleteConut = min3;
                            if (!TextUtils.isEmpty(et_up_tv.getText().toString())) {
                                try {
                                    deleteConut = Integer.parseInt(et_up_tv.getText().toString());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            
                            if (deleteConut <= min3) {
                                iv_up_delete.setImageResource(R.mipmap.up_delet2);
                                return;
                            }
                            
                            if (deleteConut - finalBig_step < min3) {
                                if (!TextUtils.isEmpty(items.get(finalI6).getItem_unit())) {
                                    ToastUtils.showToast(context, "至少购买" + min3 + items.get(finalI6).getItem_unit());
                                } else {
                                    ToastUtils.showToast(context, "至少购买" + min3 + "份");
                                }
                            } else {
                                deleteConut -= finalBig_step;
                                et_up_tv.setText(deleteConut + "");
                                items.get(finalI6).setItem_default(deleteConut + "");
                                if (deleteConut <= min3) {
                                    iv_up_delete.setImageResource(R.mipmap.up_delet2);
                                }
                                submitPlanCalculation(productListBean, productNameZh, productCode, 0);
                            }
                        }
                    });
                    
                    // Runs on every non-empty edit: resets both icons to greyed or normal by the
                    // limits, and writes the number into the bean only when it is within [min,
                    // max]. It never recalculates. Empty text changes nothing, and an out-of-range
                    // number leaves the bean at its last in-range value.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                int et_num_edit = min3;
                                if (!TextUtils.isEmpty(et_up_tv.getText().toString())) {
                                    try {
                                        et_num_edit = Integer.parseInt(et_up_tv.getText().toString());
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                
                                if (finalMax > 0 && et_num_edit >= finalMax) {
                                    iv_up_add.setImageResource(R.mipmap.up_add2);
                                } else {
                                    iv_up_add.setImageResource(R.mipmap.up_add);
                                }
                                
                                if (et_num_edit <= min3) {
                                    iv_up_delete.setImageResource(R.mipmap.up_delet2);
                                } else {
                                    iv_up_delete.setImageResource(R.mipmap.up_delet);
                                }
                                
                                if (et_num_edit >= min3 && (finalMax <= 0 || et_num_edit <= finalMax)) {
                                    items.get(finalI6).setItem_default(et_num_edit + "");
                                }
                            }
                        }
                    };
                    et_up_tv.addTextChangedListener(textWatcher);
                    
                    // Stores a confirm callback on the field under its own view id. The callback
                    // rejects empty, "0" or "0.0" with a toast, restores out-of-range input, and
                    // otherwise saves the value and recalculates.
                    et_up_tv.setTag(R.id.shisuan_item_up_tv, new cn.baymax.android.keyboard.f.a_2() {
                        @Override
                        public void a(CharSequence s) {
                            if (TextUtils.isEmpty(s) || s.toString().equals("0") || s.toString().equals("0.0")) {
                                ToastUtils.showToast(context, "请输入内容");
                                return;
                            }
                            
                            int et_num_final = min3;
                            if (!TextUtils.isEmpty(et_up_tv.getText().toString())) {
                                try {
                                    et_num_final = Integer.parseInt(et_up_tv.getText().toString());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            
                            // Out of range: the field is reset to the bean's default, which the
                            // watcher keeps at the last valid number, or to min when that is
                            // empty. The cursor moves to the end and a toast states both limits.
                            if (et_num_final < min3 || (finalMax > 0 && et_num_final > finalMax)) {
                                if (!TextUtils.isEmpty(items.get(finalI6).getItem_default())) {
                                    et_up_tv.setText(items.get(finalI6).getItem_default());
                                } else {
                                    et_up_tv.setText(min3 + "");
                                }
                                et_up_tv.setSelection(et_up_tv.getText().length());
                                
                                if (!TextUtils.isEmpty(items.get(finalI6).getItem_unit())) {
                                    ToastUtils.showToast(context, "最多购买" + finalMax + items.get(finalI6).getItem_unit() + "且至少购买" + min3 + items.get(finalI6).getItem_unit());
                                } else {
                                    ToastUtils.showToast(context, "最多购买" + finalMax + "份且至少购买" + min3 + "份");
                                }
                            } else {
                                items.get(finalI6).setItem_default(et_num_final + "");
                                submitPlanCalculation(productListBean, productNameZh, productCode, 0);
                            }
                        }
                    });
                    
                    // Registers this stepper field with numberKeyboard and keyboardView.
                    numberKeyboard.a(et_up_tv, keyboardView);
                    ll_right2.removeAllViews();
                    ll_right2.addView(view_up);
                    view2.setOnClickListener(null);
                } else {
                    // 展示 items are read-only and show their default value.
                    if ("展示".equals(items.get(i5).getItem_type())) {
                        View view_textview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_tv, null);
                        TextView textView3 = (TextView) view_textview.findViewById(R.id.shisuan_item_tv);
                        textView3.setText(items.get(i5).getItem_default());
                        ll_right2.removeAllViews();
                        ll_right2.addView(view_textview);
                        view2.setOnClickListener(null);
                    } else if ("text".equals(items.get(i5).getItem_type())) {
                        View view_et = LayoutInflater.from(context).inflate(R.layout.item_shisuan_et, null);
                        EditText editText = (EditText) view_et.findViewById(R.id.shisuan_item_et);
                        editText.setHint(items.get(i5).getData_default_tip());
                        
                        if (!TextUtils.isEmpty(items.get(i5).getItem_default())) {
                            editText.setText(items.get(i5).getItem_default());
                        }
                        
                        final int finalI7 = i5;
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Only non-blank text is saved, trimmed, so clearing the field
                                // leaves the previous value in the bean.
                                if (!TextUtils.isEmpty(s.toString().trim())) {
                                    items.get(finalI7).setItem_default(s.toString().trim());
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {}
                        });
                        
                        ll_right2.removeAllViews();
                        ll_right2.addView(view_et);
                        view2.setOnClickListener(null);
                    } else {
                        View view_super = LayoutInflater.from(context).inflate(R.layout.item_shisuan_tv, null);
                        TextView textView4 = (TextView) view_super.findViewById(R.id.shisuan_item_tv);
                        textView4.setText(items.get(i5).getItem_default());
                        ll_right2.removeAllViews();
                        ll_right2.addView(view_super);
                        view2.setOnClickListener(null);
                    }
                }

                rootView.addView(view2);
            }
        }

        // After all other rows, the first item named 保费 gets a premium row in red with 元 appended;
        // break stops at one such row.
        for (int i9 = 0; i9 < items.size(); i9++) {
            if ("保费".equals(items.get(i9).getItem_name())) {
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_shisuan, null);
                TextView tv_name3 = (TextView) view3.findViewById(R.id.shisuan_item_name);
                LinearLayout ll_right3 = (LinearLayout) view3.findViewById(R.id.shisuan_item_right);
                tv_name3.setText(items.get(i9).getItem_name());
                
                View view_textview1 = LayoutInflater.from(context).inflate(R.layout.item_shisuan_tv, null);
                TextView textView5 = (TextView) view_textview1.findViewById(R.id.shisuan_item_tv);
                textView5.setTextColor(Color.parseColor("#FC2D2D"));
                textView5.setText(items.get(i9).getItem_default() + "元");
                
                // When the checkbox pass has hidden the items, the premium is shown as 0元 whatever
                // its stored default.
                if (hasParam > 0 && items.get(i9).isYincang()) {
                    textView5.setText("0元");
                }
                
                ll_right3.removeAllViews();
                ll_right3.addView(view_textview1);
                view3.setOnClickListener(null);
                rootView.addView(view3);
                break;
            }
        }
        
        // Returns the same rootView that was passed in; null comes only from the unsaleable early
        // return.
        return rootView;
    }

    /**
     * Opens a list dialog that starts at the item's current default; a selection updates the row
     * text and the bean, then recalculates.
     */
    private void showOptionPicker(Context context, ArrayList<String> options, ArrayList<ShiSuanBean> items, int index, TextView textView, String productNameZh, String productCode) {
        hideKeyboard();
        new BankPickerDialog2(context, options, items.get(index).getItem_default(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String selectedBank) {
                textView.setText(selectedBank);
                items.get(index).setItem_default(selectedBank);
                submitPlanCalculation(productListBean, productNameZh, productCode, 0);
            }
        }).show();
    }

    private void showDatePicker(Context context, ArrayList<ShiSuanBean> items, int index, TextView textView, TextView textView2, String productNameZh, String productCode) {
        hideKeyboard();
        // Six flags with only the first three set, handed to TimePickerHelper.createTimePicker;
        // values are read and written as yyyy-MM-dd.
        boolean[] w = new boolean[]{true, true, true, false, false, false};
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar currentDate = Calendar.getInstance();
        try {
            // If the default does not parse, the picker opens at the current date.
            currentDate.setTime(sdf.parse(items.get(index).getItem_default()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Calendar start_date = Calendar.getInstance();
        try {
            // An unparsable start or end date is passed to the picker as null rather than as
            // today.
            start_date.setTime(sdf.parse(items.get(index).getStart_date()));
        } catch (Exception e) {
            e.printStackTrace();
            start_date = null;
        }
        
        Calendar end_date = Calendar.getInstance();
        try {
            end_date.setTime(sdf.parse(items.get(index).getEnd_date()));
        } catch (Exception e) {
            e.printStackTrace();
            end_date = null;
        }
        
        // On pick, the date is formatted as yyyy-MM-dd and written to the label and the bean.
        // Birth-day items also get timeDefalut set and tipStr updated; an age label, when one is
        // given, shows DateUtils3.getAge. Then the plan is recalculated.
        c_2 datePicker = TimePickerHelper.createTimePicker(this.context, new c_2.b() {
            @Override
            public void a(Date date, View v) {
                String timeStr = DateUtils2.formatDate(date, "yyyy-MM-dd");
                textView.setText(timeStr);
                items.get(index).setItem_default(timeStr);
                
                if (items.get(index).getItem_id().contains("_birth_day")) {
                    items.get(index).setTimeDefalut(true);
                    items.get(index).setTipStr(timeStr);
                }
                
                if (textView2 != null) {
                    int age = DateUtils3.getAge(date);
                    textView2.setText(age + "");
                }
                
                submitPlanCalculation(productListBean, productNameZh, productCode,0);
            }
        }, start_date, end_date, w);
        
        // currentDate is the parsed default, or now if parsing failed.
        datePicker.a(currentDate);
        datePicker.f();
    }

    /**
     * Stores listBean first, so the response handler and every later form action use this bean. If
     * submitPlanForPortfolio returns false, nothing is sent: no loading dialog, no listener calls.
     */
    public void submitPlanCalculation(InsurancePlanProductListBean listBean, String productNameZh, String productCode, int index) {
        this.productListBean = listBean;

        PolicyRecalcPlanRequest request = new PolicyRecalcPlanRequest(context);
        if (!request.submitPlanForPortfolio(this, productNameZh, productCode, productListBean, this.productCode, this.channelCode)) {
            return;
        }
        
        // 30 * 1000L is a 30000 ms timeout.
        request.executeWithTimeout(30 * 1000L, new BaseApiCallback<ShiSuanList_InsurancePlanBeanResponse>(context) {
            @Override
            public void onLogicSuccess(ShiSuanList_InsurancePlanBeanResponse base) {
                onResponseSuccess(base);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progressController.showDefault();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                if (listener != null) {
                    listener.onReset();
                }
                progressController.dismissSafely();
            }

            // Reads productListBean at response time; if another submit replaced the field in the
            // meantime, the newer bean is the one updated.
            public void onResponseSuccess(ShiSuanList_InsurancePlanBeanResponse base) {
                super.onLogicSuccess(base);
                
                // The bean changes only when the top-level code is "0000" and data has at least
                // one entry, and only the first entry is used.
                if ("0000".equals(base.getCode())) {
                    if (base.getData() != null && base.getData().size() > 0) {
                        productListBean.setOrderCode(base.getData().get(0).getOrderCode());
                        
                        // preOrderCode copies the response's preOrderCode when the new orderCode
                        // is empty, otherwise the orderCode. For example, orderCode "" with
                        // preOrderCode "P1" gives "P1"; orderCode "O1" gives "O1".
                        if (TextUtils.isEmpty(productListBean.getOrderCode())) {
                            productListBean.setPreOrderCode(base.getData().get(0).getPreOrderCode());
                        } else {
                            productListBean.setPreOrderCode(base.getData().get(0).getOrderCode());
                        }

                        // The portfolio is replaced only when the entry's own code is "0000", so a
                        // failing entry keeps the previous portfolio.
                        if ("0000".equals(base.getData().get(0).getCode())) {
                            productListBean.setPortfolio(((ShiSuanList_InsurancePlanBean) base.getData().get(0)).getPortfolio());
                        }
                        
                        // msg and code are copied even when the entry failed, so the listener can
                        // read the per-entry result from the bean.
                        productListBean.setMsg(base.getData().get(0).getMsg());
                        productListBean.setCode(base.getData().get(0).getCode());
                    }
                }
                
                // The listener is told even when the top-level code was not "0000"; in that case
                // the bean arrives unchanged.
                if (listener != null) {
                    listener.onPlanUpdated(productListBean, index);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // Shows the failure message as a toast in this builder's context.
                super.onLogicFailure(code, message);
                ToastUtils.showToast(ShiSuanFormBuilder.this.context, message);
            }
        });
    }

    /**
     * Loads the named CSV and opens the multi-level picker once CsvLoader delivers the data; no
     * picker appears unless onCsvLoaded is called.
     */
    private void showCsvOptionPicker(String csvFileName, ArrayList<ShiSuanBean> items, int index, TextView textView, String productNameZh, String productCode) {
        CsvLoader csvLoader = new CsvLoader(context, csvFileName, new CsvLoader.OnCsvLoadedListener() {
            @Override
            public void onCsvLoaded(CSVBean csvData) {
                showCsvMultiPicker(csvData, items, index, textView, productNameZh, productCode);
            }
        });
        csvLoader.loadCsv();
    }

    private void showCsvMultiPicker(CSVBean csvBean, ArrayList<ShiSuanBean> items, int index, TextView textView, String productNameZh, String productCode) {
        hideKeyboard();
        ArrayList<CSVListBean> data = csvBean.getData();
        // The picker depth is half the CSV level, rounded down: a level of 5 gives 2 columns, and
        // a level of 1 gives 0, so no picker opens.
        int level = (int) Math.floor(csvBean.getLevel() / 2);
        
        // With zero depth or no data rows the tap does nothing.
        if (level > 0 && data != null && data.size() > 0) {
            new CsvPickerDialog(context, data, level, null, new CsvPickerDialog.OnCsvSelectedListener() {
                @Override
                public void onSelected(ArrayList<CSVListBean> selectedItems) {
                    if (selectedItems != null && selectedItems.size() > 0) {
                        // Labels and values are each joined with commas. For example, labels 广东
                        // and 深圳 with values 44 and 4403 give text "广东,深圳".
                        String text = "";
                        String value = "";
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (i >= 1) {
                                text = text + "," + selectedItems.get(i).getLabel();
                                value = value + "," + selectedItems.get(i).getValue();
                            } else {
                                text = text + selectedItems.get(i).getLabel();
                                value = value + selectedItems.get(i).getValue();
                            }
                        }
                        
                        textView.setText(text);
                        items.get(index).setItem_default(text);
                        // The hidden value lists the values first and then the labels, e.g.
                        // "44,4403,广东,深圳".
                        items.get(index).setItem_hidden_val(value + "," + text);
                        
                        submitPlanCalculation(productListBean, productNameZh, productCode,0);
                    }
                }
            }).show();
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setOnPlanChangeListener(OnPlanChangeListener listener) {
        this.listener = listener;
    }
    
    // 辅助方法：尝试隐藏软键盘
    private void hideKeyboard() {
        // Hides the system keyboard using the decor view's window token, closes the custom
        // keyboard view, then clears focus from an enabled focused EditText so no field stays
        // active.
        View currentFocusedView = ((Activity) context).getWindow().peekDecorView();
        if (currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
        keyboardView.e();
        
        View focusedView = ((Activity) context).getCurrentFocus();
        if (focusedView != null && focusedView instanceof EditText) {
            EditText editText = (EditText) focusedView;
            if (editText.isEnabled()) {
                editText.clearFocus();
            }
        }
    }

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
