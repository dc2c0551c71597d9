/*
 * Shows one row per customer with a head image, name, family size and the getPolicyNumber text,
 * plus an expandable nested list of policies whose second-level items can be ticked. Ticked
 * policies live in policyMap, grouped first by master customer code and then by each policy's own
 * customer code, and togglePolicy adds or removes one policy at a time. setItems rebuilds that map
 * from scratch and appendItems extends it, both by pre-ticking policies whose status is "0000".
 * Download and look taps pass the current ticked list for the row's customer to the action
 * listener, and the top area opens the customer detail screen.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicySecondChildListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyUpListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PolicyListAdapter extends BaseListAdapter2<AllInsurancePolicyListBean> {

    /**
     * Holds the row's views and its nested child adapter, created once per inflated row.
     */
    private class PolicyViewHolder {
        View topLayout;
        ImageView headView;
        TextView nameView;
        TextView personsView;
        TextView numberView;
        ImageView deleteView;
        ListViewForScrollView childList;
        ImageView openView;
        View lookView;
        View downloadView;
        View openLayout;
        InsurancePolicyChildAdapter childAdapter;
    }

    /**
     * Receives the row actions; every call to it is skipped while no listener is set.
     */
    public interface OnPolicyActionListener {
        /**
         * 删除客户
         */
        void onDeleteCustomer(String customerCode);

        /**
         * 下载选中的保单
         *
         * @param list         Policy列表
         * @param customerCode 客户编号
         */
        void onDownloadPolicies(ArrayList<HashMap<String, Object>> list, String customerCode);

        /**
         * 查看选中的保单
         *
         * @param list         Policy列表
         * @param customerCode 客户编号
         */
        void onLookPolicies(ArrayList<HashMap<String, Object>> list, String customerCode);

        /**
         * 二级列表点击
         */
        void onPolicyChildClick(AllInsurancePolicyChildListBean bean);
    }

    private OnPolicyActionListener actionListener;
    /**
     * 此集合记录着被选中的保单。
     * key = 客户的编号。
     * value = 客户被选中的保单列表。
     */
    private HashMap<String, ArrayList<HashMap<String, Object>>> policyMap = new HashMap<>();

    /**
     * Only the value 1 is checked: it hides each row's top area, and any other value shows it.
     */
    private int mode;

    public PolicyListAdapter(Activity context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PolicyViewHolder holder;
        final AllInsurancePolicyListBean bean = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_insurance_policy_list, parent, false);
            holder = new PolicyViewHolder();

            holder.topLayout = convertView.findViewById(R.id.item_all_insurance_policy_list_top_ll);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_all_insurance_policy_list_name);
            holder.personsView = (TextView) convertView.findViewById(R.id.item_all_insurance_policy_list_persons);
            holder.numberView = (TextView) convertView.findViewById(R.id.item_all_insurance_policy_list_number);
            holder.childList = (ListViewForScrollView) convertView.findViewById(R.id.item_all_insurance_policy_list_child_list);
            holder.headView = (ImageView) convertView.findViewById(R.id.item_all_insurance_policy_list_head);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.item_all_insurance_policy_list_delete);
            holder.openView = (ImageView) convertView.findViewById(R.id.item_all_insurance_policy_list_open);
            holder.lookView = convertView.findViewById(R.id.item_all_insurance_policy_list_look);
            holder.downloadView = convertView.findViewById(R.id.item_all_insurance_policy_list_download);
            holder.openLayout = convertView.findViewById(R.id.item_all_insurance_policy_list_open_ll);

            // The nested adapter is built with this row's customer code when the view is first
            // inflated and reused on later binds, where only its items and listener are replaced.
            holder.childAdapter = new InsurancePolicyChildAdapter(context, bean.getCustomerCode());

            convertView.setTag(holder);
        }
        holder = (PolicyViewHolder) convertView.getTag();

        if (mode == 1) {
            holder.topLayout.setVisibility(View.GONE);
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(bean.getCustomerName());
        holder.personsView.setText(bean.getFamilyNumber() + "人");
        holder.numberView.setText(bean.getPolicyNumber());
        ImageLoader.getInstance().load(context,
                bean.getWechatProfileUrl(),
                holder.headView,
                R.mipmap.customer_dy_head_icon,
                new jp.wasabeef.glide.transformations.d(context));
        // The child list is shown only when isOpen is 1 and there is at least one policy relation;
        // otherwise it stays collapsed with the down icon.
        if (bean.getIsOpen() == 1) {
            if (bean.getPolicyRelationModel() == null || bean.getPolicyRelationModel().size() <= 0) {
                holder.openLayout.setVisibility(View.GONE);
                holder.openView.setImageResource(R.mipmap.all_insurance_policy_title_down_icon);
            } else {
                holder.openLayout.setVisibility(View.VISIBLE);
                holder.openView.setImageResource(R.mipmap.all_insurance_policy_title_up_icon);
            }
        } else {
            holder.openLayout.setVisibility(View.GONE);
            holder.openView.setImageResource(R.mipmap.all_insurance_policy_title_down_icon);
        }
        holder.childAdapter.setItems(bean.getPolicyRelationModel());
        // Ticking a second-level policy only updates policyMap here; tapping a first-level policy
        // is forwarded to the action listener.
        holder.childAdapter.setListener(new InsurancePolicyChildAdapter.PolicyChildListener() {
            @Override
            public void onSecondChildSelected(AllInsurancePolicySecondChildListBean child) {
                togglePolicy(child);
            }

            @Override
            public void onPolicySelected(AllInsurancePolicyChildListBean child) {
                if (actionListener != null) {
                    actionListener.onPolicyChildClick(child);
                }
            }
        });
        holder.childList.setAdapter(holder.childAdapter);
        holder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 1 to 0 and any other value to 1, then redraws so the block above reapplies
                // the expanded state.
                bean.setIsOpen(bean.getIsOpen() == 1 ? 0 : 1);
                notifyDataSetChanged();
            }
        });
        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at tap time, so it reflects the latest ticks; it is null when
                // no policy under this customer is ticked.
                ArrayList<HashMap<String, Object>> beenList = policyMap.get(bean.getCustomerCode());
                if (actionListener != null) {
                    actionListener.onDownloadPolicies(beenList, bean.getCustomerCode());
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteCustomer(bean.getCustomerCode());
                }
            }
        });
        holder.lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<HashMap<String, Object>> beenList = policyMap.get(bean.getCustomerCode());
                if (actionListener != null) {
                    actionListener.onLookPolicies(beenList, bean.getCustomerCode());
                }
            }
        });
        // Opens the customer detail screen with this customer's code under the "customerCode"
        // extra.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomerDetailActivity.class);
                intent.putExtra("customerCode", bean.getCustomerCode());
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Toggles one policy in policyMap. Example: ticking policy P of customer C under master M on
     * an empty map gives {M: [{customerCode: C, policyList: [P]}]}; ticking P again removes it,
     * the empty policyList drops C's entry, and the then empty list drops M.
     */
    private void togglePolicy(AllInsurancePolicySecondChildListBean child) {
        if (!policyMap.containsKey(child.getMasterCustomerCode())) {
            addPolicyEntry(null, child);
        } else {
            ArrayList<HashMap<String, Object>> list = policyMap.get(child.getMasterCustomerCode());
            Iterator<HashMap<String, Object>> iterator = list.iterator();
            boolean added = false;
            while (iterator.hasNext()) {// 遍历迭代器
                HashMap<String, Object> item = iterator.next();
                // The casts rely on entries built only by addPolicyEntry, which stores a String
                // under "customerCode" and an ArrayList of AllInsurancePolicyUpListBean under
                // "policyList".
                String key = (String) item.get("customerCode");
                if (child.getPolicyCustomerCode().equals(key)) {
                    // 判断保单对应的客户是否存在
                    // 记录被选中的保单
                    ArrayList<AllInsurancePolicyUpListBean> policyList
                            = (ArrayList<AllInsurancePolicyUpListBean>) item.get("policyList");
                    // Membership and removal use the equals of AllInsurancePolicyUpListBean, since
                    // a new instance is built from child for each check.
                    boolean contain =
                            policyList.contains(new AllInsurancePolicyUpListBean(child));
                    if (contain) {
                        // 移除被选中的保单
                        policyList.remove(new AllInsurancePolicyUpListBean(child));
                    } else {
                        // 把当前保单加入map集合中
                        policyList.add(new AllInsurancePolicyUpListBean(child));
                    }

                    // Removing through the iterator keeps the loop valid while the entry is
                    // dropped.
                    if (policyList.size() == 0) {
                        // 如果当前保单对应的客户没有被选中的保单，移除当前的客户
                        iterator.remove();
                    }
                    if (list.size() == 0) {
                        // 如果被勾选保单的客户列表为0，则移除此主客户编号对应的列表
                        policyMap.remove(child.getMasterCustomerCode());
                    }
                    added = true;
                }
            }
            // No entry for this policy's customer existed yet, so a new one holding just this
            // policy is appended to the master's existing list.
            if (!added) {
                // 如果集合中不包含以此保单对应的客户，就添加此客户
                addPolicyEntry(list, child);
            }
        }
    }

    public void setActionListener(OnPolicyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setItems(ArrayList<AllInsurancePolicyListBean> items) {
        // 根据列表数据，修改勾选状态，并刷新policyMap
        policyMap.clear();
        // Runs after the map is cleared, so each pre-ticked policy is added rather than toggled
        // off by a record left from the previous data.
        markCheckedPolicies(items);
        super.setItems(items);
    }

    @Override
    public void appendItems(ArrayList<AllInsurancePolicyListBean> items) {
        // 根据列表数据，修改勾选状态，并刷新policyMap
        markCheckedPolicies(items);
        // The map is kept here, so ticks from earlier pages remain and the new page's pre-ticked
        // policies are added to them.
        super.appendItems(items);
    }

    /**
     * 根据列表数据，修改勾选状态，并刷新policyMap
     *
     * @param items 列表数据
     */
    private void markCheckedPolicies(ArrayList<AllInsurancePolicyListBean> items) {
        // Walks customers, then policy relations, then second-level policies, skipping null items;
        // a status of "0000" sets the check flag and records the policy through togglePolicy, any
        // other status clears the flag.
        for (AllInsurancePolicyListBean bean : items) {
            if (bean != null && bean.getPolicyRelationModel() != null) {
                for (AllInsurancePolicyChildListBean child : bean.getPolicyRelationModel()) {
                    if (child != null) {
                        for (AllInsurancePolicySecondChildListBean second : child.getPolicyInfoModel()) {
                            if (second != null) {
                                if ("0000".equals(second.getPolicyStatus())) {
                                    second.setCheck(true);
                                    togglePolicy(second);
                                } else {
                                    second.setCheck(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one entry for the policy's own customer with a single-policy list, appends it to list
     * or to a new list when list is null, and stores that list under the master customer code.
     */
    private void addPolicyEntry(ArrayList<HashMap<String, Object>> list,
                                AllInsurancePolicySecondChildListBean child) {
        HashMap<String, Object> item = new HashMap<>();
        // 记录被选中的保单
        ArrayList<AllInsurancePolicyUpListBean> policyList = new ArrayList<>();
        policyList.add(new AllInsurancePolicyUpListBean(child.getBusinessFlowCode(),
                child.getPolicyCode()));
        item.put("customerCode", child.getPolicyCustomerCode());
        item.put("policyList", policyList);
        if (list == null) {
            list = new ArrayList<>();
        }
        // 把当前保单加入map集合中
        list.add(item);
        // For an existing master this puts back the same list; for a new master it creates the
        // key.
        policyMap.put(child.getMasterCustomerCode(), list);
    }
}
