/*
 * Shows the products picked for comparison as a list of names, each with a delete icon. Each
 * inflated row builds its holder once and reuses it through the view tag. Tapping the icon removes
 * that row and redraws the list; once nothing is left, it tells the registered empty listener.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.QueryProductListDataBean;

public class CompareAdapter extends BaseListAdapter2<QueryProductListDataBean> {


    private OnListEmptyListener emptyListener;

    public CompareAdapter(Context context) {
        super(context);
    }


    public void setOnEmptyListener(OnListEmptyListener listener) {
        this.emptyListener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_prroduct_vs, null);
            CompareHolder holder = new CompareHolder();
            holder.nameText = (TextView) view.findViewById(R.id.item_product_name);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.item_product_delete);
            view.setTag(holder);
        }
        CompareHolder holder = (CompareHolder) view.getTag();
        holder.nameText.setText(items.get(position).getName());
        // The click handler keeps the position from this bind. notifyDataSetChanged rebinds every
        // row, so each icon gets a fresh handler with its current position after a removal.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.remove(position);
                notifyDataSetChanged();
                // Fires only when the removal emptied the list; a null listener is skipped.
                if (emptyListener != null && getCount() == 0) {
                    emptyListener.onListEmpty();
                }
            }
        });
        return view;
    }

    private class CompareHolder {
        public TextView nameText;
        public ImageView deleteIcon;
    }

    public interface OnListEmptyListener {
        void onListEmpty();
    }
}
