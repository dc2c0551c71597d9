/*
 * Binds a list of customers to RecyclerView rows showing name, mobile, sex, birthday with computed
 * age, WeChat name and a nested list of usable ID documents. Tapping a row toggles a single
 * selection kept in selectedCustomer, matched by customer code, and each tap redraws the whole
 * list so at most one checkbox stays checked. The delete icon, shown while showDelete is set, asks
 * for confirmation and then sends a delete request for that customer. On success the row is
 * removed and a matching selection is cleared; on failure the list is left as it was.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerIdBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.DeleteCustomerListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

public class CustomerListAdapter2 extends BaseRecyclerAdapter<CustomerListBean> {
    /**
     * Looks up every child view once when the row is created, so each bind only sets values and
     * visibility.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView mobileView;
        TextView sexView;
        TextView birthdayView;
        TextView ageView;
        TextView wechatView;
        TextView noIdView;
        RecyclerView recyclerView;
        CheckBox checkBox;
        ImageView deleteView;
        View bottomLine;
        CustomerViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_name);
            mobileView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_mobile);
            sexView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_sex);
            birthdayView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_birthday);
            ageView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_age);
            wechatView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_we_chat);
            noIdView = (TextView) view.findViewById(R.id.item_search_result_of_new_customer_list_none_id);
            checkBox = (CheckBox) view.findViewById(R.id.item_search_result_of_new_customer_list_check_box);
            deleteView = (ImageView) view.findViewById(R.id.item_search_result_of_new_customer_list_delete);
            recyclerView = (RecyclerView) view.findViewById(R.id.item_search_result_of_new_customer_list_recycler_view);
            bottomLine = view.findViewById(R.id.item_search_result_of_new_customer_list_bottom_line);
        }
    }

    /**
     * 选中的客户,默认无选中客户
     */
    private CustomerListBean selectedCustomer = null;
    /**
     * 是否显示删除按钮:默认显示删除按钮
     */
    private boolean showDelete = true;

    public CustomerListAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists, so onCreateViewHolder always builds a CustomerViewHolder and
        // the cast in onBindViewHolder holds.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result_of_new_customer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerViewHolder viewHolder = (CustomerViewHolder) holder;
        bindView(viewHolder, position);
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Only changes the flag; rows already on screen keep their delete icon state until they are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    private void bindView(CustomerViewHolder holder, final int position) {
        final CustomerListBean customer = items.get(position);
        PageTracker.bindItemView(holder.recyclerView, holder.itemView);
        // filterIdList never returns null, so a missing list or one with only blank ID numbers
        // shows the no-ID label instead of the nested list.
        ArrayList<CustomerIdBean> customerIdBeanList = filterIdList(customer.getIdInfoList());
        if (customerIdBeanList.size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.noIdView.setVisibility(View.GONE);
            PageTracker.initRecyclerView(context, 1, holder.recyclerView);
            // A fresh nested adapter is created on every bind and given only the filtered IDs.
            NewCustomerSearchResultAdapter adapter = new NewCustomerSearchResultAdapter(context);
            adapter.setItems(customerIdBeanList);
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.noIdView.setVisibility(View.VISIBLE);
        }
        // The divider under the row is hidden only for the last item, so the list ends without a
        // trailing line.
        if (position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(customer.getCustomerName());
        // An empty field shows a placeholder text in the first color, a present value uses the
        // second color; the same pattern repeats for sex, birthday and WeChat.
        if (TextUtils.isEmpty(customer.getCustomerMobile())) {
            holder.mobileView.setTextColor(0xFFC6C8CC);
            holder.mobileView.setText("手机号码（无）");
        } else {
            holder.mobileView.setTextColor(0xFF5A5A5A);
            holder.mobileView.setText(customer.getCustomerMobile());
        }
        if (TextUtils.isEmpty(customer.getCustomerSex())) {
            holder.sexView.setTextColor(0xFFC6C8CC);
            holder.sexView.setText("性别（无）");
        } else {
            holder.sexView.setTextColor(0xFF5A5A5A);
            holder.sexView.setText(customer.getCustomerSex());
        }
        // Birthday and age share one check: with no birthday both show placeholders, otherwise the
        // age comes from DateUtils2.getAge with a years suffix.
        if (TextUtils.isEmpty(customer.getCustomerBirthday())) {
            holder.birthdayView.setTextColor(0xFFC6C8CC);
            holder.birthdayView.setText("生日（无）");
            holder.ageView.setTextColor(0xFFC6C8CC);
            holder.ageView.setText("年龄（无）");
        } else {
            holder.birthdayView.setTextColor(0xFF5A5A5A);
            holder.birthdayView.setText(customer.getCustomerBirthday());
            holder.ageView.setTextColor(0xFF5A5A5A);
            holder.ageView.setText(DateUtils2.getAge(customer.getCustomerBirthday()) + "岁");
        }
        // WeChat presence is decided by the openid, but the text shown is the nickname, so a
        // customer with an openid takes the value branch even without a nickname.
        if (TextUtils.isEmpty(customer.getOpenid())) {
            holder.wechatView.setTextColor(0xFFC6C8CC);
            holder.wechatView.setText("微信（无）");
        } else {
            holder.wechatView.setTextColor(0xFF5A5A5A);
            holder.wechatView.setText("微信名称：" + customer.getWechatNickname());
        }
        // Selection is matched by customer code rather than object identity, so a selectedCustomer
        // object from elsewhere with the same code still checks this row.
        if (selectedCustomer == null) {
            holder.checkBox.setChecked(false);
        } else {
            if (TextUtils.equals(customer.getCustomerCode(), selectedCustomer.getCustomerCode())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

        }
        if (showDelete) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-selection toggle: with nothing selected the tapped customer becomes
                // selected, tapping the selected one clears it, tapping another replaces it;
                // redrawing all rows then unchecks the previous box.
                if (selectedCustomer == null) {
                    selectedCustomer = customer;
                } else {
                    if (TextUtils.equals(customer.getCustomerCode(), selectedCustomer.getCustomerCode())) {// 取消选择当前客户
                        selectedCustomer = null;
                    } else {// 选择了其它的客户
                        selectedCustomer = customer;
                    }
                }
                notifyDataSetChanged();
            }
        });
        PageTracker.setCustomClickListener(holder.deleteView, new CustomClickListener() {
            @Override
            public void customClick(View view) {
                // The dialog text depends on the customer's policy count; only confirming calls
                // deleteCustomer, and cancelling does nothing.
                new MessageDialog(CustomerListAdapter2.this.context, getDeleteTipMsg(customer.getPolicyReports()),
                        0, new MessageDialog.ButtonCallback() {
                            @Override
                            public void doOk() {
                                deleteCustomer(position);
                            }

                            @Override
                            public void doFalse() {

                            }
                        }).show();
            }
        });
    }

    /**
     * 过滤出合法的证件列表
     *
     * @param list 待过滤的原始证件列表
     * @return 过滤后的证件列表
     */
    private ArrayList<CustomerIdBean> filterIdList(ArrayList<CustomerIdBean> list) {
        // Keeps entries that are non-null and have a non-empty ID number, in their original order;
        // a null input yields an empty list. For example [A with "123", null, B with ""] becomes
        // [A].
        ArrayList<CustomerIdBean> result = new ArrayList<>();
        if (list != null) {
            for (CustomerIdBean customerIdBean : list) {
                if (customerIdBean != null && !TextUtils.isEmpty(customerIdBean.getCustomerIdNumber())) {
                    result.add(customerIdBean);
                }
            }
        }
        return result;
    }

    private void deleteCustomer(final int position) {
        // Deletes exactly one customer by code; the loading indicator is shown when the request
        // starts and hidden when it finishes, whatever the outcome.
        DeleteCustomerListRequest deleteCustomerListRequest = new DeleteCustomerListRequest(context);
        ArrayList<String> customerCodes = new ArrayList<>();
        customerCodes.add(items.get(position).getCustomerCode());
        deleteCustomerListRequest.delete(this, customerCodes);
        deleteCustomerListRequest.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                CustomerListAdapter2.this.uiTools.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                CustomerListAdapter2.this.uiTools.hideLoading();
            }

            public void handleResponse(StringResponse response) {
                // After the base success handling the row at position is removed, and if it was
                // the selected customer the selection is cleared so getSelectedCustomer no longer
                // returns it.
                super.onLogicSuccess(response);
                ToastUtils.show(CustomerListAdapter2.this.context, "删除成功");
                CustomerListBean removed = CustomerListAdapter2.this.items.remove(position);
                if (selectedCustomer != null && removed != null
                        && TextUtils.equals(removed.getCustomerCode(), selectedCustomer.getCustomerCode())) {
                    selectedCustomer = null;
                }
                CustomerListAdapter2.this.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure the list stays unchanged and the message from the response is shown
                // as a toast.
                super.onLogicFailure(code, message);
                ToastUtils.show(CustomerListAdapter2.this.context, message);
            }
        });
    }

    /**
     * 删除客户时的提示语
     *
     * @param tip 客户的保单托管数
     * @return 提示语
     */
    private String getDeleteTipMsg(String tip) {
        // tip holds the count as text. Example: "3" parses to 3, so the warning about policies in
        // custody is prepended; "0", an empty value, or text such as "abc" (its
        // NumberFormatException is swallowed, leaving num2 at 0) gives the plain prompt.
        String msg = "";
        int num2 = 0;
        if (TextUtils.isEmpty(tip)) {
            msg = "是否删除此客户";
        } else {
            try {
                num2 = Integer.valueOf(tip);
            } catch (Exception e) {

            }
            if (num2 > 0) {
                msg = "此客户含有保单托管\n是否删除此客户";
            } else {
                msg = "是否删除此客户";
            }
        }
        return msg;
    }

    public CustomerListBean getSelectedCustomer() {
        return selectedCustomer;
    }

    /**
     * Stores the selection without redrawing; call notifyDataSetChanged for the checkboxes to
     * reflect it.
     */
    public void setSelectedCustomer(CustomerListBean selectedCustomer) {
        this.selectedCustomer = selectedCustomer;
    }
}
