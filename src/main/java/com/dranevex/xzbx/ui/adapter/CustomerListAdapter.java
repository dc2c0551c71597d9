/*
 * Builds the rows of the customer list: letter header, avatar, sex icon, age, family marker and an
 * optional checkbox. Rows are recycled through a view holder stored in the view tag, so every bind
 * sets each visibility and text again. Selection is kept in selectedCodes, keyed by customer code,
 * and not in the CheckBox widgets. In single-select mode a checked row is reported through
 * selectListener instead of being stored. Tapping a name toggles the checkbox when rows are
 * selectable, and otherwise opens CustomerDetailActivity for that customer.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;

import jp.wasabeef.glide.transformations.d;

/**
 * 全部客户Adapter
 **/
public class CustomerListAdapter extends BaseListAdapter2<CustomerListBean> implements View.OnClickListener {
    /**
     * When true, rows show a checkbox and a name tap toggles it instead of opening the detail
     * screen; it is read in getView, so a change only shows on rows bound after it.
     */
    private boolean selectable = false;
    /**
     * Chooses what checking a box does: true reports the customer to selectListener at once
     * without recording it, false adds its code to selectedCodes.
     */
    private boolean singleSelect = false;
    /**
     * Customer codes checked in multi-select mode; since rows are recycled, this set is the record
     * of the selection and each bind restores the box from it.
     */
    private HashSet<String> selectedCodes = new HashSet<String>();
    private CustomerSelectListener selectListener;

