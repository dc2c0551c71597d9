/*
 * Renders customer activity entries from CustomerDongTaiBean records into item_customer_dongtai
 * rows. Each row has text fields, an icon chosen by action type and an optional nested list. When
 * an entry carries dynamic content, getView builds a fresh DynamicContentAdapter over it and sets
 * it on the row's ListViewForScrollView; otherwise the nested list is hidden. Each text field is
 * reset to an empty string when its value is empty, so recycled rows do not keep the previous
 * entry's text.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerDongTaiBean;
import com.dranevex.xzbx.view.ListViewForScrollView;

public class CustomerDongTaiAdapter  extends BaseListAdapter2<CustomerDongTaiBean> {

    public CustomerDongTaiAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerDongTaiBean item = items.get(position);
        // The layout is inflated with a null parent, so the row root gets no layout params from
        // the list. The holder is stored in the tag and read back just below for both new and
        // reused rows.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_dongtai, null);
            DongTaiViewHolder holder = new DongTaiViewHolder();
            holder.timeText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_timeclock);
            holder.customerNameText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_name);
            holder.relationText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_guanxi);
            holder.actionText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_type);
            holder.titleText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_title);
            holder.shareTimeText = (TextView)convertView.findViewById(R.id.item_customer_dongtai_time);
            holder.contentList = (ListViewForScrollView)convertView.findViewById(R.id.item_customer_dongtai_list);
            convertView.setTag(holder);
        }
        DongTaiViewHolder holder = (DongTaiViewHolder)convertView.getTag();

        if(!TextUtils.isEmpty(item.getDynamicTime())){
            holder.timeText.setText(item.getDynamicTime());
        }else{
            holder.timeText.setText("");
        }

        if(!TextUtils.isEmpty(item.getCustomerName())){
            holder.customerNameText.setText(item.getCustomerName());
        }else{
            holder.customerNameText.setText("");
        }

        if(!TextUtils.isEmpty(item.getDynamicRelation())){
            // Strips every occurrence of 客户 from the relation text, so a value such as 客户本人 shows
            // as 本人.
            holder.relationText.setText(item.getDynamicRelation().replace("客户",""));
        }else{
            holder.relationText.setText("");
        }

        if(!TextUtils.isEmpty(item.getActionDesc())){
            holder.actionText.setText(item.getActionDesc());
        }else{
            holder.actionText.setText("");
        }

        // An empty title collapses its view with GONE rather than INVISIBLE, so it takes no space
        // in the row.
        if(!TextUtils.isEmpty(item.getTitle())){
            holder.titleText.setText(item.getTitle());
            holder.titleText.setVisibility(View.VISIBLE);
        }else{
            holder.titleText.setText("");
            holder.titleText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getShareTime())){
            holder.shareTimeText.setText(item.getShareTime());
        }else{
            holder.shareTimeText.setText("");
        }


        // Maps the action type string to an icon. Types 2 and 3 share one icon. Types 4, 5, 8, 9
        // and any unmatched or null type share the xiaochengxu icon. Types 6, 7, 10, 11 and 12
        // each have their own. CustomerDynamicsListAdapter repeats this mapping, so change both
        // together.
        Drawable drawable = null;
        if("2".equals(item.getActionType())
                || "3".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.zhineng_tip_icon);
        }else if("4".equals(item.getActionType())
                || "5".equals(item.getActionType())
                || "8".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.xiaochengxu_tip_icon);
        }else if("6".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.chanpin_tip_icon);
        }else if("7".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.jihua_tip_icon);
        }else if("9".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.xiaochengxu_tip_icon);
        }else if("10".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.huodong_tip_icon);
        }else if("11".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.share_tip_icon);
        }else if("12".equals(item.getActionType())){
            drawable = context.getResources().getDrawable(R.mipmap.zhinengxuanxian_tip_icon);
        }else{
            drawable = context.getResources().getDrawable(R.mipmap.xiaochengxu_tip_icon);
        }
        // The icon is drawn at the left of the action text at its intrinsic size, replacing any
        // icon set by an earlier bind of this view.
        holder.actionText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);


        // A new nested adapter is created on each bind and handed this entry's list through
        // setItems. Hiding the nested list for null or empty content keeps a recycled row from
        // showing another entry's rows.
        if(item.getDynamicContent() != null && item.getDynamicContent().size() > 0){
            holder.contentList.setVisibility(View.VISIBLE);
            DynamicContentAdapter adapter = new DynamicContentAdapter(context);
            adapter.setItems(item.getDynamicContent());
            holder.contentList.setAdapter(adapter);
        }else{
            holder.contentList.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Child views cached in the row tag; contentList hosts the nested DynamicContentAdapter.
     */
    private class DongTaiViewHolder{
        TextView timeText;
        TextView customerNameText;
        TextView relationText;//与客户的关系
        TextView actionText;
        TextView titleText;
        TextView shareTimeText;
        ListViewForScrollView contentList;
    }
}
