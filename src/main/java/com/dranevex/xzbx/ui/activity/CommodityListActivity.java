/*
 * Shows a paged, filterable product list with a three-header drop-down filter menu and a
 * four-column tag grid placed in the list header. The filter state (type code, category name,
 * company, tag) is restored from SearchPrefs in onCreate, sent with every list request, and
 * written back whenever the user changes a filter. Search types, grid tags and the first page are
 * read from httpTask's cache when present and also requested from the network, and initFilterMenu
 * rebuilds the menu and grid each time search types arrive. Paging lives in nextStart/nextEnd and
 * hasMore, which only list responses update, and two optional tip rows from separate requests are
 * inserted into the adapter after each list response.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baiiu.filter.app.b;
import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.typeview.GrideListView;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.SearchPrefs;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodiSeachTypeListBean;
import com.dranevex.xzbx.bean.CommoditSeachTypeListBeanResponse;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityBeanResponse;
import com.dranevex.xzbx.bean.CommodityBiaoQianBean;
import com.dranevex.xzbx.bean.ZhiNengQuestBean;
import com.dranevex.xzbx.bean.ZhiNengQuestResponse;
import com.dranevex.xzbx.net.api.DefaultTagsRequest;
import com.dranevex.xzbx.net.api.InteEnterApi;
import com.dranevex.xzbx.net.api.InterZoneApi;
import com.dranevex.xzbx.net.api.ProductSearchRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CommodityListAdapter;
import com.dranevex.xzbx.ui.adapter.CommodityTagAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter callbacks arrive through b(...), which changes filter state and reloads, and a(...),
 * which only changes the shown header text.
 */
public class CommodityListActivity extends BaseActivity implements View.OnClickListener, b.a_2, com.baiiu.filter.b.a_2 {

    /**
     * Replaced by a new instance on every initFilterMenu call, so b(...) always reads header text
     * from the latest menu.
     */
    b filterMenuAdapter;
    private PullToRefreshListView listView;
    private CommodityListAdapter adapter;
    DropDownMenu filterMenu;
    private GrideListView gridView;
    private View headView;
    private View footerView;
    private View progressView;
    private View refreshFailureView, noDataView;
    private TextView searchTitleText;
    /**
     * Set only by the pull-up handler and cleared in onLogicFinish, so a second pull-up while a
     * page request is in flight does nothing.
     */
    private boolean isLoading = false;
    private int pageSize = 10;
    /**
     * Range for the next page request: the first load asks for 1..10, and each response that is
     * not marked as the end moves both bounds up by pageSize (1..10 becomes 11..20).
     */
    private int nextStart = 1;
    private int nextEnd = pageSize;
    private String searchKeyword = "";
    /**
     * Null until its request succeeds; insertSmartQuestItem skips a null bean, so a tip row can
     * only appear after this has loaded.
     */
    private ZhiNengQuestBean smartQuestFirst;//智能顾问
    private ZhiNengQuestBean smartQuestSecond;//区域比价
    /**
     * 是否还有更多
     */
    private boolean hasMore = true;
    private ImageView promotionImage;
    /**
     * The "set" preferences file holds the "set_tuiguang" flag, which defaults to true both here
     * and in onResume.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Read by index: group 0 feeds the company column, group 1 the category column and group 2 the
     * grid, so fewer than three groups falls back to placeholder entries.
     */
    private ArrayList<CommodiSeachTypeListBean> searchTypeList;
    private ArrayList<CommodityBiaoQianBean> categoryTags = new ArrayList<>();//分类标签
    private ArrayList<CommodityBiaoQianBean> insuranceTags = new ArrayList<>();//公司标签
    /**
     * After initFilterMenu it starts with "全部" and ends with "更多>>"; onActivityResult keeps that
     * order when it adds tags.
     */
    private ArrayList<CommodityBiaoQianBean> tagList = new ArrayList<>();//基础标签

    /**
     * These defaults are overwritten from SearchPrefs in onCreate before any request uses them.
     */
    private String insuranceCompany = "";
    private String category = "全部";
    private String selectedTag = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String seachTip = getIntent().getStringExtra("seachTip");
        // Saved filter values are restored first so that initFilterMenu and the first list request
        // both see the user's last choice.
        searchKeyword = SearchPrefs.getInstance(CommodityListActivity.this).getCommidityTypeCode();
        category = SearchPrefs.getInstance(CommodityListActivity.this).getCommidityTypeName();
        insuranceCompany = SearchPrefs.getInstance(CommodityListActivity.this).getComply();
        selectedTag = SearchPrefs.getInstance(CommodityListActivity.this).getBlankValue();
        // Must run before the title text, gridView or listView are touched below, because it is
        // what assigns those fields.
        onReset();

