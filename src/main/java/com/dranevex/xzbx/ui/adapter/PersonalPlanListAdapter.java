/*
 * Binds each InsurancePlanListBean in the inherited items list to one card layout showing title,
 * total premium, a provider avatar and name, usage count and release date. Each bind builds a new
 * PersonalPlanDutyAdapter over the plan's duty data and attaches it to the card's nested
 * RecyclerView. That RecyclerView gets a grid through PageTracker.setupGridLayout, with one span
 * per duty entry. A tap anywhere on the card is passed to the PersonalPlanClickListener given to
 * setListener, if one is set.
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
 * 个人保障方案的列表 adapter
 */

public class PersonalPlanListAdapter extends BaseRecyclerAdapter<InsurancePlanListBean> {

    /**
     * Card-tap receiver; it may stay null, and then taps do nothing because the handler checks it
     * when tapped.
     */
    private PersonalPlanClickListener listener;

    public PersonalPlanListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout and holder, because getItemViewType below returns 0 for
        // every position.
        return new PersonalPlanItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_personal_plan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PersonalPlanItemViewHolder.
        bindPersonalPlanItem((PersonalPlanItemViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Caches a card's views, looked up once per inflation so rebinding a recycled card does not
     * search the view tree again.
     */
    public class PersonalPlanItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView totalPremiumView;
        TextView usageCountView;
        TextView releaseDateView;
        TextView nameView;
        RecyclerView recyclerView;
        ImageView headView;
        View itemLayout;

        PersonalPlanItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_list_title);
            this.totalPremiumView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_list_total_premium);
            this.usageCountView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_list_usage_count);
            this.releaseDateView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_list_release_date);
            this.nameView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_list_name);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.item_insurance_personal_plan_list_recyclerView);
            this.headView = (ImageView) itemView.findViewById(R.id.item_insurance_personal_plan_list_head);
            this.itemLayout = itemView.findViewById(R.id.item_insurance_personal_plan_list_item);
        }
    }

    public interface PersonalPlanClickListener {
        void onPlanClicked(InsurancePlanListBean bean);
    }

    public void setListener(PersonalPlanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills one card from items[position]: nested duty grid first, then bottom spacing, text and
     * avatar, then the click handler.
     */
    private void bindPersonalPlanItem(PersonalPlanItemViewHolder vh, final int position) {
        final InsurancePlanListBean plan = items.get(position);

        PageTracker.setupRecyclerView(vh.recyclerView, vh.itemView);

        // One grid span per duty entry, so 4 duties give a span count of 4; a null duty list falls
        // back to 6.
        int spanCount = 0;

        if(plan.getDutyData() != null) {
            spanCount = plan.getDutyData().size();
        } else {
            spanCount = 6;
        }

        PageTracker.setupGridLayout(context, spanCount, 1, vh.recyclerView);

        // A new duty adapter is made on every bind, so a recycled card never keeps the previous
        // plan's duties; the duty unit is handed over before the items.
        PersonalPlanDutyAdapter mAdapter = new PersonalPlanDutyAdapter(context);
        mAdapter.setFilterText(plan.getDutyUnit());
        mAdapter.setItems(plan.getDutyData());
        vh.recyclerView.setAdapter(mAdapter);

        // The last card gets no bottom margin and every other card gets a 10dp gap, as whole
        // pixels. Both branches write the margin, so a recycled card that used to be last, or used
        // not to be, is corrected.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.itemLayout.getLayoutParams();

        if(position == items.size() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        }

        vh.itemLayout.setLayoutParams(params);

        vh.titleView.setText(plan.getPlanProgramTitle());
        vh.totalPremiumView.setText(plan.getTotalPremDesc());
        // The avatar URL goes to the ImageLoader singleton together with the customer_dy_head_icon
        // resource and a new d built on every bind.
        ImageLoader.getInstance().load(context, plan.getVirtualUserImage(), vh.headView, R.mipmap.customer_dy_head_icon,
                new d(context));
        vh.nameView.setText(plan.getVirtualUserName() + "提供");
        vh.usageCountView.setText("使用次数：" + plan.getPickTimes());
        vh.releaseDateView.setText("发布日期：" + plan.getSaveTime());

        // The plan captured here is the one shown in this card, and listener is read only when
        // tapped, so a setListener call made after binding still takes effect.
        PageTracker.setCustomClickListener(vh.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onPlanClicked(plan);
                }
            }
        });
    }
}
