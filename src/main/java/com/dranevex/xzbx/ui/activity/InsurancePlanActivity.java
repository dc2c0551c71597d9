/*
 * Shows a tabbed screen with a four-entry title strip above a ViewPager of three fragment pages,
 * and keeps the highlighted title and the visible page in step both ways. A title tap selects the
 * tab and moves the pager, and a swipe calls back into selectTab through the page listener. The
 * fourth title has no page behind it and opens a separate creation screen instead. onCreate must
 * bind the views before it builds the title adapter, and the adapter must exist before any page
 * can be selected, because selectTab reads titleAdapter.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanTitleListBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.InsurancePlanTitleAdapter;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.fragment.InsurancePlanOfFamilyFragment;
import com.dranevex.xzbx.ui.fragment.InsurancePlanOfMyFragment;
import com.dranevex.xzbx.ui.fragment.InsurancePlanOfPersonFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class InsurancePlanActivity extends BaseActivity implements CustomClickListener {
    private RecyclerView recyclerView;

    private ViewPager viewPager;

    private InsurancePlanTitleAdapter titleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_plan);
        onReset();
        setupTitleList(buildTitleList());
        initFragments();
    }

    private void onReset() {//初始化控件
        ((TextView) findViewById(R.id.title_text)).setText("计划书");
        ((TextView) findViewById(R.id.title_right_text)).setText("报告下载");
        recyclerView = (RecyclerView) findViewById(R.id.activity_insurance_plan_recyclerView);
        viewPager = (ViewPager) findViewById(R.id.activity_insurance_plan_viewPager);
        // A limit of 3 keeps each of the three pages attached while it is off screen, so switching
        // tabs keeps every page alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the title highlight here. The position runs from 0 to 2 because
                // the pager holds three fragments, so the create entry at index 3 is never
                // selected this way.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both title views are handed to PageTracker.bindClick with this activity as the
        // CustomClickListener, and customClick below switches on these two ids.
        PageTracker.bindClick(findViewById(R.id.title_back), this);
        PageTracker.bindClick(findViewById(R.id.title_right_text), this);
    }

    private ArrayList<InsurancePlanTitleListBean> buildTitleList() {//创建顶部数据
        // The order matters. Entries 0 to 2 line up with the pager's fragments in initFragments
        // (person, family, own), and index 3 is the create action handled in setupTitleList. Only
        // the first entry starts checked, which matches the pager's first page, 0.
        ArrayList<InsurancePlanTitleListBean> titleList = new ArrayList<>();
        titleList.add(new InsurancePlanTitleListBean(R.mipmap.insurance_plan_person_icon, R.mipmap.insurance_plan_person_bottom_line, "个人", true));
        titleList.add(new InsurancePlanTitleListBean(R.mipmap.insurance_plan_family_icon, R.mipmap.insurance_plan_family_bottom_line, "家庭", false));
        titleList.add(new InsurancePlanTitleListBean(R.mipmap.insurance_plan_own_icon, R.mipmap.insurance_plan_own_bottom_line, "我的", false));
        titleList.add(new InsurancePlanTitleListBean(R.mipmap.insurance_plan_add_icon, R.mipmap.insurance_plan_own_bottom_line, "创建计划书", false));
        return titleList;
    }

    private void setupTitleList(ArrayList<InsurancePlanTitleListBean> items) {
        PageTracker.setGridLayout(this, 4, 1, recyclerView);
        titleAdapter = new InsurancePlanTitleAdapter(this);
        titleAdapter.setItems(items);
        titleAdapter.setListener(new InsurancePlanTitleAdapter.TitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                // Index 3 has no page, so it launches CreateProgrammeFamilyListActivity with
                // isUpData set to false and leaves the current highlight as it is.
                if (index == 3) {
                    Intent intent = new Intent(InsurancePlanActivity.this, CreateProgrammeFamilyListActivity.class);
                    intent.putExtra("isUpData", false);
                    startActivity(intent);
                } else {
                    // The highlight is set before setCurrentItem. If the page changes, the page
                    // listener calls selectTab again, which only marks the same entry a second
                    // time.
                    selectTab(index);
                    viewPager.setCurrentItem(index);
                }
            }
        });
        recyclerView.setAdapter(titleAdapter);
    }

    private void initFragments() {//初始化tab页面
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Each page gets an empty Bundle. The list order must stay in step with the buildTitleList
        // indices 0 to 2.
        fragments.add(InsurancePlanOfPersonFragment.newInstance(new Bundle()));
        fragments.add(InsurancePlanOfFamilyFragment.newInstance(new Bundle()));
        fragments.add(InsurancePlanOfMyFragment.newInstance(new Bundle()));
        MyFragmentPagerAdapter viewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(viewPagerAdapter);
    }

    //选中选项卡
    private void selectTab(int index) {
        // Exactly one entry ends up checked when the index is between 0 and 3. For example, index
        // 1 checks entry 1 and unchecks entries 0, 2 and 3, while an index outside that range
        // clears every entry. notifyDataSetChanged then redraws the whole strip.
        ArrayList<InsurancePlanTitleListBean> beans = titleAdapter.getItems();
        for (int i = 0; i < beans.size(); i++) {
            InsurancePlanTitleListBean bean = beans.get(i);
            if (i == index) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
        }
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public void customClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_text:
                // No code extra is sent, so the report screen falls back to its default index 0
                // and opens on the first report.
                startActivity(new Intent(this, InsurancePlanReportActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }
}
