/*
 * Shows the analysis result passed in the "result" extra as three collapsible sections, each with
 * a header line and a list. onCreate reads the result before calling onReset, because onReset
 * builds the header text from it; the three adapters are then filled from getGeneral,
 * getCommSkills and getKeyPoint. Tapping a section header hides or shows its list and flips its
 * arrow, and the title's right-hand text starts a new analysis.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFenXiBean;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CustomerEmotionResultAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CustomerQingGanResultActivity extends BaseActivity {
	/**
	 * One adapter per section (general, communication skills and key points), each bound to its
	 * own list below.
	 */
	private CustomerEmotionResultAdapter generalAdapter;
	private CustomerEmotionResultAdapter commSkillsAdapter;
	private CustomerEmotionResultAdapter keyPointAdapter;
	private ListViewForScrollView mainList;
	private ListViewForScrollView list2;
	private ListViewForScrollView list3;
	private TextView tab1Text;
	private TextView tab2Text;
	private TextView tab3Text;
	private View listLayout1;
	private View listLayout2;
	private View listLayout3;
	private ImageView arrow1;
	private ImageView arrow2;
	private ImageView arrow3;

	private CustomerFenXiBean result;
	private ScrollView scrollView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_qinggan_result);
		// The activity must be started with a non-null "result" extra, as CustomerQingGanActivity
		// does; with a null result, onReset throws when it builds the headers.
		result = (CustomerFenXiBean)getIntent().getSerializableExtra("result");
		onReset();
		generalAdapter = new CustomerEmotionResultAdapter(this);
		commSkillsAdapter = new CustomerEmotionResultAdapter(this);
		keyPointAdapter = new CustomerEmotionResultAdapter(this);

		generalAdapter.setItems(result.getGeneral());
		commSkillsAdapter.setItems(result.getCommSkills());
		keyPointAdapter.setItems(result.getKeyPoint());

		mainList.setAdapter(generalAdapter);
		list2.setAdapter(commSkillsAdapter);
		list3.setAdapter(keyPointAdapter);

		// Once the lists are filled, the enclosing scroll view is sent back to the top, so the
		// page opens at its first section.
		scrollView.smoothScrollTo(0,0);

	}

	private void onReset() {
		TextView titleText = (TextView) findViewById(R.id.title_text);
		TextView rightTitleText = (TextView) findViewById(R.id.title_right_text);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText("重新分析");

		titleText.setText("情感销售");


		bindClickListeners(rightTitleText);

		View leftTitleView = findViewById(R.id.title_back);
		bindClickListeners(leftTitleView);
		mainList = (ListViewForScrollView) findViewById(R.id.customer_qinggan_result_list1);
		scrollView = (ScrollView) findViewById(R.id.customer_qinggan_result_scrollview);
		list2 = (ListViewForScrollView) findViewById(R.id.customer_qinggan_result_list2);
		list3 = (ListViewForScrollView) findViewById(R.id.customer_qinggan_result_list3);
		listLayout1 = findViewById(R.id.customer_qinggan_result_listLy1);
		listLayout2 = findViewById(R.id.customer_qinggan_result_listLy2);
		listLayout3 = findViewById(R.id.customer_qinggan_result_listLy3);

		tab1Text = (TextView) findViewById(R.id.customer_qinggan_result_tv1);
		tab2Text = (TextView) findViewById(R.id.customer_qinggan_result_tv2);
		tab3Text = (TextView) findViewById(R.id.customer_qinggan_result_tv3);

		arrow1 = (ImageView) findViewById(R.id.customer_qinggan_result_iv1);
		arrow2 = (ImageView) findViewById(R.id.customer_qinggan_result_iv2);
		arrow3 = (ImageView) findViewById(R.id.customer_qinggan_result_iv3);


		bindClickListeners(findViewById(R.id.customer_qinggan_result_ly1));
		bindClickListeners(findViewById(R.id.customer_qinggan_result_ly2));
		bindClickListeners(findViewById(R.id.customer_qinggan_result_ly3));

		// Each header shows the tab title in bold, followed by a dash and that tab's text; for
		// example, a tab "A" with text "B" renders as a bold A followed by " —— B".
		tab1Text.setText(Html.fromHtml("<b><font size=13>" + result.getTab1() + "</font></b> —— " + result.getTabText1()));
		tab2Text.setText(Html.fromHtml("<b><font size=13>" + result.getTab2() + "</font></b> —— " + result.getTabText2()));
		tab3Text.setText(Html.fromHtml("<b><font size=13>" + result.getTab3() + "</font></b> —— " + result.getTabText3()));

	}

	private void bindClickListeners(final View button) {
		RxView.clicks(button)
		   .throttleFirst(2, TimeUnit.SECONDS)
		   .subscribe(new Consumer<Object>() {
			   @Override
			   public void accept(Object o) throws Exception {
				   switch (button.getId()) {
					   case R.id.title_back:
						   finish();
						   break;
					   case R.id.title_right_text:
						   // A new input screen is started while this result screen stays on the
						   // back stack underneath it.
						   startActivity(new Intent(CustomerQingGanResultActivity.this, CustomerQingGanActivity.class));
						   break;
					   case R.id.customer_qinggan_result_ly1:
						   // Toggle: a visible list is hidden and its arrow set to arrow_down, and
						   // a hidden one is shown with arrow_up; sections 2 and 3 follow the same
						   // rule.
						   if (listLayout1.getVisibility() == View.VISIBLE) {
							   listLayout1.setVisibility(View.GONE);
							   arrow1.setImageResource(R.mipmap.arrow_down);
						   } else {
							   listLayout1.setVisibility(View.VISIBLE);
							   arrow1.setImageResource(R.mipmap.arrow_up);
						   }
						   break;
					   case R.id.customer_qinggan_result_ly2:
						   if (listLayout2.getVisibility() == View.VISIBLE) {
							   listLayout2.setVisibility(View.GONE);
							   arrow2.setImageResource(R.mipmap.arrow_down);
						   } else {
							   listLayout2.setVisibility(View.VISIBLE);
							   arrow2.setImageResource(R.mipmap.arrow_up);
						   }
						   break;
					   case R.id.customer_qinggan_result_ly3:
						   if (listLayout3.getVisibility() == View.VISIBLE) {
							   listLayout3.setVisibility(View.GONE);
							   arrow3.setImageResource(R.mipmap.arrow_down);
						   } else {
							   listLayout3.setVisibility(View.VISIBLE);
							   arrow3.setImageResource(R.mipmap.arrow_up);
						   }
					   default:
						   break;
				   }

			   }
		   });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports every resume of this screen to PageTracker.
		PageTracker.trackResume((Context) this);
	}
}
