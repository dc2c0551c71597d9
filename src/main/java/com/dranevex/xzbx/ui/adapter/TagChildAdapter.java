/*
 * Shows each tag of a share group as a text cell holding its title, reusing a ChildViewHolder kept
 * in the view's tag; ShareGroupAdapter builds one of these for each group row's grid.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;

public class TagChildAdapter extends BaseListAdapter2<ShareTypeTagListBean> {
    public TagChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;

        ShareTypeTagListBean tag = items.get(i);
        // A cell is inflated only when none is recycled; the holder is then always read back from
        // the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_other_child_list, null);
            holder = new ChildViewHolder();

            holder.tagText = (TextView) view.findViewById(R.id.item_share_other_child_list_tv);

            view.setTag(holder);
        }
        holder = (ChildViewHolder) view.getTag();
        holder.tagText.setText(tag.getTagTitle());

        return view;
    }

    private class ChildViewHolder {
        TextView tagText;
    }
}
