/*
 * Lists products, each with an add icon that toggles whether its portfolio code is in
 * selectedCodes, plus an optional detail icon. Selection is tracked by code rather than by row,
 * and can be seeded with setSelectedCodes. On a tap, the adapter asks the ProductActionListener
 * (when one is set) whether a product may be selected, tells it about deselections, and redraws
 * the whole list. deselect lets a caller drop a code from outside.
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
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;

import java.util.ArrayList;

public class ProductSelectAdapter extends BaseListAdapter2<Chage_Type_Company_commidityBean> {

    private ProductActionListener listener;
    /**
     * Null until set or until the first selection; null counts as nothing selected.
     */
    private ArrayList<String> selectedCodes;
    /**
     * Fixed at construction; it only toggles the detail icon's visibility.
     */
    private boolean showDetail;

    public ProductSelectAdapter(Context context, boolean showDetail) {
        super(context);

        this.showDetail = showDetail;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chage_Type_Company_commidityBean item = items.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chage_product_right, null);

            ProductViewHolder holder = new ProductViewHolder();
            holder.addIcon = (ImageView) convertView.findViewById(R.id.chageproduct_item_addIv);
            holder.nameView = (TextView) convertView.findViewById(R.id.chageproduct_item_productName);
            holder.detailIcon = (ImageView) convertView.findViewById(R.id.chageproduct_item_detailIv);

            convertView.setTag(holder);
        }

        final ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
        // The icon is reset on every bind so a recycled row shows this item's selection state.
        if (selectedCodes != null && selectedCodes.contains(item.getPortfolioCode())) {
            holder.addIcon.setImageResource(R.mipmap.chage_product_add_yes);
        } else {
            holder.addIcon.setImageResource(R.mipmap.chage_product_add_no);
        }

        // An empty nickname still calls setText("") so the row does not keep a recycled product's
        // name.
        if (!TextUtils.isEmpty(item.getPortfolioNickname())) {
            holder.nameView.setText(item.getPortfolioNickname());
        } else {
            holder.nameView.setText("");
        }

        if (showDetail) {
            holder.detailIcon.setVisibility(View.VISIBLE);
        } else {
            holder.detailIcon.setVisibility(View.GONE);
        }

        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDeselected runs before the code is removed, so the listener still finds it in
                // the selection.
                if (selectedCodes != null && selectedCodes.contains(item.getPortfolioCode())) {
                    if (listener != null) {
                        listener.onDeselected(item);
                    }
                    selectedCodes.remove(item.getPortfolioCode());
                } else {
                    if (selectedCodes == null) {
                        selectedCodes = new ArrayList<>();
                    }

                    // Without a listener every tap selects; with one, the code is added only when
                    // canSelect returns true.
                    boolean canSelect = true;
                    if (listener != null) {
                        canSelect = listener.canSelect(holder.addIcon, item);
                    }

                    if (listener != null) {
                        if (canSelect) {
                            selectedCodes.add(item.getPortfolioCode());
                        }
                    } else {
                        selectedCodes.add(item.getPortfolioCode());
                    }
                }

                // Refreshes all rows so the icons reflect the new selection.
                notifyDataSetChanged();
            }
        });
        holder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(item);
                }
            }
        });

        return convertView;
    }

    public void deselect(Chage_Type_Company_commidityBean item) {
        // Removes and refreshes only when the code is present, so calling it for an unselected
        // item does nothing; it never calls onDeselected.
        if (selectedCodes != null && selectedCodes.contains(item.getPortfolioCode())) {
            selectedCodes.remove(item.getPortfolioCode());
            notifyDataSetChanged();
        }
    }

    public void setActionListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the passed list itself, so later taps add to and remove from the caller's list.
     */
    public void setSelectedCodes(ArrayList<String> selectedCodes) {
        this.selectedCodes = selectedCodes;
        notifyDataSetChanged();
    }

    /**
     * Counts the entries in selectedCodes, including codes that have no row among the current
     * items.
     */
    public int getSelectedCount() {
        if (selectedCodes == null) {
            return 0;
        } else {
            return selectedCodes.size();
        }
    }

    private class ProductViewHolder {
        ImageView addIcon;
        TextView nameView;
        ImageView detailIcon;
    }

    public interface ProductActionListener {
        boolean canSelect(View view, Chage_Type_Company_commidityBean item);

        void onDeselected(Chage_Type_Company_commidityBean item);

        void onDetailClick(Chage_Type_Company_commidityBean item);
    }
}
