/*
 * Binds chat messages to a RecyclerView in which each row shows either an image or text, depending
 * on whether the item's type is "image". Every row gets a bottom gap except the last one. Tapping
 * an image collects every image message in list order and opens ProImagePagerActivity at the
 * tapped one. Long-pressing text copies it to the clipboard. All rows share one view type and
 * layout, so each bind resets the visibility, margins and listeners that a recycled row may still
 * carry.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

/**
 * 聊天消息列表的适配器
 */
public class ChatAdapter extends BaseRecyclerAdapter<ZhiXiaoBangChatBean> {
    /**
     * Fetched on the first long press and then reused for every later copy from any row.
     */
    private ClipboardManager clipboardManager = null;

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hebao_seach, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChat((ChatViewHolder) holder, position);
    }

    private void bindChat(ChatViewHolder viewHolder, final int position) {
        final ZhiXiaoBangChatBean chatBean = items.get(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // Both branches set a margin because holders are recycled: a holder that was last keeps a
        // zero bottom margin unless it is reset when it reappears mid-list.
        if (position == items.size()-1){
            params.setMargins(0, 0, 0, 0);
        }else {
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        }
        viewHolder.itemView.setLayoutParams(params);
        viewHolder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                // URLs are collected in list order, so the pager shows images in the same order as
                // the chat.
                for (int i = 0; i < items.size(); i++) {
                    if ("image".equals(items.get(i).getType())) {
                        images.add(items.get(i).getContent());
                    }
                }
                // When the list holds no image messages, the tap opens nothing.
                if (images.size() > 0) {
                    int num = 0;
                    // There is no break, so with duplicate URLs the last match wins: for images
                    // [A, B, A] and a tapped A, num ends as 2.
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).equals(chatBean.getContent())) {
                            num = i;
                        }
                    }
                    Intent intent = new Intent(context, ProImagePagerActivity.class);
                    intent.putExtra("imagelist", images);
                    intent.putExtra("currentNum", num);
                    intent.putExtra("code", "isshow");
                    context.startActivity(intent);
                }
            }
        });
        if ("image".equals(chatBean.getType())) {
            viewHolder.chatText.setVisibility(View.GONE);
            viewHolder.picImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(getContext(), chatBean.getContent(), viewHolder.picImage, R.mipmap.top_erro_icon, null);
        } else {
            viewHolder.chatText.setVisibility(View.VISIBLE);
            viewHolder.picImage.setVisibility(View.GONE);
            viewHolder.chatText.setText(chatBean.getContent());
            viewHolder.chatText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clipboardManager == null) {
                        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    // Copying uses ClipData, so below Honeycomb a long press copies nothing and
                    // shows no toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipData clip = ClipData.newPlainText("simple text", chatBean.getContent());
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtils.showToast(context, "已复制到剪切板");
                    }
                    // Returning false leaves the long press unconsumed, so other long-press
                    // handling on the view can still run.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, any ChatViewHolder can be rebound to any message.
        return 0;
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView chatText;
        ImageView picImage;

        public ChatViewHolder(View itemView) {
            super(itemView);
            chatText = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
