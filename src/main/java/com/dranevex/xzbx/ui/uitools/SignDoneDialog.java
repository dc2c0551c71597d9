/*
 * A cancellable dialog shows today's date, formatted as year-month-day by DateUtils2. The positive
 * button and the title text forward taps to OnSignDoneListener, while the negative button only
 * dismisses. The shown date can be replaced with setDateText and read back with getDateText, so
 * callers collect whatever date is on screen.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.DateUtils2;

public class SignDoneDialog extends BaseDialog implements View.OnClickListener {

    private TextView dateText;
    private TextView titleText;
    private TextView positiveButton;
    private TextView negativeButton;
    private OnSignDoneListener listener;

    public SignDoneDialog(Context context){
        super(context);
        // dateText must already be bound by initViews() when super(context) returns; the field has
        // no initializer, which would otherwise reset it.
        dateText.setText(DateUtils2.getCurrentDate("yyyy-MM-dd"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign_done;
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
    public void initViews() {
        dateText = (TextView) mContentView.findViewById(R.id.dialog_time);
        titleText = (TextView) mContentView.findViewById(R.id.dialog_bt);
        positiveButton = (TextView) mContentView.findViewById(R.id.dialog_positive);
        negativeButton = (TextView) mContentView.findViewById(R.id.dialog_negtive);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The positive and title branches call the listener without a null check, so setListener
        // must be called before the user can tap them; neither branch dismisses the dialog.
        switch (v.getId()) {
            case R.id.dialog_positive:
                listener.onPositive();
                break;
            case R.id.dialog_negtive:
                dismissIfShowing();
                break;
            case R.id.dialog_bt:
                listener.onNegative();
                break;
        }
    }

    public void setDateText(String date) {
        dateText.setText(date);
    }

    public String getDateText() {
        return dateText.getText().toString();
    }

    public void setListener(OnSignDoneListener listener) {
        this.listener = listener;
    }

    public interface OnSignDoneListener {
        public void onPositive();
        public void onNegative();
    }

}
