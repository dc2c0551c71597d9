/*
 * Binds home-page groups, where each row shows a group icon, a group name and a nested grid of
 * that group's commodities driven by CommodityAdapter. Rows are reused through a holder stored in
 * the view tag, and the nested grid is rebuilt from the bean's commodity list on every bind.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.HomeListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.view.GrideViewForScrollView;

public class HomeListAdapter extends BaseListAdapter2<HomeListBean> {

  public HomeListAdapter(Context context) {
    super(context);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    HomeListBean bean = items.get(position);
    if (convertView == null) {
      // Inflated with a null parent, so the row root's layout parameters are not resolved against
      // the list.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_home_list, null);
      HomeListHolder holder = new HomeListHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.item_homelist_iv);
      holder.name = (TextView) convertView.findViewById(R.id.item_homelist_name);
      holder.gridView = (GrideViewForScrollView) convertView.findViewById(R.id.item_homelist_gridView);
      convertView.setTag(holder);
    }
    HomeListHolder holder = (HomeListHolder) convertView.getTag();
    // The group profile code is passed to the loader as the image source, with the launcher icon
    // as fallback.
    ImageLoader.getInstance().load(context, bean.getGroupProfileCode(), holder.icon, R.mipmap.ic_launcher, null);
    // Only a non-empty name is written. For a null or empty name the TextView keeps the text it
    // already had, either from the layout or from the row it was recycled from.
    if (!TextUtils.isEmpty(bean.getGroupName())) {
      holder.name.setText(bean.getGroupName());
    }
    // A new CommodityAdapter is built on every bind and receives the group name for analytics
    // labels. A null or empty commodity list clears the grid's adapter here.
    if (bean.getCommodityList() != null && bean.getCommodityList().size() > 0) {
      CommodityAdapter adapter = new CommodityAdapter(context, bean.getGroupName());
      adapter.setItems(bean.getCommodityList());
      holder.gridView.setAdapter(adapter);
    } else {
      holder.gridView.setAdapter(null);
    }

    return convertView;
  }

  private class HomeListHolder {
    ImageView           icon;
    TextView            name;
    GrideViewForScrollView gridView;

  }
}
