/*
 * Lists membership rights as rows with a title and an icon. Each row opens StaticWebActivity on
 * the right's own URL. Rows are recycled through a holder kept in the view tag, and the icon is
 * loaded through ImageLoader with Glide's FitCenter transformation.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MembershipRightsListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;

public class MembershipRightsAdapter extends BaseListAdapter2<MembershipRightsListBean> {

    public MembershipRightsAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MembershipRightsListBean bean = items.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout
            // parameters but leaves adding the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_command, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_vip_command_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_vip_command_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(bean.getTitle());

        // Passes a mipmap resource and a Glide FitCenter transformation, built with the context,
        // together with the icon URL and target view.
        ImageLoader.getInstance().load(getContext(),bean.getIcon(),holder.iconView,
                R.mipmap.vip_command_moren,
                new com.bumptech.glide.load.resource.bitmap.FitCenter(getContext()));
        // The bean is captured per bind, so a recycled row always opens the URL of the item it
        // shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StaticWebActivity.class);
                intent.putExtra("url",bean.getUrl());
                // No title extra is sent here. Instead, an integer extra "code" with value 1 goes
                // with the URL.
                intent.putExtra("code",1);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView iconView;

    }
}
