/*
 * Shows a list of plain strings, one per row, as the text of a single TextView. getView inflates
 * the row only when no recycled view is passed in and keeps the TextView in a holder stored as the
 * view's tag.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class CustomerEmotionQuestAdapter extends BaseListAdapter2<String>{
    public CustomerEmotionQuestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_customer_qinggan_qust, parent, false);
            EmotionQuestViewHolder holder = new EmotionQuestViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        }
        // Fresh and recycled rows both carry a holder by now, so the text is set on every call and
        // a reused row never keeps an earlier string.
        EmotionQuestViewHolder holder = (EmotionQuestViewHolder) view.getTag();
        holder.nameTv.setText(items.get(position));
        return view;
    }

    private class EmotionQuestViewHolder{
        TextView nameTv;
    }
}
