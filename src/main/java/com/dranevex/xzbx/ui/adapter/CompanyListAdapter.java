/*
 * Shows a selectable list of companies. Each row has a name, an optional logo and two marker lines
 * that are visible only on the selected row. The selection is a single company name held in the
 * adapter. Tapping a row stores that row's name, redraws the whole list so the old marker
 * disappears, and then tells the registered listener. Callers can also set or read the selected
 * name directly.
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
import com.dranevex.xzbx.bean.Chage_Type_CompanyBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class CompanyListAdapter extends BaseListAdapter2<Chage_Type_CompanyBean> {

    /**
     * Starts as an empty string, so no row is marked until a tap or a call to
     * setSelectedCompanyName. Matching is by name, so two items with the same name are marked
     * together.
     */
    private String selectedCompanyName = "";

    public CompanyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chage_Type_CompanyBean item = items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chage_product_left, null);
            holder = new ViewHolder();

            holder.companyName=(TextView)convertView.findViewById(R.id.chageproduct_item_commplyName);
            holder.leftLine=convertView.findViewById(R.id.chageproduct_item_v1);
            holder.rightLine=convertView.findViewById(R.id.chageproduct_item_v2);
            holder.logo = (ImageView) convertView.findViewById(R.id.chageproduct_item_commplyIv);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        // TextUtils.equals treats two nulls as equal, so an item with a null name is marked when
        // the selection is set to null.
        if (!TextUtils.equals(selectedCompanyName, item.getCompanyName())) {
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.getCompanyName())){
            holder.companyName.setText(item.getCompanyName());
        }else{
            holder.companyName.setText("");
        }

        // An empty logo hides the image view, so a recycled row does not keep showing the previous
        // company's image. Otherwise loading is handed to the shared ImageLoader together with an
        // error-tip drawable resource.
        if (!TextUtils.isEmpty(item.getCompanyLogo())){
            holder.logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(context, item.getCompanyLogo() , holder.logo, R.mipmap.erro_tip_bg, null);
        }else{
            holder.logo.setVisibility(View.GONE);
        }

        // The listener is attached again on every bind so that it captures the item now shown by
        // this possibly recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCompanyName=item.getCompanyName();
                notifyDataSetChanged();

                if (selectListener != null) {
                    selectListener.onCompanySelect(item);
                }
            }
        });

        return convertView;
    }

    public void setSelectedCompanyName(String selectedCompanyName) {
        this.selectedCompanyName = selectedCompanyName;
        notifyDataSetChanged();
    }

    public String getSelectedCompanyName() {
        return selectedCompanyName;
    }

    private class ViewHolder {
        TextView companyName;
        ImageView logo;
        View leftLine;
        View rightLine;
    }


    public interface OnCompanySelectListener {
        void onCompanySelect(Chage_Type_CompanyBean item);
    }
    private OnCompanySelectListener selectListener;

    public void setOnSelectListener(OnCompanySelectListener listener) {
        this.selectListener = listener;
    }
}
