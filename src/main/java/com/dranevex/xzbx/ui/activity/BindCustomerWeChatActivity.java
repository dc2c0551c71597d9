/*
 * Lets the user pick a customer, choose one shareable page from a list loaded from the server, and
 * share that page's link to WeChat tagged with the customer's code. The selected customer's code
 * is kept both in the customerCode field and in CustomerPrefs. showCustomer sets both, while the
 * delete button, the title back button and the system back key clear the stored code. A customer
 * can arrive through the bean extra or come back from AllCustomerListActivity via
 * onActivityResult. loadWeChatList fills the adapter and preselects the first item; the share
 * click builds the link, opens the WeChat share, and then reports it through shareToWeChat.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BindWeChatListBean;
import com.dranevex.xzbx.bean.BindWeChatListBeanResponse;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.account.CustomerPrefs;
import com.dranevex.xzbx.net.api.BandToolsApi;
import com.dranevex.xzbx.net.api.ShareRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.WeChatListAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ShareHelper;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BindCustomerWeChatActivity extends BaseActivity {
    private ListViewForScrollView listView;
    private WeChatListAdapter adapter;
    private TextView nameView;
    private ImageView selectIcon;
    private ImageView deleteIcon;
    /**
     * Empty or null means no customer is chosen; both the item-image click and the share click
     * stop with a toast in that case.
     */
    private String customerCode;
    private CustomerListBean customer;
    /**
     * Passed as the isNormal extra when opening the customer list.
     */
    private final int selectMode = 1;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_customer_we_chat);

        onReset();

        // A customer passed in by the caller is shown at once, which also locks the customer
        // picker until the delete icon is used.
        customer = (CustomerListBean) getIntent().getSerializableExtra("bean");
        if (null != customer) showCustomer(customer);

        adapter = new WeChatListAdapter(this);

        adapter.setListener(new WeChatListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(BindWeChatListBean bean) {
                // Tapping an item's image opens its page in StaticWebActivity with the customer
                // code attached; items without an H5 URL are ignored.
                if (TextUtils.isEmpty(customerCode)) {
                    ToastUtils.show(BindCustomerWeChatActivity.this, "请选择要绑定的客户");
                    return;
                }
                if (!TextUtils.isEmpty(bean.getH5Url())) {
                    Intent intent = new Intent(BindCustomerWeChatActivity.this, StaticWebActivity.class);
                    String url = UrlUtils.formatUrl(bean.getH5Url());
                    // customerCode is appended directly to formatUrl's result, and no separator is
                    // added at this step.
                    url += "customerCode=" + customerCode;
                    intent.putExtra("url", url);
                    intent.putExtra("code", 1);
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                }
            }
        });

        listView.setAdapter(adapter);

        loadWeChatList();
    }

    /**
     * Shows the customer's name, swaps the select icon for the delete icon, and saves the code to
     * CustomerPrefs. The visible delete icon is what the select click checks to decide whether a
     * customer is already set.
     */
    private void showCustomer(CustomerListBean customer) {
        nameView.setText(customer.getCustomerName());
        deleteIcon.setVisibility(View.VISIBLE);
        selectIcon.setVisibility(View.GONE);
        customerCode = customer.getCustomerCode();
        CustomerPrefs.getInstance(this).setCustomerCode(customerCode);
    }

    private void onReset() {
        ((TextView) findViewById(R.id.title_text)).setText("绑定客户的微信账号");
        bindClick(findViewById(R.id.title_back));
        listView = (ListViewForScrollView) findViewById(R.id.activity_bind_customer_wechat_list);
        nameView = (TextView) findViewById(R.id.activity_bind_customer_wechat_select_name);
        selectIcon = (ImageView) findViewById(R.id.activity_bind_customer_wechat_select_icon);
        deleteIcon = (ImageView) findViewById(R.id.activity_bind_customer_wechat_delete);
        bindClick(findViewById(R.id.activity_bind_customer_wechat_select_view));
        bindClick(findViewById(R.id.activity_bind_customer_wechat_share));
        bindClick(deleteIcon);
    }

    /**
     * Uses the same two-second throttleFirst as the other screens: the first click passes and
     * repeats within two seconds are dropped, so a double tap on share sends a single share.
     */
    private void bindClick(final View view) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        switch (view.getId()) {
                            case R.id.activity_bind_customer_wechat_select_view:
                                // The customer list opens only while the delete icon is hidden,
                                // meaning no customer is selected; its result comes back under
                                // request code 1.
                                if (deleteIcon != null
                                        && deleteIcon.getVisibility() != View.VISIBLE) {
                                    Intent intent = new Intent(BindCustomerWeChatActivity.this, AllCustomerListActivity.class);
                                    intent.putExtra("isNormal", selectMode);
                                    startActivityForResult(intent, 1);
                                }
                                break;
                            case R.id.activity_bind_customer_wechat_share:
                                if (TextUtils.isEmpty(customerCode)) {
                                    ToastUtils.show(BindCustomerWeChatActivity.this, "请选择要绑定的客户");
                                    return;
                                }
                                // An empty adapter means the list has not loaded or came back
                                // empty, so the user is asked to fetch it again.
                                if (adapter.getCount() > 0) {
                                    BindWeChatListBean select = adapter.getSelected();
                                    if (select == null) {
                                        ToastUtils.show(BindCustomerWeChatActivity.this, "请选择要分享的内容");
                                        break;
                                    }
                                    // 进入分享
                                    if (TextUtils.isEmpty(select.getH5Url())) {
                                        ToastUtils.show(BindCustomerWeChatActivity.this, "分享地址不存在");
                                    } else {
                                        if (shareHelper == null)
                                            shareHelper = new ShareHelper(BindCustomerWeChatActivity.this);
                                        // The link is built in three steps: customerCode is added
                                        // as a parameter, the URL is passed through formatUrl, and
                                        // then &sharePlatForm=app is appended.
                                        String url = UrlUtils.appendParam(select.getH5Url(), "customerCode", customerCode);
                                        url = UrlUtils.formatUrl(url);
                                        url += "&sharePlatForm=app";
                                        shareHelper.shareWeixinLink(url, select.getTitle(), select.getShareImg(), select.getContent(), "", "");
                                        // The share is reported to the server right after the
                                        // WeChat share is launched, with platform wechat; the
                                        // report does not wait for the share's outcome.
                                        shareToWeChat(url, "wechat");
                                    }
                                } else {
                                    ToastUtils.show(BindCustomerWeChatActivity.this, "请重新获取要分享的内容");
                                }
                                break;
                            case R.id.activity_bind_customer_wechat_delete:
                                //清空选择的客户
                                nameView.setText("选择添加客户");
                                deleteIcon.setVisibility(View.GONE);
                                selectIcon.setVisibility(View.VISIBLE);
                                customerCode = "";
                                CustomerPrefs.getInstance(BindCustomerWeChatActivity.this).clearCustomerCode();
                                break;
                            case R.id.title_back:
                                CustomerPrefs.getInstance(BindCustomerWeChatActivity.this).clearCustomerCode();
                                finish();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage((Context) this);
    }

    @Override
    public void onBackPressed() {
        CustomerPrefs.getInstance(BindCustomerWeChatActivity.this).clearCustomerCode();
        finish();
    }

    private void loadWeChatList() {
        BandToolsApi bandToolsApi = new BandToolsApi(this);
        bandToolsApi.requestBandTools(this);
        bandToolsApi.execute(new BaseApiCallback<BindWeChatListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(BindWeChatListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.hideLoading();
            }

            public void handleResponse(BindWeChatListBeanResponse dat) {
                super.onLogicSuccess(dat);
                ArrayList<BindWeChatListBean> dataArr = (ArrayList<BindWeChatListBean>) dat.getData();
                // Preselects the first item so a share works without tapping a row; setItems still
                // receives the list even when it is null or empty.
                if (dataArr != null && dataArr.size() > 0)
                    adapter.setSelected(dataArr.get(0));
                adapter.setItems(dataArr);
            }

            @Override
            public void onLogicFailure(String responseCode, String responseDesc) {
                super.onLogicFailure(responseCode, responseDesc);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled. A result without the bean extra
        // shows a retry toast and leaves the current selection unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    CustomerListBean bean = (CustomerListBean) data.getSerializableExtra("bean");
                    if (null != bean) showCustomer(bean);
                    else
                        ToastUtils.show(this, "客户信息获取失败，请重试");
                    break;
            }
        }
    }

    /**
     * Sends the shared URL and platform through ShareRequest. Every callback only defers to the
     * base class, so this screen shows no loading dialog and no message of its own for the
     * outcome.
     */
    private void shareToWeChat(final String url, final String platForm) {
        ShareRequest shareRequest = new ShareRequest(this);
        shareRequest.send(this, url, platForm, "", "");
        shareRequest.setCallback(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);

            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            public void handleResponse(StringResponse data) {
                super.onLogicSuccess(data);
            }

            @Override
            public void onLogicFailure(String responseCode, String responseDesc) {
                super.onLogicFailure(responseCode, responseDesc);
            }
        });
    }
}
