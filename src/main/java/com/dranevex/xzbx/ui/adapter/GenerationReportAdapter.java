/*
 * Shows a list of plain strings, one text row each, reusing recycled rows through a tag-stored
 * holder.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class GenerationReportAdapter extends BaseListAdapter2<String> {

    public GenerationReportAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, final View converView, final ViewGroup parent) {
        String url = items.get(position);
        View view;

        // A fresh row gets its holder stored as the view's tag; a recycled row already has one, so
        // the lookup below works in both cases.
        if (converView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_generation_report_list, null);
            ReportViewHolder holder = new ReportViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_generation_report_list_name);
            view.setTag(holder);
        } else {
            view = converView;
        }
        ReportViewHolder holder = (ReportViewHolder) view.getTag();
        holder.nameView.setText(url);
        return view;
    }

    private class ReportViewHolder {
        TextView nameView;
    }

}
