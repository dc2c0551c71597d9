/*
 * Shows a bottom-anchored two-wheel picker: the first wheel lists insurance companies by short
 * name, the second lists the name entries of the currently selected company. The constructor
 * copies the company list, builds the wheels, restores an earlier selection and then wires Done
 * and Cancel; this order matters because restoreSelection moves wheels that initViews creates.
 * Turning the company wheel posts a delayed message whose handler refills the shared nameList and
 * resets the second wheel to its first entry. Done reads both wheel positions and passes the
 * matching beans and the chosen name to the listener.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsuranceCompanyNameListBean;
import com.dranevex.xzbx.bean.QueryInsuranceCompanysListBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险公司选择
 * 
 */
public class InsuranceCompanyPickerDialog extends Dialog {
	WheelView nameWheel;
	WheelView companyWheel;
	private static final int VISIBLE_ITEMS = 5;// 轮盘显示的item个数
	/**
	 * Backs the second wheel; its adapter reads this list live, so the list is refilled in place
	 * rather than replaced.
	 */
	private ArrayList<InsuranceCompanyNameListBean> nameList = new ArrayList<InsuranceCompanyNameListBean>();
	private ArrayList<QueryInsuranceCompanysListBean> companyList = new ArrayList<QueryInsuranceCompanysListBean>();
	private Activity activity;

	/**
	 * Message codes; at most one of each is pending, because every post first removes the earlier
	 * one.
	 */
	private static final int MSG_COMPANY_CHANGED = 11;
	private static final int MSG_NAME_CHANGED = 12;

	public interface OnCompanyPickedListener {
		public void onPicked(QueryInsuranceCompanysListBean commPic, InsuranceCompanyNameListBean comName,
				String insuranceCompanyName);
	}

