/*
 * Shows the user's saved plans in two card layouts, chosen per row by getItemViewType from the
 * plan's main type. "PLAN_MAIN_TYPE:1" gets the personal card, and any other value, null included,
 * gets the family card. Both binders fill the same title, save time and report-count fields, and
 * shade the PDF and brain-map buttons blue or gray by whether each URL is present. The personal
 * card nests a duty grid through PersonalPlanDutyAdapter, and the family card nests a linear
 * member list through FamilyMemberPlanAdapter. Taps on the card and the two buttons send a URL to
 * onUrlClicked, and the delete icon sends the whole plan to onPlanClicked.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.InsurancePlanListBean;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * my 保障方案的列表 adapter
 */

public class PlanMyListAdapter extends BaseRecyclerAdapter<InsurancePlanListBean> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. As private
     * final ints set from literals they are compile-time constants, which the switch case labels
     * require.
     */
    private final int personalType= 0;
    private final int familyType= 1;

    /**
     * Optional receiver for all four click targets; every handler checks it for null at tap time.
     */
    private PlanItemClickListener listener;

    public PlanMyListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two ids falls through to the personal layout below, though
        // getItemViewType returns only those two.
        switch(viewType) {
            case personalType: {
                return new PersonalPlanViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_insurance_personal_plan_of_my_list, parent, false));
            }
            case familyType: {
                return new FamilyPlanViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_insurance_family_plan_of_my_list, parent, false));
            }
        }

        return new PersonalPlanViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_personal_plan_of_my_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which onCreateViewHolder fixed from the view type of
        // this position.
        if(holder instanceof PersonalPlanViewHolder) {
            bindPersonalPlan((PersonalPlanViewHolder) holder, position);
        } else
        if(holder instanceof FamilyPlanViewHolder) {
            bindFamilyPlan((FamilyPlanViewHolder) holder, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals returns false when exactly one side is null, so a plan with a null main
        // type gets the family layout. For example, "PLAN_MAIN_TYPE:1" gives personalType (0) and
        // "PLAN_MAIN_TYPE:2" gives familyType (1).
        if(!TextUtils.equals("PLAN_MAIN_TYPE:1", items.get(position).getMainType())) {
            return familyType;
        }
        return personalType;
    }

    /**
     * The personal card's views. The family holder below has the same fields but looks them up
     * under the family layout's ids, which is why the two classes each do their own lookup.
     */
    public class PersonalPlanViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView saveTimeView;
        TextView createCountView;
        TextView pdfView;
        TextView brainMapView;
        RecyclerView recyclerView;
        ImageView deleteView;
        View itemLayout;

        PersonalPlanViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_title);
            this.saveTimeView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_save_time);
            this.createCountView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_create_number);
            this.pdfView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_pdf_look);
            this.brainMapView = (TextView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_brain_map_look);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_recyclerView);
            this.deleteView = (ImageView) itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_delete);
            this.itemLayout = itemView.findViewById(R.id.item_insurance_personal_plan_of_my_list_item);
        }
    }

    public class FamilyPlanViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView saveTimeView;
        TextView createCountView;
        TextView pdfView;
        TextView brainMapView;
        RecyclerView recyclerView;
        ImageView deleteView;
        View itemLayout;

        FamilyPlanViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_title);
            this.saveTimeView = (TextView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_save_time);
            this.createCountView = (TextView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_create_number);
            this.pdfView = (TextView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_pdf_look);
            this.brainMapView = (TextView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_brain_map_look);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_recyclerView);
            this.deleteView = (ImageView) itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_delete);
            this.itemLayout = itemView.findViewById(R.id.item_insurance_family_plan_of_my_list_item);
        }
    }

    /**
     * onUrlClicked receives the detail, PDF or brain-map URL, whichever matches the tapped view,
     * passed on unfiltered even when empty. onPlanClicked is fired only by the delete icon.
     */
    public interface PlanItemClickListener {
        void onUrlClicked(String url);
        void onPlanClicked(InsurancePlanListBean plan);
    }

    public void setListener(PlanItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds a personal card in this order: duty grid, bottom spacing, text fields, button shading,
     * then the four click handlers.
     */
    private void bindPersonalPlan(PersonalPlanViewHolder vh, final int position) {
        final InsurancePlanListBean plan = items.get(position);

        PageTracker.setupRecyclerView(vh.recyclerView, vh.itemView);

        int spanCount = 0;

        // Grid spans equal the duty count, so 3 duties give 3 spans. A null or empty list falls
        // back to 6, so the span count passed on here is never 0.
        if(plan.getDutyData() != null && !plan.getDutyData().isEmpty()) {
            spanCount = plan.getDutyData().size();
        } else {
            spanCount = 6;
        }

        PageTracker.setupGridLayout(context, spanCount, 1, vh.recyclerView);

        // The duty adapter is rebuilt on each bind so a recycled card cannot show a previous
        // plan's duties; the duty unit is set before the items.
        PersonalPlanDutyAdapter mAdapter = new PersonalPlanDutyAdapter(context);
        mAdapter.setFilterText(plan.getDutyUnit());
        mAdapter.setItems(plan.getDutyData());
        vh.recyclerView.setAdapter(mAdapter);

        // The last row gets no bottom margin and every other row gets 10dp as whole pixels. Both
        // branches write the margin, so a recycled row whose position changed is corrected.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.itemLayout.getLayoutParams();

        if(position == items.size() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        }

        vh.itemLayout.setLayoutParams(params);

        vh.titleView.setText(plan.getPlanProgramTitle());
        vh.saveTimeView.setText("保存时间：" + plan.getSaveTime());
        // The count is concatenated between the label and "次", so 3 reports show as "报告生成：3次".
        vh.createCountView.setText("报告生成：" + plan.getCreatePdfTimes() + "次");
        // Blue marks a button whose URL is non-empty, and gray marks a null or empty one. Only the
        // background changes; the click handlers below are attached in both cases.
        if(TextUtils.isEmpty(plan.getPlanPdfUrl())) {
            vh.pdfView.setBackgroundResource(R.drawable.gray_bfbfbf_solid_100_radius_bg);
        } else {
            vh.pdfView.setBackgroundResource(R.drawable.blue_51a6ff_solid_100_radius_bg);
        }
        if(TextUtils.isEmpty(plan.getPlanBrainMapUrl())) {
            vh.brainMapView.setBackgroundResource(R.drawable.gray_bfbfbf_solid_100_radius_bg);
        } else {
            vh.brainMapView.setBackgroundResource(R.drawable.blue_51a6ff_solid_100_radius_bg);
        }

        // Each handler captures the plan bound here and reads listener only when tapped. The card
        // body opens the detail URL.
        PageTracker.setCustomClickListener(vh.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onUrlClicked(plan.getPlanDetailUrl());
                }
            }
        });

        PageTracker.setCustomClickListener(vh.pdfView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onUrlClicked(plan.getPlanPdfUrl());
                }
            }
        });

        PageTracker.setCustomClickListener(vh.brainMapView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onUrlClicked(plan.getPlanBrainMapUrl());
                }
            }
        });

        // The delete icon reports the whole plan through onPlanClicked, not a URL, so the listener
        // decides what deleting means.
        PageTracker.setCustomClickListener(vh.deleteView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onPlanClicked(plan);
                }
            }
        });
    }

    /**
     * Family counterpart of bindPersonalPlan, with the same text, margins, shading and click
     * wiring, but the nested list shows family members instead of a duty grid.
     */
    private void bindFamilyPlan(FamilyPlanViewHolder vh, final int position) {
        final InsurancePlanListBean plan = items.get(position);

        PageTracker.setupRecyclerView(vh.recyclerView, vh.itemView);
        PageTracker.setupLinearLayout(context, 0, vh.recyclerView);

        // Built new on each bind with 1 as its second argument and the plan's family customer info
        // as its items, so recycled cards don't keep the old members.
        FamilyMemberPlanAdapter mAdapter = new FamilyMemberPlanAdapter(context, 1);
        mAdapter.setItems(plan.getFamilyCustomerInfo());
        vh.recyclerView.setAdapter(mAdapter);

        // Same last-row margin rule as the personal card, rewritten on every bind for recycled
        // rows.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.itemLayout.getLayoutParams();

        if(position == items.size() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        }

        vh.itemLayout.setLayoutParams(params);

        vh.titleView.setText(plan.getPlanProgramTitle());
        vh.saveTimeView.setText("保存时间：" + plan.getSaveTime());
        vh.createCountView.setText("报告生成：" + plan.getCreatePdfTimes() + "次");
        if(TextUtils.isEmpty(plan.getPlanPdfUrl())) {
            vh.pdfView.setBackgroundResource(R.drawable.gray_bfbfbf_solid_100_radius_bg);
        } else {
            vh.pdfView.setBackgroundResource(R.drawable.blue_51a6ff_solid_100_radius_bg);
        }
        if(TextUtils.isEmpty(plan.getPlanBrainMapUrl())) {
            vh.brainMapView.setBackgroundResource(R.drawable.gray_bfbfbf_solid_100_radius_bg);
        } else {
            vh.brainMapView.setBackgroundResource(R.drawable.blue_51a6ff_solid_100_radius_bg);
        }

        // As in the personal card, the card body opens the detail URL, the two buttons open their
        // own URLs and the delete icon hands over the plan.
        PageTracker.setCustomClickListener(vh.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onUrlClicked(plan.getPlanDetailUrl());
                }
            }
        });

        PageTracker.setCustomClickListener(vh.pdfView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onUrlClicked(plan.getPlanPdfUrl());
                }
            }
        });

        PageTracker.setCustomClickListener(vh.brainMapView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onUrlClicked(plan.getPlanBrainMapUrl());
                }
            }
        });

        PageTracker.setCustomClickListener(vh.deleteView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if(listener != null) {
                    listener.onPlanClicked(plan);
                }
            }
        });
    }
}
