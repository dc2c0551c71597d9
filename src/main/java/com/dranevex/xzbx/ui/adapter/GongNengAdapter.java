/*
 * Binds function-entry beans into grid cells that hold an icon and a title, reusing inflated views
 * through a holder stored in the view tag. Each bind loads the icon URL with kehu_icon as fallback
 * and no transformation. It then subscribes a throttled click stream on the whole cell, which
 * passes the bound bean to the optional listener. The listener field is read only when a click
 * arrives, so setListener can be called after the adapter is attached.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.HomeGongNengBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class GongNengAdapter extends BaseListAdapter2<HomeGongNengBean> {

  private OnGongNengClickListener listener;

  public GongNengAdapter(Context context) {
    super(context);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    final HomeGongNengBean bean = items.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_home_gongneng_gride, null);
      GongNengHolder holder = new GongNengHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.home_gonneng_gride_iv);
      holder.title = (TextView) convertView.findViewById(R.id.home_gonneng_gride_tv);
      convertView.setTag(holder);
    }
    GongNengHolder holder = (GongNengHolder) convertView.getTag();
    ImageLoader.getInstance().load(context, bean.getIconUrl(), holder.icon, R.mipmap.kehu_icon, null);
    holder.title.setText(bean.getIconTitle());
    // throttleFirst lets the first click through and ignores others for two seconds, so a quick
    // double tap forwards the bean once.
    RxView.clicks(convertView).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override public void accept(Object o) throws Exception {
        if (listener != null) {
          listener.onGongNengClick(bean);
        }
      }
    });
    return convertView;
  }

  public void setListener(OnGongNengClickListener listener) {
    this.listener = listener;
  }

  public interface OnGongNengClickListener {
    void onGongNengClick(HomeGongNengBean gongNengBean);
  }

  private class GongNengHolder {
    ImageView icon;
    TextView  title;
  }
}
