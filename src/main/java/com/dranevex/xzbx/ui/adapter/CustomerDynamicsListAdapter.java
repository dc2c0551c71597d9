/*
 * Shows a feed of customer activity records, one item_customer_dynamics_list row each, with
 * avatar, name, date, title, content and an action-type icon. Tapping a row opens
 * CustomerDetailActivity for that customer when the record has a customer code. Rows are recycled
 * through a DynamicsViewHolder kept in each view's tag.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerDynamicsListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;

public class CustomerDynamicsListAdapter extends BaseListAdapter2<CustomerDynamicsListBean>{
    private DynamicsListener listener;

    public CustomerDynamicsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int po, View convertView, ViewGroup parent) {
        final CustomerDynamicsListBean item = items.get(po);
        DynamicsViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_dynamics_list, parent, false);
            holder = new DynamicsViewHolder();
            holder.headImage = (ImageView)convertView.findViewById(R.id.item_customer_dynamics_list_head);
            holder.typeIcon = (ImageView)convertView.findViewById(R.id.item_customer_dynamics_list_type_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.item_customer_dynamics_list_name);
            holder.typeNameText = (TextView)convertView.findViewById(R.id.item_customer_dynamics_list_type_name);
            holder.typeContentText = (TextView)convertView.findViewById(R.id.item_customer_dynamics_list_type_content);
            holder.dateText = (TextView)convertView.findViewById(R.id.item_customer_dynamics_list_date);

            convertView.setTag(holder);
        }else{
            holder = (DynamicsViewHolder)convertView.getTag();
        }

        holder.nameText.setText(item.getCustomerName());
        holder.dateText.setText(item.getDate());
        if(!TextUtils.isEmpty(item.getContent())){
            // Each # in the content becomes three spaces, e.g. a#b shows as "a   b".
            holder.typeContentText.setText(item.getContent().replace("#","   "));
        }else{
            holder.typeContentText.setText("");
        }

        if(!TextUtils.isEmpty(item.getTitle())){
            holder.typeNameText.setText(item.getTitle());
        }else{
            holder.typeNameText.setText("");
        }

        // Loads the avatar URL into headImage with customer_dy_head_icon as the placeholder
        // resource and a transformation from jp.wasabeef.glide.transformations.
        ImageLoader.getInstance().load(context,item.getCustomerImg(),holder.headImage, R.mipmap.customer_dy_head_icon,new jp.wasabeef.glide.transformations.d(context));

        // Same action-type-to-icon mapping as CustomerDongTaiAdapter, but applied as the image of
        // a separate ImageView instead of a compound drawable.
        if("2".equals(item.getActionType())
                || "3".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.zhineng_tip_icon);
        }else if("4".equals(item.getActionType())
                || "5".equals(item.getActionType())
                || "8".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }else if("6".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.chanpin_tip_icon);
        }else if("7".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.jihua_tip_icon);
        }else if("9".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }else if("10".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.huodong_tip_icon);
        }else if("11".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.share_tip_icon);
        }else if("12".equals(item.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.zhinengxuanxian_tip_icon);
        }else{
            holder.typeIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }

        // A tap does nothing when the customer code is null or empty. Otherwise the code and a
        // selectPosition of 1 are passed to the detail screen, started from the adapter's context.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(item.getCustomerCode())){

                    Intent intent1=new Intent(context, CustomerDetailActivity.class);
                    intent1.putExtra("customerCode",item.getCustomerCode());
                    intent1.putExtra("selectPosition",1);
                    context.startActivity(intent1);
                }
            }
        });
        return convertView;
    }

    public void setListener(DynamicsListener listener){
        this.listener = listener;
    }

    /**
     * Callback type stored by setListener; its method takes a CustomerListBean rather than the
     * CustomerDynamicsListBean this adapter shows.
     */
    public interface DynamicsListener{
        void onCustomerClick(CustomerListBean item);
    }


    private class DynamicsViewHolder{
        ImageView headImage;
        ImageView typeIcon;
        TextView nameText;
        TextView typeNameText;
        TextView typeContentText;
        TextView dateText;
    }
}
