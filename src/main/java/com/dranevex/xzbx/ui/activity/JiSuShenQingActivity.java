/*
 * Runs a four-step application form, with each step in its own fragment inside a ViewPager and a
 * RadioGroup acting as the tab bar. The server's inputStep on shenQingBean gates the tabs: tab n
 * (counting from 1) opens only when inputStep is at least n. The title's right button validates
 * the current fragment and submits just that section. A successful save raises inputStep and
 * checks the next radio button, whose listener then moves the pager. Loading the saved application
 * fills every fragment and chooses the starting tab, and activity results are passed to all four
 * fragments.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiSuShenQIngBeanResponse;
import com.dranevex.xzbx.bean.ShenQingBankInfoBean;
import com.dranevex.xzbx.bean.ShenQingBaseInfoBean;
import com.dranevex.xzbx.bean.ShenQingBean;
import com.dranevex.xzbx.bean.ShenQingContractInfoBean;
import com.dranevex.xzbx.bean.ShenQingImageInfoBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.FastWithdrawalDetailRequest;
import com.dranevex.xzbx.net.api.SaveFastWithdrawalInfoRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MyFragmentPagerAdapter;
import com.dranevex.xzbx.ui.fragment.BankInfoFragment;
import com.dranevex.xzbx.ui.fragment.BaseInfoFragment;
import com.dranevex.xzbx.ui.fragment.ContractInfoFragment;
import com.dranevex.xzbx.ui.fragment.ImageInfoFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Tab changes flow one way: radio check, then the listener sets currentTab and the pager page;
 * page changes call back only to re-check the radio and move the indicator line.
 */
