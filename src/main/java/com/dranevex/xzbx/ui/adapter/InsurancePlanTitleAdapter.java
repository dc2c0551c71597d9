/*
 * Binds plan-title tabs into RecyclerView rows, each showing a title and a top icon. The checked
 * item gets a larger icon plus a bottom-line image. Check state lives in each bean, so a caller
 * moves the selection by changing isCheck and refreshing the adapter. The adapter itself only
 * reports the clicked position through TitleClickListener.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanTitleListBean;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

public class InsurancePlanTitleAdapter extends BaseRecyclerAdapter<InsurancePlanTitleListBean> {

    /**
     * Read when a row is clicked; while it is null, clicks are ignored.
     */
    private TitleClickListener listener;

    public InsurancePlanTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_plan_title_list, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TitleViewHolder.
        bindTitleItem((TitleViewHolder) holder, position);
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    private void bindTitleItem(TitleViewHolder holder, final int position) {
        InsurancePlanTitleListBean bean = items.get(position);
        holder.titleText.setText(bean.getTitle());
        // The icon size is rewritten on every bind because a recycled row keeps the size of the
        // item it showed before. For example, a row reused from a checked item drops from 48dp
        // back to 42dp here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.iconView.getLayoutParams();
        if (bean.isCheck()) {
            layoutParams.width =  context.getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            layoutParams.height =  context.getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            // Checked items take their bottom-line drawable from the resource id carried by the
            // bean.
            holder.bottomLineView.setImageResource(bean.getBottomLineId());
            holder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width =context.getResources().getDimensionPixelOffset(R.dimen.dimen_42dp);
            layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_42dp);
            // INVISIBLE rather than GONE keeps the line's space in the layout, so rows do not
            // shift when the check moves.
            holder.bottomLineView.setVisibility(View.INVISIBLE);
        }
        holder.iconView.setLayoutParams(layoutParams);
        // The top icon always comes from the bean's resource id, whether or not the item is
        // checked.
        holder.iconView.setImageResource(bean.getTopIconId());

        // The listener gets the position captured when this row was bound. The click target is the
        // holder's itemView field, which is the child found by id, not the row root.
        PageTracker.setClickListener(holder.itemView,new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single layout, so every position reports view type 0.
        return 0;
    }

    public interface TitleClickListener {
        void onTitleClick(int position);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ImageView iconView;

        ImageView bottomLineView;

        TextView titleText;

        TitleViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.item_insurance_plan_icon);
            bottomLineView = (ImageView) itemView.findViewById(R.id.item_insurance_plan_bottom_line);
            titleText = (TextView) itemView.findViewById(R.id.item_insurance_plan_title);
            // This field hides RecyclerView.ViewHolder.itemView and points at the child with id
            // item_insurance_plan_title_item.
            this.itemView = itemView.findViewById(R.id.item_insurance_plan_title_item);
        }
    }

    /** The name the plan screen uses for setTitleClickListener. */
    public void setListener(TitleClickListener listener) {
        setTitleClickListener(listener);
    }
}
