/*
 * Binds the family members of one insurance plan into small tiles of avatar and label. The label
 * depends on mode: 0 always shows the relation description, and any other value prefers the
 * member's name. The avatar mipmap is chosen first by relation type and then by sex, and the tile
 * for relation "me" gets a darker name colour than the others. The constructor is package-private;
 * InsurancePlanAdapter creates one with mode 0 for each plan row.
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
import com.dranevex.xzbx.bean.InsurancePlanFamilyMemberListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.TextReplaceUtils;

import jp.wasabeef.glide.transformations.d;

/**
 * 客户头像Adapter
 * */
public class FamilyMemberPlanAdapter extends BaseRecyclerAdapter<InsurancePlanFamilyMemberListBean> {
    /**
     * Label mode, fixed at construction: 0 shows relation descriptions, and any other value shows
     * the family customer name when it is present.
     */
    private int mode;

    FamilyMemberPlanAdapter(Context context,int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_family_plan_child_list, parent, false);
        return new FamilyMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FamilyMemberViewHolder) holder, position);
    }

    private void bindHolder(FamilyMemberViewHolder holder, int position) {
        InsurancePlanFamilyMemberListBean info = items.get(position);

        // Every tile except the last gets a 25dp right margin as the gap to its neighbour, and the
        // last gets none so no gap trails the list. Both branches set the margins because holders
        // are reused at other positions.
        if (position == (items.size() - 1)) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.containerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.containerView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.containerView.getLayoutParams();
            params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_25dp), 0);
            holder.containerView.setLayoutParams(params);
        }

        // With mode 0, or with an empty name in any other mode, the label is the relation
        // description passed to TextReplaceUtils.replace with "客户" and an empty string.
        if (mode==0){
            holder.nameView.setText(
                    TextReplaceUtils.replace(info.getRelationDesc(),"客户",""));
        }else {
            if (TextUtils.isEmpty(info.getFamilyCustomerName())){
                holder.nameView.setText(
                        TextReplaceUtils.replace(info.getRelationDesc(),"客户",""));
            }else {
                holder.nameView.setText(info.getFamilyCustomerName());
            }
        }

        // The avatar mipmap follows the relation type. Spouse uses the customer icon only when the
        // sex contains 男, and the spouse icon otherwise, including empty sex. Parents and child
        // have fixed icons. Every other type, such as "me", uses the spouse icon only for 女 and
        // the customer icon otherwise.
        if (TextUtils.equals("spouse", info.getRelationType())) {
            if (TextUtils.isEmpty(info.getCustomerSex())) {
                ImageLoader.getInstance()
                        .load(context, info.getWechatProfileUrl(), holder.headView,
                                R.mipmap.insurance_family_plan_spouse_icon, new d(context));
            } else {
                if (info.getCustomerSex().contains("男")) {
                    ImageLoader.getInstance()
                            .load(context, info.getWechatProfileUrl(), holder.headView,
                                    R.mipmap.insurance_family_plan_customer_icon, new d(context));
                } else if (info.getCustomerSex().contains("女")) {
                    ImageLoader.getInstance()
                            .load(context, info.getWechatProfileUrl(), holder.headView,
                                    R.mipmap.insurance_family_plan_spouse_icon, new d(context));
                } else {
                    ImageLoader.getInstance()
                            .load(context, info.getWechatProfileUrl(), holder.headView,
                                    R.mipmap.insurance_family_plan_spouse_icon, new d(context));
                }
            }
        } else if (TextUtils.equals("parents", info.getRelationType())) {
            ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.headView,
                            R.mipmap.insurance_family_plan_parents_icon, new d(context));
        } else if (TextUtils.equals("child", info.getRelationType())) {
            ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.headView,
                            R.mipmap.insurance_family_plan_child_icon, new d(context));
        } else {
            if (TextUtils.isEmpty(info.getCustomerSex())) {
                ImageLoader.getInstance()
                        .load(context, info.getWechatProfileUrl(), holder.headView,
                                R.mipmap.insurance_family_plan_customer_icon, new d(context));
            } else {
                if (info.getCustomerSex().contains("男")) {
                    ImageLoader.getInstance()
                            .load(context, info.getWechatProfileUrl(), holder.headView,
                                    R.mipmap.insurance_family_plan_customer_icon, new d(context));
                } else if (info.getCustomerSex().contains("女")) {
                    ImageLoader.getInstance()
                            .load(context, info.getWechatProfileUrl(), holder.headView,
                                    R.mipmap.insurance_family_plan_spouse_icon, new d(context));
                } else {
                    ImageLoader.getInstance()
                            .load(context, info.getWechatProfileUrl(), holder.headView,
                                    R.mipmap.insurance_family_plan_customer_icon, new d(context));
                }
            }
        }

        // Only relation type "me" gets dark grey 0xFF333333; every other member is shown in blue
        // 0xFF51A6FF.
        if (TextUtils.equals("me",info.getRelationType())){
            holder.nameView.setTextColor(0xFF333333);
        }else {
            holder.nameView.setTextColor(0xFF51A6FF);
        }
    }

    /**
     * There is a single row layout, so every position reports view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the tile's name, avatar and container; the container's RecyclerView.LayoutParams carry
     * the spacing margins.
     */
    public class FamilyMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nameView;
        View containerView;

        FamilyMemberViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_insurance_family_plan_child_list_name);
            headView = itemView.findViewById(R.id.item_insurance_family_plan_child_list_head);
            containerView = itemView.findViewById(R.id.item_insurance_family_plan_child_list_item);
        }
    }
}
