/*
 * Binds TuiJianListBean items into ListView rows: the three TextViews are found once when a row is
 * inflated, kept in a ViewHolder on the row's tag, and refilled on every later bind.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TuiJianListBean;

/**
 * Recommendation income list: who was recommended, when they registered, and what it earned.
 */
public class RecommendAdapter extends BaseListAdapter2<TuiJianListBean> {

    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TuiJianListBean bean = items.get(position);
        // A new row is inflated only when the ListView has none to recycle; a recycled one already
        // carries its ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_recommend_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_recommend_time);
            holder.incomeText = (TextView) convertView.findViewById(R.id.item_recommend_income);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Name, time and income are all shown as the bean's strings, with no date or money
        // formatting applied here.
        holder.nameText.setText(bean.getRecommendName());
        holder.timeText.setText(bean.getRecommendTime());
        holder.incomeText.setText(bean.getRecommendIncome());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView incomeText;
    }
}
