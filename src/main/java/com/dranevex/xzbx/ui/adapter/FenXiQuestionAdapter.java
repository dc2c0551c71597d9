/*
 * Fills a ListView with the option text of each question and highlights the row whose option text
 * equals that of the selected question; other rows, and every row when nothing is selected, use
 * the normal color. The selection comes from the constructor and can be replaced later with
 * setSelectedQuestion.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.FenXiQuestionListBean;

public class FenXiQuestionAdapter extends BaseListAdapter2<FenXiQuestionListBean> {

    private FenXiQuestionListBean selectedQuestion;

    public FenXiQuestionAdapter(Context context, FenXiQuestionListBean selectedQuestion) {
        super(context);
        this.selectedQuestion = selectedQuestion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        // A row view is inflated and its holder stored in the tag only when no recycled view is
        // offered; the holder is then always read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_selectqinggan, parent, false);
            holder = new QuestionViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.customer_sellect_qinggan_tv);

            convertView.setTag(holder);
        }
        holder = (QuestionViewHolder) convertView.getTag();
        holder.label.setText(

                items.get(position).getOption()

        );
        if (selectedQuestion != null){
            if (items.get(position).getOption().equals(selectedQuestion.getOption())) {
                holder.label.setTextColor(Color.parseColor("#51a6ff"));
            } else {
                holder.label.setTextColor(Color.parseColor("#333333"));
            }
        }else{
            holder.label.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }


    /**
     * Unlike the constructor, this redraws the list so the highlight moves at once; passing null
     * removes it.
     */
    public void setSelectedQuestion(FenXiQuestionListBean questionList) {
        this.selectedQuestion = questionList;
        notifyDataSetChanged();
    }


    private class QuestionViewHolder {
        TextView label;
    }
}
