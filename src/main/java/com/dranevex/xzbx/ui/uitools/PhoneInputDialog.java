/*
 * Collects a phone number in a dialog that back key or outside touch can close, and hands
 * confirmation to the caller. Tapping the button calls OnPhoneConfirmListener without closing the
 * dialog; the listener reads the entry through getInputPhone and dismisses if it chooses.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class PhoneInputDialog extends BaseDialog implements View.OnClickListener{


    private TextView inputPhone;
    private TextView phoneButton;
    private OnPhoneConfirmListener listener;
    public PhoneInputDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        this.inputPhone = (TextView) mContentView.findViewById(R.id.input_phone);
        this.phoneButton = (TextView) mContentView.findViewById(R.id.phone_bt);
        phoneButton.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift_ll;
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
            case R.id.phone_bt:
                // listener is dereferenced directly, so setListener must be called before the
                // button can be tapped.
                listener.onConfirm();
                break;
        }
    }

    public interface OnPhoneConfirmListener {
        public void onConfirm();
    }

    public void setListener(OnPhoneConfirmListener listener) {
        this.listener = listener;
    }

    public String getInputPhone() {
        // Returns the text exactly as typed, spaces included; no format check is made here.
        return inputPhone.getText().toString();
    }
}
