/*
 * Shows the report templates fetched from the server in a pull-to-refresh list and returns the
 * user's picks to the caller. Entries passed in through the "selectList" extra start as
 * pre-selected, and the submit view returns the adapter's selection under the same key with
 * RESULT_OK. onCreate binds the views, builds the adapter, then shows the progress dialog and
 * calls loadTemplates. Pull-down and a tap on the failure layout also call loadTemplates. Its
 * callback shows one of three views (the list, the empty layout or the failure layout), chosen by
 * the adapter's item count.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.ReportTemplateListBean;
import com.dranevex.xzbx.bean.ReportTemplateListBeanResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.ReportTemplateListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.EditTemplateListAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * 编辑模板
 */

public class EditTemplateActivity extends BaseActivity implements CustomClickListener {
    //列表
    private RecyclerView recyclerView;
    //刷新
    private j refreshLayout;
    //无消息的页面
    private View layoutNoMessage;
    //刷新失败的页面
    private View layoutRefreshFailure;
    //列表适配器
    private EditTemplateListAdapter adapter;
    //预先选中的列表
    private ArrayList<ReportTemplateListBean> selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_template);
        //初始化
        selectList = (ArrayList<ReportTemplateListBean>) getIntent().getSerializableExtra("selectList");
        // onReset must run before initAdapter, because initAdapter hands recyclerView (assigned in
        // onReset) to PageTracker and sets the adapter on it.
        onReset();
        initAdapter();
        //初始加载
        customDialog.showProgress();
        // The progress dialog shown just above is hidden in the callback's onLogicFinish.
        loadTemplates();
    }

    //初始化页面控件
    private void onReset() {
        ((TextView) findViewById(R.id.title_text)).setText("编辑模板");
        ((TextView) findViewById(R.id.activity_edit_template_contact_customer_service_tv)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refreshLayout = (j) findViewById(R.id.activity_edit_template_refresh_layout);
        refreshLayout.N(false);
        recyclerView = (RecyclerView) findViewById(R.id.activity_edit_template_recycler_view);
        layoutNoMessage = findViewById(R.id.layout_nomessage);
        layoutRefreshFailure = findViewById(R.id.layout_refresh_failure);
        // Each bound view reports to customClick on this activity, which dispatches on the view
        // id.
        PageTracker.bindClick(findViewById(R.id.title_back), this);
        PageTracker.bindClick(layoutRefreshFailure, this);
        PageTracker.bindClick(findViewById(R.id.activity_edit_template_contact_customer_service), this);
        PageTracker.bindClick(findViewById(R.id.activity_edit_template_submit), this);
        //下拉刷新加载列表
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down load shows no dialog; onLogicFinish both hides the dialog and
                // finishes the refresh, so it ends whichever indicator started the load.
                loadTemplates();
            }
        });
    }

    //初始化列表数据
    private void initAdapter() {
        PageTracker.setupList(this, 1, recyclerView);
        adapter = new EditTemplateListAdapter(this);
        // selectList is null when the starting intent carries no "selectList" extra, and it is
        // passed to the adapter as is.
        adapter.setPreselectedList(selectList);
        recyclerView.setAdapter(adapter);
    }

    //加载模板列表
    private void loadTemplates() {
        ReportTemplateListApi api = new ReportTemplateListApi(this);
        api.loadReportTemplateList(this);
        api.execute(new BaseApiCallback<ReportTemplateListBeanResponse>(this) {

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Both indicators are cleared together, since a load may come from onCreate or a
                // failure retry (dialog) or from pull-down (refresh header).
                customDialog.hideProgress();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLogicSuccess(ReportTemplateListBeanResponse response) {
                // Delegates to handleTemplateList, which makes the super.onLogicSuccess call
                // itself before updating the views.
                handleTemplateList(response);
            }

            //数据处理
            public void handleTemplateList(ReportTemplateListBeanResponse response) {
                super.onLogicSuccess(response);
                // When getData() is null, no view visibility changes, so whatever the screen
                // showed before stays.
                if (response.getData() != null) {
                    ArrayList<ReportTemplateListBean> templates = (ArrayList<ReportTemplateListBean>) response.getData();
                    adapter.setItems(templates);
                    // Visibility follows the adapter's count after the new items are set. For
                    // example, an empty server list gives 0, which hides the list and shows the
                    // no-message layout.
                    if (adapter.getItemCount() == 0) {
                        refreshLayout.getLayout().setVisibility(View.GONE);
                        layoutRefreshFailure.setVisibility(View.GONE);
                        layoutNoMessage.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.getLayout().setVisibility(View.VISIBLE);
                        layoutRefreshFailure.setVisibility(View.GONE);
                        layoutNoMessage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                ToastUtils.show(MyApplication.getInstance(), message);
                // The failure layout replaces the list only when the adapter holds nothing; if
                // earlier items exist they stay visible and only the toast appears.
                if (adapter.getItemCount() == 0) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    layoutRefreshFailure.setVisibility(View.VISIBLE);
                    layoutNoMessage.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    public void customClick(View view) {
        switch (view.getId()) {
            // The web page opens only when a user code is stored and isFlagSet() is false; in
            // every other case the login screen is started instead.
            case R.id.activity_edit_template_contact_customer_service://联系客服
                //如果未登录或登录失效则跳转登录页
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode()) &&
                        !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    Intent intent = new Intent(EditTemplateActivity.this, KeFuWebActivity.class);
                    // The url extra is ApiConfig.baseUrl followed by userAccount (the stored login
                    // mobile) and userId (the user code) as query text.
                    intent.putExtra("url", ApiConfig.baseUrl +
                            "userAccount=" + UserInfoPrefs.getInstance(this).getLoginInfo().getMobile() +
                            "&userId=" + UserInfoPrefs.getInstance(this).getUserCode());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EditTemplateActivity.this, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    // Login is started for a result with request code 1000, and passes the extra
                    // code = 1.
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.activity_edit_template_submit://完成
                Intent intent = new Intent();
                // The selection goes back under the same "selectList" key this screen reads on
                // entry, so a caller can pass it straight back next time.
                intent.putExtra("selectList", adapter.getSelectedList());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_refresh_failure://刷新失败
                // A retry shows the progress dialog, as onCreate does, because no pull-down
                // indicator is active.
                customDialog.showProgress();
                loadTemplates();
                break;
            case R.id.title_back://返回
                finish();
                break;
            default:
                break;
        }
    }

}
