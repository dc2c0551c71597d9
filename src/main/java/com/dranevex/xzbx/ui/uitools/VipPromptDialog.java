/*
 * A centered, full-screen dialog with a transparent background that prompts the user to open VIP.
 * Clicks on its back button, open button and out view are registered through PageTracker with this
 * dialog as the listener, so all three arrive in customClick. Back and out dismiss the dialog,
 * while open only calls the listener set through setListener.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

public class VipPromptDialog extends Dialog implements CustomClickListener {
    private TextView tipOneView;
    private TextView openButton;
    private TextView tipTwoView;

    private OnOpenClickListener listener;
    private Activity activity;

    public VipPromptDialog(Activity ctx) {
        super(ctx);
        activity = ctx;
        // The window feature is requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_insurance_plan_prompts_to_open_vip, null);
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        // The content is sized to the whole default display, width and height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        bindViews();
        // Outside touches do not cancel the dialog. Closing goes through the back button or the
        // out view.
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        tipOneView = (TextView) findViewById(R.id.dialog_insurance_plan_prompts_to_open_vip_tip_tv_one);
        openButton = (TextView) findViewById(R.id.dialog_insurance_plan_prompts_to_open_vip_open_button);
        tipTwoView = (TextView) findViewById(R.id.dialog_insurance_plan_prompts_to_open_vip_tip_tv_two);
        // The back button, the open button and the out view are registered here. The two tip views
        // are only looked up.
        PageTracker.bindClick(findViewById(R.id.dialog_insurance_plan_prompts_to_open_vip_back_button), this);
        PageTracker.bindClick(openButton, this);
        PageTracker.bindClick(findViewById(R.id.dialog_insurance_plan_prompts_to_open_vip_out), this);
    }

    public void setListener(OnOpenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void customClick(View v) {
        // The open button does not dismiss the dialog, so a listener that should close it must
        // call dismiss itself. Without a listener the tap does nothing.
        switch (v.getId()) {
            case R.id.dialog_insurance_plan_prompts_to_open_vip_back_button:
                dismiss();
                break;
            case R.id.dialog_insurance_plan_prompts_to_open_vip_open_button:
                if (listener != null) {
                    listener.onOpenClick();
                }
                break;
            case R.id.dialog_insurance_plan_prompts_to_open_vip_out:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnOpenClickListener {
        void onOpenClick();
    }
}
