/*
 * Builds a form of product options from a list of ShiSuanBean items and sends a renewal
 * recalculation request whenever the user changes a value. renderItems inflates one row per
 * visible item and picks a widget by item type: checkbox, option list, CSV tree picker, date,
 * stepper, read-only text or free text. Most widgets write the chosen value back into the item's
 * default and then call requestRenewal. requestRenewal builds its parameters from the stored
 * response, the detail bean and the commodity bean, stores the reply, and passes it with the
 * request JSON to the ResultCallback given to setCallback. The item list and the stored response
 * are shared between rendering and requests, so each edit starts from the latest stored reply.
 * renderGroups lays out the summary rows separately, and the context must be an Activity because
 * hideKeyboard casts it.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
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

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.c_2;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CSVBean;
import com.dranevex.xzbx.bean.CSVListBean;
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.XuBaoBackBeanResponse;
import com.dranevex.xzbx.bean.XuBaoBaoDanDetailBean;
import com.dranevex.xzbx.bean.XuBaoCommoditiesBean;
import com.dranevex.xzbx.net.api.RenewalPolicyRecalcRequest;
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
import com.dranevex.xzbx.view.BaoZhangContrntTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements ApiContextCallback so request code can read this object's task key and context. The
 * same instance is also passed to buildParams.
 */
public class ShiSuanView implements ApiContextCallback {
    /**
     * Receives every recalculation result. It stays null until setCallback is called, and until
     * then replies are stored but not forwarded.
     */
    protected ResultCallback callback;
    private cn.baymax.android.keyboard.f keyboard;
    private cn.baymax.android.keyboard.d keyboardHelper;
    /**
     * Set from the argument of every requestRenewal call and replaced by each successful reply.
     * Every listener in renderItems passes this field back into requestRenewal, so each edit
     * recalculates from the most recently stored response. It is null until the first
     * requestRenewal call.
     */
    private XuBaoBackBeanResponse response;
    /**
     * Derived from this instance's hash code when the object is built and returned unchanged by
     * getHttpTaskKey.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();
    protected Context context;
    protected XuBaoBaoDanDetailBean detailBean;
    /**
     * Shown when a recalculation request starts and dismissed when it finishes.
     */
    protected LoadingDialog loadingHelper;
    /**
     * Stays null if the DataCache constructor throws, because that exception is only printed.
     */
    protected DataCache storage;

