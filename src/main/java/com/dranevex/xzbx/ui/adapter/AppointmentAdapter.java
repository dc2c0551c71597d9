/*
 * Shows each appointment order as a list row, using the items held by BaseListAdapter2 and reusing
 * inflated rows through a holder stored as the row's tag. The bean's receptState string decides
 * whether the status area is shown and which icon goes with the server-supplied state name.
 * Labelled order fields follow. Tapping a row opens StaticWebActivity on the order's detail URL,
 * with the appointment number added as a query parameter.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AppointmentOrderListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.utils.common.UrlUtils;

public class AppointmentAdapter extends BaseListAdapter2<AppointmentOrderListBean> {
    private int type;

    public AppointmentAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppointmentOrderListBean bean = items.get(position);

        // Only a newly inflated row looks up its views and stores them in a holder. A recycled
        // convertView already carries that holder as its tag, so the findViewById calls run once
        // per row view rather than once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yuyue, null);
            AppointmentViewHolder holder = new AppointmentViewHolder();
            holder.companyIconView = (ImageView) convertView.findViewById(R.id.item_yuyue_companyIcon);
            holder.typeIconView = (ImageView) convertView.findViewById(R.id.item_yuyue_typeIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_yuyue_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.item_yuyue_bianhao);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_yuyue_time);
            holder.personNameView = (TextView) convertView.findViewById(R.id.item_yuyue_person_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.item_yuyue_phone);
            holder.locationView = (TextView) convertView.findViewById(R.id.item_yuyue_location);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_yuyue_typeTv);
            holder.typeLayout = convertView.findViewById(R.id.item_yuyue_typeLy);
            holder.typeLayout2 = convertView.findViewById(R.id.item_yuyue_typeLy2);
            convertView.setTag(holder);
        }

        // Reading the tag after the if covers both cases, a freshly inflated row and a recycled
        // one.
        AppointmentViewHolder holder = (AppointmentViewHolder) convertView.getTag();
        ImageLoader.getInstance().load(context,bean.getInsureCompanyIncoUrl(),holder.companyIconView, R.mipmap.erro_tip_bg,null);
        holder.nameView.setText(bean.getCommodityName());
        // Each branch sets both layouts' visibility, because a recycled row may still show the
        // previous item's state. For example, a row first bound to "-1" (hidden) and then rebound
        // to "0" has to be made visible again. States "1" and "2" share one icon. "-1", "-3" and
        // any unlisted value hide the status area; this includes null, since "0".equals(null) is
        // false.
        if("0".equals(bean.getReceptState())) {//已接单
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLayout2.setVisibility(View.VISIBLE);
            holder.typeIconView.setImageResource(R.mipmap.yuyue_yijie);
            holder.statusView.setText(bean.getReceptStateName());
        }else if("1".equals(bean.getReceptState())) {//沟通中
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLayout2.setVisibility(View.VISIBLE);
            holder.typeIconView.setImageResource(R.mipmap.yuyue_goutong);
            holder.statusView.setText(bean.getReceptStateName());
        }else if("2".equals(bean.getReceptState())) {//沟通中
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLayout2.setVisibility(View.VISIBLE);
            holder.typeIconView.setImageResource(R.mipmap.yuyue_goutong);
            holder.statusView.setText(bean.getReceptStateName());
        }else if("4".equals(bean.getReceptState())) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLayout2.setVisibility(View.VISIBLE);
            holder.typeIconView.setImageResource(R.mipmap.yuyue_yiqian);
            holder.statusView.setText(bean.getReceptStateName());
        }else if("-1".equals(bean.getReceptState())){
            holder.typeLayout.setVisibility(View.GONE);
            holder.typeLayout2.setVisibility(View.GONE);
        }else if("-3".equals(bean.getReceptState())){
            holder.typeLayout.setVisibility(View.GONE);
            holder.typeLayout2.setVisibility(View.GONE);
        } else if("-5".equals(bean.getReceptState())){//失败
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLayout2.setVisibility(View.VISIBLE);
            holder.typeIconView.setImageResource(R.mipmap.yuyue_shibai);
            holder.statusView.setText(bean.getReceptStateName());
        } else{
            holder.typeLayout.setVisibility(View.GONE);
            holder.typeLayout2.setVisibility(View.GONE);
        }
        // Each field is a fixed Chinese label joined with a bean value. Java string concatenation
        // turns a null value into the text "null".
        holder.numberView.setText("预约单编号："+bean.getAppointmentNo());
        holder.timeView.setText("预约创建时间："+bean.getAppointmentTtme());
        holder.personNameView.setText("预约人姓名："+bean.getInsureName());
        holder.phoneView.setText("预约人手机号："+bean.getInsureMobile());
        holder.locationView.setText("预约投保地区："+bean.getAreaName());

        // A new listener is attached on every bind and replaces the old one. The click therefore
        // uses the bean captured for the position being bound now, not the one the recycled row
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StaticWebActivity.class);
                // The detail URL goes through UrlUtils.prepareQueryUrl, and "appointmentNo=" plus
                // the number is appended straight after its result. No separator is added here.
                intent.putExtra("url", UrlUtils.prepareQueryUrl(bean.getDetailUrl())+"appointmentNo="+bean.getAppointmentNo());
                intent.putExtra("title","预约单详情");
                getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one inflated row's views so that later binds of the same row skip the lookups.
     */
    private class AppointmentViewHolder{
        ImageView companyIconView;
        ImageView typeIconView;
        TextView nameView;
        TextView numberView;
        TextView timeView;
        TextView personNameView;
        TextView phoneView;
        TextView locationView;
        TextView statusView;
        View typeLayout;
        View typeLayout2;

    }
}
