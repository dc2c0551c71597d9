/*
 * A dialog that cannot be closed with the back key or an outside tap lets the user name an
 * insurance plan and then either save it or take the deposit action. Either action passes the
 * trimmed name to OnPlanSaveListener. The constructor puts a default name in the text box and
 * shows or hides the deposit button. The listener is set afterwards through setListener, and save
 * or deposit taps made before then are ignored. Save and deposit leave the dialog open, so the
 * listener decides when it closes; here only the close icon dismisses it.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class InsurancePlanSaveDialog extends BaseDialog implements View.OnClickListener {

    private EditText messageEdit;
    private TextView saveButton;
    private TextView depositButton;
    private ImageView closeButton;
    private OnPlanSaveListener listener;
    public InsurancePlanSaveDialog(Context context, String defaultName, boolean isShowDeposit){
        super(context);
        // The views are used straight after super(context), so initViews() must already have bound
        // them. The view fields therefore have no initializers: one would run after super()
        // returns and overwrite the bound views.
        messageEdit.setText(defaultName);
        if (isShowDeposit) {
            depositButton.setVisibility(View.VISIBLE);
        } else {
            depositButton.setVisibility(View.GONE);
        }
    }

    public void setSaveText(String text) {
        // The null check skips the update when the button was never bound.
        if (saveButton != null) {
            saveButton.setText(text);
        }
    }

    public void setDepositText(String text) {
        if (depositButton != null) {
            depositButton.setText(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_insuranceplan_sava;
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
        messageEdit = (EditText) mContentView.findViewById(R.id.dialog_message_tv);
        depositButton = (TextView) mContentView.findViewById(R.id.dialog_anothe_deposit);
        closeButton = (ImageView) mContentView.findViewById(R.id.dialog_close);
        saveButton = (TextView) mContentView.findViewById(R.id.dialog_sava);
        saveButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sava:
                if (listener != null) {
                    // Leading and trailing spaces are dropped, and an empty box gives an empty
                    // string rather than null.
                    listener.onSave(messageEdit.getText().toString().trim());
                }
                break;
            case R.id.dialog_anothe_deposit:
                if (listener != null){
                    listener.onDeposit(messageEdit.getText().toString().trim());
                }
                break;
            case R.id.dialog_close:
                dismissIfShowing();
        }
    }

    public void setListener(OnPlanSaveListener listener) {
        this.listener = listener;
    }

    public interface OnPlanSaveListener {
        public void onSave(String planName);
        public void onDeposit(String planName);
    }
}
