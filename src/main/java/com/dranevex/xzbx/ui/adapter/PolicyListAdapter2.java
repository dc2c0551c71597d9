/*
 * Binds each policy row: it shows the name and status text, picks an icon, a background and a text
 * colour from the policy status code, and shows a check box only for status "0000". Tapping the
 * status background opens the policy detail screen with the business flow code and customer code.
 * Tapping the check box flips the bean's check flag, redraws the list and tells an optional
 * OnCheckListener. Rows are recycled through a ViewHolder stored as the view's tag, so every bind
 * must reset all row state from the bean.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AllInsurancePolicySecondChildListBean;
import com.dranevex.xzbx.ui.activity.DetailsOfPolicyActivity;

public class PolicyListAdapter2 extends BaseListAdapter2<AllInsurancePolicySecondChildListBean> {

    /**
     * Optional; while it is null, check changes are only kept on the beans.
     */
    private OnCheckListener listener;

    public PolicyListAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // items is non-null here, because getCount reports 0 while it is null and so no row is
        // requested.
        final AllInsurancePolicySecondChildListBean bean = items.get(i);
        ViewHolder holder ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_insurance_policy_second_child_list, viewGroup,false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_all_insurance_policy_second_child_list_checkbox);
            holder.name = (TextView) convertView.findViewById(R.id.item_all_insurance_policy_second_child_list_name);
            holder.stateText = (TextView) convertView.findViewById(R.id.item_all_insurance_policy_second_child_list_state_tv);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_all_insurance_policy_second_child_list_state_iv);
            holder.stateBackground = (View) convertView.findViewById(R.id.item_all_insurance_policy_second_child_list_state_bg);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(bean.getPolicyName());
        holder.stateText.setText(bean.getPolicyStatusDesc());
        // Each branch sets the same three properties, so a recycled row never keeps the style of
        // its previous status; any code not matched here falls into the last branch.
        if("-1".equals(bean.getPolicyStatus()) || "-2".equals(bean.getPolicyStatus())){//待投保
            holder.stateIcon.setImageResource(R.mipmap.policy_state_wait);
            holder.stateBackground.setBackgroundColor(0xFFFFF7EC);
            holder.stateText.setTextColor(0xCCFFB540);
        }else if("0000".equals(bean.getPolicyStatus())){//已成功
            holder.stateIcon.setImageResource(R.mipmap.policy_state_success);
            holder.stateBackground.setBackgroundColor(0xFFF0FAFE);
            holder.stateText.setTextColor(0xCC03A9F4);
        }else if("2002".equals(bean.getPolicyStatus())){//重复投保
            holder.stateIcon.setImageResource(R.mipmap.policy_state_repeat);
            holder.stateBackground.setBackgroundColor(0xFFF9F3FB);
            holder.stateText.setTextColor(0xCCA136B3);
        }else{
            holder.stateIcon.setImageResource(R.mipmap.policy_state_fail);
            holder.stateBackground.setBackgroundColor(0xFFFFF4F2);
            holder.stateText.setTextColor(0xCCFF2323);
        }

        // INVISIBLE rather than GONE keeps the space the check box takes, so the row layout does
        // not shift between statuses.
        if("0000".equals(bean.getPolicyStatus())){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // This is set on every bind, because a recycled view would otherwise show the previous
        // bean's check state.
        holder.checkBox.setChecked(bean.isCheck());

        // Listeners are replaced on every bind so the closures act on this row's bean, not the
        // bean the recycled view showed before.
        holder.stateBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsOfPolicyActivity.class);
                intent.putExtra("businessFlowCode", bean.getBusinessFlowCode());
                intent.putExtra("customerCode",bean.getPolicyCustomerCode());
                context.startActivity(intent);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean holds the state: flipping it and calling notifyDataSetChanged rebinds
                // the rows, and the bind above then sets the box from the bean.
                bean.setCheck(!bean.isCheck());
                notifyDataSetChanged();
                if(listener != null){
                    listener.onCheckChanged(bean);
                }
            }
        });

        return convertView;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView name;
        TextView stateText;
        ImageView stateIcon;
        View stateBackground;
    }

    public interface OnCheckListener{
        void onCheckChanged(AllInsurancePolicySecondChildListBean bean);
    }

}
