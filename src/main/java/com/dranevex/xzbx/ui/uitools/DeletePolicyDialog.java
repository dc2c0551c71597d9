/*
 * Asks the user to confirm a policy deletion and reports only a confirmation back to the caller.
 * The constructor takes the listener, builds an untitled, centred window with a transparent
 * background around wrap-content layout, and wires the two buttons; touching outside does not
 * close it.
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

public class DeletePolicyDialog extends Dialog {
    private Activity activity;

    private OnDeleteConfirmListener listener;

    public DeletePolicyDialog(Activity context, OnDeleteConfirmListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View view = getLayoutInflater().inflate(R
                .layout.dialog_delete_policy, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(view, lp);
        initButtons();
        setCanceledOnTouchOutside(false);
    }


    private void initButtons() {
        TextView okButton = (TextView) findViewById(R.id.dialog_delete_policy_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed: the confirm button then just closes the dialog.
                if (null != listener) {
                    listener.onConfirm();
                }
                // Dismissal follows the callback, so the dialog is still showing while onConfirm
                // runs.
                dismiss();
            }
        });
        TextView noButton = (TextView) findViewById(R.id.dialog_delete_policy_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling closes without any callback, so the listener hears nothing when the
                // user declines.
                dismiss();
            }
        });
    }

    public interface OnDeleteConfirmListener {
        void onConfirm();
    }

}
