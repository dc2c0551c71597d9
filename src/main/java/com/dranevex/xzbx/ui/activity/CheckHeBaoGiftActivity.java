/*
 * Shows the coupons available to the virtual user number passed in the launching Intent, and hands
 * the chosen one back to the caller through setResult. onCreate wires the views in onReset,
 * attaches the adapter and starts loadGifts. The same load runs again on pull-down and when the
 * failure view is tapped. The request callback switches between the list, empty and failure views
 * and fills the gifts field, which onItemClick later indexes into. Picking a row and ticking the
 * opt-out checkbox both finish the screen with RESULT_OK and a GiftListBean under the key "bean".
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GiftListBean;
import com.dranevex.xzbx.bean.GiftListBeanResponse;
import com.dranevex.xzbx.net.api.TicketListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.GiftListAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 选择核保的优惠券
 */
public class CheckHeBaoGiftActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshListView listView;
    private GiftListAdapter adapter;

    /**
     * Starts as an empty list rather than null, so a failure before any success still shows the
     * failure view. Each successful load replaces this list instead of appending to it.
     */
    private ArrayList<GiftListBean> gifts = new ArrayList<>();

    private View failureView;
    private View emptyView;
    private View progressView;
    private CheckBox checkBox;

    /**
     * Read once in onCreate and sent with every load; it is null if the caller did not supply the
     * extra.
     */
    private String virtualUserNumber;//虚拟用户编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkhebao_giftlist);
        virtualUserNumber = getIntent().getStringExtra("virtualUserNumber");

        // onReset has to run first, because it looks up listView and progressView, which the
        // following lines use.
        onReset();
        adapter = new GiftListAdapter(this);
        adapter.setType(1);
        listView.setAdapter(adapter);
        // The list stays hidden behind the progress view until the first response chooses between
        // the list and the empty view.
        listView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        loadGifts();
    }

    private void onReset() {

        checkBox = (CheckBox) findViewById(R.id.layout_checkhebao_gift_ck);
        failureView = findViewById(R.id.layout_refresh_failure);
        failureView.setOnClickListener(this);
        emptyView = findViewById(R.id.layout_nomessage);
        findViewById(R.id.title_back).setOnClickListener(this);
        progressView = findViewById(R.id.layout_progress);
        ((TextView) findViewById(R.id.title_text)).setText("选择优惠券");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.layout_checkhebao_giftlist);
        // A pull-down reloads the whole list; the pull-up handler has no body, so only pull-down
        // does anything.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGifts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(this);

        //不兑换优惠券
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){//不使用优惠券
                    // Ticking the box means no coupon: the caller gets a blank bean marked with
                    // isEmpty "1" in place of a real coupon from the list.
                    GiftListBean bean = new GiftListBean();
                    bean.setIsEmpty("1");
                    Intent intent = new Intent();
                    intent.putExtra("bean",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }


    /**
     * Builds a fresh request on each call, so the reloads from pull-down and from the failure view
     * share no request state.
     */
    private void loadGifts() {
        TicketListRequest request = new TicketListRequest(this);
        request.send(this,virtualUserNumber);
        request.execute(new BaseApiCallback<GiftListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(GiftListBeanResponse response) {
                showGifts(response);
            }

            public void showGifts(GiftListBeanResponse beanResponse) {
                // The base success handling is called here because onLogicSuccess delegates
                // straight to this method.
                super.onLogicSuccess(beanResponse);
                // Replaces the field so that onItemClick indexes the same list the adapter shows;
                // a null result takes the empty-view branch.
                gifts = (ArrayList<GiftListBean>)beanResponse.getData();
                if (gifts != null && gifts.size()>0){
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(gifts);
                }else{
                    failureView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                //已经加载完，关闭
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFailure(String code, String msg) {
                ToastUtils.show(CheckHeBaoGiftActivity.this,msg);

                // The failure view only takes over when nothing has been loaded yet. If an earlier
                // load filled the list, a failed refresh keeps that list on screen and the toast
                // alone reports the error.
                if (gifts==null || gifts.size() == 0){
                    failureView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_refresh_failure:
                // Retry puts the screen back into its initial loading state before reloading.
                progressView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadGifts();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, the first coupon row reports position 1 and maps to gifts index 0.
        GiftListBean gift = gifts.get(position - 1); //列表是从1开始计数，添加了空白行在第一行
        Intent intent = new Intent();
        intent.putExtra("bean",gift);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume((Context) this);
    }
}
