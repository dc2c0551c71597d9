/*
 * Shows a user's favorite commodities as swipeable rows whose revealed menu removes the favorite.
 * The base class calls createView to inflate item_shoucang and bindView to fill it; bindView looks
 * up every child view again on each call, fills text and images from the bean and wires the
 * clicks. A tap on the row opens the product through ActivityNavigator, and a tap on the price
 * opens the promotion picture when the bean has one. A tap on the menu deletes the favorite from
 * the MessageDbHelper store for the user code given at construction, then drops it from items and
 * redraws.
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
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.swip.SwipeLayout;
import com.dranevex.xzbx.swip.SwipeListenerAdapter;
import com.dranevex.xzbx.ui.activity.TuiGuangPictrueViewActivity;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.dranevex.xzbx.account.UserInfoPrefs;

public class FavoriteCommodityAdapter extends BaseListAdapter<CommodityBean> {

    /**
     * Created once from the constructor's context; deleteCollection on it removes a favorite from
     * storage.
     */
    private MessageDbHelper favoriteStore;
    /**
     * Passed in at construction and used as the key when deleting a favorite; it is separate from
     * the user code read from UserInfoPrefs for the price visibility check.
     */
    private String userCode;
    private SharedPreferences prefs;
    /**
     * Loaded once in the constructor and reused as the right-hand drawable of the promotion price
     * on every row with a renewal reference file code.
     */
    Drawable promoIcon;
    private String defaultFlag = "1";

    public FavoriteCommodityAdapter(Context context, String userCode) {
        super(context);
        // Mode 0 is Context.MODE_PRIVATE; this "set" file holds the set_tuiguang switch read in
        // bindView.
        prefs = context.getSharedPreferences("set", 0);
        this.userCode = userCode;
        favoriteStore = new MessageDbHelper(context);
        promoIcon = context.getResources().getDrawable(R.mipmap.xubaotuiguang_icon);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Inflated against the parent without attaching, so the row gets layout params from the
        // list.
        return LayoutInflater.from(context).inflate(R.layout.item_shoucang, parent, false);
    }

    @Override
    public void bindView(int position, View view) {
        final CommodityBean commodity = items.get(position);
        // A fresh holder is built on every bind and never stored on the view, so all the
        // findViewById lookups below run each time a row is bound.
        final FavoriteViewHolder holder = new FavoriteViewHolder();
        holder.commodityIcon = (ImageView) view.findViewById(R.id.item_commodity_iv);
        holder.activityIcon = (ImageView) view.findViewById(R.id.home_item_top_iv);
        holder.saleConditionLayout = (ViewGroup) view.findViewById(R.id.home_xiaoshoutiaojian);
        holder.companyName = (TextView) view.findViewById(R.id.item_commodity_companyName_tv);
        holder.commodityName = (TextView) view.findViewById(R.id.item_commodity_nameTv);
        holder.introduce = (TextView) view.findViewById(R.id.item_commodity_contentTv);
        holder.allowMinPrem = (TextView) view.findViewById(R.id.item_commodity_allowMinPremTv);
        holder.promotionPrice = (TextView) view.findViewById(R.id.item_commodity_promotionPriceTv);
        holder.salesNo = (TextView) view.findViewById(R.id.item_commodity_salesNoTv);
        holder.commodityLayout = view.findViewById(R.id.item_commodity_ly);
        holder.coverPeriod = (TextView) view.findViewById(R.id.item_condition_tv1);
        holder.insureAge = (TextView) view.findViewById(R.id.item_condition_tv2);
        // mapPosition returns R.id.swipe for every position, so this always finds the row's swipe
        // layout by that id.
        holder.swipeLayout = (SwipeLayout) view.findViewById(mapPosition(position));
        holder.line = view.findViewById(R.id.item_commodity_line);
        holder.line.setVisibility(View.GONE);

        ImageLoader.getInstance().load(context, commodity.getCommodityIcon(), holder.commodityIcon, R.mipmap.detail_erro_icon, null);
        holder.companyName.setText(commodity.getCompanyName());
        holder.commodityName.setText(commodity.getCommodityName());
        holder.introduce.setText(commodity.getIntroduce());
        holder.allowMinPrem.setText(commodity.getAllowMinPrem());
        if (TextUtils.isEmpty(commodity.getActivityIconUrl())) {
            holder.activityIcon.setVisibility(View.GONE);
        } else {
            holder.activityIcon.setVisibility(View.VISIBLE);
            // The activity badge falls back to erro_tip_bg if loading fails.
            ImageLoader.getInstance().load(context, commodity.getActivityIconUrl(), holder.activityIcon, R.mipmap.erro_tip_bg, null);
        }
        // The promotion price shows only when set_tuiguang is on (true if never saved) and the
        // logged-in user code is non-empty; with the switch on but no user code, the price is
        // hidden.
        if (prefs.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())) {
            holder.promotionPrice.setVisibility(View.VISIBLE);
        } else {
            holder.promotionPrice.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(commodity.getCoverPeriod())) {
            holder.coverPeriod.setVisibility(View.GONE);
        } else {
            holder.coverPeriod.setVisibility(View.VISIBLE);
            holder.coverPeriod.setText("保障期限：" + commodity.getCoverPeriod());
        }

        if (TextUtils.isEmpty(commodity.getInsureAge())) {
            holder.insureAge.setVisibility(View.GONE);
        } else {
            holder.insureAge.setVisibility(View.VISIBLE);
            holder.insureAge.setText("保障年龄：" + commodity.getInsureAge());
        }

        holder.promotionPrice.setText(commodity.getPromotionPrice());
        // The icon and the price click below both depend on a non-empty renewal reference file
        // code, so the icon marks exactly the prices that respond to a tap.
        if (!TextUtils.isEmpty(commodity.getRenewalReferenceFileCode())) {
            holder.promotionPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, promoIcon, null);
        } else {
            holder.promotionPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.promotionPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(commodity.getRenewalReferenceFileCode())) {
                    Intent toTuiguangPic = new Intent(context, TuiGuangPictrueViewActivity.class);
                    // The renewal reference file code itself is passed as the picture url, with
                    // the commodity name as the screen title.
                    toTuiguangPic.putExtra("picUrl", commodity.getRenewalReferenceFileCode());
                    toTuiguangPic.putExtra("title", commodity.getCommodityName());
                    context.startActivity(toTuiguangPic);
                }
            }
        });
        // This adapter labels sales with "已售 ", while the delete adapter uses "销量：".
        holder.salesNo.setText("已售 " + commodity.getSalesNo());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flow flag of "1" opens the product through startProductWeb with the full url
                // and commodity details; any other value, null included, opens startProduct with
                // just the code and the bean.
                if ("1".equals(commodity.getIsInsuranceFlow())){
                    String allurl = commodity.getAllurl();
                    ActivityNavigator activityNavigator=new ActivityNavigator(context);
                    activityNavigator.startProductWeb(allurl, commodity.getCommodityCode(), commodity.getCommodityTypeCode(), commodity.getCommodityIcon(), commodity.getCommoditycontents(), commodity.getCommodityName(), commodity);
                }else {
                    String baseUrl = ApiConfig.BASE_URL;
                    ActivityNavigator activityNavigator=new ActivityNavigator(context);
                    activityNavigator.startProduct(commodity.getCommodityCode(),commodity);
                }
            }
        });

        holder.swipeLayout.addSwipeListener(new SwipeListenerAdapter() {
            @Override
            public void onClose(SwipeLayout layout) {

            }
        });
        holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.SwipeDoubleClickListener() {

            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }

        });

        view.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite is deleted from the database first, then the swipe is closed, and
                // only then is the bean removed from items and the list redrawn, so storage and
                // the shown list change together on one tap.
                favoriteStore.deleteCollection(userCode, commodity.getCommodityCode());
                holder.swipeLayout.close();
                items.remove(commodity);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int mapPosition(int position) {
        // Every position maps to the same view id, which bindView uses to find the row's
        // SwipeLayout.
        return R.id.swipe;
    }

    private class FavoriteViewHolder {
        ImageView commodityIcon;
        ImageView activityIcon;
        TextView companyName;
        TextView commodityName;
        TextView introduce;
        TextView allowMinPrem;
        TextView promotionPrice;
        TextView salesNo;
        TextView coverPeriod;
        TextView insureAge;
        View commodityLayout;
        ViewGroup saleConditionLayout;
        SwipeLayout swipeLayout;
        View line;

    }
}
