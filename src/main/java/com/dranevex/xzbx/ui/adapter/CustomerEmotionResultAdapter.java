/*
 * Lists plain strings, one per row, each in a single TextView. A new row is inflated only when no
 * recycled view is passed in, its TextView is cached in a holder stored as the tag, and every call
 * rebinds the text.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class CustomerEmotionResultAdapter extends BaseListAdapter2<String>{
    public CustomerEmotionResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_customer_qinggan_result, parent, false);
            EmotionResultViewHolder holder = new EmotionResultViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        }
        EmotionResultViewHolder holder = (EmotionResultViewHolder) view.getTag();
        // The text is rebound from the inherited items at this position for fresh and reused rows
        // alike.
        holder.nameTv.setText(items.get(position));
        return view;
    }

    private class EmotionResultViewHolder{
        TextView nameTv;
    }
}
