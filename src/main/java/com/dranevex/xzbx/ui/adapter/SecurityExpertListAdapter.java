/*
 * Binds expert rows with a head image, name, abstract, rating to one decimal, answer count and
 * price, reusing views through a ViewHolder tag. Tapping a row opens one of two screens, chosen by
 * the logged-in user's stored consultant code, and passes the whole bean as an extra.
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
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.VuInfoBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.SecurityExpertOfCommentActivity;
import com.dranevex.xzbx.ui.activity.SecurityExpertOfQuestionActivity;

public class SecurityExpertListAdapter extends BaseListAdapter2<VuInfoBean> {

    public SecurityExpertListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // items is non-null here, because getCount reports 0 while it is null and so no row is
        // requested.
        final VuInfoBean bean = items.get(i);
        ViewHolder holder ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_security_expert_list, viewGroup,false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.item_all_security_expert_list_head);
            holder.name = (TextView) convertView.findViewById(R.id.item_all_security_expert_list_name);
            holder.money = (TextView) convertView.findViewById(R.id.item_all_security_expert_list_money);
            holder.abstractText = (TextView) convertView.findViewById(R.id.item_all_security_expert_list_abstract);
            holder.stars = (TextView) convertView.findViewById(R.id.item_all_security_expert_list_starts);
            holder.answerCount = (TextView) convertView.findViewById(R.id.item_all_security_expert_list_answer_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().load(getContext(),bean.getHeadImg(), holder.head, R.mipmap.customer_dy_head_icon, new jp.wasabeef.glide.transformations.d(getContext()));
        holder.name.setText(bean.getName());
        holder.abstractText.setText(bean.getAbstractText());
        // Always shows one digit after the point, for example a rating of 4.56 shows as "4.6"; the
        // decimal separator follows the device's default locale.
        holder.stars.setText(String.format("%.1f",bean.getStars()));
        // The count and price are appended as given; for example 12 answers becomes "12个回答" and a
        // price of 30 becomes "￥30".
        holder.answerCount.setText(bean.getCommentCount()+"个回答");
        holder.money.setText("￥"+bean.getPayMoney());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty consultant code sends the user to the comment screen with type 1; an
                // empty or null code goes to the question screen, which gets no type extra.
                if(!TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getLoginInfo().getZhpConsultantCode())){
                    Intent intent = new Intent(context, SecurityExpertOfCommentActivity.class);
                    intent.putExtra("vuInfoBean",bean);
                    intent.putExtra("type",1);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, SecurityExpertOfQuestionActivity.class);
                    intent.putExtra("vuInfoBean",bean);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView head;
        TextView name;
        TextView money;
        TextView abstractText;
        TextView stars;
        TextView answerCount;
    }

}
