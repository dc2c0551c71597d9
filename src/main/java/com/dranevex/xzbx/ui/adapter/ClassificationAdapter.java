/*
 * Binds a list of classification groups to rows that each show an icon, the group name and a grid
 * of that group's tags. getView reuses row views through a ViewHolder, builds a fresh tag adapter
 * on every bind and attaches a callback that passes a tapped tag and its position to the listener
 * set by setOnTagSelectedListener. The callback reads the listener field only when it fires, so
 * the listener can be set or replaced after rows already exist.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiiu.filter.typeview.GrideListView;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodiSeachTypeListBean;
import com.dranevex.xzbx.bean.CommodityBiaoQianBean;

public class ClassificationAdapter extends BaseListAdapter2<CommodiSeachTypeListBean> {
    /**
     * Stays null until setOnTagSelectedListener is called, and while it is null tag taps are
     * dropped.
     */
    private OnTagSelectedListener listener;

    public ClassificationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CommodiSeachTypeListBean bean = items.get(i);
        ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated once and its child
        // views are cached in the tag. Recycled rows skip the lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_all_classifications_list, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_all_classifications_list_title);
            holder.icon = (ImageView) view.findViewById(R.id.item_all_classifications_list_iv);
            holder.gridView = (GrideListView) view.findViewById(R.id.item_all_classifications_list_gride_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows 0 to 3 get icons 1 to 4, and any later row, such as row 5, falls back to icon 1.
        switch (i) {
            case 0:
                holder.icon.setImageResource(R.mipmap.comdity_icon1);
                break;
            case 1:
                holder.icon.setImageResource(R.mipmap.comdity_icon2);
                break;
            case 2:
                holder.icon.setImageResource(R.mipmap.comdity_icon3);
                break;
            case 3:
                holder.icon.setImageResource(R.mipmap.comdity_icon4);
                break;
            default:
                holder.icon.setImageResource(R.mipmap.comdity_icon1);
                break;
        }
        holder.title.setText(bean.getGroupName());
        // A new adapter is made on every bind so that a recycled row shows the current group's
        // tags rather than those of the group it showed before.
        CommodityTagAdapter adapter = new CommodityTagAdapter(bean.getTagList(), context) {
            @Override
            protected void initTagView(FilterCheckedTextView tv) {
                tv.setBackgroundResource(R.drawable.gride_check);
                tv.setSingleLine();
                ViewGroup.LayoutParams params = tv.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // getDimension returns pixels as a float, and the cast truncates it to whole
                // pixels.
                params.height = (int) ClassificationAdapter.this.context.getResources().getDimension(R.dimen.dimen_25dp);
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
            }
        };
        holder.gridView.a(adapter).a(new com.baiiu.filter.b.b<CommodityBiaoQianBean>() {
            @Override
            public void a(CommodityBiaoQianBean item, int position) {
                if (null != listener) {
                    listener.onTagSelected(item, position);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView title;
        ImageView icon;
        GrideListView gridView;
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(CommodityBiaoQianBean bean, int postion);
    }
}
