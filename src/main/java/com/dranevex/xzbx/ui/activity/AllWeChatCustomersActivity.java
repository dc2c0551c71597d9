/*
 * Lists new WeChat customers in a pull-to-refresh list that loads in pages. loadCustomers replaces
 * or appends rows and updates hasMore, pageNum and requestSize from the response's isEnd value.
 * The title's right text asks for confirmation and then sends IgnoreAllWechatNewCustRequest; an
 * item's delete action sends its openid through createCustomer. After either succeeds, the list
 * reloads from page 1 and notifyCustomerChanged posts an event on RxBus. An item's button opens
 * NewCustomerActivity for a result, and onActivityResult flags the row whose openid matches the
 * returned bean.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AllWechatListBeanResponse;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.bean.WeChatCustomerListBean;
import com.dranevex.xzbx.bus.RxBus;
import com.dranevex.xzbx.net.api.IgnoreAllWechatNewCustRequest;
import com.dranevex.xzbx.net.api.IgnoreWechatNewCustRequest;
import com.dranevex.xzbx.net.api.WechatAllNewCustomerRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.WeChatCustomerListAdapter;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class AllWeChatCustomersActivity extends BaseActivity
        implements View.OnClickListener {
    private PullToRefreshListView listView;
    private WeChatCustomerListAdapter adapter;
    private View footerView;
    private View refreshFailureView;// 刷新失败
    private View noMessageView;// 无数据
    private View progressView;
    /**
     * Cleared when a response's isEnd is not "0". While it is false, pull-up requests nothing;
     * pull-down sets it back to true.
     */
    private boolean hasMore = true;
    private int pageSize = 10;
    /**
     * Page sent on the next pull-up. After page p loads with more data it becomes p + pageSize, so
     * 1 becomes 11, then 21.
     */
    private int pageNum = 1;
    /**
     * Size sent on the next pull-up. It starts at pageSize (10) and grows by pageSize after each
     * load with more data: 20, 30, and so on.
     */
    private int requestSize = pageSize;
    /**
     * Set by the pull handlers and cleared in onLogicFinish, so a pull made while a request is
     * running is ignored.
     */
    private boolean isLoading = false;
    /**
     * Request code for NewCustomerActivity. onActivityResult compares against the literal 1, so
     * the two values must stay equal.
     */
    private final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_we_chat_customers);

        // onReset finds listView and the state views, so it must follow setContentView and come
        // before the adapter and load calls.
        onReset();
        pageNum = 1;
        requestSize = pageSize;

        adapter = new WeChatCustomerListAdapter(this);

        adapter.setOnItemActionListener(new WeChatCustomerListAdapter.OnItemActionListener() {

            @Override
            public void onDelete(WeChatCustomerListBean itemBean) {
                // The adapter is not changed here. Rows change only through the page-1 reload that
                // runs after the request succeeds.
                createCustomer(itemBean.getOpenid());
            }

            @Override
            public void onButtonClick(WeChatCustomerListBean itemBean, int position) {
                Intent intent = new Intent(AllWeChatCustomersActivity.this, NewCustomerActivity.class);
                intent.putExtra("nickName", itemBean.getWechatNickname());
                // The whole bean is sent under "weChatListBean"; onActivityResult reads the
                // returned bean under the same key to find the row by openid.
                intent.putExtra("weChatListBean", itemBean);
                startActivityForResult(intent, requestCode);
            }
        });
        listView.setAdapter(adapter);

        progressView.setVisibility(View.VISIBLE);
        // The first load counts as a refresh: rows are replaced and no loading dialog is shown
        // over the progress view.
        loadCustomers(true, 1, pageSize);
    }

    // 设置初始参数
    private void onReset() {
        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);

        ((TextView) findViewById(R.id.title_text)).setText("全部微信新客户");

        ((TextView) findViewById(R.id.title_right_text)).setText("清空");
        // Back, clear and the failure view all go to onClick, which uses the view id to choose the
        // action.
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);


        refreshFailureView = findViewById(R.id.layout_refresh_failure);
        refreshFailureView.setOnClickListener(this);

        noMessageView = findViewById(R.id.layout_nomessage);
        progressView = findViewById(R.id.layout_progress);

        listView = (PullToRefreshListView) findViewById(R.id.activity_all_we_chat_customers_list);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    isLoading = true;
                    hasMore = true;
                    // Pull-down always reloads page 1 with pageSize items and marks more data as
                    // available again.
                    loadCustomers(true, 1, pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    if (hasMore) {
                        isLoading = true;
                        // Pull-up asks for the page and size stored by the last load that reported
                        // more data.
                        loadCustomers(false, pageNum, requestSize);
                    } else {
                        isLoading = false;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_text:
                //删除所有
                new MessageDialog(this, "是否删除所有信息？", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        deleteAllCustomers();
                    }

                    @Override
                    public void doFalse() {

                    }
                }).show();


                break;

            case R.id.layout_refresh_failure:
                pageNum = 1;
                // A retry goes back to page 1 and shows the progress view, since the failure view
                // appears only when a refresh left the list empty.
                requestSize = pageSize;
                progressView.setVisibility(View.VISIBLE);
                loadCustomers(true, pageNum, requestSize);
                break;
        }
    }

    /**
     * A blocking dialog is shown from start to finish of the request. On success the list reloads
     * and the change event is posted; on failure only a toast appears.
     */
    private void deleteAllCustomers() {
        IgnoreAllWechatNewCustRequest deleteRequest = new IgnoreAllWechatNewCustRequest(this);
        deleteRequest.request(this);

        deleteRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleDeleteResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.show();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismiss();
            }

            public void handleDeleteResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // The page-1 reload runs as a refresh, so its rows replace the whole adapter
                // contents, and then the change event is posted.
                loadCustomers(true, 1, pageSize);
                notifyCustomerChanged();
            }

            @Override
            public void onLogicFailure(String key, String errMsg) {
                super.onLogicFailure(key, errMsg);
                ToastUtils.show(AllWeChatCustomersActivity.this, errMsg);
            }
        });
    }

    /**
     * page and size go to listRequest.list. refresh decides whether rows are replaced or appended
     * and whether the loading dialog appears.
     */
    private void loadCustomers(final boolean refresh, final int page, final int size) {
        WechatAllNewCustomerRequest listRequest = new WechatAllNewCustomerRequest(this);
        listRequest.list(this, page, size);

        listRequest.execute(new BaseApiCallback<AllWechatListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(AllWechatListBeanResponse response) {
                handleListResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                //如果不是下拉刷新 就会显示弹窗
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                //开始请求网络，将footer隐藏
                ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                // Only pull-up loads show the loading dialog; refreshes already show the pull
                // indicator or the progress view.
                if (!refresh)
                    customDialog.showLoading();

            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Clearing isLoading lets the next pull start a request; the progress view from
                // onCreate or a retry is hidden as well.
                isLoading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
                if (!refresh)
                    customDialog.dismiss();
            }

            public void handleListResponse(AllWechatListBeanResponse response) {
                super.onLogicSuccess(response);

                // With null data the rows, the paging fields and the state views stay unchanged.
                if (response.getData() != null) {
                    ArrayList list = ((BaseListBean) response.getData()).getList();
                    if (refresh) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                    //设置默认和下次加载的请求页码数
                    if ("0".equals(response.getData().getIsEnd())) {
                        hasMore = true;
                        pageNum = page + pageSize;
                        requestSize = size + pageSize;
                    } else {
                        hasMore = false;//没有更多了
                    }

                    if(hasMore){
                        // The refresh is completed and the mode set 300 ms later through
                        // postDelayed; with more data both pull directions stay enabled.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }, 300);
                    }else{
                        // At the end of the data only pull-down remains, and the footer is added
                        // at once, before the delayed mode switch.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }, 300);
                        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                    }

                    // A refresh that leaves no rows shows the no-message view. An append that adds
                    // nothing keeps the shown rows and hides both state views.
                    if (refresh && adapter.getCount() == 0) {
                        //下拉刷新无数据
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.VISIBLE);

                    } else {
                        //显示有数据的 隐藏no data
                        refreshFailureView.setVisibility(View.GONE);
                        noMessageView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String key, String errMsg) {
                super.onLogicFailure(key, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
                // The failure view is shown only when a refresh leaves the list empty; when rows
                // are already shown, only the toast appears.
                if (refresh && adapter.getCount() == 0) {
                    refreshFailureView.setVisibility(View.VISIBLE);
                    noMessageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the openid through IgnoreWechatNewCustRequest without a dialog, since start and finish
     * only call super. On success the list reloads from page 1 and the change event is posted; on
     * failure a toast shows the message.
     */
    private void createCustomer(String openid) {
        IgnoreWechatNewCustRequest createRequest = new IgnoreWechatNewCustRequest(this);
        createRequest.request(this, openid);

        createRequest.execute(new BaseApiCallback<StringResponse>(this) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleCreateResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();

            }

            public void handleCreateResponse(StringResponse response) {
                super.onLogicSuccess(response);
                // Reloading as a refresh replaces every row with page 1 from the server.
                loadCustomers(true, 1, pageSize);
                notifyCustomerChanged();

            }

            @Override
            public void onLogicFailure(String key, String errMsg) {
                super.onLogicFailure(key, errMsg);
                ToastUtils.show(MyApplication.getInstance(), errMsg);
            }
        });
    }

    /**
     * 全部微信新客户变化后发送事件通知
     */
    private void notifyCustomerChanged() {
        // Posts a new EventMessage carrying 1005 on the RxBus singleton after each successful
        // single delete or clear.
        EventMessage message = new EventMessage(1005);
        RxBus.getInstance().post(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result with data is handled; any other result leaves the rows as they
        // were.
        if (resultCode == RESULT_OK && data != null) {//成功返回
            switch (requestCode) {
                case 1:
                    WeChatCustomerListBean itemBean = (WeChatCustomerListBean) data.getSerializableExtra("weChatListBean");
                    //根据openid匹配对应的item，更新状态
                    int size = adapter.getCount();
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.equals(itemBean.getOpenid(), ((WeChatCustomerListBean) adapter.getItems().get(i)).getOpenid())) {
                            ((WeChatCustomerListBean) adapter.getItems().get(i)).setIsCreateCustomer(1);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume((Context) this);
    }

}
