/*
 * Shows share type tags as a single-choice list in which tapping a tag selects it and tapping it
 * again clears the selection. selectedCode holds the chosen tag code, or "-1" for none. getView
 * colors each row by comparing its code with selectedCode, and the click handler updates it,
 * reports the choice to the OnTypeSelectListener and redraws every row.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareTypeTagListBean;

public class ShareTypeAdapter extends BaseListAdapter2<ShareTypeTagListBean> {
    /**
     * "-1" is the no-selection marker, set in the constructor and restored when the selected tag
     * is tapped again.
     */
    private String selectedCode;
    private OnTypeSelectListener typeListener;

    public ShareTypeAdapter(Context context) {
        super(context);
        selectedCode = "-1";
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TypeViewHolder holder;
        final ShareTypeTagListBean bean = items.get(i);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_type_list, null);
            holder = new TypeViewHolder();

            holder.typeText = (TextView) view.findViewById(R.id.item_share_type_list_tv);

            view.setTag(holder);
        }
        holder = (TypeViewHolder) view.getTag();
        holder.typeText.setText(bean.getTagTitle());
        // With nothing selected every row gets the normal color and background; otherwise only the
        // row whose code equals selectedCode gets the blue text and the select background.
        if (selectedCode.equals("-1")) {
            holder.typeText.setTextColor(0xff3a3a3a);
            holder.typeText.setBackgroundResource(R.drawable.fragment_share_other_normal_bg);
        } else {
            if (selectedCode.equals(bean.getTagCode())) {
                holder.typeText.setTextColor(0xff51a6ff);
                holder.typeText.setBackgroundResource(R.drawable.fragment_share_other_select_bg);
            } else {
                holder.typeText.setTextColor(0xff3a3a3a);
                holder.typeText.setBackgroundResource(R.drawable.fragment_share_other_normal_bg);
            }
        }
        holder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected tag resets to "-1"; tapping any other tag moves the
                // selection to it.
                if (selectedCode.equals(bean.getTagCode())) {
                    selectedCode = "-1";
                } else {
                    selectedCode = bean.getTagCode();
                }
                if (typeListener != null) {
                    // The listener receives an empty string when the selection was cleared,
                    // otherwise the tapped tag's code.
                    typeListener.onTypeSelected("-1".equals(selectedCode) ? "" : bean.getTagCode());
                }
                // Every row is redrawn because the old selected row must lose its highlight as
                // well.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.typeListener = listener;
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(String code);
    }

    private class TypeViewHolder {
        TextView typeText;
    }
}
