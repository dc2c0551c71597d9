/*
 * Displays customer tool entries, each a title and an icon from item_customer_tools_list, and
 * reports a tap on a row to an optional ToolsListener. The icon comes from a bundled resource id
 * or from a remote image, depending on whether the entry has an image URL.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerToolsListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class CustomerToolsAdapter extends BaseListAdapter2<CustomerToolsListBean> {
    private ToolsListener listener;

    public CustomerToolsAdapter(Activity context){
        super(context);
    }

    @Override
    public View getView(int po, View convertView, ViewGroup parent) {
        final CustomerToolsListBean item = items.get(po);
        ToolsViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_tools_list, parent, false);
            holder = new ToolsViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.item_customer_tools_list_title);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.item_customer_tools_list_icon);
            convertView.setTag(holder);
        }else{
            holder = (ToolsViewHolder)convertView.getTag();
        }
        // Empty titles are cleared and hidden with GONE, so a recycled row neither keeps old text
        // nor reserves space.
        if(TextUtils.isEmpty(item.getTitle())){
            holder.titleText.setVisibility(View.GONE);
            holder.titleText.setText("");
        }else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTitle());
        }

        // With no image URL the entry's local resource id is used directly; otherwise the URL is
        // loaded with customer_moren as the placeholder and no transformation.
        if(TextUtils.isEmpty(item.getContentImg())){
            holder.iconImage.setImageResource(item.getLocalId());
        }else{
            ImageLoader.getInstance().load(getContext(),item.getContentImg(),holder.iconImage,R.mipmap.customer_moren,null);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing, so calling setListener is optional.
                if(listener != null){
                    listener.onToolClick(item);
                }
            }
        });
        return convertView;
    }

    public void setListener(ToolsListener listener){
        this.listener = listener;
    }

    public interface ToolsListener{
        void onToolClick(CustomerToolsListBean item);
    }


    private class ToolsViewHolder{
        TextView titleText;
        ImageView iconImage;
    }
}
