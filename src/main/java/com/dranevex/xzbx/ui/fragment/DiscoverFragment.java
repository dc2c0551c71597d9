/*
 * Builds a discover screen whose tabs come from a server category list. After the activity is
 * created, it reads the arguments, binds click handlers, and starts two independent requests. The
 * category request, on success, appends a trailing "more" entry and builds one child fragment per
 * category. Those fragments go into a ViewPager linked to a TabLayout, and the tab matching the
 * requested title is then selected. The hot-tag request puts the first tag's title into the search
 * hint and mirrors the tag list into the inherited cache under "discoverHotList". Clicks arrive
 * through customClick, and onHiddenChanged reselects a tab from the inherited extraBundle whenever
 * the fragment is shown again.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareOtherGroupListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeListBean;
import com.dranevex.xzbx.bean.ShareTypeListBeanResponse;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;
import com.dranevex.xzbx.net.api.CatTagListApi;
import com.dranevex.xzbx.net.api.GroupTagListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.DiscoverSearchResultActivity;
import com.dranevex.xzbx.ui.activity.SeekHelpActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements CustomClickListener {
    private TextView searchTextView;
    private View refreshFailureView;
    private View noMessageView;
    private ViewPager viewPager;
    private View rootView;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Category list from the server. Its order defines tab positions, and the same index is used
     * in fragments and titles.
     */
    private ArrayList<ShareTypeListBean> typeList = new ArrayList<>();
    /**
     * Child pages and their tab titles, filled in parallel by setupTabs, so index i in each list
     * describes the same tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Hot tags from the last hot-tag response; it is null when that response had no groups or an
     * empty tag list.
     */
    private ArrayList<ShareTypeTagListBean> tagList = new ArrayList<>();
    /**
     * Category name to preselect once the tabs exist, taken from the "typeTitle" argument.
     */
    private String typeTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is only stored here, because the tabs do not exist until the category request
        // succeeds and setupTabs calls selectTabByTitle.
        if (getArguments() != null) {
            typeTitle = getArguments().getString("typeTitle");
        }
        // getInt returns 0 when "code" is absent, so the back button is visible only when a caller
        // passes code 1 explicitly.
        if (getArguments() != null && getArguments().getInt("code") == 1) {
            rootView.findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.title_back).setVisibility(View.GONE);
        }
        // Views must be looked up before the requests start, because both callbacks write to
        // refreshFailureView, noMessageView and searchTextView.
        initViews();
        loadTypeList();
        loadHotTags();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the title in extraBundle chooses the tab. This works
        // only after the pager has been built; otherwise selectTabByTitle returns early.
        if (!hidden && extraBundle != null) {
            selectTabByTitle(extraBundle.getString("typeTitle"));
        }
    }

    /**
     * Selects the first tab whose category name equals the title and falls back to page 0 when
     * none match. For example, with names [A, B, C], "B" selects page 1 and "Z" selects page 0. It
     * does nothing while the pager is unbuilt or the list is empty.
     */
    private void selectTabByTitle(String typeTitle) {
        if (TextUtils.isEmpty(typeTitle) || viewPager == null || typeList == null || typeList.size() <= 0) {
            return;
        }
        int targetPage = 0;
        for (int i = 0; i < typeList.size(); i++) {
            if (typeTitle.equals(typeList.get(i).getCatName())) {
                targetPage = i;
                break;
            }
        }
        viewPager.setCurrentItem(targetPage);
    }

    private void initViews() {
        searchTextView = (TextView) rootView.findViewById(R.id.seach_title_seach);
        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        noMessageView = rootView.findViewById(R.id.layout_nomessage);
        PageTracker.bindClick(refreshFailureView, this);
        PageTracker.bindClick(rootView.findViewById(R.id.fragment_discover_help_tv), this);
        PageTracker.bindClick(rootView.findViewById(R.id.seach_title_seachV), this);
        PageTracker.bindClick(rootView.findViewById(R.id.title_back), this);
    }

    private void setupTabs() {
        TabLayout tablayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports each tab selection to EventTracker, using the fragment's simple class
                // name and the tab's text as the label.
                EventTracker.onEvent(context, DiscoverFragment.this.getClass().getSimpleName(), "click", tab.getText().toString(), "study");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (typeList == null || typeList.size() <= 0) {
            refreshFailureView.setVisibility(View.VISIBLE);
        } else {
            // Up to five tabs share the width equally; a sixth makes the strip scrollable. Four
            // server categories plus the appended "more" entry give five fixed tabs, while five
            // categories give six scrollable tabs.
            if (typeList.size() > 5) {
                tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tablayout.setTabMode(TabLayout.MODE_FIXED);
                tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            for (int i = 0; i < typeList.size(); i++) {
                ShareTypeListBean typeBean = typeList.get(i);
                // The show type chooses the page class: "2" gives a poster page, "1" a teacher
                // page, and "3" or any unmatched value a share page. Each of these receives the
                // category bean under "ShareTypeListBean".
                if ("2".equals(typeBean.getShowType())) {
                    Bundle args = new Bundle();
                    args.putSerializable("ShareTypeListBean", typeBean);
                    fragments.add(NewPosterFragment.newInstance(args));
                } else if ("1".equals(typeBean.getShowType())) {
                    Bundle args = new Bundle();
                    args.putSerializable("ShareTypeListBean", typeBean);
                    fragments.add(NewTeacherFragment.newInstance(args));
                } else if ("3".equals(typeBean.getShowType())) {
                    Bundle args = new Bundle();
                    args.putSerializable("ShareTypeListBean", typeBean);
                    fragments.add(NewShareFragment.newInstance(args));
                } else if ("120".equals(typeBean.getShowType())) {
                    Bundle args = new Bundle();
                    fragments.add(ShareOtherFragment.newInstance(args));
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable("ShareTypeListBean", typeBean);
                    fragments.add(NewShareFragment.newInstance(args));
                }
                // The title is added on every branch, so titles stays index-aligned with fragments
                // and typeList.
                titles.add(typeBean.getCatName());
            }
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps one neighbouring page on each side alive when the user swipes.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Linking the tab strip to the pager makes tab taps and swipes follow each other. The
        // following call fills the tabs from the adapter's page titles.
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabsFromPagerAdapter(pagerAdapter);

        // This runs last because selection needs both the adapter and the filled typeList.
        selectTabByTitle(typeTitle);
    }


    /**
     * Requests the tag group with key "TAB_GROUP_CODE:4". The result only changes the search hint
     * and the cache, never the tabs.
     */
    private void loadHotTags() {
        GroupTagListApi api = new GroupTagListApi(getContext());
        api.requestGroupTagList(this, "TAB_GROUP_CODE" + ":" + "4");
        api.execute(new BaseApiCallback<ShareOtherGroupListBeanResponse>(getContext()) {

            @Override
            public void onLogicSuccess(ShareOtherGroupListBeanResponse response) {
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

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
            }

            public void handleResponse(ShareOtherGroupListBeanResponse response) {
                // Calls the base success handling directly. Calling this.onLogicSuccess instead
                // would route back into handleResponse.
                super.onLogicSuccess(response);
                // Only the first group's tag list is used. No data or an empty data list leaves
                // tagList null.
                tagList = response.getData() != null && response.getData().size() > 0
                        ? response.getData().get(0).getTagList() : null;
                if (tagList != null && tagList.size() > 0) {
                    if (cache != null) {
                        cache.put("discoverHotList", tagList);
                    }
                    // The first tag's title becomes the search box hint.
                    searchTextView.setHint(tagList.get(0).getTagTitle());
                    if (cache != null) {
                        cache.put("discoverHotList", tagList);
                    }
                } else {
                    // With no tags, the cached entry is removed so a stale hot list is not kept.
                    if (cache != null) {
                        cache.remove("discoverHotList");
                    }
                }
            }

        });
    }

    /**
     * Loads the categories that become tabs. A loading dialog is shown from start to finish of the
     * request. This method is also the retry action behind the refresh-failure view.
     */
    private void loadTypeList() {
        CatTagListApi api = new CatTagListApi(getContext());
        api.loadCatTagList(this);
        api.execute(new BaseApiCallback<ShareTypeListBeanResponse>(getContext()) {

            @Override
            public void onLogicSuccess(ShareTypeListBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                loadingDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                loadingDialog.hideLoading();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                // Shows the refresh-failure view, whose click in customClick calls this method
                // again.
                refreshFailureView.setVisibility(View.VISIBLE);
            }

            public void handleResponse(ShareTypeListBeanResponse response) {
                super.onLogicSuccess(response);
                // Hides any earlier failure view before the new data is applied.
                refreshFailureView.setVisibility(View.GONE);
                typeList = (ArrayList<ShareTypeListBean>) response.getData();
                if (typeList == null) {
                    typeList = new ArrayList<>();
                }
                // Extra "more" tab, shown by ShareOtherFragment
                typeList.add(new ShareTypeListBean("更多", "120"));
                // Because the entry is appended even to an empty result, the list holds at least
                // one item here, so the tabs are built on every success.
                if (typeList != null && typeList.size() > 0) {
                    setupTabs();
                } else {
                    noMessageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void customClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_discover_help_tv:
                Intent toSeek = new Intent(getContext(), SeekHelpActivity.class);
                // Opens the help screen with type 0, started through the fragment's context.
                toSeek.putExtra("type", 0);
                getContext().startActivity(toSeek);
                break;
            case R.id.seach_title_seachV:
                Intent toSearchResult = new Intent(getContext(), DiscoverSearchResultActivity.class);
                startActivity(toSearchResult);
                break;
            case R.id.layout_refresh_failure:
                loadTypeList();
                break;
            case R.id.title_back:
                // Closes the host activity; the button behind this is visible only when the "code"
                // argument is 1.
                getActivity().finish();
                break;
        }
    }
}
