/*
 * Builds a screen that combines a grid of tool shortcuts, a banner, a search entry, a personal
 * question counter and a strip of experts. onCreate binds the views and click handlers, seeds a
 * default tool list, then fires three independent network requests. Their callbacks fill, in turn,
 * the banner and tools, the counter, and the expert grid. A pull-to-refresh reruns those three
 * requests but not the tool seeding. Data kept in fields (banner link, hot words, tools) is read
 * later by customClick when the user taps the banner or the search box.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.NuclearClaimQusterNumBean;
import com.dranevex.xzbx.bean.NuclearClaimQusterNumBeanResponse;
import com.dranevex.xzbx.bean.NuclearClaimToolsBean;
import com.dranevex.xzbx.bean.NuclearClaimTopBean;
import com.dranevex.xzbx.bean.NuclearClaimTopBeanResponse;
import com.dranevex.xzbx.bean.VuInfoListBeanResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.IconListApi;
import com.dranevex.xzbx.net.api.NewMessageRequest;
import com.dranevex.xzbx.net.api.VirtualUserListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.TeacherListAdapter;
import com.dranevex.xzbx.ui.adapter.NuclearClaimToolsAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.WebViewHelper;
import com.dranevex.xzbx.view.GrideViewForScrollView;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * Implements CustomClickListener so that views registered through PageTracker.setClickListener
 * report taps to customClick, which branches on the view id.
 */
public class NuclearClaimActivity extends BaseActivity implements CustomClickListener {

    /**
     * Despite its name, this grid shows the expert list from loadVuInfoList through
     * questionAdapter, and its column count is changed at runtime.
     */
    private GrideViewForScrollView toolGridView;
    private ImageView bannerImage;
    private TextView myTipText;
    private ImageView myIcon;
    private TextView countText;
    private TeacherListAdapter questionAdapter;
    private j refreshLayout;

    /**
     * Starts as the default list from loadTools. When the server returns an item list,
     * onTopDataLoaded replaces this reference with it and passes it to the adapter again.
     */
    private ArrayList<NuclearClaimToolsBean> tools = new ArrayList<NuclearClaimToolsBean>();
    private RecyclerView toolsList;
    private NuclearClaimToolsAdapter toolsAdapter;

