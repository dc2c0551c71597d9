/*
 * Lists welfare coupons with their validity period, styling each by its state string: 1 as unused,
 * 2 as used, 3 as expired, and anything else as unused. A header container in each row is shown
 * only where a run of non-1 items begins, either at the top or right after a 1 item.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PengZhangBean;

public class WelfareAdapter extends BaseListAdapter2<PengZhangBean> {
    public WelfareAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final PengZhangBean item = items.get(position);
        WelfareHolder holder;
        if (view == null) {
            // Inflated without a parent; the holder is built once here and fetched from the tag on
            // reuse.
            view=LayoutInflater.from(context).inflate(R.layout.item_welfare,null);
            holder=new WelfareHolder();
            holder.container=view.findViewById(R.id.item_welfare_linely);
            holder.bgImage= (ImageView) view.findViewById(R.id.item_welfare_bg);
            holder.startTime= (TextView) view.findViewById(R.id.item_welfare_start_time);
            holder.endTime= (TextView) view.findViewById(R.id.item_welfare_end_time);
            holder.stateText= (TextView) view.findViewById(R.id.item_welfare_state);
            view.setTag(holder);
        } else {
            holder= (WelfareHolder) view.getTag();
        }
        // The container shows for a non-1 item at position 0 or right after a 1 item. Example:
        // states 1,1,2,3 show it only at position 2; states 2,3 show it only at position 0.
        if("1".equals(item.getWelfareState())){
            holder.container.setVisibility(View.GONE);
        }else{
            if(position==0||"1".equals(items.get(position-1).getWelfareState())){
                holder.container.setVisibility(View.VISIBLE);
            }else{
                holder.container.setVisibility(View.GONE);
            }
        }
        // Unknown states fall to the last branch and get the unused styling, though the container
        // rule above treats them as non-1.
        if("1".equals(item.getWelfareState())){
            holder.bgImage.setImageResource(R.mipmap.welfare_un_use_bg);
            holder.stateText.setText("未使用");
            holder.startTime.setTextColor(Color.parseColor("#fd9530"));
            holder.endTime.setTextColor(Color.parseColor("#fd9530"));
        }else if("2".equals(item.getWelfareState())){
            holder.bgImage.setImageResource(R.mipmap.welfare_use_bg);
            holder.stateText.setText("已使用");
            holder.startTime.setTextColor(Color.parseColor("#999999"));
            holder.endTime.setTextColor(Color.parseColor("#999999"));
        }else if("3".equals(item.getWelfareState())){
            holder.bgImage.setImageResource(R.mipmap.welfare_over_time_bg);
            holder.stateText.setText("已过期");
            holder.startTime.setTextColor(Color.parseColor("#999999"));
            holder.endTime.setTextColor(Color.parseColor("#999999"));
        }else{
            holder.startTime.setTextColor(Color.parseColor("#fd9530"));
            holder.endTime.setTextColor(Color.parseColor("#fd9530"));
            holder.bgImage.setImageResource(R.mipmap.welfare_un_use_bg);
            holder.stateText.setText("未使用");
        }
        // Dates are set after the colours on every bind, so recycled rows never keep an earlier
        // item's text.
        holder.startTime.setText(item.getValidTimeStart());
        holder.endTime.setText(item.getValidTimeEnd());
        return view;
    }
    private class WelfareHolder{
        TextView startTime;
        TextView endTime;
        TextView stateText;
        ImageView bgImage;
        View container;
    }
}
