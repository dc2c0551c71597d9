/*
 * Collects a customer's name, sex, birthday, age and phone, looks up existing customers with the
 * same name, and then either creates a new customer or updates a matched one. onCreate reads
 * intent extras to prefill the form, and onReset binds the views and wires the listeners. Leaving
 * the name field runs searchCustomers, whose results fill customerAdapter. Pressing save validates
 * the form, searches again if the name changed, and then checkBeforeSubmit sends a selected match
 * through showDifferences and saveCustomerBean, or anything else through submitCustomer. Every
 * successful save sets RESULT_OK with extras and finishes the activity.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.c_2;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerIdBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.CustomerListBeanResponse;
import com.dranevex.xzbx.bean.CustomerListResponse;
import com.dranevex.xzbx.bean.DifferentOfCustomerMergeListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.KeyValueBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.WeChatCustomerListBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.CustomerByNameRequest;
import com.dranevex.xzbx.net.api.CustomerSaveRequest;
import com.dranevex.xzbx.net.api.ModifyCustomerRequest;
import com.dranevex.xzbx.net.api.SaveWechatCustRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CustomerListAdapter2;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.callback.TextSetter;
import com.dranevex.xzbx.ui.uitools.DifferentCustomerMergeDialog;
import com.dranevex.xzbx.ui.uitools.PolicyFieldUtils;
import com.dranevex.xzbx.ui.uitools.VerticalSelectionDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.IdCardInfo;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 新增当前客户
 */
