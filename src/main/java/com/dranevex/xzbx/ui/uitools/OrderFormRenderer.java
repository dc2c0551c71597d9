/*
 * Builds an editable order form inside a ViewGroup from a list of OrderInfoBean items, one row per
 * item chosen by its type (select, group or CSV, date, free input), and writes every edit straight
 * back into those beans. Pickers, focus-loss checks and fillCustomerInfo change bean values and
 * hidden flags, then either refresh the existing rows or schedule a full renderItems pass.
 * collectFormData later flattens the same beans into a JSONObject and validates them when
 * submitting. The context must be an Activity (BaseActivity for the name and scan buttons), and
 * the listener should be set before rendering so callbacks reach it.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CSVBean;
import com.dranevex.xzbx.bean.CSVListBean;
import com.dranevex.xzbx.bean.CustomerIdBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.OrderInfoBean;
import com.dranevex.xzbx.bean.TouBaoBankBeanResponse;
import com.dranevex.xzbx.bean.TouBaoBankCarBean;
import com.dranevex.xzbx.net.api.CustBankNoApi;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.url.CsvLoader;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.storage.AppConfig;
import com.dranevex.xzbx.storage.DataCache;
import com.dranevex.xzbx.ui.activity.AllCustomerListActivity;
import com.dranevex.xzbx.ui.activity.ScanActivity;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.DateUtils3;
import com.dranevex.xzbx.utils.common.IdCardUtils;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ApiContextCallback so the bank-card request can take this renderer as its owner;
 * getHttpTaskKey and getContext are what the API layer reads back from it.
 */
public class OrderFormRenderer implements ApiContextCallback {

    /**
     * Derived from hashCode so each renderer instance reports its own task key through
     * getHttpTaskKey.
     */
    protected final String taskKey = "HttpTaskKey_" + hashCode();
    protected Context context;
    /**
     * Shown in onLogicStart of the bank-card query and dismissed in onLogicFinish, so it is
     * visible only while a request is in flight.
     */
    protected LoadingDialog loader;
    /**
     * True from onLogicStart until onLogicFinish; queryBankCards returns at once while it is set,
     * so at most one bank query per renderer runs at a time.
     */
    private boolean requesting = false;
    /**
     * Created in the constructor; if the DataCache constructor throws, the exception is printed
     * and the field stays null.
     */
    protected DataCache cache;

