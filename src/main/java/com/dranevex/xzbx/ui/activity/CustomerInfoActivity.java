/*
 * Shows one customer's profile and lets the user edit and save it. Intent extras supply a customer
 * code, an optional pre-filled bean and a mode, and mode "0" opens the screen read-only. The
 * title-right button switches to edit mode on its first press and validates and saves on the next.
 * Views are filled from the intent bean first, then refilled when the detail request returns.
 * Edits to ID numbers are written straight back into customerBean's ID list, and saving rebuilds
 * the bean, sends it to the server, posts it over RxBus and returns it to the caller.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CityModel;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.CustomerListBeanResponse;
import com.dranevex.xzbx.bean.DistrictModel;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.ProvinceModel;
import com.dranevex.xzbx.bean.RemindCustomerBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.CustomerDetailRequest;
import com.dranevex.xzbx.net.api.ModifyCustomerRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CustomerBankCardAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.callback.TextSetter;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.ui.uitools.CityDistrictPickerDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.PolicyFieldUtils;
import com.dranevex.xzbx.utils.common.AreaXmlParser;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.IdCardInfo;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CustomerInfoActivity extends BaseActivity implements TextSetter,CustomClickListener{

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText jobEdit;
    private EditText addressEdit;
    private EditText heightEdit;
    private EditText weightEdit;
    private TextView birthdayText;
    private TextView genderText;
    private TextView incomeText;
    private TextView wechatText;
    private TextView locationText;
    private TimePickerView datePicker;
    /**
     * Choices for the gender picker, added once by onReset during onCreate; the gender click opens
     * the picker only when this list is non-empty.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();
    private TextView rightText;

    private ImageView editIconOne;
    private ImageView editIconTwo;
    private ImageView editIconThree;

    /**
     * Current customer: comes from the "mBean" extra, is replaced by the server response in
     * loadCustomer and is rebuilt in saveCustomer. The ID text watchers change its ID list in
     * place, so validation and saving see the numbers as typed.
     */
    private CustomerListBean customerBean;

    private CustomerBankCardAdapter bankAdapter;

    /**
     * Customer code from the "info" extra; when it is empty, no detail request is made and only
     * the intent bean is shown.
     */
    private String customerId;

    /**
     * Controls whether pickers open, whether ID edits are written back, and whether the
     * title-right press enters edit mode or saves.
     */
    private boolean readOnly = true;
    private EditText ageEdit;

    private ViewGroup idInfoContainer;

    /**
     * Stays null until the background parse in loadProvinceData assigns it, and stays null if the
     * parse throws, so readers must check for null.
     */
    private List<ProvinceModel> provinces;

    private String type;
    /**
     * Set only from the customer's remind income list when that list is non-empty; while it is
     * null the income field does nothing on click.
     */
    private ArrayList<String> incomeOptions;
    private View bankLayout;
    private ListViewForScrollView bankListView;

    /**
     * The order of setup matters: views are looked up before anything writes to them, and the
     * adapter is created before fillCustomerData, which passes the bank list to it. The server
     * refresh comes last and refills the same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        customerId = getIntent().getStringExtra("info");
        customerBean = (CustomerListBean)getIntent().getSerializableExtra("mBean");
        type = getIntent().getStringExtra("type");
        // Only the exact value "0" opens read-only; any other value, including a missing extra,
        // opens the screen editable.
        if("0".equals(type)){
            readOnly = true;
        }else{
            readOnly = false;
        }

        initViews();
        onReset();
        loadProvinceData();
        initDatePicker();
        // Must exist before fillCustomerData, which calls bankAdapter.setItems whenever the intent
        // bean has bank cards.
        bankAdapter = new CustomerBankCardAdapter(this);
        bankListView.setAdapter(bankAdapter);
        fillCustomerData();
        // Shows the intent bean at once; the detail request then calls fillCustomerData again with
        // the server copy.
        if(!TextUtils.isEmpty(customerId)){
            loadCustomer(customerId);
        }
    }

    /**
     * Reports the page as resumed to PageTracker each time the activity comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    /**
     * Fills the gender choices; it runs once from onCreate, so the list holds the two entries
     * added here.
     */
    private void onReset() {
        genderOptions.add("");
        genderOptions.add("");
    }

    /**
     * Copies customerBean into the views and does nothing when the bean is null. It can run more
     * than once, because setText overwrites and setIdInfoViews clears its container first. Income,
     * area and income options are replaced only by non-empty values, so a refill with blanks keeps
     * the earlier ones.
     */
    private void fillCustomerData(){
        if(customerBean != null){
            nameEdit.setText(customerBean.getCustomerName());
            phoneEdit.setText(customerBean.getCustomerMobile());
            genderText.setText(customerBean.getCustomerSex() );
            wechatText.setText(customerBean.getWechatNickname());
            emailEdit.setText(customerBean.getCustomerEmail());
            // ID rows are rebuilt editable unless the screen is read-only.
            setIdInfoViews(!readOnly);
            if(!TextUtils.isEmpty(customerBean.getCustomerBirthday())){
                // Switches the birthday text to the filled-in text color, the same color the date
                // picker and setText2 use.
                birthdayText.setTextColor(0xff3a3a3a);
                birthdayText.setText(customerBean.getCustomerBirthday());
            }
            // A stored age wins. Without it, the age is computed from the birthday, and with
            // neither the age field keeps its current text.
            if(!TextUtils.isEmpty(customerBean.getCustomerAge())){
                ageEdit.setText(customerBean.getCustomerAge());
            }else if(!TextUtils.isEmpty(customerBean.getCustomerBirthday())){
                ageEdit.setText(DateUtils2.getAgeByBirthday(customerBean.getCustomerBirthday())+"");
            }
            jobEdit.setText(customerBean.getCustomerJob());
            addressEdit.setText(customerBean.getCustomerAddress());
            heightEdit.setText(customerBean.getCustomerHeight());
            weightEdit.setText(customerBean.getCustomerWeight());
            if(customerBean.getRemind() != null && !TextUtils.isEmpty(customerBean.getRemind().getCustomerIncome())){
                incomeText.setText(customerBean.getRemind().getCustomerIncome());
            }
            if(customerBean.getRemind() != null && !TextUtils.isEmpty(customerBean.getRemind().getCustomerArea())){
                locationText.setText(customerBean.getRemind().getCustomerArea());
            }

            // The bank section is hidden when the list is null or empty; otherwise the adapter
            // shows every card.
            if(customerBean.getBankList() != null && customerBean.getBankList().size() > 0){
                bankLayout.setVisibility(View.VISIBLE);
                bankAdapter.setItems(customerBean.getBankList());
            }else{
                bankLayout.setVisibility(View.GONE);
            }

            if(customerBean.getRemind() != null && customerBean.getRemind().getCustomerIncomeList() != null && customerBean.getRemind().getCustomerIncomeList().size() > 0){
                incomeOptions = customerBean.getRemind().getCustomerIncomeList();
            }
        }
    }

    /**
     * Looks up the views, sets the title texts for the current mode, routes clicks to customClick
     * through PageTracker and sends age text changes to setText2.
     */
    private void initViews() {
        ageEdit = (EditText)findViewById(R.id.customer_tv_age);
        idInfoContainer = (ViewGroup)findViewById(R.id.customer_ids_ly);
        locationText = (TextView)findViewById(R.id.customer_tv_location);
        bankLayout = (View)findViewById(R.id.customer_info_bank_ll);
        bankListView = (ListViewForScrollView)findViewById(R.id.customer_info_bank_list);
        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText("");
        rightText = (TextView)findViewById(R.id.title_right_text);
        editIconOne = (ImageView)findViewById(R.id.customer_iv_iv3);
        editIconTwo = (ImageView)findViewById(R.id.customer_iv_iv4);
        editIconThree = (ImageView)findViewById(R.id.customer_iv_iv5);
        // In view mode the first edit icon is hidden here; setEditable(false) below also hides the
        // other two.
        if("0".equals(type)){
            rightText.setText("");
            editIconOne.setVisibility(View.INVISIBLE);
        }else{
            rightText.setText("");
        }
        nameEdit = (EditText)findViewById(R.id.customer_tv_name);
        phoneEdit = (EditText)findViewById(R.id.customer_tv_phone);
        emailEdit = (EditText)findViewById(R.id.customer_tv_email);
        birthdayText = (TextView)findViewById(R.id.customer_tv_birthday);
        genderText = (TextView)findViewById(R.id.customer_tv_male);
        jobEdit = (EditText)findViewById(R.id.customer_tv_job);
        addressEdit = (EditText)findViewById(R.id.customer_tv_address);
        incomeText = (TextView)findViewById(R.id.customer_tv_nianshouru);
        weightEdit = (EditText)findViewById(R.id.customer_tv_tizhong);
        heightEdit  = (EditText)findViewById(R.id.customer_tv_shengao);
        wechatText = (TextView)findViewById(R.id.customer_tv_wechat);
        PageTracker.setOnCustomClick(rightText,this);
        PageTracker.setOnCustomClick(findViewById(R.id.title_back), this);
        PageTracker.setOnCustomClick(incomeText, this);
        PageTracker.setOnCustomClick(genderText, this);
        PageTracker.setOnCustomClick(birthdayText, this);
        PageTracker.setOnCustomClick(locationText, this);
        PageTracker.setTextWatcher(ageEdit, (TextSetter) this);

        // Disabling also calls setIdInfoViews, which at this point draws the ID rows from the
        // intent bean as read-only.
        if(readOnly){
            setEditable(false);
        }

        // The address field asks its parent not to intercept touches, so a drag inside it scrolls
        // the text instead of the outer page. Returning false lets the EditText still handle the
        // event.
        addressEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Rebuilds one inflated row per entry in the customer's ID list, with the type label, the
     * number and the editable flag. The container is cleared first, so repeated calls do not
     * duplicate rows, and nothing is added when the list is null or empty.
     */
    private void setIdInfoViews(boolean isCanEdit){
        idInfoContainer.removeAllViews();
        if(customerBean != null && customerBean.getIdInfoList() != null && customerBean.getIdInfoList().size() > 0){
            for(int i=0;i<customerBean.getIdInfoList().size();i++){
                View view = LayoutInflater.from(CustomerInfoActivity.this).inflate(R.layout.layout_customer_idnums,null);
                TextView idTypeText = (TextView)view.findViewById(R.id.customer_tv_cardtype);
                final EditText idNumberEdit = (EditText)view.findViewById(R.id.customer_tv_cardnum);
                if(!TextUtils.isEmpty(customerBean.getIdInfoList().get(i).getCustomerIdTypeStr())){
                    idTypeText.setText(customerBean.getIdInfoList().get(i).getCustomerIdTypeStr() + "");
                }else{
                    idTypeText.setText("");
                }
                idNumberEdit.setText(customerBean.getIdInfoList().get(i).getCustomerIdNumber());
                PageTracker.setEditable(idNumberEdit, isCanEdit);
                // For ID types accepted by isCertiTypeKey, leaving the field runs checkIdCard on
                // the number. An empty result counts as valid, and with a non-negative derived age
                // the birthday, gender and age are filled from the ID.
                if(PolicyFieldUtils.isCertiTypeKey(customerBean.getIdInfoList().get(i).getCustomerIdType())){
                    idNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(!hasFocus){
                                String info = idNumberEdit.getText().toString();
                                if ("".equals(ValidationUtils.checkIdCard(info))) {
                                    IdCardInfo idCardInfo = new IdCardInfo(info);
                                    if (idCardInfo.getAge() >= 0) {
                                        // This path joins year, month and day with dashes, while
                                        // the text watcher below formats the birth date as
                                        // yyyy-MM-dd.
                                        birthdayText.setText(idCardInfo.getYear() + "-" + idCardInfo.getMonth() +"-" + idCardInfo.getDay());
                                        genderText.setText(idCardInfo.getGender());
                                        ageEdit.setText(idCardInfo.getAge()+"");
                                    }
                                }
                            }
                        }
                    });
                }
                // Each watcher keeps its own index, so typing in a row updates only the matching
                // entry in the ID list.
                final int idIndex = i;
                // The watcher is attached after the initial setText, so filling the row does not
                // fire it.
                idNumberEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // In read-only mode typed text is not written back. In edit mode the
                        // trimmed number replaces the stored one on every change, and the next
                        // save sends it.
                        if(!readOnly){
                            String idNumberString = s.toString().trim();
                            customerBean.getIdInfoList().get(idIndex).setCustomerIdNumber(idNumberString);
                            if(PolicyFieldUtils.isCertiTypeKey(customerBean.getIdInfoList().get(idIndex).getCustomerIdType()) ){
                                if("".equals(ValidationUtils.checkIdCard(idNumberString))){
                                    IdCardInfo idCardInfo = new IdCardInfo(idNumberString);
                                    // A negative age from IdCardInfo is treated as unusable, and
                                    // the other fields are left untouched.
                                    if (idCardInfo.getAge() >= 0) {
                                        birthdayText.setText(DateUtils2.formatDate(idCardInfo.getBirthDate(),"yyyy-MM-dd"));
                                        genderText.setText(idCardInfo.getGender());
                                        ageEdit.setText(idCardInfo.getAge()+"");
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                idInfoContainer.addView(view);
            }
        }

    }

    /**
     * 加载省份数据
     */
    private void loadProvinceData() {
        // Parses province_data.xml from assets with a SAX parser on a new thread, keeping the work
        // off the main thread. provinces is assigned only after a successful parse; any exception
        // leaves it null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = getAssets();
                try {
                    InputStream inputStream = assetManager.open("province_data.xml");
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser parser = spf.newSAXParser();
                    AreaXmlParser handler = new AreaXmlParser();
                    parser.parse(inputStream, handler);
                    inputStream.close();
                    provinces = handler.getProvinces();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Fetches the customer's details, showing the loading dialog from start to finish. On success
     * the response bean replaces customerBean and the views are refilled. On failure the message
     * is shown in a toast.
     */
    private void loadCustomer(String customerId){
        CustomerDetailRequest customerDetailRequest = new CustomerDetailRequest(this);
        customerDetailRequest.queryCustomerDetail(this,customerId);
        customerDetailRequest.execute(new BaseApiCallback<CustomerListBeanResponse>(this){
            @Override
            public void onLogicSuccess(CustomerListBeanResponse response) {
                super.onLogicSuccess(response);
                CustomerListBeanResponse bean = (CustomerListBeanResponse)response;
                customerBean = bean.getData();
                fillCustomerData();
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                CustomerInfoActivity.this.customDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(CustomerInfoActivity.this, errMsg);
                // For error code 2000 it posts event 1013 carrying a new bean that holds only the
                // customer code, then closes the screen.
                if ("2000".equals(errCode)) {
                    EventMessage eventCloseMsg = new EventMessage<>(1013);
                    customerBean = new CustomerListBean();
                    customerBean.setCustomerCode(customerId);
                    eventCloseMsg.setData(customerBean);
                    RxBus.getInstance().post(eventCloseMsg);
                    finish();
                }
            }
        });
    }
    /**
     * Requires a non-null customerBean, since upCustomerListBean is called on it. The fields are
     * trimmed view text plus a RemindCustomerBean built from area and income; ID numbers already
     * sit in the bean through the row watchers.
     */
    private void saveCustomer(){
        customerBean = customerBean.upCustomerListBean(customerId,nameEdit.getText().toString().trim(),
                genderText.getText().toString().trim(),birthdayText.getText().toString().trim(),
                addressEdit.getText().toString().trim(),
                phoneEdit.getText().toString().trim(),emailEdit.getText().toString().trim(),
                heightEdit.getText().toString().trim(),weightEdit.getText().toString().trim(),
                jobEdit.getText().toString().trim(),
                new RemindCustomerBean(locationText.getText().toString().trim(),incomeText.getText().toString().trim())
        );
        ModifyCustomerRequest modifyCustomerRequest = new ModifyCustomerRequest(this);
        modifyCustomerRequest.request(this, customerBean);
        modifyCustomerRequest.execute(new BaseApiCallback<StringResponse>(this){
            @Override
            public void onLogicSuccess(StringResponse response) {
                super.onLogicSuccess(response);
                ToastUtils.show(CustomerInfoActivity.this,"\u4fee\u6539\u7528\u6237\u4fe1\u606f\u6210\u529f\uff01");
                // Age is not among the upCustomerListBean arguments. It is copied into the bean
                // only after a successful save and only when the field is non-empty.
                if(!TextUtils.isEmpty(ageEdit.getText().toString())){
                    customerBean.setCustomerAge(ageEdit.getText().toString());
                }
                // Posts event 1009 with no data and event 1012 with the saved bean. It then
                // returns the bean under "CustomerListBean" with RESULT_OK and closes the screen.
                EventMessage eventMessage = new EventMessage<>(1009);
                RxBus.getInstance().post(eventMessage);
                EventMessage msg = new EventMessage<>(1012);
                msg.setData(customerBean);
                RxBus.getInstance().post(msg);
                Intent intent = new Intent();
                intent.putExtra("CustomerListBean",customerBean);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                CustomerInfoActivity.this.customDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String errCode, String errMsg) {
                super.onLogicFailure(errCode, errMsg);
                ToastUtils.show(CustomerInfoActivity.this, errMsg);
            }
        });

    }
    /**
     * Shows or hides the three edit icons and switches the text fields. ID rows are rebuilt,
     * because their EditTexts are created fresh each time. Birthday, gender, income and location
     * are not touched here; customClick blocks them through readOnly instead.
     */
    private void setEditable(boolean editable) {
        if(editable){
           editIconOne.setVisibility(View.VISIBLE);
           editIconTwo.setVisibility(View.VISIBLE);
           editIconThree.setVisibility(View.VISIBLE);
        }else{
            editIconOne.setVisibility(View.INVISIBLE);
            editIconTwo.setVisibility(View.INVISIBLE);
            editIconThree.setVisibility(View.INVISIBLE);
        }
        PageTracker.setEditable(nameEdit, editable);
        PageTracker.setEditable(phoneEdit, editable);
        PageTracker.setEditable(emailEdit, editable);
        setIdInfoViews(editable);
        PageTracker.setEditable(jobEdit, editable);
        PageTracker.setEditable(addressEdit, editable);
        PageTracker.setEditable(weightEdit, editable);
        PageTracker.setEditable(heightEdit, editable);
        PageTracker.setEditable(ageEdit, editable);
    }



    /**
     * The target's current text is passed as the preselected option, and the chosen value is
     * written back into the target.
     */
    private void showIncomePicker(ArrayList<String> options, final TextView target) {
        BankPickerDialog2 dialog = new BankPickerDialog2(getContext(), options, target.getText().toString(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String selected) {
                target.setText(selected);
            }
        });
        dialog.show();
    }

    /**
     * Province, city and district names are joined with no separator, and a null province or city
     * is left out. For example, province "A", no city and district "C" give "AC".
     */
    private void showLocationPicker() {
        CityDistrictPickerDialog dialog = new CityDistrictPickerDialog(this, provinces, null,
                null, null, new CityDistrictPickerDialog.OnDistrictSelectedListener() {
            @Override
            public void onSelected(ProvinceModel province, CityModel city, DistrictModel district) {
                String area = (province!=null?province.getName():"") + (city!=null?city.getName():"") + district.getName();
                locationText.setText(area);

            }
        });
        dialog.show();
    }

    /**
     * Opens the gender choices with no preselection and writes the chosen value into the gender
     * field.
     */
    private void showGenderPicker() {
        BankPickerDialog2 dialog = new BankPickerDialog2(this, genderOptions, null, new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String selected) {
                genderText.setText(selected);
            }
        });
        dialog.show();
    }

    /**
     * The range runs from January 1 of the year 100 years back to now. For current year Y, that is
     * January 1 of Y−100 up to today, and the picker opens at today. A chosen date sets the
     * birthday as yyyy-MM-dd and recomputes the age from it.
     */
    private void initDatePicker() {// 时间选择器
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DATE, 1);
        Calendar endDate = Calendar.getInstance();
        datePicker = TimePickerHelper.createTimePicker(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = DateUtils2.formatDate(date,"yyyy-MM-dd");
                birthdayText.setTextColor(0xff3a3a3a);
                birthdayText.setText(dateStr);
                ageEdit.setText(DateUtils2.getAgeByBirthday(dateStr)+"");
            }
        }, startDate, endDate, new boolean[]{});
        datePicker.setDate(endDate);

    }

    /**
     * Clicks other than back first clear focus from an enabled focused EditText while the age
     * field has focus. setText2 acts only while the age field is focused, so without this a picker
     * writing the age would feed back into the birthday.
     */
    @Override
    public void customClick(View v) {
        if (v.getId() != R.id.title_back){
            if (ageEdit.hasFocus() ){
                View localView = getCurrentFocus();
                if (localView instanceof EditText && localView.isEnabled()){
                    localView.clearFocus();
                }
            }
        }

        switch (v.getId()) {
            case R.id.customer_tv_birthday:
                if (readOnly) {
                    return;
                }
                datePicker.show();
                break;
            case R.id.title_right_text:
                // The first press in view mode enables the fields and clears readOnly; from then
                // on the same button validates and saves.
                if (readOnly) {

                    setEditable(true);
                    rightText.setText("");
                    readOnly = false;
                } else {
                    // A name is required. Phone and email are checked only when filled: checkPhone
                    // signals success with "OK" and checkEmail with an empty string, and any other
                    // result is shown as a toast and stops the save.
                    if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                        ToastUtils.show(this, "");
                        return;
                    }
                    if(!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                        String phone = phoneEdit.getText().toString().trim();
                        String phoneMsg = ValidationUtils.checkPhone(phone);
                        if (!"OK".equals(phoneMsg))
                        {
                            ToastUtils.show(this, phoneMsg);
                            return;
                        }
                    }
                    if(!TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                        String emailMsg = ValidationUtils.checkEmail(emailEdit.getText().toString().trim());
                        if (!"".equals(emailMsg))
                        {
                            ToastUtils.show(this, emailMsg);
                            return;
                        }
                    }
                    // Only the first entry with an ID type accepted by isCertiTypeKey and a
                    // non-empty number is checked. An invalid number stops the save, and the loop
                    // breaks after a valid one. If there is none, the save goes ahead directly.
                    String idNumberString = null;
                    for(int i=0;customerBean.getIdInfoList() != null && i<customerBean.getIdInfoList().size();i++){
                        if(PolicyFieldUtils.isCertiTypeKey(customerBean.getIdInfoList().get(i).getCustomerIdType()) ){
                            if(!TextUtils.isEmpty(customerBean.getIdInfoList().get(i).getCustomerIdNumber())){
                                idNumberString = customerBean.getIdInfoList().get(i).getCustomerIdNumber();
                                String idNumberMsg = ValidationUtils.checkIdCard(idNumberString);
                                if (!"".equals(idNumberMsg))
                                {
                                    ToastUtils.show(this, idNumberMsg);
                                    return;
                                }
                                break;
                            }
                        }
                    }
                    // With a valid ID number, the birthday and gender may first have to be brought
                    // in line with it before saving.
                    if(!TextUtils.isEmpty(idNumberString)){
                        checkIdAndSave(idNumberString);
                    }else{
                        saveCustomer();
                    }
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.customer_tv_male:
                if (readOnly) {
                    return;
                }
                if (genderOptions.size() > 0) {
                    showGenderPicker();
                }
                break;
            case R.id.customer_tv_nianshouru:
                if (readOnly) {
                    return;
                }
                if (incomeOptions != null && incomeOptions.size() > 0) {
                    showIncomePicker(incomeOptions, incomeText);
                }
                break;
            case R.id.customer_tv_location:
                // Location is editable only in edit mode; the picker needs the parsed province
                // list, and a toast is shown when it is not ready.
                if (readOnly) {
                    return;
                }
                // provinces stays null until the background parse has finished
                if (provinces != null && provinces.size() > 0) {
                    showLocationPicker();
                } else {
                    ToastUtils.show(this, "");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Derives birthday, gender and age from the ID number. If the shown birthday or gender
     * differs, a dialog asks first: OK overwrites all three fields and saves, while cancel saves
     * nothing and leaves the screen in edit mode. Age alone is not compared, so a differing age
     * does not bring up the dialog.
     */
    private void checkIdAndSave(String idNumberString) {
        IdCardInfo idCardInfo = new IdCardInfo(idNumberString);
            String birthday = DateUtils2.formatDate(idCardInfo.getBirthDate(),"yyyy-MM-dd");
            String gender = idCardInfo.getGender();
            String age = idCardInfo.getAge()+"";
            if(!TextUtils.equals(birthdayText.getText().toString(),birthday) || !TextUtils.equals(genderText.getText().toString(),gender)){
                new MessageDialog(CustomerInfoActivity.this,"\u51fa\u751f\u65e5\u671f\u548c\u6027\u522b\u5c06\u4e0e\u8eab\u4efd\u8bc1\u4fe1\u606f\u4fdd\u6301\u4e00\u81f4",
                        1,new MessageDialog.ButtonCallback(){
                    @Override
                    public void doOk() {
                        birthdayText.setText(birthday);
                        genderText.setText(gender);
                        ageEdit.setText(age);
                        saveCustomer();
                    }

                    @Override
                    public void doFalse() {

                    }
                }).showDialog();
            }else{
                saveCustomer();
            }

    }

    /**
     * Runs when the age text changes but acts only while that field has focus, which keeps age
     * values set by the pickers or by ID parsing from rewriting the birthday. A non-empty age is
     * turned into a yyyy-MM-dd birthday, and an empty result leaves the birthday unchanged.
     */
    @Override
    public void setText2(TextView text, String input) {
        if(text.hasFocus()){
            if(!TextUtils.isEmpty(input)){
                String birthday = DateUtils2.getBirthdayByAge(input,"yyyy-MM-dd");
                if(!TextUtils.isEmpty(birthday)){
                    birthdayText.setTextColor(0xff3a3a3a);
                    birthdayText.setText(birthday);
                }
            }
        }
    }
}
