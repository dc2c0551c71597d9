/*
 * Fills a ListView with one rounded image per item, loaded from the item's URL path. Tapping a row
 * passes that item to ActivityNavigator.handleMidBeanClick.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MidBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 自营情报列表适配器
 */
public class NewsOwnListAdapter extends BaseListAdapter2<MidBean> {

    public NewsOwnListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final MidBean midBean = items.get(position);
        // The holder is made only for a fresh view, because recycled views already carry it as
        // their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_news_own_list, null);
            NewsOwnViewHolder holder = new NewsOwnViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.item_news_own_iv);
            view.setTag(holder);
        }
        NewsOwnViewHolder holder = (NewsOwnViewHolder) view.getTag();
        // All four corners are rounded with radius 40 and margin 0.
        ImageLoader.getInstance().load(context, midBean.getUrlpath(), holder.imageView,
                R.mipmap.detail_erro_icon, new RoundedCornersTransformation(context, 40, 0, RoundedCornersTransformation.CornerType.ALL));
        // Set again on each bind, so a recycled view opens the item it now shows rather than the
        // one it held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator(context).handleMidBeanClick(midBean);
            }
        });
        return view;
    }

    private class NewsOwnViewHolder {
        ImageView imageView;
    }
}
