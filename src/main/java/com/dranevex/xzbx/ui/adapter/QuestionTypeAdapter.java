/*
 * Shows question tags as chips of which at most one is selected at a time. The selection is kept
 * as a tag name, not a position: getView compares each row's name to it to choose the highlighted
 * or normal colour and background, and a chip click toggles that name before redrawing the whole
 * list. clearSelection, getSelectedTag and setSelectable let the owner reset, read and lock the
 * selection.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AskTabListBean;

public class QuestionTypeAdapter extends BaseListAdapter2<AskTabListBean> {

    /**
     * Selected tag name; empty or null means nothing is selected.
     */
    private String selectedTag;

    private boolean selectable = true;

    public QuestionTypeAdapter(Context context, String selectedTag) {
        super(context);
        this.selectedTag = selectedTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AskTabListBean item = items.get(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_type, null);
            QuestionTypeViewHolder holder = new QuestionTypeViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.item_question_type_name);
            view.setTag(holder);
        }
        QuestionTypeViewHolder holder = (QuestionTypeViewHolder) view.getTag();
        holder.nameTv.setText(item.getTagName());
        // Matching is on the name, so two tags with the same name are highlighted together.
        if (TextUtils.isEmpty(selectedTag)){
            holder.nameTv.setTextColor(0xFF3A3A3A);
            holder.nameTv.setBackgroundResource(R.drawable.fragment_share_other_normal_bg);
        } else if (selectedTag.equals(item.getTagName())) {
            holder.nameTv.setTextColor(0xFF51A6FF);
            holder.nameTv.setBackgroundResource(R.drawable.fragment_share_other_select_bg);
        }else {
            holder.nameTv.setTextColor(0xFF3A3A3A);
            holder.nameTv.setBackgroundResource(R.drawable.fragment_share_other_normal_bg);
        }
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while selectable is false. Clicking the selected chip clears
                // the selection and clicking another moves it, e.g. with A selected, clicking B
                // selects B and clicking A again selects nothing.
                if(selectable){
                    if (selectedTag.equals(item.getTagName())){
                        selectedTag = "";
                    } else {
                        selectedTag = item.getTagName();
                    }
                    // Redraws every row so the previously highlighted chip returns to normal.
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public void clearSelection(){
        selectedTag = "";
        notifyDataSetChanged();
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private class QuestionTypeViewHolder {
        TextView nameTv;
    }
}
