/*
 * Shows BuQianBean rows in a ListView, inflating item_buqian once per row view and caching its
 * children in a holder stored as the view's tag. Each row is styled by whether getCanUse equals
 * "1", which selects the normal or the nor background and icon. The same flag also drives a
 * container that appears only at the start of a run of non-"1" rows. Every text field is set on
 * each bind, including empty ones, so a recycled view never keeps text from an earlier row.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BuQianBean;

public class BuQianAdapter extends BaseListAdapter2<BuQianBean> {

    public BuQianAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BuQianBean bean = items.get(position);
        BuQianViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buqian, null);
            holder = new BuQianViewHolder();
            holder.container = convertView.findViewById(R.id.item_buqian_linely);
            holder.background = convertView.findViewById(R.id.item_buqian_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_buqian_iv);
            holder.title = (TextView) convertView.findViewById(R.id.item_buqian_titleTv);
            holder.content1 = (TextView) convertView.findViewById(R.id.item_buqian_contentTv1);
            holder.content2 = (TextView) convertView.findViewById(R.id.item_buqian_contentTv2);
            convertView.setTag(holder);
        } else {
            holder = (BuQianViewHolder) convertView.getTag();
        }

        // 是否签到
        if (!"1".equals(bean.getCanUse())) {
            holder.background.setBackgroundResource(R.mipmap.my_bg_qiandao_nor);
            holder.icon.setImageResource(R.mipmap.my_icon_qiandao_nor);
        } else {
            holder.background.setBackgroundResource(R.mipmap.my_bg_qiandao);
            holder.icon.setImageResource(R.mipmap.my_icon_qiandao);
        }

        // 是否显示我的补签
        if (!"1".equals(bean.getCanUse())) {
            // The container shows on a non-"1" row only when it is the first row or the row above
            // is "1"; for canUse values "1","0","0" the containers are hidden, visible, hidden.
            if (position != 0 && !"1".equals(items.get(position - 1).getCanUse())) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // 下划线
        holder.content1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setPaintFlags replaces all paint flags with underline alone, which drops anti-aliasing,
        // so it is switched back on here.
        holder.content1.getPaint().setAntiAlias(true);

        // The empty-string branches clear text left in a recycled view by a previous row.
        if (!TextUtils.isEmpty(bean.getMouldName()))
            holder.title.setText(bean.getMouldName());
        else
            holder.title.setText("");

        if (!TextUtils.isEmpty(bean.getSource()))
            holder.content1.setText(bean.getSource());
        else
            holder.content1.setText("");

        if (!TextUtils.isEmpty(bean.getValidityEnd()))
            holder.content2.setText(bean.getValidityEnd());
        else
            holder.content2.setText("");

        return convertView;
    }

    private class BuQianViewHolder {
        View container;
        View background;
        ImageView icon;
        TextView title;
        TextView content1;
        TextView content2;
    }
}
