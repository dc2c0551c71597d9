/*
 * Fills cells from ZhiXiaoBangBottomBean items, each showing a local drawable resource or a remote
 * icon with its title. Taps on the icon are passed to a listener registered through
 * setOnItemClickListener. A bean with an empty title is drawn as a blank cell with no background,
 * icon or text. Because rows are recycled, every bind either clears these parts or restores them.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiXiaoBangBottomBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class BottomIconAdapter extends BaseListAdapter2<ZhiXiaoBangBottomBean> {
    private OnItemClickListener itemClickListener;
    public BottomIconAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ZhiXiaoBangBottomBean bean = this.items.get(position);
        ViewHolder holder = null;
        if(convertView == null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_face,null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_iv_face);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_iv_facename);
            // Keeps the layout's own background, captured once at inflation, so that a row blanked
            // for an empty title can get it back when it is reused for a titled bean.
            holder.background = convertView.getBackground();
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener goes on the icon only, not the whole cell. itemClickListener is checked
        // when the click happens, so it may be registered after rows are bound. Blank cells get
        // the listener too.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }

            }
        });
        // TextUtils.isEmpty treats both null and "" as empty, so either one blanks the cell.
        if(TextUtils.isEmpty(bean.getTitle())){
            convertView.setBackgroundDrawable(null);
            holder.iconView.setImageDrawable(null);
            holder.titleView.setText("");
        }else {
            convertView.setBackgroundDrawable(holder.background);
            // An empty icon string selects the bean's local resId. Otherwise the icon is loaded
            // from its URL.
            if(TextUtils.isEmpty(bean.getIcon())) {//图标为本地图资源加载
                holder.iconView.setImageResource(bean.getResId());
            }else{//网络引用
                ImageLoader.getInstance().load(context,bean.getIcon(),holder.iconView,R.mipmap.kehu_icon,null);
            }
            holder.titleView.setText(bean.getTitle());
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iconView;
        TextView titleView;
        Drawable background;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(ZhiXiaoBangBottomBean bean);
    }
}
