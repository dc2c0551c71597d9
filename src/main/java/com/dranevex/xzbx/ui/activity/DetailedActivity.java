/*
 * Shows two IncomeDetailPage pages (indices 0 and 1) in a ViewPager, with a RadioGroup acting as
 * the tab bar. The two listeners keep the pager and the radio buttons in step: swiping checks the
 * matching button, and checking a button moves the pager. The title back button closes the screen,
 * and each resume is reported to PageTracker.
 */
package com.dranevex.xzbx.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.DetailedViewPagerAdapter;
import com.dranevex.xzbx.ui.fragment.IncomeDetailPage;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;

/**
 * 明细
 */
public class DetailedActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private TextView titleText;
	private DetailedViewPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingxi);
		onReset();
	}

	/** 控件初始化 */
	private void onReset() {
		titleText = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		findViewById(R.id.title_back).setOnClickListener(this);
		titleText.setText("明细");
		viewPager = (ViewPager) findViewById(R.id.mingxi_viewpager);
		ArrayList<IncomeDetailPage> pages = new ArrayList<>();
		pages.add(new IncomeDetailPage(this, 0));
		pages.add(new IncomeDetailPage(this, 1));

		adapter = new DetailedViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		// The listener reads radioGroup, which is only assigned further down, so no page change
		// may be dispatched before that assignment.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The page position is used directly as the child index, so the radio buttons must
				// be laid out in the same order as the pages. The isChecked guard avoids
				// re-checking a button that is already checked.
				RadioButton checkButton = (RadioButton) radioGroup.getChildAt(position);
				if (!checkButton.isChecked()) {
					checkButton.setChecked(true);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.mingxi_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int index) {
				// The second argument holds the checked button's view id, not a position. Any
				// other id is ignored.
				switch (index) {
				case R.id.mingxi_radiobutton1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.mingxi_radiobutton2:
					viewPager.setCurrentItem(1);
					break;
				}
			}
		});

		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onClick(View view) {
		// This activity is the click listener only for the back view, but the id check keeps other
		// views from closing it.
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

}
