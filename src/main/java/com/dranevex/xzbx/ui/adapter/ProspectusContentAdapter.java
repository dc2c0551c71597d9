/*
 * Shows prospectus content choices as a list of strings and highlights the one equal to the
 * current selection. The selection is a single string kept in the adapter. A row click stores it,
 * redraws every row, then tells the listener, while setSelectedContent changes it without any
 * callback.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;

/**
 * 计划书内容选择项适配器
 */
public class ProspectusContentAdapter extends BaseListAdapter2<String> {

    private ContentSelectListener listener;
    /**
     * Compared with equals against each item, so duplicate strings all highlight together and a
     * value not in the list highlights none.
     */
    private String selectedContent;

    public ProspectusContentAdapter(Context context, String selectedContent) {
        super(context);
        this.selectedContent = selectedContent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jihua_content_item,
                    parent, false);
            ContentViewHolder holder = new ContentViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.jihua_content_tv);
            convertView.setTag(holder);
        }
        ContentViewHolder holder = (ContentViewHolder) convertView.getTag();
        // Text and highlight are both reset on every bind, so a recycled row never keeps another
        // row's style.
        holder.contentText.setText(items.get(position));
        if (!items.get(position).equals(selectedContent)) {
            holder.contentText.setBackgroundResource(R.drawable.jihua_et_bg_yellow1);
            holder.contentText.setTextColor(Color.parseColor("#fb9c22"));
        } else {
            holder.contentText.setBackgroundResource(R.drawable.jihua_et_bg_yellow2);
            holder.contentText.setTextColor(Color.parseColor("#ffffff"));
        }

        // The listener is replaced on every bind so the captured position matches the row a
        // recycled view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click changes nothing, not even the highlight.
                if (listener != null) {
                    selectedContent = items.get(position);
                    // The redraw is requested before the callback, so the new highlight is already
                    // queued when the listener runs.
                    notifyDataSetChanged();
                    listener.onContentSelected(selectedContent);
                }
            }
        });
        return convertView;
    }

    public void setListener(ContentSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedContent(String selectedContent) {
        this.selectedContent = selectedContent;
        notifyDataSetChanged();
    }

    private class ContentViewHolder {
        TextView contentText;
    }

    public interface ContentSelectListener {
        void onContentSelected(String content);
    }

}
