/*
 * Shows a message with a first and a second text line and up to two buttons, on top of BaseDialog,
 * which supplies mContentView and calls the layout and view hooks. buttonMode picks which buttons
 * show, and each button calls the ButtonListener and then dismisses. The text setters store the
 * text and also write it to the views once those are bound.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

/**
 * 二级消息对话框。一级与二级文字可区分。
 */

public class TwoLevelMessageDialog extends BaseDialog implements View.OnClickListener {
    private TextView firstLevelView;
    private TextView secondLevelView;
    private TextView positiveView;
    private TextView negativeView;
    private View dividerView;

    private String firstLevelText;
    private String secondLevelText;
    private String positiveText;
    private String negativeText;
    private ButtonListener listener;

    /**
     * 按钮是否显示。0，两个按钮都显示。1，只有positive。2，只有negative.
     */
    private int buttonMode;

    public TwoLevelMessageDialog(Context context, int buttonMode, ButtonListener listener) {
        super(context);
        this.listener = listener;
        this.buttonMode = buttonMode;
        refreshButtons();
    }

    /**
     * Stores the text and, when initViews has already bound the view, shows it at once.
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        if (positiveView != null) {
            positiveView.setText(positiveText);
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        if (negativeView != null) {
            negativeView.setText(negativeText);
        }
    }

    public void setLevelTexts(String firstLevelText, String secondLevelText) {
        this.firstLevelText = firstLevelText;
        this.secondLevelText = secondLevelText;
        if (firstLevelView != null) {
            firstLevelView.setText(firstLevelText);
        }
        if (secondLevelView != null) {
            secondLevelView.setText(secondLevelText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_level_message;
    }

    @Override
    public boolean isBackKeyEnabled() {
        // Back key and outside taps are both disabled, so only the buttons close the dialog.
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void initViews() {
        firstLevelView = (TextView) mContentView.findViewById(R.id.dialog_message_first_level_tv);
        secondLevelView = (TextView) mContentView.findViewById(R.id.dialog_message_second_level_tv);
        positiveView = (TextView) mContentView.findViewById(R.id.dialog_positive);
        dividerView = mContentView.findViewById(R.id.dialog_line);
        negativeView = (TextView) mContentView.findViewById(R.id.dialog_negtive);

        negativeView.setOnClickListener(this);
        positiveView.setOnClickListener(this);

        // Mode 0 shows both buttons and the divider; 1 hides the negative button and 2 the
        // positive one. Any other value hides just the divider and keeps both buttons.
        if (buttonMode != 0) {
            dividerView.setVisibility(View.GONE);
        }
        if (buttonMode == 1) {
            negativeView.setVisibility(View.GONE);
        }
        if (buttonMode == 2) {
            positiveView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons run the listener callback before dismissing, so the callback runs while the
        // dialog is still showing.
        switch (v.getId()) {
            case R.id.dialog_negtive:
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismissIfShowing();
                break;
            case R.id.dialog_positive:
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismissIfShowing();
                break;
        }
    }

    /**
     * Replaces the listener given to the constructor; with a null listener the buttons still
     * dismiss.
     */
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新按钮
     */
    public void refreshButtons() {
        // Applies the same visibility rules as initViews; it only hides views and never makes them
        // visible again.
        if (buttonMode != 0) {
            dividerView.setVisibility(View.GONE);
        }
        if (buttonMode == 1) {
            negativeView.setVisibility(View.GONE);
        }
        if (buttonMode == 2) {
            positiveView.setVisibility(View.GONE);
        }
    }

    public interface ButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
