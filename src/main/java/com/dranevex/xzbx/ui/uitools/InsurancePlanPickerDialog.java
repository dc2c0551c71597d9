/*
 * A bottom-anchored dialog with two linked wheels, one for the insurance company and one for its
 * plans. The company list is copied once, and the plan list is rebuilt from the chosen company's
 * pdtList. Each company change is debounced through the handler, which reloads the plans and moves
 * the plan wheel back to its first row. The constructor must set the window features first, then
 * the content view, then the wheels, then the initial selection, because each step uses the one
 * before it. Done passes the current company and plan to the listener and dismisses.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryPlanProductListBean;
import com.dranevex.xzbx.bean.QueryPlanProductListDataBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class InsurancePlanPickerDialog extends Dialog {
    WheelView companyWheel;
    WheelView planWheel;

    /**
     * The number of rows each wheel shows at once.
     */
    private static final int VISIBLE_ITEMS = 5;
    WheelTextAdapter companyAdapter;
    WheelTextAdapter planAdapter;

    /**
     * Both adapters read these lists live. Changing a list and then invalidating its wheel is
     * enough to change what it shows.
     */
    private ArrayList<QueryPlanProductListBean> companyList = new ArrayList<>();
    private ArrayList<QueryPlanProductListDataBean> planList = new ArrayList<>();

    /**
     * Messages that arrive after the dialog stops showing are dropped, so a delayed company change
     * cannot reload plans once the dialog has closed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!InsurancePlanPickerDialog.this.isShowing()) {
                return;
            }
            // 公司更新
            if (msg.what == MSG_COMPANY_CHANGED) {
                planList.clear();
                // arg1 holds the new company index that the changing listener put in the message.
                planList.addAll(companyList.get(msg.arg1).getPdtList());
                // The wheel re-reads the adapter, whose count now follows the new plan list,
                // before the selection moves back to row 0.
                planWheel.invalidateWheel(true);
                planWheel.setCurrentItem(0, false);// 重置为列表开头
            }
        }
    };
    private static final int MSG_COMPANY_CHANGED = 11;
    private static final int MSG_PLAN_CHANGED = 12;
    private Activity activity;

    public InsurancePlanPickerDialog(Activity context,
            List<QueryPlanProductListBean> companyList,
            QueryPlanProductListBean initCompany, QueryPlanProductListDataBean initPlan, String title, final OnPlanSelectedListener listener) {
        super(context);
        this.activity = context;

        // 设置属性
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.CityAnimBottom);

        // 设置宽、高
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_com_picker, null);
        // The content is as wide as the default display, so the bottom sheet spans the screen.
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // The caller's list is copied into this dialog's own list, so a null list fails here.
        this.companyList.addAll(companyList);
        // The wheels must exist before selectInitial, which sets their current items.
        initWheels();

        // 选定初始公司和计划
        selectInitial(initCompany, initPlan, title);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    QueryPlanProductListBean com = null;
                    QueryPlanProductListDataBean plan = null;
                    // A company change can load an empty pdtList, so either value passed to the
                    // listener may be null.
                    if (InsurancePlanPickerDialog.this.companyList.size() > 0) {
                        com = InsurancePlanPickerDialog.this.companyList.get(companyWheel.getCurrentItem());
                    }
                    if (planList.size() > 0) {
                        plan = planList.get(planWheel.getCurrentItem());
                    }
                    listener.onPlanSelected(com, plan);
                }
                dismiss();
            }
        });

        View cancel = findViewById(R.id.cancel);
        // The cancel button is hidden, and touches outside the dialog do not cancel it, so Done is
        // the visible way out.
        cancel.setVisibility(View.INVISIBLE);// 隐藏取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化选中的公司和计划
     */
    private void selectInitial(QueryPlanProductListBean initCompany, QueryPlanProductListDataBean initPlan, String initTitle) {
        // 如果有初始公司，选定之
        int selectCompony = 0;
        // An initial company is matched by name and becomes the selected index. With no initial
        // company, the first entry is used, so an empty company list fails at get(0).
        if (initCompany != null) {
            for (int i = 0; i < companyList.size(); i++) {
                QueryPlanProductListBean c = companyList.get(i);
                if (c.getInsuranceCompanyName().equals(initCompany.getInsuranceCompanyName())) {
                    selectCompony = i;
                    break;
                }
            }
        } else {
            initCompany = companyList.get(0);
        }

        // 更新计划列表
        planList.clear();
        // The plans come from the initCompany object the caller passed, not from the matching
        // entry in companyList.
        planList.addAll(initCompany.getPdtList());

        int selectPlan = 0;
        if (planList.size() == 0) {
            // An empty plan list gets one blank bean, so the wheel has a row and Done returns a
            // non-null plan.
            planList.add(new QueryPlanProductListDataBean());
        } else if (initPlan != null) {
            // 如果有初始计划，选定之
            for (int i = 0; i < planList.size(); i++) {
                QueryPlanProductListDataBean n = planList.get(i);
                // The first plan whose nickname matches sets both wheels and returns. With no
                // match, control falls through and the plan wheel stays on row 0.
                if (n.getPortfolioNickname().equals(initPlan.getPortfolioNickname())) {
                    selectPlan = i;
                    companyWheel.setCurrentItem(selectCompony, false);
                    planWheel.setCurrentItem(selectPlan, false);
                    return;
                }
            }
        } else {
            initPlan = planList.get(0);
        }
        companyWheel.setCurrentItem(selectCompony, false);
        planWheel.setCurrentItem(selectPlan, false);
    }

    // 初始化滚轮
    private void initWheels() {
        companyWheel = (WheelView) findViewById(R.id.companyWheel);
        // The plan wheel uses the comWheel id from dialog_com_picker.
        planWheel = (WheelView) findViewById(R.id.comWheel);

        // Row text is the company name, read from companyList at draw time.
        companyAdapter = new WheelTextAdapter(this.activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return companyList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return companyList.get(index).getInsuranceCompanyName();
            }
        };

        planAdapter = new WheelTextAdapter(this.activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return planList.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return planList.get(index).getPortfolioNickname();
            }
        };

        companyWheel.setViewAdapter(companyAdapter);
        companyWheel.setCyclic(false);
        companyWheel.setVisibleItems(VISIBLE_ITEMS);

        planWheel.setViewAdapter(planAdapter);
        planWheel.setCyclic(false);
        planWheel.setVisibleItems(VISIBLE_ITEMS);

        // Both wheels share one scroll listener. Selecting an item that is not the current one
        // animates the wheel to it over 500 ms.
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView wheel, int newCenterIndex) {
                // 不是当前项时，动画滚动到该项
                if (newCenterIndex != wheel.getCurrentItem()) {
                    wheel.scrollToItem(newCenterIndex, true, 500);
                }
            }
        };

        companyWheel.addScrollingListener(scrolledListener);
        planWheel.addScrollingListener(scrolledListener);

        companyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 更新公司
                handler.removeMessages(MSG_COMPANY_CHANGED);
                Message message = Message.obtain();
                message.what = MSG_COMPANY_CHANGED;
                message.arg1 = newValue;
                handler.sendMessageDelayed(message, 50);

            }
        });

        planWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 更新计划
                handler.removeMessages(MSG_PLAN_CHANGED);
                Message message = Message.obtain();
                message.what = MSG_PLAN_CHANGED;
                message.arg1 = newValue;
                handler.sendMessageDelayed(message, 50);
            }
        });
    }

    /**
     * Either argument is null when the matching list was empty at the moment Done was pressed.
     */
    public interface OnPlanSelectedListener {
        public void onPlanSelected(QueryPlanProductListBean insuranceCompany, QueryPlanProductListDataBean insurancePlan);
    }
}
