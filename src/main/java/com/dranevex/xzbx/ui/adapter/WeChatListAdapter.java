/*
 * Shows BindWeChatListBean images in a ListView, each with a checkbox, and acts as a single-choice
 * list. selected holds at most one bean; a checkbox tap replaces it and refreshes every row. A row
 * is checked only when its bean id equals the selected bean's non-empty id. Image taps are passed
 * to the optional OnImageClickListener. setSelected stores the bean without a refresh, so the
 * caller must notify the adapter to show it.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BindWeChatListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class WeChatListAdapter extends BaseListAdapter2<BindWeChatListBean> {

    private BindWeChatListBean selected;
    private OnImageClickListener listener;

    public interface OnImageClickListener {
        public void onImageClick(BindWeChatListBean bean);
    }

    public WeChatListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BindWeChatListBean bean = items.get(position);
        WeChatViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but not attaching lets the XML layout params apply while
            // ListView stays in charge of adding the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bind_customer_wechat_list, parent, false);
            holder = new WeChatViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_bind_customer_wechat_list_bg);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_bind_customer_wechat_list_check);
            convertView.setTag(holder);
        } else {
            holder = (WeChatViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().load(context, bean.getContentImg(), holder.image, R.mipmap.error_icon, null);
        // Rows are matched by id, not by reference, so a bean from another list with the same id
        // is checked; a null selection or empty id leaves every row unchecked.
        if (selected == null) {
            holder.checkBox.setChecked(false);
        } else if (TextUtils.isEmpty(selected.getId())) {
            holder.checkBox.setChecked(false);
        } else if (selected.getId().equals(bean.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Both listeners are set again on every bind so a recycled view acts on its current bean
        // rather than the one it showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already flipped itself when this runs; the refresh then redraws
                // every box from selected, so tapping the checked row again leaves it checked
                // instead of clearing it.
                selected = bean;
                WeChatListAdapter.this.notifyDataSetChanged();
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(bean);
                }
            }
        });
        return convertView;
    }

    public BindWeChatListBean getSelected() {
        return selected;
    }

    /**
     * Does not call notifyDataSetChanged, so the checkboxes change only on the next refresh.
     */
    public void setSelected(BindWeChatListBean selected) {
        this.selected = selected;
    }

    private class WeChatViewHolder {
        ImageView image;
        CheckBox checkBox;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }
}
