/*
 * Shows a full-screen tip dialog whose single button opens MySelfActivity and then closes the
 * dialog. The constructor builds the window before it is shown: no title, centred, a transparent
 * background, and content sized to the display's width and height. Touching outside does nothing,
 * while the back key closes the dialog without opening anything.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.MySelfActivity;

public class BusinessCardTipDialog extends Dialog implements View.OnClickListener {
    private Activity activity;

    public BusinessCardTipDialog(Activity context) {
        super(context);
        this.activity = context;
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View view = getLayoutInflater().inflate(R
                .layout.dialog_first_open_create_insuranc_mingpian_tip, null);
        // Sizing the content to the whole display lets the layout cover the screen behind the
        // transparent window background.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(),
                this.activity.getWindowManager().getDefaultDisplay().getHeight());
        super.setContentView(view, lp);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        findViewById(R.id.mingpian_tip_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mingpian_tip_go) {
            activity.startActivity(new Intent(activity, MySelfActivity.class));
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed here, so it only dismisses the dialog and never passes on to the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
