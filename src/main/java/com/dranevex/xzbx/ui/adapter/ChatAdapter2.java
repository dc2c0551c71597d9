/*
 * Renders a chat conversation in a list, with each message bean drawn as a left bubble when its
 * isComMsg flag is 0 and as a right bubble otherwise. getItemViewType and getViewTypeCount tell
 * the list there are two row layouts, so a recycled row passed to getView already has the layout
 * for that message's side. getView then binds the avatar and shows either text or an image. A tap
 * on an image opens a pager over every image in the conversation, and a long press on text copies
 * it. prependMessages inserts older messages at the top.
 */
package com.dranevex.xzbx.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;

import jp.wasabeef.glide.transformations.d;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChatAdapter2 extends BaseListAdapter2<ZhiXiaoBangChatBean> {
    /**
     * Fetched on the first long press and then reused by later copies from any row.
     */
    private ClipboardManager clipboardManager = null;
    /**
     * Must equal the number of distinct values getItemViewType can return, since the list keeps a
     * separate pool of recycled rows for each type.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    public interface MessageType {
        int TYPE_LEFT = 0;
        int TYPE_RIGHT = 1;
    }

    public ChatAdapter2(Activity context) {
        super(context);
    }

    /**
     * Decide the type of item view based on the position
     * Returns an integer indicating the type of view in the item to recycle
     */
    @Override
    public int getItemViewType(int position) {
        // Uses the same test as the inflate branch in getView, which is what keeps recycled rows
        // on the correct side.
        return items.get(position).getIsComMsg() == 0 ? MessageType.TYPE_LEFT : MessageType.TYPE_RIGHT;
    }

    public void prependMessages(final ArrayList<ZhiXiaoBangChatBean> messages) {
        // Creates the backing list when none exists yet, so the call works before any items were
        // set.
        if (items == null) {
            items = new ArrayList<>();
        }
        // A null or empty batch changes nothing and skips the refresh.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        // Inserting at index 0 keeps the batch's own order, so the first message in messages
        // becomes the new first row.
        items.addAll(0, messages);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ZhiXiaoBangChatBean chat = items.get(position);
        int isComMsg = chat.getIsComMsg();

        // Only a fresh row is inflated and given a holder; a recycled row keeps its holder in its
        // tag.
        if (convertView == null) {
            if (isComMsg == 0) {//the left view
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chatting_item_msg_text_left, null);
            } else {//the right view
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chatting_item_msg_text_right, null);
            }
            ChatViewHolder holder = new ChatViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.picLayout = convertView.findViewById(R.id.ly_pic);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        }
        ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
        /**
         * Load the head portrait
         */
        if (isComMsg == 1) { //The user's own avatar
            // Own messages (flag 1) load the avatar from the stored login info, with a default
            // head image as placeholder; any other flag shows the fixed robot icon.
            ImageLoader.getInstance().load(getContext(), UserInfoPrefs.getInstance(context).getLoginInfo().getLinkHeadImg(), holder.avatarView, R.mipmap.qr_head, new d(context));
        } else {//The robot avatar
            holder.avatarView.setImageResource(R.mipmap.zhixiaobang_icon);
        }

        // Set on every bind so the listener captures this row's chat, not the message the recycled
        // row showed before.
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> curChatPicList = new ArrayList<String>();
                // Collects the content of every image message in list order, so the pager can page
                // across all of them.
                for (int i = 0; i < items.size(); i++) {
                    if ("image".equals(items.get(i).getType())) {
                        curChatPicList.add(items.get(i).getContent());
                    }
                }
                if (curChatPicList.size() > 0) {
                    int curPos = 0;
                    // If the same image content appears more than once, the last match wins: with
                    // images [a, b, a] and chat content a, curPos ends as 2. With no match it
                    // stays 0.
                    for (int i = 0; i < curChatPicList.size(); i++) {
                        if (curChatPicList.get(i).equals(chat.getContent())) {
                            curPos = i;
                        }
                    }
                    Intent intent = new Intent(context, ProImagePagerActivity.class);
                    intent.putExtra("imagelist", curChatPicList);
                    intent.putExtra("currentNum", curPos);
                    intent.putExtra("code", "isshow");
                    context.startActivity(intent);
                }
            }
        });
        // Both visibility calls run on each bind because a recycled row may last have shown the
        // other kind of message.
        if ("image".equals(chat.getType())) {
            holder.contentView.setVisibility(View.GONE);
            holder.picLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(getContext(), chat.getContent(), holder.picView, R.mipmap.detail_erro_icon, null);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.picLayout.setVisibility(View.GONE);
            holder.contentView.setText(chat.getContent());
            // The copy uses chat.getContent() from the message captured at bind time.
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clipboardManager == null) {
                        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    // Copying happens only on API 11 and later, where ClipData exists; on older
                    // versions the long press does nothing.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//ClipData needs API 11 or higher
                        ClipData clip = ClipData.newPlainText("simple text", chat.getContent());
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtils.show(context, "已复制到剪切板");
                    }
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });
        }
        return convertView;
    }

    /**
     * Returns the number of types of Views that will be created by getView(int, View, ViewGroup).
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Holds the four child views, looked up once per inflated row.
     */
    static class ChatViewHolder {
        private ImageView avatarView;
        private TextView contentView;
        private View picLayout;
        private ImageView picView;


    }
}