public class NewCustomerActivity extends BaseActivity implements TextSetter,
        CustomClickListener {
    private TextView selfNameView, typeView, sexView, birthdayView;
    private EditText nameEdit, ageEdit, phoneEdit;
    private c_2 timePicker;
    private RecyclerView recyclerView;
    private CustomerListAdapter2 customerAdapter;
    private View searchLayout, topLayout;
    /**
     * lastSearchedName holds the name of the last search that succeeded and lets repeated searches
     * for the same name be skipped; a failed search leaves it unchanged, so the next save searches
     * again. An empty relation marks a standalone new customer, and relation is also returned in
     * the save results.
     */
    private String lastSearchedName, relation;
    private VerticalSelectionDialog sexPicker;
    /**
     * canBeInput defaults to true when the extra is absent; when false, the prefilled sex and
     * birthday lose their click listeners and the flag is passed to PageTracker.setEditable for
     * the name and age fields.
     */
    private boolean canBeInput;
    /**
     * A non-null weChatBean sends new customers through saveWeChatCustomer and copies its openid,
     * nickname and avatar into a matched customer before it is updated.
     */
    private WeChatCustomerListBean weChatBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_customer);

        String male = getIntent().getStringExtra("male");//（若有）预填的性别
        relation = getIntent().getStringExtra("relation");// 类型：spouse-配偶；child-子女；parents-父母；
        String name = getIntent().getStringExtra("name");//（若有）预填的姓名
        String birthday = getIntent().getStringExtra("birthDay");// （若有）预填的出生日期
        String nickName = getIntent().getStringExtra("nickName");// （若有）预填的姓名
        canBeInput = getIntent().getBooleanExtra("isCanBeInput", true);
        weChatBean = (WeChatCustomerListBean) getIntent().getSerializableExtra("weChatListBean");
        // onReset must run before any view is touched, because every view field is null until it
        // binds them.
        onReset();
        if (TextUtils.isEmpty(relation)) {
            // relation为空 为新建客户 藏起来
            topLayout.setVisibility(View.GONE);
            // The phone is prefilled from weChatBean only on this standalone path; with a
            // relation, weChatBean is still used for saving but does not fill the phone.
            if (weChatBean!=null){
                ((TextView) findViewById(R.id.title_text))
                        .setText("");
                if (weChatBean!=null&&!TextUtils.isEmpty(weChatBean.getMobile())){
                    phoneEdit.setText(weChatBean.getMobile());
                }
            }else {
                ((TextView) findViewById(R.id.title_text)).setText("");
            }

        } else {
            topLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_text))
                    .setText("添加家庭成员");
        }
        // The type label depends on relation, and for parents also on the male extra; any other
        // relation leaves typeView as the layout defines it.
        if (TextUtils.equals("spouse", relation)) {// 配偶
            typeView.setText("");
        } else if (TextUtils.equals("child", relation)) {// 子女
            typeView.setText("");
        } else if (TextUtils.equals("parents", relation)) {// 父母
            if (TextUtils
                    .equals("", male)) {
                typeView.setText("");
            } else if (TextUtils.equals(
                    "", male)) {
                typeView.setText("");
            }
        }
        selfNameView.setText(name);

        // 0xFF3A3A3A is the same text color the pickers apply once a value is chosen, so a
        // prefilled sex looks like a picked one.
        if (!TextUtils.isEmpty(male)) {
            sexView.setTextColor(0xFF3A3A3A);
            sexView.setText(male);
            if (!canBeInput) {
                PageTracker.setClickListener(sexView, null);
            }
        }
        // The prefilled nickname is searched at once without a loading dialog; because
        // showProgress is false, an empty result only hides the list and never submits. The query
        // reads sexView and birthdayView as they are now, which is after the sex prefill above but
        // before the birthday prefill below.
        if (!TextUtils.isEmpty(nickName)) {
            nameEdit.setText(nickName);
            PageTracker.setEditable(nameEdit, canBeInput);
            searchCustomers(nickName, false);
        }
        if (!TextUtils.isEmpty(birthday)) {
            birthdayView.setText(birthday);
            if (!canBeInput) {
                PageTracker.setClickListener(birthdayView, null);
            }
            // The age is derived from the prefilled birthday and turned into a string by
            // concatenation.
            ageEdit.setText("" + DateUtils2.getAge(birthday));
            PageTracker.setEditable(ageEdit, canBeInput);
        }


        initSexPicker();
        initBirthdayPicker();
        // customerAdapter exists only from here on, yet the nickname search started above uses it
        // in its result handler.
        initRecyclerView();
    }

    //绑定控件
    private void onReset() {
        recyclerView = findViewById(R.id.activity_new_customer_recycler_view);
        searchLayout = findViewById(R.id.activity_new_customer_search_ll);
        ageEdit = findViewById(R.id.activity_new_customer_age);
        topLayout = findViewById(R.id.activity_new_customer_top_ll);
        nameEdit = findViewById(R.id.activity_new_customer_name);
        phoneEdit = findViewById(R.id.activity_new_customer_phone);
        selfNameView = findViewById(R.id.activity_new_customer_self_name);
        typeView = findViewById(R.id.activity_new_customer_type);
        sexView = findViewById(R.id.activity_new_customer_sex);
        birthdayView = findViewById(R.id.activity_new_customer_birthday);

        PageTracker.setClickListener(findViewById(R.id.title_back), this);
        PageTracker.setClickListener(birthdayView, this);
        PageTracker.setClickListener(sexView, this);
        PageTracker.setClickListener(findViewById(R.id.activity_new_customer_save), this);
        // The activity is registered as the TextSetter for the age field, so age edits reach
        // setText2.
        PageTracker.setTextWatcher((TextView) ageEdit, this);
        // When the name field loses focus, a non-empty name that differs from lastSearchedName is
        // searched without a loading dialog, and an empty name hides the match list.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String name = nameEdit.getText().toString();
                    if (name.length() > 0) {
                        if (!TextUtils.equals(name, lastSearchedName)) {
                            searchCustomers(name, false);
                        }
                    } else {
                        searchLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        customerAdapter = new CustomerListAdapter2(this);
        recyclerView.setAdapter(customerAdapter);
    }

    /**
     * Each sex entry's key is shown in sexView; its value becomes the type label, but only when
     * relation is parents.
     */
    private void initSexPicker() {
        sexPicker = new VerticalSelectionDialog(this);
        ArrayList<KeyValueBean> list = new ArrayList<KeyValueBean>();
        list.add(new KeyValueBean(
                "", ""));
        list.add(new KeyValueBean(
                "", ""));
        sexPicker.setItems(list);
        sexPicker.setListener(new VerticalSelectionDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(KeyValueBean bean) {
                sexView.setTextColor(0xFF3A3A3A);
                sexView.setText(bean.getKey());
                if (TextUtils.equals("parents", relation)){
                    typeView.setText(bean.getValue());
                }

                sexPicker.dismiss();
            }
        });

    }

    /**
     * 通过姓名加载客户
     *
     * @param name 客户的姓名
     */
    private void searchCustomers(final String name, final boolean showProgress) {
        // The query sends the name together with the current sex and birthday text. showProgress
        // is true only when the search comes from the save button: the call then shows a loading
        // dialog and, when nothing matches or the request fails, goes on to checkBeforeSubmit, so
        // the save carries on as a new customer.
        CustomerByNameRequest request = new CustomerByNameRequest(this);
        request.queryByNameSexBirthday(this, name, sexView.getText().toString(),
                birthdayView.getText().toString());
        request.execute(new BaseApiCallback<CustomerListResponse>(this) {
            @Override
            public void onLogicSuccess(CustomerListResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                if (showProgress) {
                    customDialog.showLoading();
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                if (showProgress) {
                    customDialog.hideLoading();
                }
            }

            /**
             * 处理按姓名查询客户的结果
             *
             * @param response 查询返回的客户列表
             */
            public void handleResponse(CustomerListResponse response) {
                // The overridden onLogicSuccess forwards here, so the base success handling is
                // called from this method instead.
                super.onLogicSuccess(response);
                lastSearchedName = name;
                // When matches are found, nothing is submitted, even for a save-triggered search.
                // The user picks a match or presses save again; that second press has an unchanged
                // name, so it goes straight to checkBeforeSubmit.
                if (response.getData() != null && response.getData().size() > 0) {
                    searchLayout.setVisibility(View.VISIBLE);
                    // Clearing the selection keeps a customer picked from older results from being
                    // merged against the new list.
                    customerAdapter.setSelectedCustomer((CustomerListBean)null);
                    customerAdapter.setItems((ArrayList) response.getData());
                } else {
                    searchLayout.setVisibility(View.GONE);
                    if (showProgress) {
                        checkBeforeSubmit();
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // A failed lookup is treated like an empty result: the list is hidden and a save
                // in progress continues as a new customer.
                super.onLogicFailure(code, message);
                searchLayout.setVisibility(View.GONE);
                if (showProgress) {
                    checkBeforeSubmit();
                }
            }
        });
    }

    /**
     * 保存新增微信客户
     */
    private void saveWeChatCustomer() {
        // The form fields and the whole weChatBean are sent in one request. On success the same
        // weChatBean goes back to the caller; unlike the other two save paths, no RxBus event is
        // posted.
        SaveWechatCustRequest saveWechatRequest = new SaveWechatCustRequest(this);
        saveWechatRequest.saveWechatCustomer(this, nameEdit.getText().toString(),
                sexView.getText().toString(), birthdayView.getText().toString(),
                phoneEdit.getText().toString(), weChatBean);

        saveWechatRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();    //请求服务器前开启加载框
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();    //请求服务器完毕后关闭加载框
            }

            /**
             * 处理微信客户保存成功的回调结果
             *
             * @param response 保存成功后的返回结果
             */
            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(NewCustomerActivity.this, "");
                Intent intent = new Intent();
                intent.putExtra("weChatListBean", weChatBean);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(NewCustomerActivity.this, message);
            }
        });
    }

    /**
     * Creates a plain customer from the form fields. The returned customer number reaches the
     * caller under the "customerCode" key, the same key saveCustomerBean uses.
     */
    private void saveManualCustomer() {
        CustomerSaveRequest request = new CustomerSaveRequest(this);
        request.save(this, nameEdit.getText().toString(),
                sexView.getText().toString(), birthdayView.getText().toString(),
                phoneEdit.getText().toString());
        request.execute(new BaseApiCallback<CustomerListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(CustomerListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();    //请求服务器前开启加载框
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();    //请求服务器完毕后关闭加载框
            }

            public void handleResponse(CustomerListBeanResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(NewCustomerActivity.this, "");
                // Event 1009 is posted so that RxBus subscribers elsewhere can react to the saved
                // customer; the update path posts the same event.
                EventMessage msg = new EventMessage(1009);
                RxBus.getInstance().post(msg);
                Intent intent = new Intent();
                // The new customer's number is read from response.getData(), so a success response
                // is expected to carry data.
                intent.putExtra("customerCode", response.getData()
                        .getCustomerNumber());
                intent.putExtra("relation", relation);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(NewCustomerActivity.this, message);
            }

        });
    }

    /**
     * 最终保存客户
     *
     * @param noDiff 没有差异
     * @param bean   选中的客户
     */
    private void saveCustomerBean(boolean noDiff, final CustomerListBean bean) {
        // With noDiff false the user has confirmed the merge dialog, and applyMergedValues has
        // already written the chosen values into the views; they are copied here into the matched
        // bean. With noDiff true the bean keeps the values it arrived with. The name is never
        // copied, and the bean is the adapter's own object, changed in place.
        if (!noDiff) {
            bean.setCustomerSex(sexView.getText().toString());
            bean.setCustomerBirthday(birthdayView.getText().toString());
            bean.setCustomerMobile(phoneEdit.getText().toString());
        }
        // The openid, nickname and avatar from weChatBean are attached whether or not differences
        // were shown.
        if (weChatBean != null) {
            bean.setOpenid(weChatBean.getOpenid());
            bean.setWechatNickname(weChatBean.getWechatNickname());
            bean.setWechatProfileUrl(weChatBean.getWechatHeadimgurl());
        }
        ModifyCustomerRequest request = new ModifyCustomerRequest(this);
        request.request(this, bean);
        request.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();    //请求服务器前开启加载框
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();    //请求服务器完毕后关闭加载框
            }

            public void handleResponse(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(NewCustomerActivity.this, "");
                EventMessage msg = new EventMessage(1009);
                RxBus.getInstance().post(msg);
                Intent intent = new Intent();
                // The customer code comes from the matched bean, because the update response is a
                // plain StringResponse.
                intent.putExtra("customerCode", bean.getCustomerCode());
                intent.putExtra("relation", relation);
                if (weChatBean != null) {
                    intent.putExtra("weChatListBean", weChatBean);
                }
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(NewCustomerActivity.this, message);
            }

        });
    }

    /**
     * 初始化生日选择控件
     */
    private void initBirthdayPicker() {
        // The selectable range runs from January 1 of the year a century back to the current
        // moment: with today in year Y, the start is Y-100-01-01.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DATE, 1);

        Calendar endDate = Calendar.getInstance();

        timePicker = TimePickerHelper.createTimePicker(this,
                new c_2.b() {
                    @Override
                    public void a(Date date, View v) {
                        // The handler formats the given date as yyyy-MM-dd, shows it, and
                        // recomputes the age from that string so the age and birthday stay
                        // consistent.
                        birthdayView.setTextColor(0xFF3A3A3A);
                        String time = DateUtils2.format(date, "yyyy-MM-dd");
                        birthdayView.setText(time);
                        ageEdit.setText("" + DateUtils2.getAge(time));
                    }
                }, startDate, endDate, new boolean[]{//时间
                });
        timePicker.a(endDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    //点击事件
    @Override
    public void customClick(View v) {
        // Any click other than back or save, made while the name field has focus and text, moves
        // focus to phoneEdit. That fires the name focus listener, so the typed name is searched
        // before the picker opens.
        if (v.getId() != R.id.title_back
                && v.getId() != R.id.activity_new_customer_save) {
            if (nameEdit.hasFocus()
                    && !TextUtils.isEmpty(nameEdit.getText().toString())) {//隐藏手机键盘 并且失去焦点
                PageTracker.focus(phoneEdit);
                KeyboardUtils.hideSoftInput(this);
            }
        }
        switch (v.getId()) {
            case R.id.title_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.activity_new_customer_birthday:
                timePicker.f();
                break;
            case R.id.activity_new_customer_sex:
                // The sex button toggles the dialog: a second press while it is showing closes it.
                if (sexPicker != null) {
                    if (sexPicker.isShowing()) {
                        sexPicker.dismiss();
                    } else {
                        sexPicker.show();
                    }
                }
                break;
            case R.id.activity_new_customer_save:
                // A trimmed name is required. A phone is optional, but a non-empty one must make
                // ValidationUtils.checkPhone return "OK"; any other return value is shown as the
                // error text.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtils.show(NewCustomerActivity.this, "");
                    return;
                }
                if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    String mPhoneRet = ValidationUtils.checkPhone(phoneEdit.getText()
                            .toString().trim());
                    if (!TextUtils
                            .equals("OK", mPhoneRet)) {
                        ToastUtils.show(NewCustomerActivity.this,
                                mPhoneRet);
                        return;
                    }
                }
                // The untrimmed name is compared with lastSearchedName. A changed name triggers a
                // save-mode search, which itself calls checkBeforeSubmit when nothing matches; an
                // unchanged name goes straight to checkBeforeSubmit.
                String name = nameEdit.getText().toString();
                if (!TextUtils.equals(name, lastSearchedName)) {
                    searchCustomers(name, true);
                } else {
                    checkBeforeSubmit();
                }
                break;
        }
    }

    /**
     * A match is used only while the list is visible, not empty and has a selected customer.
     * Otherwise the form is saved as a new customer, so pressing save again without picking anyone
     * creates a new record.
     */
    private void checkBeforeSubmit() {
        if (searchLayout.getVisibility() == View.VISIBLE && customerAdapter.getItemCount() > 0) {
            CustomerListBean bean = customerAdapter.getSelectedCustomer();
            if (bean != null) {
                showDifferences(bean);
            } else {
                submitCustomer();
            }
        } else {
            submitCustomer();
        }
    }

    /**
     * 提交表单数据
     */
    private void submitCustomer() {
        // Whether weChatBean is present decides which create request is sent.
        if (weChatBean != null) {
            saveWeChatCustomer();
        } else {
            saveManualCustomer();
        }
    }

    /**
     * Builds rows of type, stored value and new value for each field where the form and the
     * matched customer disagree. When the form field is empty, the row carries the stored value as
     * both old and new, so confirming the merge keeps the existing data.
     */
    private void showDifferences(final CustomerListBean customer) {
        final ArrayList<DifferentOfCustomerMergeListBean> differences = new ArrayList<>();
        // 手机号
        String customerPhone = phoneEdit.getText().toString();
        if (!TextUtils
                .equals(customer.getCustomerMobile(), customerPhone)) {
            if (TextUtils.isEmpty(customer.getCustomerMobile())
                    && TextUtils.isEmpty(customerPhone)) {
                // 手机号为空，不去处理它
            } else {
                if (TextUtils.isEmpty(customerPhone)) {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "", customer.getCustomerMobile(),
                            customer.getCustomerMobile()));
                } else {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "", customer.getCustomerMobile(),
                            customerPhone));
                }
            }
        }
        String customerBirthday = birthdayView.getText().toString();
        String customerSex = sexView.getText().toString();
        String customerAge = "" + DateUtils2.getAge(customerBirthday);
        // 性别 生日
        String customerId = "";
        // Takes the first ID entry whose type passes PolicyFieldUtils.isCertiTypeKey and whose
        // number is non-empty; customerId stays empty when none qualifies. getIdInfoList must not
        // return null.
        for (int i = 0; i < customer.getIdInfoList().size(); i++) {
            if (PolicyFieldUtils.isCertiTypeKey(((CustomerIdBean) customer.getIdInfoList().get(i)).getCustomerIdType())
                    && !TextUtils.isEmpty(((CustomerIdBean) customer.getIdInfoList().get(i)).getCustomerIdNumber())) {
                customerId = ((CustomerIdBean) customer.getIdInfoList().get(i)).getCustomerIdNumber();
                break;
            }
        }
        // In this branch the sex, birthday and age come from IdCardInfo parsed from the ID number.
        // All three rows are added unconditionally, even when they equal the stored values, and
        // the form's sex and birthday are not compared. The age row uses the parsed age as both
        // its old and new value.
        if (TextUtils.equals(ValidationUtils.checkIdCard(customerId), "")) {
            IdCardInfo idCard = new IdCardInfo(customerId);
            String birthday = DateUtils2.format(idCard.getBirthday(),
                    "yyyy-MM-dd");
            String sex = idCard.getSex();
            String age = "" + idCard.getAge();
            differences.add(new DifferentOfCustomerMergeListBean(
                    "", customer.getCustomerSex(), sex));
            differences.add(new DifferentOfCustomerMergeListBean(
                    "", customer.getCustomerBirthday(), birthday));
            differences.add(new DifferentOfCustomerMergeListBean(
                    "", age, age));
        } else {
            // The sex is compared with contains rather than equality: a stored value that includes
            // the form's text as a substring counts as equal, so no row is added for it.
            if (TextUtils.isEmpty(customer.getCustomerSex())
                    && TextUtils.isEmpty(customerSex)) {
                // 性别为空，不处理
            } else {
                if (TextUtils.isEmpty(customerSex)) {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "", customer.getCustomerSex(),
                            customer.getCustomerSex()));
                } else {
                    if (TextUtils.isEmpty(customer.getCustomerSex())) {
                        differences
                                .add(new DifferentOfCustomerMergeListBean(
                                        "", customer
                                        .getCustomerSex(), customerSex));
                    } else {
                        // 将原始的性别字段也加以判断，不然会导致男男或女女
                        if(!customer.getCustomerSex().contains(customerSex)){
                            differences
                                    .add(new DifferentOfCustomerMergeListBean(
                                            "", customer
                                            .getCustomerSex(), customerSex));
                        }
                    }
                }
            }

            // 生日
            if (TextUtils.equals(customer.getCustomerBirthday(), customerBirthday)) {
                // 生日相同，不处理
            } else {
                // Both sides can still be empty here, because TextUtils.equals treats null and ""
                // as different; for example, a null stored birthday and an empty form birthday
                // reach this check and add no row.
                if (TextUtils.isEmpty(customer
                        .getCustomerBirthday())
                        && TextUtils.isEmpty(customerBirthday)) {
                    // 生日为空，不处理
                } else if (TextUtils.isEmpty(customerBirthday)) {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "",
                            customer.getCustomerBirthday(), customer
                            .getCustomerBirthday()));
                } else {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "",
                            customer.getCustomerBirthday(), customerBirthday));
                }
            }

            // The age rows follow birthday equality, not the age field; the form's age is
            // customerAge, which is derived from the birthday text, so a typed age alone never
            // produces a difference.
            if (TextUtils.equals(customer.getCustomerBirthday(), customerBirthday)) {
                // 年龄相同，不处理
            } else {
                if (TextUtils.isEmpty(customer.getCustomerBirthday())
                        && TextUtils.isEmpty(customerBirthday)) {
                    // 生日为空，不处理
                } else if (TextUtils.isEmpty(customerBirthday)) {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "", "" + DateUtils2.getAge(customer
                            .getCustomerBirthday()), "" + DateUtils2.getAge(customer
                            .getCustomerBirthday())));
                } else {
                    differences.add(new DifferentOfCustomerMergeListBean(
                            "", ""
                            + DateUtils2.getAge(customer.getCustomerBirthday()), customerAge));
                }
            }
        }

        // 微信昵称
        if (weChatBean != null) {
            // A differing openid, including a null one on the stored customer, adds a nickname row
            // that shows the stored nickname against the one from weChatBean.
            if (TextUtils.equals(customer.getOpenid(), weChatBean.getOpenid())) {
                //验证通过
            } else {
                differences.add(new DifferentOfCustomerMergeListBean(
                        "", customer.getWechatNickname(),
                        weChatBean.getWechatNickname()));
            }
        }

        // When there are differences, nothing is saved unless the dialog's onCreate fires; with no
        // differences, the match is updated at once.
        if (differences.size() > 0) {
            DifferentCustomerMergeDialog mergeDialog = new DifferentCustomerMergeDialog(this);
            mergeDialog.setBeans(differences);
            mergeDialog.setListener(new DifferentCustomerMergeDialog.OnCreateClickListener() {

                @Override
                public void onCreate() {
                    // The merged values must reach the views first, because
                    // saveCustomerBean(false, …) reads the sex, birthday and phone from them.
                    applyMergedValues(differences);
                    saveCustomerBean(false, customer);
                }
            });
            mergeDialog.show();
        } else {
            saveCustomerBean(true, customer);
        }
    }

    /**
     * 将合并后的值回填到表单
     * @param differences 差异列表
     */
    private void applyMergedValues(ArrayList<DifferentOfCustomerMergeListBean> differences) {
        // Each row's type is matched against four field labels, and a matching row writes its new
        // value into the phone, sex, birthday or age view. Setting the age text fires the age
        // watcher, but setText2 ignores it unless the age field has focus.
        for (DifferentOfCustomerMergeListBean bean : differences) {
            if (TextUtils.equals("",
                    bean.getType())) {
                phoneEdit.setText(bean.getNewValue());
            }
            if (TextUtils.equals("",
                    bean.getType())) {
                sexView.setText(bean.getNewValue());
            }
            if (TextUtils.equals("",
                    bean.getType())) {
                birthdayView.setText(bean.getNewValue());
            }
            if (TextUtils.equals("",
                    bean.getType())) {
                ageEdit.setText(bean.getNewValue());
            }
        }
    }


    @Override
    public void setText2(TextView view, String text) {
        // Only typing into the focused age field changes the birthday. Age text set by code while
        // the field is unfocused, from the birthday picker or a merge, is ignored, so the two
        // fields do not keep rewriting each other. An empty result from DateUtils2.birthdayFromAge
        // leaves the birthday unchanged.
        if (view.getId() == R.id.activity_new_customer_age
                && view.hasFocus()) {
            if (!TextUtils.isEmpty(text)) {
                String birthday = DateUtils2.birthdayFromAge(text, "yyyy-MM-dd");
                if (!TextUtils.isEmpty(birthday)) {
                    birthdayView.setTextColor(0xFF3A3A3A);
                    birthdayView.setText(birthday);
                }
            }
        }
    }
}
