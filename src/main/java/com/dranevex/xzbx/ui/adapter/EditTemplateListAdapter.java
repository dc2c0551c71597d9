/*
 * Shows report templates as a checklist in which the user toggles optional templates on and off,
 * while required templates (necessary equal to "1") keep a fixed mark and ignore row taps. The
 * checked state lives in an identity-independent HashSet that setItems fills before the rows are
 * drawn: it uses the preselected list if one was given, and otherwise checks every template. Each
 * bind reads that set to pick the row icon, and each row tap flips the template's membership and
 * rebinds only that row. getSelectedList hands the current choice back as a new list.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ReportTemplateListBean;
import com.dranevex.xzbx.ui.activity.MySelfActivity;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

import java.util.ArrayList;
import java.util.HashSet;

public class EditTemplateListAdapter extends BaseRecyclerAdapter<ReportTemplateListBean> {
    /**
     * Holds the checked templates, with membership decided by the bean's equals and hashCode; a
     * template added twice is stored once.
     */
    private HashSet<ReportTemplateListBean> selectedSet = new HashSet<>();

    /**
     * Only read inside setItems, so setPreselectedList has to be called before setItems for the
     * preselection to apply.
     */
    private ArrayList<ReportTemplateListBean> preselectedList;

    public EditTemplateListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditTemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_template_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((EditTemplateViewHolder) holder, position);
    }

    private void bindView(final EditTemplateViewHolder holder, final int position) {
        final ReportTemplateListBean template = items.get(position);
        holder.titleView.setText(template.getTemplateName());
        // Required rows always show the order_check_no icon whether or not they are in
        // selectedSet, and the tap handler below leaves them alone.
        if (TextUtils.equals("1", template.getNecessary())) {
            holder.requiredView.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.mipmap.order_check_no);
        } else {
            holder.requiredView.setVisibility(View.GONE);
            if (selectedSet.contains(template)) {
                holder.stateIcon.setImageResource(R.mipmap.order_check_on);
            } else {
                holder.stateIcon.setImageResource(R.mipmap.order_check_normal);
            }
        }

        // Only the template with this exact name gets the underlined link that opens
        // MySelfActivity; every other row hides it, which also clears the link when a recycled row
        // is reused.
        if (TextUtils.equals("个人名片", template.getTemplateName())) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.cardView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.cardView.setVisibility(View.GONE);
        }

        PageTracker.setOnCustomClick(holder.cardView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                context.startActivity(new Intent(context, MySelfActivity.class));
            }
        });

        PageTracker.setOnCustomClick(holder.previewView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // A template with a null or empty preview list does nothing on tap; otherwise the
                // pager opens at the first image.
                if (template.getPreviewUrls() != null && template.getPreviewUrls().size() > 0) {
                    Intent intent = new Intent(context, ProImagePagerActivity.class);
                    intent.putExtra("imagelist", template.getPreviewUrls());
                    intent.putExtra("currentNum", 0);
                    intent.putExtra("code", "isshow");
                    context.startActivity(intent);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required templates are never added or removed here, so their set membership
                // stays as setItems left it. The captured position is the one from the last bind,
                // and notifyItemChanged redraws just that row's icon.
                if (!TextUtils.equals("1", template.getNecessary())) {
                    if (selectedSet.contains(template)) {
                        selectedSet.remove(template);
                    } else {
                        selectedSet.add(template);
                    }
                    notifyItemChanged(position);
                }
            }
        });
    }

    public ArrayList<ReportTemplateListBean> getSelectedList() {
        // The result is a fresh list, so callers can change it without touching selectedSet; its
        // order follows HashSet iteration, not the display order.
        ArrayList<ReportTemplateListBean> selectedList = new ArrayList<>();
        selectedList.addAll(selectedSet);
        return selectedList;
    }

    @Override
    public void setItems(ArrayList<ReportTemplateListBean> beans) {
        // Clearing first drops any choices from the previous list. With no preselection every
        // bean, required or not, starts checked; with a non-empty preselection only those beans
        // start checked, even if some of them are not in the new list.
        selectedSet.clear();

        if (preselectedList != null && preselectedList.size() > 0) {
            selectedSet.addAll(preselectedList);
        } else {
            selectedSet.addAll(beans);
        }

        super.setItems(beans);
    }

    public void setPreselectedList(ArrayList<ReportTemplateListBean> preselectedList) {
        this.preselectedList = preselectedList;
    }

    public class EditTemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView stateIcon;
        TextView titleView;
        TextView cardView;
        TextView requiredView;
        TextView previewView;

        EditTemplateViewHolder(View v) {
            super(v);
            stateIcon = (ImageView) v.findViewById(R.id.item_edit_template_list_iv_state);
            titleView = (TextView) v.findViewById(R.id.item_edit_template_list_title);
            requiredView = (TextView) v.findViewById(R.id.item_edit_template_list_is_required);
            cardView = (TextView) v.findViewById(R.id.item_edit_template_list_card);
            previewView = (TextView) v.findViewById(R.id.item_edit_template_list_preview);
        }
    }
}
