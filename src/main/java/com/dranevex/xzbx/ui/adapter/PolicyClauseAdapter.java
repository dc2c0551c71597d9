/*
 * Shows a policy's attachments in a RecyclerView as three row kinds: a picture entry, a PDF entry
 * and named clause entries. getItemViewType picks the row kind from each bean's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder routes to a bind method by
 * holder class. Every row opens its content on tap: clauses and the PDF through WebViewHelper,
 * pictures in an image pager.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PolicyClauseListBean;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.WebViewHelper;

public class PolicyClauseAdapter extends BaseRecyclerAdapter<PolicyClauseListBean> {

    public PolicyClauseAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the picture row and 2 the PDF row; any other value falls back to a clause row.
        switch (viewType) {
            case 1:
                return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_picture_list, parent, false));
            case 2:
                return new PdfHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_pdf_list, parent, false));
            default:
                return new ClauseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_clause_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureHolder) {
            bindPicture((PictureHolder) holder, position);
        } else if (holder instanceof PdfHolder) {
            bindPdf((PdfHolder) holder, position);
        } else if (holder instanceof ClauseHolder) {
            bindClause((ClauseHolder) holder, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type number is the view type, so it must match the cases in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    private void bindClause(ClauseHolder holder, final int position) {
        holder.clauseName.setText(items.get(position).getClauseName());
        // The listener reads items.get(position) when tapped, not when bound, so it opens whatever
        // entry sits at that index at tap time.
        PageTracker.setCustomClickListener(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                WebViewHelper.openDocument(context, items.get(position).getClauseName(), items.get(position).getClauseUrl());

            }
        });
    }

    private void bindPicture(PictureHolder picture, final int position) {
        PageTracker.setCustomClickListener(picture.itemView,new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // Picture rows show no data when bound. The tap passes the bean's policy picture
                // data as imagelist and starts the pager at index 0.
                Intent intent = new Intent(context, ProImagePagerActivity.class);
                intent.putExtra("imagelist", items.get(position).getPolicyInfoPic());
                intent.putExtra("currentNum", 0);
                intent.putExtra("code", "isshow");
                context.startActivity(intent);
            }
        });

    }

    private void bindPdf(PdfHolder pdf, final int position) {
        PageTracker.setCustomClickListener(pdf.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // The title is fixed to 客户PDF保单, and the URL comes from the bean's policy PDF
                // field.
                WebViewHelper.openDocument(context, "客户PDF保单", items.get(position).getPolicyInfoPdf());
            }
        });
    }

    public class ClauseHolder extends RecyclerView.ViewHolder {
        TextView clauseName;

        ClauseHolder(View itemView) {
            super(itemView);
            // Only the clause row looks up a child view; picture and PDF rows use their layouts as
            // they are.
            clauseName = (TextView) itemView.findViewById(R.id.item_policy_clause_name);
        }
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        PictureHolder(View itemView) {
            super(itemView);
        }
    }

    public class PdfHolder extends RecyclerView.ViewHolder {
        PdfHolder(View itemView) {
            super(itemView);
        }
    }

}
