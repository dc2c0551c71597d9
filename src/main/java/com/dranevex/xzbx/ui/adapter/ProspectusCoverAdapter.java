/*
 * Shows prospectus cover choices as image tiles and gives the tile of the selected cover style a
 * highlighted background. Each tile loads its URL through ImageLoader with a placeholder picked by
 * style. A click on a clickable tile stores that style, redraws the list and notifies
 * CoverSelectListener; setSelectedCover changes the selection without notifying.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiHuaShuBackImgeBean;
import com.dranevex.xzbx.imageload.ImageLoader;

/**
 * 计划书封面选择项适配器
 */
public class ProspectusCoverAdapter extends BaseListAdapter2<JiHuaShuBackImgeBean> {

    /**
     * Holds a cover style value, not an index or URL; null or empty means nothing is selected.
     */
    private String selectedCover;

    private CoverSelectListener listener;

    public ProspectusCoverAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prospectus_backtype,
                    parent, false);
            CoverViewHolder holder = new CoverViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.newprospectus2_Iv);
            convertView.setTag(holder);
        }

        CoverViewHolder holder = (CoverViewHolder) convertView.getTag();
        final JiHuaShuBackImgeBean bean = items.get(position);
        // Styles "0", "1" and "2" each map to their own placeholder image, and any other value,
        // null included, maps to the error icon. For example, style "2" shows the third image
        // until the URL loads.
        int defaultImg = "0".equals(bean.getCover_style()) ? R.mipmap.jihua_nan :
                "1".equals(bean.getCover_style()) ? R.mipmap.jihua_nv :
                        "2".equals(bean.getCover_style()) ? R.mipmap.jihua_child :
                                R.mipmap.detail_erro_icon;
        ImageLoader.getInstance().load(context, bean.getUrl(),
                holder.coverImage, defaultImg, null);
        // A tile is highlighted only when a selection exists and its style equals it, so tiles
        // sharing a style highlight together.
        if (TextUtils.isEmpty(selectedCover) || !items.get(position).getCover_style().equals(selectedCover)) {
            convertView.setBackgroundColor(Color.parseColor("#d9d9d9"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#fb9c22"));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only beans whose is_click is "1" react; other tiles ignore clicks even when a
                // listener is set.
                if (!"1".equals(bean.getIs_click())) {
                    return;
                }
                // With no listener, the selection and highlight stay unchanged.
                if (listener != null) {
                    selectedCover = items.get(position).getCover_style();
                    notifyDataSetChanged();
                    listener.onCoverSelected(selectedCover);
                }
            }
        });
        return convertView;
    }

    public void setListener(CoverSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedCover(String selectedCover) {
        this.selectedCover = selectedCover;
        // This sets the highlight without calling the listener.
        notifyDataSetChanged();
    }

    private class CoverViewHolder {
        ImageView coverImage;
    }

    public interface CoverSelectListener {
        void onCoverSelected(String cover);
    }

}
