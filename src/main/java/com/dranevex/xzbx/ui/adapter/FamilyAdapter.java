/*
 * Lists a customer's family members, one row per bean showing avatar, name, relation, sex and age.
 * getView fills the row from the bean at its position and wires three taps: the delete icon asks
 * for confirmation before removing rows, the me tag opens the customer detail screen, and the row
 * body is forwarded to the OnFamilyListener. Removals change the shared items list in place and
 * then report the new size, so the owning screen learns of each count change.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.ui.uitools.MessageDialog;

import jp.wasabeef.glide.transformations.d;

public class FamilyAdapter extends BaseListAdapter2<CustomerFamilyInfoListBean> {

    /**
     * Optional; every call through it is guarded by a null check, so events are dropped while it
     * is unset.
     */
    private OnFamilyListener familyListener;

    public FamilyAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CustomerFamilyInfoListBean bean = items.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_programme_family, null);
            FamilyHolder holder = new FamilyHolder();
            holder.avatarImage = (ImageView) view.findViewById(R.id.item_programmme_family_head);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.item_programmme_family_delet);
            holder.nameText = (TextView) view.findViewById(R.id.item_programmme_family_name);
            holder.relationText = (TextView) view.findViewById(R.id.item_programmme_family_relationType);
            holder.sexText = (TextView) view.findViewById(R.id.item_programmme_family_sex);
            holder.ageText = (TextView) view.findViewById(R.id.item_programmme_family_age);
            holder.meTag=view.findViewById(R.id.item_programmme_family_me);
            holder.container=view.findViewById(R.id.item_programmme_family_ly);
            view.setTag(holder);
        }
        FamilyHolder holder = (FamilyHolder) view.getTag();
        // Loads the WeChat profile picture URL, passing the default head icon resource alongside
        // it.
        ImageLoader.getInstance().load(context, bean.getWechatProfileUrl(), holder.avatarImage, R.mipmap.customer_dy_head_icon,
                new d(context));

        // Visibility is set in both branches because a recycled row may still show the tag from an
        // earlier bean.
        if("me".equals(bean.getRelationType())){
            holder.meTag.setVisibility(View.VISIBLE);
        }else{
            holder.meTag.setVisibility(View.GONE);
        }
        holder.nameText.setText(bean.getFamilyCustomerName());
        // Every occurrence of 客户 is stripped from the relation description before it is shown.
        holder.relationText.setText(bean.getRelationDesc().replace("客户",""));
        // A missing sex (null or empty, per TextUtils.isEmpty) is replaced by a red 填写 prompt; a
        // known value is shown in dark grey. Age follows the same rule below.
        if(!TextUtils.isEmpty(bean.getCustomerSex())){
            holder.sexText.setTextColor(Color.parseColor("#333333"));
            holder.sexText.setText(bean.getCustomerSex());
        } else{
            holder.sexText.setTextColor(Color.parseColor("#FC2D2D"));
            holder.sexText.setText("填写");
        }
        if(!TextUtils.isEmpty(bean.getCustomerAge())){
            holder.ageText.setTextColor(Color.parseColor("#333333"));
            holder.ageText.setText(bean.getCustomerAge());
        } else{
            holder.ageText.setTextColor(Color.parseColor("#FC2D2D"));
            holder.ageText.setText("填写");
        }
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog dialog = new MessageDialog(context, "是否不对此客户配置方案，并将此客户移除？", 0, new MessageDialog.ButtonCallback() {
                    @Override
                    public void doOk() {
                        // Confirming on the first row clears the whole list; any other row removes
                        // only itself. Example: with three members, confirming on row 0 leaves
                        // zero, and confirming on row 2 leaves two.
                        if(position==0){
                            items.clear();
                        }else{
                            items.remove(position);
                        }
                        notifyDataSetChanged();
                        if(familyListener!=null){
                            // Receives the size after removal, so 0 after a clear.
                            familyListener.onFamilyCountChanged(items.size());
                        }
                    }

                    @Override
                    public void doFalse() {

                    }
                });
                dialog.setPositiveText("是");
                dialog.setNegativeText("否");
                dialog.show();
            }
        });
        holder.meTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CustomerDetailActivity for this member, passing its family customer code
                // as the customerCode extra.
                Intent intent=new Intent(context, CustomerDetailActivity.class);
                intent.putExtra("customerCode",bean.getFamilyCustomerCode());
                context.startActivity(intent);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(familyListener!=null){
                    // Hands the code and the bind-time position to the listener; nothing happens
                    // here when no listener is set.
                    familyListener.onFamilyClick(bean.getFamilyCustomerCode(),position);
                }
            }
        });
        return view;
    }

    public void setOnFamilyListener(OnFamilyListener listener) {
        this.familyListener = listener;
    }

    private class FamilyHolder {
        ImageView deleteIcon;
        ImageView avatarImage;
        TextView nameText;
        TextView relationText;
        TextView sexText;
        TextView ageText;
        View meTag;
        View container;
    }

    public interface OnFamilyListener {
        void onFamilyCountChanged(int total);
        void onFamilyClick(String customerCode, int position);
    }
}
