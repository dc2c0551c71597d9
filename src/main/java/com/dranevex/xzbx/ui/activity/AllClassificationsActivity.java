/*
 * Shows tag groups loaded from the server in a pull-to-refresh list and returns the tag the user
 * picks to the calling screen. onCreate binds views through onReset, attaches an adapter whose tag
 * callback sets the result and closes the screen, then starts a load. Every load, whether from
 * creation, pull-down or tapping the failure view, goes through loadClassifications. Its callback
 * refills the shared classifications list and the adapter, caches or clears the list, and switches
 * between the progress, empty and failure views.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodiSeachTypeListBean;
import com.dranevex.xzbx.bean.CommoditSeachTypeListBeanResponse;
import com.dranevex.xzbx.bean.CommodityBiaoQianBean;
import com.dranevex.xzbx.net.api.TagGroupListApi;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ClassificationAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class AllClassificationsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView classificationList;
    private ClassificationAdapter adapter;
    /**
     * Holds the last loaded groups. Each successful response replaces it entirely, and it can
     * become null if the response carries no data.
     */
    private ArrayList<CommodiSeachTypeListBean> classifications = new ArrayList<>();
    private View noMessageLayout, progressLayout;
    private View refreshFailureLayout;// 刷新失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classifications);
        // Must run before the adapter is attached, because it assigns classificationList and the
        // state views used below.
        onReset();
        adapter = new ClassificationAdapter(this);

        adapter.setOnTagSelectedListener(new ClassificationAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(CommodityBiaoQianBean tag, int index) {

                Intent intent = new Intent();
                // The caller reads the chosen tag back under this key. The result is set before
                // finish so it is delivered with RESULT_OK.
                intent.putExtra("commodityBiaoQianBean", tag);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        classificationList.setAdapter(adapter);
        // The field starts as an empty list, so on creation this takes the else branch: the
        // progress view shows and a fresh load begins.
        if (classifications != null && classifications.size() > 0) {
            adapter.setItems(classifications);
            classificationList.h();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            loadClassifications();
        }
    }

    private void onReset() {
        ((TextView) findViewById(R.id.title_text)).setText("所有分类");
        findViewById(R.id.title_back).setOnClickListener(this);
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        refreshFailureLayout.setOnClickListener(this);
        noMessageLayout = findViewById(R.id.layout_nomessage);
        progressLayout = findViewById(R.id.layout_progress);

        classificationList = (PullToRefreshListView) findViewById(R.id.activity_all_classifications_list);
        classificationList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadClassifications();
            }

            // Pull-up does nothing; only pull-down triggers a reload.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_refresh_failure:
                // Retry path: swaps the failure view for the progress view before reloading, and
                // onLogicFinish hides the progress view again.
                refreshFailureLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadClassifications();
                break;
            default:
                break;
        }
    }

    private void loadClassifications() {
        TagGroupListApi api = new TagGroupListApi(getContext());
        api.requestTagGroupList(this);
        api.execute(new BaseApiCallback<CommoditSeachTypeListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(CommoditSeachTypeListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Ends the pull-down animation and hides the progress view once the request is
                // done, whichever path started the load.
                classificationList.onRefreshComplete();
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(CommoditSeachTypeListBeanResponse response) {
                super.onLogicSuccess(response);
                classifications = (ArrayList<CommodiSeachTypeListBean>) response.getData();
                if (classifications != null) {
                    // Only the first group whose code is activeproduct and whose tag list is
                    // non-null gets recoloured. The break ends the scan there, so any later
                    // matching group keeps its own colours.
                    for (int i = 0; i < classifications.size(); i++) {
                        // tags of the "activeproduct" group are highlighted in red
                        if ("activeproduct".equals(classifications.get(i).getGroupCode())
                                && classifications.get(i).getTagList() != null) {
                            for (int j = 0; j < classifications.get(i).getTagList().size(); j++) {
                                classifications.get(i).getTagList().get(j).setColor("#fa3c28");
                            }
                            break;
                        }
                    }
                }
                adapter.setItems(classifications);
                // A non-empty list is stored under userCode plus commodityBiaoQianList, and an
                // empty or null one removes that entry so no stale list is kept. Both steps are
                // skipped when httpTask is null.
                if (classifications != null && classifications.size() > 0) {
                    if (httpTask != null) {
                        httpTask.put(userCode + "commodityBiaoQianList", classifications);
                    }
                } else {
                    if (httpTask != null) {
                        httpTask.remove(userCode + "commodityBiaoQianList");
                    }
                }
                // Tests the adapter count rather than the list, so an empty or null response shows
                // the no-message view. The failure view is hidden in both branches.
                if(adapter.getCount()==0){
                    noMessageLayout.setVisibility(View.VISIBLE);
                    refreshFailureLayout.setVisibility(View.GONE);
                } else {
                    noMessageLayout.setVisibility(View.GONE);
                    refreshFailureLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onLogicFailure(String errorCode, String errorMoreInfo) {
                super.onLogicFailure(errorCode, errorMoreInfo);
                ToastUtils.show(MyApplication.getInstance(),errorMoreInfo);
                // The failure view appears only when nothing is listed yet. If earlier data is
                // showing, a failed refresh leaves it in place and only the toast reports the
                // error.
                if (adapter.getCount() == 0) {
                    refreshFailureLayout.setVisibility(View.VISIBLE);
                    noMessageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume of this screen to PageTracker.
        PageTracker.trackResume((Context) this);
    }

}
