/*
 * Shows share posters as a RecyclerView list of titles with center-cropped banner images. Each
 * bind sets both from the bean at its position. It also installs a tap handler that opens
 * PosterActivity with the tapped index and the whole list, so the next screen receives every
 * poster, not just one.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.PosterActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

/**
 * Adapter for poster
 */
public class PosterAdapter extends BaseRecyclerAdapter<ShareListBean> {


    public PosterAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindPoster((PosterHolder) holder, position);
    }

    private void bindPoster(PosterHolder holder, final int position) {
        holder.posterTitle.setText(items.get(position).getTitle());
        // Loads the banner URL into the image with a CenterCrop transformation; the
        // poster_list_weizhi mipmap is handed to ImageLoader as its default image.
        ImageLoader.getInstance().load(
                context, items.get(position).getBanner(), holder.posterImage, R.mipmap.poster_list_weizhi,
                new CenterCrop(context));
        PageTracker.setCustomClickListener(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                Intent intent = new Intent(context, PosterActivity.class);
                // The position extra is the bind-time index into the list sent as bean; the two
                // line up only if the list has not changed since the bind.
                intent.putExtra("position", position);
                intent.putExtra("bean", items);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, matching the single holder built in
        // onCreateViewHolder.
        return 1;
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        TextView posterTitle;

        public PosterHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_item_iv);
            posterTitle = (TextView) itemView.findViewById(R.id.poster_item_tv);
        }
    }
}
