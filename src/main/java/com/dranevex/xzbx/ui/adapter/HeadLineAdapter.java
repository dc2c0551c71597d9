/*
 * Each list item is a group of headlines that is drawn into a single row: one child view per
 * headline is stacked inside the row's container. Tapping a headline logs it to two analytics
 * calls and opens the article in StaticWebActivity, passing the article id along with sharing text
 * and an image.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.HeadLineBean;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HeadLineAdapter extends BaseListAdapter2<ArrayList<HeadLineBean>> {

    public HeadLineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        final ArrayList<HeadLineBean> bean = items.get(position);
        // 初始化、与视图绑定，避免数据变化而刷新时重复创建视图
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_flipper, null);
            FlipperViewHolder holder = new FlipperViewHolder();
            holder.container = (ViewGroup) view.findViewById(R.id.flipper_layout);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        final FlipperViewHolder holder = (FlipperViewHolder) view.getTag();

        // A recycled row still holds the children of its previous group, so they are removed
        // before this group's headline views are added.
        holder.container.removeAllViews();

        // An empty group leaves the container empty, and a null group would fail on size().
        for (int i = 0; i < bean.size(); i++) {
            final HeadLineBean headLineBean = bean.get(i);

            View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_flipper2, null);
            TextView type = (TextView) view2.findViewById(R.id.flipper_type);
            TextView title = (TextView) view2.findViewById(R.id.flipper_title);
            title.setText(headLineBean.getTitle());

            // The type label is inflated but always hidden, so each child shows only the title.
            type.setVisibility(View.GONE);
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "Action_new");
                    EventTracker.trackEvent(context, context.getClass().getSimpleName(), "click", headLineBean.getH5url(), "homeHeadLine");
                    Intent intent = new Intent(context, StaticWebActivity.class);
                    // The same URL, built as the separator-adjusted h5url followed by
                    // articleId=seqId, is sent as both url and shareUrl, and seqId is also sent on
                    // its own as articleId.
                    intent.putExtra("url", UrlUtils.appendParamSeparator(headLineBean.getH5url()) + "articleId="
                            + headLineBean.getSeqId());
                    intent.putExtra("code", 3);
                    intent.putExtra("articleId", headLineBean.getSeqId());
                    intent.putExtra("title", "文章详情");
                    intent.putExtra("shareTitle", headLineBean.getTitle());
                    intent.putExtra("shareImg", headLineBean.getBanner());
                    intent.putExtra("shareContent", headLineBean.getTitleContent());
                    intent.putExtra("shareUrl", UrlUtils.appendParamSeparator(headLineBean.getH5url()) + "articleId="
                            + headLineBean.getSeqId());
                    context.startActivity(intent);
                }
            });
            holder.container.addView(view2);
        }

        return view;
    }

    private class FlipperViewHolder {
        ViewGroup container;
    }

}
