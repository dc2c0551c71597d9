/*
 * Shows the customer and family members as avatars, with one highlighted as selected.
 * selectedPosition is the only selection state. bindHolder compares each row's position with it to
 * size the icon and style the name. Both setSelectedPosition and a tap change it and then rebind
 * every row with notifyDataSetChanged. A tap also reports the tapped position to
 * OnCustomerClickListener when one is set.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

import jp.wasabeef.glide.transformations.d;

/**
 * 客户头像Adapter
 * */
public class PlanCustomerAdapter extends BaseRecyclerAdapter<CustomerFamilyInfoListBean> {
    /**
     * Starts at 0, so the first member is highlighted before any tap; a value outside the item
     * range leaves no row highlighted.
     */
    private int selectedPosition = 0;
    private OnCustomerClickListener clickListener;

    public PlanCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_plan_customer_list, parent, false);
        return new PlanCustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlanCustomerViewHolder) holder, position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCustomerClickListener listener) {
        this.clickListener = listener;
    }

    private void bindHolder(PlanCustomerViewHolder holder, final int position) {
        CustomerFamilyInfoListBean info = items.get(position);

        holder.nameView.setText(info.getFamilyCustomerName());
        ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.iconView,
                R.mipmap.customer_dy_head_icon, new d(context));

        // The subtitle is the relation description without "客户", a space, then the age followed by
        // 岁; e.g. "子女客户" with age 5 gives "子女 5岁".
        String type = info.getRelationDesc().replace("客户", "") + " " + info.getCustomerAge() + "岁";
        holder.typeView.setText(type);
        // The selected row gets a 48dp icon, the tip view and a #333333 name at 14sp; every other
        // row gets a 42dp icon, no tip and #5A5A5A at 12sp. Both branches set every property
        // because holders are reused.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.iconView.getLayoutParams();
        if (selectedPosition == position) {
            params.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.nameView.setTextSize(14.0f);
        } else {
            params.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_42dp);
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_42dp);
            holder.tipView.setVisibility(View.GONE);
            holder.nameView.setTextColor(Color.parseColor("#5A5A5A"));
            holder.nameView.setTextSize(12.0f);
        }
        holder.iconView.setLayoutParams(params);

        // The handler goes on the container view through PageTracker. It stores the captured
        // position, rebinds all rows so the previous selection shrinks back, and only then calls
        // the listener.
        PageTracker.setCustomClick(holder.containerView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (null != clickListener) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class PlanCustomerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView tipView;
        TextView nameView;
        TextView typeView;
        View containerView;

        PlanCustomerViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_insurance_plan_customer_icon);
            tipView = itemView.findViewById(R.id.item_insurance_plan_customer_tip);
            nameView = itemView.findViewById(R.id.item_insurance_plan_customer_name);
            typeView = itemView.findViewById(R.id.item_insurance_plan_customer_type);
            containerView = itemView.findViewById(R.id.item_insurance_plan_customer_ly);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnCustomerClickListener {
        void onItemClick(int position);
    }
}
