/*
 * Adapter for a communication child list whose rows are either notes or question-and-answer
 * entries, chosen by the bean's note-and-QA type string. getItemViewType maps that string to view
 * type 0 or 1 for recycling. getView switches on the same string to inflate or reuse a holder for
 * the matching layout and bind its text and images. Each row's close button reports the bean to
 * the registered listener, with index 0 for a note and 1 for a Q&A entry.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CummuManageChildListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

/**
 * Details: 沟通管理子列表适配器，类型1：笔记、类型2：问答
 */

public class CommunicateChildAdapter extends BaseListAdapter2<CummuManageChildListBean> {

    /**
     * Must be set before any close button is tapped, because both click handlers call it without a
     * null check.
     */
    private OnChildItemActionListener listener;

    public CommunicateChildAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns: 0 for notes and 1 for Q&A rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty type maps to 0 like "1", and "2" maps to 1. This keeps view types in step with
        // the cases in getView, where "" and "1" share the note layout.
        if(TextUtils.isEmpty(items.get(position).getNoteAndQaType())){
            return 0;
        }    else{
            return Integer.parseInt(items.get(position).getNoteAndQaType())-1;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // One holder class serves both layouts; only the fields of the inflated layout are set,
        // and the others stay null.
        ChildViewHolder holder1;
        final CummuManageChildListBean entity = items.get(position);
        // A switch on a null String throws NullPointerException. An empty value is bound as a note,
        // and any value other than "", "1" or "2" binds nothing and returns view as it was passed in.
        switch (entity.getNoteAndQaType()) {
            case "":
            case "1":
                // A reused view always comes from the same view type, so its tag holds a holder
                // filled for this layout.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_cummunicate_child_list_type_one, parent, false);
                    holder1 = new ChildViewHolder();
                    holder1.content = (TextView) view.findViewById(R.id.item_cummunicate_child_list_type_one_content);
                    holder1.createTime = (TextView) view.findViewById(R.id.item_cummunicate_child_list_type_one_time);
                    holder1.arrow = (ImageView) view.findViewById(R.id.item_cummunicate_child_list_type_one_sanjiao);
                    holder1.closeButton = (ImageView) view.findViewById(R.id.item_cummunicate_child_list_type_one_close);
                    view.setTag(holder1);
                } else {
                    holder1 = (ChildViewHolder) view.getTag();
                }
                holder1.content.setText(entity.getNoteAndQaText());
                holder1.createTime.setText(entity.getCreateDate());
                // The arrow shows only on the first row of the list.
                if (position == 0) {
                    holder1.arrow.setVisibility(View.VISIBLE);
                } else {
                    holder1.arrow.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so a tap reports the bean bound now
                // rather than the one first shown in this row.
                holder1.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemAction(entity,0);
                    }
                });
                break;
            case "2":
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_cummunicate_child_list_type_two, parent, false);
                    holder1 = new ChildViewHolder();
                    holder1.myContent = (TextView) view.findViewById(R.id.item_cummunicate_child_list_type_two_my_content);
                    holder1.teacherName = (TextView) view.findViewById(R.id.item_cummunicate_child_list_type_two_teacher_name);
                    holder1.teacherContent = (TextView) view.findViewById(R.id.item_cummunicate_child_list_type_two_teacher_content);
                    holder1.replyTime = (TextView) view.findViewById(R.id.item_cummunicate_child_list_type_two_time);
                    holder1.replyArrow = (ImageView) view.findViewById(R.id.item_cummunicate_child_list_type_two_sanjiao);
                    holder1.replyCloseButton = (ImageView) view.findViewById(R.id.item_cummunicate_child_list_type_two_close);
                    holder1.myHead = (ImageView) view.findViewById(R.id.item_cummunicate_child_list_type_two_my_head);
                    holder1.teacherHead = (ImageView) view.findViewById(R.id.item_cummunicate_child_list_type_two_teacher_head);
                    holder1.teacherLayout = view.findViewById(R.id.item_cummunicate_child_list_type_two_teacher_ll);
                    view.setTag(holder1);
                } else {
                    holder1 = (ChildViewHolder) view.getTag();
                }
                if (position == 0) {
                    holder1.replyArrow.setVisibility(View.VISIBLE);
                } else {
                    holder1.replyArrow.setVisibility(View.GONE);
                }
                // The user's own head image comes from the stored login info. It is drawn through
                // a transformation class named d, with cummu_child_two_head as the placeholder.
                ImageLoader.getInstance()
                        .load(context, UserInfoPrefs.getInstance(context).getLoginInfo().getLinkHeadImg(), holder1.myHead, R.mipmap.cummu_child_two_head,
                                new jp.wasabeef.glide.transformations.d(context));
                // Requires getNamedTeacherInfo() to be non-null, since its head image and name are
                // read directly.
                ImageLoader.getInstance()
                        .load(context, entity.getNamedTeacherInfo().getHeadImg(), holder1.teacherHead, R.mipmap.cummu_child_two_head,
                                new jp.wasabeef.glide.transformations.d(context));
                holder1.myContent.setText(entity.getNoteAndQaText());
                holder1.teacherName.setText(entity.getNamedTeacherInfo().getName()+"给您的建议");
                holder1.teacherContent.setText(entity.getAnswer());
                // Without an answer, the teacher block is hidden and the time shows the question's
                // create date; with an answer, the block is shown and the time shows the answer
                // date.
                if(TextUtils.isEmpty(entity.getAnswer())){
                    holder1.teacherLayout.setVisibility(View.GONE);
                    holder1.replyTime.setText(entity.getCreateDate());
                }else{
                    holder1.teacherLayout.setVisibility(View.VISIBLE);
                    holder1.replyTime.setText(entity.getAnswerDatetime());
                }

                holder1.replyCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemAction(entity,1);
                    }
                });
                break;
        }

        return view;
    }

    /**
     * index tells which row kind was closed: 0 for a note, 1 for a Q&A entry.
     */
    public interface OnChildItemActionListener {
        void onItemAction(CummuManageChildListBean entity, int index);
    }

    public void setListener(OnChildItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The first two fields and teacherLayout and its siblings belong to the Q&A layout, while
     * content, createTime, arrow and closeButton belong to the note layout.
     */
    private class ChildViewHolder {
        TextView myContent;
        TextView teacherName;
        TextView teacherContent;
        TextView content;
        TextView createTime;
        TextView replyTime;
        ImageView arrow;
        ImageView closeButton;
        ImageView replyArrow;
        ImageView replyCloseButton;
        ImageView myHead;
        ImageView teacherHead;
        View teacherLayout;
    }
}
