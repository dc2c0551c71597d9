/*
 * Shows an income entry's trail as a vertical timeline, with one MyMingXiDialogView for each
 * GetIncomeTrailListBean, in list order, inside a container from the layout. Steps in state "0"
 * are drawn grey and every other state blue. Each row shows a time, an expected-withdrawal note or
 * an unfinished label. The rows are built once, from the constructor, and the close icon dismisses
 * the dialog; isOutsideCancelable returns true.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GetIncomeTrailListBean;
import com.dranevex.xzbx.view.MyMingXiDialogView;

import java.util.ArrayList;

/**
 * 明细 ---  状态
 */
public class MingXiStateDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout trailContainer;
    private ArrayList<GetIncomeTrailListBean> list;
    private ImageView close;

    public MingXiStateDialog(Context mContext, ArrayList<GetIncomeTrailListBean> list) {
        super(mContext);
        this.list = list;
        // Runs after super(), so it relies on trailContainer from initViews. It is called only
        // here, so the rows are added once.
        populateTrailViews();
    }

    @Override
    public void initViews() {
        trailContainer = (LinearLayout) mContentView.findViewById(R.id.dialog_mingxi_state_ll);
        close = (ImageView) mContentView.findViewById(R.id.dialog_mingxi_state_close);
        close.setOnClickListener(this);
    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_mingxi_state_close:
                dismissIfShowing();
                break;
        }
    }

    private void populateTrailViews() {
        for (int i = 0; i < list.size(); i++) {
            MyMingXiDialogView view = new MyMingXiDialogView(mContext);
            // The first row hides its upper line and the last row its lower line, so the timeline
            // has no loose ends. With a single row only the first branch runs, so its lower line
            // stays visible.
            if (i == 0) {
                view.setLineTopVisibale(false);
                view.alignDotWithText();
            } else if (i == list.size() - 1) {
                view.setLineBottomVisibale(false);
            }

            view.setTv_state(list.get(i).getTrailName());
            // State "0" gets #999999 and dot0; any other state, including null, gets #51A6FF and
            // dot1.
            if ("0".equals(list.get(i).getTrailState())) {
                view.setLineTop(Color.parseColor("#999999"));
                view.setLineBottom(Color.parseColor("#999999"));
                view.setStateColor(Color.parseColor("#999999"));
                view.setTimeColor(Color.parseColor("#999999"));
                view.setDot(R.mipmap.mingxi_state_dot0);
            } else {
                view.setLineTop(Color.parseColor("#51A6FF"));
                view.setLineBottom(Color.parseColor("#51A6FF"));
                view.setStateColor(Color.parseColor("#51A6FF"));
                view.setTimeColor(Color.parseColor("#51A6FF"));
                view.setDot(R.mipmap.mingxi_state_dot1);
            }
            // A state "0" step named "已结算" with a time, for example "T", shows "预计T可提现". Any other
            // step with a time shows the time itself, and a step without one shows "未完成".
            if ("0".equals(list.get(i).getTrailState()) && !TextUtils.isEmpty(list.get(i).getTrailTime())
                    && "已结算".equals(list.get(i).getTrailName())) {
                view.setTv_time("预计" + list.get(i).getTrailTime() + "可提现");
            } else if (!TextUtils.isEmpty(list.get(i).getTrailTime())) {
                view.setTv_time(list.get(i).getTrailTime());
            } else {
                view.setTv_time("未完成");
            }

            trailContainer.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mingxi_state;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }
}
