/*
 * Backs a ListView of policy holders, each row showing a name, relation, head image and a nested
 * list of that holder's policies. The nested PolicyListAdapter2 is built once per row view and
 * refilled with each bound holder's policies, and its check events are forwarded to
 * PolicyChildListener. Tapping the add view first writes a title flag to InsurancePolicyPrefs. It
 * then hands the holder to the listener when the holder has no customer code, and opens
 * AddPolicyActivity otherwise.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.InsurancePolicyPrefs;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicySecondChildListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.AddPolicyActivity;
import com.dranevex.xzbx.view.ListViewForScrollView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 全部保单二级界面适配器
 */
public class InsurancePolicyChildAdapter extends BaseListAdapter2<AllInsurancePolicyChildListBean> {
    private PolicyChildListener listener;
    /**
     * Fixed at construction and passed unchanged to AddPolicyActivity for every holder.
     */
    private String mainCustomerNumber;

    public InsurancePolicyChildAdapter(Context context, String mainCustomerNumber) {
        super(context);
        this.mainCustomerNumber = mainCustomerNumber;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AllInsurancePolicyChildListBean childListBean = items.get(position);
        PolicyChildViewHolder holder;
        // Child views and the nested adapter are looked up and built only for a fresh row view; a
        // recycled view brings them along in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_all_insurance_policy_child_list, parent, false);
            holder = new PolicyChildViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.item_all_insurance_policy_child_list_name);
            holder.typeText = (TextView) view.findViewById(R.id.item_all_insurance_policy_child_list_type);
            holder.childList = (ListViewForScrollView) view.findViewById(R.id.item_all_insurance_policy_child_list_child_list);
            holder.headImage = (ImageView) view.findViewById(R.id.item_all_insurance_policy_child_list_head);
            holder.addView = view.findViewById(R.id.item_all_insurance_policy_child_list_add);
            holder.adapter = new PolicyListAdapter2(context);
            view.setTag(holder);
        } else {
            holder = (PolicyChildViewHolder) view.getTag();
        }
        holder.nameText.setText(childListBean.getCustomerName());
        holder.typeText.setText(childListBean.getRelationDesc());
        ImageLoader.getInstance().load(context, childListBean.getWechatProfileUrl(), holder.headImage, R.mipmap.customer_dy_head_icon,
                new jp.wasabeef.glide.transformations.d(context));
        // The listener field is read when a check happens, so a listener set after binding still
        // receives events.
        holder.adapter.setOnCheckListener(new PolicyListAdapter2.OnCheckListener() {
            @Override
            public void onCheckChanged(AllInsurancePolicySecondChildListBean secondChild) {
                if (listener != null) listener.onSecondChildSelected(secondChild);
            }
        });
        // The items are replaced before the adapter is attached, so a recycled row shows only the
        // current holder's policies.
        holder.adapter.setItems(childListBean.getPolicyInfoModel());
        holder.childList.setAdapter(holder.adapter);
        // throttleFirst keeps the first tap and drops any others within the next 2 seconds.
        RxView.clicks(holder.addView).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Written before either branch, so the flag is set whether the listener or the
                // activity handles the tap.
                InsurancePolicyPrefs.getInstance(context).setTitleIsShow(false);
                // A null or empty customer code routes the holder to the listener; otherwise the
                // screen is opened with the holder bean and mainCustomerNumber as extras.
                if (TextUtils.isEmpty(childListBean.getCustomerCode())) {
                    if (listener != null) listener.onPolicySelected(childListBean);
                } else {
                    Intent intent = new Intent(context, AddPolicyActivity.class);
                    intent.putExtra("bean", childListBean);
                    intent.putExtra("mainCustomerNumber", mainCustomerNumber);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    public void setListener(PolicyChildListener listener) {
        this.listener = listener;
    }

    private class PolicyChildViewHolder {
        TextView nameText;
        TextView typeText;
        PolicyListAdapter2 adapter;
        ListViewForScrollView childList;
        ImageView headImage;
        View addView;
    }

    /**
     * Both callbacks are skipped when no listener has been set.
     */
    public interface PolicyChildListener {
        void onSecondChildSelected(AllInsurancePolicySecondChildListBean secondChild);

        void onPolicySelected(AllInsurancePolicyChildListBean holderBean);
    }
}
