/*
 * Lists entries in a ListView, each with a name and a head image. Tapping the head image, limited
 * to one tap per 2 seconds, opens one of two screens depending on whether the logged-in user has a
 * consultant code. Either screen receives the row's VuInfoBean.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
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
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class TeacherListAdapter extends BaseListAdapter2<VuInfoBean> {

    /**
     * The Activity becomes the base class's context, which is used for inflating views, loading
     * images and starting activities.
     */
    public TeacherListAdapter(Activity content) {
        super(content);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final VuInfoBean teacherBean = items.get(position);
        // Holder views are looked up only for a fresh view; recycled views reuse the holder stored
        // in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hebao_teacher_list, null);
            TeacherViewHolder holder = new TeacherViewHolder();
            holder.headImage = (ImageView) view.findViewById(R.id.item_hebao_teacher_head);
            holder.nameText = (TextView) view.findViewById(R.id.item_hebao_teacher_name);
            view.setTag(holder);
        }
        TeacherViewHolder holder = (TeacherViewHolder) view.getTag();
        holder.nameText.setText(items.get(position).getName());
        ImageLoader.getInstance().load(context, items.get(position).getHeadImg(), holder.headImage,
                R.mipmap.customer_dy_head_icon, new jp.wasabeef.glide.transformations.d(context));
        // throttleFirst passes the first tap and ignores further taps for 2 seconds.
        RxView.clicks(holder.headImage).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // The consultant code is read when the tap happens, not at bind time, so a
                    // change of login after binding still picks the matching screen.
                    @Override
                    public void accept(Object o) throws Exception {
                        //判断用户是否是合保顾问
                        if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getLoginInfo().getZhpConsultantCode())) {
                            Intent intent = new Intent(context, SecurityExpertOfCommentActivity.class);
                            // Both branches pass the same bean under the key vuInfoBean; only the
                            // target activity differs.
                            intent.putExtra("vuInfoBean", teacherBean);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, SecurityExpertOfQuestionActivity.class);
                            intent.putExtra("vuInfoBean", teacherBean);
                            context.startActivity(intent);
                        }
                    }
                });
        return view;
    }

    private class TeacherViewHolder {
        TextView nameText;
        ImageView headImage;
    }
}
