/*
 * Renders each experience-change record as a list row: a title and icon chosen by the record's
 * change type, a signed amount, and the creation date. A row view is built only when the list
 * passes no view to recycle. Otherwise the holder stored in the view's tag is reused, so each bind
 * has to overwrite the row's fields.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ExperienceListBean;

public class ExperienceAdapter extends BaseListAdapter2<ExperienceListBean> {

	public ExperienceAdapter(Context context){
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The record comes from the items list held by the base adapter, so position must be
		// within that list's size.
		ExperienceListBean bean = items.get(position);
		// Inflating and looking up the four child views happens once per row view; the holder
		// saved as the tag spares later binds those lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_record,null);
			IntegralRecordHolder holder = new IntegralRecordHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.item_integral_record_title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_integral_record_icon);
			holder.leftNumberText = (TextView) convertView.findViewById(R.id.item_integral_record_left_number);
			holder.dateText = (TextView) convertView.findViewById(R.id.item_integral_record_date);
			convertView.setTag(holder);
		}
		// Valid for both new and recycled views, because every view created above has its holder
		// set as the tag.
		IntegralRecordHolder holder = (IntegralRecordHolder)convertView.getTag();
		if("1".equals(bean.getChangeType())){//changeType 1 投保2会员升级 3会员到期 4退保
			holder.titleText.setText("投保成功");
			holder.iconView.setImageResource(R.mipmap.record_toubao_success);
		}else if("2".equals(bean.getChangeType())){
			holder.titleText.setText("会员升级扣减");
			holder.iconView.setImageResource(R.mipmap.record_vip_up);
		}else if("3".equals(bean.getChangeType())){
			holder.titleText.setText("会员到期扣减");
			holder.iconView.setImageResource(R.mipmap.record_vip_up);
		}else if("4".equals(bean.getChangeType())){
			holder.titleText.setText("退保");
			holder.iconView.setImageResource(R.mipmap.record_vip_up);
		}
		
		// Positive amounts get a leading "+" and the first color. Zero and negative amounts use
		// the second color with the number as is. For example, 5 shows "+5", -3 shows "-3", and 0
		// shows "0" in the second color.
		if(bean.getExperience()>0){
			holder.leftNumberText.setText("+"+bean.getExperience());
			holder.leftNumberText.setTextColor(0xFFFC5455);
		}else{
			holder.leftNumberText.setText(""+bean.getExperience());
			holder.leftNumberText.setTextColor(0xFF1FC8A6);
		}
		// The date string is shown exactly as the record supplies it, with no formatting here.
		holder.dateText.setText(bean.getCreateDate());
		return convertView;
	}
	
	private class IntegralRecordHolder {
		TextView titleText;
		TextView leftNumberText;
		TextView dateText;
		ImageView iconView;
	}

}
