/*
 * Shows a dialog that can't be dismissed by back key or outside touch, summarizing how many
 * reports can still be generated, with a list of entries, a VIP amount and an optional VIP link.
 * The caller calls bindData with a QueryUsablePolicyReportInfoBean and registers an
 * OnCreateClickListener. Taps on the create button reach that listener only while the bound info
 * reports a positive usable count. The VIP link opens StaticWebActivity with the bound button URL,
 * then closes the dialog.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryUsablePolicyReportInfoBean;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.GenerationReportAdapter;

public class GenerationReportDialog extends BaseDialog implements View.OnClickListener
{
    private TextView createButton;
    private TextView numberText;
    private TextView vipText;
    private TextView amountText;
    private ListView listView;
    private com.dranevex.xzbx.ui.adapter.GenerationReportAdapter adapter;
    private OnCreateClickListener listener;
    private QueryUsablePolicyReportInfoBean reportInfo;
    private View vipLayout;
    /**
     * Callback for the create button; the dialog does not dismiss itself after calling it, so the
     * receiver decides what happens next.
     */
    public interface OnCreateClickListener {
        public void onCreateClick();
    }

    public GenerationReportDialog(Context context) {
        super(context);
        this.adapter = new GenerationReportAdapter(context);
        // listView is assigned in initViews, so initViews must have run before this line for the
        // adapter to attach.
        listView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        this.createButton =(TextView) mContentView.findViewById(R.id.dialog_generation_report_create);
        this.numberText = (TextView) mContentView.findViewById(R.id.dialog_generation_report_number);
        this.vipText = (TextView) mContentView.findViewById(R.id.dialog_generation_report_vip);
        this.amountText = (TextView) mContentView.findViewById(R.id.dialog_generation_report_amount);
        this.listView = (ListView) mContentView.findViewById(R.id.dialog_generation_report_list);
        this.vipLayout = mContentView.findViewById(R.id.dialog_generation_report_vip_ll);
        vipText.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_generation_report;
    }

    /**
     * With both back key and outside touch disabled, the VIP link is the only close path inside
     * this class; otherwise the caller must dismiss it.
     */
    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_generation_report_create:
                // Ignores taps made before bindData (reportInfo null), with no remaining uses
                // (usableNum 0 or less), or with no listener; e.g. usableNum 0 leaves the light
                // gray button inert.
                if (this.reportInfo != null && this.reportInfo.getUsableNum() > 0 && listener != null) {
                    this.listener.onCreateClick();
                }
                break;
            case R.id.dialog_generation_report_vip:
                Intent intent = new Intent(getContext(), StaticWebActivity.class);
                // reportInfo is read without a null check, so bindData must have been called
                // before this link can be tapped.
                intent.putExtra("url", reportInfo.getButtonUrl());
                intent.putExtra("code",1);
                mContext.startActivity(intent);
                dismissIfShowing();
                break;
        }
    }

    public void bindData(QueryUsablePolicyReportInfoBean reportInfo) {
        this.reportInfo = reportInfo;
        // An empty or null button text hides the whole VIP row, so the link cannot be tapped when
        // there is no text to show.
        if (TextUtils.isEmpty(reportInfo.getButtonText())) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }

        // The text colour matches the check in onClick: opaque dark gray when the count is
        // positive, light gray when nothing is usable.
        if (reportInfo.getUsableNum() > 0) {
            createButton.setTextColor(0xFF333333);
        } else {
            createButton.setTextColor(0xFFDDDDDD);
        }
        numberText.setText(reportInfo.getUsableText());
        vipText.setText(reportInfo.getButtonText());
        // The VIP amount is parsed as HTML, so markup in it is rendered as styled text.
        amountText.setText(Html.fromHtml(reportInfo.getVipAmount()));
        adapter.setData(reportInfo.getContent());
    }

    public void setListener(OnCreateClickListener listener) {
        this.listener = listener;
    }
}
