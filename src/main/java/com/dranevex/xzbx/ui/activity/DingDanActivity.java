/*
 * Shows an order-lookup screen with five order-list pages in a ViewPager and a matching row of
 * radio tabs, kept in step in both directions. onCreate reads the tab index to open from the
 * "code" extra and hands off to onReset, which builds the tabs, pages and listeners. Swiping moves
 * a sliding indicator and checks the matching radio button. Checking a tab moves the pager and
 * passes that tab's title to its page as the order status. The title bar's back button closes the
 * screen, and its right-hand text opens the appointment list.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dranevex.xzbx.ui.adapter.DingDanViewPagerAdapter;
import com.dranevex.xzbx.ui.fragment.OrderListPage;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

public class DingDanActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup tabGroup;
	private ViewPager viewPager;
	private ImageView tabIndicator;
	private DingDanViewPagerAdapter pagerAdapter;
	/**
	 * Parallel lists: index i of fragments, titles and tabGroup's children all stand for the same
	 * tab.
	 */
	ArrayList<OrderListPage> fragments;
    ArrayList<String> titles;

	private int screenWidth;
	/**
	 * Must match the number of titles, pages and radio buttons, because both the indicator's width
	 * and its position are divided by it.
	 */
	private int tabCount =5;

	private TextView rightText;
    private int initialTab;

    // ------------------------------------------------------------

    @Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan);
		// The tab to show first, 0 by default; it must be 0 to 4 so that tabGroup has a child at
		// that index.
		initialTab=this.getIntent().getIntExtra("code", 0);
		onReset();
	}

	private void onReset() {
		findViewById(R.id.title_back).setOnClickListener(this);

		//预约
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("预约单");

		//设置标题
		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("订单查询");

		tabIndicator = (ImageView)findViewById(R.id.fragment_dingdan2_tab_line);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
        // The indicator is as wide as one tab, for example 1080 / 5 = 216 px on a 1080 px wide
        // screen.
        lp.width = screenWidth / tabCount;
        tabIndicator.setLayoutParams(lp);
    
        viewPager = (ViewPager)findViewById(R.id.fragment_dingdan2_viewpager);
        
        fragments = new ArrayList<OrderListPage>();
        titles
				= new ArrayList<String>();
		titles.add("全部");
		titles.add("待支付");
		titles.add("已承保");
		titles.add("待续保");
		titles.add("已取消");

		fragments.add(new OrderListPage(this,titles.get(0)));
		fragments.add(new OrderListPage(this,titles.get(1)));
		fragments.add(new OrderListPage(this,titles.get(2)));
		fragments.add(new OrderListPage(this,titles.get(3)));
		fragments.add(new OrderListPage(this,titles.get(4)));
        
        pagerAdapter = new DingDanViewPagerAdapter(fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrollStateChanged(int arg0) {
                 
             }
             
             @Override
             public void onPageScrolled(int arg0, float arg1, int arg2) {
                 LinearLayout.LayoutParams lyLeft = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
                 
                 // move the indicator along with the scroll offset
                 lyLeft.leftMargin = (int) (screenWidth * (arg0 + arg1) / tabCount);
                 tabIndicator.setLayoutParams(lyLeft);
             }
             
             @Override
             public void onPageSelected(int arg0) {

                 // tabGroup is read when the callback runs, and it is assigned further down in
                 // onReset.
                 RadioButton rb = (RadioButton) tabGroup.getChildAt(arg0);
                 // Checking the button fires onCheckedChanged, which sets the page's status. The
                 // guard skips the call when the tab is already checked.
                 if (!rb.isChecked()) {
                     rb.setChecked(true);
                 }
             }
         });        
        
        tabGroup = (RadioGroup)findViewById(R.id.fragment_dingdan2_radioGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(RadioGroup arg0, int arg1) {
                 // Each case moves the pager to its tab, which does nothing more when the swipe is
                 // already there, and hands that page its own title.
                 switch (arg1) {
                     case R.id.fragment_dingdan2_tab1:
                         viewPager.setCurrentItem(0);
                         fragments.get(0).setOrderStatus(titles.get(0));
                         break;
                     case R.id.fragment_dingdan2_tab2:
                         viewPager.setCurrentItem(1);
						 fragments.get(1).setOrderStatus(titles.get(1));
                         break;
                     case R.id.fragment_dingdan2_tab3:
                         viewPager.setCurrentItem(2);
						 fragments.get(2).setOrderStatus(titles.get(2));
                         break;
                     case R.id.fragment_dingdan2_tab4:
                         viewPager.setCurrentItem(3);
						 fragments.get(3).setOrderStatus(titles.get(3));
                         break;
                     case R.id.fragment_dingdan2_tab5:
                         viewPager.setCurrentItem(4);
						 fragments.get(4).setOrderStatus(titles.get(4));
                         break;
                     default:
                         break;
                 }
             }
         });
        
        ((RadioButton) tabGroup.getChildAt(initialTab)).setChecked(true);

	}

	/**
	 * Handles only the title bar's back button and its right-hand text. Any other view falls
	 * through and is ignored.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()){
		case R.id.title_back:
	        finish();                      
			break;
		case R.id.title_right_text:
            Intent i = new Intent(DingDanActivity.this,YuYueListActivity.class);
            startActivity(i);		    
			break;
		default:
		    break;
		}
	}
    @Override protected void onResume()
    {
        super.onResume();
        PageTracker.trackPageResume((Context) this);
    }
}
