/*
 * Renders share-type tag titles with one of them highlighted by index. The selected title gets the
 * his_bg3 background and blue text, and the rest get his_bg2 and dark grey. A tap moves the index,
 * notifies the listener and redraws every title.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;

import java.util.ArrayList;

public class ShareTypeTitleAdapter extends BaseRecyclerAdapter<ShareTypeTagListBean> {
    /**
     * An index into items, not a bean. It starts at 0, so the first title is highlighted by
     * default, and an index past the end highlights nothing.
     */
    private int selectedPosition = 0;
    private OnTitleSelectedListener listener;

    public ShareTypeTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_share_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTitle((TitleViewHolder) holder, position);
    }

    public void setListener(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The index is set before the items are replaced, so the first bind of the new list already
     * highlights the right title; plain setItems would keep the old index.
     */
    public void setTitles(ArrayList<ShareTypeTagListBean> titles, int position) {
        this.selectedPosition = position;
        super.setItems(titles);
    }

    private void bindTitle(TitleViewHolder titleViewHolder, final int position) {
        final ShareTypeTagListBean bean = items.get(position);
        titleViewHolder.titleText.setText(bean.getTagTitle());

        if (position == selectedPosition) {
            titleViewHolder.titleText.setBackgroundResource(R.drawable.his_bg3);
            titleViewHolder.titleText.setTextColor(0xFF51A6FF);
        } else {
            titleViewHolder.titleText.setBackgroundResource(R.drawable.his_bg2);
            titleViewHolder.titleText.setTextColor(0xFF333333);
        }
        titleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; the full refresh that follows rebinds
                // every row, so the captured positions stay current.
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemSelected(bean);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_new_share_title_type);
        }
    }

    public interface OnTitleSelectedListener {
        void onItemSelected(ShareTypeTagListBean bean);
    }
}