    public CustomerListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomerListBean info = items.get(position);
        View view;
        final CustomerViewHolder holder;
        // Child views are looked up only for a freshly inflated row; a recycled convertView reuses
        // the holder kept in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_all_customer_list, parent, false);
            holder = new CustomerViewHolder();
            holder.titleLayout = (View) view.findViewById(R.id.all_customer_item_title_ll);
            holder.titleView = (TextView) view.findViewById(R.id.all_customer_item_title);
            holder.nameView = (TextView) view.findViewById(R.id.all_customer_item_name);
            holder.ageView = (TextView) view.findViewById(R.id.all_customer_item_age);
            holder.checkBox = (CheckBox) view.findViewById(R.id.all_customer_item_check);
            holder.headView = (ImageView) view.findViewById(R.id.all_customer_item_head);
            holder.familyIcon = (ImageView) view.findViewById(R.id.all_customer_item_family);
            holder.sexIcon = (ImageView) view.findViewById(R.id.all_customer_item_sex);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CustomerViewHolder) view.getTag();
        }

        // The mipmap passed with the profile URL depends on the sex text: 男 gives the customer
        // icon, 女 the spouse icon, and an empty value or anything else gives
        // customer_dy_head_icon.
        if (TextUtils.isEmpty(info.getCustomerSex())) {
            ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.headView,
                    R.mipmap.customer_dy_head_icon, new d(context));
        } else {
            if (info.getCustomerSex().contains("男")) {
                ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.headView,
                        R.mipmap.insurance_family_plan_customer_icon, new d(context));
            } else if (info.getCustomerSex().contains("女")) {
                ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.headView,
                        R.mipmap.insurance_family_plan_spouse_icon, new d(context));
            } else {
                ImageLoader.getInstance().load(context, info.getWechatProfileUrl(), holder.headView,
                        R.mipmap.customer_dy_head_icon, new d(context));

            }
        }

        // Only the exact string "1" shows the family icon; both branches set visibility because a
        // recycled row may carry the previous row's state.
        if ("1".equals(info.getFamilyType())) {
            holder.familyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.familyIcon.setVisibility(View.GONE);
        }

        // The header letter is the upper-cased first character of customerAlpha, or empty when
        // customerAlpha is empty.
        String alpha = "";
        if (!TextUtils.isEmpty(info.getCustomerAlpha())) {
            alpha += info.getCustomerAlpha().charAt(0);
            alpha = alpha.toUpperCase();
        }
        // A header shows on the first row and wherever the letter differs from the previous row's,
        // so rows group only when items are ordered by customerAlpha. Example: "liu" after "Li"
        // both give L, so the header is hidden. An empty customerAlpha on a later row leaves both
        // strings empty and also hides it.
        if (position > 0) {
            String preAlpha = "";
            if (!TextUtils.isEmpty(info.getCustomerAlpha())
                    && !TextUtils.isEmpty(items.get(position - 1).getCustomerAlpha()))
                preAlpha += items.get(position - 1).getCustomerAlpha().charAt(0);
            preAlpha = preAlpha.toUpperCase();
            if (alpha.equals(preAlpha)) {
                holder.titleLayout.setVisibility(View.GONE);
            } else {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(alpha);
            }
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(alpha);
        }

        holder.nameView.setText(info.getCustomerName());

        // The sex icon uses the same 男/女 substring checks as the avatar and is hidden for any
        // other value.
        if (!TextUtils.isEmpty(info.getCustomerSex()) && info.getCustomerSex().contains("男")) {
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.sexIcon.setImageResource(R.mipmap.all_customer_male_icon);
        } else if (!TextUtils.isEmpty(info.getCustomerSex()) && info.getCustomerSex().contains("女")) {
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.sexIcon.setImageResource(R.mipmap.all_customer_female_icon);
        } else {
            holder.sexIcon.setVisibility(View.GONE);
        }

        // Age gets the 岁 suffix, e.g. "30" shows as "30岁"; an empty age clears the text so a
        // recycled row does not keep the old one.
        if (TextUtils.isEmpty(info.getCustomerAge())) {
            holder.ageView.setText("");
        } else {
            holder.ageView.setText(info.getCustomerAge() + "岁");
        }

        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked so that the call below reports this row's
            // customer; if the previous row's listener were still attached, restoring the box
            // would add or remove that customer's code.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        // In single-select mode the code is never stored, so the box shows
                        // unchecked the next time the row is bound; selectListener must be set
                        // before a box is checked.
                        if (singleSelect) {
                            selectListener.onCustomerSelected(info);
                        } else {
                            selectedCodes.add(info.getCustomerCode());
                        }
                    } else {
                        selectedCodes.remove(info.getCustomerCode());
                    }
                }
            });
            holder.checkBox.setChecked(selectedCodes.contains(info.getCustomerCode()));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Tapping the name either toggles the checkbox, which runs the listener above, or opens
        // CustomerDetailActivity with the bean under "info" and "0" under "type". The bean extra
        // requires CustomerListBean to stay Serializable or Parcelable.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                } else {
                    Intent intent = new Intent(context, CustomerDetailActivity.class);
                    intent.putExtra("info", info);
                    intent.putExtra("type", "0");
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Returns a new list copied from the set, so callers may change it freely; its order follows
     * HashSet iteration, not row order.
     */
    public ArrayList<String> getSelectedCodes() {
        ArrayList<String> codes = new ArrayList<String>();
        codes.addAll(selectedCodes);
        return codes;
    }

    /**
     * Empties only the stored codes; boxes already on screen keep their state until their rows are
     * bound again.
     */
    public void clearSelection() {
        this.selectedCodes.clear();
    }

    public void setSelectListener(CustomerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private class CustomerViewHolder {
        ImageView headView;
        TextView nameView;
        TextView ageView;
        TextView titleView;
        View titleLayout;
        ImageView familyIcon;
        ImageView sexIcon;
        CheckBox checkBox;
    }

    /**
     * Receives the customer whose box was just checked while single-select mode is on.
     */
    public interface CustomerSelectListener {
        void onCustomerSelected(CustomerListBean info);
    }

    /** The names the customer list screen uses for setSelectListener and setSingleSelect. */
    public void setCustomerSelectListener(CustomerSelectListener selectListener) {
        setSelectListener(selectListener);
    }

    public void setSingleChoice(boolean singleChoice) {
        setSingleSelect(singleChoice);
    }
}
