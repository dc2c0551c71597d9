/*
 * Binds commodity tag beans to rows of a filter list, each row being a single
 * FilterCheckedTextView that shows the tag title. The text color is chosen on each bind, and
 * subclasses can style every newly inflated view once through initTagView.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.adapter.a_2;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBiaoQianBean;

import java.util.ArrayList;

public abstract class CommodityTagAdapter extends a_2<CommodityBiaoQianBean> {

    private final LayoutInflater inflater;

    public CommodityTagAdapter(ArrayList<CommodityBiaoQianBean> list, Context context) {
        super(list, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_commidity_tip_text, parent, false);
            holder = new TagViewHolder();
            // The layout's root view must itself be a FilterCheckedTextView, since it is cast
            // directly.
            holder.tagView = (FilterCheckedTextView) convertView;

            initTagView(holder.tagView);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        CommodityBiaoQianBean data = b.get(position);
        holder.tagView.setText(data.getTagTitle());
        // A non-empty color string from the bean wins. Otherwise the active-tab flag "1" gives a
        // fixed red, and any other case falls back to the selector resource, so the color follows
        // the view's state. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        if (!TextUtils.isEmpty(data.getColor())) {
            holder.tagView.setTextColor(Color.parseColor(data.getColor()));
        } else if ("1".equals(data.getIsActTab())) {
            holder.tagView.setTextColor(Color.parseColor("#fa3c28"));
        } else {
            holder.tagView.setTextColor(ContextCompat.getColorStateList(c, R.color.selector_tv_filter));
        }

        return convertView;
    }

    /**
     * Called only when a row is inflated, not when a recycled row is rebound, so nothing set here
     * may depend on position.
     */
    protected void initTagView(FilterCheckedTextView tagView) {
    }

    public static class TagViewHolder {
        FilterCheckedTextView tagView;
    }
}
