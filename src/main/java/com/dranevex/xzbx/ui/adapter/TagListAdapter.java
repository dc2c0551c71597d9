/*
 * Adapts a list of ShareTypeTagListBean items to rows of item_seachhint2, each row showing only
 * the bean's tag title.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;

public class TagListAdapter extends BaseListAdapter2<ShareTypeTagListBean> {


    public TagListAdapter(Activity context) {
        super(context);
    }

    /**
     * Inflates the row and looks up its text view once, keeping it in a TagViewHolder on the row's
     * tag. Recycled rows skip inflation and only get the new title.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareTypeTagListBean bean = items.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_seachhint2, null);
            TagViewHolder viewHolder = new TagViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id
                    .item_seachhint_tv);

            convertView.setTag(viewHolder);
        }
        TagViewHolder viewHolder = (TagViewHolder) convertView.getTag();

        viewHolder.titleView.setText(bean.getTagTitle());
        return convertView;
    }

    private class TagViewHolder {
        TextView titleView;
    }
}
