/*
 * Builds a confirm dialog on BaseDialog. initViews binds the title, message and two button views
 * from the dialog_confirm layout and sends both clicks to onClick. onClick calls the matching
 * Callback method and then dismisses the dialog. The text setters write straight into the bound
 * views, so they only work once initViews has run. The back key and an outside touch are both
 * reported as disabled, which leaves the buttons as the way to close it.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

/**
 * Confirm dialog with a title and a message. buttonMode 1 shows only the confirm button; any other
 * value shows both. Either button runs its callback and then closes the dialog.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private Callback callback;
    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;

    public ConfirmDialog(Context context, int buttonMode, Callback callback) {
        super(context);
        this.callback = callback;
        // cancelButton is read here, so initViews must already have bound it by the time
        // super(context) returns.
        if (buttonMode == 1) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        titleText = (TextView) mContentView.findViewById(R.id.dialog_confirm_title);
        contentText = (TextView) mContentView.findViewById(R.id.dialog_confirm_content);
        confirmButton = (TextView) mContentView.findViewById(R.id.dialog_confirm_ok);
        cancelButton = (TextView) mContentView.findViewById(R.id.dialog_confirm_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setContent(String title, String content) {
        titleText.setText(title);
        contentText.setText(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Any click not from the confirm id, including one on the cancel view, is handled as
        // cancel. A null callback just skips straight to dismissal.
        if (v.getId() == R.id.dialog_confirm_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        dismissIfShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }
}
