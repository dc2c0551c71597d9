/*
 * Lists the red packets that can be spent on the purchase described by the category id, product id
 * and premium in the launching Intent. The selected packet goes back to the caller through
 * setResult. onCreate reads those extras, wires the views in onReset, builds the adapter and
 * starts loadHongBaos. The same load runs again on pull-down and when the failure view is tapped.
 * The callback fills the hongBaos field and switches between the list, empty and failure views.
 * Choosing a row and ticking the opt-out checkbox both finish with RESULT_OK and a HongBaoBean
 * under the key "hongbao".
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
import com.dranevex.xzbx.bean.HongBaoBean;
import com.dranevex.xzbx.bean.HongBaoBeanResponse;
import com.dranevex.xzbx.net.api.SpendableCouponRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.HongBaoAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 选择投保的红包
 */
public class CheckHongBaoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshListView listView;
    private HongBaoAdapter adapter;

    /**
     * Starts empty rather than null, so a failure before any success shows the failure view. Each
     * successful load replaces this list as a whole.
     */
    private ArrayList<HongBaoBean> hongBaos = new ArrayList<>();
    private int pageSize = 10;
    private int page = 0;

    private View failureView;
    private View emptyView;
    private View progressView;
    private CheckBox checkBox;

    private String redpakId;//红包ID
    private String categoryId;//产品类别ID
    private String productId;//产品ID
    /**
     * Defaults to 0 when the caller passes no "money" extra.
     */
    private double money;//保费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkhongbaolist);
        redpakId = getIntent().getStringExtra("redpakId");
        categoryId = getIntent().getStringExtra("categoryId");
        productId = getIntent().getStringExtra("productId");
        money = getIntent().getDoubleExtra("money",0);

        // onReset has to run before the adapter is attached, because it assigns listView and
        // progressView.
        onReset();
        // The adapter receives the red packet id supplied by the caller, along with the number 1.
        adapter = new HongBaoAdapter(this,redpakId,1);
        listView.setAdapter(adapter);

        listView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        loadHongBaos();
    }

    private void onReset() {

        checkBox = (CheckBox) findViewById(R.id.layout_checkhongbao_ck);
        failureView = findViewById(R.id.layout_refresh_failure);
        failureView.setOnClickListener(this);
        emptyView = findViewById(R.id.layout_nomessage);
        findViewById(R.id.title_back).setOnClickListener(this);
        progressView = findViewById(R.id.layout_progress);
        ((TextView) findViewById(R.id.title_text)).setText("选择红包");
        findViewById(R.id.title_right_text).setVisibility(View.GONE);

        listView = (PullToRefreshListView)findViewById(R.id.layout_checkhongbaolist);
        // Only pull-down reloads the list; the pull-up handler is empty.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadHongBaos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(this);

        //不使用红包
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Ticking the box means no red packet: the caller receives a new bean whose
                    // price is set to 0 instead of one of the listed packets.
                    HongBaoBean bean = new HongBaoBean();
                    bean.setRedpakPrice(0);
                    Intent intent = new Intent();
                    intent.putExtra("hongbao",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }


    private void loadHongBaos() {
        SpendableCouponRequest request = new SpendableCouponRequest(this);
        // The premium is sent as text via string concatenation, so 199.5 becomes "199.5" and the
        // default 0 becomes "0.0".
        request.fetch(this, categoryId, productId,""+money);
        request.execute(new BaseApiCallback<HongBaoBeanResponse>(this) {
            @Override
            public void onLogicSuccess(HongBaoBeanResponse response) {
                showHongBaos(response);
            }

            public void showHongBaos(HongBaoBeanResponse beanResponse) {
                // The base success handling is called here because onLogicSuccess only delegates
                // to this method.
                super.onLogicSuccess(beanResponse);
                // Swapping the field keeps onItemClick aligned with the adapter's data; a null
                // result falls to the empty-view branch.
                hongBaos = (ArrayList<HongBaoBean>)beanResponse.getData();
                if (hongBaos != null && hongBaos.size()>0){
                    failureView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(hongBaos);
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
                ToastUtils.show(CheckHongBaoListActivity.this,msg);

                // The failure view replaces the screen only when no packets are loaded; after a
                // successful earlier load, a failed refresh leaves the old list visible and just
                // shows the toast.
                if (hongBaos == null || hongBaos.size() == 0){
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
                // The retry tap returns to the loading layout (spinner shown, everything else
                // hidden) before the request is sent again.
                progressView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadHongBaos();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, tapping the first packet gives position 1, which reads hongBaos index 0.
        HongBaoBean hongbao = hongBaos.get(position - 1); //列表是从1开始计数，添加了空白行在第一行
        Intent intent = new Intent();
        intent.putExtra("hongbao",hongbao);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume of this screen to PageTracker each time it comes to the foreground.
        PageTracker.trackResume((Context) this);
    }
}