        if (!TextUtils.isEmpty(seachTip)) {
            searchTitleText.setText(seachTip);
        } else {
            searchTitleText.setText("保险");
        }
        gridView.setNumColumns(4);
        // Each grid cell fills its column at a fixed 25dp height, giving four equal cells per row.
        gridView.a(new CommodityTagAdapter(null, this) {
            @Override
            protected void initTagView(FilterCheckedTextView view) {
                view.setBackgroundResource(R.drawable.gride_check);
                view.setSingleLine();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) context.getResources().getDimension(R.dimen.dimen_25dp);
                view.setLayoutParams(params);
                view.setGravity(Gravity.CENTER);
            }
        }).a(new com.baiiu.filter.b.b<CommodityBiaoQianBean>() {
            @Override
            public void a(CommodityBiaoQianBean taggrid, int position) {
                // The "更多>>" entry is not a filter; it opens the full category picker with request
                // code 1, which onActivityResult checks.
                if ("更多>>".equals(taggrid.getTagTitle())) {
                    Intent intent = new Intent(CommodityListActivity.this, AllClassificationsActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    selectedTag = taggrid.getTagTitle();
                    // Any other tag becomes the filter and is saved, so it is restored on the next
                    // launch.
                    SearchPrefs.getInstance(CommodityListActivity.this).setBlankValue(selectedTag);
                    listView.scrollTo(0, 0);
                    listView.h();
                }
            }
        });

        // Cached search types and grid tags are loaded before initFilterMenu, so the menu shows
        // the last known options at once; with no cache it shows only "全部" placeholders.
        if (httpTask != null) {
            searchTypeList = (ArrayList<CommodiSeachTypeListBean>) httpTask.getCache(userCode + "seachtypelist");
        }
        if (httpTask != null) {
            tagList = (ArrayList<CommodityBiaoQianBean>) httpTask.getCache("commondityBiaoQian");
        }
        initFilterMenu();

        // These three requests run asynchronously: the tip beans are only stored for later list
        // responses, and the search types rebuild the menu when they return.
        loadSmartQuestSecond();
        loadSmartQuestFirst();
        loadSearchTypes();

        adapter = new CommodityListAdapter(CommodityListActivity.this);
        listView.setAdapter(adapter);
        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
        ArrayList list = new ArrayList<>();
        if (httpTask != null) {
            // The list cache key includes userCode, so each user sees only a first page cached
            // under their own code.
            list = (ArrayList) httpTask.getCache(userCode + "commoditylist");
        }
        // A cached first page is shown straight away without the progress view; otherwise the
        // progress view covers the first network load and onLogicFinish hides it.
        if (list != null && list.size() > 0) {//缓存不为空
            adapter.setItems(list);
            listView.h();
        } else {
            progressView.setVisibility(View.VISIBLE);
            loadCommodityList(true, nextStart, nextEnd);
        }
    }

    /**
     * Inflates the header and footer views and binds views and listeners; onCreate calls it before
     * any view field is used.
     */
    private void onReset() {
        // The header carries the tag grid and is added to the list in onCreate, so the grid
        // scrolls with the rows.
        headView = LayoutInflater.from(this).inflate(R.layout.list_head, null);
        gridView = (GrideListView) headView.findViewById(R.id.layout_list_gride);
        footerView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        refreshFailureView = LayoutInflater.from(this).inflate(R.layout.layout_refresh_failure, null);
        // Clicking the failure footer goes through onClick, which retries from the first page.
        refreshFailureView.setOnClickListener(this);
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_nodata, null);
        ((TextView) noDataView.findViewById(R.id.layout_nomessage_tv)).setText("该保险公司无此类产品，请选择其它保险公司");
        listView = (PullToRefreshListView) findViewById(R.id.layout_list);
        findViewById(R.id.seach_title_seachV).setOnClickListener(this);
        searchTitleText = (TextView) findViewById(R.id.seach_title_seach);
        filterMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        findViewById(R.id.title_back).setOnClickListener(this);
        progressView = findViewById(R.id.layout_progress);

        promotionImage = (ImageView) findViewById(R.id.fragment_home_check);
        prefs = getContext().getSharedPreferences("set", 0);
        prefsEditor = prefs.edit();
        // Each tap flips "set_tuiguang" (treated as true when unset), swaps the icon to match and
        // commits, then notifies the adapter so its rows redraw.
        promotionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CommodityListActivity.this, "Action_Promotionfee");
                boolean hasPro = prefs.getBoolean("set_tuiguang", true);
                if (!hasPro) {
                    prefsEditor.putBoolean("set_tuiguang", true);
                    promotionImage.setImageResource(R.mipmap.tuiguang_check);
                } else {
                    prefsEditor.putBoolean("set_tuiguang", false);
                    promotionImage.setImageResource(R.mipmap.tuiguang_nocheck);
                }
                prefsEditor.commit();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // A pull-down always restarts from the first page, so the end-of-list flag is
                // cleared before the request.
                hasMore = true;
                if (insuranceTags == null || insuranceTags.size() == 0) {
                    loadSearchTypes();
                }
                // Always asks for 1..pageSize; nextStart/nextEnd are set from this range when the
                // response arrives.
                loadCommodityList(true, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//加载更多
                if (!isLoading) {
                    if (hasMore) {
                        isLoading = true;
                        int page = 1;
                        // The page number is only used for the analytics label: nextStart 11 with
                        // pageSize 10 gives 1 + 11/10 = 2, and nextStart 21 gives 3; at nextStart
                        // 1 the label is page 1.
                        if (nextStart > pageSize) {
                            page = 1 + (int) (nextStart / pageSize);
                        }
                        MobclickAgent.onEvent(CommodityListActivity.this, "Action_product_show",
                                category + "_" + insuranceCompany + "_" + selectedTag
                                        + "_" + "第" + page + "页");
                        // Requests the range that the previous response stored, so pages follow
                        // each other without gaps.
                        loadCommodityList(false, nextStart, nextEnd);
                    } else {
                        isLoading = false;
                    }
                }
            }
        });
    }

    /**
     * 初始化筛选菜单
     */
    private void initFilterMenu() {
        // One menu column per header; the third column gets an empty item list and only triggers
        // navigation in b(...).
        String[] headers = {"保险公司", "产品类型", "收藏"};
        ArrayList<String> insuranceCompanys = new ArrayList<>();
        ArrayList<String> categorys = new ArrayList<>();
        ArrayList<String> selectedText = new ArrayList<>();
        // Both lists are replaced rather than cleared, so a rebuild never keeps entries from an
        // earlier response.
        insuranceTags = new ArrayList<>();
        categoryTags = new ArrayList<>();
        if (searchTypeList != null && searchTypeList.size() > 2) {
            if (searchTypeList.get(0).getTagList() != null && searchTypeList.get(0).getTagList().size() > 0) {
                // The company list is used exactly as the server sends it, with no "全部" entry
                // added in front, unlike the category list.
                insuranceTags = searchTypeList.get(0).getTagList();
            } else {
                insuranceTags.add(new CommodityBiaoQianBean("全部", ""));
            }

            if (searchTypeList.get(1).getTagList() != null && searchTypeList.get(1).getTagList().size() > 0) {
                // Index 0 of categoryTags is always the "全部" entry with an empty code, so choosing
                // it clears the type keyword in b(...).
                categoryTags.add(new CommodityBiaoQianBean("全部", ""));
                categoryTags.addAll(searchTypeList.get(1).getTagList());
            } else {
                categoryTags.add(new CommodityBiaoQianBean("全部", ""));
            }

            // The grid is rebuilt from the server only when the cached list holds at most the two
            // fixed entries, so tags the user added in onActivityResult survive a reload.
            if (tagList == null || tagList.size() <= 2) {
                tagList = new ArrayList<>();
                tagList.add(new CommodityBiaoQianBean("全部", ""));
                if (searchTypeList.get(2).getTagList() != null && searchTypeList.get(2).getTagList().size() > 0) {
                    for (int i = 0; i < searchTypeList.get(2).getTagList().size(); i++) {
                        tagList.add(searchTypeList.get(2).getTagList().get(i));
                    }
                }
                tagList.add(new CommodityBiaoQianBean("更多>>", ""));
            }
        } else {
            insuranceTags.add(new CommodityBiaoQianBean("全部", ""));
            categoryTags.add(new CommodityBiaoQianBean("全部", ""));
            // Without search types an existing tag list is kept as it is; only an empty one is
            // replaced by the two fixed entries.
            if (tagList == null || tagList.size() == 0) {
                tagList = new ArrayList<>();
                tagList.add(new CommodityBiaoQianBean("全部", ""));
                tagList.add(new CommodityBiaoQianBean("更多>>", ""));
            }
        }

        for (int i = 0; i < insuranceTags.size(); i++) {
            insuranceCompanys.add(insuranceTags.get(i).getTagTitle());
        }
        for (int i = 0; i < categoryTags.size(); i++) {
            categorys.add(categoryTags.get(i).getTagTitle());
        }

        ArrayList<List<String>> items = new ArrayList<>();
        items.add(insuranceCompanys);
        items.add(categorys);
        items.add(new ArrayList<String>());

        // The first two columns start at index 0 and the third at -1, meaning nothing selected.
        ArrayList<Integer> selectedIndexes = new ArrayList<>();
        selectedIndexes.add(0);
        selectedIndexes.add(0);
        selectedIndexes.add(-1);
        // A saved category that the new list no longer offers falls back to "全部" and clears its
        // type code, so the request does not filter by an option the menu cannot show.
        if (!categorys.contains(category)) {
            category = "全部";
            searchKeyword = "";
        }
        if (!insuranceCompanys.contains(insuranceCompany)) {
            insuranceCompany = "全部";
        }
        // The selected texts are in header order, and the loop below reads them by header index.
        selectedText.add(insuranceCompany);
        selectedText.add(category);
        selectedText.add("");

        filterMenuAdapter = new b(CommodityListActivity.this,
                headers, this, CommodityListActivity.this);
        filterMenuAdapter.a(items);
        filterMenuAdapter.b(selectedIndexes);
        filterMenuAdapter.c(selectedText);
        filterMenu.setMenuAdapter(filterMenuAdapter);

        // Where a column's selection is "全部", the header label is shown in its place; the third
        // column's selection is empty, so it keeps its default.
        for (int i = 0; i < headers.length; i++) {
            if ("全部".equals(selectedText.get(i))) {
                filterMenu.a(i, headers[i]);
            }
        }

        // Run last, because tagList may have just been rebuilt above.
        initGridSelection();
    }

    /**
     * 判断是否有标签列表中的标签被选中
     */
    private void initGridSelection() {
        // A saved tag that is no longer in the grid leaves index -1 and resets selectedTag to
        // "全部"; a saved "全部" matches index 0.
        int selectedIndex = -1;
        for (int i = 0; i < tagList.size(); i++) {
            if (selectedTag.equals(tagList.get(i).getTagTitle())) {
                selectedTag = tagList.get(i).getTagTitle();
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex == -1) {
            selectedTag = "全部";
        }
        gridView.a(tagList, selectedIndex);
    }

    /**
     * Adds one tip row built from a tip bean, but only when the bean exists, its isHide is "0" and
     * it has not already been added since the last refresh.
     */
    private void insertSmartQuestItem(ZhiNengQuestBean smartQuestBean, int tipCode) {
        if (smartQuestBean != null && "0".equals(smartQuestBean.getIsHide()) && !smartQuestBean.isadd()) {
            int startIndex = 0;
            try {
                // A missing or non-numeric order number leaves the tip at position 0.
                startIndex = Integer.parseInt(smartQuestBean.getOrderNum());
            } catch (Exception e) {
            }
            // On the last page a position past the end is pulled back to the last row: with 4 rows
            // and order number 6 the tip goes to index 3.
            if (!this.hasMore && (adapter.getCount() <= startIndex)) {
                startIndex = adapter.getCount() - 1;
            }
            CommodityBean tipCommodityBean = new CommodityBean();
            tipCommodityBean.setTip(true);
            tipCommodityBean.setTipCode(tipCode);
            tipCommodityBean.setZoneList(smartQuestBean.getZoneList());
            tipCommodityBean.setCommodityIcon(smartQuestBean.getPic());
            tipCommodityBean.setAllurl(smartQuestBean.getUrl());
            // Storing the adapter's result stops later pages from inserting the same tip again; a
            // refresh clears the flag in onLogicStart.
            boolean isadd = adapter.addCommodity(startIndex, tipCommodityBean, true);
            smartQuestBean.setIsadd(isadd);
        }
    }

    /**
     * 加载产品列表
     */
    private void loadCommodityList(final boolean refresh, final int start, final int end) {
        final ProductSearchRequest productSearchRequest = new ProductSearchRequest(this);
        // All four filter fields are sent with every request, so a filter change only takes effect
        // on the next load.
        productSearchRequest.request(this, start, end, searchKeyword, insuranceCompany, selectedTag, "", "");
        productSearchRequest.execute(new BaseApiCallback<CommodityBeanResponse>(CommodityListActivity.this) {
            @Override
            public void onLogicSuccess(CommodityBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                // All three footers are removed first, so that at most one of them is shown once
                // the response arrives.
                super.onLogicStart();
                ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                ((ListView) listView.getRefreshableView()).removeFooterView(refreshFailureView);
                ((ListView) listView.getRefreshableView()).removeFooterView(noDataView);
                // Only a refresh clears the tip flags, because a refresh replaces every adapter
                // row, the tips included.
                if (refresh) {
                    if (smartQuestFirst != null) {
                        smartQuestFirst.setIsadd(false);
                    }
                    if (smartQuestSecond != null) {
                        smartQuestSecond.setIsadd(false);
                    }
                }
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Runs on success and on failure, so the pull-up guard, the pull indicator and the
                // progress view are always reset.
                isLoading = false;
                listView.onRefreshComplete();
                progressView.setVisibility(View.GONE);
            }

            public void handleResponse(CommodityBeanResponse commodityBeanResponse) {
                super.onLogicSuccess(commodityBeanResponse);
                ArrayList baseRowsBeans = commodityBeanResponse.getData().getList();
                if (refresh) {
                    // A refresh replaces the rows and scrolls to the top; a page load appends to
                    // them.
                    adapter.setItems(baseRowsBeans);
                    listView.scrollTo(0, 0);
                } else {
                    adapter.appendItems(baseRowsBeans);
                }
                if (baseRowsBeans != null && baseRowsBeans.size() > 0) {
                    // Only a non-empty first page is cached; an empty refresh removes the cache,
                    // so the next launch does not show results that are out of date.
                    if (refresh && httpTask != null) {
                        httpTask.putCache(userCode + "commoditylist", baseRowsBeans);
                    }
                } else {
                    if (refresh) {
                        if (httpTask != null) {
                            httpTask.removeCache(userCode + "commoditylist");
                        }
                    }

                }
                // When isEnd is "1" the paging range is left as it is and hasMore stops further
                // pull-ups.
                if ("1".equals(commodityBeanResponse.getData().getIsEnd())) {//结束
                    hasMore = false;
                } else {
                    hasMore = true;
                    // Derived from the range just requested, not from the current fields: a
                    // refresh of 1..10 always leads to 11..20.
                    nextStart = start + pageSize;
                    nextEnd = end + pageSize;
                }

                // The first tip is only shown with no type keyword and no specific company chosen;
                // the second tip is shown for any filter.
                if (TextUtils.isEmpty(searchKeyword) && (TextUtils.isEmpty(insuranceCompany) || "全部".equals(insuranceCompany))) {
                    insertSmartQuestItem(smartQuestFirst, 1);// 显示智能顾问
                }
                insertSmartQuestItem(smartQuestSecond, 2);//显示区域比价
                if (hasMore) {
                    // After 300 ms the list allows pulling from both ends while more pages exist,
                    // and only pulling from the top after the last page, where the end footer is
                    // also added.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }, 300);
                } else {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);
                    ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                }
                // Called after the footers are decided, so an empty refresh can swap the end
                // footer for the no-data view.
                updateEmptyState(refresh, false);
            }

            @Override
            public void onLogicFailure(String responseCode, String errorMessage) {
                ToastUtils.showToast(CommodityListActivity.this, errorMessage);
                // A failed page load keeps the rows already shown; only a failed refresh with no
                // rows shows the failure footer.
                updateEmptyState(refresh, true);
            }
        });
    }

    /**
     * 更新空白布局状态
     */
    private void updateEmptyState(boolean isRefresh, boolean isFailure) {
        // Only a refresh that leaves no rows changes the footer, swapping the end footer for the
        // failure or no-data view; loads that still have rows keep theirs.
        if (isRefresh && adapter.getCount() == 0) {
            ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
            if (isFailure) {//加载失败
                ((ListView) listView.getRefreshableView()).addFooterView(refreshFailureView);
            } else {
                ((ListView) listView.getRefreshableView()).addFooterView(noDataView);
            }
        }
    }

    /**
     * 查询可搜索的标签
     */
    private void loadSearchTypes() {
        final DefaultTagsRequest defaultTagsRequest = new DefaultTagsRequest(this);
        defaultTagsRequest.load(this);
        defaultTagsRequest.execute(new BaseApiCallback<CommoditSeachTypeListBeanResponse>(CommodityListActivity.this) {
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
            }

            public void handleResponse(CommoditSeachTypeListBeanResponse searchTypeListBeanResponse) {
                super.onLogicSuccess(searchTypeListBeanResponse);
                // A null result removes the cached copy, and initFilterMenu then falls back to the
                // placeholder entries.
                searchTypeList = (ArrayList<CommodiSeachTypeListBean>) searchTypeListBeanResponse.getData();
                if (searchTypeList != null) {
                    if (httpTask != null) {
                        httpTask.putCache(userCode + "seachtypelist", searchTypeList);
                    }
                } else {
                    if (httpTask != null) {
                        httpTask.removeCache(userCode + "seachtypelist");
                    }
                }
                filterMenu.c();
                // Rebuilding the menu re-checks the saved company and category against the new
                // options and may reset them to "全部".
                initFilterMenu();
            }

            @Override
            public void onLogicFailure(String responseCode, String errorMessage) {
                super.onLogicFailure(responseCode, errorMessage);
            }
        });
    }

    /**
     * 加载智能顾问设置
     */
    private void loadSmartQuestFirst() {
        // The result is only stored in smartQuestFirst; it appears in the list after the next list
        // response.
        InteEnterApi interEnterApi = new InteEnterApi(this);
        interEnterApi.requestInteEnter(this);
        interEnterApi.execute(new BaseApiCallback<ZhiNengQuestResponse>(this) {
            @Override
            public void onLogicSuccess(ZhiNengQuestResponse response) {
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

            public void handleResponse(ZhiNengQuestResponse zhiNengQuestResponse) {
                super.onLogicSuccess(zhiNengQuestResponse);
                smartQuestFirst = zhiNengQuestResponse.getData();
            }

            @Override
            public void onLogicFailure(String responseCode, String errorMessage) {
                super.onLogicFailure(responseCode, errorMessage);
            }
        });
    }

    /**
     * 加载区域比价设置
     */
    private void loadSmartQuestSecond() {
        // The result is only stored in smartQuestSecond and is inserted after the next list
        // response, whatever the filter.
        InterZoneApi interZoneApi = new InterZoneApi(this);
        interZoneApi.requestInterZone(this);
        interZoneApi.execute(new BaseApiCallback<ZhiNengQuestResponse>(this) {
            @Override
            public void onLogicSuccess(ZhiNengQuestResponse response) {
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

            public void handleResponse(ZhiNengQuestResponse zhiNengQuestResponse) {
                super.onLogicSuccess(zhiNengQuestResponse);
                smartQuestSecond = zhiNengQuestResponse.getData();
            }

            @Override
            public void onLogicFailure(String responseCode, String errorMessage) {
                super.onLogicFailure(responseCode, errorMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.seach_title_seachV:
                MobclickAgent.onEvent(CommodityListActivity.this, "Action_search");
                Intent seachIntent = new Intent(CommodityListActivity.this, SeachResultActivity.class);
                startActivity(seachIntent);
                break;
            case R.id.layout_refresh_failure:
                progressView.setVisibility(View.VISIBLE);
                // A retry restarts paging from the first range before it reloads.
                nextStart = 1;
                nextEnd = 10;
                if (insuranceTags == null || insuranceTags.size() == 0) {
                    loadSearchTypes();
                }
                loadCommodityList(true, nextStart, nextEnd);
                break;
        }
    }


    /**
     * Called with the column index, the item index in that column and its text; columns 0 and 1
     * update and save the filter and reload, and column 2 opens the collection list instead.
     */
    @Override
    public void b(int position, int grideIndex, String selectdText) {
        String showText = selectdText;
        // Choosing "全部" shows filterMenuAdapter.a(position) in the header, while the state below
        // still stores the chosen text.
        if ("全部".equals(selectdText)) {//如果选择的是希望全部显示的选项，那么选中值显示改成标题
            showText = filterMenuAdapter.a(position);
        }
        filterMenu.a(position, showText);
        switch (position) {
            case 0:
                MobclickAgent.onEvent(CommodityListActivity.this, "Action_productSelectModel", selectdText);
                // The company is stored as the text chosen, so picking "全部" sends "全部", which the
                // first tip still treats as no company.
                insuranceCompany = selectdText;
                SearchPrefs.getInstance(CommodityListActivity.this).setComply(insuranceCompany);
                break;
            case 1:
                // The category filter is sent as the tag code, not the title, so "全部" (code "")
                // clears it.
                searchKeyword = categoryTags.get(grideIndex).getTagCode();
                category = categoryTags.get(grideIndex).getTagTitle();
                SearchPrefs.getInstance(CommodityListActivity.this).setCommidityTypeCode(searchKeyword);
                SearchPrefs.getInstance(CommodityListActivity.this).setCommidityTypeName(category);
                MobclickAgent.onEvent(CommodityListActivity.this, "Action_product_category", category);
                break;
            case 2://收藏
                MobclickAgent.onEvent(CommodityListActivity.this, "Action_collection");
                Intent intent = new Intent(CommodityListActivity.this, ShouCangListActivity.class);
                startActivity(intent);
                break;
        }
        // Column 2 leaves this screen, so it neither collapses the menu nor reloads.
        if (position != 2) {//不是跳转页面
            listView.scrollTo(0, 0);
            filterMenu.e();//收起
            listView.h();
        }
    }

    @Override
    public void a(int position, int grideIndex, String selectdText) {//gridview被选择
        // Only updates the header text; no filter state changes and nothing reloads.
        filterMenu.a(position, selectdText);
    }


    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage((Context) this);
        // The icon is set again on each resume, because the flag may have changed while another
        // screen was open.
        boolean hasPro = prefs.getBoolean("set_tuiguang", true);
        if (hasPro) {
            promotionImage.setImageResource(R.mipmap.tuiguang_check);
        } else {
            promotionImage.setImageResource(R.mipmap.tuiguang_nocheck);
        }
        // The promotion toggle is only shown when a user code is stored.
        if (TextUtils.isEmpty(UserInfoPrefs.getInstance(this).getUserCode())) {
            promotionImage.setVisibility(View.GONE);
        } else {
            promotionImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the category picker opened from the grid's "更多>>" entry.
            if (data != null && requestCode == 1 && data != null) {
                CommodityBiaoQianBean commodityBiaoQianBean = (CommodityBiaoQianBean) data.getSerializableExtra("commodityBiaoQianBean");
                selectedTag = commodityBiaoQianBean.getTagTitle();
                boolean hasTag = false;
                // A tag already in the grid is not added again; only its color is updated when the
                // picker returns one.
                for (int i = 0; i < tagList.size(); i++) {
                    if (commodityBiaoQianBean.getTagTitle().equals(tagList.get(i).getTagTitle())) {
                        if (!TextUtils.isEmpty(commodityBiaoQianBean.getColor())) {
                            tagList.get(i).setColor(commodityBiaoQianBean.getColor());
                        }
                        hasTag = true;
                    }
                }
                // A new tag goes before "更多>>", and the oldest added tag after "全部" is dropped:
                // [全部, t1..t6, 更多>>] loses 更多>>, then t1, then gets the new tag and 更多>> back,
                // staying at eight cells (two rows).
                if (!hasTag) {//不包含标签
                    if (tagList.size() >= 2) {
                        tagList.remove(tagList.size() - 1);
                    }
                    if (tagList.size() >= 7) {
                        tagList.remove(1);
                    }
                    tagList.add(commodityBiaoQianBean);
                    tagList.add(new CommodityBiaoQianBean("更多>>", ""));
                }
                // Marks the chosen tag in the rebuilt grid; this also sets selectedTag to "全部" if
                // it cannot be found.
                initGridSelection();
                SearchPrefs.getInstance(CommodityListActivity.this).setBlankValue(selectedTag);
                if (httpTask != null) {
                    // The grid list is cached under a key without userCode and is read back by
                    // onCreate, so the added tags persist.
                    httpTask.putCache("commondityBiaoQian", tagList);
                }
                listView.scrollTo(0, 0);
                listView.h();
            }
        }

    }
}
