/*
 * Renders reward vouchers as list rows: amount with its unit, source, commodity, payment term,
 * validity dates and status. Rows with reward status "1" show use and transfer buttons. All other
 * statuses show a different background, a status icon and a label instead, plus a separator line
 * where they follow an unused row. Clicks open other activities directly, passing the reward code
 * as an intent extra, so the context must be able to start activities.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiangLiBean;
import com.dranevex.xzbx.ui.activity.BindDingDanActivity;
import com.dranevex.xzbx.ui.activity.JiangLiCommodityListActivity;
import com.dranevex.xzbx.ui.activity.JiangLiZhuanZengActivity;

import java.text.NumberFormat;

public class RewardAdapter extends BaseListAdapter2<JiangLiBean> {

	public RewardAdapter(Context context){
		super(context);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so the click listeners created below can capture the reward for this row.
		final JiangLiBean bean = items.get(position);
		RewardViewHolder holder;
		// The holder is created and tagged only for new views; recycled views take it back from
		// the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jiangli,null);
			holder = new RewardViewHolder();
			holder.lineView = convertView.findViewById(R.id.item_jiangli_linely);
			holder.buttonsLayout = convertView.findViewById(R.id.item_jiangli_btLy);
			holder.useView = convertView.findViewById(R.id.item_jiangli_shiyong);
			holder.transferView = convertView.findViewById(R.id.item_jiangli_zhuanzeng);
			holder.backgroundImage = (ImageView) convertView.findViewById(R.id.item_jiangli_bg);//整个item的背景
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.item_jiangli_iv);//已使用或已过期的图标
			holder.amountText = (TextView) convertView.findViewById(R.id.item_jiangli_numTv);//可用金额
			holder.amountUnitText = (TextView) convertView.findViewById(R.id.item_jiangli_numTypeTv);//金额单位
			holder.sourceText = (TextView) convertView.findViewById(R.id.item_jiangli_titleTv);//来源
			holder.commodityText = (TextView) convertView.findViewById(R.id.item_jiangli_contentTv1);//商品列表有下划线
			holder.chargeYearText = (TextView) convertView.findViewById(R.id.item_jiangli_contentTv2);//缴费年限
			holder.startTimeText = (TextView) convertView.findViewById(R.id.item_jiangli_start_time);//开始时间
			holder.endTimeText = (TextView) convertView.findViewById(R.id.item_jiangli_end_time);//结束时间
			holder.statusText = (TextView) convertView.findViewById(R.id.item_jiangli_state);
			convertView.setTag(holder);
		}else{
			holder = (RewardViewHolder)convertView.getTag();//item重用 不能重新new holder对象 要获得holder对象
		}
		//是否能不能使用，图标，线是否显示;rewardStatus:1未使用 2已使用 3已转赠 4已过期
		if(!"1".equals(bean.getRewardStatus())) {
			holder.startTimeText.setTextColor(Color.parseColor("#999999"));
			holder.endTimeText.setTextColor(Color.parseColor("#999999"));
			// The line marks where non-unused rows begin. It shows on a non-unused row that is
			// first in the list or whose previous row is unused. For statuses 1, 1, 2, 4, only row
			// 2 shows it.
			if (position == 0 || "1".equals(items.get(position - 1).getRewardStatus())) {
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.lineView.setVisibility(View.GONE);
			}
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.backgroundImage.setImageResource(R.mipmap.jiangli_use_bg);
			holder.buttonsLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
		}else{
			holder.startTimeText.setTextColor(Color.parseColor("#fd9530"));
			holder.endTimeText.setTextColor(Color.parseColor("#fd9530"));
			holder.backgroundImage.setImageResource(R.mipmap.jiangli_un_use_bg);
			holder.lineView.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			holder.buttonsLayout.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);
		}
		//下划线
		holder.commodityText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.commodityText.getPaint().setAntiAlias(true);//抗锯齿
		//状态
		if("1".equals(bean.getRewardStatus())){
			holder.statusText.setText("未使用");
		}else if("2".equals(bean.getRewardStatus())){
			holder.statusText.setText("已使用");
			holder.statusIcon.setImageResource(R.mipmap.jiangli_shiyong_icon);
		}else if("4".equals(bean.getRewardStatus())){
			holder.statusText.setText("已过期");
			holder.statusIcon.setImageResource(R.mipmap.jiangli_guoqi_icon);
		}else if("3".equals(bean.getRewardStatus())){
			holder.statusText.setText("已转赠");
			holder.statusIcon.setImageResource(R.mipmap.jiangli_zhuanzeng_icon);
		}else{
			holder.statusText.setText("未使用");
		}
		//数据
		if(!TextUtils.isEmpty(bean.getSource())){
			holder.sourceText.setText(bean.getSource());
		}else{
			holder.sourceText.setText("");
		}
		// Type "1" is a fraction shown as a percent. Because NumberFormat keeps at most three
		// fraction digits by default, 0.15 times 100 shows "15" despite floating-point error.
		// Other types are amounts in yuan, and grouping commas are removed, so 1500 shows "1500".
		if("1".equals(bean.getRewardType())){//按百分比显示
			holder.amountText.setText(""+ NumberFormat.getInstance().format(bean.getRewardAmount()*100.0).replace(",",""));
			holder.amountUnitText.setText("%");
		}else{
			holder.amountText.setText(""+NumberFormat.getInstance().format(bean.getRewardAmount()).replace(",",""));
			holder.amountUnitText.setText("元");
		}
		if(!TextUtils.isEmpty(bean.getCommodity())){
			holder.commodityText.setText(bean.getCommodity());
		}else{
			holder.commodityText.setText("");
		}
		if(!TextUtils.isEmpty(bean.getChargeYear())){
			holder.chargeYearText.setText(bean.getChargeYear());
		}else{
			holder.chargeYearText.setText("");
		}
		if(!TextUtils.isEmpty(bean.getValidityStart())){
			holder.startTimeText.setText(bean.getValidityStart());
		}else{
			holder.startTimeText.setText("");
		}
		if(!TextUtils.isEmpty(bean.getValidityEnd())){
			holder.endTimeText.setText(bean.getValidityEnd());
		}else{
			holder.endTimeText.setText("");
		}
		
		//事件
		holder.useView.setOnClickListener(new View.OnClickListener() {//使用
			@Override
			public void onClick(View v) {
				// The use button is visible only for unused rewards, so this handler runs only
				// from those rows; it passes code, amount and type.
				Intent intent = new Intent(context,BindDingDanActivity.class);
				intent.putExtra("rewardCode", bean.getRewardCode());//奖励编号
				intent.putExtra("rewardAmount", bean.getRewardAmount());//奖励金额
				intent.putExtra("rewardAmountType", bean.getRewardType());//奖励类型
				context.startActivity(intent);
			}
		});
		holder.transferView.setOnClickListener(new View.OnClickListener() {//转赠
			@Override
			public void onClick(View v) {
				// The transfer button shares that visibility, so only unused rewards reach this
				// screen, and only the code is passed.
				Intent intent = new Intent(context,JiangLiZhuanZengActivity.class);
				intent.putExtra("rewardCode", bean.getRewardCode());//奖励编号
				context.startActivity(intent);
			}
		});
		holder.commodityText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The commodity link appears on every row, so this check makes it open the
				// commodity list only for unused rewards.
				if("1".equals(bean.getRewardStatus())){
					Intent intent = new Intent(context,JiangLiCommodityListActivity.class);
					intent.putExtra("rewardCode", bean.getRewardCode());//奖励编号
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private class RewardViewHolder {
		/**
		 * The container for the use and transfer buttons, hidden as a whole for every status
		 * except "1".
		 */
		View buttonsLayout;//使用转增布局
		View useView;
		View transferView;
		View lineView;//已过期或已使用上边横线
		//内容赋值
		ImageView backgroundImage;
		ImageView statusIcon;//已过期或已使用图标
		TextView amountText;//金额数量
		TextView amountUnitText;//金额类型
		TextView sourceText;//来源
		TextView commodityText;//商品
		TextView chargeYearText;//缴费年限
		TextView startTimeText;//开始时间
		TextView endTimeText;//结束时间
		TextView statusText;//状态
	}

}
