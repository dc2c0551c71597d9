/*
 * Binds insurance-plan report records into RecyclerView rows, each showing a title, generation
 * time, customer, a status button and, on failure, a reason line. onCreateViewHolder inflates one
 * layout, and onBindViewHolder hands each row to bindReportItem. bindReportItem styles the row
 * from the record's apply status and installs click handlers through PageTracker. The handlers
 * read the listener field at click time, so a listener set after binding still receives events;
 * with no listener, clicks do nothing.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanReportListBean;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * @Description :  保险规划报告列表适配器
 */

public class InsurancePlanReportAdapter extends BaseRecyclerAdapter<InsurancePlanReportListBean> {

    /**
     * Receives view, delete and failure-reason actions; it is null until setActionListener or
     * setListener is called.
     */
    private ReportActionListener listener;

    public InsurancePlanReportAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_plan_report_list, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ReportViewHolder.
        bindReportItem((ReportViewHolder) holder, position);
    }

    public void setActionListener(ReportActionListener listener) {
        this.listener = listener;
    }

    private void bindReportItem(ReportViewHolder holder, int position) {
        // Declared final so the three click handlers below can capture the record bound to this
        // row.
        final InsurancePlanReportListBean report = items.get(position);
        //TextView设置下划线
        holder.detailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //设置间隔
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last row gets no bottom margin, so the gap appears between rows but not after
        // the final one. With three items, rows 0 and 1 get the 10dp gap and row 2 gets none.
        // Margins are set on every bind because recycled views keep the previous row's params.
        if (position == items.size() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        }
        holder.itemView.setLayoutParams(layoutParams);

        // 报告标题
        holder.titleText.setText(report.getPlanProgramTitle());
        //报告生成时间
        holder.generationTimeText.setText("报告生成时间：" + report.getFinishTime());
        //客户
        holder.customerNameText.setText("客户：" + report.getCustomerDesc());

        //报告状态( 0 处理中 1 成功 -1 失败 )
        if (TextUtils.equals("0", report.getApplyStatus())) {
            holder.statusButton.setBackgroundResource(R.drawable.blue_e3f1ff_solid_blue_51a6ff_stroke_7_radius_bg);
            holder.statusButton.setTextColor(0xFF51A6FF);
            holder.statusButton.setText("处理中");
        } else if (TextUtils.equals("1", report.getApplyStatus())) {
            holder.statusButton.setBackgroundResource(R.drawable.blue_51a6ff_solid_7_radius_bg);
            holder.statusButton.setTextColor(0xFFFFFFFF);
            // Successful reports offer the mind-map label when the report type is "plan_nt", and
            // the PDF label for any other type, including null.
            if (TextUtils.equals("plan_nt", report.getReportType())) {
                holder.statusButton.setText("查看脑图");
            } else {
                holder.statusButton.setText("查看PDF");
            }
        } else if (TextUtils.equals("-1", report.getApplyStatus())) {
            holder.statusButton.setBackgroundResource(R.drawable.red_ffefef_solid_red_ff3636_stroke_7_radius_bg);
            holder.statusButton.setTextColor(0xFFFF3636);
            holder.statusButton.setText("失败");
        } else {
            holder.statusButton.setBackgroundResource(R.drawable.blue_e3f1ff_solid_blue_51a6ff_stroke_7_radius_bg);
            holder.statusButton.setTextColor(0xFF51A6FF);
            holder.statusButton.setText("处理中");
        }
        //failure
        if (TextUtils.equals("-1", report.getApplyStatus()) && !TextUtils.isEmpty(report.getReportMsg())) {
            // The reason row appears only for failed reports with a non-empty message. A failure
            // without a message hides it like every other state, and GONE frees its space.
            holder.errorLayout.setVisibility(View.VISIBLE);
            holder.failureReasonText.setText("失败：" + report.getReportMsg());
        } else {
            holder.errorLayout.setVisibility(View.GONE);
        }

        // Status-button clicks reach onViewReport only for status "1", so processing and failed
        // buttons do nothing when tapped.
        PageTracker.setClickListener(holder.statusButton,new CustomClickListener() {
            @Override
            public void customClick(View v) {
                //处理查看脑图，PDF事件
                if(TextUtils.equals("1", report.getApplyStatus())){
                    if (listener != null) {
                        listener.onViewReport(report);
                    }
                }

            }
        });

        // Delete is forwarded for every status, unlike the other two actions.
        PageTracker.setClickListener(holder.deleteIcon,new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if (listener != null) {
                    listener.onDeleteReport(report);
                }
            }
        });

        //处理点击失败原因
        PageTracker.setClickListener(holder.errorLayout,new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // This follows the visibility rule above, so the reason row acts only while the
                // report is failed.
                if(TextUtils.equals("-1", report.getApplyStatus())){
                    if(listener != null){
                        listener.onReasonClick(report);

                    }
                }

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row layout, so every position uses view type 0 and any holder can be
        // recycled into any position.
        return 0;
    }

    /**
     * Each callback receives the bound record itself rather than its position.
     */
    public interface ReportActionListener {
        //查看报告
        void onViewReport(InsurancePlanReportListBean report);

        //删除报告
        void onDeleteReport(InsurancePlanReportListBean report);

        //点击失败原因
        void onReasonClick(InsurancePlanReportListBean report);
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field holds the child with id item_insurance_plan_report_list_item, not the root
         * view given to the constructor. It hides RecyclerView.ViewHolder.itemView, so the margin
         * code in bindReportItem reads and writes this child's layout params.
         */
        View itemView;

        //生成报告标题
        TextView titleText;

        //报告生成时间
        TextView generationTimeText;

        //客户名称
        TextView customerNameText;

        //报告状态
        TextView statusButton;

        //详情
        TextView detailText;

        //失败原因
        TextView failureReasonText;

        //删除
        ImageView deleteIcon;

        // 失败布局
        View errorLayout;

        /**
         * All child views are looked up once per created holder, so binds only set values.
         */
        ReportViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_insurance_plan_report_list_title);
            generationTimeText = (TextView) itemView.findViewById(R.id.item_insurance_plan_report_list_generation_time);
            customerNameText = (TextView) itemView.findViewById(R.id.item_insurance_plan_report_list_name);
            statusButton = (TextView) itemView.findViewById(R.id.item_insurance_plan_report_list_state);
            failureReasonText = (TextView) itemView.findViewById(R.id.item_insurance_plan_report_list_reason);
            detailText = (TextView) itemView.findViewById(R.id.item_insurance_plan_report_list_detail);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_insurance_plan_report_list_delete);
            this.itemView = itemView.findViewById(R.id.item_insurance_plan_report_list_item);
            errorLayout = itemView.findViewById(R.id.item_insurance_plan_report_list_errorLy);
        }
    }

    /** The name the report list uses for setActionListener. */
    public void setListener(ReportActionListener listener) {
        // Delegates, so both method names set the same listener field.
        setActionListener(listener);
    }
}
