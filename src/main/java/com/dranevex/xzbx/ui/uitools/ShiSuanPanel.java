/*
 * Builds a premium trial-calculation form from lists of ShiSuanBean rows and sends a new quote
 * request after the user changes values. renderItems picks a widget for each visible row from its
 * item_type: an option strip or picker dialog, a CSV cascade picker, a date picker, a stepper tied
 * to a shared keyboard, free text, or read-only text. Pickers, option taps, checkbox toggles,
 * stepper buttons and keyboard confirms write the new value into the row's item_default and call
 * loadData. loadData merges the rows into the held ShiSuanListBeanResponse, sends it through
 * PolicyRecalcRequest, keeps the reply and passes it to the ShiSuanListener. renderGroupItems
 * draws the read-only coverage list, and the context must be an Activity because focus and
 * input-method calls cast it.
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
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.dranevex.xzbx.bean.ShiSuanBean;
import com.dranevex.xzbx.bean.ShiSuanListBeanResponse;
import com.dranevex.xzbx.net.api.PolicyRecalcRequest;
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

public class ShiSuanPanel implements ApiContextCallback {
    /**
     * Used to inflate every row, and cast to Activity in hideInput and in the confirm routing, so
     * it must be an Activity.
     */
    protected Context context;


    /**
     * One keyboard instance, built in initKeyboard and shared by every stepper field; renderItems
     * attaches each field to it through keyboardAttacher.
     */
    private cn.baymax.android.keyboard.f keyboard;
    /**
     * Created in the constructor before initKeyboard runs; renderItems passes it each stepper
     * EditText together with the shared keyboard.
     */
    private cn.baymax.android.keyboard.d keyboardAttacher;

    /**
     * The response being edited, replaced by setShiSuanResponse, by loadData when who is 0, and by
     * each successful recalculation. loadData with who > 0 and showCsvPicker dereference its data
     * lists, so it must be set before those paths run.
     */
    private ShiSuanListBeanResponse shiSuanResponse;


    /**
     * Replaces the held response outright; the next loadData with who > 0 merges row edits into
     * this object rather than into a copy.
     */
    public void setShiSuanResponse(ShiSuanListBeanResponse shiSuanResponse) {
        this.shiSuanResponse = shiSuanResponse;
    }

    /**
     * Builds the loading dialog and keyboard attacher before initKeyboard, which needs context
     * already assigned. A failure while creating the DataCache is only printed and leaves dbHelper
     * null.
     */
    public ShiSuanPanel(Context context) {
        this.context = context;
        loadingHelper = new LoadingDialog(context, new Handler());
        keyboardAttacher = new cn.baymax.android.keyboard.d(context);
        initKeyboard();
        try {
            // dbHelper is only assigned here; no method in this class reads it.
            dbHelper = new DataCache(context, AppConfig.CacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each step field keeps its confirm handler as its tag under R.id.shisuan_item_up_tv, and the
     * keyboard's one confirm listener hands the input to the field that has focus.
     */
    static void routeConfirmToFocusedField(cn.baymax.android.keyboard.f keyboard, final Context context) {
        keyboard.a(new cn.baymax.android.keyboard.f.a_2() {
            @Override
            public void a(CharSequence text) {
                // The focused view is looked up when confirm is pressed, not when the field was
                // built, so the handler of whichever stepper field has focus at that moment gets
                // the text.
                View focused = ((Activity) context).getCurrentFocus();
                // The instanceof test also rejects a null tag, so a confirm while focus is on
                // another kind of view, or on nothing, is dropped.
                if (focused != null && focused.getTag(R.id.shisuan_item_up_tv) instanceof cn.baymax.android.keyboard.f.a_2) {
                    ((cn.baymax.android.keyboard.f.a_2) focused.getTag(R.id.shisuan_item_up_tv)).a(text);
                }
            }
        });
    }

    /**
     * Creates the single shared keyboard, registers the focus-based confirm routing once, then
     * sets the per-key styling callbacks. Each stepper field's own confirm handler is kept in its
     * view tag, which renderItems sets.
     */
    private void initKeyboard() {
        keyboard = new cn.baymax.android.keyboard.f(context, cn.baymax.android.keyboard.f.a);
        keyboard.a(false);
        routeConfirmToFocusedField(keyboard, context);
        // Per-key answers: a background drawable, a text size, a text colour and a label. The
        // colour and the label are null for every key except the colour of the action_done key.
        keyboard.a(new cn.baymax.android.keyboard.b.b_2() {
            @Override
            public Drawable a(Keyboard.Key key) {
                // Keys that define an iconPreview use it as their drawable; every other key gets
                // key_number_bg.
                if (key.iconPreview != null) {
                    return key.iconPreview;
                } else {
                    return ContextCompat.getDrawable(context, R.drawable.key_number_bg);
                }
            }

            @Override
            public Float b(Keyboard.Key key) {
                // Only the key whose first code equals the action_done integer resource gets 20sp
                // text; all others get 24sp. codes[0] assumes each key has at least one code.
                if (key.codes[0] == context.getResources().getInteger(R.integer.action_done)) {
                    return spToPx(context, 20f);
                }
                return spToPx(context, 24f);
            }

            @Override
            public Integer c(Keyboard.Key key) {
                // White text is returned only for the action_done key; null for the rest.
                if (key.codes[0] == context.getResources().getInteger(R.integer.action_done)) {
                    return Color.WHITE;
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
     * Converts scale-independent pixels to pixels using the display metrics; for example, at a
     * scaled density of 3, 20sp gives 60px.
     */
    public float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Derived from this instance's hashCode when the object is created, before the constructor
     * body runs. getHttpTaskKey returns it, and loadData passes this panel to recalcFromResponse
     * as the ApiContextCallback.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * loadData's callback shows this dialog when a request starts and dismisses it when the
     * request finishes.
     */
    protected LoadingDialog loadingHelper;
    protected DataCache dbHelper;

    /** The names the prospectus screen uses for renderItems and setShiSuanResponse. */
    public View fillLayout(ViewGroup group, ArrayList<ShiSuanBean> items, int position, String ctx1, String ctx2, int who) {
        return renderItems(group, items, position, ctx1, ctx2, who);
    }

    /**
     * Same as setShiSuanResponse, under the name the prospectus screen calls.
     */
    public void setResponse(ShiSuanListBeanResponse shiSuanResponse) {
        setShiSuanResponse(shiSuanResponse);
    }

    /**
     * Clears group, rebuilds it from items and returns it, or returns null when a row marks the
     * product unsellable. position is the index of this row list in the response data, as loadData
     * reads it for who > 0. who picks the variant: 1 hides more row kinds, any value above 0 uses
     * the check2 layouts and the birth-date age view, and 0 copies birth dates into tipStr. ctx1
     * and ctx2 are only passed on to loadData. group must be non-null whenever a row is added,
     * because only the clearing step checks it.
     */
    public View renderItems(ViewGroup group, final ArrayList<ShiSuanBean> items, final int position, final String ctx1, final String ctx2,
                            final int who) {
        View contentView = null;
        if (group != null) {
            group.removeAllViews();
        }
        // Hides the input method and clears EditText focus before the old row views are dropped.
        hideInput();
        // The checkbox pass runs only for lists after the first (position > 0).
        if (position > 0) {
            boolean isSelect = false;
            for (int n = 0; n < items.size(); n++) {
                // A row named 可售与否 with default 否 stops rendering at once. The group has already
                // been cleared, so the caller gets null and an empty group.
                if ("可售与否".equals(items.get(n).getItem_name()) && "否".equals(items.get(n).getItem_default())) {
                    return null;
                }
                // Each 勾选 row becomes a checkbox line that shows the product nickname.
                if ("勾选".equals(items.get(n).getItem_type())) {
                    contentView = View.inflate(context, R.layout.item_shisuan_checkbox, null);
                    TextView shisuan_item_checkbox_name = (TextView) contentView.findViewById(R.id.shisuan_item_checkbox_name);
                    ImageView shisuan_item_checkbox_check = (ImageView) contentView.findViewById(R.id.shisuan_item_checkbox_check);
                    String name = items.get(n).getProduct_nickname();
                    String price = "";
                    // The price is the default of the first row named 保费 in the same list, or
                    // empty if there is none.
                    for (int m = 0; m < items.size(); m++) {
                        if ("保费".equals(items.get(m).getItem_name())) {
                            price = items.get(m).getItem_default();
                            break;
                        }
                    }
                    // Only "1" counts as checked. isSelect is overwritten for each checkbox row,
                    // so after the loop it reflects the last one. For example, default "1",
                    // nickname "X" and price "120" give "购买 X   120元", with the price in orange.
                    // An unchecked line is grey and shows no price.
                    if ("1".equals(items.get(n).getItem_default())) {
                        isSelect = true;
                        shisuan_item_checkbox_check.setImageResource(R.mipmap.check_jihua_on);
                        shisuan_item_checkbox_name.setText(Html.fromHtml("<font color=#3a3a3a>" + "购买" + " " + name + "</font>" + "   " + "<font color=#ffa800>" + price + "元</font>"));

                    } else {
                        isSelect = false;
                        shisuan_item_checkbox_check.setImageResource(R.mipmap.check_jihua_no);
                        shisuan_item_checkbox_name.setText(Html.fromHtml("<font color=#a3a3a3>" + "购买 " + name + "</font>" + "   "));

                    }


                    final int mN = n;
                    final int mPosition = position;
                    shisuan_item_checkbox_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle happens only when item_params splits into exactly two
                            // parts after full-width commas become ASCII commas. For example,
                            // "0，1" becomes ["0","1"] and a tap flips the default between "1" and
                            // "0" and then requests a new quote. Any other params make the tap do
                            // nothing.
                            if (!TextUtils.isEmpty(items.get(mN).getItem_params())) {
                                String[] item_params = items.get(mN).getItem_params().replace("，", ",").split(",");
                                if (item_params != null && item_params.length == 2) {
                                    if ("1".equals((items.get(mN).getItem_default()))) {
                                        items.get(mN).setItem_default("0");
                                    } else {
                                        items.get(mN).setItem_default("1");
                                    }
                                    loadData(shiSuanResponse, items, mPosition, ctx1, ctx2, who, 0);
                                }
                            }

                        }
                    });
                    group.addView(contentView);
                    items.get(n).setYincang(true);
                }
            }

            // Every row in the list, checkbox rows included, takes its hidden flag from isSelect.
            // When the last checkbox row is unchecked, or the list has no checkbox row, all rows
            // are hidden and only the checkbox lines stay visible.
            for (int n = 0; n < items.size(); n++) {
                if (isSelect) {
                    items.get(n).setYincang(false);
                } else {
                    items.get(n).setYincang(true);
                }
            }
        }
        // Main pass: one row view for each item that is not filtered out below.
        for (int i = 0; i < items.size(); i++) {
            boolean yinCang = false;
            // Both variants hide 隐藏 rows, rows named 可售与否 or 是否购买, rows with an empty id,
            // insured-relation ids and rows flagged hidden. who == 1 also hides 展示 rows and ids
            // containing _city, _groupType or _social_ins. The empty-id test comes before the
            // contains() calls, and || stops early, so a null id never reaches them.
            if (who == 1) {
                if ("隐藏".equals(items.get(i).getItem_type())
                        || "可售与否".equals(items.get(i).getItem_name())
                        || "是否购买".equals(items.get(i).getItem_name())
                        || TextUtils.isEmpty(items.get(i).getItem_id())
                        || items.get(i).getItem_id().contains("_product_insured_rela")
                        || items.get(i).isYincang()
                        || "展示".equals(items.get(i).getItem_type())
                        || items.get(i).getItem_id().contains("_city")
                        || items.get(i).getItem_id().contains("_groupType")
                        || items.get(i).getItem_id().contains("_social_ins")
                ) {
                    yinCang = true;

                }
            } else {
                if ("隐藏".equals(items.get(i).getItem_type())
                        || "可售与否".equals(items.get(i).getItem_name())
                        || "是否购买".equals(items.get(i).getItem_name())
                        || TextUtils.isEmpty(items.get(i).getItem_id())
                        || items.get(i).getItem_id().contains("_product_insured_rela")
                        || items.get(i).isYincang()


                ) {
                    yinCang = true;

                }

            }
            if (!yinCang) {
                // item_shisuan holds the name on the left and the shisuan_item_right container,
                // which every branch below clears and fills.
                contentView = View.inflate(context, R.layout.item_shisuan, null);
                TextView shisuan_item_name = (TextView) contentView.findViewById(R.id.shisuan_item_name);
                LinearLayout shisuan_item_right = (LinearLayout) contentView.findViewById(R.id.shisuan_item_right);
                shisuan_item_name.setText(items.get(i).getItem_name());
                // 列表 rows: item_params is a comma-separated list of options, for example "A,B,C".
                if ("列表".equals(items.get(i).getItem_type())) {
                    if (!TextUtils.isEmpty(items.get(i).getItem_params())) {
                        String[] listStr = items.get(i).getItem_params().split(",");
                        final ArrayList<String> list = new ArrayList<>(Arrays.asList(listStr));

                        TextPaint paint = shisuan_item_name.getPaint();
                        float text_len1 = paint.measureText(items.get(i).getItem_name());                  //要显示的文本宽度
                        float text_len2 = paint.measureText(items.get(i).getItem_params());                  //要显示的文本宽度
                        // Width left for an inline strip: the screen width minus two 15dp margins,
                        // minus the name width, minus two 15dp gaps per option. With a 1080px
                        // screen, 15dp at 45px, a 150px name and 3 options, this is
                        // 1080−90−150−135−135 = 570. The whole params string, commas included,
                        // must measure under 570px to show as a strip; otherwise the row shows one
                        // value and opens a picker dialog.
                        float text_WidthLeft = ScreenUtils.getScreenWidth(context)
                                - context.getResources().getDimension(R.dimen.dimen_15dp) * 2
                                - text_len1
                                - context.getResources().getDimension(R.dimen.dimen_15dp) * (listStr.length)
                                - context.getResources().getDimension(R.dimen.dimen_15dp) * (listStr.length);                  //剩余显示宽度

                        if (text_WidthLeft > text_len2) {
                            View contentView2 = View.inflate(context, R.layout.item_shisuan_recyclerview, null);
                            RecyclerView shisuan_item_recyclerview = (RecyclerView) contentView2.findViewById(R.id.shisuan_item_recyclerview);
                            shisuan_item_recyclerview.setLayoutManager(new LinearLayoutManager(shisuan_item_recyclerview.getContext(), RecyclerView.HORIZONTAL, false));
                            // The adapter gets the current default so it can mark the selected
                            // option.
                            TrialGridAdapter adapter = new TrialGridAdapter(context, items.get(i).getItem_default());
                            final int m = i;
                            final int movePosition = position;
                            adapter.setItems(list);
                            shisuan_item_recyclerview.setAdapter(adapter);
                            // A selection stores the chosen option text as the default and
                            // requests a new quote. The inner position is the adapter index; the
                            // list position is captured as movePosition.
                            adapter.setOnItemSelectListener(new TrialGridAdapter.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(View v, int position) {
                                    items.get(m).setItem_default(list.get(position));
                                    loadData(shiSuanResponse, items, movePosition, ctx1, ctx2, who, 0);

                                }
                            });
                            shisuan_item_right.removeAllViews();
                            shisuan_item_right.addView(contentView2);
                            // The strip handles selection, so tapping the row itself does nothing.
                            contentView.setOnClickListener(null);
                        } else {
                            View contentView2;
                            // who > 0 uses item_shisuan_check2 and who 0 uses item_shisuan_check;
                            // both must contain shisuan_item_check_tv.
                            if (who > 0) {
                                contentView2 = View.inflate(context, R.layout.item_shisuan_check2, null);
                            } else {
                                contentView2 = View.inflate(context, R.layout.item_shisuan_check, null);
                            }
                            TextView shisuan_item_check_tv = (TextView) contentView2.findViewById(R.id.shisuan_item_check_tv);
                            shisuan_item_check_tv.setText(items.get(i).getItem_default());
                            shisuan_item_right.removeAllViews();
                            shisuan_item_right.addView(contentView2);
                            final int m = i;
                            final int movePosition = position;
                            // Tapping the row opens the option dialog, which updates this TextView
                            // and the row default.
                            contentView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSelectDialog(context, list, items, movePosition, m, shisuan_item_check_tv, ctx1, ctx2, who);
                                }
                            });
                        }
                    }
                } else if ("select2".equals(items.get(i).getItem_type())) {
                    // select2 rows need a data_csv source. Without one, the row shows only its
                    // name and ignores taps.
                    if (!TextUtils.isEmpty(items.get(i).getData_csv())) {
                        View contentView2;
                        if (who > 0) {
                            contentView2 = View.inflate(context, R.layout.item_shisuan_check2, null);
                        } else {
                            contentView2 = View.inflate(context, R.layout.item_shisuan_check, null);
                        }
                        TextView shisuan_item_check_tv = (TextView) contentView2.findViewById(R.id.shisuan_item_check_tv);
                        shisuan_item_check_tv.setText(items.get(i).getItem_default());
                        shisuan_item_right.removeAllViews();
                        shisuan_item_right.addView(contentView2);
                        final int m = i;
                        final int movePosition = position;
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping loads the CSV options and then shows the cascade picker,
                                // which writes both the label and the hidden value.
                                if (!TextUtils.isEmpty(items.get(m).getData_csv())) {
                                    loadCsvOptions(items.get(m).getData_csv(), items, movePosition, m, shisuan_item_check_tv, ctx1, ctx2, who);
                                }
                            }
                        });
                    }

                } else if ("范围".equals(items.get(i).getItem_type())) {
                    // 范围 rows are dates. For who > 0 birth-date rows, the row shows the date and
                    // the computed age. Only the date area opens the picker, and the age view is
                    // passed in so the picker can refresh it.
                    if (who > 0 && items.get(i).getItem_id().contains("_birth_day")) {
                        View contentView2 = View.inflate(context, R.layout.item_shisuan_time2, null);
                        TextView shisuan_item_time_et = (TextView) contentView2.findViewById(R.id.shisuan_item_time_et);
                        View shisuan_item_time2_ly = contentView2.findViewById(R.id.shisuan_item_time2_ly);
                        TextView shisuan_item_time2_tv = (TextView) contentView2.findViewById(R.id.shisuan_item_time2_tv);
                        shisuan_item_time2_tv.setText(items.get(i).getItem_default());
                        final int m = i;
                        final int movePosition = position;
                        final TextView finalShisuan_item_time2_tv = shisuan_item_time2_tv;
                        shisuan_item_time2_ly.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDatePicker(context, items, movePosition, m, finalShisuan_item_time2_tv, shisuan_item_time_et, who, ctx1, ctx2);
                            }
                        });
                        // An unparseable birth date leaves the age blank; the exception is only
                        // printed.
                        try {
                            shisuan_item_time_et.setText("" + DateUtils3.getAgeFromBirthday(items.get(i).getItem_default()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shisuan_item_right.removeAllViews();
                        shisuan_item_right.addView(contentView2);

                    } else {
                        View contentView2;
                        if (who > 0) {
                            contentView2 = View.inflate(context, R.layout.item_shisuan_check2, null);
                        } else {
                            // who 0 range rows use the item_shisuan_time layout; who > 0 range
                            // rows that are not birth dates reuse check2.
                            contentView2 = View.inflate(context, R.layout.item_shisuan_time, null);
                        }
                        TextView shisuan_item_check_tv = (TextView) contentView2.findViewById(R.id.shisuan_item_check_tv);
                        // who 0 birth-date rows also copy the date into tipStr, just as the date
                        // picker does when a new date is picked.
                        if (who == 0 && items.get(i).getItem_id().contains("_birth_day")) {
                            shisuan_item_check_tv.setText(items.get(i).getItem_default());
                            items.get(i).setTipStr(items.get(i).getItem_default());

                        } else {
                            shisuan_item_check_tv.setText(items.get(i).getItem_default());

                        }

                        shisuan_item_right.removeAllViews();
                        shisuan_item_right.addView(contentView2);
                        final int m = i;
                        final int movePosition = position;
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null age view tells showDatePicker to skip the age update.
                                showDatePicker(context, items, movePosition, m, shisuan_item_check_tv, null, who, ctx1, ctx2);
                            }
                        });
                    }
                } else if ("步长".equals(items.get(i).getItem_type())) {
                    // 步长 rows: a numeric stepper with delete and add icons around an EditText that
                    // is tied to the shared keyboard.
                    View contentView2 = View.inflate(context, R.layout.item_shisuan_up, null);
                    final ImageView shisuan_item_up_add = (ImageView) contentView2.findViewById(R.id.shisuan_item_up_add);
                    final ImageView shisuan_item_up_delete = (ImageView) contentView2.findViewById(R.id.shisuan_item_up_delete);
                    final EditText shisuan_item_up_tv = (EditText) contentView2.findViewById(R.id.shisuan_item_up_tv);
                    TextView shisuan_item_up_unit = (TextView) contentView2.findViewById(R.id.shisuan_item_up_unit);


                    if (!TextUtils.isEmpty(items.get(i).getItem_default())) {
                        shisuan_item_up_tv.setText(items.get(i).getItem_default());
                    }

                    if (!TextUtils.isEmpty(items.get(i).getItem_unit())) {
                        shisuan_item_up_unit.setVisibility(View.VISIBLE);
                        shisuan_item_up_unit.setText(items.get(i).getItem_unit());
                    } else {
                        shisuan_item_up_unit.setVisibility(View.GONE);
                    }


                    // An empty or unparseable max or min becomes 0. A max of 0 or less means no
                    // upper limit in every check below.
                    int shisuan_item_max = 0;
                    if (!TextUtils.isEmpty(items.get(i).getItem_max())) {
                        try {
                            shisuan_item_max = Integer.parseInt(items.get(i).getItem_max());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int shisuan_item_min = 0;
                    if (!TextUtils.isEmpty(items.get(i).getItem_min())) {
                        try {
                            shisuan_item_min = Integer.parseInt(items.get(i).getItem_min());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The starting value is the field text, or min when the text is empty or not a
                    // number; it only sets the initial icon state.
                    int shisuan_item_tv;
                    if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                        try {
                            shisuan_item_tv = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            shisuan_item_tv = shisuan_item_min;
                        }

                    } else {
                        shisuan_item_tv = shisuan_item_min;
                    }


                    // The greyed icons up_add2 and up_delet2 mark the value as being at or beyond
                    // the limits.
                    if (shisuan_item_max > 0) {
                        if (shisuan_item_tv >= shisuan_item_max) {
                            shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                        }
                    }
                    if (shisuan_item_tv <= shisuan_item_min) {
                        shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                    }

                    // The step is item_big_step when that is non-empty, otherwise item_step. An
                    // unparseable step is 0, which leaves the value unchanged but still requests a
                    // new quote.
                    int shisuan_item_step = 0;
                    if (!TextUtils.isEmpty(items.get(i).getItem_big_step())) {
                        try {
                            shisuan_item_step = Integer.parseInt(items.get(i).getItem_big_step());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            shisuan_item_step = Integer.parseInt(items.get(i).getItem_step());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    final int m = i;
                    final int movePosition = position;
                    final int moveShiSuan_item_max = shisuan_item_max;
                    final int moveShiSuan_item_min = shisuan_item_min;
                    final int moveShiSuan_item_step = shisuan_item_step;
                    shisuan_item_up_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each click reads the field again, so typed values count; empty or
                            // non-numeric text falls back to min.
                            int edText = moveShiSuan_item_min;
                            if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                try {
                                    edText = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // With a max, the value steps only while it is below max, and an
                            // overshoot is refused with a 最多购买 toast (unit 份 when none is set).
                            // Example with min 1, max 10, step 3: 7 becomes 10 and is accepted,
                            // and add turns grey; 9 would become 12, so the toast shows and the
                            // value stays 9.
                            if (moveShiSuan_item_max > 0) {
                                if (edText < moveShiSuan_item_max) {
                                    edText = edText + moveShiSuan_item_step;
                                    if (moveShiSuan_item_max > 0 && (edText) > moveShiSuan_item_max) {

                                        if (!TextUtils.isEmpty(items.get(m).getItem_unit())) {
                                            ToastUtils.show(context, "最多购买" + moveShiSuan_item_max + items.get(m).getItem_unit());

                                        } else {
                                            ToastUtils.show(context, "最多购买" + moveShiSuan_item_max + "份");

                                        }
                                    } else {
                                        shisuan_item_up_tv.setText((edText) + "");
                                        items.get(m).setItem_default((edText) + "");
                                        if (moveShiSuan_item_max > 0 && edText >= moveShiSuan_item_max) {
                                            shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                                        }
                                        loadData(shiSuanResponse, items, movePosition, ctx1, ctx2, who, 0);
                                    }
                                } else {
                                    // Already at or above max: add is only greyed, with no new
                                    // quote.
                                    shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                                }

                            } else {
                                // No max: every click adds the step, stores the value and requests
                                // a new quote.
                                edText = edText + moveShiSuan_item_step;
                                shisuan_item_up_tv.setText((edText) + "");
                                items.get(m).setItem_default((edText) + "");
                                if (moveShiSuan_item_max > 0 && edText >= moveShiSuan_item_max) {
                                    shisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                                }
                                loadData(shiSuanResponse, items, movePosition, ctx1, ctx2, who, 0);
                            }


                        }
                    });

                    shisuan_item_up_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int edText = moveShiSuan_item_min;
                            if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                try {
                                    edText = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Example with min 1 and step 3: 4 becomes 1 and is accepted, and
                            // delete turns grey; 3 would become 0, which is below 1, so the 至少购买
                            // toast shows and the value stays. At min or below, the click only
                            // greys the icon.
                            if (edText <= moveShiSuan_item_min) {
                                shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                            } else {
                                edText = edText - moveShiSuan_item_step;
                                if (edText < moveShiSuan_item_min) {
                                    if (!TextUtils.isEmpty(items.get(m).getItem_unit())) {
                                        ToastUtils.show(context, "至少购买" + moveShiSuan_item_min + items.get(m).getItem_unit());

                                    } else {
                                        ToastUtils.show(context, "至少购买" + moveShiSuan_item_min + "份");

                                    }

                                } else {

                                    shisuan_item_up_tv.setText((edText) + "");
                                    items.get(m).setItem_default((edText) + "");
                                    if (edText <= moveShiSuan_item_min) {
                                        shisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                                    }
                                    loadData(shiSuanResponse, items, movePosition, ctx1, ctx2, who, 0);

                                }

                            }
                        }
                    });
                    final ImageView finalShisuan_item_up_add = shisuan_item_up_add;
                    final ImageView finalShisuan_item_up_delete = shisuan_item_up_delete;
                    // The setText calls in the buttons also fire this watcher, which recomputes
                    // both icons. That is what restores up_add and up_delet once the value moves
                    // off a limit.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An empty field is ignored, so clearing the text keeps the last
                            // stored default.
                            if (s.length() > 0) {
                                int edText = moveShiSuan_item_min;
                                if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                    try {
                                        edText = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (moveShiSuan_item_max > 0 && edText >= moveShiSuan_item_max) {
                                    finalShisuan_item_up_add.setImageResource(R.mipmap.up_add2);
                                } else {
                                    finalShisuan_item_up_add.setImageResource(R.mipmap.up_add);
                                }
                                if (edText <= moveShiSuan_item_min) {
                                    finalShisuan_item_up_delete.setImageResource(R.mipmap.up_delet2);
                                } else {
                                    finalShisuan_item_up_delete.setImageResource(R.mipmap.up_delet);
                                }
                                // Only in-range typed values are stored here, and no quote is
                                // requested; that waits for the keyboard confirm handler below.
                                if (edText >= moveShiSuan_item_min && (moveShiSuan_item_max <= 0 || edText <= moveShiSuan_item_max)) {
                                    items.get(m).setItem_default(edText + "");
                                }
                            }

                        }
                    };
                    shisuan_item_up_tv.addTextChangedListener(textWatcher);
                    // routeConfirmToFocusedField finds this handler through the view tag. The
                    // confirm text is checked only for being empty, "0" or "0.0", which shows the
                    // 请输入内容 toast; the value itself is parsed from the field.
                    shisuan_item_up_tv.setTag(R.id.shisuan_item_up_tv, new cn.baymax.android.keyboard.f.a_2() {
                        @Override
                        public void a(CharSequence text) {
                            if (!TextUtils.isEmpty(text) && !text.toString().equals("0") && !text.toString().equals("0.0")) {
                                int edText = moveShiSuan_item_min;
                                if (!TextUtils.isEmpty(shisuan_item_up_tv.getText().toString())) {
                                    try {
                                        edText = Integer.parseInt(shisuan_item_up_tv.getText().toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // An in-range value is stored and a new quote is requested.
                                // Otherwise the field goes back to the stored default (or to min
                                // when there is none), the cursor moves to the end, and a toast
                                // states both limits.
                                if (edText >= moveShiSuan_item_min && (moveShiSuan_item_max <= 0 || edText <= moveShiSuan_item_max)) {
                                    items.get(m).setItem_default(edText + "");
                                    loadData(shiSuanResponse, items, movePosition, ctx1, ctx2, who,0);
                                } else {
                                    if (!TextUtils.isEmpty(items.get(m).getItem_default())) {
                                        shisuan_item_up_tv.setText(items.get(m).getItem_default());
                                    } else {
                                        shisuan_item_up_tv.setText(moveShiSuan_item_min + "");
                                    }
                                    shisuan_item_up_tv.setSelection(shisuan_item_up_tv.getText().length());
                                    if (!TextUtils.isEmpty(items.get(m).getItem_unit())) {
                                        ToastUtils.show(context, "最多购买" + moveShiSuan_item_max + items.get(m).getItem_unit() + "且至少购买" + moveShiSuan_item_min + items.get(m).getItem_unit());

                                    } else {
                                        ToastUtils.show(context, "最多购买" + moveShiSuan_item_max + "份且至少购买" + moveShiSuan_item_min + "份");

                                    }
                                }

                            } else {
                                ToastUtils.show(context, "请输入内容");
                            }
                        }
                    });
                    // Attaches the field to the shared keyboard; each rendered stepper field is
                    // attached the same way.
                    keyboardAttacher.a(shisuan_item_up_tv, keyboard);
                    shisuan_item_right.removeAllViews();
                    shisuan_item_right.addView(contentView2);
                    contentView.setOnClickListener(null);
                } else if ("展示".equals(items.get(i).getItem_type())) {
                    // 展示 rows show their default as plain text; they reach this branch only when
                    // who is not 1, because who == 1 filters them out.
                    View contentView2 = View.inflate(context, R.layout.item_shisuan_tv, null);
                    TextView shisuan_item_tv = (TextView) contentView2.findViewById(R.id.shisuan_item_tv);
                    shisuan_item_tv.setText(items.get(i).getItem_default());
                    shisuan_item_right.removeAllViews();
                    shisuan_item_right.addView(contentView2);
                    contentView.setOnClickListener(null);
                } else if ("text".equals(items.get(i).getItem_type())) {
                    // text rows: free input with data_default_tip as the hint.
                    View contentView2 = View.inflate(context, R.layout.item_shisuan_et, null);
                    final EditText shisuan_item_et = (EditText) contentView2.findViewById(R.id.shisuan_item_et);
                    shisuan_item_et.setHint(items.get(i).getData_default_tip());
                    if (!TextUtils.isEmpty(items.get(i).getItem_default())) {
                        shisuan_item_et.setText(items.get(i).getItem_default());
                    }


                    final int m = i;
                    shisuan_item_et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Only non-blank text is stored, trimmed, so clearing the field keeps
                            // the previous value. Typing never requests a new quote; the value is
                            // sent with the next request started by another row.
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                items.get(m).setItem_default(s.toString().trim());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    shisuan_item_right.removeAllViews();
                    shisuan_item_right.addView(contentView2);
                    contentView.setOnClickListener(null);
                } else {
                    // Any other type, including 勾选 rows that get through the filter, shows its
                    // default as read-only text.
                    View contentView2 = View.inflate(context, R.layout.item_shisuan_tv, null);
                    TextView shisuan_item_tv = (TextView) contentView2.findViewById(R.id.shisuan_item_tv);
                    shisuan_item_tv.setText(items.get(i).getItem_default());
                    shisuan_item_right.removeAllViews();
                    shisuan_item_right.addView(contentView2);
                    contentView.setOnClickListener(null);
                }
                group.addView(contentView);
            }

        }


        // Returns the same group it was given, now holding the row views.
        return group;
    }

    /**
     * Hides input, then opens BankPickerDialog2 over the option list with the current default as
     * the initial choice. A pick writes the text view and the row default, then requests a new
     * quote.
     */
    private void showSelectDialog(Context context, ArrayList<String> list, final ArrayList<ShiSuanBean> items, final int position, final int m, final TextView shisuan_item_check_tv, final String ctx1, final String ctx2, final int who) {
        hideInput();
        BankPickerDialog2 bankPickerDialog = new BankPickerDialog2(context, list, items.get(m).getItem_default(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String bank) {
                shisuan_item_check_tv.setText(bank);
                items.get(m).setItem_default(bank);
                loadData(shiSuanResponse, items, position, ctx1, ctx2, who, 0);
            }
        });
        bankPickerDialog.show();

    }

    /**
     * Opens the date picker with the row's current date as the initial value and start_date and
     * end_date as bounds. All three are parsed as yyyy-MM-dd, for example "1990-05-01". An
     * unparseable default leaves the calendar at the current time, and an unparseable bound
     * becomes null.
     */
    private void showDatePicker(Context context, final ArrayList<ShiSuanBean> items, final int position, final int m, final TextView shisuan_item_check_tv,
                                final TextView shisuan_item_time_et, final int who, final String ctx1, final String ctx2) {
        hideInput();
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(items.get(m).getItem_default()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar2 = Calendar.getInstance();
        try {
            calendar2.setTime(simpleDateFormat.parse(items.get(m).getStart_date()));
        } catch (Exception e) {
            e.printStackTrace();
            calendar2 = null;
        }
        Calendar calendar3 = Calendar.getInstance();
        try {
            calendar3.setTime(simpleDateFormat.parse(items.get(m).getEnd_date()));
        } catch (Exception e) {
            e.printStackTrace();
            calendar3 = null;
        }


        // Every caller passes the field context, so this.context and the parameter are the same
        // object.
        c_2 pvTime = TimePickerHelper.createTimePicker(this.context,
                new c_2.b() {

                    @Override
                    public void a(Date date, View v) {
                        // The pick is formatted with the same yyyy-MM-dd pattern used to parse the
                        // initial value, then written to the text view and to the row default.
                        String dateStr = DateUtils2.formatDate(date, "yyyy-MM-dd");
                        shisuan_item_check_tv.setText(dateStr);
                        items.get(m).setItem_default(dateStr);
                        // who 0 birth-date rows record that a date was chosen and copy it into
                        // tipStr.
                        if (who == 0 && items.get(m).getItem_id().contains("_birth_day")) {
                            items.get(m).setTimeDefalut(true);
                            items.get(m).setTipStr(dateStr);
                        }
                        // Only the who > 0 birth-date layout passes an age view, so only that
                        // layout gets its age refreshed.
                        if (shisuan_item_time_et != null) {
                            int age = DateUtils3.getAgeFromDate(date);
                            shisuan_item_time_et.setText(age + "");
                        }
                        loadData(shiSuanResponse, items, position, ctx1, ctx2, who, 0);

                    }
                }, calendar2, calendar3, type);
        pvTime.a(calendar);
        pvTime.f();
    }


    /**
     * Merges the edited rows into the held response and sends it for recalculation when
     * PolicyRecalcRequest accepts it. isAllReset goes unchanged to the request and to the
     * listener; every caller in this class passes 0.
     */
    public void loadData(ShiSuanListBeanResponse shiSuanResponse, final ArrayList<ShiSuanBean> items, final int position, final String ctx1, final String ctx2, final int who, int isAllReset) {
        PolicyRecalcRequest request = new PolicyRecalcRequest(context);
        // who > 0 works on the held response's list at position and ignores the shiSuanResponse
        // argument, so the held response must be set and its data must contain that index.
        if (who > 0) {
            ArrayList<ShiSuanBean> shiSuanBeans = (ArrayList<ShiSuanBean>) this.shiSuanResponse.getData().get(position);
            if (shiSuanBeans != null && shiSuanBeans.size() > 0) {
                for (int n = 0; n < shiSuanBeans.size(); n++) {
                    // A group-type row whose params list 学生 takes its value from the age of the
                    // first birth-date row: 18 or over gives 其他, under 18 gives 学生. For example,
                    // age 15 gives 学生. Params without 学生 always give 其他. A birth date that cannot
                    // be parsed leaves the value unchanged.
                    if (shiSuanBeans.get(n).getItem_id().contains("_groupType")) {
                        if (shiSuanBeans.get(n).getItem_params().contains("学生")) {
                            for (int p = 0; p < shiSuanBeans.size(); p++) {
                                if (shiSuanBeans.get(p).getItem_id().contains("_birth_day")) {
                                    try {
                                        int age = DateUtils3.getAgeFromBirthday(shiSuanBeans.get(p).getItem_default());
                                        if (age >= 18) {
                                            shiSuanBeans.get(n).setItem_default("其他");
                                        } else {
                                            shiSuanBeans.get(n).setItem_default("学生");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        } else {
                            shiSuanBeans.get(n).setItem_default("其他");
                        }
                    }
                    // Each bean in the response is then replaced by the bean in items with the
                    // same id, so edits made on items reach the request; ids not found in items
                    // keep the response's bean. Every response bean needs a non-null id for
                    // equals().
                    for (int g = 0; g < items.size(); g++) {
                        if (shiSuanBeans.get(n).getItem_id().equals(items.get(g).getItem_id())) {
                            shiSuanBeans.set(n, items.get(g));
                            break;
                        }
                    }
                }

            }
        } else {
            // With who 0, items is not merged: the given response becomes the held one, and the
            // request sees edits only if that response already holds the same bean objects.
            this.shiSuanResponse = shiSuanResponse;
        }
        // The request is sent only when recalcFromResponse returns true; otherwise nothing happens
        // and the listener is not called.
        if (request.recalcFromResponse(this, this.shiSuanResponse, ctx1, ctx2, isAllReset)) {
            request.execute(new BaseApiCallback<ShiSuanListBeanResponse>(context) {

                @Override
                public void onLogicSuccess(ShiSuanListBeanResponse response) {
                    handleResponse(response);
                }


                @Override
                public void onLogicStart() {
                    super.onLogicStart();
                    // The loading dialog is shown on start; the finish callback dismisses it and
                    // calls the listener's onReset.
                    loadingHelper.showDefault();
                }


                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();
                    if (listener != null) {
                        listener.onReset();
                    }
                    loadingHelper.dismissSafely();
                }


                // The reply is stored before the listener is notified, so a listener that renders
                // again from this panel sees the new response.
                public void handleResponse(ShiSuanListBeanResponse shiSuanResponse) {
                    super.onLogicSuccess(shiSuanResponse);
                    ShiSuanPanel.this.shiSuanResponse = shiSuanResponse;
                    if (listener != null) {
                        listener.onSuccess(shiSuanResponse, isAllReset);
                    }

                }


                @Override
                public void onLogicFailure(String errorCode, String errorMsg) {
                    super.onLogicFailure(errorCode, errorMsg);
                    // Failure messages are shown only for who 0; other variants fail without a
                    // toast.
                    if (who == 0) {
                        ToastUtils.show(context, errorMsg);
                    }
                }
            });
        }

    }


    /**
     * Passes the row's data_csv value to CsvLoader and shows the cascade picker from its loaded
     * callback.
     */
    private void loadCsvOptions(String string, final ArrayList<ShiSuanBean> items, final int position, final int m, final TextView shisuan_item_check_tv,
                                final String ctx1, final String ctx2, final int who) {
        CsvLoader csvLoader = new CsvLoader(context, string, new CsvLoader.OnCsvLoadedListener() {
            @Override
            public void onCsvLoaded(CSVBean csvBean) {
                showCsvPicker(csvBean, items, position, m, shisuan_item_check_tv, ctx1, ctx2, who);
            }


        });
        csvLoader.loadCsv();
    }


    /**
     * Shows a cascade picker over the CSV options. The pick writes the joined labels as the row
     * default and the values followed by the labels as its hidden value, then requests a new
     * quote.
     */
    private void showCsvPicker(CSVBean bean, final ArrayList<ShiSuanBean> items, final int position, final int m, final TextView shisuan_item_check_tv, final String ctx1, final String ctx2, final int who) {
        hideInput();
        ArrayList<CSVListBean> list = bean.getData();
        int level = bean.getLevel();
        // level / 2 is integer division, so Math.floor changes nothing: level 4 gives 2 picker
        // columns, and level 1 gives 0, in which case no dialog opens.
        int resultLevel = (int) Math.floor(level / 2);
        if (resultLevel > 0 && list != null && list.size() > 0) {
            CsvPickerDialog csvPickerDialog = new CsvPickerDialog(context, list, resultLevel, null, new CsvPickerDialog.OnCsvSelectedListener() {
                @Override
                public void onSelected(ArrayList<CSVListBean> value) {
                    if (value != null && value.size() > 0) {
                        // Labels and values are joined with commas in pick order. For example,
                        // picks labeled X and Y with values 11 and 1101 give the default "X,Y" and
                        // the hidden value "11,1101,X,Y".
                        StringBuilder s1 = new StringBuilder();
                        StringBuilder s2 = new StringBuilder();
                        for (int i = 0; i < value.size(); i++) {
                            if (i >= 1) {
                                s1.append("," + value.get(i).getLabel());
                                s2.append("," + value.get(i).getValue());
                            } else {
                                s1.append(value.get(i).getLabel());
                                s2.append(value.get(i).getValue());
                            }
                        }
                        shisuan_item_check_tv.setText(s1.toString());
                        items.get(m).setItem_default(s1.toString());
                        items.get(m).setItem_hidden_val(s2 + "," + s1);


                        // The city adjustment always reads the first list (data index 0), runs
                        // only for who == 2, and changes only the first _city row found.
                        ArrayList<ShiSuanBean> shiSuanBeans = (ArrayList<ShiSuanBean>) shiSuanResponse.getData().get(0);
                        for (int n = 0; n < shiSuanBeans.size(); n++) {
                            if (who == 2 && shiSuanBeans.get(n).getItem_id().contains("_city")) {
                                String[] cityArrays = shiSuanBeans.get(n).getItem_params().split(",");
                                boolean isSelect = false;
                                // Labels are tried from the last pick to the first, and for each
                                // label the city options are tried in order. A label matches when
                                // it contains the option, and any option containing 全国 matches
                                // every label. For example, picks 浙江省 then 杭州市 with params "北京,杭州"
                                // try 杭州市 first and select 杭州.
                                for (int m = value.size() - 1; m >= 0; m--) {
                                    for (int p = 0; p < cityArrays.length; p++) {
                                        if (value.get(m).getLabel().contains(cityArrays[p]) || cityArrays[p].contains("全国")) {
                                            shiSuanBeans.get(n).setItem_default(cityArrays[p]);
                                            isSelect = true;
                                            break;
                                        }
                                    }
                                    if (isSelect) {
                                        break;
                                    }
                                }
                                // When nothing matches, a toast says the product cannot be insured
                                // in that region, and the first city option becomes the default.
                                if (!isSelect) {
                                    ToastUtils.show(context, "产品在此地区不能投保");
                                    shiSuanBeans.get(n).setItem_default(cityArrays[0]);

                                }
                                break;
                            }
                        }

                        loadData(shiSuanResponse, items, position, ctx1, ctx2, who, 0);

                    }
                }
            });
            csvPickerDialog.show();
        }


    }

    /**
     * Clears group and draws the read-only coverage list: a header for each 分组展示 row, an
     * expandable title/value/detail row for rows with a detail when hasResult is true, and a plain
     * title/value row otherwise. group must be non-null when items is non-empty, as with
     * renderItems.
     */
    public void renderGroupItems(ViewGroup group, ArrayList<ShiSuanBean> items, boolean hasResult) {
        View contentView = null;
        if (group != null) {
            group.removeAllViews();
        }
        for (int i = 0; i < items.size(); i++) {
            if ("分组展示".equals(items.get(i).getItem_type())) {
                contentView = View.inflate(context, R.layout.item_shisuan_baozhang, null);
                ImageView shisuan_item_baozhangIv = (ImageView) contentView.findViewById(R.id.shisuan_item_baozhangIv);
                TextView shisuan_item_baozhangTv = (TextView) contentView.findViewById(R.id.shisuan_item_baozhangTv);
                shisuan_item_baozhangTv.setText(items.get(i).getItem_title());
                group.addView(contentView);
            } else if (!TextUtils.isEmpty(items.get(i).getItem_detail()) && hasResult) {
                contentView = View.inflate(context, R.layout.item_shisuan_baozhang2, null);
                BaoZhangContrntTextView baozhangTv2 = (BaoZhangContrntTextView) contentView.findViewById(R.id.shisuan_item_baozhangTv2);
                if (!TextUtils.isEmpty(items.get(i).getItem_title())) {
                    baozhangTv2.setTv_head(items.get(i).getItem_title());
                }
                if (!TextUtils.isEmpty(items.get(i).getItem_default())) {
                    baozhangTv2.setTv_head2(items.get(i).getItem_default());
                }
                if (!TextUtils.isEmpty(items.get(i).getItem_detail())) {
                    baozhangTv2.setTv_foot(items.get(i).getItem_detail());
                }
                // A row starts expanded only when its status is 展开; any other status, including
                // none, starts collapsed.
                if ("展开".equals(items.get(i).getItem_default_status())) {
                    baozhangTv2.setCollapsed(false);
                } else {
                    baozhangTv2.setCollapsed(true);
                }
                group.addView(contentView);

            } else {
                contentView = View.inflate(context, R.layout.item_shisuan_baozhang3, null);
                TextView shisuan_item_baozhangTv3 = (TextView) contentView.findViewById(R.id.shisuan_item_baozhangTv3);
                TextView shisuan_item_baozhangTv4 = (TextView) contentView.findViewById(R.id.shisuan_item_baozhangTv4);
                if (!TextUtils.isEmpty(items.get(i).getItem_title())) {
                    shisuan_item_baozhangTv3.setText(items.get(i).getItem_title());
                }
                if (!TextUtils.isEmpty(items.get(i).getItem_default())) {
                    shisuan_item_baozhangTv4.setText(items.get(i).getItem_default());
                }
                group.addView(contentView);

            }

        }


    }

    /**
     * May be null; loadData's callback checks it each time before calling it.
     */
    protected ShiSuanListener listener;

    public void setListener(ShiSuanListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each recalculated response together with the isAllReset value passed to loadData
     * (onSuccess), and a call when every request finishes (onReset).
     */
    public interface ShiSuanListener {
        void onSuccess(ShiSuanListBeanResponse shiSuanResponse, int isAllReset);

        void onReset();

    }

    /**
     * Hides the system input method when the window's decor view already exists, then calls the
     * shared keyboard and clears focus from an enabled EditText. The context must be an Activity
     * because of the casts.
     */
    private void hideInput() {
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) ((Activity) context).getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyboard.e();
        View v = ((Activity) context).getCurrentFocus();
        // Only an enabled EditText loses focus; any other focused view keeps it.
        if (v != null && v instanceof EditText && v.isEnabled()) {
            v.clearFocus();
        }
    }

}
