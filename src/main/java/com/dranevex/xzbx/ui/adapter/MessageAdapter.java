/*
 * Lists messages in swipeable rows backed by the base list adapter, and keeps a local
 * MessageDbHelper store for the user id given at construction. bindView fills each row from its
 * MessageBean. The icon is chosen by message type, and the unread marker and title colour by flag,
 * with the date shown as yyyy-MM-dd. Tapping the ll_menu view deletes the message through the
 * hosting MessageListActivity, in the local store and in the adapter's list. Tapping the row logs
 * an analytics event and passes the message to MessageClickHandler.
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
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.swip.SimpleSwipeListener;
import com.dranevex.xzbx.swip.SwipeLayout;
import com.dranevex.xzbx.ui.activity.MessageListActivity;
import com.dranevex.xzbx.ui.uitools.MessageClickHandler;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageAdapter extends BaseListAdapter<MessageBean> {
    private MessageDbHelper messageStore;
    private String userId;

    public MessageAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
        messageStore = new MessageDbHelper(context);
    }

    @Override
    public int mapPosition(int positon) {
        // The same id is returned for every position, so bindView finds the SwipeLayout by
        // R.id.swipe whatever row it is binding.
        return R.id.swipe;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
    }

    @Override
    public void bindView(int position, View vh) {
        final MessageBean message = items.get(position);
        TextView titleTv = (TextView) vh.findViewById(R.id.item_mesage_titleTv);
        TextView timeTv = (TextView) vh.findViewById(R.id.item_mesage_timeTv);
        TextView contentTv = (TextView) vh.findViewById(R.id.item_mesage_contentTv);
        TextView tip = (TextView) vh.findViewById(R.id.item_mesage_tip);
        ImageView messageIv= (ImageView) vh.findViewById(R.id.item_mesage_iv);
        final SwipeLayout swipeLayout = (SwipeLayout) vh.findViewById(mapPosition(position));
        // Types 3, 4 and 5 share message_icon1. Any other type, including null, falls back to
        // message_icon.
        if("3".equals(message.getType())||"4".equals(message.getType())||"5".equals(message.getType())){
            messageIv.setImageResource(R.mipmap.message_icon1);
        }else{
            messageIv.setImageResource(R.mipmap.message_icon);
        }
        // A flag of "0" shows the tip marker and a dark title, and any other flag hides the marker
        // and greys the title. The flag is dereferenced directly, so it must be non-null.
        if (message.getFlag().equals("0")) {
            tip.setVisibility(View.VISIBLE);
            titleTv.setTextColor(Color.parseColor("#3a3a3a"));
        } else {
            tip.setVisibility(View.GONE);
            titleTv.setTextColor(Color.parseColor("#999999"));
        }
        titleTv.setText(message.getTitle());
        contentTv.setText(message.getContent());
        timeTv.setText(DateUtils2.format(message.getTime(), "yyyy-MM-dd"));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onSwipe(SwipeLayout layout) {
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.SwipeDoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });
        vh.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete call takes a list of ids, so the single id is wrapped in a
                // one-element list. The context is cast to MessageListActivity, so the adapter
                // must be created with that activity as its context.
                ArrayList<String> records = new ArrayList<String>();
                records.add(message.getMessageId());
                ((MessageListActivity) context).deleteMessages(records);
                // 删除消息时，本地数据库也删除
                messageStore.deleteMessage(userId, message.getMessageId());
                swipeLayout.close();
                // Removal is by object rather than by index, so the right bean goes even if its
                // position has shifted since this row was bound.
                items.remove(message);
                notifyDataSetChanged();
            }
        });
        vh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "Action_redMessage");
                new MessageClickHandler(context).handleMessageClick(message, 0);
                // The list is redrawn after the handler runs, so bindView reapplies flag, title
                // and content from the beans.
                notifyDataSetChanged();
            }
        });

    }

}
