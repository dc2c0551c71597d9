/*
 * Feeds a RecyclerView with ShareListBean rows, choosing one of five row layouts from each bean's
 * getType() value and filling it from that bean. onCreateViewHolder inflates the layout for a
 * type, and onBindViewHolder passes the holder to one bind method by its class. Each bind method
 * sets text, images and visibilities, then wires a tap handler through PageTracker.trackClick.
 * Article rows open through openArticle, which starts StaticWebActivity with a built URL, while
 * banner rows open their own H5 URL. Rows come from the inherited items list, and an optional
 * ShareItemListener set through setListener receives unread-tap and long-press events.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.UrlUtils;
import jp.wasabeef.glide.transformations.d;

/**
 * Relies on BaseRecyclerAdapter for the items list, getContext() and the context field, none of
 * which are declared here.
 */
public class ShareListAdapter extends BaseRecyclerAdapter<ShareListBean> {

    /**
     * Optional callback that stays null until setListener is called; every use checks for null, so
     * rows still bind and open without one.
     */
    private ShareItemListener listener;

    public ShareListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Maps view types 0 to 4 to the five holders. Any other value, for example 7 or -1, falls
        // back to the type-one layout, so an unknown bean type still gets a row instead of an
        // exception.
        switch (type) {
            case 0:
                // Inflating with attachToRoot false lets the RecyclerView attach the view itself
                // while the parent's layout params are still applied.
                return new TypeOneHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tutor_column_list_type_one, parent, false));
            case 1:
                return new TypeTwoHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tutor_column_list_type_two, parent, false));

            case 2:
                return new TypeThreeHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tutor_column_list_type_three, parent, false));
            case 3:
                return new TypeFourHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tutor_column_list_type_four, parent, false));
            case 4:
                return new BannerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tutor_column_list_type_huodong, parent, false));
            default:
                return new TypeOneHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tutor_column_list_type_one, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class rather than the view type, so a holder built by the
        // default branch for an unknown type is bound exactly like type one.
        if (holder instanceof TypeOneHolder) {
            bindTypeOne((TypeOneHolder) holder, position);
        } else if (holder instanceof TypeTwoHolder) {
            bindTypeTwo((TypeTwoHolder) holder, position);
        } else if (holder instanceof TypeThreeHolder) {
            bindTypeThree((TypeThreeHolder) holder, position);
        } else if (holder instanceof TypeFourHolder) {
            bindTypeFour((TypeFourHolder) holder, position);
        } else if (holder instanceof BannerHolder) {
            bindBanner((BannerHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type value becomes the view type that onCreateViewHolder switches on, and
        // RecyclerView reuses a holder only for rows with the same value.
        return items.get(position).getType();
    }

    /**
     * Replaces any earlier listener; passing null turns off both the unread and long-press
     * callbacks.
     */
    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    /**
     * Holds both the share widgets and the Q&A widgets (answer count, red dot, second count),
     * because bindTypeOne switches between them for each item.
     */
    public class TypeOneHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        ImageView playIcon;
        ImageView teacherHead;
        TextView title;
        TextView useNumber;
        TextView useNumber2;
        TextView teacherName;
        TextView time;
        TextView questionNumber;
        TextView tag;
        TextView redCircle;
        View teacherLayout;
        View questionNumberLayout;

        TypeOneHolder(View itemView) {
            super(itemView);
            // Every view is looked up once here, so repeated binds on a recycled row never repeat
            // findViewById.
            bannerImage = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_one_bg);
            playIcon = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_one_play_icon);
            teacherHead = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_one_teacher_head);
            title = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_title);
            useNumber = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_use_number);
            useNumber2 = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_use_number2);
            teacherName = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_teacher_name);
            time = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_time);
            questionNumber = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_question_number);
            tag = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_tag);
            teacherLayout = itemView.findViewById(R.id.item_tutor_column_list_type_one_teacher_ll);
            questionNumberLayout = itemView.findViewById(R.id.item_tutor_column_list_type_one_question_number_ll);
            redCircle = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_one_red_circle);
        }
    }

    /**
     * Has a single banner and only the share-style widgets, with no answer count, second count or
     * red dot.
     */
    public class TypeTwoHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        ImageView playIcon;
        ImageView teacherHead;
        TextView title;
        TextView useNumber;
        TextView teacherName;
        TextView time;
        TextView tag;
        View teacherLayout;

        TypeTwoHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_two_bg);
            playIcon = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_two_play_icon);
            teacherHead = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_two_teacher_head);
            title = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_two_title);
            useNumber = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_two_use_number);
            teacherName = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_two_teacher_name);
            time = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_two_time);
            tag = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_two_tag);
            teacherLayout = itemView.findViewById(R.id.item_tutor_column_list_type_two_teacher_ll);
        }
    }

    /**
     * Has three banner images, each with its own play icon, plus the share-style author, count and
     * tag views.
     */
    public class TypeThreeHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage1;
        ImageView bannerImage2;
        ImageView bannerImage3;
        ImageView playIcon1;
        ImageView playIcon2;
        ImageView playIcon3;
        ImageView teacherHead;
        TextView title;
        TextView useNumber;
        TextView teacherName;
        TextView time;
        TextView tag;
        View teacherLayout;

        TypeThreeHolder(View itemView) {
            super(itemView);
            bannerImage1 = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_bg1);
            bannerImage2 = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_bg2);
            bannerImage3 = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_bg3);
            playIcon1 = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_play_icon1);
            playIcon2 = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_play_icon2);
            playIcon3 = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_play_icon3);
            teacherHead = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_three_teacher_head);
            title = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_three_title);
            useNumber = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_three_use_number);
            teacherName = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_three_teacher_name);
            time = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_three_time);
            tag = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_three_tag);
            teacherLayout = itemView.findViewById(R.id.item_tutor_column_list_type_three_teacher_ll);
        }
    }

    /**
     * Has the same text and layout views as TypeOneHolder but no banner image and no play icon.
     */
    public class TypeFourHolder extends RecyclerView.ViewHolder {
        ImageView teacherHead;
        TextView title;
        TextView useNumber;
        TextView useNumber2;
        TextView teacherName;
        TextView time;
        TextView questionNumber;
        TextView tag;
        TextView redCircle;
        View teacherLayout;
        View questionNumberLayout;

        TypeFourHolder(View itemView) {
            super(itemView);
            teacherHead = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_four_teacher_head);
            title = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_title);
            useNumber = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_use_number);
            useNumber2 = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_use_number2);
            teacherName = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_teacher_name);
            time = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_time);
            questionNumber = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_question_number);
            tag = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_tag);
            teacherLayout = itemView.findViewById(R.id.item_tutor_column_list_type_four_teacher_ll);
            questionNumberLayout = itemView.findViewById(R.id.item_tutor_column_list_type_four_question_number_ll);
            redCircle = (TextView) itemView.findViewById(R.id.item_tutor_column_list_type_four_red_circle);
        }
    }


    /**
     * Holds one full-row image and nothing else; bindBanner fills it.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BannerHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_tutor_column_list_type_huodong_iv);
        }
    }


    /**
     * Binds a row that is either a Q&A post or a share post. Both branches set every view that
     * either branch can hide, because a recycled holder may last have shown the other kind of
     * item.
     */
    private void bindTypeOne(final TypeOneHolder holder, final int position) {
        final ShareListBean item = items.get(position);
        // The banner is loaded before the branch because both kinds of item show it; the head
        // images below pass a new d instance where this call passes null.
        ImageLoader.getInstance().load(getContext(), item.getBanner(), holder.bannerImage, R.mipmap.fenxiang_icon,
                null);
        holder.title.setText(item.getTitle());
        // Concatenating with "" hands setText a String whatever numeric type the count has; an int
        // passed alone would select the resource-id overload instead.
        holder.useNumber.setText(item.getUsefulCount() + "");
        // Both count views get the same number, and the branch below decides which one is visible.
        holder.useNumber2.setText(item.getUsefulCount() + "");
        // This name and the date below are defaults; the Q&A branch may overwrite the name with
        // the selected answerer's and always hides the date.
        holder.teacherName.setText(item.getVirtualUserName());
        holder.time.setText(item.getPublishDate());
        // A fixed prefix followed by the count, so an answer count of 3 gives "回答 3".
        holder.questionNumber.setText("回答 " + item.getAnswerCount());
        // Only the exact string "1" selects the Q&A layout; null or any other value falls through
        // to the share branch.
        if ("1".equals(item.getIsFaq())) { //问答
            holder.useNumber.setVisibility(View.GONE);
            // With at least one answer, the author block and second count are shown. With zero
            // answers both are hidden and teacherHead is not reloaded, since its block is not
            // visible.
            if (item.getAnswerCount() > 0) { //有回答
                holder.teacherLayout.setVisibility(View.VISIBLE);
                holder.useNumber2.setVisibility(View.VISIBLE);
                // A selected-answer user type of "0" shows the selected answerer's head and name;
                // any other value, including null, shows the item's virtual user.
                if ("0".equals(item.getSelectedAnswerUserType())) {
                    ImageLoader.getInstance().load(getContext(), item.getSelectedAnswerUserProfile(), holder.teacherHead,
                            R.mipmap.ask_for_help_head_icon, new d(getContext()));
                    holder.teacherName.setText(item.getSelectedAnswerUserName());
                } else {
                    ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(), holder.teacherHead,
                            R.mipmap.ask_for_help_head_icon, new d(getContext()));
                    holder.teacherName.setText(item.getVirtualUserName());
                }
            } else { //还没回答
                holder.teacherLayout.setVisibility(View.GONE);
                holder.useNumber2.setVisibility(View.GONE);
            }
            // Q&A rows always hide the date and always show the answer-count block.
            holder.time.setVisibility(View.GONE);
            holder.questionNumberLayout.setVisibility(View.VISIBLE);
            // The red dot follows the unread answer count, which the tap handler below resets to
            // zero.
            if (item.getUnReadAnswerCount() > 0 ) {
                holder.redCircle.setVisibility(View.VISIBLE);
            } else {
                holder.redCircle.setVisibility(View.GONE);
            }
            // A recommended Q&A row shows the red pinned label. Otherwise the tag is always hidden
            // here, but its blue style is still restored so a recycled view does not keep the red
            // look.
            if ("1".equals(item.getIsRecommend())) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                // ARGB opaque red; the blue used for plain tags is 0xff51a6ff, which is also fully
                // opaque.
                holder.tag.setTextColor(0xffff0000);
                holder.tag.setText("置顶");
            } else {
                holder.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                holder.tag.setTextColor(0xff51a6ff);
                holder.tag.setVisibility(View.GONE);
            }
        } else { //分享
            // Share rows show the first count and never the second.
            holder.useNumber.setVisibility(View.VISIBLE);
            holder.useNumber2.setVisibility(View.GONE);
            // A non-empty virtual user number swaps the date for the author block; null or ""
            // shows the date instead.
            if (!TextUtils.isEmpty(item.getVirtualUserNumber())) {
                holder.teacherLayout.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
            } else {
                holder.teacherLayout.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
            }
            // The head is loaded whichever visibility was chosen above, so the author block never
            // shows a picture left over from another item.
            ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(), holder.teacherHead,
                    R.mipmap.ask_for_help_head_icon, new d(getContext()));
            holder.teacherName.setText(item.getVirtualUserName());
            // Share rows never show the answer-count block, and so never show the red dot inside
            // it.
            holder.questionNumberLayout.setVisibility(View.GONE);
            if ("1".equals(item.getIsRecommend())) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                holder.tag.setTextColor(0xffff0000);
                holder.tag.setText("置顶");
            } else {
                holder.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                holder.tag.setTextColor(0xff51a6ff);
                // A non-recommended share row shows only the first comma-separated tag, so "a,b,c"
                // shows "a". A list made only of commas, such as ",,", splits to an empty array
                // because String.split drops trailing empty strings, and the tag is then hidden.
                if (TextUtils.isEmpty(item.getTagsList())) {
                    holder.tag.setVisibility(View.GONE);
                } else {
                    String[] tags = item.getTagsList().split(",");
                    if (tags.length > 0) {
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.tag.setText(tags[0]);
                    } else {
                        holder.tag.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Only "1" shows the play icon over the banner; null or any other value hides it.
        if ("1".equals(item.getIsVideo())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        PageTracker.trackClick(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // The unread check must run before the count is reset, so the listener hears
                // onUnreadItemClick only on the first tap of an item that had unread answers.
                if (item.getUnReadAnswerCount() > 0) {
                    if (listener != null) {
                        listener.onUnreadItemClick();
                    }
                }
                // The reset changes the shared bean, and notifyDataSetChanged rebinds every
                // visible row so this row's red dot disappears before the article screen opens.
                item.setUnReadAnswerCount(0);
                notifyDataSetChanged();
                openArticle(item);
            }
        });
        // Reports the position captured when the row was bound. Returning true consumes the long
        // press, so no tap follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Share-style binding with one banner: there is no Q&A branch and no unread handling, so a tap
     * only opens the article.
     */
    private void bindTypeTwo(final TypeTwoHolder holder, final int position) {
        final ShareListBean item = items.get(position);
        // The author head is loaded before anything else, whether or not the author block ends up
        // visible.
        ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(), holder.teacherHead, R.mipmap
                .ask_for_help_head_icon, new d(getContext()));
        // The banner uses the same resource argument and null last argument as type one.
        ImageLoader.getInstance().load(getContext(), item.getBanner(), holder.bannerImage, R.mipmap.fenxiang_icon, null);
        holder.title.setText(item.getTitle());
        holder.useNumber.setText(item.getUsefulCount() + "");
        holder.teacherName.setText(item.getVirtualUserName());
        holder.time.setText(item.getPublishDate());
        // Same rule as share rows of type one: a non-empty virtual user number shows the author
        // block, otherwise the date.
        if (!TextUtils.isEmpty(item.getVirtualUserNumber())) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.teacherLayout.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
        }
        if ("1".equals(item.getIsVideo())) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // A recommended row gets the red pinned label; otherwise the blue style is restored and
        // the first comma-separated tag, if any, is shown.
        if ("1".equals(item.getIsRecommend())) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
            holder.tag.setTextColor(0xffff0000);
            holder.tag.setText("置顶");
        } else {
            holder.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
            holder.tag.setTextColor(0xff51a6ff);
            if (TextUtils.isEmpty(item.getTagsList())) {
                holder.tag.setVisibility(View.GONE);
            } else {
                String[] tags = item.getTagsList().split(",");
                if (tags.length > 0) {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText(tags[0]);
                } else {
                    holder.tag.setVisibility(View.GONE);
                }
            }
        }
        // Unlike types one and four, a tap here does not touch the unread count or call the
        // listener.
        PageTracker.trackClick(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                openArticle(item);
            }
        });
        // Long presses report the bound position and are consumed, as in every article row type.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Share-style binding like type two, but with three banner images, each filled from its own
     * getter.
     */
    private void bindTypeThree(final TypeThreeHolder holder, final int position) {
        final ShareListBean item = items.get(position);
        ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(), holder.teacherHead, R.mipmap
                .ask_for_help_head_icon, new d(getContext()));
        // Each of the three banners loads on its own, so a missing second or third URL affects
        // only that image.
        ImageLoader.getInstance().load(getContext(), item.getBanner1(), holder.bannerImage1, R.mipmap.fenxiang_icon, null);
        ImageLoader.getInstance().load(getContext(), item.getBanner2(), holder.bannerImage2, R.mipmap.fenxiang_icon, null);
        ImageLoader.getInstance().load(getContext(), item.getBanner3(), holder.bannerImage3, R.mipmap.fenxiang_icon, null);
        holder.title.setText(item.getTitle());
        holder.useNumber.setText(item.getUsefulCount() + "");
        holder.teacherName.setText(item.getVirtualUserName());
        holder.time.setText(item.getPublishDate());
        // The author block and the date replace each other here just as they do in type two.
        if (!TextUtils.isEmpty(item.getVirtualUserNumber())) {
            holder.teacherLayout.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.teacherLayout.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
        }
        if ("1".equals(item.getIsRecommend())) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
            holder.tag.setTextColor(0xffff0000);
            holder.tag.setText("置顶");
        } else {
            holder.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
            holder.tag.setTextColor(0xff51a6ff);
            if (TextUtils.isEmpty(item.getTagsList())) {
                holder.tag.setVisibility(View.GONE);
            } else {
                String[] tags = item.getTagsList().split(",");
                if (tags.length > 0) {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText(tags[0]);
                } else {
                    holder.tag.setVisibility(View.GONE);
                }
            }
        }
        // One isVideo flag drives all three play icons together; there is no separate flag for
        // each image.
        if ("1".equals(item.getIsVideo())) {
            holder.playIcon1.setVisibility(View.VISIBLE);
            holder.playIcon2.setVisibility(View.VISIBLE);
            holder.playIcon3.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon1.setVisibility(View.GONE);
            holder.playIcon2.setVisibility(View.GONE);
            holder.playIcon3.setVisibility(View.GONE);
        }
        // A tap only opens the article; the unread count is left untouched for this type.
        PageTracker.trackClick(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                openArticle(item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Uses the same Q&A and share logic as bindTypeOne, minus the banner and play icon, so
     * getIsVideo is never read for this type.
     */
    private void bindTypeFour(final TypeFourHolder holder, final int position) {
        final ShareListBean item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.useNumber.setText(item.getUsefulCount() + "");
        holder.useNumber2.setText(item.getUsefulCount() + "");
        holder.time.setText(item.getPublishDate());
        holder.questionNumber.setText("回答 " + item.getAnswerCount());
        // Only "1" selects Q&A; in that branch the date is always hidden and the answer-count
        // block always shown.
        if ("1".equals(item.getIsFaq())) { //问答
            holder.useNumber.setVisibility(View.GONE);
            if (item.getAnswerCount() > 0) { //有回答
                holder.teacherLayout.setVisibility(View.VISIBLE);
                holder.useNumber2.setVisibility(View.VISIBLE);
                // As in type one, "0" picks the selected answerer's head and name, and any other
                // value picks the virtual user.
                if ("0".equals(item.getSelectedAnswerUserType())) {
                    ImageLoader.getInstance().load(getContext(), item.getSelectedAnswerUserProfile(), holder.teacherHead,
                            R.mipmap.ask_for_help_head_icon, new d(getContext()));
                    holder.teacherName.setText(item.getSelectedAnswerUserName());
                } else {
                    ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(), holder.teacherHead,
                            R.mipmap.ask_for_help_head_icon, new d(getContext()));
                    holder.teacherName.setText(item.getVirtualUserName());
                }
            } else { //还没回答
                holder.teacherLayout.setVisibility(View.GONE);
                holder.useNumber2.setVisibility(View.GONE);
            }
            holder.time.setVisibility(View.GONE);
            holder.questionNumberLayout.setVisibility(View.VISIBLE);
            // The red dot is shown only while unread answers remain, and the tap handler clears
            // them.
            if (item.getUnReadAnswerCount() > 0 ) {
                holder.redCircle.setVisibility(View.VISIBLE);
            } else {
                holder.redCircle.setVisibility(View.GONE);
            }
            if ("1".equals(item.getIsRecommend())) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                holder.tag.setTextColor(0xffff0000);
                holder.tag.setText("置顶");
            } else {
                // In Q&A rows a tag that is not pinned is always hidden, whatever getTagsList
                // holds.
                holder.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                holder.tag.setTextColor(0xff51a6ff);
                holder.tag.setVisibility(View.GONE);
            }
        } else { //分享
            holder.useNumber.setVisibility(View.VISIBLE);
            holder.useNumber2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getVirtualUserNumber())) {
                holder.teacherLayout.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
            } else {
                holder.teacherLayout.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(), holder.teacherHead,
                    R.mipmap.ask_for_help_head_icon, new d(getContext()));
            holder.teacherName.setText(item.getVirtualUserName());
            holder.questionNumberLayout.setVisibility(View.GONE);
            if ("1".equals(item.getIsRecommend())) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                holder.tag.setTextColor(0xffff0000);
                holder.tag.setText("置顶");
            } else {
                holder.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                holder.tag.setTextColor(0xff51a6ff);
                // Share rows show only the first tag; a null, empty or all-comma list hides it.
                if (TextUtils.isEmpty(item.getTagsList())) {
                    holder.tag.setVisibility(View.GONE);
                } else {
                    String[] tags = item.getTagsList().split(",");
                    if (tags.length > 0) {
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.tag.setText(tags[0]);
                    } else {
                        holder.tag.setVisibility(View.GONE);
                    }
                }
            }
        }
        PageTracker.trackClick(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                // As in type one, the listener is told before the reset, and only if there were
                // unread answers.
                if (item.getUnReadAnswerCount() > 0) {
                    if (listener != null) {
                        listener.onUnreadItemClick();
                    }
                }
                // The reset and full refresh run even when the count was already zero; the article
                // opens last.
                item.setUnReadAnswerCount(0);
                notifyDataSetChanged();
                openArticle(item);
            }
        });
        // Long presses report the bound position and return true, which consumes the event.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Banner rows pass error_icon as the image resource and get no long-press handler. A tap opens
     * StaticWebActivity with only a url extra, and a null or empty H5 URL makes the tap do
     * nothing.
     */
    private void bindBanner(BannerHolder holder, int position) {
        final ShareListBean item = items.get(position);
        // Uses the inherited context field directly, where the other bind methods call
        // getContext().
        ImageLoader.getInstance().load(context, item.getBanner(), holder.image, R.mipmap.error_icon, null);
        PageTracker.trackClick(holder.itemView, new CustomClickListener() {
            @Override
            public void customClick(View v) {
                if (!TextUtils.isEmpty(item.getH5url())) {
                    Intent intent = new Intent(context, StaticWebActivity.class);
                    intent.putExtra("url", item.getH5url());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void openArticle(ShareListBean item) {
        Intent intent = new Intent(context, StaticWebActivity.class);
        // The address is built by plain concatenation: if resolveUrl returns X and seqId is 42,
        // the url is XarticleId=42. No "?" or "&" is added here, so any separator must already be
        // in the resolved URL.
        String url = UrlUtils.resolveUrl(item.getArticleUrl()) + "articleId=" + item.getSeqId();
        intent.putExtra("url", url);
        // The article id is also passed as a separate extra, alongside a fixed title string and
        // type 1.
        intent.putExtra("articleId", item.getSeqId());
        intent.putExtra("title", "文章详情");
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Callbacks to the hosting screen. onUnreadItemClick fires only from type-one and type-four
     * rows that had unread answers, and onItemLongClick receives the bound position for every row
     * except banners.
     */
    public interface ShareItemListener {
        void onUnreadItemClick();
        void onItemLongClick(int postion);
    }
}
