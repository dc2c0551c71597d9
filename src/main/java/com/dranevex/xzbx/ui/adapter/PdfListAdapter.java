/*
 * Shows each PDF's name in a RecyclerView row and, when a row is tapped, hands that row's bean to
 * the listener registered with setOnPdfClickListener. Taps made before a listener is set do
 * nothing.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PdfInfoBean;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

public class PdfListAdapter extends BaseRecyclerAdapter<PdfInfoBean> {
    public class PdfViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        PdfViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_pdf_list_name);
        }
    }

    /**
     * Callback for row taps; it receives the bean bound to the tapped row.
     */
    public interface OnPdfClickListener {
        /**
         * 响应点击PDF事件
         *
         * @param pdfInfoBean 对应的PDF数据bean
         */
        void onPdfClick(PdfInfoBean pdfInfoBean);
    }

    private OnPdfClickListener listener;

    public PdfListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // One row type only, so every holder created and cast is a PdfViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PdfViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pdf_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PdfViewHolder viewHolder = (PdfViewHolder) holder;
        bindView(viewHolder, position);
    }

    public void setOnPdfClickListener(OnPdfClickListener listener) {
        this.listener = listener;
    }

    private void bindView(PdfViewHolder holder, int position) {
        final PdfInfoBean pdfInfoBean = items.get(position);
        holder.nameView.setText(pdfInfoBean.getName());
        // The click handler is set through PageTracker on each bind and captures the bean for this
        // position, so a recycled row reports its current bean.
        PageTracker.setCustomClickListener(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View view) {
                if (listener != null) {
                    listener.onPdfClick(pdfInfoBean);
                }
            }
        });
    }
}
