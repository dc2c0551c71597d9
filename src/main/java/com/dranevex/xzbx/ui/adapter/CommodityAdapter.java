/*
 * Binds commodity beans into home-page grid cells and reuses inflated views through a holder
 * stored in the view tag. Each getView call loads a rounded icon and fills the name and company
 * text. It strips two characters from the minimum premium, shows up to three colored tag chips,
 * and writes the promotion price as HTML. Whether the promotion price shows depends on the
 * "set_tuiguang" flag in the "set" SharedPreferences and on a non-empty user code from
 * UserInfoPrefs. A throttled row click logs an analytics event, notifies the optional listener,
 * and then opens either a web product page or a native product page.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityTagBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CommodityAdapter extends BaseListAdapter2<CommodityBean> {

  private OnCommodityGroupClickListener listener;
  /**
   * Prefix of the analytics label, joined to the commodity name with an underscore when a row is
   * clicked.
   */
  private String groupName;
  /**
   * Read on every bind, so a change to the promotion flag takes effect the next time a row is
   * drawn.
   */
  private SharedPreferences preferences;

  public CommodityAdapter(Context context, String groupName) {
    super(context);
    this.groupName = groupName;
    preferences = context.getSharedPreferences("set", Context.MODE_PRIVATE);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final CommodityBean bean = items.get(position);
    if (convertView == null) {
      // Inflated with a null parent, so the item root's layout parameters are not resolved against
      // the grid.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_home, null);
      CommodityHolder holder = new CommodityHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.item_home_commodity_iv);
      holder.tagLayout = (ViewGroup) convertView.findViewById(R.id.item_home_commodity_xiaoshoutiaojian);
      holder.rootLayout = convertView.findViewById(R.id.item_home_commodity_ly);
      holder.companyName = (TextView) convertView.findViewById(R.id.item_home_commodity_companyName_tv);
      holder.commodityName = (TextView) convertView.findViewById(R.id.item_home_commodity_nameTv);
      holder.allowMinPrem = (TextView) convertView.findViewById(R.id.item_home_commodity_allowMinPremTv);
      holder.promotionPrice = (TextView) convertView.findViewById(R.id.item_home_commodity_promotionPriceTv);
      convertView.setTag(holder);
    }

    // New and recycled views both read the holder back from the tag, so every field below is reset
    // on each bind; this is why the empty cases write blank text or change visibility instead of
    // doing nothing.
    CommodityHolder holder = (CommodityHolder) convertView.getTag();

    // The icon source is the middle file code, with corner radius 4 and margin 0 on all corners;
    // detail_erro_icon is the fallback image.
    ImageLoader.getInstance().load(context, bean.getCommodityMiddleFileCode(), holder.icon, R.mipmap.detail_erro_icon, new RoundedCornersTransformation(context, 4, 0, RoundedCornersTransformation.CornerType.ALL));

    holder.companyName.setText(bean.getCompanyName());
    holder.commodityName.setText(bean.getCommodityName());

    if (!TextUtils.isEmpty(bean.getAllowMinPrem())) {
      // Both characters are removed wherever they occur, not only at the end, so "100元起" becomes
      // "100".
      holder.allowMinPrem.setText(bean.getAllowMinPrem().replace("元", "").replace("起", ""));
    } else {
      holder.allowMinPrem.setText("");
    }

    // The preference defaults to true when it was never written, so the price shows whenever a
    // user code is stored, unless the setting was switched off.
    if (preferences.getBoolean("set_tuiguang", true) && !TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())) {
      holder.promotionPrice.setVisibility(View.VISIBLE);
    } else {
      holder.promotionPrice.setVisibility(View.INVISIBLE);
    }

    if (bean.getTags() != null && bean.getTags().size() > 0) {
      holder.tagLayout.setVisibility(View.VISIBLE);
      // Clears chips left by the bean this recycled view showed before.
      holder.tagLayout.removeAllViews();
      // Caps the chips at three: five tags keep count at 3, and two tags set it to 2.
      int count = 3;
      if (bean.getTags().size() <= 3) {
        count = bean.getTags().size();
      }
      for (int i = 0; i < count; i++) {
        holder.tagLayout.setVisibility(View.VISIBLE);
        View child = LayoutInflater.from(context).inflate(R.layout.item_home_tag, null);
        TextView textView = (TextView) child.findViewById(R.id.item_home_gride_tv);
        try {
          // A tag with an empty color is still added but gets no text or color here. A color
          // string that Color.parseColor rejects throws before addView, and the catch below then
          // skips that chip.
          if (!TextUtils.isEmpty(((CommodityTagBean) bean.getTags().get(i)).getColor())) {
            textView.setTextColor(Color.parseColor(((CommodityTagBean) bean.getTags().get(i)).getColor()));
            GradientDrawable background = (GradientDrawable) textView.getBackground();
            background.setStroke(2, Color.parseColor(((CommodityTagBean) bean.getTags().get(i)).getColor()));
            textView.setText(((CommodityTagBean) bean.getTags().get(i)).getTitle());
          }
          holder.tagLayout.addView(child);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      // INVISIBLE rather than GONE keeps the tag row's space, so rows without tags keep the same
      // height.
      holder.tagLayout.setVisibility(View.INVISIBLE);
    }

    if (!TextUtils.isEmpty(bean.getPromotionPrice())) {
      // The price is wrapped in a colored font tag and followed by a fixed label; the price text
      // goes into the HTML unescaped.
      holder.promotionPrice.setText(Html.fromHtml("<font color=#ffa800>" + bean.getPromotionPrice() + "</font>" + "最高推广费"));
    } else {
      holder.promotionPrice.setText("");
    }

    // Each bind subscribes a new click stream on the row. throttleFirst passes the first click and
    // drops any further clicks for two seconds.
    RxView.clicks(holder.rootLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override public void accept(Object o) throws Exception {
        MobclickAgent.onEvent(context, "Action_productGroup", groupName+"_"+bean.getCommodityName());
        if (listener != null) {
          listener.onCommodityGroupClick();
        }
        // Only the exact string "1" opens the web product page with the full URL; null or any
        // other value opens the native product page.
        if ("1".equals(bean.getIsInsuranceFlow())) {
          String url = bean.getAllurl();
          new ActivityNavigator(context).startProductWeb(url, bean.getCommodityCode(), bean.getCommodityTypeCode(), bean.getCommodityIcon(), bean.getCommoditycontents(), bean.getCommodityName(), bean);
        } else {
          new ActivityNavigator(context).startProduct(bean.getCommodityCode(), bean);
        }
      }
    });

    return convertView;
  }

  public void setListener(OnCommodityGroupClickListener listener) {
    this.listener = listener;
  }

  /**
   * Called before navigation starts; it carries no data about which commodity was clicked.
   */
  public interface OnCommodityGroupClickListener {
    void onCommodityGroupClick();
  }

  private class CommodityHolder {
    ImageView icon;
    TextView  companyName;
    TextView  commodityName;
    TextView  allowMinPrem;
    TextView  promotionPrice;
    ViewGroup tagLayout;
    View      rootLayout;
  }

}
