/*
 * A dialog that cannot be closed with the back key or an outside tap shows how much will arrive
 * from a withdrawal and lists its fee details from a TiXianCheckBean through RateAdapter.
 * showConfirm chooses between two footers: a yes/no button row when true, or a single exit button
 * when false. Yes calls OnWithdrawFeeListener.onConfirm when a listener is set and then dismisses;
 * no and exit only dismiss. bindData() runs inside the constructor, so the views from initViews()
 * must already be bound when super(context) returns.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TiXianCheckBean;
import com.dranevex.xzbx.ui.adapter.RateAdapter;

import java.text.DecimalFormat;

public class WithdrawFeeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * When true, the yes/no row is shown and the exit button hidden; when false, the reverse.
     */
    private boolean showConfirmOnly;
    private TextView arrivalPriceText;
    private ListView feeList;
    private TiXianCheckBean withdrawInfo;
    private RateAdapter feeAdapter;
    private OnWithdrawFeeListener listener;

    public WithdrawFeeDialog(Context context, TiXianCheckBean withdrawInfo, boolean showConfirm){
        super(context);
        this.withdrawInfo = withdrawInfo;
        this.showConfirmOnly = showConfirm;
        bindData();
    }

    private void bindData() {
        DecimalFormat df = new DecimalFormat("##0.00");
        // Uses the same two-decimal format as the confirm dialog: 98 becomes 98.00 and 12.345
        // becomes 12.34 under half-even rounding.
        arrivalPriceText.setText("￥" + df.format(withdrawInfo.getWithdrawCashAmount()));
        feeAdapter = new RateAdapter(mContext);
        feeAdapter.setItems(withdrawInfo.getDetail());
        feeList.setAdapter(feeAdapter);
        // Both branches set both views, so the layout's default visibility for them never shows
        // through.
        if(showConfirmOnly) {
            mContentView.findViewById(R.id.dialog_exit).setVisibility(View.GONE);
            mContentView.findViewById(R.id.dialog_tianxianshouxufei_bottonLy).setVisibility(View.VISIBLE);
        }else {
            mContentView.findViewById(R.id.dialog_exit).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.dialog_tianxianshouxufei_bottonLy).setVisibility(View.GONE);
        }
    }

    public interface OnWithdrawFeeListener {
        public void onConfirm();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tixianshouxufei;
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
        arrivalPriceText = (TextView) mContentView.findViewById(R.id.dialog_tianxianshouxufei_daozhangPrice);
        feeList = (ListView) mContentView.findViewById(R.id.dialog_tianxianshouxufei_list);
        mContentView.findViewById(R.id.dialog_exit).setOnClickListener(this);
        mContentView.findViewById(R.id.dialog_tianxianshouxufei_no).setOnClickListener(this);
        mContentView.findViewById(R.id.dialog_tianxianshouxufei_yes).setOnClickListener(this);
    }

    public void setListener(OnWithdrawFeeListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_exit:
                dismissIfShowing();
                break;
            case R.id.dialog_tianxianshouxufei_no:
                dismissIfShowing();
                break;
            case R.id.dialog_tianxianshouxufei_yes:
                // The listener is optional; without one, yes only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissIfShowing();
                break;
        }
    }
}
