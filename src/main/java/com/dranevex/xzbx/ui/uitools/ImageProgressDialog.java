/*
 * Wraps a non-cancelable, untitled, fullscreen-flagged Dialog that shows either a numbered
 * progress bar for image work or a plain loading layout, swapping the two layouts inside one
 * content view. updateProgress and showLoading each show the dialog if it is hidden, and dismiss
 * hands the close to the supplied Handler.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;

// 图片进度对话框
public class ImageProgressDialog {

	private Context context;
	private Dialog dialog;
	private ProgressBar progressBar;
	private Handler handler;
	private View contentView;
	private View imageLayout;
	private View progressLayout;
	private TextView numberText;

	public ImageProgressDialog(Context context, Handler handler) {
		// The field is always null inside a constructor, so each instance builds its own dialog.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.like_toast_dialog_style);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			lp.gravity = Gravity.CENTER;

			contentView = LayoutInflater.from(context).inflate(R.layout.img_pop_progress_layout, null);

			dialog.setContentView(contentView);
			dialog.setCancelable(false);

			// imageLayout holds the numbered bar and progressLayout the plain loading view; each
			// show call makes exactly one of them visible.
			imageLayout = dialog.findViewById(R.id.pop_progress_imgLy);
			progressLayout = dialog.findViewById(R.id.pop_progress_proLy);

			progressBar = (ProgressBar) dialog.findViewById(R.id.pop_progress_Horizontal);
			numberText = (TextView) dialog.findViewById(R.id.pop_progress_num);

			contentView.setBackgroundResource(R.mipmap.toast_dialog_bg);
		}
		this.context = context;
		this.handler = handler;
	}

	// 获取Dialog是否已经弹出的状态
	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Example: total 10 and current 3 set max 10, progress 3 and the text "3/10". Any exception is
	 * printed and the call returns without rethrowing.
	 */
	public void updateProgress(int total, int current) {
		try {
			imageLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);

			progressBar.setMax(total);
			progressBar.setProgress(current);
			String number = current + "/" + total;
			numberText.setText(number);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoading() {
		imageLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Visibility is checked now, but the dismiss runs later on the Handler's thread, even when
	 * called from that thread.
	 */
	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The names the upload screens use for dismiss and showLoading. */
	public void dismissSafely() {
		dismiss();
	}

	/**
	 * Shows the plain loading layout, not the numbered bar; updateProgress is what shows the bar.
	 */
	public void showProgressLayout() {
		showLoading();
	}
}
