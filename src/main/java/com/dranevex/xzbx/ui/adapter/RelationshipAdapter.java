/*
 * Fills a ListView with the keys of KeyValueBean options; the values are not read here at all.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.KeyValueBean;

/**
 * Options of a vertical selection list, one centred row per option showing its key.
 */
public class RelationshipAdapter extends BaseListAdapter2<KeyValueBean> {

    public RelationshipAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relationship, null);
            // The tag holds the TextView itself instead of a holder object, since each row has
            // only this one view to refill.
            convertView.setTag(convertView.findViewById(R.id.item_relationship_name));
        }
        ((TextView) convertView.getTag()).setText(items.get(position).getKey());
        return convertView;
    }
}
