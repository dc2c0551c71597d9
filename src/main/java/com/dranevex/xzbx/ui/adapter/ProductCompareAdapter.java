/*
 * Lets the user pick products to compare from a list, showing each product's name with a check
 * icon. The chosen commodity codes are held in checkedCodes. getView derives each bean's check
 * flag from that set on every bind, and a row tap toggles the code in the set, updates the icon in
 * place and notifies the OnProductCheckedListener. At most maxCompare codes can be chosen; a tap
 * beyond that shows a toast and changes nothing.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryProductListDataBean;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

/**
 * 产品选择Adapter
 */
public class ProductCompareAdapter extends BaseListAdapter2<QueryProductListDataBean> {

    /**
     * Commodity codes of the chosen products; null until set, or until the first tap adds a code.
     */
    private ArrayList<String> checkedCodes;
    private OnProductCheckedListener checkedListener;
    /**
     * Upper bound on the chosen codes, checked only when a new code is added to a non-empty set.
     */
    private int maxCompare = 5;

    public ProductCompareAdapter(Activity context) {
        super(context);
    }

    /**
     * 设置已选中的商品集合
     *
     * @param codes 已选中商品的编码
     */
    public void setCheckedCodes(ArrayList<String> codes) {
        // Copies the given codes into a new list, so later changes to the caller's list do not
        // reach the adapter, then redraws the rows.
        this.checkedCodes = new ArrayList<>();
        this.checkedCodes.addAll(codes);
        notifyDataSetChanged();
    }

    /**
     * 获取已选
     * @return 已选中商品的编码
     */
    public ArrayList<String> getCheckedCodes() {
        // Returns the adapter's own list, not a copy; changing it changes the selection used by
        // the next bind.
        return checkedCodes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QueryProductListDataBean bean = items.get(position);
        ProductCompareHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_commoditys, parent, false);
            holder = new ProductCompareHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.product_vs_comm_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.product_vs_comm_check);
            convertView.setTag(holder);
        } else {
            holder = (ProductCompareHolder) convertView.getTag();
        }
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.nameText.setText(bean.getName());
        // The check flag is recomputed from checkedCodes on each bind, so the set decides and any
        // earlier flag on the bean is overwritten.
        if (checkedCodes != null && checkedCodes.size() > 0) {
            if (checkedCodes.contains(items.get(position).getCommodityCode())) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
        } else {
            bean.setCheck(false);
        }
        if (bean.isCheck()) {
            holder.checkIcon.setImageResource(R.drawable.bind_wechat_check_true);
        } else {
            holder.checkIcon.setImageResource(R.drawable.bind_wechat_check_false);
        }

        final ProductCompareHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedCodes != null && checkedCodes.size() > 0) {
                    if (checkedCodes.contains(bean.getCommodityCode())) {
                        bean.setCheck(false);
                        checkedCodes.remove(bean.getCommodityCode());
                        finalHolder.checkIcon.setImageResource(R.drawable.bind_wechat_check_false);
                    } else {
                        // Example: with 5 codes chosen, tapping an unchosen row shows 最多可比较5个产品
                        // and leaves the set, flag and icon unchanged.
                        if (checkedCodes.size() == maxCompare) {
                            ToastUtils.show(context, "最多可比较"+maxCompare+"个产品");
                        } else {
                            bean.setCheck(true);
                            checkedCodes.add(bean.getCommodityCode());
                            finalHolder.checkIcon.setImageResource(R.drawable.bind_wechat_check_true);
                        }
                    }

                } else {
                    // An empty or missing set cannot be full, so the code is added without the
                    // limit check.
                    if (checkedCodes == null) {
                        checkedCodes = new ArrayList<>();
                    }
                    bean.setCheck(true);
                    checkedCodes.add(bean.getCommodityCode());
                    finalHolder.checkIcon.setImageResource(R.drawable.bind_wechat_check_true);
                }
                // Called after every tap, including one blocked by the limit; the bean's check
                // flag tells the listener the outcome.
                if (checkedListener != null) {
                    checkedListener.onProductChecked(bean);
                }

            }
        });

        return convertView;
    }

    public void setOnProductCheckedListener(OnProductCheckedListener listener) {
        this.checkedListener = listener;
    }

    private class ProductCompareHolder {
        TextView nameText;
        ImageView checkIcon;
    }

    public interface OnProductCheckedListener {
        void onProductChecked(QueryProductListDataBean bean);
    }
}
