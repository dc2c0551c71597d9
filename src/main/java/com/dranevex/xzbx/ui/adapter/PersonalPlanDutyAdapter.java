/*
 * Lays out an insurance plan's coverage duties as cells, each showing the duty name above its
 * value text. Cell decoration depends only on position: every cell except the last has a divider
 * on its right, and the first and last titles get a 1dp outer margin.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanDutyDataListBean;

/**
 * 方案保障责任Adapter
 * */
public class PersonalPlanDutyAdapter extends BaseRecyclerAdapter<InsurancePlanDutyDataListBean> {
    private String filterText;

    /**
     * Package-private, so only classes in this package can create it.
     */
    PersonalPlanDutyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_personal_plan_child_list, parent, false);
        return new PersonalPlanDutyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PersonalPlanDutyViewHolder) holder, position);
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    private void bindHolder(PersonalPlanDutyViewHolder holder, int position) {
        InsurancePlanDutyDataListBean info = items.get(position);

        // The divider after a cell is hidden on the last cell only, so none trails the row; the
        // visible branch restores it on reused holders.
        if (position == (items.size() - 1)) {
            holder.rightLineView.setVisibility(View.GONE);
        } else {
            holder.rightLineView.setVisibility(View.VISIBLE);
        }

        // The first title gets a 1dp left margin, the last a 1dp right margin, and the ones in
        // between none. With a single item the position 0 branch wins, so that item gets only the
        // left margin.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) holder.titleView.getLayoutParams();
        if (position == 0) {
            params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dimen_1dp), 0, 0, 0);
        } else if (position == items.size() - 1) {
            params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_1dp), 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        holder.titleView.setLayoutParams(params);

        holder.titleView.setText(info.getName());

        if (TextUtils.isEmpty(filterText)) {
            filterText = "";
        }
        // The value text is shown exactly as the bean gives it.
        holder.moneyView.setText(info.getValue());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class PersonalPlanDutyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView moneyView;
        View rightLineView;

        PersonalPlanDutyViewHolder(View item) {
            super(item);
            titleView = item.findViewById(R.id.item_insurance_personal_plan_child_list_title);
            moneyView = item.findViewById(R.id.item_insurance_personal_plan_child_list_money);
            rightLineView = item.findViewById(R.id.item_insurance_personal_plan_child_list_right_line);
        }
    }
}
