/*
 * Shows a dialog with three actions: open KeFuWebActivity, dial the number in the kefu_call
 * string, or retry. The first action opens the web page with the stored mobile and user code when
 * a user code exists and isFlagSet is false. Otherwise it opens LoginNewActivity with code 1.
 * Retry is delegated to an optional listener, and without one the dialog just closes.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.ui.activity.KeFuWebActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.utils.common.PhoneActionHelper;

public class PdfDownloadErrorDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    public PdfDownloadErrorDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initViews() {

        phoneView = (TextView) mContentView.findViewById(R.id.apolicy_pdfdown_error_phone);

        mContentView.findViewById(R.id.apolicy_pdfdown_error_kefu).setOnClickListener(this);
        mContentView.findViewById(R.id.apolicy_pdfdown_error_retry).setOnClickListener(this);
        phoneView.setOnClickListener(this);

        // Underlines the phone number text.
        phoneView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apolicy_pdfdown_error_kefu:

                // Example: mobile M and user code C give the url KEFU_URL +
                // "userAccount=M&userId=C".
                if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())
                        && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                    Intent intent = new Intent(context, KeFuWebActivity.class);
                    intent.putExtra("url", ApiConfig.KEFU_URL + "userAccount="
                            + UserInfoPrefs.getInstance(context).getLoginInfo().getMobile()
                            + "&userId=" + UserInfoPrefs.getInstance(context).getUserCode());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginNewActivity.class);
                    intent.putExtra("code", 1);
                    context.startActivity(intent);
                }

                // The dialog is dismissed after either branch. The phone action, by contrast,
                // leaves it open.
                dismissIfShowing();
                break;

            case R.id.apolicy_pdfdown_error_phone:
                PhoneActionHelper.call(context, context.getString(R.string.kefu_call));
                break;

            case R.id.apolicy_pdfdown_error_retry:
                // With a listener set, retry leaves the dialog showing, so the listener must
                // dismiss it when needed.
                if (retryListener != null) {
                    retryListener.onRetry();
                }else {
                    dismissIfShowing();
                }
                break;
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_apolicy_pdfdown_error;
    }

    /**
     * Back is not intercepted and outside touches cancel, so the dialog can close without the
     * retry listener being called.
     */
    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }
    private OnRetryListener retryListener;

    private TextView phoneView;

}
