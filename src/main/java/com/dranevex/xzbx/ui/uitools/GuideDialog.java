/*
 * Shows a full-image guide overlay that closes when the image is tapped and, for two known guide
 * images, records in CommunicatePrefs that the guide has been seen.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CommunicatePrefs;

/**
 * 操作指南dialog
 */
public class GuideDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Drawable id shown by the dialog; it also decides which first-open flag dismissDialog clears.
     */
    private int guideIconRes;
    private ImageView guideImage;

    public GuideDialog(Context context, int guideIconRes) {
        super(context);
        this.guideIconRes = guideIconRes;
        // guideImage is assigned only in initViews, so initViews must already have run by this
        // point.
        guideImage.setImageResource(guideIconRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_commu_guide;
    }

    @Override
    public void initViews() {
        // The image is the only view given a click handler, so tapping it is what closes the
        // guide.
        guideImage = (ImageView) mContentView.findViewById(R.id.dialog_bg);
        guideImage.setOnClickListener(this);
    }

    @Override
    public boolean isBackKeyEnabled() {
        return true;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_bg:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only the two listed icon ids change preferences; any other id just dismisses. The flag is
     * written before super.dismissDialog runs.
     */
    @Override
    public void dismissDialog() {
        // 点击以后，不再显示界面
        if (guideIconRes == R.mipmap.communicate_manage_guide_icon) {
            CommunicatePrefs.getInstance(mContext).setFirstOpenCommunicate(false);
        } else if (guideIconRes == R.mipmap.customer_detail_guide_icon) {
            CommunicatePrefs.getInstance(mContext).setFirstOpenDetail(false);
        }
        super.dismissDialog();
    }

}
