/*
 * Presents a date-picking dialog on BaseDialog. The positive button formats the MyTimeView date as
 * yyyy-MM-dd and hands it to the listener. Views are bound in initViews, which BaseDialog's
 * constructor calls before this constructor body runs, so the listener field is assigned only
 * after the views exist. The setters below can therefore update views directly after construction.
 * Both buttons dismiss the dialog, while outside touches are ignored.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.view.MyTimeView;

import java.util.Calendar;

public class CummuStepTwoDialog extends BaseDialog implements  View.OnClickListener {

    private MyTimeView timeView;

    private TextView negativeButton;//取消按钮
    private TextView positiveButton;//确定按钮

    private String positiveText;
    private String negativeText;

    private TextView titleView;

    private OnCummuStepTwoListener listener;

    private Context context;

    public CummuStepTwoDialog(Context context, OnCummuStepTwoListener l) {
        super(context);
        this.context = context;
        listener = l;
    }

    public CummuStepTwoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setPositiveText(String text) {
        positiveText = text;
        if (positiveButton != null)
            positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        negativeText = text;
        if (negativeButton != null)
            negativeButton.setText(text);
    }

    public void setTitle (String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }

    /**
     * Forwards to the time view, and is ignored if the layout held no view with that id.
     */
    public void setDate(Calendar c) {
        if (timeView != null) {
            timeView.setDate(c);
        }
    }

    public void setDateRange(Calendar min, Calendar max) {
        if (timeView != null) {
            timeView.setDateRange(min, max);
        }
    }

    /**
     * Runs from BaseDialog's constructor, so it must not rely on fields this class assigns in its
     * own constructors, such as listener or context.
     */
    @Override
    public void initViews() {
        timeView = (MyTimeView)mContentView.findViewById(R.id.dialog_add_cummu_step_two_timeView);
        positiveButton = (TextView)mContentView.findViewById(R.id.dialog_positive);
        negativeButton = (TextView)mContentView.findViewById(R.id.dialog_negtive);
        titleView = (TextView)mContentView.findViewById(R.id.dialog_add_cummu_step_two_title);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive:
                if (listener != null) {
                    String date = DateUtils2.format(timeView.getData(), "yyyy-MM-dd");
                    listener.onConfirm(date);
                }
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

    public void setListener(OnCummuStepTwoListener l) {
        listener = l;
    }

    public interface OnCummuStepTwoListener {
        void onConfirm(String dateString);
        void onCancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_cummunicate_step_two;
    }

    /**
     * false leaves the back key to the platform, so back cancels the dialog without calling
     * onCancel.
     */
    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    /**
     * Touches outside the dialog do not close it.
     */
    @Override
    public boolean isOutsideCancelable() {
        return false;
    }
}
