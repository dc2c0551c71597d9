/*
 * Wraps an untitled, fullscreen-flagged Dialog with a spinner and an optional text line. The show
 * variants differ only in cancelability, background and text, and each one dismisses an already
 * visible dialog and then shows it again. dismiss closes at once on the main thread and otherwise
 * posts to the supplied Handler; the many alias methods only forward to these.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;

//加载对话框
public class LoadingDialog {

	private Context context;
	private Dialog dialog;
	private ProgressBar progressBar;
	private Handler handler;
	private View contentView;

	public LoadingDialog(Context context, Handler handler) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.like_toast_dialog_style);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			lp.gravity = Gravity.CENTER;

			contentView = LayoutInflater.from(context).inflate(R.layout.pop_progress_layout, null);

			dialog.setContentView(contentView);
			progressBar = (ProgressBar) dialog.findViewById(R.id.pop_progress);
		}
		this.context = context;
		this.handler = handler;
	}

	// 获取Dialog是否已经弹出的状态
	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Cancelable and with a fully transparent background (alpha 0), so only the spinner shows; the
	 * next non-transparent show variant restores the image background.
	 */
	public void showTransparent() {
		try {
			dialog.setCancelable(true);
			contentView.setBackgroundColor(0x00000000);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			progressBar.setVisibility(View.VISIBLE);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show() {
		try {
			dialog.setCancelable(false);
			contentView.setBackgroundResource(R.mipmap.toast_dialog_bg);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			progressBar.setVisibility(View.VISIBLE);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text stays in the view, so later show calls keep displaying it until showWithText is
	 * called again.
	 */
	public void showWithText(String str) {
		try {
			dialog.setCancelable(false);

			contentView.setBackgroundResource(R.mipmap.toast_dialog_bg);
			TextView contentTv = (TextView) contentView.findViewById(R.id.pop_progress_tv);
			contentTv.setText(str);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			progressBar.setVisibility(View.VISIBLE);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as show, but the caller chooses whether the dialog is cancelable.
	 */
	public void showCancelable(boolean isCancelable) {
		try {
			dialog.setCancelable(isCancelable);

			contentView.setBackgroundResource(R.mipmap.toast_dialog_bg);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			progressBar.setVisibility(View.VISIBLE);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				// On the main thread the dialog closes immediately; from any other thread the
				// close is posted to the Handler, which must then be non-null, otherwise the
				// exception is caught and printed.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					dialog.dismiss();
				} else {
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The names callers use for show() and dismiss(). */
	public void showLoading() {
		show();
	}

	public void showDefault() {
		show();
	}

	public void dismissLoading() {
		dismiss();
	}

	public void hideLoading() {
		dismiss();
	}

	public void dismissSafely() {
		dismiss();
	}

	public void showLoading(boolean isCancelable) {
		showCancelable(isCancelable);
	}

	public void showLoadingText(String text) {
		showWithText(text);
	}

	public void showProgress() {
		show();
	}

	public void showProgress(boolean isCancelable) {
		showCancelable(isCancelable);
	}

	public void hideProgress() {
		dismiss();
	}

	public void showDialog() {
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	/**
	 * Dismisses the dialog rather than calling Dialog.hide.
	 */
	public void hide() {
		dismiss();
	}

	/**
	 * Closes after 3000 ms. Visibility is checked at call time, so a dialog shown again within
	 * that delay is still closed. Unlike dismiss, this method catches no exception.
	 */
	public void dismissDelayed() {
		if (dialog != null && dialog.isShowing()) {
			handler.postDelayed(new Runnable() {
				public void run() {
					dialog.dismiss();
				}
			}, 3000);
		}
	}
}
