/*
 * Lists red-packet coupons, highlighting the one whose id matches selectedId and graying out
 * unusable ones. A use state of "0" or "1" counts as usable; any other value, including null, gets
 * the unusable styling. setSelectedId replaces the highlighted id and redraws the list. validType,
 * fixed at construction, decides whether the expiry text is shown as received or parsed to a long
 * and formatted by DateUtils2 as yyyy-MM-dd.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.HongBaoBean;
import com.dranevex.xzbx.utils.common.DateUtils2;

public class HongBaoAdapter extends BaseListAdapter2<HongBaoBean> {

  /**
   * May be null, in which case no coupon is highlighted.
   */
  private String selectedId;
  private int    validType;

  public HongBaoAdapter(Context context, String id, int validType) {
    super(context);
    selectedId = id;
    this.validType = validType;
  }

  public void setSelectedId(String id) {
    selectedId = id;
    // Triggers getView for the visible rows, so the old and the new selection both restyle.
    notifyDataSetChanged();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    HongBaoBean bean = items.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao, null);
      HongBaoHolder holder = new HongBaoHolder();
      holder.lineLayout = convertView.findViewById(R.id.item_hongbao_linely);
      holder.leftLayout = convertView.findViewById(R.id.item_hongbao_leftLy);
      holder.rightLayout = convertView.findViewById(R.id.item_hongbao_rigntLy);
      holder.typeName = (TextView) convertView.findViewById(R.id.item_hongbao_redpakTypeNameTv);
      holder.price = (TextView) convertView.findViewById(R.id.item_hongbao_redpakPriceTv);
      holder.validTime = (TextView) convertView.findViewById(R.id.item_hongbao_redpakValidTimeTv);
      holder.limit = (TextView) convertView.findViewById(R.id.item_hongbao_redPakLimiteTv);
      holder.remark = (TextView) convertView.findViewById(R.id.item_hongbao_redPakLimiteTv2);
      convertView.setTag(holder);
    }
    HongBaoHolder holder = (HongBaoHolder) convertView.getTag();
    holder.typeName.setText(bean.getRedpakTypeName());
    // Concatenating with an empty string turns the price into text, whatever its numeric type.
    holder.price.setText("" + bean.getRedpakPrice());
    if (validType == 0) {
      holder.validTime.setText("有效期至" + bean.getRedpakValidTime());
    } else {
      // When validType is nonzero, the valid time must be a numeric string, because Long.parseLong
      // throws on anything else, including null.
      holder.validTime.setText("有效期至" + DateUtils2.formatDate(Long.parseLong(bean.getRedpakValidTime()), "yyyy-MM-dd"));
    }
    // A limit of zero hides the limit line; any other value goes between the fixed prefix and
    // suffix, for example 100 gives "满100使用".
    if (bean.getRedPakLimite() == 0) {
      holder.limit.setVisibility(View.GONE);
    } else {
      holder.limit.setVisibility(View.VISIBLE);
      holder.limit.setText("满" + bean.getRedPakLimite() + "使用");
    }
    holder.remark.setText(bean.getRemark());

    if (!"0".equals(bean.getRedpakUseState()) && !"1".equals(bean.getRedpakUseState())) { //不可用
      holder.typeName.setTextColor(Color.parseColor("#999999"));
      holder.leftLayout.setBackgroundResource(R.mipmap.hongbao_left2);
      holder.rightLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
      // The divider shows above the first unusable coupon of a run, either at position 0 or when
      // the previous item is usable. For states [0, 1, 2, 2] it shows only at index 2. If unusable
      // coupons appear in several runs, each run gets its own divider.
      if (position == 0 || ("0".equals(items.get(position - 1).getRedpakUseState())) || ("1".equals(items.get(position - 1).getRedpakUseState()))) {
        holder.lineLayout.setVisibility(View.VISIBLE);
      } else {
        holder.lineLayout.setVisibility(View.GONE);
      }

    } else {  // 可用
      holder.lineLayout.setVisibility(View.GONE);
      holder.typeName.setTextColor(Color.parseColor("#3a3a3a"));
      // The id is compared with equals, so only a coupon whose id string matches exactly uses the
      // checked backgrounds.
      if (selectedId != null && selectedId.equals(bean.getRedpakId())) {
        holder.leftLayout.setBackgroundResource(R.mipmap.hongbao_left_check);
        holder.rightLayout.setBackgroundResource(R.mipmap.hongbao_right_check_bg);
      } else {
        holder.leftLayout.setBackgroundResource(R.mipmap.hongbao_left1);
        holder.rightLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
      }
    }
    return convertView;
  }

  private class HongBaoHolder {
    View      leftLayout;
    View      rightLayout;
    View      lineLayout;
    TextView  typeName;
    TextView  price;
    TextView  validTime;
    TextView  limit;
    TextView  remark;
  }

}