    /**
     * Target of a banner tap. It is set only when a banner image path is present, and it keeps its
     * previous value when the banner is hidden.
     */
    private String bannerUrl;
    /**
     * Passed to the search screen as the "hotList" extra. onTopDataLoaded assigns the server word
     * list to it without a null check.
     */
    private ArrayList<String> hotWords = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuclear_claim);
        // Must run before the adapter is set, because it assigns toolGridView and the other view
        // fields that every later step uses.
        onReset();

        questionAdapter = new TeacherListAdapter(NuclearClaimActivity.this);
        toolGridView.setAdapter(questionAdapter);

        // Adds the default tools to the same list object that initToolsList already gave to
        // toolsAdapter. The three requests below run independently, so their callbacks may arrive
        // in any order.
        loadTools();
        loadTopData();
        loadVuInfoList();
        loadQuestionCount();
    }

    private void onReset() {
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("核保核赔");
        bannerImage = (ImageView) findViewById(R.id.hebaohepei_Iv);
        myTipText = (TextView) findViewById(R.id.hebaohepei_my_text);
        countText = (TextView) findViewById(R.id.hebaohepei_my_num);
        myIcon = (ImageView) findViewById(R.id.hebaohepei_my_iv);
        toolGridView = (GrideViewForScrollView) findViewById(R.id.hebaohepei_recycler);
        refreshLayout = (j) findViewById(R.id.refreshLayout);
        toolsList = (RecyclerView) findViewById(R.id.hebaohepei_tools_list);
        initToolsList();
        // A refresh repeats the three network loads but not loadTools. A refresh that returns no
        // item list therefore leaves the last tools shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadTopData();
                loadVuInfoList();
                loadQuestionCount();
            }
        });

        // Taps on these five views go through PageTracker and end up in customClick.
        PageTracker.setClickListener(bannerImage, this);
        PageTracker.setClickListener(findViewById(R.id.title_back), this);
        PageTracker.setClickListener(findViewById(R.id.hebaohepei_seachLy), this);
        PageTracker.setClickListener(findViewById(R.id.hebaohepei_my_Ly), this);
        PageTracker.setClickListener(findViewById(R.id.hebaohepei_teach_more), this);
    }

    private void initToolsList() {
        // Uses three columns, so the six default tools form two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        toolsList.setLayoutManager(gridLayoutManager);
        toolsAdapter = new NuclearClaimToolsAdapter(this);
        toolsAdapter.setItemClickListener(new NuclearClaimToolsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(NuclearClaimToolsBean toolsBean) {
                // The title check comes first, so this tool always opens the fixed PDF even if it
                // carries its own URL. After that, a non-empty URL wins over a message, and an
                // item with neither does nothing on tap.
                if ("伤残表".equals(toolsBean.getTitle())) {
                    WebViewHelper.openDocument(NuclearClaimActivity.this, "人身保险伤残评定标准", "http://www.insurance-docs.example/app_img/scb.pdf");
                } else if (!TextUtils.isEmpty(toolsBean.getUrl())) {
                    // Only URLs ending exactly in ".pdf" (case-sensitive) open in the document
                    // viewer with the tool title. Any other URL opens StaticWebActivity with the
                    // URL in the "url" extra.
                    if (toolsBean.getUrl().endsWith(".pdf")) {
                        WebViewHelper.openDocument(NuclearClaimActivity.this, toolsBean.getTitle(), toolsBean.getUrl());
                    } else {
                        Intent intent = new Intent(NuclearClaimActivity.this, StaticWebActivity.class);
                        intent.putExtra("url", toolsBean.getUrl());
                        startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(toolsBean.getMsg())) {
                    ToastUtils.show(NuclearClaimActivity.this, toolsBean.getMsg());
                }
            }
        });
        toolsAdapter.setData(tools);
        toolsList.setAdapter(toolsAdapter);
    }

    /**
     * These defaults stay on screen until a top-data response supplies an item list. Each one has
     * a title and a resource icon, and only the last one also has a non-empty string argument.
     */
    private void loadTools() {
        NuclearClaimToolsBean toolsBean1 = new NuclearClaimToolsBean("复利计算器", "", "", "", R.mipmap.hebaohepei_jisuanqi);
        tools.add(toolsBean1);
        NuclearClaimToolsBean toolsBean2 = new NuclearClaimToolsBean("条款查询", "", "", "", R.mipmap.hebaohepei_tiaokuan);
        tools.add(toolsBean2);
        NuclearClaimToolsBean toolsBean3 = new NuclearClaimToolsBean("理赔查询", "", "", "", R.mipmap.hebaohepei_lipei);
        tools.add(toolsBean3);
        NuclearClaimToolsBean toolsBean4 = new NuclearClaimToolsBean("伤残表", "", "", "", R.mipmap.hebaohepei_shangcan);
        tools.add(toolsBean4);
        NuclearClaimToolsBean toolsBean5 = new NuclearClaimToolsBean("职业分类表", "", "", "", R.mipmap.hebaohepei_zhiye);
        tools.add(toolsBean5);
        NuclearClaimToolsBean toolsBean6 = new NuclearClaimToolsBean("敬请期待", "", "敬请期待", "", R.mipmap.hebaohepei_qidai);
        tools.add(toolsBean6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page with PageTracker each time the screen comes back to the front.
        PageTracker.trackResume((Context) this);
    }

    private void loadTopData() {
        IconListApi listApi = new IconListApi(NuclearClaimActivity.this);
        listApi.requestIconList(this);
        // This is the only one of the three requests that shows the loading dialog; its
        // onLogicFinish hides the dialog again.
        listApi.execute(new BaseApiCallback<NuclearClaimTopBeanResponse>(this) {

            @Override
            public void onLogicSuccess(NuclearClaimTopBeanResponse response) {
                onTopDataLoaded(response);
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
                // Both this request and loadVuInfoList call refreshLayout.finishRefresh() when they finish.
                // loadQuestionCount does not.
                refreshLayout.finishRefresh();
            }

            // Holds the success logic. Because the override above only delegates here, this method
            // calls super.onLogicSuccess so that BaseApiCallback's own success handling still
            // runs. When the response data is null, nothing on screen changes.
            public void onTopDataLoaded(NuclearClaimTopBeanResponse response) {
                super.onLogicSuccess(response);
                NuclearClaimTopBean topBean = response.getData();
                if (topBean != null) {

                    // A null item list keeps the current tools. A non-null one replaces them, even
                    // if it is empty.
                    if (topBean.getItemList() != null) {
                        tools = response.getData().getItemList();
                        toolsAdapter.setData(tools);
                    }

                    hotWords = topBean.getWordList();

                    // The banner is shown only when the first CMS entry exists and has a non-empty
                    // image path; any later entries are ignored. The image comes from getUrlpath
                    // but the tap link comes from getH5Url, so the banner can be visible with an
                    // empty link and then ignore taps.
                    if (topBean.getCmslist() != null && topBean.getCmslist().size() > 0 && topBean.getCmslist().get(0) != null
                            && !TextUtils.isEmpty(topBean.getCmslist().get(0).getUrlpath())) {
                        bannerImage.setVisibility(View.VISIBLE);
                        bannerUrl = topBean.getCmslist().get(0).getH5Url();
                        ImageLoader.getInstance().loadForActivity(NuclearClaimActivity.this,
                                topBean.getCmslist().get(0).getUrlpath(), bannerImage, R.mipmap.top_erro_icon, null);
                    } else {
                        bannerImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String rtnobj, String errorInfo) {
                // Unlike the expert-list callback, this failure handler does not call
                // super.onLogicFailure.
                ToastUtils.show(NuclearClaimActivity.this, errorInfo);
            }
        });
    }

    private void loadQuestionCount() {
        NewMessageRequest request = new NewMessageRequest(NuclearClaimActivity.this);
        request.request(this);
        // Shows no loading dialog. Its start and finish overrides only call super.
        request.execute(new BaseApiCallback<NuclearClaimQusterNumBeanResponse>(this) {

            @Override
            public void onLogicSuccess(NuclearClaimQusterNumBeanResponse response) {
                onQuestionCountLoaded(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            // Follows the same delegation pattern as onTopDataLoaded, so the base success handling
            // runs before the counter views are updated.
            public void onQuestionCountLoaded(NuclearClaimQusterNumBeanResponse response) {
                super.onLogicSuccess(response);
                NuclearClaimQusterNumBean item = response.getData();
                if (item != null) {
                    // The exact title "我的回答" selects the answer icon. Any other title, including
                    // null, selects the question icon.
                    if ("我的回答".equals(item.getTitle())) {
                        myIcon.setImageResource(R.mipmap.hebao_anser_my);
                    } else {
                        myIcon.setImageResource(R.mipmap.hebao_quseter_my);
                    }
                    // A count of zero or less hides both the number and the tip. For example, a
                    // count of 5 shows "5". The tip text changes only when the description is
                    // non-empty; otherwise the previously set text stays.
                    if (item.getCount() > 0) {
                        countText.setText("" + item.getCount());
                        countText.setVisibility(View.VISIBLE);
                        myTipText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getDesc())) {
                            myTipText.setText(item.getDesc());
                        }
                    } else {
                        countText.setVisibility(View.GONE);
                        myTipText.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onLogicFailure(String rtnobj, String errorInfo) {
                ToastUtils.show(NuclearClaimActivity.this, errorInfo);
            }
        });
    }

    /**
     * 加载专家列表，最多显示4个
     */
    private void loadVuInfoList() {
        VirtualUserListRequest vuRequest = new VirtualUserListRequest(NuclearClaimActivity.this);
        // Sends the request with arguments 1 and 10, and the callback below keeps at most four of
        // the returned entries.
        vuRequest.list(this, 1, 10);
        vuRequest.execute(new BaseApiCallback<VuInfoListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(VuInfoListBeanResponse response) {
                onVuListLoaded(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                refreshLayout.finishRefresh();
            }

            public void onVuListLoaded(VuInfoListBeanResponse response) {
                super.onLogicSuccess(response);
                if (response.getData() != null) {
                    ArrayList list = response.getData().getList();
                    if (list != null && list.size() > 0) {
                        ArrayList arr = new ArrayList();
                        // For example, 7 entries are cut down to the first 4. Lists of 4 or fewer
                        // are used as returned.
                        if (list.size() > 4) {
                            for (int i = 0; i < 4; i++) {
                                arr.add(list.get(i));
                            }
                            list = arr;
                        }

                        // With 3 or 4 entries, the grid gets one column per entry so that they
                        // fill a single row. With 1 or 2 entries, the column count stays as it
                        // was.
                        if (list.size() >= 3) {
                            toolGridView.setNumColumns(list.size());
                        }

                        questionAdapter.setData(list);

                        // "More" appears only when four entries remain after trimming, which means
                        // the response had four or more. This branch never hides it.
                        if (list.size() > 3) {
                            findViewById(R.id.hebaohepei_teach_more).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty or null list hides "more" but leaves the adapter's previous
                        // entries in place.
                        findViewById(R.id.hebaohepei_teach_more).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(String rtnobj, String errorInfo) {
                super.onLogicFailure(rtnobj, errorInfo);
                // Shows the toast with the application instance rather than the activity as its
                // context.
                ToastUtils.show(MyApplication.getInstance(), errorInfo);
            }
        });
    }

    @Override
    public void customClick(View v) {
        // The case labels are R.id constants, so these ids must be compile-time constants in this
        // module.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.hebaohepei_seachLy:
                Intent searchIntent = new Intent(NuclearClaimActivity.this, NuclearClaimSearchResultActivity.class);
                // Passes hotWords, which is the initial empty list until top data arrives.
                searchIntent.putExtra("hotList", hotWords);
                startActivity(searchIntent);
                break;
            case R.id.hebaohepei_Iv:
                // A banner tap does nothing until a non-empty link has been received.
                if (!TextUtils.isEmpty(bannerUrl)) {
                    Intent intent = new Intent(NuclearClaimActivity.this, StaticWebActivity.class);
                    intent.putExtra("url", bannerUrl);
                    startActivity(intent);
                }
                break;
            case R.id.hebaohepei_my_Ly:
                startActivity(new Intent(NuclearClaimActivity.this, ZhiXiaoBangQaActivity.class));
                break;
            case R.id.hebaohepei_teach_more:
                startActivity(new Intent(NuclearClaimActivity.this, AllSecurityExpertListActivity.class));
                break;
        }
    }
}
