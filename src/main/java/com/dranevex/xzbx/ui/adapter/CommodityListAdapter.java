/*
 * Adapter for a scrolling product list that mixes three row kinds taken from CommodityBean items:
 * ordinary product rows, tips with tip code 1 shown as one clickable image, and other tips shown
 * as one or two zone images. getItemViewType picks the kind, and getView inflates or reuses a view
 * holder for that kind, binds its fields and wires click handlers that start activities or
 * ActivityNavigator. addCommodity inserts a bean into the inherited items list so that a tip is
 * not placed next to another tip with the same tip code. Every change refreshes the list through
 * notifyDataSetChanged. The items and context fields come from the base class.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.TuiGuangPictrueViewActivity;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Details: 产品列表适配器
 */

public class CommodityListAdapter extends BaseListAdapter2<CommodityBean> {

    /**
     * Optional callback, run before navigation when a product row is tapped; the click handler
     * checks it for null.
     */
    private OnCommodityClickListener listener;
    private String statusFlag = "1";
    /**
     * View type ids must stay in the range 0 to getViewTypeCount() minus 1, because the list uses
     * them to pick which recycled row views may be reused for a position.
     */
    private final int TYPE_COMMODITY = 0;    //商品类型
    private final int TYPE_ZHINENG = 1;
    private final int TYPE_TIP = 2; //提示
    /**
     * The "set" preferences file, opened once in the constructor; each product bind reads its
     * "set_tuiguang" flag.
     */
    private SharedPreferences preferences;
    /**
     * One drawable instance, loaded once and set as the right-hand compound drawable of the
     * promotion price on every row that has a renewal file code.
     */
    Drawable renewalIcon;

    public CommodityListAdapter(Context context ) {
        super(context);
        preferences = context.getSharedPreferences("set", Context.MODE_PRIVATE);
        renewalIcon = context.getResources().getDrawable(R.mipmap.xubaotuiguang_icon);
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return: TYPE_COMMODITY,
        // TYPE_ZHINENG and TYPE_TIP.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int dateType;
        // A non-tip bean is always a product row, whatever its tip code; a tip with code 1 becomes
        // TYPE_ZHINENG, and a tip with any other code, for example 2, becomes TYPE_TIP.
        if(!items.get(position).isTip()){
            dateType = TYPE_COMMODITY;
        }else if(items.get(position).getTipCode() == 1){
            dateType = TYPE_ZHINENG;
        }else {
            dateType = TYPE_TIP;
        }
        return dateType;
    }

