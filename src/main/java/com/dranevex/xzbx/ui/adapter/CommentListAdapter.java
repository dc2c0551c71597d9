/*
 * Shows a list of comments, each with the author's avatar, name, level, answer text, date and a
 * like count. selectedItems holds the comments the user has already liked; getView draws those
 * with the highlighted thumb and a blue count, and ignores the like tap for them. Taps and long
 * presses are not handled here but passed by position to a CommentActionListener, and markUseful
 * is how a caller records a like so that a later redraw shows it. setList, addList and getList
 * delegate to the base adapter's item methods.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommentListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

import jp.wasabeef.glide.transformations.d;

import java.util.ArrayList;

public class CommentListAdapter extends BaseListAdapter2<CommentListBean> {
    /**
     * Membership is checked with contains, so it relies on the bean's equals; markUseful keeps the
     * list free of duplicates.
     */
    private ArrayList<CommentListBean> selectedItems = new ArrayList<>();
    private CommentActionListener listener;

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentListBean item = items.get(position);

        CommentViewHolder holder;

        if (convertView == null) {
            // Inflating against parent with false applies the parent's layout params without
            // attaching the row yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
            holder = new CommentViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.item_comment_list_head);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.item_comment_list_vip_icon);
            holder.goodIcon = (ImageView) convertView.findViewById(R.id.item_comment_list_good_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_comment_list_name);
            holder.levelView = (TextView) convertView.findViewById(R.id.item_comment_list_vip_level);
            holder.goodCountView = (TextView) convertView.findViewById(R.id.item_comment_list_good_number);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_comment_list_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_comment_list_time);
            holder.goodLayout = convertView.findViewById(R.id.item_comment_list_good_ll);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().load(context, item.getUserProfile(), holder.headView, R.mipmap.qr_head, new d(context));
        // The badge shows only when getIsVirtualUser is exactly the string "1"; null or any other
        // value hides it.
        if ("1".equals(item.getIsVirtualUser())) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getUserName());
        holder.levelView.setText(item.getUserLevel());
        // Every branch sets the icon, the count and the color, so a recycled row never keeps
        // another comment's liked look. Liked comments get blue 0xFF51A6FF, all others grey
        // 0xFF999999.
        if (selectedItems.size() > 0) {
            if (selectedItems.contains(item)) {
                holder.goodIcon.setImageResource(R.mipmap.tutor_column_good_click_icon);
                // Concatenating with "" turns the count into a string, so setText receives text
                // whatever type the count has.
                holder.goodCountView.setText(item.getUsefulCount() + "");
                holder.goodCountView.setTextColor(0xFF51A6FF);
            } else {
                holder.goodIcon.setImageResource(R.mipmap.tutor_column_good_icon);
                holder.goodCountView.setText(item.getUsefulCount() + "");
                holder.goodCountView.setTextColor(0xFF999999);
            }
        } else {
            holder.goodIcon.setImageResource(R.mipmap.tutor_column_good_icon);
            holder.goodCountView.setText(item.getUsefulCount() + "");
            holder.goodCountView.setTextColor(0xFF999999);
        }
        holder.contentView.setText(item.getAnswer());
        holder.timeView.setText(item.getPublishDate());
        // Rebound on each getView so position and item belong to the row now shown; a comment
        // already in selectedItems triggers no callback.
        holder.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedItems.contains(item)) {
                    if (listener != null) {
                        listener.onLikeClick(position);
                    }
                }
            }
        });
        // Returning true consumes the long press so it is not also handled as a click.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongPress(position);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Does not refresh the list itself; the liked look appears on the next getView, for example
     * after notifyDataSetChanged.
     */
    public void markUseful(CommentListBean item) {
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    private class CommentViewHolder {
        ImageView headView;
        ImageView vipIcon;
        ImageView goodIcon;
        TextView nameView;
        TextView levelView;
        TextView goodCountView;
        TextView contentView;
        TextView timeView;
        View goodLayout;
    }

    /**
     * Both callbacks receive the adapter position, so the caller looks the comment up through
     * getList.
     */
    public interface CommentActionListener {
        void onItemLongPress(int position);

        void onLikeClick(int position);
    }

    /** setList, addList and getList are the names the comment screen uses. */
    public void setList(ArrayList<CommentListBean> list) {
        setItems(list);
    }

    public void addList(ArrayList<CommentListBean> list) {
        appendItems(list);
    }

    public ArrayList<CommentListBean> getList() {
        return getItems();
    }
}
