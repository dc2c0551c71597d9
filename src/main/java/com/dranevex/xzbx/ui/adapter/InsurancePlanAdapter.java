/*
 * Shows a list of family insurance plans. Each row has a title, total premium, provider avatar and
 * name, pick count, save time and a nested list of the plan's family members. Every bind builds a
 * new FamilyMemberPlanAdapter in mode 0 for that plan's members, so the member tiles show relation
 * labels rather than names. Row taps go through PageTracker.setCustomClick and reach the
 * OnPlanClickListener with that row's bean when a listener is set.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

import jp.wasabeef.glide.transformations.d;

/**
 * 家庭保险方案列表Adapter
 * */
public class InsurancePlanAdapter extends BaseRecyclerAdapter<InsurancePlanListBean> {
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnPlanClickListener clickListener;

    public InsurancePlanAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_family_plan_list, parent, false);
        return new InsurancePlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((InsurancePlanViewHolder) holder, position);
    }

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.clickListener = listener;
    }

    private void bindHolder(InsurancePlanViewHolder holder, int position) {
        final InsurancePlanListBean info = items.get(position);

        // The nested member list is set up on every bind because a reused holder still holds the
        // previous plan's adapter; attaching a new adapter stops members of different plans from
        // mixing.
        PageTracker.forwardClickToView(holder.familyList, holder.itemView);
        PageTracker.setLinearLayoutManager(context, 0, holder.familyList);
        FamilyMemberPlanAdapter adapter = new FamilyMemberPlanAdapter(context,0);
        adapter.setItems(info.getFamilyCustomerInfo());
        holder.familyList.setAdapter(adapter);

        // holder.itemView here is the holder's own field, which hides
        // RecyclerView.ViewHolder.itemView and points at the view with id
        // item_insurance_family_plan_list_item, so the margins and click handler go to that view.
        // Each plan except the last gets a 10dp bottom gap.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == items.size() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        }
        holder.itemView.setLayoutParams(params);

        holder.titleView.setText(info.getPlanProgramTitle());
        holder.premiumView.setText(info.getTotalPremDesc());

        ImageLoader.getInstance().load(context, info.getVirtualUserImage(), holder.headView,
                R.mipmap.customer_dy_head_icon, new d(context));
        // Fixed text wraps each value, e.g. a pick count of 12 shows as "使用次数：12".
        holder.providerView.setText(info.getVirtualUserName() + "提供");
        holder.usageCountView.setText("使用次数：" + info.getPickTimes());
        holder.releaseDateView.setText("发布日期：" + info.getSaveTime());

        PageTracker.setCustomClick(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if (null != clickListener) {
                    clickListener.onPlanClick(info);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class InsurancePlanViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView premiumView;
        TextView usageCountView;
        TextView releaseDateView;
        TextView providerView;
        RecyclerView familyList;
        ImageView headView;
        /**
         * Hides the inherited itemView; the constructor sets it to the inner item view found by
         * id.
         */
        View itemView;

        InsurancePlanViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_insurance_family_plan_list_title);
            premiumView = itemView.findViewById(R.id.item_insurance_family_plan_list_family_total_premium);
            usageCountView = itemView.findViewById(R.id.item_insurance_family_plan_list_usage_count);
            releaseDateView = itemView.findViewById(R.id.item_insurance_family_plan_list_release_date);
            providerView = itemView.findViewById(R.id.item_insurance_family_plan_list_name);
            familyList = itemView.findViewById(R.id.item_insurance_family_plan_list_recyclerView);
            headView = itemView.findViewById(R.id.item_insurance_family_plan_list_head);
            this.itemView = itemView.findViewById(R.id.item_insurance_family_plan_list_item);
        }
    }

    public interface OnPlanClickListener {
        void onPlanClick(InsurancePlanListBean bean);
    }
}
