/*
 * Prompts the user to log in with WeChat in a dialog as wide as the screen, with a transparent
 * window background. All three buttons close it, and only the login button first calls onLogin,
 * when a callback is set.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.R;

public class WeChatLoginDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;

	private WeChatLoginCallback callback;

	public WeChatLoginDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		// Window features have to be requested before content is set, so this runs ahead of
		// setContentView.
		getWindow().requestFeature(1);
		getWindow().setGravity(17);
		// #00000000 has zero alpha, so only the inflated layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		View localView = getLayoutInflater().inflate(R.layout.dialog_remind_we_chat_to_log_in, null);
		// The display width in pixels becomes the content width, and the height matches the
		// parent.
		int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		super.setContentView(localView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs after setContentView because findViewById searches the content that was just set.
		bindClickListeners();
		setCanceledOnTouchOutside(false);
	}

	private void bindClickListeners() {
		findViewById(R.id.dialog_remind_we_chat_to_log_in_login).setOnClickListener(this);
		findViewById(R.id.dialog_remind_we_chat_to_log_in_cancle).setOnClickListener(this);
		findViewById(R.id.dialog_remind_we_chat_to_log_in_out).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_remind_we_chat_to_log_in_cancle:
			dismiss();
			break;
		case R.id.dialog_remind_we_chat_to_log_in_out:
			dismiss();
			break;
		case R.id.dialog_remind_we_chat_to_log_in_login:
			if(callback!=null){
				callback.onLogin();
			}
			dismiss();
			break;
		}

	}

	public interface WeChatLoginCallback{ //微信登录
		void onLogin();
	}

	public void setCallback(WeChatLoginCallback callback){ //微信登录
		this.callback = callback;
	}
}
