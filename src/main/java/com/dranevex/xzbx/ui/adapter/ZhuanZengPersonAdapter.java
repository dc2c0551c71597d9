/*
 * Lets the user pick one person from a list. The choice is stored as a user code rather than a row
 * position. Each bind compares the stored code with the row's person and styles the row as
 * selected or not. A row tap stores that person's code and redraws the list, so the previous
 * highlight is cleared. The code passed to the constructor gives the starting selection, and
 * getSelectedUserCode reads the current one.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.JiangLiPersonBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class ZhuanZengPersonAdapter extends BaseListAdapter2<JiangLiPersonBean> {
    /**
     * A null value means no one is selected. Otherwise it is matched with equals against each
     * person's user code.
     */
    private String selectedUserCode;

    public ZhuanZengPersonAdapter(Context context, String selectedUserCode) {
        super(context);

        this.selectedUserCode = selectedUserCode;
    }

    /**
     * The full refresh is needed so that the previously highlighted row is rebound and loses its
     * selected style.
     */
    public void setSelectedUserCode(String selectedUserCode) {
        this.selectedUserCode = selectedUserCode;
        notifyDataSetChanged();
    }

    public String getSelectedUserCode() {
        return selectedUserCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JiangLiPersonBean person = items.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuanzeng_person,null);
            ViewHolder holder = new ViewHolder();
            holder.avatarLayout = convertView.findViewById(R.id.item_zhuanzeng_ivly);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.item_zhuanzeng_iv);
            holder.checkView = convertView.findViewById(R.id.item_zhuanzeng_check);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_zhuanzeng_name);
            holder.telView = (TextView) convertView.findViewById(R.id.item_zhuanzeng_tel);
            convertView.setTag(holder);
        }
        // The tag holds the holder both for a freshly inflated row and for a recycled one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.nameView.setText(person.getUserName());
        holder.telView.setText(person.getMobile());
        ImageLoader.getInstance().load(getContext(), person.getLinkHeadImg(),
                holder.avatarView, R.mipmap.zhuanzeng_person_icon,
                new jp.wasabeef.glide.transformations.d(context));


        // Every bind sets background, text colours and check visibility in both branches, so
        // recycled rows never keep stale styling. If two people share a user code, both rows are
        // highlighted. The unselected branch uses INVISIBLE, which keeps the check's space in the
        // layout.
        if(selectedUserCode != null && selectedUserCode.equals(person.getUserCode())){
            holder.avatarLayout.setBackgroundResource(R.drawable.blue_51a6ff_solid_100_radius_bg);
            holder.nameView.setTextColor(Color.parseColor("#51a6ff"));
            holder.telView.setTextColor(Color.parseColor("#51a6ff"));
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.avatarLayout.setBackgroundResource(R.drawable.ddd_yuan_bg);
            holder.nameView.setTextColor(Color.parseColor("#3a3a3a"));
            holder.telView.setTextColor(Color.parseColor("#999999"));
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always selects and never toggles. Tapping the selected row again keeps it
                // selected.
                setSelectedUserCode(person.getUserCode());
            }
        });

        return convertView;
    }

    private class ViewHolder{
        View avatarLayout;
        ImageView avatarView;
        View checkView;
        TextView nameView;
        TextView telView;
    }
}
