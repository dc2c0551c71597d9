/*
 * RecyclerView adapter that keeps its own ArrayList of ZiXunBean. Each item shows a banner image
 * and a title, and the last item also shows an extra right-hand view. Content taps go to a
 * registered listener with the holder's current adapter position. setItems replaces the list and
 * redraws everything. The add methods append and then go through setItems, while insertItem and
 * removeItem send targeted notifications.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZiXunBean;
import com.dranevex.xzbx.imageload.ImageLoader;

import java.util.ArrayList;

public class ZiXunAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private OnItemClickListener itemClickListener;
    private OnContentClickListener contentClickListener;

    /**
     * Null until one of the set or add methods runs. getItemCount reports 0 for null. setItems
     * keeps the caller's list itself rather than a copy.
     */
    private ArrayList<ZiXunBean> items;

    public ZiXunAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ZiXunViewHolder)holder, position);
    }

    public ZiXunViewHolder createItemView(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_home_zixun, parent, false);
        return new ZiXunViewHolder(v);
    }

    public void bindItemView(final ZiXunViewHolder holder, final int position) {
        ZiXunBean bean = items.get(position);
        // A null entry leaves the holder's views as they were.
        if(bean!= null) {
            ImageLoader.getInstance().load(context,bean.getBanner(),holder.bannerView,R.mipmap.top_erro_icon,null);
            holder.titleView.setText(bean.getTitle());
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(contentClickListener != null) {
                        // getAdapterPosition is read at click time, so the reported index reflects
                        // rows moved by insertItem or removeItem even if this holder has not been
                        // rebound.
                        contentClickListener.onContentClick(holder.contentLayout, holder.getAdapterPosition());
                    }
                }
            });
            // Only the final position shows rightView. For example, with 4 items only position 3
            // shows it, and every other row hides it explicitly because holders are recycled.
            if(position == items.size()-1) {
                holder.rightView.setVisibility(View.VISIBLE);
            }else{
                holder.rightView.setVisibility(View.GONE);
            }
        }
    }

    public void setItems(ArrayList<ZiXunBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<ZiXunBean> getItems() {
        return this.items;
    }

    /**
     * Copies the array into a new list of the same capacity and replaces the current items with
     * it.
     */
    public void setItemArray(ZiXunBean[] items) {
        ArrayList<ZiXunBean> list = new ArrayList<>(items.length);
        for (ZiXunBean item : items) {
            list.add(item);
        }
        setItems(list);
    }

    /**
     * Appends to the existing list in place and then passes the same reference to setItems, which
     * is what triggers the full refresh. A null internal list is created first.
     */
    public void addItems(ArrayList<ZiXunBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        ArrayList<ZiXunBean> list = this.items;
        list.addAll(items);
        setItems(list);
    }

    public void addItemArray(ZiXunBean[] items) {
        ArrayList<ZiXunBean> list = new ArrayList<>(items.length);
        for (ZiXunBean item : items) {
            list.add(item);
        }
        addItems(list);
    }

    /**
     * Expects items to have been set. The index is clamped to the range 0 to size: with 3 items,
     * index 7 becomes 3 (append) and index -2 becomes 0.
     */
    public void insertItem(int index, ZiXunBean item) {
        if (index > this.items.size()) {
            index = this.items.size();
        }
        if (index < 0) {
            index = 0;
        }
        this.items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * An index past the last element returns null and changes nothing. For example, with 3 items,
     * index 3 returns null.
     */
    public ZiXunBean removeItem(int index) {
        if (index > this.items.size() - 1) {
            return null;
        }
        ZiXunBean item = this.items.remove(index);
        notifyItemRemoved(index);
        return item;
    }

    /**
     * IDs follow the row position, not the item, so they change when items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    public void setContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnActionListener {
        void onAction(View v, int position);
    }

    public interface OnContentClickListener {
        void onContentClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
