/*
 * Adapter for a one-row-type list of CommodityProspectusBean items; each row shows a product's
 * icon, company, name and share, read and reader counts. The add icon opens NewProspectusActivity
 * to create a prospectus for that product. A tap anywhere else on the row opens
 * ProspectusListActivity for the same commodity code. Both intents carry the name given to the
 * constructor and the product name.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityProspectusBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.NewProspectusActivity;
import com.dranevex.xzbx.ui.activity.ProspectusListActivity;

/**
 * Details: 计划书列表适配器
 */

public class ProspectusListAdapter extends BaseListAdapter2<CommodityProspectusBean> {

    /**
     * Set once in the constructor and passed unchanged as the "name" extra in both intents.
     */
    private String name;

    public ProspectusListAdapter(Context context, String name) {
        super(context);
        this.name = name;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CommodityProspectusBean prospectus = items.get(position);
        ProspectusViewHolder viewHolder;
        // The holder is built and tagged only on inflation; the tag is then read on both paths,
        // which works because setTag has just run.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_commodity_prospectus, null);
            viewHolder = new ProspectusViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.item_commodity_prospectus_iv);
            viewHolder.addIcon = (ImageView) view.findViewById(R.id.item_commodity_prospectus_addIv);
            viewHolder.companyName = (TextView) view.findViewById(R.id.item_commodity_prospectus_companyName_tv);
            viewHolder.name = (TextView) view.findViewById(R.id.item_commodity_prospectus_nameTv);
            viewHolder.shareTimes = (TextView) view.findViewById(R.id.item_commodity_prospectus_shareTimesTv);
            viewHolder.readTimes = (TextView) view.findViewById(R.id.item_commodity_prospectus_readTimesTv);
            viewHolder.readPeople = (TextView) view.findViewById(R.id.item_commodity_prospectus_readPeopleTv);
            view.setTag(viewHolder);
        }
        viewHolder = (ProspectusViewHolder) view.getTag();

        ImageLoader.getInstance()
                .load(context, prospectus.getCommodityIcon(), viewHolder.icon, R.mipmap.detail_erro_icon, null);
        viewHolder.companyName.setText(prospectus.getCompanyName());
        viewHolder.name.setText(prospectus.getCommodityName());
        // The counts are joined with an empty string so setText receives text.
        viewHolder.shareTimes.setText(prospectus.getShareTimes() + "");
        viewHolder.readTimes.setText(prospectus.getReadTimes() + "");
        viewHolder.readPeople.setText(prospectus.getReadPeople() + "");

        // Listeners are replaced on every bind, so a recycled row always launches with the
        // prospectus now bound to it.
        viewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewProspectusActivity.class);
                intent.putExtra("productId",prospectus.getCommodityCode());
                intent.putExtra("name",name);
                intent.putExtra("productName",prospectus.getCommodityName());
                context.startActivity(intent);
            }
        });

        // The whole row opens the prospectus list for this commodity code; the add icon above has
        // its own click handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProspectusListActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("commodityCode",prospectus.getCommodityCode());
                intent.putExtra("productName",prospectus.getCommodityName());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views once per inflated row.
     */
    private class ProspectusViewHolder {
        ImageView icon;
        ImageView addIcon;
        TextView companyName;
        TextView name;
        TextView shareTimes;
        TextView readTimes;
        TextView readPeople;
    }

}
