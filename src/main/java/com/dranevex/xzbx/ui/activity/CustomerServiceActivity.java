/*
 * Customer service screen showing a list of service entries read from the "service" string array,
 * plus two actions. One action opens a web chat page built from the stored login info, or the
 * login screen when there is no login info or isFlagSet is true. The other places a call to the
 * kefu_call number. loadServices runs before onReset, so the list is already filled when the
 * adapter receives it.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.ui.adapter.CustomerServiceAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.PhoneActionHelper;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.ArrayList;

public class CustomerServiceActivity extends com.dranevex.xzbx.ui.activity.base.BaseActivity implements android.view.View.OnClickListener {
	/**
	 * Filled once from resources by loadServices and then handed to the list adapter in onReset.
	 */
	protected ArrayList<com.dranevex.xzbx.bean.CustomerServiceBean> services = new ArrayList<com.dranevex.xzbx.bean.CustomerServiceBean>();
	private TextView titleText;
	private TextView rightTitleText;
	private ImageView backButton;
	private LinearLayout serviceLayout;
	private ListViewForScrollView serviceList;
	private LoginInfo loginInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		loadServices();
		onReset();
	}

	private void onReset() {
		CustomerServiceAdapter customerServiceAdapter = new CustomerServiceAdapter(this);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		rightTitleText = (TextView) findViewById(R.id.title_right_text);
		serviceLayout = (LinearLayout) findViewById(R.id.activity_customer_service_ly2);
		findViewById(R.id.activity_customer_service_ly1).setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		titleText.setText("客服");
		rightTitleText.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		serviceList = (ListViewForScrollView) findViewById(R.id.cs_list);
		customerServiceAdapter.setItems(services);
		serviceList.setAdapter(customerServiceAdapter);
		((ScrollView) findViewById(R.id.activity_customer_service_sv)).smoothScrollTo(0, 0);
	}

	// each entry of the "service" array is "first,second,flag"
	private void loadServices() {
		String[] stringArray = getResources().getStringArray(R.array.service);
		for (int i = 0; i < stringArray.length; i++) {
			// Each entry needs at least three comma-separated parts, or strings[2] throws; parts
			// after the third are ignored.
			String[] strings = stringArray[i].split(",");
			// Boolean.valueOf gives true only for "true" in any letter case, so a trimmed "yes"
			// gives false.
			boolean flag = Boolean.valueOf(strings[2].trim()).booleanValue();
			com.dranevex.xzbx.bean.CustomerServiceBean serviceBean = new com.dranevex.xzbx.bean.CustomerServiceBean(strings[0].trim(), strings[1].trim(), flag);
			services.add(serviceBean);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.activity_customer_service_ly1:
				loginInfo = UserInfoPrefs.getInstance(this).getLoginInfo();
				if(null != loginInfo){
					if (!UserInfoPrefs.getInstance(this).isFlagSet()) {
						Intent intent = new Intent(this, KeFuWebActivity.class);
						// The query is appended straight to KEFU_URL with no separator added here,
						// and carries the stored mobile number and user code.
						intent.putExtra("url", ApiConfig.KEFU_URL+"userAccount=" + loginInfo.getMobile() + "&userId=" + UserInfoPrefs.getInstance(this).getUserCode());
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, LoginNewActivity.class);
						// Both fallback branches open the login screen with code 1.
						intent.putExtra("code", 1);
						startActivity(intent);
					}
				}else{
					Intent intent = new Intent(this, LoginNewActivity.class);
					intent.putExtra("code", 1);
					startActivity(intent);
				}
				break;
			case R.id.activity_customer_service_ly2:
				// Dials the number from the kefu_call string resource through PhoneActionHelper.
				PhoneActionHelper.call(this, getResources().getString(R.string.kefu_call));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume((Context) this);
	}
}
