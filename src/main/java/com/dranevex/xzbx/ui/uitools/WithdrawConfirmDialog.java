/*
 * A dialog that cannot be closed with the back key or an outside tap asks the user to confirm a
 * withdrawal amount, shown after a currency sign with two decimals. Confirm and cancel each call
 * the matching OnWithdrawConfirmListener method when a listener is set, and then dismiss. The full
 * constructor takes the amount and the listener together. The short constructor leaves the price
 * text as the layout provides it and leaves the listener to setListener.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

import java.text.DecimalFormat;

public class WithdrawConfirmDialog extends BaseDialog implements View.OnClickListener {

    private TextView priceText;
    private TextView positiveButton;
    private TextView negativeButton;
    private double amount;
    private OnWithdrawConfirmListener listener;
    private Context context;

    public WithdrawConfirmDialog(Context context,double amount, OnWithdrawConfirmListener listener){
        super(context);
        this.context = context;
        this.amount = amount;
        this.listener = listener;
        // "##0.00" always prints two decimals and at least one integer digit: 1234.5 becomes
        // 1234.50, and 0.456 becomes 0.46 under DecimalFormat's default half-even rounding.
        DecimalFormat df = new DecimalFormat("##0.00");
        priceText.setText("￥" + df.format(amount));
    }

    public WithdrawConfirmDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tixianqueren;
    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void initViews() {
        priceText = (TextView) mContentView.findViewById(R.id.dialog_tixianqueren_price);
        positiveButton = (TextView) mContentView.findViewById(R.id.dialog_positive);
        negativeButton = (TextView) mContentView.findViewById(R.id.dialog_negtive);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive:
                if (listener != null) {
                    listener.onConfirm();
                }
                // Dismissal follows the callback in both branches, so the dialog closes even when
                // no listener is set.
                dismissIfShowing();
                break;
            case R.id.dialog_negtive:
                if (listener != null) {
                    listener.onCancel();
                }
                dismissIfShowing();
                break;
        }
    }

    public void setListener(OnWithdrawConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnWithdrawConfirmListener {
        public void onConfirm();
        public void onCancel();
    }

}
