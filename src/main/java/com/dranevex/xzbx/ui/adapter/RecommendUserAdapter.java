/*
 * Binds GetRecommendUserListBean items into ListView rows: four TextViews are looked up once per
 * inflated row, held in a ViewHolder set as the row's tag, and refilled from the bean each time
 * the row is bound.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GetRecommendUserListBean;

/**
 * Users the agent recommended: name, mobile, level and registration time.
 */
public class RecommendUserAdapter extends BaseListAdapter2<GetRecommendUserListBean> {

    public RecommendUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetRecommendUserListBean bean = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_user, null);
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_recommend_user_name);
            holder.mobileText = (TextView) convertView.findViewById(R.id.item_recommend_user_mobile);
            holder.levelText = (TextView) convertView.findViewById(R.id.item_recommend_user_level);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_recommend_user_time);
            convertView.setTag(holder);
        }
        // Every field is rebound on each call, so no text from the row's previous item survives
        // recycling.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.nameText.setText(bean.getRecommendUserName());
        // The mobile number is shown as returned; no masking is done here.
        holder.mobileText.setText(bean.getRecommendUserMobile());
        holder.levelText.setText(bean.getUserLevel());
        holder.timeText.setText(bean.getRegistrationTime());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView mobileText;
        TextView levelText;
        TextView timeText;
    }
}
