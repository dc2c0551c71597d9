/*
 * Shows companies as rows and tracks one selected company by its id. The row whose company id
 * equals companyId is drawn grey (#5A5A5A) and the others blue. Tapping a row stores its id, tells
 * the listener and redraws every row so the highlight moves. A divider shows under each row except
 * every third one.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.NuclearClaimSearchQuestionListBean;

/**
 * 公司匹配列表适配器
 */
public class CompanyComplyAdapter extends BaseRecyclerAdapter<NuclearClaimSearchQuestionListBean> {
    private OnCompanySelectedListener listener;
    /**
     * Id of the selected company, or null or empty when none is selected.
     */
    private String companyId;

    public CompanyComplyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hebao_seach_comply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCompany((CompanyViewHolder) holder, position);
    }

    public void setListener(OnCompanySelectedListener listener) {
        this.listener = listener;
    }

    private void bindCompany(CompanyViewHolder holder, final int position) {
        final NuclearClaimSearchQuestionListBean bean = items.get(position);
        holder.companyText.setText(bean.getCompany_name());
        // A null or empty companyId never matches, so every row stays blue.
        if (!TextUtils.isEmpty(companyId) && TextUtils.equals(companyId, bean.getCompany_id())) {
            holder.companyText.setTextColor(Color.parseColor("#5A5A5A"));
        } else {
            holder.companyText.setTextColor(Color.parseColor("#51a6ff"));
        }
        // Hides the divider on every third row: position 2 gives (2+1)%3 == 0 and loses it, as do
        // 5 and 8, while 0 and 1 keep theirs.
        if ((position + 1) % 3 == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored before the listener runs, so getCompanyId already returns the
                // new selection inside onCompanySelected.
                companyId = bean.getCompany_id();
                if (listener != null) {
                    listener.onCompanySelected(bean);
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface OnCompanySelectedListener {
        void onCompanySelected(NuclearClaimSearchQuestionListBean bean);
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Does not refresh the list, so callers must notify the adapter for the highlight to change.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView companyText;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.item_hebao_seach_comply_line);
            companyText = (TextView) itemView.findViewById(R.id.item_hebao_seach_comply_tv);
        }
    }
}
