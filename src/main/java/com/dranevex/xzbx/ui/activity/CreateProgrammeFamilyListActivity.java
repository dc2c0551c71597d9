/*
 * Lets the user build the family list a plan is made for. It starts from a list passed in the
 * intent, then adds people through a new-customer screen or a customer picker, each of which
 * triggers a family lookup by customer code. Lookup results are reordered so the "me" entry leads
 * and are shown through FamilyAdapter. The field customerCode is shared by the intent list,
 * activity results, the adapter's count callback and loadFamily, which only queries when it is
 * non-empty. Saving checks the entries and then either returns the list to the caller in update
 * mode or opens CreateInsurancePlanActivity, while RxBus events reload, patch or offer to drop
 * entries.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoBean;
import com.dranevex.xzbx.bean.CustomerFamilyInfoBeanResponse;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.net.api.CustomerFamilyInfoRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.FamilyAdapter;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CreateProgrammeFamilyListActivity extends BaseActivity<CustomerListBean> {
    /**
     * Working copy of the family; it may become null when sortMeFirst gets null or empty input,
     * and after loadFamily it can hold more entries than the adapter shows.
     */
    private ArrayList<CustomerFamilyInfoListBean> familyList = new ArrayList<>();
    private View newCustomerView;
    private View addCustomerView;
    private FamilyAdapter adapter;
    private ListView listView;
    private String customerCode;
    private View emptyLayout;
    private View listLayout;
    private String planProgramType;
    private String planProgramCode;
    private boolean isUpdate;
    /**
     * Request codes used to tell results apart in onActivityResult; a result for
     * requestCodeCustomerInfo matches no case there and is ignored.
     */
    private final int requestCodeNewCustomer = 1;
    private final int requestCodeSelectCustomer = 2;
    private final int requestCodeCustomerInfo = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_programme_familylist);

        // Must run after setContentView so findViewById can resolve the views, and before listView
        // is used further down.
        onReset();

        planProgramCode = getIntent().getStringExtra("planProgramCode");
        planProgramType = getIntent().getStringExtra("planProgramType");
        // The extra key "isUpData" is used as stated; when true, saving returns the list to the
        // caller and back skips the discard prompt.
        isUpdate = getIntent().getBooleanExtra("isUpData", false);
        // Unchecked cast of the serialized extra; sortMeFirst also sets customerCode from the "me"
        // entry when there is one.
        familyList = sortMeFirst((ArrayList<CustomerFamilyInfoListBean>) getIntent().getSerializableExtra("list"));
        adapter = new FamilyAdapter(CreateProgrammeFamilyListActivity.this);
        adapter.setOnFamilyListener(new FamilyAdapter.OnFamilyListener() {
            @Override
            public void onFamilyClick(String familyCustomerCode, final int position) {
                // An entry without a customer code cannot open its details, so the user is instead
                // offered to remove it, which deletes it from familyList by position.
                if (!TextUtils.isEmpty(familyCustomerCode)){
                    Intent intent = new Intent(CreateProgrammeFamilyListActivity.this,CustomerInfoActivity.class);
                    intent.putExtra("info",familyCustomerCode);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent,requestCodeCustomerInfo);
                }else{
                    MessageDialog dialog = new MessageDialog(CreateProgrammeFamilyListActivity.this,familyList.get(position).getFamilyCustomerName() + "此客户已被删除，是否取消给此客户添加计划书",
                            0,new MessageDialog.ButtonCallback() {
                        @Override
                        public void doOk() {
                            familyList.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void doFalse() {
                        }
                    });
                    dialog.setPositiveText("是");
                    dialog.setNegativeText("否");
                    dialog.show();
                }
            }

            @Override
            public void onFamilyCountChanged(int count) {
                // When the adapter reports no entries, the empty layout is shown and customerCode
                // is cleared, so a later loadFamily call does nothing until a customer is picked
                // again.
                if (count==0){
                    listLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    customerCode = "";
                }
            }
        });
        listView.setAdapter(adapter);
        if (familyList!=null&&familyList.size()>0){
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.setItems(familyList);
        }else{
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onReset(){
        newCustomerView = findViewById(R.id.programme_create_family_new);
        addCustomerView = findViewById(R.id.programme_create_family_add);
        emptyLayout = findViewById(R.id.programme_create_family_noLy);
        listLayout = findViewById(R.id.programme_create_family_listLy);
        listView = (ListView) findViewById(R.id.programme_create_family_listView);
        bindClick(findViewById(R.id.programme_create_family_savaTv));
        bindClick(findViewById(R.id.title_back));
        bindClick(addCustomerView);
        bindClick(newCustomerView);
        ((TextView)findViewById(R.id.title_text)).setText("添加客户");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
    }
    // Moves the "me" entry to the front and remembers its customer code
    private ArrayList<CustomerFamilyInfoListBean> sortMeFirst(ArrayList<CustomerFamilyInfoListBean> familyList){
        // Three cases: "me" already first returns the same list; a non-empty list without "me"
        // first is rebuilt; null or empty input gives null.
        if (familyList!=null&&familyList.size()>0&&"me".equals(familyList.get(0).getRelationType())){
            customerCode = familyList.get(0).getFamilyCustomerCode();
            return familyList;
        }else if (familyList!=null&&familyList.size()>0){
            ArrayList<CustomerFamilyInfoListBean> newList = new ArrayList<>();
            for (int i=0;i<familyList.size();i++){
                if ("me".equals(familyList.get(i).getRelationType())){
                    CustomerFamilyInfoListBean bean = familyList.get(i);
                    customerCode = bean.getFamilyCustomerCode();
                    newList.add(bean);
                    // This removes the entry from the input list itself, and the break means only
                    // the first "me" entry moves; for example [child, me, spouse] becomes [me,
                    // child, spouse].
                    familyList.remove(i);
                    break;
                }
            }
            newList.addAll(familyList);
            return newList;
        }
        // A null result is why callers null-check familyList before using it.
        return null;
    }
    private void bindClick(final View view){
        // throttleFirst lets the first click in each 2-second window through and drops the rest,
        // so a fast double tap cannot save twice or open two screens.
        RxView.clicks(view).throttleFirst( 2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()){
                            case R.id.title_back:
                                //返回按钮(退出制作计划)
                                confirmBack();
                                break;
                            case R.id.programme_create_family_savaTv:
                                //保存修改
                                if (adapter.getItems().size() > 4) {
                                    ToastUtils.showToast(CreateProgrammeFamilyListActivity.this, "家庭成员最多为3人");
                                    return;
                                }
                                // Every entry needs both sex and age; the first entry missing
                                // either is named in the toast and saving stops.
                                for (int i = 0; i < adapter.getItems().size(); i++) {
                                    if(TextUtils.isEmpty(adapter.getItems().get(i).getCustomerSex())||TextUtils.isEmpty(adapter.getItems().get(i).getCustomerAge())){
                                        ToastUtils.showToast(CreateProgrammeFamilyListActivity.this, "请输入" + adapter.getItems().get(i).getFamilyCustomerName()+"的性别和年龄");
                                        return;
                                    }
                                }
                                // In update mode the list goes back to the caller as the result;
                                // otherwise it is passed on together with the plan type and code
                                // read in onCreate.
                                if (isUpdate){
                                    Intent intent = new Intent();
                                    intent.putExtra("list",adapter.getItems());
                                    setResult(RESULT_OK,intent);
                                }else {
                                    Intent intent = new Intent(CreateProgrammeFamilyListActivity.this, CreateInsurancePlanActivity.class);
                                    intent.putExtra("list",adapter.getItems());
                                    intent.putExtra("planProgramType",planProgramType);
                                    intent.putExtra("planProgramCode",planProgramCode);
                                    startActivity(intent);
                                }
                                // Finishes in both branches, so this screen leaves the back stack
                                // after a successful save.
                                finish();
                                break;
                            case R.id.programme_create_family_new:
                                //新建客户
                                Intent newCustomerIntent = new Intent(CreateProgrammeFamilyListActivity.this, NewCustomerActivity.class);
                                newCustomerIntent.putExtra("type",1);
                                startActivityForResult(newCustomerIntent, requestCodeNewCustomer);
                                break;
                            case R.id.programme_create_family_add:
                                //添加客户(携带是否是常规客户的标记)
                                Intent addCustomerIntent = new Intent(CreateProgrammeFamilyListActivity.this, AllCustomerListActivity.class);
                                addCustomerIntent.putExtra("isNormal", 1);
                                startActivityForResult(addCustomerIntent,requestCodeSelectCustomer);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        confirmBack();
    }

    /**
     * In update mode back exits at once; otherwise exiting happens only through the dialog's
     * negative button, and the positive button's callback does nothing.
     */
    private void confirmBack(){
        if (!isUpdate) {
            MessageDialog dialog = new MessageDialog(CreateProgrammeFamilyListActivity.this, "确定放弃创建计划书？",
                    0,new MessageDialog.ButtonCallback() {
                @Override
                public void doOk() {

                }

                @Override
                public void doFalse() {
                    finish();
                }
            });
            dialog.setPositiveText("取消");
            dialog.setNegativeText("确定");
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode==RESULT_OK&&data!=null){
            switch (requestCode){
                case requestCodeNewCustomer:
                    // customerCode is overwritten with the returned value even when it is empty;
                    // in that case no lookup runs.
                    customerCode = data.getStringExtra("customerCode");
                    if (!TextUtils.isEmpty(customerCode)){
                        loadFamily(true);
                    }
                    break;
                case requestCodeSelectCustomer:
                    CustomerListBean bean = (CustomerListBean) data.getSerializableExtra("bean");
                    if (bean!=null) {
                        customerCode = bean.getCustomerCode();
                        loadFamily(true);
                    }else{
                        ToastUtils.showToast(MyApplication.getInstance(), "客户信息获取失败，请重试");
                    }
                    break;
            }
        }
    }

    @Override
    public void onNextRxBus(EventMessage<CustomerListBean> message) {
        super.onNextRxBus(message);
        // Code 5000 reloads the current customer's family with isNew false, so the full result
        // replaces the adapter items without a prompt.
        if (message.getCode() == 5000){
            loadFamily(false);
        }
        if (message.getCode() == 1012){
            CustomerListBean bean = message.getData();
            if (bean!=null&&familyList!=null){
                for (int i=0;i<familyList.size();i++){
                    // Matches by customer code and patches only the first matching entry, copying
                    // the changed profile fields onto it before the list is redrawn.
                    if (bean.getCustomerCode().equals(familyList.get(i).getFamilyCustomerCode())){
                        familyList.get(i).setCustomerAge(bean.getCustomerAge());
                        familyList.get(i).setCustomerSex(bean.getCustomerSex());
                        familyList.get(i).setCustomerBirthday(bean.getCustomerBirthday());
                        familyList.get(i).setCreateDate(bean.getCreateDate());
                        familyList.get(i).setFamilyCustomerName(bean.getCustomerName());
                        familyList.get(i).setWechatNickname(bean.getWechatNickname());
                        familyList.get(i).setWechatProfileUrl(bean.getWechatProfileUrl());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Code 1013 asks whether to drop the matching entry; removal only happens if the user
        // confirms.
        if (message.getCode() == 1013){
            CustomerListBean bean = message.getData();
            if (bean!=null) {
                for (int i = 0; i < familyList.size(); i++) {
                    if (bean.getCustomerCode().equals(familyList.get(i).getFamilyCustomerCode())) {
                        // Copied into a final local so the dialog callback can remove the right
                        // index later.
                        final int position = i;
                        MessageDialog dialog = new MessageDialog(CreateProgrammeFamilyListActivity.this, familyList.get(i).getFamilyCustomerName() + "此客户已被删除，是否取消给此客户添加计划书",
                                0, new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                familyList.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void doFalse() {
                            }
                        });
                        dialog.setPositiveText("是");
                        dialog.setNegativeText("否");
                        dialog.show();
                        break;
                    }
                }
            }
        }
    }

    /**
     * isNew is true when the customer came from the new-customer or picker screen; it decides
     * whether a multi-member family is added at once or after a prompt.
     */
    private void loadFamily(final boolean isNew){
        if(!TextUtils.isEmpty(customerCode)) {
            CustomerFamilyInfoRequest customerFamilyInfoRequest = new CustomerFamilyInfoRequest(this);
            customerFamilyInfoRequest.queryCustomerFamilyInfo(CreateProgrammeFamilyListActivity.this, customerCode);
            customerFamilyInfoRequest.execute(new BaseApiCallback<CustomerFamilyInfoBeanResponse>(CreateProgrammeFamilyListActivity.this) {

                @Override
                public void onLogicStart() {
                    super.onLogicStart();
                    // The loading indicator shown here is hidden in onLogicFinish.
                    customDialog.showLoading();
                }

                @Override
                public void onLogicSuccess(CustomerFamilyInfoBeanResponse baseApiResponse) {
                    handleResponse(baseApiResponse);
                }

                @Override
                public void onLogicFinish() {
                    super.onLogicFinish();
                    customDialog.dismissLoading();
                }

                public void handleResponse(CustomerFamilyInfoBeanResponse response) {
                    // Runs the base success handling before the family data is read.
                    super.onLogicSuccess(response);
                    CustomerFamilyInfoBean bean = response.getData();
                    if (bean!=null&&bean.getFamily()!=null&&bean.getFamily().size()> 0) {
                        // familyList is replaced by the sorted response list, and customerCode may
                        // change to that list's "me" member.
                        familyList = sortMeFirst(bean.getFamily());
                        if (familyList != null && familyList.size() > 0) {
                            listLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Example: a 3-member result with isNew shows only the first member;
                            // if the user agrees, the adapter gets all 3, and if not, familyList
                            // still holds all 3 while the adapter shows 1.
                            if (familyList.size() > 1 && isNew) {
                                ArrayList<CustomerFamilyInfoListBean> list = new ArrayList<>();
                                list.add(familyList.get(0));
                                adapter.setItems(list);
                                MessageDialog dialog = new MessageDialog(CreateProgrammeFamilyListActivity.this,"此客户包含家庭关系 是否同步添加其他家庭",
                                        0, new MessageDialog.ButtonCallback() {
                                    @Override
                                    public void doOk() {
                                        adapter.setItems(familyList);
                                    }

                                    @Override
                                    public void doFalse() {
                                    }
                                });
                                dialog.setPositiveText("是");
                                dialog.setNegativeText("否");
                                dialog.show();
                            } else {
                                adapter.setItems(familyList);
                            }
                        }
                    }else{
                        // A response with no family data offers to clear the list; confirming
                        // empties the adapter and shows the empty layout but leaves familyList as
                        // it was.
                        MessageDialog dialog = new MessageDialog(CreateProgrammeFamilyListActivity.this, "此客户已被删除，是否取消给此客户添加计划书",
                                0,new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                adapter.setItems(new ArrayList<CustomerFamilyInfoListBean>());
                                listLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void doFalse() {

                            }
                        });
                        dialog.setPositiveText("是");
                        dialog.setNegativeText("否");
                        dialog.show();
                    }
                }

                @Override
                public void onLogicFailure(String status, String message) {
                    super.onLogicFailure(status, message);
                    // The server's failure message is shown through the application context.
                    ToastUtils.showToast(MyApplication.getInstance(), message);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page view each time the screen comes to the foreground.
        PageTracker.trackPage((Context) this);
    }
}
