/*
 * Lists generated report entries, showing the customer name, counts, creation time and a status
 * icon, with buttons to open, delete or retry a report. bindViewHolder reads each
 * PolicyApplyListBean's applyStatus ("1", "0" or "-1") to choose the icon, the open button's style
 * and whether the error row shows. The same status also gates which PdfReportListener callbacks a
 * click may reach. Clicks are registered through PageTracker.setClickListener with a
 * CustomClickListener.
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
import com.dranevex.xzbx.bean.PolicyApplyListBean;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * pdf报告Adapter
 */

public class PdfReportAdapter extends BaseRecyclerAdapter<PolicyApplyListBean> {

    public PdfReportAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder is a PdfReportHolder and onBindViewHolder casts
        // without checking.
        return 0;
    }

    public interface PdfReportListener {
        //查看报告
        void onOpenReport(String reportUrl);

        //删除报告
        void onDelete(String reportCode);

        //重试
        void onRetry(PolicyApplyListBean bean);
    }

    /**
     * Set through setListener. When it is null, every click handler below does nothing.
     */
    private PdfReportListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PdfReportAdapter.PdfReportHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_down_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PdfReportAdapter.PdfReportHolder) holder, position);
    }

    public void setListener(PdfReportListener listener) {
        this.listener = listener;
    }

    public class PdfReportHolder extends RecyclerView.ViewHolder {
        TextView nameView;//客户名称
        TextView familyCountView;//家庭成员数量
        TextView policyCountView;//保单数量
        TextView timeView;//时间
        TextView lookView;//查看
        ImageView statusView;//状态
        ImageView deleteView;//删除
        View errorLayout;//点击重试layout
        TextView errorView1;//状态为失败的错误信息
        TextView errorView2;//带下划线的文案
        View itemLayout;//item layout

        public PdfReportHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_pdf_down_list_name);
            familyCountView = (TextView) view.findViewById(R.id.item_pdf_down_list_family_number);
            policyCountView = (TextView) view.findViewById(R.id.item_pdf_down_list_policy_number);
            timeView = (TextView) view.findViewById(R.id.item_pdf_down_list_time);
            lookView = (TextView) view.findViewById(R.id.item_pdf_down_list_look);
            statusView = (ImageView) view.findViewById(R.id.item_pdf_down_list_iv);
            deleteView = (ImageView) view.findViewById(R.id.item_pdf_down_list_delete);
            errorLayout = view.findViewById(R.id.item_pdf_down_list_errorLy);
            errorView1 = (TextView) view.findViewById(R.id.item_pdf_down_list_errorTv1);
            errorView2 = (TextView) view.findViewById(R.id.item_pdf_down_list_errorTv2);
            itemLayout = itemView.findViewById(R.id.item_pdf_down_list_item);
        }
    }

    private void bindViewHolder(final PdfReportAdapter.PdfReportHolder holder, final int position) {
        final PolicyApplyListBean bean = items.get(position);
        // Sets the paint flags of the second error text to underline, so the retry text is drawn
        // underlined.
        holder.errorView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A reportType of "detail" labels the button as opening the PDF report; any other value,
        // including null, uses the simple-report label.
        if (TextUtils.equals("detail", bean.getReportType())) {
            holder.lookView.setText("查看pdf报告");
        } else {
            holder.lookView.setText("查看简易报告");
        }

        holder.nameView.setText(bean.getCustomerName());
        holder.familyCountView.setText(bean.getFamilyCount());
        holder.policyCountView.setText(bean.getPolicyCount());
        holder.timeView.setText("生成时间：" + bean.getApplyDate());

        // Status "1" shows report_success and "0" shows report_doing. "-1", and any other value or
        // null, shows report_faild.
        if ("1".equals(bean.getApplyStatus())) {
            holder.statusView.setImageResource(R.mipmap.report_success);
        } else if ("0".equals(bean.getApplyStatus())) {
            holder.statusView.setImageResource(R.mipmap.report_doing);
        } else if ("-1".equals(bean.getApplyStatus())) {
            holder.statusView.setImageResource(R.mipmap.report_faild);
        } else {
            holder.statusView.setImageResource(R.mipmap.report_faild);
        }

        // The error row, which is also the retry target, appears only for status "-1" with a
        // non-empty reportMsg. A failed report without a message therefore offers no retry.
        if ("-1".equals(bean.getApplyStatus()) && !TextUtils.isEmpty(bean.getReportMsg())) {
            holder.errorLayout.setVisibility(View.VISIBLE);
            holder.errorView1.setText("失败：" + bean.getReportMsg());
        } else {
            holder.errorLayout.setVisibility(View.GONE);
        }
        // Only status "1" gets the blue outlined button and the opaque blue text 0xFF51A6FF. Every
        // other status gets the gray outline and the light gray text 0xFFDDDDDD.
        if ("1".equals(bean.getApplyStatus())) {
            holder.lookView.setBackgroundResource(R.drawable.white_solid_blue_51a6ff_w1_stroke_100_radius_bg);
            holder.lookView.setTextColor(0xFF51A6FF);
        } else {
            holder.lookView.setBackgroundResource(R.drawable.white_solid_gray_stroke_50_radius_bg);
            holder.lookView.setTextColor(0xFFDDDDDD);
        }

        PageTracker.setClickListener(holder.lookView, new CustomClickListener() {
            @Override
            public void customClick(View view) {
                // Clicks on a report that is not ready reach the handler but are dropped here, so
                // the gray button does nothing.
                if (TextUtils.equals("1", bean.getApplyStatus())) {
                    if (listener != null) {
                        listener.onOpenReport(bean.getReportUrl());
                    }
                }

            }
        });


        PageTracker.setClickListener(holder.deleteView, new CustomClickListener() {
            @Override
            public void customClick(View view) {
                // Deletion is offered at any status and passes only the reportCode.
                if (listener != null) {
                    listener.onDelete(bean.getReportCode());
                }
            }
        });
        PageTracker.setClickListener(holder.errorLayout, new CustomClickListener() {
            @Override
            public void customClick(View view) {
                // The status is checked again at click time. The retry callback receives the whole
                // bean so the caller can resubmit it.
                if (TextUtils.equals("-1", bean.getApplyStatus())) {
                    if (listener != null) {
                        listener.onRetry(bean);
                    }
                }
            }
        });
    }


}
