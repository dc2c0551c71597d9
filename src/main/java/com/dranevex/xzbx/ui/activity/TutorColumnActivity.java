/*
 * Shows a tutor's column page: on create it requests the tutor index for the virtualUserNumber
 * extra, builds a single-row category grid from the returned category list, and then requests
 * paged share items for the selected category into a list inside a pull-to-refresh scroll view.
 * Pull-down repeats the whole chain from the index request and goes back to the first category and
 * page; pull-up appends the next page while hasMore holds; tapping a category restarts paging for
 * it. isRefreshing, hasMore and the startIndex/endIndex window are shared by the pull handlers and
 * both request callbacks. Scrolling fades the title bar in and shows a second copy of the category
 * row once the first one scrolls up to the status bar.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CatNameListBean;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ShareListBeanResponse;
import com.dranevex.xzbx.bean.TutorIndexBean;
import com.dranevex.xzbx.bean.TutorIndexBeanResponse;
import com.dranevex.xzbx.bean.TutorListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.api.TutorIndexContentListRequest;
import com.dranevex.xzbx.net.api.TutorIndexRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.TutorColumnAdapter;
import com.dranevex.xzbx.ui.adapter.CommodityTypeAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class TutorColumnActivity extends BaseActivity implements View.OnClickListener {

    private View titleBar;
    private View topView;
    private TextView titleText;
    private ImageView backButton;
    private View progressLayout;
    private LinearLayout typeLayout1;
    private LinearLayout stickyLayout;
    private ImageView teacherBgImage;
    private ImageView askForHelpImage;

    private TextView rightTitleText;
    private View footView;
    private View footText;


    /**
     * Category code sent with each share-list request; set to the first category when the index
     * loads and replaced on each category tap.
     */
    private String cateCode = "";
    private CommodityTypeAdapter categoryAdapter = null;
    private RecyclerView categoryRecycler1;
    private RecyclerView categoryRecycler2;

    private TutorColumnAdapter shareAdapter;
    private PullToRefreshScrollView refreshLayout;
    private MyScrollView scrollView;
    private ListViewForScrollView tutorListView;

    private TutorListBean teacherInfo;
    private String virtualUserNumber;

    private ArrayList<CatNameListBean> catNameList = new ArrayList<CatNameListBean>();
    private TutorIndexBean tutorIndex;
    /**
     * Paging window for share-list requests: startIndex and endIndex start at 1 and pageSize and
     * move forward by pageSize after each full page, e.g. 1–10, then 11–20.
     */
    private int pageSize = 10;
    private int startIndex = 1;
    private int endIndex = pageSize;
    /**
     * Blocks pull-up load-more while a request is running. loadShareList's onLogicFinish clears
     * it, and loadTutorIndex clears it when no share-list request follows.
     */
    private boolean isRefreshing = false;
    /**
     * Cleared when a page returns fewer than 10 items or none; while false, pull-up only ends the
     * gesture and sends no request.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_column);

        virtualUserNumber = getIntent().getStringExtra("virtualUserNumber");
        teacherInfo = (TutorListBean) getIntent().getSerializableExtra("teacherInfo");

        // Created before initViews, which attaches it to the list view.
        shareAdapter = new TutorColumnAdapter(this);

        initViews();
        loadTutorIndex();
    }

    /**
     * Requests the tutor index; on success it takes the category list, selects the first category
     * and hands off to setupCategoryList, which starts the first share-list request.
     */
    private void loadTutorIndex() {
        TutorIndexRequest request = new TutorIndexRequest(this);
        request.queryTutorIndex(this, virtualUserNumber, "");
        request.execute(new BaseApiCallback<TutorIndexBeanResponse>(this) {
            @Override
            public void onLogicSuccess(TutorIndexBeanResponse response) {
                handleResponse((TutorIndexBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                customDialog.dismissLoading();
                // Also ends a pull-down gesture started by onPullDownToRefresh.
                refreshLayout.onRefreshComplete();
            }

            public void handleResponse(TutorIndexBeanResponse response) {
                // Runs the base callback's success handling before reading the data.
                super.onLogicSuccess(response);
                tutorIndex = response.getData();
                if (tutorIndex != null) {
                    catNameList = tutorIndex.getCatNameList();
                    if (catNameList != null && catNameList.size() > 0) {
                        // A fresh load, including a pull-down, always starts from the first
                        // category, not the one last tapped.
                        cateCode = catNameList.get(0).getCateCode();
                        setupCategoryList(catNameList.size());
                    }
                }
                // With no categories no share-list request is made, so nothing else would clear
                // isRefreshing; the list already shown is left as it was.
                if (tutorIndex == null || catNameList == null || catNameList.size() == 0) {
                    isRefreshing = false;
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                super.onLogicFailure(code, message);
                isRefreshing = false;
                ToastUtils.showToast(TutorColumnActivity.this, message);
            }
        });
    }

    private void initViews() {
        titleBar = (View) findViewById(R.id.title_rl);
        topView = (View) findViewById(R.id.topView);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        // The centre title is blanked and the right-side title text hidden, so the bar shows only
        // the back button.
        titleText.setText("");



        rightTitleText = (TextView) findViewById(R.id.title_right_text);
        rightTitleText.setVisibility(View.GONE);

        progressLayout = findViewById(R.id.layout_progress);

        typeLayout1 = (LinearLayout) findViewById(R.id.tutor_column_type_1);
        stickyLayout = (LinearLayout) findViewById(R.id.tutor_column_type_2);

        tutorListView = (ListViewForScrollView) findViewById(R.id.tutor_column_list);
        tutorListView.setAdapter(shareAdapter);

        // A footer from list_foot is appended to the list container; its text is shown only once
        // the last page has been reached.
        footView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        footText = footView.findViewById(R.id.foot_tv);
        ((ViewGroup)findViewById(R.id.layout_list_ly)).addView(footView);

        footText.setVisibility(View.GONE);

        categoryRecycler1 = (RecyclerView) findViewById(R.id.tutor_column_type_recycler_view1);
        categoryRecycler2 = (RecyclerView) findViewById(R.id.tutor_column_type_recycler_view2);

        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        teacherBgImage = (ImageView) findViewById(R.id.tutor_column_teacher_bg);
        askForHelpImage = (ImageView) findViewById(R.id.tutor_column_ask_for_help);

        backButton.setOnClickListener(this);
        askForHelpImage.setOnClickListener(this);

        // OnRefreshListener2 gives separate callbacks for pulling down (full reload) and pulling
        // up (next page).
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {//下拉刷新
                // Pull-down resets paging and hasMore and reloads the index, which rebuilds the
                // categories and loads page one with replaced data.
                isRefreshing = true;
                hasMore = true;
                startIndex = 1;
                endIndex = pageSize;
                footText.setVisibility(View.GONE);
                loadTutorIndex();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {//上拉加载更多
                // A pull-up while a request runs is ignored; with no more pages it only ends the
                // gesture.
                if (!isRefreshing) {
                    if (hasMore) {
                        isRefreshing = true;
                        // false, true: append to the list and skip the progress dialog.
                        loadShareList(false, true);
                    } else {
                        isRefreshing = false;
                        refreshLayout.onRefreshComplete();
                    }
                }
            }
        });

        // 设置更新时显示的最后更新时间
        String label = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // The last-updated label holds the time at which the views were set up, not the time of
        // the last load.
        refreshLayout.getLoadingLayoutProxy()
                .setLastUpdatedLabel(label);

        scrollView = (MyScrollView) refreshLayout.getRefreshableView();

        // Scroll callback from MyScrollView; y is the vertical scroll offset.
        scrollView.setScrollViewListener(new MyScrollView.a_2() {
            @Override
            public void a(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Title bar alpha follows the scroll offset across the first 48dp: with 48dp at
                // 144px, y = 72 gives scale 0.5 and alpha 127 on the 0x51A6FF colour; past 48dp
                // the bar is opaque.
                if (y <= 0) {
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                } else if (y > 0 && y <= getResources().getDimension(R.dimen.dimen_48dp)) {
                    float scale = (float) y / getResources().getDimension(R.dimen.dimen_48dp);
                    float alpha = (255 * scale);
                    titleBar.setBackgroundColor(Color.argb((int) alpha, 0x51, 0xA6, 0xFF));
                } else {
                    titleBar.setBackgroundColor(Color.argb(0xFF, 0x51, 0xA6, 0xFF));
                }
                int[] location = new int[2];
                // On-screen position of the in-content category row.
                typeLayout1.getLocationOnScreen(location);
                int x1 = location[0];
                int yPosition = location[1];
                Log.d("ScrollViewActivity", "yPosition:" + yPosition);
                int statusBarHeight1 = getStatusBarHeight();
                Log.d("ScrollViewActivity", "statusBarHeight:" + statusBarHeight1);

                // When the row's top, less its own height, has reached the status bar height, the
                // sticky copy is shown; otherwise it is made INVISIBLE, keeping its space in the
                // layout.
                if ((yPosition - typeLayout1.getHeight()) <= statusBarHeight1) {
                    // 切换到另一个布局
                    stickyLayout.setVisibility(View.VISIBLE);
                } else {
                    // 切换回原来的布局
                    stickyLayout.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Reads the system status_bar_height dimension in pixels; returns 0 when the resource id is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * catType is the category count, used as the grid span count so all categories fit in one row:
     * 4 categories give 4 columns.
     */
    private void setupCategoryList(int catType) {
        if (catNameList != null && catNameList.size() > 0) {
            // The first category starts checked to match the cateCode chosen in loadTutorIndex.
            catNameList.get(0).setCheck(true);
        }
        categoryRecycler1.setLayoutManager(new GridLayoutManager(getContext(), catType, GridLayoutManager.VERTICAL, false));
        categoryRecycler2.setLayoutManager(new GridLayoutManager(getContext(), catType, GridLayoutManager.VERTICAL, false));
        // Both recyclers share one adapter and the same catNameList, so the in-content row and the
        // sticky copy show the same checked state.
        categoryAdapter = new CommodityTypeAdapter(this);
        categoryAdapter.setData(catNameList);
        categoryRecycler1.setAdapter(categoryAdapter);
        categoryRecycler2.setAdapter(categoryAdapter);
        categoryAdapter.setOnTypeClickListener(new CommodityTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(View view, int position) {
                cateCode = catNameList.get(position).getCateCode();
                // Tapping the already checked category does nothing beyond setting cateCode to its
                // own value.
                if (!catNameList.get(position).isCheck()) {

                    // Single selection: only the tapped item stays checked.
                    for (int i = 0; i < catNameList.size(); i++) {
                        if (i == position) {
                            catNameList.get(i).setCheck(true);
                        } else {
                            catNameList.get(i).setCheck(false);
                        }
                    }
                    // Setting the adapter again on both recyclers makes them redraw the new
                    // checked states.
                    categoryAdapter.setData(catNameList);
                    categoryRecycler1.setAdapter(categoryAdapter);
                    categoryRecycler2.setAdapter(categoryAdapter);

                    // GridLayoutManager is a subclass of LinearLayoutManager, so this check passes
                    // for the grids set up above.
                    if (categoryRecycler1.getLayoutManager() instanceof LinearLayoutManager ||
                            categoryRecycler2.getLayoutManager() instanceof LinearLayoutManager) {
                        // Scrolls so the tapped item sits about two places from the start:
                        // position 5 scrolls to 3, while positions 0 to 2 scroll to 0.
                        int first = position - 2;
                        if (first > 0) {
                            ((LinearLayoutManager) categoryRecycler1.getLayoutManager()).scrollToPositionWithOffset(first, 0);
                            ((LinearLayoutManager) categoryRecycler2.getLayoutManager()).scrollToPositionWithOffset(first, 0);
                        } else {
                            ((LinearLayoutManager) categoryRecycler1.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                            ((LinearLayoutManager) categoryRecycler2.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        }

                    }
                    // Restarts paging for the new category and replaces the list contents.
                    startIndex = 1;
                    endIndex = pageSize;
                    tutorListView.scrollTo(0, 0);
                    loadShareList(true, false);
                }
            }
        });

        //背景
        ImageLoader.getInstance().load(getContext(), tutorIndex.getBackgroundImgUrl(),
                teacherBgImage, R.mipmap.fenxiang_icon, new FitCenter(getContext()));
        // Footer hidden before the first page of the new data set loads.
        footText.setVisibility(View.GONE);
        loadShareList(true, false);
    }

    /**
     * Requests one page of share items for cateCode in the startIndex..endIndex window. isSetData
     * true replaces the adapter data, false appends; the progress dialog shows only when isSetData
     * is true and showLoading is false, as on category loads, not on pull-up.
     */
    private void loadShareList(final boolean isSetData, final boolean showLoading) {
        final TutorIndexContentListRequest request = new TutorIndexContentListRequest(this);

        request.queryTutorIndexContentList(this, virtualUserNumber, cateCode, startIndex, endIndex);

        request.execute(new BaseApiCallback<ShareListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(ShareListBeanResponse response) {
                handleResponse((ShareListBeanResponse)response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                if (!showLoading) {
                    if (isSetData) {
                        customDialog.showProgress();
                    }
                }
                // Footer hidden while any page is loading.
                footText.setVisibility(View.GONE);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Releases the guard set by the pull handlers once the request finishes.
                isRefreshing = false;
                customDialog.dismissLoading();
                refreshLayout.onRefreshComplete();
                // Hides the page-level progress view after each share-list request.
                progressLayout.setVisibility(View.GONE);
            }

            public void handleResponse(ShareListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<ShareListBean> shareList = (ArrayList)response.getData();
                if (shareList != null && shareList.size() > 0) {

                    if (isSetData) {
                        shareAdapter.setData(shareList);
                    } else {
                        shareAdapter.addData(shareList);
                    }
                    // A page shorter than 10 items is taken as the last one; the literal 10
                    // matches pageSize, which is never reassigned here.
                    if (shareList.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (hasMore) {
                        // A full page turns pull-up back on (a previous last page may have set
                        // PULL_FROM_START) and moves the window forward, e.g. 1–10 to 11–20.
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        startIndex += pageSize;
                        endIndex += pageSize;

                    } else {
                        // After 300 ms the gesture is ended, pull-up is turned off and the footer
                        // shown.
                        tutorListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.onRefreshComplete();
                                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                footText.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    }
                } else {
                    // An empty page ends paging; on a replace load the list is cleared, while an
                    // empty appended page keeps the items already shown.
                    hasMore = false;
                    if (isSetData) {
                        shareAdapter.setData(new ArrayList<ShareListBean>());
                    }
                    tutorListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.onRefreshComplete();
                            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            footText.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // Only a toast; the list and the paging window stay unchanged.
                ToastUtils.showToast(TutorColumnActivity.this, message);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume to PageTracker.
        PageTracker.trackResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
            break;
            case R.id.tutor_column_ask_for_help:
                // Opens SeekHelpActivity with the teacherInfo extra received in onCreate and type
                // 1.
                Intent intent = new Intent(this, SeekHelpActivity.class);
                intent.putExtra("teacherInfo", teacherInfo);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }
}
