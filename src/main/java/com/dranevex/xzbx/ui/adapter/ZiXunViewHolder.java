/*
 * Holds the banner, title, content area and right-hand view of one item_home_zixun row. They are
 * looked up once when the holder is built, and ZiXunAdapter reuses them on every bind.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;

class ZiXunViewHolder extends RecyclerView.ViewHolder {
    ImageView bannerView;
    TextView titleView;
    View contentLayout;
    View rightView;

    public ZiXunViewHolder(View itemView) {
        super(itemView);
        bannerView = (ImageView) itemView.findViewById(R.id.item_home_zixun_Iv);
        titleView = (TextView) itemView.findViewById(R.id.item_home_zixun_Tv);
        contentLayout = itemView.findViewById(R.id.item_home_zixun_contentLy);
        rightView = itemView.findViewById(R.id.item_home_zixun_rightView);
        // Tagging the item view with the holder lets code that has only the view get back to its
        // holder.
        itemView.setTag(this);
    }
}
