/*
 * Shows release notes for a new version and lets the user download it through DownloadService.
 * bindVersion, called from the constructor, picks the button set. A mandatory upgrade shows only
 * the update-now button; otherwise the update and skip buttons show. Starting a download also
 * dismisses, and every dismissal is forwarded to the optional DismissListener.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.VersionBean;
import com.dranevex.xzbx.service.DownloadService;
import com.dranevex.xzbx.utils.common.ToastUtils;

/**
 * 版本更新提示
 */
public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {
    private VersionBean versionBean;
    private TextView noView;
    private TextView okView;
    private TextView nowIconView;

    private TextView contentView;

    private TextView titleView;

    private View progressLayout;
    private View buttonsLayout;
    private View nowLayout;
    private ProgressBar progressBar;

    private DismissListener dismissListener;

    public VersionUpdateDialog(Context mContext, VersionBean versionBean) {
        super(mContext);
        this.versionBean = versionBean;
        bindVersion();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void initViews() {
        contentView = (TextView) mContentView.findViewById(R.id.dialog_updata_content);
        titleView = (TextView) mContentView.findViewById(R.id.dialog_updata_tv);
        noView = (TextView) mContentView.findViewById(R.id.dialog_updata_no);
        okView = (TextView) mContentView.findViewById(R.id.dialog_updata_ok);
        nowIconView = (TextView) mContentView.findViewById(R.id.dialog_updata_now_iv);
        buttonsLayout = mContentView.findViewById(R.id.dialog_updata_bts);
        nowLayout = mContentView.findViewById(R.id.dialog_updata_now);
        progressLayout = mContentView.findViewById(R.id.dialog_updata_pros);
        progressBar = (ProgressBar) mContentView.findViewById(R.id.dialog_updata_pb);

        noView.setOnClickListener(this);
        okView.setOnClickListener(this);
        nowIconView.setOnClickListener(this);
    }

    private void bindVersion() {
        // With a null bean the layout stays as inflated. Notes are rendered from HTML markup, and
        // empty notes leave the layout's default text.
        if (versionBean != null) {
            if (!TextUtils.isEmpty(versionBean.getUpdateContent())) {
                contentView.setText(Html.fromHtml(versionBean.getUpdateContent()));
            }
            // getIsMandatoryUpgrade equal to 1 hides the skip option, so the user can only update;
            // any other value shows both buttons. The progress area is hidden in both cases.
            if (1 == versionBean.getIsMandatoryUpgrade()) {
                buttonsLayout.setVisibility(View.GONE);
                nowLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                nowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_updata_ok:
                startDownload();
                break;
            case R.id.dialog_updata_now_iv:
                // The mandatory path also broadcasts an intent with action "exit" after starting
                // the download.
                ToastUtils.show(mContext, "已在通知栏为您下载");
                startDownload();
                Intent intent = new Intent("exit");
                getContext().sendBroadcast(intent);
                break;
            case R.id.dialog_updata_no:
                dismissIfShowing();
                break;
        }
    }

    /**
     * Passes the bean's URL to DownloadService under the extra "url", then closes the dialog;
     * versionBean must be non-null here.
     */
    private void startDownload() {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("url", versionBean.getUrl());
        mContext.startService(intent);
        dismissIfShowing();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_updata;
    }

    @Override
    public boolean isBackKeyEnabled() {
        // Back key is allowed and outside taps are not, for mandatory upgrades as well.
        return true;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    public interface DismissListener {
        void onDismissed();
    }

}
