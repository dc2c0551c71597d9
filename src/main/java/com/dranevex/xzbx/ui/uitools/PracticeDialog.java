/*
 * Shows a name and an ID-card number with confirm and cancel buttons. Cancel closes the dialog.
 * Confirm only calls the callback given to setCallback, with no null check and without closing, so
 * setCallback must come before the user can press confirm.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class PracticeDialog extends BaseDialog implements View.OnClickListener{

	private TextView nameText;
	private TextView idCardText;
	private TextView positiveButton;
	private TextView negativeButton;
	
	private PracticeCallback callback;
	
	public interface PracticeCallback{
		void onConfirm();
	}
	
	public PracticeDialog(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_practice;
	}

	@Override
	public void initViews() {
		nameText = (TextView) mRootView.findViewById(R.id.dialog_name);
		idCardText = (TextView) mRootView.findViewById(R.id.dialog_idcard);
        positiveButton = (TextView) mRootView.findViewById(R.id.dialog_positive);
        negativeButton = (TextView) mRootView.findViewById(R.id.dialog_negtive);
        
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
	}

	@Override
	public boolean isBackKeyEnabled() {
		return true;
	}

	@Override
	public boolean isOutsideCancelable() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_positive:
			// The dialog stays open after this call, and whatever handles onConfirm decides what
			// happens next.
			callback.onConfirm();
			break;
		case R.id.dialog_negtive:
			dismissIfShowing();
			break;
		}
	}

	/**
	 * setName and setIdCard write straight to the views, so they work only once initViews has
	 * bound them.
	 */
	public void setName(String name){
		nameText.setText(name);
	}
	
	public void setIdCard(String idCard){
		idCardText.setText(idCard);
	}
	
	public void setCallback(PracticeCallback callback){
		this.callback = callback;
	}
	
}
