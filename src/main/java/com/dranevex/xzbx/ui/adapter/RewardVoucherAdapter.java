/*
 * Lists reward vouchers with an amount and unit, source, underlined commodity name, charge year,
 * validity range and a check mark on the one chosen voucher. The choice is stored as the voucher's
 * reward code rather than a position: selectPosition reads the code at a position, clearSelection
 * empties it, and both redraw the list so getView shows the check only where the codes match.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiangLiBean;

import java.text.NumberFormat;

public class RewardVoucherAdapter extends BaseListAdapter2<JiangLiBean> {
    /**
     * Never null: selectPosition turns a null code into an empty string, so getView can call
     * equals on it directly.
     */
    private String selectedCode = "";

    public RewardVoucherAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JiangLiBean bean = items.get(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_reward_voucher_dialog_list, null);
            RewardViewHolder holder = new RewardViewHolder();
            holder.rewardAmountTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_rewardAmount);
            holder.rewardAmountTypeTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_rewardAmountType);
            holder.sourceTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_source);
            holder.commodityTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_commodity);
            holder.chargeYearTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_chargeYear);
            holder.validityStartTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_validityStart);
            holder.validityEndTv = (TextView) view.findViewById(R.id.item_reward_voucher_dialog_list_validityEnd);
            holder.checkIv = (ImageView) view.findViewById(R.id.item_reward_voucher_dialog_list_iv);
            view.setTag(holder);
        }
        RewardViewHolder holder = (RewardViewHolder) view.getTag();
        holder.commodityTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.commodityTv.getPaint().setAntiAlias(true);//抗锯齿
        // Reward type "1" is a ratio shown as a percentage, e.g. 0.05 is multiplied to 5 and shown
        // with a % unit; any other type is a fixed amount with the 元 unit. NumberFormat uses the
        // default locale and keeps at most three fraction digits, and the replace strips comma
        // grouping, e.g. 12345.6 shows as 12345.6 rather than 12,345.6.
        if ("1".equals(bean.getRewardType())) {
            holder.rewardAmountTv.setText("" + NumberFormat.getInstance().format(bean.getRewardAmount() * 100).replace(",", ""));
            holder.rewardAmountTypeTv.setText("%");
        } else {
            holder.rewardAmountTv.setText("" + NumberFormat.getInstance().format(bean.getRewardAmount()).replace(",", ""));
            holder.rewardAmountTypeTv.setText("元");
        }
        holder.sourceTv.setText(bean.getSource());
        holder.commodityTv.setText(bean.getCommodity());
        holder.chargeYearTv.setText(bean.getChargeYear());
        holder.validityStartTv.setText(bean.getValidityStart());
        holder.validityEndTv.setText(bean.getValidityEnd());

        // Both outcomes are set so a recycled row drops a check mark left from another voucher.
        if(selectedCode.equals(bean.getRewardCode())){
            holder.checkIv.setVisibility(View.VISIBLE);
        }else {
            holder.checkIv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Selection follows the code, so it stays on the same voucher if the list is reordered, and
     * vouchers sharing a code are checked together.
     */
    public void selectPosition(int position){
        String code = items.get(position).getRewardCode();
        selectedCode = code == null ? "" : code;
        notifyDataSetChanged();
    }

    public void clearSelection(){
        selectedCode = "";
        notifyDataSetChanged();
    }

    private class RewardViewHolder {
        TextView rewardAmountTv;
        TextView sourceTv;
        TextView commodityTv;
        TextView chargeYearTv;
        TextView validityStartTv;
        TextView validityEndTv;
        TextView rewardAmountTypeTv;
        ImageView checkIv;
    }
}
