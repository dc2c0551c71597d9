/*
 * Lists reward vouchers and returns the one the user picks. The constructor creates the adapter
 * and fills the list at once, so the list view must be bound by then. Tapping a row records its
 * position and highlights it through the adapter. The positive button then sends that voucher to
 * the callback and closes, or shows a toast and stays open when nothing is picked.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiangLiBean;
import com.dranevex.xzbx.ui.adapter.RewardVoucherAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.ArrayList;

public class RewardVoucherDialog extends BaseDialog implements View.OnClickListener{

	private ListViewForScrollView listView;
	private RewardVoucherAdapter adapter;
	private RewardVoucherCallback callback;
	private ArrayList<JiangLiBean> vouchers;
	/**
	 * -1 means no row is chosen. Otherwise it is a list position, used directly as an index into
	 * vouchers because the adapter is given that same list.
	 */
	private int selectedIndex = -1;
	
	public interface RewardVoucherCallback{
		void onSelect(JiangLiBean voucher);
	}
	
	public RewardVoucherDialog(Context context, ArrayList<JiangLiBean> vouchers) {
		super(context);
		adapter = new RewardVoucherAdapter(context);
		this.vouchers = vouchers;
		setupList();
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_reward_voucher;
	}

	@Override
	public void initViews() {
		listView = (ListViewForScrollView)mRootView.findViewById(R.id.dialog_reward_voucher_list);
		mRootView.findViewById(R.id.dialog_reward_voucher_negative).setOnClickListener(this);
		mRootView.findViewById(R.id.dialog_reward_voucher_positive).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				adapter.selectPosition(position);
			}
		});
	}

	private void setupList(){
		listView.setAdapter(adapter);
		adapter.setItems(vouchers);
	}
	
	@Override
	public boolean isBackKeyEnabled() {
		return true;
	}

	@Override
	public boolean isOutsideCancelable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_reward_voucher_negative:
			dismissIfShowing();
			break;
		case R.id.dialog_reward_voucher_positive:
			// The toast asks the user to choose a voucher, and returning here keeps the dialog
			// open.
			if(selectedIndex==-1){
				ToastUtils.show(MyApplication.getInstance(), "请选择您要使用的奖励券");
				return;
			}
			if(callback!=null){
				callback.onSelect(vouchers.get(selectedIndex));
			}
			dismissIfShowing();
			break;
		}
	}

	public void setCallback(RewardVoucherCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Clears both the stored index and the adapter's highlight, so an earlier pick is neither
	 * shown nor submitted.
	 */
	public void reset(){
		selectedIndex = -1;
		adapter.clearSelection();
	}
	
}
