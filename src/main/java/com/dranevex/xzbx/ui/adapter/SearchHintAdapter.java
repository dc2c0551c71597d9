/*
 * Shows search hint strings as a simple list, one TextView per row. getView inflates a row only
 * when no recycled view is given, keeps its TextView in a holder stored as the view's tag, and
 * sets the hint text from the inherited items on every call.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class SearchHintAdapter extends BaseListAdapter2<String> {

    public SearchHintAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String hint = items.get(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_seachhint2, null);
            SearchHintViewHolder holder = new SearchHintViewHolder();
            holder.hintTv = (TextView) view.findViewById(R.id.item_seachhint_tv);
            view.setTag(holder);
        }
        SearchHintViewHolder holder = (SearchHintViewHolder) view.getTag();
        holder.hintTv.setText(hint);
        return view;
    }

    private class SearchHintViewHolder {
        TextView hintTv;
    }
}
