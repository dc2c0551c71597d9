/*
 * Shows an HTML-formatted message with up to two buttons arranged by buttonMode. Mode 0 shows both
 * buttons and the divider, 1 only the positive button, 2 only the negative one, and any other
 * nonzero value both buttons without the divider. A click on either button calls the optional
 * ButtonCallback and then dismisses the dialog. Labels can be changed after construction. Only the
 * five-argument constructor can make isBackKeyEnabled true, and isOutsideCancelable returns false.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class MessageDialog extends BaseDialog implements View.OnClickListener {

    private String positiveText;
    private String negativeText;
    private ButtonCallback callback;
    private String message;
    /**
     * Read by both initViews and updateButtonVisibility; no setter exists, so it keeps the value
     * given to the constructor.
     */
    private int buttonMode;

    private TextView positiveButton;
    private TextView negativeButton;
    private View divider;
    private TextView messageView;

    /**
     * Returned by isBackKeyEnabled. Only the five-argument constructor assigns it, so dialogs
     * built with the other two constructors report false.
     */
    private boolean cancelable;

    public MessageDialog(Context mContext, String message, int buttonMode, boolean cancelable, ButtonCallback callback) {
        super(mContext);
        this.callback = callback;
        this.message = message;
        this.buttonMode = buttonMode;
        this.cancelable = cancelable;
        // messageView is assigned only in initViews, so this line depends on the base constructor
        // having called initViews.
        messageView.setText(Html.fromHtml(message));
        // buttonMode is assigned after super() returns. If initViews ran inside the base
        // constructor it saw buttonMode as 0, so this call applies the real mode.
        updateButtonVisibility();
    }

    public MessageDialog(Context mContext, String message, int buttonMode, ButtonCallback callback) {
        super(mContext);
        this.callback = callback;
        this.message = message;
        this.buttonMode = buttonMode;
        messageView.setText(Html.fromHtml(message));
        updateButtonVisibility();
    }

    public MessageDialog(Context mContext, String message, int buttonMode) {
        super(mContext);
        this.message = message;
        this.buttonMode = buttonMode;
        messageView.setText(Html.fromHtml(message));
        updateButtonVisibility();
    }


    /**
     * positiveText keeps the label, and the button shows it straight away once initViews has
     * assigned the view.
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
        }
    }

    public interface ButtonCallback {
        void doOk();

        void doFalse();
    }

    @Override
    public void initViews() {
        messageView = (TextView) mContentView.findViewById(R.id.dialog_message_tv);
        positiveButton = (TextView) mContentView.findViewById(R.id.dialog_positive);
        divider = mContentView.findViewById(R.id.dialog_line);
        negativeButton = (TextView) mContentView.findViewById(R.id.dialog_negtive);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        if (buttonMode != 0) {
            divider.setVisibility(View.GONE);
        }
        if (buttonMode == 1) {
            negativeButton.setVisibility(View.GONE);
        }
        if (buttonMode == 2) {
            positiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBackKeyEnabled() {
        return cancelable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_negtive:
                // The callback runs before dismissal; with no callback set, either button just
                // closes the dialog.
                if (callback != null) {
                    callback.doFalse();
                }
                dismissIfShowing();
                break;
            case R.id.dialog_positive:
                if (callback != null) {
                    callback.doOk();
                }

                dismissIfShowing();
                break;
        }

    }

    public void setMessage(String message) {
        // Unlike the label setters there is no null check, so this needs messageView from
        // initViews.
        messageView.setText(Html.fromHtml(message));
    }

    public void setCallback(ButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * Only hides views and never shows them again. Repeating it with the same mode changes
     * nothing, which is why the constructors can safely redo what initViews did.
     */
    public void updateButtonVisibility() {
        if (buttonMode != 0) {
            divider.setVisibility(View.GONE);
        }
        if (buttonMode == 1) {
            negativeButton.setVisibility(View.GONE);
        }
        if (buttonMode == 2) {
            positiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    /** The names the practice screen uses for setPositiveText and setNegativeText. */
    public void setOkText(String text) {
        setPositiveText(text);
    }

    public void setCancelText(String text) {
        setNegativeText(text);
    }
}
