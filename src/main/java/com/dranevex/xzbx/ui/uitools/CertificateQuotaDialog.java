/*
 * A dialog that cannot be closed with the back key or an outside tap shows a withdrawal quota
 * summary from a TiXianXianEBean. It shows the certificate number with its review time, or a fixed
 * notice when no number is set, and always shows the total quota after a currency sign. bindData()
 * uses the views straight after super(context), so initViews() must already have bound them by
 * then.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TiXianXianEBean;

public class CertificateQuotaDialog extends BaseDialog implements View.OnClickListener {

    private TextView certificateNoText;
    private TextView reviewTimeText;
    private TextView quotaText;
    private View timeLayout;
    private TiXianXianEBean bean;

    public CertificateQuotaDialog(Context context, TiXianXianEBean bean){
        super(context);
        this.bean = bean;
        bindData();
    }

    private void bindData() {
        // A null or empty certificate number hides the whole review-time row, so no empty time is
        // shown.
        if (!TextUtils.isEmpty(bean.getCertificateNo())) {
            certificateNoText.setText(bean.getCertificateNo());
            timeLayout.setVisibility(View.VISIBLE);
            reviewTimeText.setText(bean.getReviewTime());
        } else {
            certificateNoText.setText("未上传有效证件");
            timeLayout.setVisibility(View.GONE);
        }
        // The total quota is appended as it stands, with no rounding to two decimals.
        quotaText.setText("￥" + bean.getTotalQuota());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tixianxiane;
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
        certificateNoText = (TextView) mContentView.findViewById(R.id.dialog_tixianxiane_no);
        reviewTimeText = (TextView) mContentView.findViewById(R.id.dialog_tixianxiane_time);
        quotaText = (TextView) mContentView.findViewById(R.id.dialog_tixianxiane_price);
        timeLayout = mContentView.findViewById(R.id.dialog_tixianxiane_timeLy);
        mContentView.findViewById(R.id.dialog_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_exit:
                dismissIfShowing();
                break;
        }
    }

}