    /**
     * keyboardHelper and keyboard are both created here. hideKeyboard, which renderItems and every
     * picker call first, dereferences keyboard, so construction must finish before any rendering.
     */
    public ShiSuanView(Context context, XuBaoBaoDanDetailBean detailBean) {
        this.context = context;
        this.detailBean = detailBean;
        loadingHelper = new LoadingDialog(context, new Handler());
        keyboardHelper = new cn.baymax.android.keyboard.d(context);
        initKeyboard();
        // A failure building the cache is swallowed, so the object is still usable for rendering
        // and requests without storage.
        try {
            storage = new DataCache(context, AppConfig.CacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the object held in keyboard and installs the styling callback below. That object is
     * bound to each stepper field in renderItems.
     */
    private void initKeyboard() {
        keyboard = new cn.baymax.android.keyboard.f(context, cn.baymax.android.keyboard.f.a);
        keyboard.a(false);
        ShiSuanPanel.routeConfirmToFocusedField(keyboard, context);
        // The callback decides each key's background, text size, text colour and label. The
        // confirm key is recognised by comparing its first key code with the R.integer.action_done
        // resource.
        keyboard.a(new cn.baymax.android.keyboard.b.b_2() {

            @Override
            public Drawable a(Keyboard.Key key) {
                // A key that carries its own iconPreview drawable uses it as its background. Every
                // other key gets the shared key_number_bg drawable.
                if (key.iconPreview != null) {
                    return key.iconPreview;
                } else {
                    return ContextCompat.getDrawable(context, R.drawable.key_number_bg);
                }
            }

            @Override
            public Float b(Keyboard.Key key) {
                // The sizes go through toSp and are returned as pixels. The confirm key gets 20sp
                // worth of pixels and every other key gets 24sp.
                if (key.codes[0] == context.getResources().getInteger(R.integer.action_done))
                    return toSp(context, 20);
                else
                    return toSp(context, 24);
            }

            @Override
            public Integer c(Keyboard.Key key) {
                if (key.codes[0] == context.getResources().getInteger(R.integer.action_done)) {
                    // Opaque white for the confirm key. Every other key returns null.
                    return 0xffffffff;
                } else {
                    return null;
                }
            }

            @Override
            public CharSequence d(Keyboard.Key key) {
                // Returns null for every key, so this callback supplies no label text.
                return null;
            }
        });
    }

    /**
     * Despite the name, the result is in pixels, because applyDimension scales by the display's sp
     * factor. At a scale of 3.0, 20sp returns 60.0.
     */
    public float toSp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Clears parent and rebuilds one row per visible item, then returns parent. It returns null
     * when the sellability item says no. With renderTime above zero, it first draws the '勾选'
     * checkbox rows and recomputes every item's hidden flag. With zero, the flags left on the
     * beans by an earlier call are reused. parent must be non-null whenever a row is added.
     */
    public View renderItems(ViewGroup parent, final ArrayList<ShiSuanBean> items, int renderTime, final XuBaoCommoditiesBean bean) {
        if (null != parent)
            parent.removeAllViews();
        // Hides the keyboards and drops focus before the old rows are discarded, so no field that
        // is being removed stays focused.
        hideKeyboard();
        if (renderTime > 0) {
            boolean isShow = false;
            for (int i = 0; i < items.size(); i++) {
                final int group = i;
                // Once an item named '可售与否' has the default '否', rendering stops. The caller gets
                // null and is left with an already emptied parent.
                if ("可售与否".equals(items.get(i).getItem_name())) {
                    if ("否".equals(items.get(i).getItem_default())) {
                        return null;
                    }
                }
                // A '勾选' item becomes a checkbox row labelled with the product nickname. A checked
                // box also shows the price.
                if ("勾选".equals(items.get(i).getItem_type())) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_shisuan_checkbox, null);
                    TextView item_name = view.findViewById(R.id.shisuan_item_checkbox_name);
                    ImageView item_check = view.findViewById(R.id.shisuan_item_checkbox_check);
                    String name = items.get(i).getProduct_nickname();
                    String price = "";
                    // The price is the default of the first item named '保费' anywhere in the list.
                    // It stays empty when there is no such item.
                    for (int j = 0; j < items.size(); j++) {
                        if ("保费".equals(items.get(j).getItem_name())) {
                            price = items.get(j).getItem_default();
                            break;
                        }
                    }
                    // Only the default "1" counts as checked. Any other value, including null,
                    // draws the unchecked icon and a grey label without the price.
                    if ("1".equals(items.get(i).getItem_default())) {
                        item_check.setImageResource(R.mipmap.check_jihua_on);
                        item_name.setText(Html.fromHtml("<font color=#3a3a3a>购买 " + name + "</font>" + "   <font color=#ffa800>" + price + "元</font>"));
                    } else {
                        item_check.setImageResource(R.mipmap.check_jihua_no);
                        item_name.setText(Html.fromHtml("<font color=#a3a3a3>购买 " + name + "</font>" + "   "));
                    }

                    item_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click toggles the box only when item_params, after full-width
                            // commas are turned into ASCII ones, splits into exactly two parts.
                            // For example "0，1" becomes "0,1", has two parts and toggles, while
                            // "1" has one part and the click is ignored.
                            if (!TextUtils.isEmpty(items.get(group).getItem_params())) {
                                String item_params = items.get(group).getItem_params().replace("，", ",");
                                String[] list = item_params.split(",");
                                if (list == null || list.length != 2) return;
                                if ("1".equals(items.get(group).getItem_default())) {
                                    items.get(group).setItem_default("0");
                                } else {
                                    items.get(group).setItem_default("1");
                                }
                                // The new default is sent at once with refresh 0, so the
                                // callback's renderTime receives 0 for every edit.
                                requestRenewal(response, bean, 0);
                            }
                        }
                    });
                    parent.addView(view);
                    // This flag is overwritten for every item by the loop that follows.
                    items.get(group).setYincang(true);
                    // isShow is reassigned at each checkbox item, so after the loop it holds the
                    // state of the last '勾选' item in the list.
                    if ("1".equals(items.get(i).getItem_default())) {
                        isShow = true;
                    } else {
                        isShow = false;
                    }
                }
            }
            // Every item, checkbox rows included, is made visible when that last checkbox is
            // checked and hidden otherwise. When it is unchecked, the second pass adds nothing
            // below the checkbox rows.
            for (int i = 0; i < items.size(); i++) {
                if (isShow) {//选中

                    items.get(i).setYincang(false);
                } else {
                    items.get(i).setYincang(true);
                }
            }
        }
        // Second pass. An item is skipped when its type is '隐藏', its name is '可售与否' or '是否购买', its
        // item_id is empty or contains "_product_insured_rela", or its hidden flag is set.
        for (int i = 0; i < items.size(); i++) {
            boolean yisne = ("隐藏".equals(items.get(i).getItem_type()) || "可售与否".equals(items.get(i).getItem_name()) || "是否购买".equals(items.get(i).getItem_name())
                    || TextUtils.isEmpty(items.get(i).getItem_id()) || items.get(i).getItem_id().contains("_product_insured_rela")
                    || items.get(i).isYincang());

            if (!yisne) {
                final int group = i;
                final View view = LayoutInflater.from(context).inflate(R.layout.item_shisuan, null);
                TextView item_name = view.findViewById(R.id.shisuan_item_name);
                LinearLayout item_right = view.findViewById(R.id.shisuan_item_right);
                item_name.setText(items.get(group).getItem_name());
                // A '列表' item takes its options from item_params split on ASCII commas. When there
                // are no params, only the name row is added, with an empty right side.
                if ("列表".equals(items.get(group).getItem_type())) {
                    if (!TextUtils.isEmpty(items.get(group).getItem_params())) {
                        final String[] strings = items.get(group).getItem_params().split(",");
                        final ArrayList<String> list = new ArrayList<>(Arrays.asList(strings));
                        TextPaint pFont = item_name.getPaint();
                        float name_width = pFont.measureText(items.get(group).getItem_name());
                        float params_width = pFont.measureText(items.get(group).getItem_params());

                        //屏幕的宽-15dp*2-需要显示的宽-间距
                        float canUse = ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dimen_15dp) * 2;
                        canUse = canUse - name_width;
                        canUse = canUse - context.getResources().getDimension(R.dimen.dimen_15dp) * strings.length;
                        canUse = canUse - context.getResources().getDimension(R.dimen.dimen_15dp) * strings.length;

                        // The options stay inline only when the remaining width is larger than the
                        // whole params string, commas included. Example: a 1080px screen, 15dp
                        // equal to 45px, a 200px name and three options give 1080 − 90 − 200 − 135
                        // − 135 = 520. A params string of 520px or more gets the tap-to-pick row,
                        // and anything narrower gets the horizontal list.
                        if (!(canUse > params_width)) {
                            View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_check, null);
                            final TextView item_check_tv = itemview.findViewById(R.id.shisuan_item_check_tv);
                            item_check_tv.setText(items.get(group).getItem_default());
                            item_right.removeAllViews();
                            item_right.addView(itemview);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens a dialog over the same option list. The chosen value
                                    // is written back and a recalculation is requested.
                                    showListPicker(context, list, items, group, item_check_tv, bean);
                                }
                            });
                        } else {
                            View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_recyclerview, null);
                            RecyclerView recyclerView = itemview.findViewById(R.id.shisuan_item_recyclerview);
                            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            // The adapter receives the current default. A selection stores the
                            // chosen option text and recalculates at once.
                            TrialGridAdapter adapter = new TrialGridAdapter(context, items.get(group).getItem_default());
                            adapter.setItems(list);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemSelectListener(new TrialGridAdapter.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(View view, int position) {
                                    items.get(group).setItem_default(list.get(position));
                                    requestRenewal(response, bean, 0);
                                }
                            });
                            item_right.removeAllViews();
                            item_right.addView(itemview);
                            // The row itself gets no click listener here because selection happens
                            // inside the horizontal list.
                            view.setOnClickListener(null);
                        }
                    }
                } else if ("select2".equals(items.get(group).getItem_type())) {
                    // A 'select2' item gets a picker only when data_csv is set. Otherwise the row
                    // shows just its name.
                    if (!TextUtils.isEmpty(items.get(group).getData_csv())) {
                        View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_check, null);
                        final TextView item_check_tv = itemview.findViewById(R.id.shisuan_item_check_tv);
                        item_check_tv.setText(items.get(group).getItem_default());
                        item_right.removeAllViews();
                        item_right.addView(itemview);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(items.get(group).getData_csv())) {
                                    showCsvPicker(items.get(group).getData_csv(), items, group, item_check_tv, bean);
                                }
                            }
                        });
                    }
                } else if ("范围".equals(items.get(group).getItem_type())) {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_time, null);
                    final TextView item_check_tv = itemview.findViewById(R.id.shisuan_item_check_tv);
                    // A birth-day item shows '请选择' until a date has been picked, even if it has a
                    // default. showDatePicker sets the flag that switches it to showing the date.
                    if (items.get(group).getItem_id().contains("_birth_day")) {
                        if (!items.get(group).isTimeDefalut()) {
                            items.get(group).setTipStr("请选择");
                            item_check_tv.setText("请选择");
                        } else {
                            item_check_tv.setText(items.get(group).getItem_default());
                            items.get(group).setTipStr(items.get(group).getItem_default());
                        }
                    } else {
                        item_check_tv.setText(items.get(group).getItem_default());
                    }
                    item_right.removeAllViews();
                    item_right.addView(itemview);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDatePicker(context, items, group, item_check_tv, null, bean);
                        }
                    });
                } else if ("步长".equals(items.get(group).getItem_type())) {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_up, null);
                    final ImageView shisuan_item_up_add = itemview.findViewById(R.id.shisuan_item_up_add);
                    final ImageView shisuan_item_up_delete = itemview.findViewById(R.id.shisuan_item_up_delete);
                    final EditText shisuan_item_up_tv = itemview.findViewById(R.id.shisuan_item_up_tv);
                    if (!TextUtils.isEmpty(items.get(group).getItem_default())) {
                        shisuan_item_up_tv.setText(items.get(group).getItem_default());
                    }
                    // A max of 0 means no upper bound, because every check tests max > 0. Missing
                    // or unparsable limits stay at 0.
                    int max = 0;
                    int min = 0;
                    if (!TextUtils.isEmpty(items.get(group).getItem_max())) {
                        try {
                            max = Integer.parseInt(items.get(group).getItem_max());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(items.get(group).getItem_min())) {
                        try {
                            min = Integer.parseInt(items.get(group).getItem_min());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The starting value is the field's text, or min when the field is empty or
                    // unparsable.
                    int curr = min;
                    if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                        try {
                            curr = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The add and delete icons are greyed from the start when the value already
                    // sits at a limit.
                    if (max > 0 && curr >= max) {
                        shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                    }
                    if (curr <= min) {
                        shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                    }
                    // item_big_step takes priority over item_step. If neither parses, the step is
                    // 0 and both buttons resend the same value.
                    int step = 0;
                    if (!TextUtils.isEmpty(items.get(group).getItem_big_step())) {
                        try {
                            step = Integer.parseInt(items.get(group).getItem_big_step());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            step = Integer.parseInt(items.get(group).getItem_step());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final int finalMax = max;
                    final int finalMin = min;
                    final int finalStep = step;
                    // Does nothing but grey the icon when the value is already at max. Otherwise
                    // it adds one step, stores the value and recalculates. Example: min 1, max 10,
                    // step 3 and value 7 give 10, and the add icon turns grey.
                    shisuan_item_up_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int curr = finalMin;
                            if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                try {
                                    curr = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (finalMax > 0 && curr >= finalMax) {
                                shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                            } else {
                                curr = curr + finalStep;
                                shisuan_item_up_tv.setText(curr + "");
                                items.get(group).setItem_default(curr + "");
                                if (finalMax > 0 && curr >= finalMax) {
                                    shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                                }
                                requestRenewal(response, bean, 0);
                            }
                        }
                    });
                    // Mirror of the add button. At or below min it only greys the icon. Otherwise
                    // it subtracts one step, stores the value and recalculates.
                    shisuan_item_up_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int curr = finalMin;
                            if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                try {
                                    curr = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (curr <= finalMin) {
                                shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                            } else {
                                curr = curr - finalStep;
                                shisuan_item_up_tv.setText(curr + "");
                                items.get(group).setItem_default(curr + "");
                                if (curr <= finalMin) {
                                    shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                                }
                                requestRenewal(response, bean, 0);
                            }
                        }
                    });
                    shisuan_item_up_tv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        // Typing only refreshes both icons and stores the value when it lies
                        // within min and max. A max of 0 or less means no upper check. No
                        // recalculation is sent from here, and empty text changes nothing.
                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                int curr = finalMin;
                                if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                    try {
                                        curr = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (finalMax > 0 && curr >= finalMax) {
                                    shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                                } else {
                                    shisuan_item_up_add.setImageResource(R.mipmap.up_add);
                                }
                                if (curr <= finalMin) {
                                    shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                                } else {
                                    shisuan_item_up_delete.setImageResource(R.mipmap.up_delet);
                                }

                                if (curr >= finalMin && (finalMax <= 0 || curr <= finalMax)) {
                                    items.get(group).setItem_default(curr + "");
                                }
                            }
                        }
                    });

                    // Stored as a tag keyed by the field's own id. Empty, "0" and "0.0" only raise
                    // a toast. An out-of-range value restores the stored default, or min if there
                    // is none, and shows the limits. An in-range value is stored and recalculated.
                    // Example: with min 1 and max 5, entering 8 restores the previous value.
                    shisuan_item_up_tv.setTag(R.id.shisuan_item_up_tv, new cn.baymax.android.keyboard.f.a_2() {
                        @Override
                        public void a(CharSequence primaryText) {
                            if (!TextUtils.isEmpty(primaryText) && !primaryText.toString().equals("0")
                                    && !primaryText.toString().equals("0.0")) {
                                int curr = finalMin;
                                if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                    try {
                                        curr = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (curr < finalMin || (finalMax > 0 && curr > finalMax)) {
                                    if (!TextUtils.isEmpty(items.get(group).getItem_default())) {
                                        shisuan_item_up_tv.setText(items.get(group).getItem_default());
                                    } else {
                                        shisuan_item_up_tv.setText(finalMin + "");
                                    }
                                    // Moves the caret to the end of the restored text.
                                    shisuan_item_up_tv.setSelection(shisuan_item_up_tv.getText().length());
                                    if (!TextUtils.isEmpty(items.get(group).getItem_unit())) {
                                        ToastUtils.showToast(context, "最多购买" + finalMax + items.get(group).getItem_unit() + "且至少购买" + finalMin + items.get(group).getItem_unit());
                                    } else {
                                        ToastUtils.showToast(context, "最多购买" + finalMax + "份且至少购买" + finalMin + "份");
                                    }
                                } else {
                                    items.get(group).setItem_default(curr + "");
                                    requestRenewal(response, bean, 0);
                                }
                            } else {
                                ToastUtils.showToast(context, "请输入内容");
                            }
                        }
                    });
                    keyboardHelper.a(shisuan_item_up_tv, keyboard);
                    item_right.removeAllViews();
                    item_right.addView(itemview);
                    view.setOnClickListener(null);
                } else if ("展示".equals(items.get(group).getItem_type())) {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_tv, null);
                    TextView shisuan_item_tv = itemview.findViewById(R.id.shisuan_item_tv);
                    shisuan_item_tv.setText(items.get(group).getItem_default());
                    item_right.removeAllViews();
                    item_right.addView(itemview);
                    view.setOnClickListener(null);
                } else if ("text".equals(items.get(group).getItem_type())) {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_et, null);
                    EditText shisuan_item_et = itemview.findViewById(R.id.shisuan_item_et);
                    shisuan_item_et.setHint(items.get(group).getData_default_tip());
                    if (!TextUtils.isEmpty(items.get(group).getItem_default())) {
                        shisuan_item_et.setText(items.get(group).getItem_default());
                    }
                    shisuan_item_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                items.get(group).setItem_default(s.toString().trim());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    item_right.removeAllViews();
                    item_right.addView(itemview);
                    view.setOnClickListener(null);
                } else {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_tv, null);
                    TextView shisuan_item_tv = itemview.findViewById(R.id.shisuan_item_tv);
                    shisuan_item_tv.setText(items.get(group).getItem_default());
                    item_right.removeAllViews();
                    item_right.addView(itemview);
                    view.setOnClickListener(null);
                }
                parent.addView(view);
            }
        }
        return parent;
    }

    /**
     * Hides the keyboards first, then opens the list dialog with the item's current default. A
     * selection updates the row text and the item, then recalculates.
     */
    private void showListPicker(Context context, ArrayList<String> list, final ArrayList<ShiSuanBean> items, final int group,
                                final TextView item_check_tv, final XuBaoCommoditiesBean bean) {
        hideKeyboard();
        BankPickerDialog2 dialog = new BankPickerDialog2(context, list, items.get(group).getItem_default(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String banks) {
                item_check_tv.setText(banks);
                items.get(group).setItem_default(banks);
                requestRenewal(response, bean, 0);
            }
        });
        dialog.show();

    }


    /**
     * Dates use the yyyy-MM-dd format. The six flags are passed as the picker's type array, with
     * only the first three set.
     */
    private void showDatePicker(Context context, final ArrayList<ShiSuanBean> items, final int group, final TextView item_check_tv, final TextView item_age_tv, final XuBaoCommoditiesBean bean) {
        hideKeyboard();
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // If the default does not parse, selectedDate keeps the current date.
        Calendar selectedDate = Calendar.getInstance();
        try {
            selectedDate.setTime(sdf.parse(items.get(group).getItem_default()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(sdf.parse(items.get(group).getStart_date()));
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable or missing start or end date is passed to the picker as null rather
            // than as the current date.
            startDate = null;
        }
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(sdf.parse(items.get(group).getEnd_date()));
        } catch (Exception e) {
            e.printStackTrace();
            endDate = null;
        }
        // The picked date is formatted back to yyyy-MM-dd before it is stored, so the item always
        // keeps the same format it was parsed from.
        c_2 pvTime = TimePickerHelper.createTimePicker(this.context, new c_2.b() {
            @Override
            public void a(Date date, View v) {
                String date1 = DateUtils2.formatDate(date, "yyyy-MM-dd");
                item_check_tv.setText(date1);
                items.get(group).setItem_default(date1);
                if (items.get(group).getItem_id().contains("_birth_day")) {
                    items.get(group).setTimeDefalut(true);
                    items.get(group).setTipStr(date1);
                }
                // The age branch runs only when an age view is given. The only call in this class
                // passes null.
                if (item_age_tv != null) {
                    //计算出年龄
                    int age = DateUtils3.getAge(date);
                    item_age_tv.setText(age + "");
                }
                requestRenewal(response, bean, 0);
            }
        }, startDate, endDate, type);
        pvTime.a(selectedDate);
        pvTime.f();

    }

    /**
     * Stores the given response before building params, so buildParams and every later listener
     * use it. refresh is passed through unchanged as the callback's third argument.
     */
    public void requestRenewal(XuBaoBackBeanResponse response, XuBaoCommoditiesBean bean, int refresh) {
        RenewalPolicyRecalcRequest request = new RenewalPolicyRecalcRequest(this.context);
        this.response = response;
        final JSONObject params = request.buildParams(this, this.response, this.detailBean, bean, "renewal", refresh);
        // When buildParams returns null, nothing is sent: no loading dialog is shown and no
        // callback runs.
        if (params != null)
            request.execute(new BaseApiCallback<XuBaoBackBeanResponse>(this.context) {
                @Override
                public void onLogicSuccess(XuBaoBackBeanResponse response) {
                    handleResponse(response);
                }

                @Override
                public void onLogicStart() {
                    super.onLogicStart();
                    loadingHelper.showDefault();
                }

                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();
                    loadingHelper.dismissSafely();
                }

                // Because onLogicSuccess is overridden to call this method, the base handling is
                // reached through super here. The reply is stored before the callback runs, so a
                // re-render triggered by the callback already sees it.
                public void handleResponse(XuBaoBackBeanResponse response) {
                    super.onLogicSuccess(response);
                    ShiSuanView.this.response = response;
                    if (callback != null) {
                        ShiSuanView.this.callback.onSuccess(ShiSuanView.this.response, params, refresh);
                    }
                }

                @Override
                public void onLogicFailure(String traceId, String desc) {
                    super.onLogicFailure(traceId, desc);
                    if (callback != null) {
                        callback.onFailure(desc, traceId);
                    }
                }
            });
    }

    /**
     * Loads the CSV named by data_csv and opens the tree picker only from the load listener.
     * Nothing opens if the listener is never called.
     */
    private void showCsvPicker(String data_csv, final ArrayList<ShiSuanBean> items, final int group, final TextView item_check_tv, final XuBaoCommoditiesBean bean) {
        new CsvLoader(context, data_csv, new CsvLoader.OnCsvLoadedListener() {
            @Override
            public void onCsvLoaded(CSVBean csvBean) {
                showTreePicker(csvBean, items, group, item_check_tv, bean);
            }
        }).loadCsv();
    }

    private void showTreePicker(CSVBean csvBean, final ArrayList<ShiSuanBean> items, final int group, final TextView item_check_tv, final XuBaoCommoditiesBean bean) {
        hideKeyboard();
        ArrayList<CSVListBean> list = csvBean.getData();
        // Each picker tier uses two levels of the CSV. For example, level 5 gives 2 tiers, and
        // level 1 gives 0 tiers, so no dialog opens.
        int tierTotal = (int) Math.floor(csvBean.getLevel() / 2);
        if (tierTotal > 0 && list != null && list.size() > 0) {
            CsvPickerDialog dialog = new CsvPickerDialog(ShiSuanView.this.context, list, tierTotal, null, new CsvPickerDialog.OnCsvSelectedListener() {
                @Override
                public void onSelected(ArrayList<CSVListBean> results) {
                    if (results != null && results.size() > 0) {
                        // The chosen nodes are joined in order with commas, labels and values
                        // separately. For example, nodes A/1 and B/2 give the label "A,B" and the
                        // values "1,2".
                        String cvs = "";
                        String label = "";
                        for (int i = 0; i < results.size(); i++) {
                            if (i >= 1) {
                                label = label + "," + results.get(i).getLabel();
                                cvs = cvs + "," + results.get(i).getValue();
                            } else {
                                label = label + results.get(i).getLabel();
                                cvs = cvs + results.get(i).getValue();
                            }
                        }
                        item_check_tv.setText(label);
                        items.get(group).setItem_default(label);
                        // The hidden value holds the values followed by the labels, "1,2,A,B" in
                        // the example above, while the default keeps only the labels.
                        items.get(group).setItem_hidden_val(cvs + "," + label);
                        requestRenewal(response, bean, 0);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Clears group and adds one row per item in list order. group must be non-null, because rows
     * are added without a check. '分组展示' items become headers, items with a detail become
     * collapsible rows, and all others become plain title and value rows.
     */
    public void renderGroups(ViewGroup group, ArrayList<ShiSuanBean> items) {
        if (null != group)
            group.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if ("分组展示".equals(items.get(i).getItem_type())) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_baozhang, null);
                ImageView head_img = itemview.findViewById(R.id.shisuan_item_baozhangIv);
                TextView head_name = itemview.findViewById(R.id.shisuan_item_baozhangTv);
                head_name.setText(items.get(i).getItem_title());
                group.addView(itemview);
            } else {
                if (!TextUtils.isEmpty(items.get(i).getItem_detail())) {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_baozhang2, null);
                    BaoZhangContrntTextView shisuan_item_baozhang = itemview.findViewById(R.id.shisuan_item_baozhangTv2);
                    if (!TextUtils.isEmpty(items.get(i).getItem_title())) {
                        shisuan_item_baozhang.setTv_head(items.get(i).getItem_title());
                    }
                    if (!TextUtils.isEmpty(items.get(i).getItem_default())) {
                        shisuan_item_baozhang.setTv_head2(items.get(i).getItem_default());
                    }
                    if (!TextUtils.isEmpty(items.get(i).getItem_detail())) {
                        shisuan_item_baozhang.setTv_foot(items.get(i).getItem_detail());
                    }
                    // Collapsible rows start collapsed unless the item's default status is '展开'.
                    if ("展开".equals(items.get(i).getItem_default_status())) {
                        shisuan_item_baozhang.setCollapsed(false);
                    } else {
                        shisuan_item_baozhang.setCollapsed(true);
                    }
                    group.addView(itemview);
                } else {
                    View itemview = LayoutInflater.from(context).inflate(R.layout.item_shisuan_baozhang3, null);
                    TextView baozhang1 = itemview.findViewById(R.id.shisuan_item_baozhangTv3);
                    TextView baozhang2 = itemview.findViewById(R.id.shisuan_item_baozhangTv4);
                    if (!TextUtils.isEmpty(items.get(i).getItem_title())) {
                        baozhang1.setText(items.get(i).getItem_title());
                    }
                    if (!TextUtils.isEmpty(items.get(i).getItem_default())) {
                        baozhang2.setText(items.get(i).getItem_default());
                    }
                    group.addView(itemview);
                }
            }
        }
    }

    /**
     * Replaces any earlier callback. Only the latest one receives results.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * renderTime receives the refresh value given to requestRenewal, which is 0 for every edit
     * made in renderItems.
     */
    public interface ResultCallback {
        void onSuccess(XuBaoBackBeanResponse response, JSONObject requestJson, int renderTime);

        void onFailure(String error, String errorCode);

    }

    /**
     * Requires context to be an Activity and throws a ClassCastException otherwise. It hides the
     * system input method when a decor view exists, then calls the object held in keyboard.
     */
    private void hideKeyboard() {
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyboard.e();
        View currentFocus = ((Activity) context).getCurrentFocus();
        // Focus is cleared only from an enabled EditText. Other focused views keep their focus.
        if (currentFocus != null && currentFocus instanceof EditText && currentFocus.isEnabled()) {
            currentFocus.clearFocus();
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