    /**
     * 添加
     */
    public boolean addCommodity(int position, CommodityBean commodity, boolean isClear) {
        // Returns false when the bean was not inserted, yet the list is refreshed in every case.
        // When items is null or empty, the bean is appended whatever the position, and isClear
        // only then decides whether a new ArrayList replaces the old one.
        boolean result = true;
        if (items == null || items.size() == 0) {
            if (isClear) {
                items = new ArrayList<>();
            }
            items.add(commodity);
        } else {
            // The insert works on a LinkedList copy, and items is then replaced by a new
            // ArrayList. The items reference therefore changes even when nothing was inserted.
            LinkedList<CommodityBean> list = new LinkedList<>(items);
            //该位置是其他类型的提示时，插入到其后面
            if (items.size() > position && items.get(position).isTip() && commodity.getTipCode() != items.get(position).getTipCode()) {
                // Example: items [A, tip code 2, B] and a bean with tip code 1 at position 1.
                // Position becomes 2, so the bean lands between the tip and B.
                position++;
            }

            // A position past the end of the list inserts nothing and returns false.
            if (items.size() >= position) {
                // Appending at the end is refused when the last item is a tip with the bean's tip
                // code. This branch runs only on a non-empty list with position equal to its size,
                // so position minus 1 is a valid index.
                if (items.size() == position && !(items.get(position - 1).isTip() && commodity.getTipCode() == items.get(position - 1).getTipCode())) {
                    list.add(position, commodity);
                } else if (items.size() > position && !(items.get(position).isTip() && commodity.getTipCode() == items.get(position).getTipCode())) {
                    list.add(position, commodity);
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            items = new ArrayList<>(list);
        }
        // Runs even when the insert was refused, because items was rebuilt above.
        notifyDataSetChanged();
        return result;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CommodityBean commodity = items.get(position);

        // Exactly one of the three holders matches the row type and is used below; the other two
        // are only placeholders, null on reuse or unattached on fresh inflation.
        final CommodityViewHolder comViewHolder;
        final ZhinengViewHolder znViewHolder;
        final TipViewHolder tipViewHolder;

        int type = getItemViewType(position);
        // On reuse, the list hands back a row view of the same view type, so the tag always holds
        // the holder class that matches type.
        if (view == null) {
            comViewHolder = new CommodityViewHolder();
            znViewHolder = new ZhinengViewHolder();
            tipViewHolder = new TipViewHolder();
            switch (type) {
                case TYPE_COMMODITY:
                    view = LayoutInflater.from(context).inflate(R.layout.item_commodity, null);
                    comViewHolder.icon = (ImageView) view.findViewById(R.id.item_commodity_iv);
                    comViewHolder.activityIcon = (ImageView) view.findViewById(R.id.home_item_top_iv);
                    comViewHolder.conditionLayout = (ViewGroup) view.findViewById(R.id.home_xiaoshoutiaojian);
                    comViewHolder.companyName = (TextView) view.findViewById(R.id.item_commodity_companyName_tv);
                    comViewHolder.commodityName = (TextView) view.findViewById(R.id.item_commodity_nameTv);
                    comViewHolder.introduce = (TextView) view.findViewById(R.id.item_commodity_contentTv);
                    comViewHolder.allowMinPrem = (TextView) view.findViewById(R.id.item_commodity_allowMinPremTv);
                    comViewHolder.promotionPrice = (TextView) view.findViewById(R.id.item_commodity_promotionPriceTv);
                    comViewHolder.salesNo = (TextView) view.findViewById(R.id.item_commodity_salesNoTv);
                    comViewHolder.container = view.findViewById(R.id.item_commodity_ly);
                    comViewHolder.condition1 = (TextView) view.findViewById(R.id.item_condition_tv1);
                    comViewHolder.condition2 = (TextView) view.findViewById(R.id.item_condition_tv2);
                    view.setTag(comViewHolder);
                    break;
                case TYPE_ZHINENG:
                    view = LayoutInflater.from(context).inflate(R.layout.item_zhineng, null);
                    znViewHolder.icon = (ImageView) view.findViewById(R.id.item_zhineng_iv);
                    view.setTag(znViewHolder);
                    break;
                case TYPE_TIP:
                    view = LayoutInflater.from(context).inflate(R.layout.item_commodity_tip, null);
                    tipViewHolder.firstIcon = (ImageView) view.findViewById(R.id.item_commodity_tip_iv1);
                    tipViewHolder.secondIcon = (ImageView) view.findViewById(R.id.item_commodity_tip_iv2);
                    view.setTag(tipViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_COMMODITY:
                    comViewHolder = (CommodityViewHolder) view.getTag();
                    znViewHolder = null;
                    tipViewHolder = null;
                    break;
                case TYPE_ZHINENG:
                    comViewHolder = null;
                    znViewHolder = (ZhinengViewHolder) view.getTag();
                    tipViewHolder = null;
                    break;
                case TYPE_TIP:
                    comViewHolder = null;
                    znViewHolder = null;
                    tipViewHolder = (TipViewHolder) view.getTag();
                    break;
                default:
                    comViewHolder = null;
                    znViewHolder = null;
                    tipViewHolder = null;
                    break;
            }
        }

        switch (type) {
            case TYPE_COMMODITY:
                // The product icon falls back to detail_erro_icon when it cannot be loaded.
                ImageLoader.getInstance()
                        .load(context, commodity.getCommodityIcon(), comViewHolder.icon, R.mipmap.detail_erro_icon, null);
                comViewHolder.companyName.setText(commodity.getCompanyName());
                comViewHolder.commodityName.setText(commodity.getCommodityName());
                comViewHolder.introduce.setText(commodity.getIntroduce());
                comViewHolder.allowMinPrem.setText(commodity.getAllowMinPrem());
                if (TextUtils.isEmpty(commodity.getActivityIconUrl())) {
                    comViewHolder.activityIcon.setVisibility(View.GONE);
                } else {

                    ImageLoader.getInstance()
                            .loadFileIntoView(context, commodity.getActivityIconUrl(), comViewHolder.activityIcon, R.dimen.dimen_80dp, R.dimen.dimen_30dp);
                }
                // The promotion price shows only when the "set_tuiguang" preference is true (it
                // defaults to true) and the stored user code is non-empty.
                if(preferences.getBoolean("set_tuiguang",true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())){
                    comViewHolder.promotionPrice.setVisibility(View.VISIBLE);
                }else{
                    comViewHolder.promotionPrice.setVisibility(View.GONE);
                }

                // The right-hand drawable is cleared when there is no renewal file code, so a
                // recycled row does not keep the icon from an earlier bean.
                if(!TextUtils.isEmpty(commodity.getRenewalReferenceFileCode())){
                    comViewHolder.promotionPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,renewalIcon,null);
                }else{
                    comViewHolder.promotionPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
                // A tap opens TuiGuangPictrueViewActivity with the renewal file code as "picUrl"
                // and the product name as "title". When the code is empty the tap does nothing,
                // even though the price stays visible.
                comViewHolder.promotionPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(commodity.getRenewalReferenceFileCode())){
                            Intent intent = new Intent(context, TuiGuangPictrueViewActivity.class);
                            intent.putExtra("picUrl", commodity.getRenewalReferenceFileCode());
                            intent.putExtra("title", commodity.getCommodityName());
                            context.startActivity(intent);
                        }
                    }
                });
                // Each condition line is hidden when its value is empty; otherwise it is shown
                // with a label prefix such as "保障期限：".
                if (TextUtils.isEmpty(commodity.getCoverPeriod())) {
                    comViewHolder.condition1.setVisibility(View.GONE);
                } else {
                    comViewHolder.condition1.setVisibility(View.VISIBLE);
                    comViewHolder.condition1.setText("保障期限：" + commodity.getCoverPeriod());
                }
                if (TextUtils.isEmpty(commodity.getInsureAge())) {
                    comViewHolder.condition2.setVisibility(View.GONE);
                } else {
                    comViewHolder.condition2.setVisibility(View.VISIBLE);
                    comViewHolder.condition2.setText("保障年龄：" + commodity.getInsureAge());
                }
                comViewHolder.promotionPrice.setText(commodity.getPromotionPrice());
                comViewHolder.salesNo.setText("销量：" + commodity.getSalesNo());
                // A new listener is set on every bind, so the click always uses the bean now bound
                // to this recycled row. The external listener is told first, and only then does
                // navigation start.
                comViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommodityClick();
                        }
                        // An insurance flow flag of exactly "1" opens the product web page with
                        // its URL and details; any other value, null included, opens the native
                        // product page by commodity code.
                        if ("1".equals(commodity.getIsInsuranceFlow())) {  //判断是否是交易流
                            String allurl = commodity.getAllurl();
                            new ActivityNavigator(context).startProductWeb(allurl, commodity.getCommodityCode(),
                                    commodity.getCommodityTypeCode(), commodity.getCommodityIcon(), commodity.getCommoditycontents(), commodity.getCommodityName(), commodity);
                        } else {
                            new ActivityNavigator(context).startProduct(commodity.getCommodityCode(), commodity);
                        }
                    }
                });
                break;
            case TYPE_ZHINENG:
                // A tip with code 1 shows a single image; tapping it opens StaticWebActivity with
                // the bean's URL, code 1, iszhiNeng 1 and a fixed title, but only when the URL is
                // non-empty.
                ImageLoader.getInstance()
                        .load(context, commodity.getCommodityIcon(), znViewHolder.icon, R.mipmap.detail_erro_icon, null);
                znViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(commodity.getAllurl())) {
                            Intent intent = new Intent(context, StaticWebActivity.class);
                            intent.putExtra("url", commodity.getAllurl());
                            intent.putExtra("code", 1);
                            intent.putExtra("iszhiNeng", 1);
                            intent.putExtra("title", "活动详情");
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case TYPE_TIP:
                // A TYPE_TIP row needs a non-null zone list with at least one entry, since get(0)
                // is read without a check.
                ImageLoader.getInstance()
                        .load(context, commodity.getZoneList().get(0).getPic(), tipViewHolder.firstIcon, R.mipmap.error_icon, null);
                tipViewHolder.firstIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(commodity.getZoneList().get(0).getUrl())) {
                            Intent intent = new Intent(context, StaticWebActivity.class);
                            intent.putExtra("url", commodity.getZoneList().get(0).getUrl());
                            context.startActivity(intent);
                        }
                    }
                });
                // Only the first two zones are shown. With a single zone, the second image is
                // hidden so a recycled row does not show a stale picture.
                if (commodity.getZoneList().size() > 1) {
                    tipViewHolder.secondIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance()
                            .load(context, commodity.getZoneList().get(1).getPic(), tipViewHolder.secondIcon, R.mipmap.error_icon, null);
                    tipViewHolder.secondIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(commodity.getZoneList().get(1).getUrl())) {
                                Intent intent = new Intent(context, StaticWebActivity.class);
                                intent.putExtra("url", commodity.getZoneList().get(1).getUrl());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else {
                    tipViewHolder.secondIcon.setVisibility(View.GONE);
                }
                break;
        }


        return view;
    }

    /**
     * Replaces any earlier listener; null is allowed, because the row click checks for it.
     */
    public void setListener(OnCommodityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes no arguments; it only signals that a product row was tapped, before navigation begins.
     */
    public interface OnCommodityClickListener {
        void onCommodityClick();
    }

    /**
     * Caches the product row's child views once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    private class CommodityViewHolder {
        ImageView icon, activityIcon;
        TextView companyName;
        TextView commodityName;
        TextView introduce;
        TextView allowMinPrem;
        TextView promotionPrice;
        TextView salesNo;
        TextView condition1, condition2;
        ViewGroup conditionLayout;
        View container;
    }
    /**
     * Holder for TYPE_ZHINENG rows, which show only an image.
     */
    private class ZhinengViewHolder {
        ImageView icon;
    }

    /**
     * Holder for TYPE_TIP rows: the first zone's image, and a second image hidden when there is
     * only one zone.
     */
    private class TipViewHolder {
        ImageView firstIcon;
        ImageView secondIcon;
    }

}
