/*
 * Shows a gift redemption code in a dialog that back key or outside touch can close, and lets the
 * user copy the code to the clipboard. The constructor stores the GiftListBean and immediately
 * writes its password into the text view, so the views found in initViews must already exist when
 * the constructor body runs.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GiftListBean;
import com.dranevex.xzbx.utils.common.ToastUtils;

public class GiftDialog extends BaseDialog implements View.OnClickListener{

    private Context context;
    private GiftListBean gift;
    private TextView phoneText;
    private TextView phoneButton;
    private ImageView bgImage;
    public GiftDialog(Context context, GiftListBean data) {
        super(context);
        this.context = context;
        this.gift = data;
        bindGift();
    }

    @Override
    public void initViews() {
        this.phoneText = (TextView) mContentView.findViewById(R.id.phone);
        this.phoneButton = (TextView) mContentView.findViewById(R.id.phone_bt);
        phoneButton.setOnClickListener(this);
        mContentView.findViewById(R.id.phone_copy).setOnClickListener(this);
        bgImage = (ImageView) mContentView.findViewById(R.id.dialog_bg);
    }

    private void bindGift() {
        // The code is shown after a fixed label, but only the bare password is copied in onClick.
        phoneText.setText("兑换码：" +gift.getPassword());
        bgImage.setImageResource(R.mipmap.qt_tc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift;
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
                // Closes the dialog; the copy action below leaves it open so the code stays
                // visible.
                dismissIfShowing();
                break;
            case R.id.phone_copy:
                // Uses the context passed to the constructor to reach the clipboard service, then
                // confirms the copy with a toast.
                ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(gift.getPassword());
                ToastUtils.show(context,"复制成功");
                break;
        }
    }
}
