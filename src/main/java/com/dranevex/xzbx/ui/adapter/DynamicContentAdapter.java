/*
 * Renders the title-and-value pairs of one activity entry inside the nested list that
 * CustomerDongTaiAdapter creates for each row.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DynamicContentBean;

public class DynamicContentAdapter extends BaseListAdapter2<DynamicContentBean> {

    public DynamicContentAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DynamicContentBean item = items.get(position);
        // The layout is inflated without a parent. The holder is set in the tag and then read back
        // for both new and recycled rows.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customerdongtai_item, null);
            DynamicContentViewHolder holder = new DynamicContentViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_nameTv);
            holder.valueText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_valueTv);
            convertView.setTag(holder);
        }
        DynamicContentViewHolder holder = (DynamicContentViewHolder)convertView.getTag();

        // A non-empty title gets a full-width colon appended, e.g. 金额 becomes 金额：; an empty one
        // clears the view.
        if(!TextUtils.isEmpty(item.getTitle())){
            holder.titleText.setText(item.getTitle()+"：");
        }else{
            holder.titleText.setText("");
        }

        if(!TextUtils.isEmpty(item.getDescStr())){
            // Each # in the description becomes three spaces, the same formatting
            // CustomerDynamicsListAdapter applies to content.
            holder.valueText.setText(item.getDescStr().replace("#","   "));
        }else{
            holder.valueText.setText("");
        }

        return convertView;
    }

    private class DynamicContentViewHolder{
        TextView titleText;
        TextView valueText;
    }
}
