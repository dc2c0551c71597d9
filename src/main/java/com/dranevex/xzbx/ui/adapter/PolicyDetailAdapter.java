/*
 * Lists policy detail fields from DetailOfPolicyThirdInfo records, a title and a value on each
 * item_details_of_policy_list row, reusing views through a PolicyViewHolder kept in the tag.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DetailOfPolicyThirdInfo;

public class PolicyDetailAdapter extends BaseListAdapter2<DetailOfPolicyThirdInfo>{
    private PolicyListener listener;

    public PolicyDetailAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int po, View convertView, ViewGroup parent) {
        final DetailOfPolicyThirdInfo item = items.get(po);
        PolicyViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_of_policy_list, parent, false);
            holder = new PolicyViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.item_details_of_policy_list_title);
            holder.contentText = (TextView)convertView.findViewById(R.id.item_details_of_policy_list_content);
            convertView.setTag(holder);
        }else{
            holder = (PolicyViewHolder)convertView.getTag();
        }

        // The full-width colon is appended with no empty check, so the title view always ends with
        // it; the value is set as returned.
        holder.titleText.setText(item.getTitle()+"：");
        holder.contentText.setText(item.getValue());
        return convertView;
    }

    public void setListener(PolicyListener listener){
        this.listener = listener;
    }

    /**
     * Declares no methods; setListener only stores an instance of it.
     */
    public interface PolicyListener{

    }


    private class PolicyViewHolder{
        TextView titleText;
        TextView contentText;
    }
}
