/*
 * Shows tutors in a RecyclerView, one item per tutor with a name and a head image, and opens
 * TutorColumnActivity for the tapped tutor. Every position reports view type 1, so
 * onCreateViewHolder always builds a TeacherViewHolder and the cast in onBindViewHolder always
 * holds.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TutorListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.TutorColumnActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;

public class TutorListAdapter extends BaseRecyclerAdapter<TutorListBean> {

    public TutorListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_teacher_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeacher((TeacherViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private void bindTeacher(TeacherViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(items.get(position).getName());
        ImageLoader.getInstance().load(context, items.get(position).getHeadImg(), viewHolder.headView, R.mipmap.discover_teacher_head_icon, new jp.wasabeef.glide.transformations.d(context));

        // The last item gets no padding; every other item gets dimen_2dp on its right side only.
        // Padding is set in both branches so a recycled holder drops the spacing of its former
        // position. Example: with 3 items, positions 0 and 1 get right padding and position 2 gets
        // none.
        if (position == items.size() - 1) {
            viewHolder.itemLayout.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.itemLayout.setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_2dp), 0);
        }

        // The listener reads items.get(position) at tap time, not at bind time, and passes the
        // tutor's virtualUserNumber plus the whole TutorListBean as teacherInfo. putExtra
        // accepting the bean means it is Serializable or Parcelable.
        PageTracker.setCustomClickListener(viewHolder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                Intent intent = new Intent(getContext(), TutorColumnActivity.class);
                intent.putExtra("virtualUserNumber", items.get(position).getVirtualUserNumber());
                intent.putExtra("teacherInfo", items.get(position));

                getContext().startActivity(intent);
            }
        });
    }


    public class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView headBgView;
        ImageView headView;
        TextView nameView;
        View itemLayout;

        public TeacherViewHolder(View v) {
            super(v);

            headBgView = (ImageView) v.findViewById(R.id.item_teacher_head_bg);
            headView = (ImageView) v.findViewById(R.id.item_teacher_head);
            nameView = (TextView) v.findViewById(R.id.item_teacher_name);
            itemLayout = v.findViewById(R.id.item_teacher_item);
        }
    }
}