	public InsuranceCompanyPickerDialog(Activity context, List<QueryInsuranceCompanysListBean> companyList,
			QueryInsuranceCompanysListBean savedCompanyBean, InsuranceCompanyNameListBean savedNameBean,
			String savedInsuranceCompanyCode, final OnCompanyPickedListener listener) {
		super(context);
		this.activity = context;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		getWindow().setWindowAnimations(R.style.CityAnimBottom);

		View view = getLayoutInflater().inflate(R.layout.dialog_com_picker, null);
		// Content width is the full display width, and the height is MATCH_PARENT.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		super.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

		// Copied into the field's own list, so adding to or removing from the caller's list later
		// does not change the wheel.
		this.companyList.addAll(companyList);

		initViews();

		restoreSelection(savedCompanyBean, savedNameBean, savedInsuranceCompanyCode);

		findViewById(R.id.done).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					QueryInsuranceCompanysListBean commBean = null;
					InsuranceCompanyNameListBean comBean = null;
					String insuranceCompanyName = "";
					// An empty list gives a null bean instead of an index error; a name list
					// emptied by a company change gives a null name bean and an empty name string.
					if (InsuranceCompanyPickerDialog.this.companyList.size() > 0) {
						commBean = InsuranceCompanyPickerDialog.this.companyList.get(companyWheel.getCurrentItem());
					}
					if (nameList.size() > 0) {
						comBean = nameList.get(nameWheel.getCurrentItem());
					}

					if (comBean != null) {
						insuranceCompanyName = comBean.getInsuranceCompanyName();
					}
					listener.onPicked(commBean, comBean, insuranceCompanyName);
				}
				InsuranceCompanyPickerDialog.this.dismiss();
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				InsuranceCompanyPickerDialog.this.dismiss();
			}
		});
		// Outside touches do not close the picker; Done and Cancel both dismiss it.
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Positions both wheels from the saved beans: the company is matched by short name and the
	 * name entry by code, and each defaults to index 0 when there is no match. Without a saved
	 * company the first company is used, so companyList must not be empty in that case. Example:
	 * companies A and B, where B has no names, with saved company B and no saved name, give
	 * company index 1 and a single blank name entry at index 0.
	 */
	private void restoreSelection(QueryInsuranceCompanysListBean savedCompanyBean,
			InsuranceCompanyNameListBean savedNameBean, String savedInsuranceCompanyCode) {
		int comIndex = 0;
		int comNamIndex = 0;

		if (savedCompanyBean != null) {
			for (int i = 0; i < companyList.size(); i++) {
				if (companyList.get(i).getInsuranceCompanyShortName()
						.equals(savedCompanyBean.getInsuranceCompanyShortName())) {
					comIndex = i;
					break;
				}
			}

		} else {
			savedCompanyBean = companyList.get(0);// 未传入时默认选择第一个
		}
		nameList.clear();
		nameList.addAll(savedCompanyBean.getData());
		// 第二轮盘
		if (nameList.size() == 0) { // 无数据时放入空项
			nameList.add(new InsuranceCompanyNameListBean());
		} else {
			if (savedNameBean != null) { // 定位到已选的名称
				for (int i = 0; i < nameList.size(); i++) {
					if (nameList.get(i).getInsuranceCompanyCode().equals(savedNameBean.getInsuranceCompanyCode())) {
						comNamIndex = i;
						// Both matches were found, so the wheels are set here and the defaults
						// below are skipped.
						companyWheel.setCurrentItem(comIndex, false);
						nameWheel.setCurrentItem(comNamIndex, false);
						return;
					}
				}
			} else { // 未传入已选名称时取第一个
				savedNameBean = nameList.get(0);
			}
		}
		companyWheel.setCurrentItem(comIndex, false);
		nameWheel.setCurrentItem(comNamIndex, false);

	}

	private void initViews() {
		companyWheel = (WheelView) findViewById(R.id.companyWheel);
		nameWheel = (WheelView) findViewById(R.id.comWheel);

		companyAdapter = new WheelTextAdapter(this.activity, R.layout.wheel_text) {
			@Override
			public int getItemsCount() {
				return companyList.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return companyList.get(index).getInsuranceCompanyShortName();
			}
		};
		nameAdapter = new WheelTextAdapter(this.activity, R.layout.wheel_text) {
			@Override
			public int getItemsCount() {
				return nameList.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return nameList.get(index).getInsuranceCompanyName();
			}
		};

		companyWheel.setViewAdapter(companyAdapter);
		companyWheel.setCyclic(false);
		companyWheel.setVisibleItems(VISIBLE_ITEMS);

		nameWheel.setViewAdapter(nameAdapter);
		nameWheel.setCyclic(false);
		nameWheel.setVisibleItems(VISIBLE_ITEMS);

		// Shared by both wheels: selecting an item other than the current one scrolls that wheel
		// to it.
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			@Override
			public void onItemSelected(WheelView view, int index) {
				if (index != view.getCurrentItem()) {
					view.scrollToItem(index, true, 500);
				}
			}
		};
		companyWheel.addScrollingListener(scrolledListener);
		nameWheel.addScrollingListener(scrolledListener);

		companyWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView view, int oldIndex, int currentIndex) {
				// Removing the pending message first means a fast scroll only rebuilds the name
				// list for the last company reached within 50 ms.
				messageHandler.removeMessages(MSG_COMPANY_CHANGED);
				Message message = Message.obtain();
				message.what = MSG_COMPANY_CHANGED;
				message.arg1 = currentIndex;
				messageHandler.sendMessageDelayed(message, 50);
			}
		});

		nameWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView view, int oldIndex, int currentIndex) {
				messageHandler.removeMessages(MSG_NAME_CHANGED);
				Message message = Message.obtain();
				message.what = MSG_NAME_CHANGED;
				message.arg1 = currentIndex;
				messageHandler.sendMessageDelayed(message, 50);
			}
		});
	}

	/**
	 * 轮盘变化响应
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive while the dialog is not showing, before it is shown or after it
			// closes, are dropped.
			if (!InsuranceCompanyPickerDialog.this.isShowing()) {
				return;
			}
			switch (msg.what) {
			case MSG_COMPANY_CHANGED:
				nameList.clear();
				// No blank entry is added here, so a company without names leaves the second wheel
				// empty.
				nameList.addAll(companyList.get(msg.arg1).getData());
				nameWheel.invalidateWheel(true);
				// After a company change, the name selection always returns to the first entry.
				nameWheel.setCurrentItem(0, false);
				break;
			}
		}
	};

	WheelTextAdapter companyAdapter;
	WheelTextAdapter nameAdapter;
}
