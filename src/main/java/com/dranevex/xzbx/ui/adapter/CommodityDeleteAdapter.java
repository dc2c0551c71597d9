/*
 * Shows a list of commodity beans as rows that each carry a delete icon, and removes a row when
 * that icon is tapped. getView inflates item_commodity only when no view is recycled and keeps its
 * child views in a CommodityViewHolder stored as the view's tag. It then fills those views from
 * the bean at that position, hiding the optional badge and condition labels when their values are
 * empty. A tap on the delete icon drops the bean from the shared items list, calls the
 * OnDeleteListener and redraws; setList and getList replace and read that same list through the
 * base class.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class CommodityDeleteAdapter extends BaseListAdapter2<CommodityBean> {
    /**
     * Set through setOnDeleteListener; while it is null the delete icon does nothing, so rows
     * can't be removed.
     */
    private OnDeleteListener deleteListener;

    public CommodityDeleteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommodityViewHolder viewHolder;
        // Kept final so the click handler installed below removes exactly the bean this row shows;
        // each bind installs a new handler holding the current bean, so a recycled view never
        // deletes its previous item.
        final CommodityBean commodity = items.get(i);
        // A null view means nothing was recycled, so the layout is inflated and its children are
        // looked up once; otherwise the holder saved with setTag is reused and the findViewById
        // calls are skipped.
        if (view == null) {
            viewHolder = new CommodityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_commodity, null);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.item_commodity_delete);
            viewHolder.topLine = view.findViewById(R.id.item_commodity_top_line);
            viewHolder.bottomLayout = view.findViewById(R.id.item_commodity_bottom_ll);
            viewHolder.line = view.findViewById(R.id.item_commodity_line);
            viewHolder.commodityIcon = (ImageView) view.findViewById(R.id.item_commodity_iv);
            viewHolder.activityIcon = (ImageView) view.findViewById(R.id.home_item_top_iv);
            viewHolder.saleConditionLayout = (ViewGroup) view.findViewById(R.id.home_xiaoshoutiaojian);
            viewHolder.companyName = (TextView) view.findViewById(R.id.item_commodity_companyName_tv);
            viewHolder.commodityName = (TextView) view.findViewById(R.id.item_commodity_nameTv);
            viewHolder.introduce = (TextView) view.findViewById(R.id.item_commodity_contentTv);
            viewHolder.allowMinPrem = (TextView) view.findViewById(R.id.item_commodity_allowMinPremTv);
            viewHolder.promotionPrice = (TextView) view.findViewById(R.id.item_commodity_promotionPriceTv);
            viewHolder.salesNo = (TextView) view.findViewById(R.id.item_commodity_salesNoTv);
            viewHolder.commodityLayout = view.findViewById(R.id.item_commodity_ly);
            viewHolder.coverPeriod = (TextView) view.findViewById(R.id.item_condition_tv1);
            viewHolder.insureAge = (TextView) view.findViewById(R.id.item_condition_tv2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CommodityViewHolder) view.getTag();
        }
        // These visibilities are set on every bind, not only on inflate, so any recycled view
        // shows the delete layout: separators and bottom area hidden, delete icon shown.
        viewHolder.topLine.setVisibility(View.GONE);
        viewHolder.line.setVisibility(View.GONE);
        viewHolder.bottomLayout.setVisibility(View.GONE);
        viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        // The shared ImageLoader shows detail_erro_icon as the fallback drawable for the commodity
        // icon.
        ImageLoader.getInstance().load(context, commodity.getCommodityIcon(), viewHolder.commodityIcon, R.mipmap.detail_erro_icon, null);
        viewHolder.companyName.setText(commodity.getCompanyName());
        viewHolder.commodityName.setText(commodity.getCommodityName());
        viewHolder.introduce.setText(commodity.getIntroduce());
        viewHolder.allowMinPrem.setText(commodity.getAllowMinPrem());
        // Both branches set visibility because a recycled view may still carry the visibility left
        // by the previous bean.
        if (TextUtils.isEmpty(commodity.getActivityIconUrl())) {
            viewHolder.activityIcon.setVisibility(View.GONE);
        } else {
            viewHolder.activityIcon.setVisibility(View.VISIBLE);
            // Unlike the commodity icon, the activity badge uses loadFileIntoView with two
            // dimension resource ids for its size.
            ImageLoader.getInstance().loadFileIntoView(context, commodity.getActivityIconUrl(), viewHolder.activityIcon, R.dimen.dimen_80dp, R.dimen.dimen_30dp);
        }
        if (TextUtils.isEmpty(commodity.getCoverPeriod())) {
            viewHolder.coverPeriod.setVisibility(View.GONE);
        } else {
            viewHolder.coverPeriod.setVisibility(View.VISIBLE);
            // The label is part of the text itself, so a cover period value X is shown as "保障期限："
            // followed by X.
            viewHolder.coverPeriod.setText("保障期限：" + commodity.getCoverPeriod());
        }

        if (TextUtils.isEmpty(commodity.getInsureAge())) {
            viewHolder.insureAge.setVisibility(View.GONE);
        } else {
            viewHolder.insureAge.setVisibility(View.VISIBLE);
            viewHolder.insureAge.setText("保障年龄：" + commodity.getInsureAge());
        }

        viewHolder.promotionPrice.setText(commodity.getPromotionPrice());
        viewHolder.salesNo.setText("销量：" + commodity.getSalesNo());

        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is removed from items before onDelete runs, so the listener already
                // sees the shortened list, and notifyDataSetChanged then redraws without the row.
                if (deleteListener != null) {
                    items.remove(commodity);
                    deleteListener.onDelete();
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    private class CommodityViewHolder {
        ImageView commodityIcon;
        ImageView activityIcon;
        ImageView deleteIcon;
        TextView companyName;
        TextView commodityName;
        TextView introduce;
        TextView allowMinPrem;
        TextView promotionPrice;
        TextView salesNo;
        TextView coverPeriod;
        TextView insureAge;
        View commodityLayout;
        View topLine;
        View line;
        View bottomLayout;
        ViewGroup saleConditionLayout;
    }

    /** setList and getList are the names the share screen uses. */
    public void setList(ArrayList<CommodityBean> list) {
        setItems(list);
    }

    /**
     * Counterpart of setList, reading the list back through the base class's getItems.
     */
    public ArrayList<CommodityBean> getList() {
        return getItems();
    }
}
