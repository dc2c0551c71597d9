/*
 * Binds rows of WeChat visitor actions: avatar, nickname, a customer-status button label, the
 * action title and description, a short timestamp and an icon picked from the action type code.
 * Delete and button taps are passed, with the bean, to an optional OnItemActionListener that the
 * screen sets; without one these taps do nothing. Views are recycled through a ViewHolder tag, so
 * each bind sets every field from the bean, including empty text.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.WeChatCustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.DateUtils2;

public class WeChatCustomerListAdapter extends BaseListAdapter2<WeChatCustomerListBean> {

    /**
     * Null until setOnItemActionListener is called; both tap handlers check for null before using
     * it.
     */
    private OnItemActionListener listener ;
    public WeChatCustomerListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final WeChatCustomerListBean bean = items.get(i);
        ViewHolder holder ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_wechat_customer_list, viewGroup,false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.item_all_wechat_customer_list_head);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_all_wechat_customer_list_delete);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_all_wechat_customer_list_type_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.item_all_wechat_customer_list_name);
            holder.button = (TextView) convertView.findViewById(R.id.item_all_wechat_customer_list_button);
            holder.typeName = (TextView) convertView.findViewById(R.id.item_all_wechat_customer_list_type_name);
            holder.typeContent = (TextView) convertView.findViewById(R.id.item_all_wechat_customer_list_type_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_all_wechat_customer_list_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().load(getContext(),bean.getWechatHeadimgurl(), holder.head, R.mipmap.qr_head, new jp.wasabeef.glide.transformations.d(getContext()));
        holder.nickname.setText(bean.getWechatNickname());
        // Only the value 1 shows the already-a-customer label; any other value shows the add
        // label.
        if(1 == bean.getIsCreateCustomer()){
            holder.button.setText("已成为客户");
        }else{
            holder.button.setText("添加成为客户");
        }

        // Empty text is set explicitly so a recycled row does not keep the previous bean's title.
        if(!TextUtils.isEmpty(bean.getActionTitle())){
            holder.typeName.setText(bean.getActionTitle());
        }else{
            holder.typeName.setText("");
        }

        if(!TextUtils.isEmpty(bean.getActionDesc())){
            // Each '#' becomes three spaces; for example "A#B" shows as "A   B".
            holder.typeContent.setText(bean.getActionDesc().replace("#","   "));
        }else{
            holder.typeContent.setText("");
        }


        // The MM-dd HH:mm pattern keeps the month, day, hour and minute and drops the year and
        // seconds.
        holder.time.setText(DateUtils2.formatDate(bean.getCreateDate(), "MM-dd HH:mm"));

        // Codes 4, 5, 8 and 9, and any code not listed here (null included), all get
        // xiaochengxu_tip_icon; 6 and 13 share chanpin_tip_icon. The icon is set in every branch,
        // so a recycled row never keeps an old one.
        if("2".equals(bean.getActionType()) || "3".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.zhineng_tip_icon);
        }else if("4".equals(bean.getActionType()) || "5".equals(bean.getActionType()) || "8".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }else if("6".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.chanpin_tip_icon);
        }else if("7".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.jihua_tip_icon);
        }else if("9".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }else if("10".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.huodong_tip_icon);
        }else if("11".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.share_tip_icon);
        }else if("12".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.zhinengxuanxian_tip_icon);
        }else if("13".equals(bean.getActionType())){
            holder.typeIcon.setImageResource(R.mipmap.chanpin_tip_icon);
        }else{
            holder.typeIcon.setImageResource(R.mipmap.xiaochengxu_tip_icon);
        }

        // The handlers are rebound on each bind so they capture this row's bean and position.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onDelete(bean);
                }
            }
        });
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // Passes the position the row had when it was bound, together with the bean.
                    listener.onButtonClick(bean,i);
                }
            }
        });
        return convertView;
    }

    public void setOnItemActionListener(OnItemActionListener l) {
        listener = l;
    }

    private class ViewHolder {
        ImageView head;
        ImageView deleteIcon;
        ImageView typeIcon;
        TextView nickname;
        TextView button;
        TextView typeName;
        TextView typeContent;
        TextView time;

    }
    
    /**
     * The screen implements this. The adapter only forwards taps and never changes items itself,
     * so a delete or a customer conversion must update the list through the base class setters.
     */
    public interface OnItemActionListener{
        void onDelete(WeChatCustomerListBean bean);

        void onButtonClick(WeChatCustomerListBean bean, int index);
    }
}
