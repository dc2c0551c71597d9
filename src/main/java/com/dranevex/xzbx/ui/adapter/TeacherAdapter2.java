/*
 * Binds TeacherListBean tutors into RecyclerView rows and keeps the choice as one string,
 * selectedCode, compared against each row's virtual user code when it is bound. Every change, from
 * a tap, clearSelection or selectTutor, goes through select. select stores the code, rebinds all
 * rows and tells the listener the tutor's name and whether anything is now chosen. setSelectable
 * only gates taps; the two programmatic calls ignore it.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.TeacherListBean;
import com.dranevex.xzbx.bean.TutorListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

/**
 * Tutors to address a question to. At most one is chosen, by its virtual user code; tapping the
 * chosen one again drops it. While not selectable, taps change nothing.
 */
public class TeacherAdapter2 extends BaseRecyclerAdapter<TeacherListBean> {

    public interface OnTeacherSelectListener {
        void onTeacherSelected(String virtual_user_name, boolean isSelected);
    }

    private OnTeacherSelectListener onTeacherSelectListener;
    /**
     * Never null: select turns a null code into "", which means nothing is chosen.
     */
    private String selectedCode = "";
    /**
     * Starts true; while false, rows still show the current choice but taps are ignored.
     */
    private boolean selectable = true;

    public TeacherAdapter2(Context context) {
        super(context);
    }

    public void setOnTeacherSelectListener(OnTeacherSelectListener listener) {
        this.onTeacherSelectListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** The chosen tutor's virtual user code, or "" when none is chosen. */
    public String getSelectedCode() {
        return selectedCode;
    }

    public void clearSelection() {
        // The listener gets a null name here, together with false.
        select("", null);
    }

    /** Chooses the tutor a screen was opened for; it is matched to the list by virtual user number. */
    public void selectTutor(TutorListBean tutor) {
        // Not checked against the list: a non-empty number that matches no row's code leaves every
        // row unhighlighted but still reports true to the listener.
        select(tutor.getVirtualUserNumber(), tutor.getName());
    }

    private void select(String code, String name) {
        selectedCode = code == null ? "" : code;
        notifyDataSetChanged();
        if (onTeacherSelectListener != null) {
            onTeacherSelectListener.onTeacherSelected(name, !TextUtils.isEmpty(selectedCode));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeacherViewHolder teacherHolder = (TeacherViewHolder) holder;
        final TeacherListBean bean = items.get(position);
        // Computed at bind time and captured by the click listener; it stays current because every
        // select rebinds all rows through notifyDataSetChanged.
        final boolean chosen = !TextUtils.isEmpty(selectedCode) && selectedCode.equals(bean.getVirtualUserCode());
        teacherHolder.nameText.setText(bean.getName());
        teacherHolder.nameText.setTextColor(chosen ? 0xFF51A6FF : 0xFF333333);
        teacherHolder.itemView.setBackgroundColor(chosen ? 0xFFE3F0FF : 0x00000000);
        ImageLoader.getInstance().load(context, bean.getHeadImg(), teacherHolder.headImage, 0, null);
        teacherHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable) {
                    return;
                }
                if (chosen) {
                    // Dropping passes the tutor's name together with false.
                    select("", bean.getName());
                } else {
                    select(bean.getVirtualUserCode(), bean.getName());
                }
            }
        });
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;

        TeacherViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.item_teacher2_head);
            nameText = (TextView) itemView.findViewById(R.id.item_teacher2_name);
        }
    }
}
