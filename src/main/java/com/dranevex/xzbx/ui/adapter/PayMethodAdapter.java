/*
 * Lists payment methods in a ListView-style adapter, showing each method's name, an icon chosen by
 * its method code, and a check mark for the selected one. Selection is held in selectedBean and
 * written back onto each bean's isDefault flag as rows are drawn. The optional PaySelectListener
 * is told whenever a method becomes selected, whether from the data's default or from a tap.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PayListBean;

/**
 * 支付方式adapter
 */

public class PayMethodAdapter extends BaseListAdapter2<PayListBean> {

    public interface PaySelectListener {
        void onPaySelected(PayListBean bean);
    }

    private PaySelectListener listener;

    public void setListener(PaySelectListener listener) {
        this.listener = listener;
    }

    private class PayMethodHolder {
        TextView nameView;
        ImageView checkView;
        ImageView tipView;
    }

    public PayMethodAdapter(Activity contexts) {
        super(contexts);
    }

    /**
     * Null until a default row is drawn or a row is tapped. After that, getView rewrites every
     * bean's isDefault to match it.
     */
    private PayListBean selectedBean;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PayListBean bean = items.get(position);
        PayMethodAdapter.PayMethodHolder holder;
        // A new row view is inflated only when no recycled one is given. The holder is stored as
        // the view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false);

            holder = new PayMethodAdapter.PayMethodHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_vip_pay_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.item_vip_pay_check);
            holder.tipView = (ImageView) convertView.findViewById(R.id.item_vip_pay_tip);
            convertView.setTag(holder);
        } else {
            holder = (PayMethodAdapter.PayMethodHolder) convertView.getTag();
        }
        holder.checkView.setVisibility(View.VISIBLE);
        holder.nameView.setText(bean.getText());
        // Codes "1" and "6" and any unlisted code all get the pay_weixin icon; "2", "3" and "5"
        // each get their own icon.
        if (TextUtils.equals("1", bean.getPayMethod())) {
            holder.tipView.setImageResource(R.mipmap.pay_weixin);
        } else if (TextUtils.equals("2", bean.getPayMethod())) {
            holder.tipView.setImageResource(R.mipmap.pay_money);
        } else if (TextUtils.equals("3", bean.getPayMethod())) {
            holder.tipView.setImageResource(R.mipmap.pay_dou);
        } else if (TextUtils.equals("5", bean.getPayMethod())) {
            holder.tipView.setImageResource(R.mipmap.pay_ali);
        } else if (TextUtils.equals("6", bean.getPayMethod())) {
            holder.tipView.setImageResource(R.mipmap.pay_weixin);
        }else{
            holder.tipView.setImageResource(R.mipmap.pay_weixin);
        }
        // Once something is selected, each row's isDefault is set to "1" only if its payMethod
        // string equals the selected bean's, so exactly the matching rows show as checked.
        if (selectedBean != null) {
            if (selectedBean.getPayMethod().equals(bean.getPayMethod())) {
                bean.setIsDefault("1");
            } else {
                bean.setIsDefault("0");
            }
        } else {
            // With nothing selected yet, the first bean drawn whose isDefault is "1" becomes the
            // selection and the listener fires from inside getView. Any other bean drawn before
            // then is reset to "0".
            if ("1".equals(bean.getIsDefault())) {
                selectedBean = bean;
                if (listener != null) {
                    listener.onPaySelected(selectedBean);
                }
            } else {
                bean.setIsDefault("0");
            }
        }
        // The check image reflects isDefault as just updated above, not the value from the server.
        if ("1".equals(bean.getIsDefault())) {
            holder.checkView.setImageResource(R.drawable.bind_wechat_check_true);
        } else {
            holder.checkView.setImageResource(R.drawable.bind_wechat_check_false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps select the row only when isCan is "1". notifyDataSetChanged redraws all
                // rows so the old check mark clears and the new one appears.
                if ("1".equals(bean.getIsCan())) {
                    selectedBean = bean;
                    if (listener != null) {
                        listener.onPaySelected(selectedBean);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

}
