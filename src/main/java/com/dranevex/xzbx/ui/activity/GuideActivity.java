/*
 * Shows a four-page swipeable guide. Each page is a GuideFragment built from a GuideViewInfoBean
 * that is passed in a Bundle. The fragments are collected in order into a list, and that list
 * backs a GuideAdapter on the ViewPager. The Back key is intercepted while the guide is shown.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GuideViewInfoBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.GuideAdapter;
import com.dranevex.xzbx.ui.fragment.GuideFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Page order equals insertion order in initFragments; the list is filled once, before the
     * adapter is built.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run before setAdapter, because viewPager stays null until it is looked up here.
        onReset();
        // Must come before the adapter is created so the adapter receives the filled list rather
        // than an empty one.
        initFragments();
        GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void onReset() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
    }

    /**
     * Each page bean goes into its own Bundle under the key "bean". Only the fourth bean passes
     * true as its last constructor argument; the first three pass false.
     */
    private void initFragments() {
        GuideViewInfoBean bean1 = new
                GuideViewInfoBean(R.mipmap.guide_one_title, R.mipmap.guide_one_center, R.mipmap
                .guide_one_bottom, false);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("bean", bean1);
        fragments.add(GuideFragment.newInstance(bundle1));


        GuideViewInfoBean bean2 = new
                GuideViewInfoBean(R.mipmap.guide_two_title, R.mipmap.guide_two_center, R.mipmap
                .guide_two_bottom, false);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("bean", bean2);
        fragments.add(GuideFragment.newInstance(bundle2));

        GuideViewInfoBean bean3 = new
                GuideViewInfoBean(R.mipmap.guide_three_title, R.mipmap.guide_three_center, R.mipmap
                .guide_three_bottom, false);
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("bean", bean3);
        fragments.add(GuideFragment.newInstance(bundle3));

        GuideViewInfoBean bean4 = new GuideViewInfoBean(R.mipmap.guide_four_title, R.mipmap
                .guide_four_center, R.mipmap.guide_four_bottom, true);
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("bean", bean4);
        fragments.add(GuideFragment.newInstance(bundle4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume((Context) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, claiming the event, for every key except Back. For Back it returns false,
        // and the superclass handler is never called for any key.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
