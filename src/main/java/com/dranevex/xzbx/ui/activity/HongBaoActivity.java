/*
 * Hosts four list fragments in a ViewPager that stays in step with a four-button RadioGroup and a
 * sliding underline image. Checking a tab moves the pager, and settling on a page checks the
 * matching tab. Scroll progress drives the underline's left margin. A broadcast receiver
 * registered in onCreate and unregistered in onDestroy refreshes the first fragment when the
 * "jiangliresh" action arrives. Inside onReset, the tab listener is attached before the pager is
 * built, and the first tab is checked only after viewPager exists.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.fragment.HongBaoListFragment;
import com.dranevex.xzbx.ui.fragment.JiangLiListFragment;
import com.dranevex.xzbx.ui.fragment.PatchCardListFragment;
import com.dranevex.xzbx.ui.fragment.PengZhangListFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private RadioGroup tabGroup;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Divisor for both the underline width and its offset. It must equal the number of tabs and
     * fragments, which is four.
     */
    private int tabCount = 4;
    private ImageView tabLine;
    /**
     * Read once in onReset and used again in every scroll callback.
     */
    private int screenWidth;
    private JiangLiRefreshReceiver receiver;
    /**
     * Kept as a field so the receiver can call refresh on this specific instance.
     */
    private JiangLiListFragment jiangLiFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        onReset();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        receiver = new JiangLiRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("jiangliresh");
        registerReceiver(receiver, filter);
    }

    private void onReset() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("我的福利");
        tabLine = (ImageView) findViewById(R.id.activity_hongbao_tab_line);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        // The underline is one tab wide; for example, a 1080 px screen gives 1080 / 4 = 270 px.
        lp.width = screenWidth / tabCount;
        tabLine.setLayoutParams(lp);
        tabGroup = (RadioGroup) findViewById(R.id.activity_hongbao_radioGroup);
        // Maps the four tab ids to pages 0–3; any other id is ignored.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_hongbao_tab1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.activity_hongbao_tab2:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.activity_hongbao_tab3:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.activity_hongbao_tab4:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        // viewPager is assigned inside initViewPager. Checking the first tab afterwards fires the
        // listener above, which calls viewPager.setCurrentItem, so reversing these two steps would
        // dereference a null viewPager.
        initViewPager();
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.activity_hongbao_viewpager);
        fragments = new ArrayList<Fragment>();
        jiangLiFragment = JiangLiListFragment.newInstance(new Bundle());
        PengZhangListFragment pengZhangFragment = PengZhangListFragment.newInstance(new Bundle());
        PatchCardListFragment patchCardListFragment = PatchCardListFragment.newInstance(new
                Bundle());
        HongBaoListFragment hongBaoListFragment = HongBaoListFragment.newInstance(new Bundle());
        fragments.add(jiangLiFragment);
        fragments.add(pengZhangFragment);
        fragments.add(patchCardListFragment);
        fragments.add(hongBaoListFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 on each side of the current page keeps all four fragments alive, so
        // switching tabs never recreates them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                // The margin tracks the drag fractionally; with a 1080 px screen, position 1 and
                // offset 0.5, it is 1080 × 1.5 / 4 = 405 px.
                lp.leftMargin = (int) (screenWidth * (position + positionOffset) / tabCount);
                tabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the RadioGroup's children being exactly the four buttons in page
                // order. Checking a button re-enters the tab listener, which moves to the page
                // already shown.
                RadioButton rb = (RadioButton) tabGroup.getChildAt(position);
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled; it closes the activity.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }


    /**
     * An inner, non-static class so it can reach the enclosing activity's jiangLiFragment.
     */
    public class JiangLiRefreshReceiver extends BroadcastReceiver {
        public JiangLiRefreshReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares the action against the same string the filter registered, so any other
            // action is ignored.
            if ("jiangliresh".equals(action)) {
                jiangLiFragment.refresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
