/*
 * Presents a name and an ID-card number for the user to approve. The negative button closes the
 * dialog. The positive button calls the callback from setCallback without a null check and without
 * closing, so the callback must be set before the dialog is used.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class RealNameDialog extends BaseDialog implements View.OnClickListener{

	private TextView nameText;
	private TextView idCardText;
	private TextView positiveButton;
	private TextView negativeButton;
	
	private RealNameCallback callback;
	
	public interface RealNameCallback{
		void onConfirm();
	}
	
	public RealNameDialog(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_real_name;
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
			// Confirm keeps the dialog open, leaving any closing to the code that handles
			// onConfirm.
			callback.onConfirm();
			break;
		case R.id.dialog_negtive:
			dismissIfShowing();
			break;
		}
	}

	/**
	 * Both setters assume initViews has already bound the text views.
	 */
	public void setName(String name){
		nameText.setText(name);
	}
	
	public void setIdCard(String idCard){
		idCardText.setText(idCard);
	}
	
	public void setCallback(RealNameCallback callback){
		this.callback = callback;
	}
	
}
