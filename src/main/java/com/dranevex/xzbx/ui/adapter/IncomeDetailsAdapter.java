/*
 * Renders income detail rows grouped by month, each with product, order number, an optional bonus
 * badge, up to three money lines, a settlement state and a date. A row shows the month header only
 * when its month differs from the previous row's, so the items must already be ordered by month
 * for the headers to group. State codes "1" to "14" map to fixed labels, and unknown codes clear
 * the label. Tapping the state area passes the brokerage bill number to the ItemActionListener,
 * but only while the question icon is visible, which follows the isShow flag.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DetailListBean;
import com.dranevex.xzbx.ui.adapter.listener.ItemActionListener;

import java.text.NumberFormat;

public class IncomeDetailsAdapter extends BaseListAdapter2<DetailListBean> {
    /**
     * Optional; taps on the state area do nothing while it is null.
     */
    private ItemActionListener listener;

    public IncomeDetailsAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DetailListBean bean = items.get(position);
        IncomeDetailsHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the item root's layout
            // parameters are honored without adding the view twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_income_details_list, parent, false);
            holder = new IncomeDetailsHolder();
            holder.month = (TextView) convertView.findViewById(R.id.item_income_details_month);
            holder.productName = (TextView) convertView.findViewById(R.id.item_income_details_product_name);
            holder.orderId = (TextView) convertView.findViewById(R.id.item_income_details_order_id);
            holder.totalMoneyLayout = convertView.findViewById(R.id.item_income_details_total_money_ll);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.item_income_details_total_money);
            holder.basicLayout = convertView.findViewById(R.id.item_income_details_basic_ll);
            holder.basicTitle = (TextView) convertView.findViewById(R.id.item_income_details_basic_title);
            holder.basicPrice = (TextView) convertView.findViewById(R.id.item_income_details_basic_price);
            holder.allowanceLayout = convertView.findViewById(R.id.item_income_details_allowance_price_ll);
            holder.allowanceTitle = (TextView) convertView.findViewById(R.id.item_income_details_allowance_price_title);
            holder.allowancePrice = (TextView) convertView.findViewById(R.id.item_income_details_allowance_price);
            holder.stateLayout = convertView.findViewById(R.id.item_income_details_state_ll);
            holder.stateTitle = (TextView) convertView.findViewById(R.id.item_income_details_state_title);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.item_income_details_state_iv);
            holder.date = (TextView) convertView.findViewById(R.id.item_income_details_date);
            holder.rewardTypeLayout = convertView.findViewById(R.id.item_income_details_reward_type_ll);
            holder.rewardPlus = (TextView) convertView.findViewById(R.id.item_income_details_reward_plus);
            holder.rewardNumber = (TextView) convertView.findViewById(R.id.item_income_details_reward_number);
            holder.rewardPercent = (TextView) convertView.findViewById(R.id.item_income_details_reward_percent);
            holder.bottomLine = convertView.findViewById(R.id.item_income_details_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (IncomeDetailsHolder) convertView.getTag();
        }
        // The text is set before visibility is decided, so a recycled row always carries the
        // current month even while hidden.
        holder.month.setText(bean.getMonth());
        // Each row compares its month with the one before it. For months [A, A, B], the header
        // shows at index 0 and 2 and is hidden at index 1.
        if (position > 0) {
            if (bean.getMonth().equals(items.get(position - 1).getMonth())) {
                holder.month.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.month.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.month.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // This overrides the bottom-line visibility set just above. Whatever the month comparison
        // decided, the line is hidden only on the last item and shown on every other one.
        if (position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        holder.productName.setText(bean.getCommodityName());

        // The order number follows a fixed label; by string concatenation a null number shows as
        // the text "null".
        holder.orderId.setText("订单号：" + bean.getInsNo());

        // Extra type "1" hides the plus sign and uses the pengzhang badge, while type "2" shows
        // the plus sign and uses the jiangli badge. Rate type "1" picks "倍" for type 1 and "%" for
        // type 2; any other rate type uses "元". Other extra types hide the badge, but the number
        // text below is still written.
        if ("1".equals(bean.getExtraType())) {
            holder.rewardPlus.setVisibility(View.GONE);
            if ("1".equals(bean.getExtraRateType())) {
                holder.rewardPercent.setText("倍");
            } else {
                holder.rewardPercent.setText("元");
            }
            holder.rewardTypeLayout.setVisibility(View.VISIBLE);
            holder.rewardTypeLayout.setBackgroundResource(R.mipmap.shouru_pengzhang_tip);
        } else if ("2".equals(bean.getExtraType())) {
            holder.rewardPlus.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getExtraRateType())) {
                holder.rewardPercent.setText("%");
            } else {
                holder.rewardPercent.setText("元");
            }
            holder.rewardTypeLayout.setVisibility(View.VISIBLE);
            holder.rewardTypeLayout.setBackgroundResource(R.mipmap.shouru_jiangli_tip);
        } else {
            holder.rewardTypeLayout.setVisibility(View.GONE);
        }
        // NumberFormat in the default locale drops trailing zeros and keeps at most three fraction
        // digits, so "2.0" shows as 2 and "0.12345" as 0.123. Removing commas turns 1,234.5 into
        // 1234.5, but only comma separators are removed. A value that Double.parseDouble rejects
        // is shown as the raw string.
        if (!TextUtils.isEmpty(bean.getExtraRate())) {
            try {
                holder.rewardNumber.setText(NumberFormat.getInstance().format(Double.parseDouble(bean.getExtraRate())).replace(",", "") + "");
            } catch (Exception e) {
                e.printStackTrace();
                holder.rewardNumber.setText(bean.getExtraRate());
            }
        } else {
            holder.rewardNumber.setText("");
        }

        // Each amount line is hidden only when its value is exactly zero and is otherwise shown
        // with two decimals, so 12.5 becomes "12.50". String.format uses the default locale, so
        // the decimal mark follows it.
        if (bean.getPrice() == 0) {
            holder.totalMoneyLayout.setVisibility(View.GONE);
        } else {
            holder.totalMoneyLayout.setVisibility(View.VISIBLE);
            holder.totalMoney.setText(String.format("%.2f", bean.getPrice()));
        }

        if (bean.getBasicPrice() == 0) {
            holder.basicLayout.setVisibility(View.GONE);
        } else {
            holder.basicLayout.setVisibility(View.VISIBLE);
            holder.basicPrice.setText(String.format("%.2f", bean.getBasicPrice()));
            // The basic line takes its label from the bean's title, while the allowance line below
            // uses its own name field.
            holder.basicTitle.setText(bean.getTitle());
        }

        if (bean.getAllowancePrice() == 0) {
            holder.allowanceLayout.setVisibility(View.GONE);
        } else {
            holder.allowanceLayout.setVisibility(View.VISIBLE);
            holder.allowanceTitle.setText(bean.getAllowancePriceName());
            holder.allowancePrice.setText(String.format("%.2f", bean.getAllowancePrice()));
        }

        // Only state "1" uses the orange color; every other branch, including the empty fallback,
        // uses the blue one. States "9" and "10" share the same label.
        if ("1".equals(bean.getState())) {
            holder.stateTitle.setText("结算中");
            holder.stateTitle.setTextColor(Color.parseColor("#ffa800"));
        } else if ("2".equals(bean.getState())) {
            holder.stateTitle.setText("已结算");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("3".equals(bean.getState())) {
            holder.stateTitle.setText("收益回收");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("4".equals(bean.getState())) {
            holder.stateTitle.setText("提现中");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("5".equals(bean.getState())) {
            holder.stateTitle.setText("提现退回");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("6".equals(bean.getState())) {
            holder.stateTitle.setText("已提现");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("7".equals(bean.getState())) {
            holder.stateTitle.setText("等待回执");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("8".equals(bean.getState())) {
            holder.stateTitle.setText("犹豫期中");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("9".equals(bean.getState())) {
            holder.stateTitle.setText("极速提现");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("10".equals(bean.getState())) {
            holder.stateTitle.setText("极速提现");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("11".equals(bean.getState())) {
            holder.stateTitle.setText("未还款");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("12".equals(bean.getState())) {
            holder.stateTitle.setText("已还款");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("13".equals(bean.getState())) {
            holder.stateTitle.setText("付款中");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        } else if ("14".equals(bean.getState())) {
            holder.stateTitle.setText("付款失败");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        }else {
            holder.stateTitle.setText("");
            holder.stateTitle.setTextColor(Color.parseColor("#51a6ff"));
        }
        // This visibility also gates the click handler below, which checks the icon rather than
        // the bean.
        if ("1".equals(bean.getIsShow())) {   //是否显示疑问
            holder.stateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.stateIcon.setVisibility(View.GONE);
        }

        // State "8" replaces the date with the hesitation end date followed by a fixed suffix;
        // every other state shows the bean's plain date.
        if ("8".equals(bean.getState())) {  //hesitateEndDate
            holder.date.setText(bean.getHesitateEndDate() + "可提现");
        } else {
            holder.date.setText(bean.getDate());
        }

        // The holder variable is assigned in two branches, so a final copy is needed for the
        // anonymous listener. setOnClickListener replaces the listener from the previous bind, so
        // a recycled row acts only on its current bean.
        final IncomeDetailsHolder captured = holder;
        holder.stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is checked when the tap happens, so it reflects the isShow flag of
                // the bean last bound to this row.
                if (captured.stateIcon.getVisibility() == View.VISIBLE) {
                    if (listener != null) {
                        listener.onItemSelected(bean.getBrokerageBillNumber());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Can be set or replaced at any time, because the field is read only when a tap arrives.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    private class IncomeDetailsHolder {
        public View rewardTypeLayout;
        public View totalMoneyLayout;
        public View basicLayout;
        public View allowanceLayout;
        public View stateLayout;
        public View bottomLine;

        public TextView month;
        public TextView productName;
        public TextView orderId;
        public TextView rewardPlus;
        public TextView rewardNumber;
        public TextView rewardPercent;
        public TextView totalMoney;
        public TextView basicTitle;
        public TextView basicPrice;
        public TextView allowanceTitle;
        public TextView allowancePrice;
        public TextView stateTitle;
        public TextView date;

        public ImageView stateIcon;
    }
}