public class JiSuShenQingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the "code" extra; 0 resumes at the saved step, and any other value starts at the
	 * first tab.
	 */
	private int entryCode;
	private LinearLayout tabLine;
	private int screenWidth;
	private RadioGroup tabGroup;
	/**
	 * Used to size and position the indicator line; it must equal the number of fragments and
	 * radio buttons.
	 */
	private int tabCount=4;
	private TextView rightText;
	/**
	 * Index of the last tab the gate let through, used to decide which section to submit and where
	 * to snap back a refused tab.
	 */
	private int currentTab=0;
	private NoScrollViewPager viewPager;

	private BaseInfoFragment baseInfoFragment;
	private ImageInfoFragment imageInfoFragment;
	private ContractInfoFragment contractInfoFragment;
	private BankInfoFragment bankInfoFragment;


	private ArrayList<Fragment> fragments;
	private MyFragmentPagerAdapter pagerAdapter;
	/**
	 * Null until the detail request succeeds; its inputStep is raised locally after each
	 * successful save.
	 */
	public ShenQingBean shenQingBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jisu_shenqing);
		entryCode=getIntent().getIntExtra("code",0);
		initViews();
		loadShenQingInfo();
	}

	private void initViews() {
		findViewById(R.id.title_back).setOnClickListener(this);
		rightText=(TextView) findViewById(R.id.title_right_text);
		rightText.setText("下一步");
		findViewById(R.id.title_right_text).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("开通申请");
		tabLine=(LinearLayout) findViewById(R.id.jisu_shenqing_tab_line);
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕信息
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels, divided by tabCount for the indicator, e.g. 1080 / 4 = 270 pixels per
		// tab.
		screenWidth=dm.widthPixels;		//去道当前手机的宽度
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLine.getLayoutParams();
		layoutParams.width = screenWidth/tabCount;
		tabLine.setLayoutParams(layoutParams);
		tabGroup=(RadioGroup) findViewById(R.id.jisu_shenqing_radioGroup);//导航组件
		// Before data loads, shenQingBean is null and a checked tab changes neither currentTab nor
		// the page.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Hides the keyboard on every tab change so it does not cover the next page.
				onReset();
				if(shenQingBean!=null){

					switch(checkedId){
						case R.id.jisu_shenqing_tab1:
							rightText.setText("下一步");
							currentTab=0;
							viewPager.setCurrentItem(0);//点击的时候，就直接set
							break;
						case R.id.jisu_shenqing_tab2:
							rightText.setText("下一步");
							// When the step is not reached, the tapped button is unchecked and the
							// current tab's button rechecked, which fires this listener again for
							// an allowed tab; e.g. inputStep 1 and a tap on tab 3 returns to tab
							// 1.
							if(shenQingBean.getInputStep()>=2){
								currentTab=1;
								viewPager.setCurrentItem(1);
							}else{
								((RadioButton)tabGroup.getChildAt(1)).setChecked(false);
								((RadioButton)tabGroup.getChildAt(currentTab)).setChecked(true);
							}
							break;
						case R.id.jisu_shenqing_tab3:
							rightText.setText("下一步");
							if(shenQingBean.getInputStep()>=3){
								currentTab=2;
								viewPager.setCurrentItem(2);
							}else{
								((RadioButton)tabGroup.getChildAt(2)).setChecked(false);
								((RadioButton)tabGroup.getChildAt(currentTab)).setChecked(true);
							}
							break;
						case R.id.jisu_shenqing_tab4:
							// The last tab has no next step, so the title button text is cleared.
							rightText.setText("");
							if(shenQingBean.getInputStep()>=4){
								currentTab=3;
								viewPager.setCurrentItem(3);
							}else{
								((RadioButton)tabGroup.getChildAt(3)).setChecked(false);
								((RadioButton)tabGroup.getChildAt(currentTab)).setChecked(true);
							}
							break;
					}

				}
			}
		});
		initViewPager();
	}


	/**
	 * Each fragment fills itself from the loaded data before a tab is chosen, so the selected page
	 * already shows its saved values.
	 */
	private void refreshFragments() {
		if (shenQingBean != null) {
			baseInfoFragment.fillBaseInfo();
			imageInfoFragment.loadSavedImages();
			contractInfoFragment.fillFields();
			bankInfoFragment.fillBankInfo();
			// Selecting the tab goes through the radio listener, so the inputStep gate still
			// applies.
			selectCurrentTab();
		}
	}
	private void selectCurrentTab() {
		// With entryCode 0, inputStep 1 to 4 picks tabs 0 to 3, and any other value picks tab 0.
		if (entryCode == 0) {
			if (shenQingBean.getInputStep() == 4) {
				((RadioButton) tabGroup.getChildAt(3)).setChecked(true);
			} else if (shenQingBean.getInputStep() == 3) {
				((RadioButton) tabGroup.getChildAt(2)).setChecked(true);
			} else if (shenQingBean.getInputStep() == 2) {
				((RadioButton) tabGroup.getChildAt(1)).setChecked(true);
			} else if (shenQingBean.getInputStep() == 1) {
				((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
			} else {
				((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
			}
		} else {
			((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
		}
	}

	private void initViewPager(){
		viewPager = (NoScrollViewPager) findViewById(R.id.jisu_shenqing_viewpager);
		// Pages change only through setCurrentItem from the tab listener, so the step gate cannot
		// be skipped by swiping.
		viewPager.setNoScroll(true);
		// A limit of 4 covers all four pages, so no fragment view is torn down while the user
		// moves between tabs.
		viewPager.setOffscreenPageLimit(4);
		baseInfoFragment=new BaseInfoFragment();
		imageInfoFragment=new ImageInfoFragment();
		contractInfoFragment=new ContractInfoFragment();
		bankInfoFragment=new BankInfoFragment();
		fragments=new ArrayList<Fragment>();
		fragments.add(baseInfoFragment);
		fragments.add(imageInfoFragment);
		fragments.add(contractInfoFragment);
		fragments.add(bankInfoFragment);

		pagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//滑动监听
			@Override
			public void onPageSelected(int position) {
				((RadioButton)tabGroup.getChildAt(position)).setChecked(true);
				//该函数的第一个参数表示选中的这个checkbox的索引号，从0开始。
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams)tabLine.getLayoutParams();
				// The indicator's left margin follows the scroll; e.g. position 1, offset 0.5 and
				// width 1080 give (1.5 × 1080) / 4 = 405 pixels.
				layoutParams1.leftMargin =(int)( (arg1+arg0)*screenWidth/tabCount);
				tabLine.setLayoutParams(layoutParams1);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_back:
				finish();
				break;
			case R.id.title_right_text:
				// Clearing focus first lets any field still being edited drop the keyboard before
				// its value is collected.
				onReset();
				switch(currentTab){
					case 0:
						// Each step validates its own fields and submits only its own section,
						// with the other three left null.
						if (baseInfoFragment.collectBaseInfo()){
							submitApplication(baseInfoFragment.baseInfo,null,null,null);
						}
						break;
					case 1:
						if (imageInfoFragment.validateImages()){
							submitApplication(null, imageInfoFragment.imageInfo,null,null);
						}
						break;
					case 2:
						if(contractInfoFragment.validateInput()){
							submitApplication(null, null,contractInfoFragment.contractInfo,null);
						}
						break;
					case 3:

						break;
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.track((Context) this);
	}

	private void loadShenQingInfo(){
		FastWithdrawalDetailRequest request=new FastWithdrawalDetailRequest(this);
		request.request(this);
		request.execute(new BaseApiCallback<JiSuShenQIngBeanResponse>(this) {
			@Override
			public void onLogicSuccess(JiSuShenQIngBeanResponse response) {
				handleResponse(((JiSuShenQIngBeanResponse)response));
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
			}
			public void handleResponse(final JiSuShenQIngBeanResponse response){
				// Runs the base success handling, then stores the data and refreshes all fragments
				// from it.
				super.onLogicSuccess(response);
				shenQingBean=response.getData();
				refreshFragments();
			}

			@Override
			public void onLogicFailure(String code,String desc){
				ToastUtils.show(JiSuShenQingActivity.this,desc);
			}
		});
	}



	/**
	 * The section that is non-null decides what happens on success; onClick passes exactly one of
	 * the first three.
	 */
	public void submitApplication(final ShenQingBaseInfoBean baseInfo, final ShenQingImageInfoBean imageInfo, final ShenQingContractInfoBean contractInfo, final ShenQingBankInfoBean bankInfo){
		final SaveFastWithdrawalInfoRequest request=new SaveFastWithdrawalInfoRequest(this);
		request.request(this,baseInfo,imageInfo,contractInfo,bankInfo);
		request.execute(new BaseApiCallback<StringResponse>(this){
			@Override
			public void onLogicSuccess(StringResponse response) {
				handleResponse(((StringResponse)response));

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
			}
			public void handleResponse(StringResponse response){
				super.onLogicSuccess(response);
				if(baseInfo!=null){
					// The step is raised before the next radio is checked, otherwise the
					// listener's gate would refuse the move; raising only when at or below the
					// current step keeps a later saved step from being lowered.
					if (shenQingBean!=null && shenQingBean.getInputStep()<=1){
						shenQingBean.setInputStep(2);
					}
					((RadioButton)tabGroup.getChildAt(1)).setChecked(true);
				}
				if(imageInfo!=null){
					if (shenQingBean.getInputStep()<=2){
						shenQingBean.setInputStep(3);
					}
					((RadioButton)tabGroup.getChildAt(2)).setChecked(true);
				}
				if(contractInfo!=null){
					if (shenQingBean.getInputStep()<=3){
						shenQingBean.setInputStep(4);
					}
					((RadioButton)tabGroup.getChildAt(3)).setChecked(true);
				}
				// Saving the bank section ends the flow: a "refreshIncome" broadcast goes out, the
				// state screen opens with code 0, and this screen closes.
				if(bankInfo!= null){
					sendBroadcast(new Intent("refreshIncome"));
					Intent intent=new Intent(JiSuShenQingActivity.this,SpeedLiftingStateActivity.class);
					intent.putExtra("code", 0);
					startActivity(intent);
					finish();
				}

			}

			@Override
			public void onLogicFailure(String code, String desc) {
				ToastUtils.show(JiSuShenQingActivity.this,desc);
			}
		});

	}



	/**
	 * Drops focus from an enabled EditText and hides the soft keyboard; it is called before tab
	 * switches and submissions.
	 */
	public void onReset(){
		View view = this.getCurrentFocus();
		if (view != null) {
			if (view instanceof EditText && view.isEnabled()) {
				view.clearFocus();
			}
		}
		// peekDecorView returns null while the window has no decor view yet, and then there is no
		// token to hide the keyboard with.
		View peekDecorView = getWindow().peekDecorView();
		if (null != peekDecorView) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to all four fragments whatever the request code, so each fragment must
		// ignore codes it did not start.
		baseInfoFragment.onActivityResult(requestCode,resultCode,data);
		imageInfoFragment.onActivityResult(requestCode,resultCode,data);
		contractInfoFragment.onActivityResult(requestCode,resultCode,data);
		bankInfoFragment.onActivityResult(requestCode,resultCode,data);
	}
}