    /**
     * When false, queryBankCards returns before doing anything, which turns off every bank lookup
     * that name entry or fillCustomerInfo would otherwise start.
     */
    private boolean checkEnabled = true;

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    /**
     * Must run on a thread with a Looper, normally the UI thread, because new Handler() binds to
     * the calling thread's Looper; the context is later cast to Activity and BaseActivity.
     */
    public OrderFormRenderer(Context ctx) {
        this.context = ctx;
        this.loader = new LoadingDialog(ctx, new Handler());
        try {
            cache = new DataCache(ctx, AppConfig.CacheKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks through which the hosting screen follows the form; every call site checks for a
     * null listener first, so all methods are optional to receive.
     */
    public static interface OrderFormListener {

        /**
         * Fired once at the end of every renderItems pass, after all rows have been added.
         */
        void onReset();

        /**
         * Fired for name items: when the row is rendered, on every text change, when refreshItems
         * echoes the value and after the name passes its regex; the third argument carries the
         * current value.
         */
        void onItemValueChanged(int listCode, int benesPosition, String key);

        /**
         * Fired only for listCode 1 after an option pick for which isInsuredOwnerRelaOf accepts
         * the item and its new key.
         */
        void onOrderChanged(int listCode, int benesPosition);

        /**
         * Fired when an isPayBankCodeField input loses focus; the renderer checks nothing itself
         * and hands over the value, the EditText and the item's error tip so the listener can
         * validate or clear.
         */
        void onCardValidated(int benesPosition, String value, EditText editText, String errorTip);

        /**
         * Fired after a bank query succeeds, and after an option pick on an isPayBankCodeField
         * item in listCode 3, where the cached bankCardInfo is passed and may be null if no query
         * has run yet.
         */
        void onBankCardLoaded(TouBaoBankCarBean cardInfo);

        /**
         * Fired only for listCode 0 name items, with the current name value.
         */
        void onValueChanged(String name);

        /**
         * Fired after the group has been cleared and before any row is inflated.
         */
        void onBeforeRender();

        /**
         * Fired when an isPayAcctNameField input loses focus, with the same arguments as
         * onCardValidated.
         */
        void onFieldInvalid(int benesPosition, String value, EditText editText, String errorTip);

        /**
         * Fired before fillCustomerInfo rewrites beans and before each delayed re-render is
         * scheduled by the pickers.
         */
        void onDataChanging();
    }

    /**
     * May be null; read at call time by every callback, so replacing it also redirects rows that
     * are already rendered.
     */
    private OrderFormListener listener;

    /**
     * Rebuilds every row from the beans; the click and text listeners capture the list and the
     * item index, so beans must keep their positions for as long as these rows are shown.
     */
    public void renderItems(final ViewGroup group, final ArrayList<OrderInfoBean> list, final int listCode, final int benesPosition) {
        if (group != null) {
            group.removeAllViews();
        }

        if (listener != null) {
            listener.onBeforeRender();
        }

        // Each bean yields one row, except address items, which add a second row for the detailed
        // address right after their own.
        for (int i = 0; i < list.size(); i++) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_order, null);
            // Default row click clears focus from an enabled EditText, which fires that field's
            // focus-loss validation; select, CSV and date rows replace this listener, and input
            // rows drop it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View focusView = ((Activity) context).getCurrentFocus();
                    if (null != focusView && focusView instanceof EditText && focusView.isEnabled()) {
                        focusView.clearFocus();
                    }
                }
            });
            TextView tvName = (TextView) itemView.findViewById(R.id.order_item_name);
            LinearLayout llCheck = (LinearLayout) itemView.findViewById(R.id.order_item_checkLy);
            LinearLayout llEt = (LinearLayout) itemView.findViewById(R.id.order_item_etLy);
            tvName.setText(list.get(i).getLable());
            // Select rows show the chosen text in the check area and hide the input area.
            if ("select".equals(list.get(i).getType())) {//选择
                llCheck.setVisibility(View.VISIBLE);
                llEt.setVisibility(View.GONE);
                final TextView tvCheck = (TextView) llCheck.findViewById(R.id.order_item_check_tv);
                ImageView ivCheck = (ImageView) llCheck.findViewById(R.id.order_item_check_iv);
                // Echoes a stored value so a re-render keeps what was already chosen.
                if (!TextUtils.isEmpty(list.get(i).getDefault_value())) {//回显
                    tvCheck.setText(list.get(i).getDefault_value());
                }

                // For a select item accepted by isCertiCodeField, gender and birthday items are
                // hidden exactly when isCertiCodeOfType holds for its default_key and shown
                // otherwise; showOptionPicker applies the same rule again when the choice changes.
                if (PolicyFieldUtils.isCertiCodeField(list.get(i).getItemId())) {
                    for (int j = 0; j < list.size(); j++) {
                        if (PolicyFieldUtils.isGenderField(list.get(j).getItemId())) {
                            if (!PolicyFieldUtils.isCertiCodeOfType(list.get(i).getItemId(), list.get(i).getDefault_key())) {
                                list.get(j).setHidden(false);
                            } else {
                                list.get(j).setHidden(true);
                            }
                        }
                        if (PolicyFieldUtils.isBirthDayField(list.get(j).getItemId())) {
                            if (!PolicyFieldUtils.isCertiCodeOfType(list.get(i).getItemId(), list.get(i).getDefault_key())) {
                                list.get(j).setHidden(false);
                            } else {
                                list.get(j).setHidden(true);
                            }
                        }
                    }
                }

                // data_options and data_options_key are comma lists paired by position; for
                // example options "A,B" with keys "1,2" mean option B carries key 2. Both lists
                // are stored on the bean for the picker and for gender matching in
                // fillCustomerInfo.
                if (!TextUtils.isEmpty(list.get(i).getData_options())) {//选项取值
                    String[] option = list.get(i).getData_options().split(",");
                    String[] option_keys = list.get(i).getData_options_key().split(",");
                    ArrayList<String> optionList = new ArrayList<>(Arrays.asList(option));
                    ArrayList<String> optionKeyList = new ArrayList<>(Arrays.asList(option_keys));
                    list.get(i).setData_optionsList(optionList);
                    list.get(i).setData_options_keyList(optionKeyList);
                    // Only with more than one option does the row show the arrow and open the
                    // picker; a single option cannot be changed.
                    if (optionList.size() > 1) {
                        ivCheck.setVisibility(View.VISIBLE);
                        final int finalI = i;
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 显示弹窗选择
                                showOptionPicker(context, group, list, finalI, listCode, benesPosition, tvCheck);
                            }
                        });
                    } else {
                        ivCheck.setVisibility(View.GONE);
                    }
                    // A single option with no stored value is selected automatically, setting both
                    // value and key so collectFormData finds a key.
                    if (TextUtils.isEmpty(list.get(i).getDefault_value()) && optionList.size() == 1) {
                        tvCheck.setText(optionList.get(0));
                        list.get(i).setDefault_value(optionList.get(0));
                        list.get(i).setDefault_key(optionKeyList.get(0));
                    }
                }

                // The tag is the itemId; refreshItems matches rows back to beans by comparing
                // tags.
                itemView.setTag(list.get(i).getItemId());
                if (list.get(i).isHidden()) {
                    itemView.setVisibility(View.GONE);
                }
                group.addView(itemView);

            } else if ("group".equals(list.get(i).getType()) || !TextUtils.isEmpty(list.get(i).getData_csv())) {//csv
                llCheck.setVisibility(View.VISIBLE);
                llEt.setVisibility(View.GONE);
                final TextView tvCheck = (TextView) llCheck.findViewById(R.id.order_item_check_tv);
                if (!TextUtils.isEmpty(list.get(i).getDefault_value())) {
                    // A stored value with more than three comma parts is read as alternating
                    // name,id pairs; for example "P,11,C,22-x" gives names [P,C], ids [11,22] (the
                    // last id cut at its first dash) and display text "P,C". With an odd count the
                    // last part is dropped; three parts or fewer are shown as they are.
                    String[] defaultStr = list.get(i).getDefault_value().split(",");
                    if (defaultStr.length > 3) {
                        ArrayList<String> csvNames = new ArrayList<>();
                        ArrayList<String> csvIds = new ArrayList<>();
                        for (int j = 0; j < defaultStr.length / 2; j++) {
                            csvNames.add(defaultStr[j * 2]);
                            if (j == (defaultStr.length / 2) - 1) {
                                csvIds.add(defaultStr[j * 2 + 1].split("-")[0]);
                            } else {
                                csvIds.add(defaultStr[j * 2 + 1]);
                            }
                        }
                        String defaultValue = "";
                        for (int j = 0; j < csvNames.size(); j++) {
                            if (j >= 1) {
                                defaultValue = defaultValue + "," + csvNames.get(j);
                            } else {
                                defaultValue = defaultValue + csvNames.get(j);
                            }
                        }
                        list.get(i).setDefault_value(defaultValue);
                        list.get(i).setCsvNames(csvNames);
                        list.get(i).setCsvIds(csvIds);
                    }
                    tvCheck.setText(list.get(i).getDefault_value());
                }
                // Only items with a data_csv path open a picker; group items without one just
                // display their value.
                if (!TextUtils.isEmpty(list.get(i).getData_csv())) {
                    final int finalI = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The path is read again at click time so it reflects the bean's
                            // current state.
                            if (!TextUtils.isEmpty(list.get(finalI).getData_csv())) {
                                // csv选择弹窗选择
                                loadCsvOptions(list.get(finalI).getData_csv(), list, finalI, tvCheck);
                            }
                        }
                    });
                }
                itemView.setTag(list.get(i).getItemId());
                if (list.get(i).isHidden()) {
                    itemView.setVisibility(View.GONE);
                }
                group.addView(itemView);
                // Address items get an extra detail row whose text lives in addressDtail rather
                // than default_value, tagged with suffixAddressDetail(itemId) so refreshItems can
                // find it.
                if (PolicyFieldUtils.isAddressField(list.get(i).getItemId())) {
                    View addressView = LayoutInflater.from(context)
                            .inflate(R.layout.item_order, null);
                    TextView tvName2 = (TextView) addressView.findViewById(R.id.order_item_name);
                    LinearLayout llCheck2 = (LinearLayout) addressView.findViewById(R.id.order_item_checkLy);
                    llCheck2.setVisibility(View.GONE);
                    LinearLayout llEt2 = (LinearLayout) addressView.findViewById(R.id.order_item_etLy);
                    tvName2.setText("详细地址");
                    llEt2.setVisibility(View.VISIBLE);
                    EditText etInput = (EditText) llEt2.findViewById(R.id.order_item_et);
                    TextView tvDate = (TextView) llEt2.findViewById(R.id.order_item_tv);
                    tvDate.setVisibility(View.GONE);
                    ImageView ivName = (ImageView) llEt2.findViewById(R.id.order_item_iv);
                    ivName.setVisibility(View.GONE);
                    etInput.setHint("请输入详细地址");

                    if (!TextUtils.isEmpty(list.get(i).getAddressDtail())) {
                        etInput.setText(list.get(i).getAddressDtail());
                    }

                    final int finalI1 = i;
                    etInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Stores the trimmed text, so whitespace-only input becomes an empty
                            // string.
                            if (!TextUtils.isEmpty(charSequence.toString().trim())) {//回显
                                list.get(finalI1).setAddressDtail(charSequence.toString().trim());
                            } else {
                                list.get(finalI1).setAddressDtail("");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    // On focus loss an empty detail only shows a toast; nothing is cleared or
                    // blocked, and collectFormData enforces the rule on submit.
                    etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (!b) {
                                if (TextUtils.isEmpty(list.get(finalI1).getAddressDtail())) {
                                    ToastUtils.show(context, "详细地址不能为空");
                                }
                            }
                        }
                    });

                    addressView.setTag(PolicyFieldUtils.suffixAddressDetail(list.get(i).getItemId()));
                    // The detail row follows the hidden flag of its address item.
                    if (list.get(i).isHidden()) {
                        addressView.setVisibility(View.GONE);
                    }
                    group.addView(addressView);
                }

            } else if ("date".equals(list.get(i).getType())) {//日期
                // Date rows display the value as text and open a date picker on click.
                llCheck.setVisibility(View.VISIBLE);
                llEt.setVisibility(View.GONE);
                final TextView tvCheck = (TextView) llCheck.findViewById(R.id.order_item_check_tv);
                // A value that does not split into three dash-separated parts is converted with
                // DateUtils3.toDateString before display, so the picker can later parse it as
                // yyyy-MM-dd.
                String[] dateStr = list.get(i).getDefault_value().split("-");
                if (dateStr.length != 3) {
                    list.get(i).setDefault_value(DateUtils3.toDateString(list.get(i).getDefault_value()));
                }
                if (!TextUtils.isEmpty(list.get(i).getDefault_value())) {//回显
                    tvCheck.setText(list.get(i).getDefault_value());
                }

                final int finalI = i;
                // The date picker receives the same group, list and indexes so it can re-render
                // after a birthday change.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 显示弹窗选择
                        showDatePicker(context, group, list, listCode, finalI, benesPosition, tvCheck);
                    }
                });

                itemView.setTag(list.get(i).getItemId());
                if (list.get(i).isHidden()) {
                    itemView.setVisibility(View.GONE);
                }
                group.addView(itemView);

            } else {//输入
                // Free input rows show the EditText, with an optional unit label to its right.
                llCheck.setVisibility(View.GONE);
                llEt.setVisibility(View.VISIBLE);
                final EditText etInput = (EditText) llEt.findViewById(R.id.order_item_et);
                final TextView tvDate = (TextView) llEt.findViewById(R.id.order_item_tv);
                final ImageView ivName = (ImageView) llEt.findViewById(R.id.order_item_iv);
                if (!TextUtils.isEmpty(list.get(i).getData_unit())) {//单位
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(list.get(i).getData_unit());
                } else {
                    tvDate.setVisibility(View.GONE);
                }
                // Only the "number" type switches the keyboard; other types keep the layout's
                // input type.
                if ("number".equals(list.get(i).getType())) {//数字
                    etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // Items accepted by isInsuredJobCodeField are forced to editable=true, which the
                // next check turns into a non-focusable field.
                if (PolicyFieldUtils.isInsuredJobCodeField(list.get(i).getItemId())) {
                    list.get(i).setEditable(true);
                }

                // editable=true makes the EditText non-focusable so it cannot be typed into;
                // editable=false leaves it typeable. fillCustomerInfo sets editable=true on
                // birthday items it fills.
                if (list.get(i).isEditable()) {
                    etInput.setFocusable(false);
                    etInput.setFocusableInTouchMode(false);
                } else {
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                }

                etInput.setHint(list.get(i).getData_default_tip());//tip
                // Setting the text here already fires no watcher, because the TextWatcher is
                // attached further down.
                if (!TextUtils.isEmpty(list.get(i).getDefault_value())) {//回显
                    etInput.setText(list.get(i).getDefault_value());
                }

                // Both values are computed once per render and captured as finals by the focus
                // listener, so a later change of the certificate type only takes effect after the
                // next renderItems pass.
                boolean isIdValidate = false;
                String name = "";
                // Name rows report their value at once and show a button that starts
                // AllCustomerListActivity with request code 3, passing listCode, benesPosison and
                // isNormal=1; the context must be a BaseActivity.
                if (PolicyFieldUtils.isNameField(list.get(i).getItemId())) {
                    if (listener != null) {
                        listener.onItemValueChanged(listCode, benesPosition, list.get(i).getDefault_value());
                    }
                    ivName.setVisibility(View.VISIBLE);
                    ivName.setImageResource(R.mipmap.add_name);
                    ivName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //弹出框选择或者新建客户
                            Intent intent = new Intent(context, AllCustomerListActivity.class);
                            intent.putExtra("listCode", listCode);
                            intent.putExtra("benesPosison", benesPosition);
                            intent.putExtra("isNormal", 1);
                            BaseActivity baseActivity = (BaseActivity) context;
                            baseActivity.startActivityForResult(intent, 3);
                        }
                    });
                }

                // For a certificate-number item, only the first isCertiCodeField item in the list
                // is consulted: its default_key becomes name, and when isCertiCodeOfType accepts
                // it the row gets a scan button (ScanActivity, code 1, request code 2) and ID-card
                // checking on focus loss.
                if (PolicyFieldUtils.isCertiNoField(list.get(i).getItemId())) {//是身份证号，检测身份证号是否符合规则
                    for (int j = 0; j < list.size(); j++) {
                        if (PolicyFieldUtils.isCertiCodeField(list.get(j).getItemId())) {
                            name = list.get(j).getDefault_key();
                            if (PolicyFieldUtils.isCertiCodeOfType(list.get(j).getItemId(), list.get(j).getDefault_key())) {
                                ivName.setVisibility(View.VISIBLE);
                                ivName.setImageResource(R.mipmap.add_sao);
                                isIdValidate = true;
                                ivName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, ScanActivity.class);
                                        intent.putExtra("code", 1);
                                        intent.putExtra("listCode", listCode);
                                        intent.putExtra("benesPosison", benesPosition);
                                        BaseActivity baseActivity = (BaseActivity) context;
                                        baseActivity.startActivityForResult(intent, 2);
                                    }
                                });
                            } else {
                                ivName.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }

                final boolean finalIsIdValidate = isIdValidate;
                final String finalName = name;
                final int finalI2 = i;
                // Every text change, including programmatic setText from refreshItems, writes the
                // trimmed text into the bean; name items also notify the listener, and listCode 0
                // additionally sends onValueChanged.
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        list.get(finalI2).setDefault_value(editable.toString().trim());
                        if (PolicyFieldUtils.isNameField(list.get(finalI2).getItemId())) {//是姓名
                            if (listCode == 0) {
                                if (listener != null) {
                                    listener.onValueChanged(list.get(finalI2).getDefault_value());
                                }
                            }
                            if (listener != null) {
                                listener.onItemValueChanged(listCode, benesPosition, list.get(finalI2).getDefault_value());
                            }
                        }
                    }
                });

                // Focus-loss validation runs in a fixed order: ID-card path first, then bank card
                // number, bank code, account name, and finally the item's own regex.
                etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) {
                            // A valid ID number is wrapped in a one-entry CustomerListBean typed
                            // with finalName and run through fillCustomerInfo, which may refresh
                            // other fields and query bank cards; if that returns false (listCode 0
                            // under 18) or the number is invalid, the field is emptied.
                            if (finalIsIdValidate) {//身份证校验，通过后按证件信息回填客户资料
                                if (IdCardUtils.isValid(list.get(finalI2).getDefault_value())) {
                                    CustomerListBean customerBean = new CustomerListBean();
                                    CustomerIdBean idBean = new CustomerIdBean(finalName, "身份证", list.get(finalI2).getDefault_value());
                                    ArrayList<CustomerIdBean> idList = new ArrayList<>();
                                    idList.add(idBean);
                                    customerBean.setIdInfoList(idList);

                                    if (!fillCustomerInfo(group, list, listCode, benesPosition, customerBean)) {
                                        list.get(finalI2).setDefault_value("");
                                        etInput.setText("");
                                    }
                                } else {
                                    ToastUtils.show(context, "错误的身份证号");
                                    list.get(finalI2).setDefault_value("");
                                    etInput.setText("");
                                }
                            } else {//输入校验
                                // The card number must pass ValidationUtils.isBankCardNo; a
                                // failure shows a toast and empties both bean and field.
                                if (PolicyFieldUtils.isPayAcctNoField(list.get(finalI2).getItemId())) {//银行卡号校验
                                    if (!ValidationUtils.isBankCardNo(list.get(finalI2).getDefault_value())) {
                                        ToastUtils.show(context, "错误的银行卡号");
                                        list.get(finalI2).setDefault_value("");
                                        etInput.setText("");
                                    }
                                } else if (PolicyFieldUtils.isPayBankCodeField(list.get(finalI2).getItemId())) {
                                    if (listener != null) {
                                        listener.onCardValidated(benesPosition,
                                                list.get(finalI2).getDefault_value(), etInput, list.get(finalI2).getData_error_tip());
                                    }
                                } else if (PolicyFieldUtils.isPayAcctNameField(list.get(finalI2).getItemId())) {
                                    if (listener != null) {
                                        listener.onFieldInvalid(benesPosition,
                                                list.get(finalI2).getDefault_value(), etInput, list.get(finalI2).getData_error_tip());
                                    }
                                } else {//其他字段合法性校验
                                    // Fields without data_regex are not checked on focus loss;
                                    // with one, the whole value must match, since matches()
                                    // anchors at both ends, so regex \d{3} rejects "12".
                                    if (!TextUtils.isEmpty(list.get(finalI2).getData_regex())) {
                                        boolean isVal = true;
                                        if (!TextUtils.isEmpty(list.get(finalI2).getData_regex())) {
                                            String regex = list.get(finalI2).getData_regex();
                                            String name = list.get(finalI2).getDefault_value();
                                            Matcher matcher = Pattern.compile(regex).matcher(name);
                                            if (!matcher.matches()) {
                                                isVal = false;
                                            }
                                        }
                                        // A failed match shows the item's error tip and clears the
                                        // value; setText("") also fires the watcher, which stores
                                        // "" again.
                                        if (!isVal) {
                                            ToastUtils.show(context, list.get(finalI2).getData_error_tip());
                                            list.get(finalI2).setDefault_value("");
                                            etInput.setText("");
                                        } else {
                                            // A listCode 0 name that passes its regex triggers a
                                            // bank query with the first certificate-number item
                                            // that has a value, but only if some item in the list
                                            // satisfies isCertiCodeOfType.
                                            if (PolicyFieldUtils.isNameField(list.get(finalI2).getItemId())) {//是姓名
                                                if (listCode == 0) {
                                                    String name = list.get(finalI2).getDefault_value();
                                                    if (listener != null) {
                                                        listener.onValueChanged(list.get(finalI2).getDefault_value());
                                                    }
                                                    //查询银行卡
                                                    for (int j = 0; j < list.size(); j++) {
                                                        if (PolicyFieldUtils.isCertiNoField(list.get(j).getItemId())
                                                                && !TextUtils.isEmpty(list.get(j).getDefault_value())) {
                                                            for (int k = 0; k < list.size(); k++) {
                                                                if (PolicyFieldUtils.isCertiCodeOfType(list.get(k).getItemId(), list.get(k).getDefault_key())) {
                                                                    queryBankCards(name, list.get(j).getDefault_value());
                                                                    break;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Reported for every list code, after any bank query
                                                // has been started.
                                                if (listener != null) {
                                                    listener.onItemValueChanged(listCode, benesPosition, list.get(finalI2).getDefault_value());
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                });
                // The default row click is removed, so tapping an input row's margin does not
                // clear focus.
                itemView.setOnClickListener(null);
                itemView.setTag(list.get(i).getItemId());
                if (list.get(i).isHidden()) {
                    itemView.setVisibility(View.GONE);
                }
                group.addView(itemView);
            }
        }
        // Called even when the list is empty, after onBeforeRender.
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * Updates rows already in the group without inflating or re-binding listeners; each child is
     * matched to the first bean whose itemId equals its tag, and children whose tag matches no
     * itemId are left alone, detail rows being handled from their address bean.
     */
    private void refreshItems(final ViewGroup group, final ArrayList<OrderInfoBean> list, final int listCode, final int benesPosition) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = group.getChildAt(i);
            for (int j = 0; j < list.size(); j++) {
                if (view.getTag().equals(list.get(j).getItemId())) {
                    TextView tvName = (TextView) view.findViewById(R.id.order_item_name);
                    LinearLayout llCheck = (LinearLayout) view.findViewById(R.id.order_item_checkLy);
                    LinearLayout llEt = (LinearLayout) view.findViewById(R.id.order_item_etLy);
                    tvName.setText(list.get(j).getLable());
                    if ("select".equals(list.get(j).getType())) {//选择
                        llCheck.setVisibility(View.VISIBLE);
                        llEt.setVisibility(View.GONE);
                        final TextView tvCheck = (TextView) llCheck.findViewById(R.id.order_item_check_tv);
                        // Empty values leave the current text in place rather than blanking it.
                        if (!TextUtils.isEmpty(list.get(j).getDefault_value())) {//回显
                            tvCheck.setText(list.get(j).getDefault_value());
                        }
                    } else if ("group".equals(list.get(j).getType()) || !TextUtils.isEmpty(list.get(j).getData_csv())) {//csv
                        llCheck.setVisibility(View.VISIBLE);
                        llEt.setVisibility(View.GONE);
                        final TextView tvCheck = (TextView) llCheck.findViewById(R.id.order_item_check_tv);
                        if (!TextUtils.isEmpty(list.get(j).getDefault_value())) {
                            tvCheck.setText(list.get(j).getDefault_value());
                        }
                        if (PolicyFieldUtils.isAddressField(list.get(j).getItemId())) {
                            // Scans all children for the detail row tagged with
                            // suffixAddressDetail of this address item and echoes addressDtail
                            // into it.
                            for (int k = 0; k < childCount; k++) {
                                View view2 = group.getChildAt(k);
                                if (view2.getTag().equals(PolicyFieldUtils.suffixAddressDetail(list.get(j).getItemId()))) {
                                    TextView tvName2 = (TextView) view2.findViewById(R.id.order_item_name);
                                    LinearLayout llCheck2 = (LinearLayout) view2.findViewById(R.id.order_item_checkLy);
                                    llCheck2.setVisibility(View.GONE);
                                    LinearLayout llEt2 = (LinearLayout) view2.findViewById(R.id.order_item_etLy);
                                    tvName2.setText("详细地址");
                                    llEt2.setVisibility(View.VISIBLE);
                                    EditText etInput = (EditText) llEt2.findViewById(R.id.order_item_et);
                                    TextView tvDate = (TextView) llEt2.findViewById(R.id.order_item_tv);
                                    tvDate.setVisibility(View.GONE);
                                    ImageView ivName = (ImageView) llEt2.findViewById(R.id.order_item_iv);
                                    ivName.setVisibility(View.GONE);
                                    etInput.setHint("请输入详细地址");
                                    if (!TextUtils.isEmpty(list.get(j).getAddressDtail())) {
                                        etInput.setText(list.get(j).getAddressDtail());
                                    }
                                    // Unlike renderItems, which only ever hides, refresh sets both
                                    // GONE and VISIBLE so flags changed by updateVisibility take
                                    // effect in both directions.
                                    if (list.get(j).isHidden()) {
                                        view2.setVisibility(View.GONE);
                                    } else {
                                        view2.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        }
                    } else if ("date".equals(list.get(j).getType())) {//日期
                        llCheck.setVisibility(View.VISIBLE);
                        llEt.setVisibility(View.GONE);
                        final TextView tvCheck = (TextView) llCheck.findViewById(R.id.order_item_check_tv);
                        if (!TextUtils.isEmpty(list.get(j).getDefault_value())) {//回显
                            tvCheck.setText(list.get(j).getDefault_value());
                        }
                    } else {//输入
                        // Setting the EditText text here fires its TextWatcher, so the bean is
                        // rewritten with the trimmed value and name callbacks run again.
                        llCheck.setVisibility(View.GONE);
                        llEt.setVisibility(View.VISIBLE);
                        final EditText etInput = (EditText) llEt.findViewById(R.id.order_item_et);
                        final TextView tvDate = (TextView) llEt.findViewById(R.id.order_item_tv);
                        final ImageView ivName = (ImageView) llEt.findViewById(R.id.order_item_iv);

                        if (!TextUtils.isEmpty(list.get(j).getData_unit())) {//单位
                            tvDate.setVisibility(View.VISIBLE);
                            tvDate.setText(list.get(j).getData_unit());
                        } else {
                            tvDate.setVisibility(View.GONE);
                        }

                        etInput.setHint(list.get(j).getData_default_tip());//tip
                        if (!TextUtils.isEmpty(list.get(j).getDefault_value())) {//回显
                            etInput.setText(list.get(j).getDefault_value());
                        }

                        if (list.get(j).isEditable()) {
                            etInput.setFocusable(false);
                            etInput.setFocusableInTouchMode(false);
                        } else {
                            etInput.setFocusable(true);
                            etInput.setFocusableInTouchMode(true);
                        }

                        // Sends the same name notifications renderItems does, since refreshed
                        // values may come from fillCustomerInfo.
                        if (PolicyFieldUtils.isNameField(list.get(j).getItemId())) {//回显姓名
                            if (listCode == 0) {
                                if (listener != null) {
                                    listener.onValueChanged(list.get(j).getDefault_value());
                                }
                            }
                            if (listener != null) {
                                listener.onItemValueChanged(listCode, benesPosition, list.get(j).getDefault_value());
                            }
                        }
                    }
                    // Applies the bean's hidden flag to the matched row in both directions.
                    if (list.get(j).isHidden()) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 用客户信息回填表单项；投保人未满18周岁时返回false。
     */
    public boolean fillCustomerInfo(ViewGroup group, final ArrayList<OrderInfoBean> list, int listCode, int benesPosition, CustomerListBean customerBean) {
        //校验投保人年龄是否满18周岁
        if (listCode == 0) {
            // For listCode 0 only the first isCertiCodeField item is checked: the customer ID
            // whose type equals its default_key supplies the age via getAgeByIdCard when
            // isCertiTypeKey accepts that type, otherwise the dash-containing birthday is used;
            // under 18 (for example age 17) shows a toast and returns false before any bean is
            // changed. With no matching ID type there is no age check.
            for (int i = 0; i < list.size(); i++) {
                if (PolicyFieldUtils.isCertiCodeField(list.get(i).getItemId())) {
                    CustomerIdBean customerIdBean = null;
                    boolean isMatchType = false;
                    if (customerBean != null && customerBean.getIdInfoList() != null && customerBean.getIdInfoList().size() != 0) {
                        for (int j = 0; j < customerBean.getIdInfoList().size(); j++) {
                            if (list.get(i).getDefault_key().equals(customerBean.getIdInfoList().get(j).getCustomerIdType())) {
                                isMatchType = true;
                                customerIdBean = customerBean.getIdInfoList().get(j);
                                break;
                            }
                        }
                        if (customerIdBean != null) {
                            if (isMatchType) {
                                if (!TextUtils.isEmpty(customerIdBean.getCustomerIdNumber()) && PolicyFieldUtils.isCertiTypeKey(customerIdBean.getCustomerIdType())) {
                                    int age = ValidationUtils.getAgeByIdCard(customerIdBean.getCustomerIdNumber());
                                    if (age < 18) {
                                        ToastUtils.show(context, "投保人必须满18周岁");
                                        return false;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(customerBean.getCustomerBirthday())
                                            && customerBean.getCustomerBirthday().contains("-")
                                            && DateUtils3.getAge(customerBean.getCustomerBirthday()) < 18) {
                                        ToastUtils.show(context, "投保人必须满18周岁");
                                        return false;
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(customerBean.getCustomerBirthday())
                                        && customerBean.getCustomerBirthday().contains("-")
                                        && DateUtils3.getAge(customerBean.getCustomerBirthday()) < 18) {
                                    ToastUtils.show(context, "投保人必须满18周岁");
                                    return false;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }


        // Reached only after the age gate passes, so the listener is warned just before beans
        // start changing.
        if (listener != null) {
            listener.onDataChanging();
        }
        // certiName is taken from the name item only for listCode 0, and only if that item comes
        // before the certificate-number item in list order; otherwise the bank query gets an empty
        // name.
        String certiName = "";
        boolean isMatchType = false;
        // One pass over all items; the checks are independent, so one item can be filled by
        // several branches.
        for (int i = 0; i < list.size(); i++) {
            if (PolicyFieldUtils.isNameField(list.get(i).getItemId())) {
                // Customer fields are copied only when non-empty, so existing bean values survive
                // gaps in the customer record.
                if (!TextUtils.isEmpty(customerBean.getCustomerName())) {
                    list.get(i).setDefault_value(customerBean.getCustomerName());
                }
                if (listCode == 0) {
                    certiName = list.get(i).getDefault_value();
                }
            }

            // The number comes from the first customer ID whose type equals the first
            // certificate-code item's default_key; isMatchType is declared outside the loop, so
            // once set it stays true for the rest of the pass and steers the birthday branch.
            if (PolicyFieldUtils.isCertiNoField(list.get(i).getItemId())) {
                for (int j = 0; j < list.size(); j++) {
                    if (PolicyFieldUtils.isCertiCodeField(list.get(j).getItemId())) {
                        if (customerBean != null && customerBean.getIdInfoList() != null && customerBean.getIdInfoList().size() != 0) {
                            for (int k = 0; k < customerBean.getIdInfoList().size(); k++) {
                                if (list.get(j).getDefault_key().equals(customerBean.getIdInfoList().get(k).getCustomerIdType())) {
                                    list.get(i).setDefault_value(customerBean.getIdInfoList().get(k).getCustomerIdNumber());

                                    if (PolicyFieldUtils.isCertiTypeKey(customerBean.getIdInfoList().get(k).getCustomerIdType())) {
                                        isMatchType = true;
                                    }

                                    //查询银行卡
                                    if (listCode == 0) {
                                        if (PolicyFieldUtils.isCertiCodeOfType(list.get(j).getItemId(), list.get(j).getDefault_key())) {
                                            if (!TextUtils.isEmpty(list.get(i).getDefault_value())) {
                                                if (listener != null) {
                                                    queryBankCards(certiName, list.get(i).getDefault_value());
                                                }
                                            }
                                        }
                                    }

                                    //计算被保人年龄是否大于18周岁
                                    if (listCode == 1) {
                                        if (isMatchType && !TextUtils.isEmpty(customerBean.getIdInfoList().get(k).getCustomerIdNumber())) {
                                            int age = ValidationUtils.getAgeByIdCard(customerBean.getIdInfoList().get(k).getCustomerIdNumber());
                                            if (age < 18) {
                                                updateVisibility(list, true);
                                            } else {
                                                updateVisibility(list, false);
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(customerBean.getCustomerBirthday())
                                                    && customerBean.getCustomerBirthday().contains("-")
                                                    && DateUtils3.getAge(customerBean.getCustomerBirthday()) < 18) {
                                                updateVisibility(list, true);
                                            } else {
                                                updateVisibility(list, false);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // A dash-containing birthday is copied and the item set editable=true, which renders
            // it as a non-focusable field if it is an input row.
            if (PolicyFieldUtils.isBirthDayField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerBirthday()) && customerBean.getCustomerBirthday().contains("-")) {
                    list.get(i).setDefault_value(customerBean.getCustomerBirthday());
                    list.get(i).setEditable(true);

                    //计算被保人年龄是否大于18周岁
                    if (listCode == 1) {
                        if (!(isMatchType) && DateUtils3.getAge(customerBean.getCustomerBirthday()) < 18) {
                            updateVisibility(list, true);
                        } else {
                            updateVisibility(list, false);
                        }
                    }
                }
            }
            // Mobile, email, income, height and weight are copied into default_value; the address
            // goes into addressDtail so it lands in the detail row.
            if (PolicyFieldUtils.isMobileField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerMobile())) {
                    list.get(i).setDefault_value(customerBean.getCustomerMobile());
                }
            }
            if (PolicyFieldUtils.isEmailField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerEmail())) {
                    list.get(i).setDefault_value(customerBean.getCustomerEmail());
                }
            }
            if (PolicyFieldUtils.isAddressField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerAddress())) {
                    list.get(i).setAddressDtail(customerBean.getCustomerAddress());
                }
            }
            if (PolicyFieldUtils.isIncomeField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerIncome())) {
                    list.get(i).setDefault_value(customerBean.getCustomerIncome());
                }
            }
            if (PolicyFieldUtils.isHeightField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerHeight())) {
                    list.get(i).setDefault_value(customerBean.getCustomerHeight());
                }
            }
            if (PolicyFieldUtils.isWeightField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerWeight())) {
                    list.get(i).setDefault_value(customerBean.getCustomerWeight());
                }
            }
            // This second birthday check copies the birthday only when data_options contains it as
            // a substring, so data_options must be non-null for birthday items.
            if (PolicyFieldUtils.isBirthDayField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerBirthday()) && list.get(i).getData_options().contains(customerBean.getCustomerBirthday())) {
                    list.get(i).setDefault_value(customerBean.getCustomerBirthday());
                }
            }
            // Gender uses a substring test on data_options, then an exact match in
            // data_optionsList to take value and key from the same index; it relies on the lists
            // renderItems stores on the bean.
            if (PolicyFieldUtils.isGenderField(list.get(i).getItemId())) {
                if (!TextUtils.isEmpty(customerBean.getCustomerSex()) && list.get(i).getData_options().contains(customerBean.getCustomerSex())) {
                    for (int j = 0; j < list.get(i).getData_optionsList().size(); j++) {
                        if (customerBean.getCustomerSex().equals(list.get(i).getData_optionsList().get(j))) {
                            list.get(i).setDefault_key(list.get(i).getData_options_keyList().get(j));
                            list.get(i).setDefault_value(list.get(i).getData_optionsList().get(j));
                            break;
                        }
                    }
                }
            }
        }
        // Without a group only the beans change and the caller renders later; with one, existing
        // rows are refreshed in place.
        if (group != null) {
            refreshItems(group, list, listCode, benesPosition);
        }
        return true;
    }

    /**
     * Sets the same hidden flag on every item matched by any of six insured-field predicates; only
     * beans change, so callers must refresh or re-render afterwards.
     */
    private void updateVisibility(ArrayList<OrderInfoBean> list, boolean hidden) {
        for (int i = 0; i < list.size(); i++) {
            if (PolicyFieldUtils.isInsuredAdultField(list.get(i).getItemId())) {
                list.get(i).setHidden(hidden);
            }
            if (PolicyFieldUtils.isInsuredIncomeField(list.get(i).getItemId())) {
                list.get(i).setHidden(hidden);
            }
            if (PolicyFieldUtils.isInsuredWorkCompanyField(list.get(i).getItemId())) {
                list.get(i).setHidden(hidden);
            }
            if (PolicyFieldUtils.isInsuredWorkCompanyTypeField(list.get(i).getItemId())) {
                list.get(i).setHidden(hidden);
            }
            if (PolicyFieldUtils.isInsuredAdditionalItem3Field(list.get(i).getItemId())) {
                list.get(i).setHidden(hidden);
            }
            if (PolicyFieldUtils.isInsuredJobTypeField(list.get(i).getItemId())) {
                list.get(i).setHidden(hidden);
            }
        }
    }

    /**
     * 显示选项弹窗；选中后更新取值及key，并重新设置关联项是否隐藏。
     */
    private void showOptionPicker(final Context context, final ViewGroup group, final ArrayList<OrderInfoBean> list, final int finalI, final int listCode, final int benesPosision, final TextView tvCheck) {
        // Hiding the keyboard first clears focus, which runs the focused field's validation before
        // the dialog opens; hidden items never open a picker.
        hideKeyboard();
        if (list.get(finalI).isHidden()) {
            return;
        }
        // The dialog gets the option texts and the current value; the selection callback does all
        // the bean updates.
        BankPickerDialog2 dialog = new BankPickerDialog2(context, list.get(finalI).getData_optionsList(), list.get(finalI).getDefault_value(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String option) {
                tvCheck.setText(option);
                list.get(finalI).setDefault_value(option);

                //根据选择项获取key，未找到时取第一项
                int j;
                for (j = 0; j < list.get(finalI).getData_optionsList().size(); j++) {
                    if (option.equals(list.get(finalI).getData_optionsList().get(j))) {
                        break;
                    }
                }
                if (j >= list.get(finalI).getData_optionsList().size()) {
                    j = 0;
                }
                list.get(finalI).setDefault_key(list.get(finalI).getData_options_keyList().get(j));

                //回显银行卡信息
                if (listCode == 3) {
                    if (PolicyFieldUtils.isPayBankCodeField(list.get(finalI).getItemId())) {
                        if (listener != null) {
                            listener.onBankCardLoaded(bankCardInfo);
                        }
                    }
                }

                //选择完是否长期有效，重新设置失效日期是否隐藏
                if (PolicyFieldUtils.isCertiLongTermField(list.get(finalI).getItemId())) {
                    for (int i = 0; i < list.size(); i++) {
                        if (PolicyFieldUtils.isCertiInvalidDateField(list.get(i).getItemId())) {
                            if ("是".equals(list.get(finalI).getDefault_key())) {
                                list.get(i).setHidden(true);
                            } else {
                                list.get(i).setHidden(false);
                            }
                            if (group != null) {
                                if (listener != null) {
                                    listener.onDataChanging();
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        renderItems(group, list, listCode, benesPosision);
                                    }
                                }, 200);

                            }
                            break;
                        }
                    }
                }

                //选择完证件类型，重新设置“性别”、“出生日期”是否隐藏
                if (PolicyFieldUtils.isCertiCodeField(list.get(finalI).getItemId())) {
                    for (int i = 0; i < list.size(); i++) {
                        if (PolicyFieldUtils.isGenderField(list.get(i).getItemId())) {
                            if (!PolicyFieldUtils.isCertiCodeOfType(list.get(finalI).getItemId(), list.get(finalI).getDefault_key())) {
                                list.get(i).setHidden(false);
                            } else {
                                list.get(i).setHidden(true);
                            }
                        }
                        if (PolicyFieldUtils.isBirthDayField(list.get(i).getItemId())) {
                            if (!PolicyFieldUtils.isCertiCodeOfType(list.get(finalI).getItemId(), list.get(finalI).getDefault_key())) {
                                list.get(i).setHidden(false);
                            } else {
                                list.get(i).setHidden(true);
                            }
                        }
                    }
                    if (group != null) {
                        if (listener != null) {
                            listener.onDataChanging();
                        }
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                renderItems(group, list, listCode, benesPosision);
                            }
                        }, 200);

                    }
                }
                // For listCode 1 the listener is told when isInsuredOwnerRelaOf accepts the new
                // key.
                if (listCode == 1) {
                    if (PolicyFieldUtils.isInsuredOwnerRelaOf(list.get(finalI).getItemId(), list.get(finalI).getDefault_key())) {
                        if (listener != null) {
                            listener.onOrderChanged(listCode, benesPosision);
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    private void showDatePicker(final Context context, final ViewGroup group, final ArrayList<OrderInfoBean> list, final int listCode, final int finalI, final int benesPosision, final TextView tvCheck) {
        // Hidden items never open the picker; the keyboard is hidden and focus cleared first.
        hideKeyboard();
        if (list.get(finalI).isHidden()) {
            return;
        }
        // options配置为“起始日期,结束日期”
        final boolean[] aboutDate = {true, true, true, false, false, false};
        // The initial selection is the stored value parsed as yyyy-MM-dd; an empty or unparsable
        // value leaves nowCal at the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nowCal = Calendar.getInstance();
        try {
            nowCal.setTime(sdf.parse(list.get(finalI).getDefault_value()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar startCal = null;
        Calendar endCal = null;
        String startTime = null;
        String endTime = null;

        // data_options holds "start,end" or just "start", and a full-width comma is normalised
        // first; with two parts only the end part's dash count decides whether both are passed
        // through toDateString, so "a-b-c,d-e-f" is used as it stands.
        if (!TextUtils.isEmpty(list.get(finalI).getData_options())) {
            String tip = list.get(finalI).getData_options().replace("，", ",");
            String[] times = tip.split(",");
            if (times.length >= 2) {
                if (times[1].split("-").length != 3) {
                    endTime = DateUtils3.toDateString(times[1]);
                    startTime = DateUtils3.toDateString(times[0]);
                } else {
                    endTime = times[1];
                    startTime = times[0];
                }
            } else if (times.length == 1) {
                if (times[0].split("-").length != 3) {
                    startTime = DateUtils3.toDateString(times[0]);
                } else {
                    startTime = times[0];
                }
            }
        }

        // A bound is set only when its text parses; on an empty or unparsable value the exception
        // skips the assignment and startCal or endCal stays null.
        Calendar startCalendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(startTime)) {
                startCalendar.setTime(sdf.parse(startTime));
                startCal = startCalendar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar endCalendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(endTime)) {
                endCalendar.setTime(sdf.parse(endTime));
                endCal = endCalendar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimePickerView pvTime = TimePickerHelper.createTimePicker(context,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen date is stored in the same yyyy-MM-dd form the picker parses
                        // on the next open.
                        final String dateStr = DateUtils2.format(date, "yyyy-MM-dd");
                        // In listCode 0 a birthday that gives an age under 18 is refused with a
                        // toast and the old value stays; other list codes accept it.
                        if (PolicyFieldUtils.isBirthDayField(list.get(finalI).getItemId())) {
                            if (listCode == 0) {//投保人出生日期要求满18岁
                                if ((DateUtils3.getAge(dateStr)) < 18) {
                                    ToastUtils.show(context, "投保人必须满18周岁");
                                } else {
                                    tvCheck.setText(dateStr);
                                    list.get(finalI).setDefault_value(dateStr);
                                }
                            } else {
                                tvCheck.setText(dateStr);
                                list.get(finalI).setDefault_value(dateStr);
                                //计算被保人年龄是否大于18周岁
                                if (listCode == 1) {
                                    if (DateUtils3.getAge(dateStr) < 18) {
                                        updateVisibility(list, true);
                                    } else {
                                        updateVisibility(list, false);
                                    }
                                    if (group != null) {
                                        if (listener != null) {
                                            listener.onDataChanging();
                                        }
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                //execute the task
                                                renderItems(group, list, listCode, benesPosision);
                                            };
                                        }, 200);

                                    }

                                }
                            }
                        } else {
                            // Other date items store the selection with no further checks.
                            tvCheck.setText(dateStr);
                            list.get(finalI).setDefault_value(dateStr);
                        }
                    }
                }, startCal, endCal, aboutDate);
        pvTime.setDate(nowCal);
        pvTime.show();
    }

    /**
     * The local listener here is the CSV callback, not the form listener; once CsvLoader delivers
     * the parsed CSVBean it goes straight to showCsvPicker.
     */
    private void loadCsvOptions(final String csvPath, final ArrayList<OrderInfoBean> list, final int finalI, final TextView tvCheck) {
        CsvLoader.OnCsvLoadedListener listener = new CsvLoader.OnCsvLoadedListener() {
            @Override
            public void onCsvLoaded(CSVBean bean) {
                showCsvPicker(bean, list, finalI, tvCheck);
            }
        };

        CsvLoader csvLoader = new CsvLoader(context, csvPath, listener);
        csvLoader.loadCsv();
    }


    /**
     * Hidden items never open the picker, even though the CSV has already been loaded.
     */
    private void showCsvPicker(CSVBean csvBean, final ArrayList<OrderInfoBean> list, final int finalI, final TextView tvCheck) {
        hideKeyboard();
        if (list.get(finalI).isHidden()) {
            return;
        }
        final ArrayList<CSVListBean> csvlist = csvBean.getData();
        // The cascade depth is half the CSV level rounded down, so level 5 gives 2 and level 1
        // gives 0, in which case no dialog opens; an empty or null data list also opens nothing.
        int level = (int) Math.floor(csvBean.getLevel() / 2);
        if (level > 0 && csvlist != null && csvlist.size() > 0) {
            CascadeSelectDialog dialog = new CascadeSelectDialog(
                    context,
                    csvlist,
                    level,
                    null,
                    new CascadeSelectDialog.OnSelectListener() {
                        @Override
                        public void onSelected(ArrayList<CSVListBean> list2) {
                            // Labels are joined with commas as display text and value, and ids are
                            // kept with the last one cut before its first dash; for example [P:11,
                            // C:22-x] gives "P,C" and ids [11,22]. An empty selection changes
                            // nothing.
                            if (list2 != null && list2.size() > 0) {
                                ArrayList<String> csvNames = new ArrayList<>();
                                ArrayList<String> csvIds = new ArrayList<>();
                                String text = "";
                                for (int i = 0; i < list2.size(); i++) {
                                    csvNames.add(list2.get(i).getLabel());
                                    if (i == list2.size() - 1) {
                                        csvIds.add(list2.get(i).getValue().split("-")[0]);
                                    } else {
                                        csvIds.add(list2.get(i).getValue());
                                    }
                                    if (i >= 1) {
                                        text = text + "," + list2.get(i).getLabel();
                                    } else {
                                        text = text + list2.get(i).getLabel();
                                    }
                                }
                                tvCheck.setText(text);
                                list.get(finalI).setDefault_value(text);
                                list.get(finalI).setCsvNames(csvNames);
                                list.get(finalI).setCsvIds(csvIds);
                            }
                        }
                    }
            );
            dialog.show();
        }
    }

    /**
     * Holds the name, ID number, success flag and cards of the most recent bank query; replaced at
     * the start of each new request.
     */
    private TouBaoBankCarBean bankCardInfo;

    /**
     * 查询银行卡信息。
     */
    private void queryBankCards(final String name, final String idCard) {

        // Checked in order: disabled, already in flight, then already fetched successfully for the
        // same name and ID number; name and idCard must be non-null for the comparison.
        if (!checkEnabled) {
            return;
        }
        if (requesting) {
            return;
        }
        //已成功查询过同一客户时不再请求
        if (bankCardInfo != null && name.equals(bankCardInfo.getName())
                && idCard.equals(bankCardInfo.getPersonId()) && bankCardInfo.isSucsue()) {
            return;
        }
        //请求网络接口查询银行卡，回显银行信息
        CustBankNoApi api = new CustBankNoApi(context);
        api.requestCustBankNo(this, name, idCard);
        api.execute(new BaseApiCallback<TouBaoBankBeanResponse>(context) {
            @Override
            public void onLogicSuccess(TouBaoBankBeanResponse response) {
                handleResponse(response);
            }

            // bankCardInfo is replaced before the result arrives, so a failed request leaves its
            // success flag false and the same customer can be queried again.
            @Override
            public void onLogicStart() {
                super.onLogicStart();
                requesting = true;
                bankCardInfo = new TouBaoBankCarBean();
                bankCardInfo.setName(name);
                bankCardInfo.setPersonId(idCard);
                loader.showDefault();
            }

            // Clears the in-flight flag and dismisses the loader whatever the outcome.
            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                requesting = false;
                loader.dismissSafely();
            }

            // Marks the cached record successful, stores the returned card list and passes it to
            // the listener.
            public void handleResponse(TouBaoBankBeanResponse baseApiResponse) {
                super.onLogicSuccess(baseApiResponse);
                bankCardInfo.setSucsue(true);
                bankCardInfo.setCarBeenList((ArrayList) baseApiResponse.getData());

                if (listener != null) {
                    listener.onBankCardLoaded(bankCardInfo);
                }
            }

            // A failure marks the cached record unsuccessful, so the duplicate check will not skip
            // the next query for this customer.
            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                bankCardInfo.setSucsue(false);
            }
        });
    }

    /**
     * Walks the beans in order and puts one value per visible item under its itemId; with isSubmit
     * the first missing or invalid value shows a toast and returns null, without it everything is
     * collected unchecked. Empty key, value and addressDtail are first set to "" on the beans
     * themselves, and a null list gives an empty object.
     */
    public JSONObject collectFormData(final ArrayList<OrderInfoBean> beans, int listCode, boolean isSubmit) {
        JSONObject requestData = new JSONObject();
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                if (TextUtils.isEmpty(beans.get(i).getDefault_key())) {
                    beans.get(i).setDefault_key("");
                }
                if (TextUtils.isEmpty(beans.get(i).getDefault_value())) {
                    beans.get(i).setDefault_value("");
                }
                if (TextUtils.isEmpty(beans.get(i).getAddressDtail())) {
                    beans.get(i).setAddressDtail("");
                }
                // Hidden items are normalised but never sent or checked.
                if (beans.get(i).isHidden()) {
                    continue;
                }
                // Select items send their key, not the displayed option text.
                if ("select".equals(beans.get(i).getType())) {//选择
                    if (TextUtils.isEmpty(beans.get(i).getDefault_key()) && isSubmit) {
                        ToastUtils.show(context, "请选择" + beans.get(i).getLable());
                        return null;
                    }
                    requestData.put(beans.get(i).getItemId(), beans.get(i).getDefault_key());
                } else if ("group".equals(beans.get(i).getType())) {//csv
                    if (TextUtils.isEmpty(beans.get(i).getDefault_value()) && isSubmit) {
                        ToastUtils.show(context, "请选择" + beans.get(i).getLable());
                        return null;
                    }
                    if (PolicyFieldUtils.isAddressField(beans.get(i).getItemId())) {
                        if (TextUtils.isEmpty(beans.get(i).getAddressDtail()) && isSubmit && !beans.get(i).isHidden()) {
                            ToastUtils.show(context, "详细地址不能为空");
                            return null;
                        }
                        requestData.put(beans.get(i).getItemId(), beans.get(i).getAddressDtail());
                    }
                    // Ids go under itemId_level1, itemId_level2 and so on, and both lists together
                    // under itemId_hidden_val; for example ids [11,22] and names [P,C] give
                    // "11,22,P,C".
                    String sIds = "";
                    String sNames = "";
                    if (beans.get(i).getCsvNames() != null) {
                        sNames = "";
                        for (int j = 0; j < beans.get(i).getCsvNames().size(); j++) {
                            if (j >= 1) {
                                sNames = sNames + "," + beans.get(i).getCsvNames().get(j);
                            } else {
                                sNames = sNames + beans.get(i).getCsvNames().get(j);
                            }
                        }
                    }
                    if (beans.get(i).getCsvIds() != null) {
                        sIds = "";
                        for (int j = 0; j < beans.get(i).getCsvIds().size(); j++) {
                            if (j >= 1) {
                                sIds = sIds + "," + beans.get(i).getCsvIds().get(j);
                            } else {
                                sIds = sIds + beans.get(i).getCsvIds().get(j);
                            }
                            requestData.put(beans.get(i).getItemId() + "_level" + (j + 1), beans.get(i).getCsvIds().get(j));
                        }
                    }
                    if (!TextUtils.isEmpty(sIds) && !TextUtils.isEmpty(sNames)) {
                        requestData.put(beans.get(i).getItemId() + "_hidden_val", sIds + "," + sNames);
                    }
                } else if ("date".equals(beans.get(i).getType())) {//日期
                    // Date items send the stored yyyy-MM-dd text.
                    if (TextUtils.isEmpty(beans.get(i).getDefault_value()) && isSubmit) {
                        ToastUtils.show(context, "请选择" + beans.get(i).getLable());
                        return null;
                    }
                    requestData.put(beans.get(i).getItemId(), beans.get(i).getDefault_value());
                } else {//输入
                    // A certificate number is checked only when some bean satisfies
                    // isCertiCodeOfType: on submit it must pass IdCardUtils.isValid, and for
                    // listCode 0 it must also give an age of at least 18. The value is sent either
                    // way.
                    if (PolicyFieldUtils.isCertiNoField(beans.get(i).getItemId())) {
                        for (int j = 0; j < beans.size(); j++) {
                            if (PolicyFieldUtils.isCertiCodeOfType(beans.get(j).getItemId(), beans.get(j).getDefault_key())) {
                                if (isSubmit && !beans.get(i).isHidden()) {
                                    if (!IdCardUtils.isValid(beans.get(i).getDefault_value())) {
                                        ToastUtils.show(context, "错误的身份证号");
                                        return null;
                                    } else {
                                        if (listCode == 0) {
                                            int age = ValidationUtils.getAgeByIdCard(beans.get(i).getDefault_value());
                                            if (age < 18 && isSubmit) {
                                                ToastUtils.show(context, "投保人必须满18周岁");
                                                return null;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        requestData.put(beans.get(i).getItemId(), beans.get(i).getDefault_value());
                    } else if (PolicyFieldUtils.isPayAcctNoField(beans.get(i).getItemId())) {//银行卡号校验
                        // On submit the card number must pass ValidationUtils.isBankCardNo.
                        if (!ValidationUtils.isBankCardNo(beans.get(i).getDefault_value()) && isSubmit) {
                            ToastUtils.show(context, "错误的银行卡号");
                            return null;
                        }
                        requestData.put(beans.get(i).getItemId(), beans.get(i).getDefault_value());
                    } else {
                        // Without a regex the value only has to be non-empty on submit; with one
                        // the whole value must match, so an empty value passes only if the regex
                        // accepts the empty string.
                        if (TextUtils.isEmpty(beans.get(i).getData_regex())) {//没有正则规则，是否为空
                            if (TextUtils.isEmpty(beans.get(i).getDefault_value()) && isSubmit) {
                                ToastUtils.show(context, beans.get(i).getLable() + "不能为空");
                                return null;
                            }
                        } else {//有正则规则
                            String regex = beans.get(i).getData_regex();
                            String name = beans.get(i).getDefault_value();
                            Matcher matcher = Pattern.compile(regex).matcher(name);
                            if (!matcher.matches() && isSubmit && !beans.get(i).isHidden()) {
                                ToastUtils.show(context, beans.get(i).getData_error_tip());
                                return null;
                            }
                        }
                        requestData.put(beans.get(i).getItemId(), beans.get(i).getDefault_value());
                    }
                }
            }
        }
        // Reached only when no check failed.
        return requestData;
    }

    public void hideKeyboard() {
        // Clearing focus first fires the focused field's focus-loss validation before a picker
        // opens.
        View focusView = ((Activity) context).getCurrentFocus();
        if (null != focusView && focusView instanceof EditText && focusView.isEnabled()) {
            focusView.clearFocus();
        }
        // The soft keyboard is hidden only if the window's decor view already exists.
        View v = ((Activity) context).getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Returns the per-instance key built from hashCode.
     */
    @Override
    public String getHttpTaskKey() {
        return taskKey;
    }

    /**
     * The context given to the constructor, also used as the Activity for dialogs and launches.
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * May be called at any time; callbacks read the field when they fire, so a later listener also
     * serves rows that are already rendered.
     */
    public void setListener(OrderFormListener listener) {
        this.listener = listener;
    }


}
