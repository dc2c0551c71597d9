/*
 * Shows five swipeable pages, each built with the same integer code from the arguments and its own
 * status string, under a RadioGroup of tabs and a sliding underline kept in step with the
 * ViewPager. Checking a tab moves the pager, records it as current and refreshes that page;
 * swiping checks the matching tab, which goes through the same path. Showing the fragment again
 * after it was hidden refreshes the current page.
 */
package com.dranevex.xzbx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.adapter.YuYueViewPagerAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class YuYueListFragment2 extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private ImageView tabLine;

    /**
     * Screen width in pixels; the underline is one tabCount-th of it and moves in those steps.
     */
    private int screenWidth;
    /**
     * Must match the number of pages added in initViews and the number of radio buttons, since
     * page index and tab child index are used interchangeably.
     */
    private int tabCount = 5;
    /**
     * Integer from the "code" argument, 0 when absent, handed unchanged to every page.
     */
    private int code = 0;
    /**
     * Index of the last checked tab; onHiddenChanged refreshes this page.
     */
    private int currentTab = 0;
    private YuYueViewPagerAdapter pagerAdapter;
    ArrayList<YuYuePage> tabs;


    public static YuYueListFragment2 newInstance(Bundle bundle) {
        YuYueListFragment2 fragment = new YuYueListFragment2();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_yuyue2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            Bundle params = getArguments();
            code = params.getInt("code", 0);
        }

        initViews();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, only the current page is refreshed through the
        // adapter.
        if(!hidden){
            pagerAdapter.refreshPage(currentTab);
        }
    }

    private void initViews() {
        tabLine = (ImageView) rootView.findViewById(R.id.fragment_yuyue2_tab_line);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // Example: a 1080-pixel screen with 5 tabs gives a 216-pixel underline.
        layoutParams.width = screenWidth/tabCount;
        tabLine.setLayoutParams(layoutParams);
        viewPager = (ViewPager)rootView.findViewById(R.id.fragment_yuyue2_viewpager);
        tabs = new ArrayList<>();

        // Page order fixes the tab mapping: page i pairs with the i-th radio button and the i-th
        // case in the checked listener.
        tabs.add(new YuYuePage(activity, code, "全部"));
        tabs.add(new YuYuePage(activity, code, "0"));
        tabs.add(new YuYuePage(activity, code, "2"));
        tabs.add(new YuYuePage(activity, code, "4"));
        tabs.add(new YuYuePage(activity, code, "-100"));

        pagerAdapter = new YuYueViewPagerAdapter(tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                // The underline follows the drag: position 1 with offset 0.5 on a 1080-pixel
                // screen gives a left margin of 1.5 × 216 = 324 pixels.
                layoutParams.leftMargin = (int)((position + positionOffset) * screenWidth / tabCount);
                tabLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // tabGroup is found after this listener is set and is read only when a page is
                // selected; checking the button runs the tab listener below, which sets the same
                // page and refreshes it.
                RadioButton button = (RadioButton) tabGroup.getChildAt(position);
                if(!button.isChecked()){
                    button.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabGroup = (RadioGroup) rootView.findViewById(R.id.fragment_yuyue2_radioGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case moves the pager, records currentTab and refreshes that page, so a tab
                // checked by a swipe also refreshes its page.
                switch (checkedId) {
                    case R.id.fragment_yuyue2_tab1:
                        viewPager.setCurrentItem(0);
                        currentTab = 0;
                        tabs.get(0).refresh();
                        break;
                    case R.id.fragment_yuyue2_tab2:
                        viewPager.setCurrentItem(1);
                        currentTab = 1;
                        tabs.get(1).refresh();
                        break;
                    case R.id.fragment_yuyue2_tab3:
                        viewPager.setCurrentItem(2);
                        currentTab = 2;
                        tabs.get(2).refresh();
                        break;
                    case R.id.fragment_yuyue2_tab4:
                        viewPager.setCurrentItem(3);
                        currentTab = 3;
                        tabs.get(3).refresh();
                        break;
                    case R.id.fragment_yuyue2_tab5:
                        viewPager.setCurrentItem(4);
                        currentTab = 4;
                        tabs.get(4).refresh();
                        break;
                }
            }
        });

        // Checking the first tab after the listener is attached runs it once, which shows and
        // refreshes page 0 at start; checked before, the listener would not run for it.
        RadioButton button = (RadioButton)tabGroup.getChildAt(0);
        button.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page to PageTracker on each resume.
        PageTracker.trackPage(getContext());
    }

}
