/*
 * Binds ShareListBean records to five card layouts in a list adapter, choosing the layout from
 * each item's integer type (0 to 4). getViewTypeCount and getItemViewType let the list hand
 * getView only recycled views built for the same type. getView inflates or reuses a row, keeps its
 * child views in a per-layout holder stored as the row's tag, fills text, images and visibility
 * from the item, and attaches tap and long-press handlers. Taps on types 0 to 3 go through
 * openArticleDetail to StaticWebActivity, and type 4 opens the item's H5 URL instead. An optional
 * ItemActionListener set through setListener hears long presses and taps on items with unread
 * answers.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dranevex.xzbx.utils.common.UrlUtils;

/**
 * 导师专栏列表适配器
 */
public class TutorColumnAdapter extends BaseListAdapter2<ShareListBean> {
    /**
     * Optional callback. Every use checks it for null at event time, so the adapter works when
     * setListener is never called.
     */
    private ItemActionListener listener;

    /**
     * The context passed here is used for inflating rows and for startActivity in the click
     * handlers, so it must be able to start activities.
     */
    public TutorColumnAdapter(Context context) {
        super(context);
    }

    /**
     * Must stay larger than every value getType() can return: the list keeps one recycle pool per
     * type, and getView handles only 0 to 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The raw item type is returned so a recycled row only ever returns to the getView case that
     * built it. This is what keeps each case's cast of getTag() to its own holder class valid.
     */
    @Override
    public int getItemViewType(int position) {
        // The list comes from the base adapter. Positions are the indexes the list passes in, so
        // they are in range for it.
        ShareListBean item = items.get(position);
        return item.getType();
    }

    /**
     * Binds one row. position and item are final because the anonymous listeners capture them.
     * Every visibility, text and image is set again on each call, because a reused row still shows
     * whatever the previous item left on it.
     */
    @Override
    public View getView(final int position,
            View convertView, ViewGroup parent) {
        final ShareListBean item = items.get(position);

        // This switches on the same value getItemViewType returned for this position. A non-null
        // convertView was therefore inflated by this same case, and its tag holds this case's
        // holder.
        switch (item.getType()) {
            case 0: {
                // 单图卡片，可为问答
                LargeCardViewHolder lcvh;
                // The child views are looked up only once, when the row is first inflated, and
                // kept in the holder. Later binds skip findViewById entirely.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_tutor_column_list_type_one, parent,
                            false);
                    lcvh = new LargeCardViewHolder();
                    lcvh.background = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_bg);
                    lcvh.playIcon = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_play_icon);
                    lcvh.teacherHead = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_teacher_head);
                    lcvh.title = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_title);
                    lcvh.useNumber = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_use_number);
                    lcvh.useNumber2 = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_use_number2);
                    lcvh.teacherName = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_teacher_name);
                    lcvh.time = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_time);
                    lcvh.questionNumber = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_question_number);
                    lcvh.tag = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_tag);
                    lcvh.teacherLayout = convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_teacher_ll);
                    lcvh.questionNumberLayout = convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_question_number_ll);
                    lcvh.redCircle = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_one_red_circle);
                    convertView.setTag(lcvh);
                } else {
                    // Reuse path: the holder saved by setTag at inflation gives the same child
                    // views back without another lookup.
                    lcvh = (LargeCardViewHolder) convertView.getTag();
                }

                // 背景
                ImageLoader.getInstance().load(getContext(),item.getBanner(),lcvh.background,R.mipmap.fenxiang_icon,null);

                // Both count views get the same useful count, and the visibility rules below
                // decide which one shows. useNumber shows for non-FAQ items, and useNumber2 shows
                // for FAQ items with at least one answer. Appending "" turns the count into text.
                lcvh.title.setText(item.getTitle());
                lcvh.useNumber.setText(item.getUsefulCount()+"");
                lcvh.useNumber2.setText(item.getUsefulCount()+"");
                // This is the default name. The FAQ branch may replace it with the selected
                // answer's user name.
                lcvh.teacherName.setText(item.getVirtualUserName());
                lcvh.time.setText(item.getPublishDate());
                // An answer count of 3 gives the label "回答 3". The row holding it only shows in
                // FAQ mode.
                lcvh.questionNumber.setText("回答 " + item.getAnswerCount());

                // Flags are strings compared with "1".equals, so a null flag takes the non-FAQ
                // branch instead of throwing.
                if ("1".equals(item.getIsFaq())) {
                    lcvh.useNumber.setVisibility(View.GONE);
                    // With answers, the teacher row shows the answerer and the second count. With
                    // zero answers, both are hidden, and head and name are not reloaded.
                    if (item.getAnswerCount() > 0) {
                        lcvh.teacherLayout.setVisibility(View.VISIBLE);
                        lcvh.useNumber2.setVisibility(View.VISIBLE);
                        // Selected-answer user type "0" shows that answerer's avatar and name. Any
                        // other value, null included, falls back to the item's virtual user. The
                        // same transformation object d is passed in both cases.
                        if ("0".equals(item.getSelectedAnswerUserType())) {
                            ImageLoader.getInstance().load(getContext(),item.getSelectedAnswerUserProfile(),lcvh.teacherHead,
                                    R.mipmap.ask_for_help_head_icon,
                                    new jp.wasabeef.glide.transformations.d(getContext()));
                            lcvh.teacherName.setText(item.getSelectedAnswerUserName());
                        } else {
                            ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(),lcvh.teacherHead,
                                    R.mipmap.ask_for_help_head_icon,
                                    new jp.wasabeef.glide.transformations.d(getContext()));
                            lcvh.teacherName.setText(item.getVirtualUserName());
                        }

                    } else {
                        lcvh.teacherLayout.setVisibility(View.GONE);
                        lcvh.useNumber2.setVisibility(View.GONE);
                    }
                    // In FAQ mode the publish time is always hidden, whatever the teacher row
                    // does.
                    lcvh.time.setVisibility(View.GONE);
                    lcvh.questionNumberLayout.setVisibility(View.VISIBLE);

                    // The red circle marks unread answers. The tap handler below zeroes the count
                    // and refreshes the list, which hides it.
                    if (item.getUnReadAnswerCount() > 0) {
                        lcvh.redCircle.setVisibility(View.VISIBLE);
                    } else {
                        lcvh.redCircle.setVisibility(View.GONE);
                    }

                    // A recommended item gets the red "置顶" label. Otherwise, in FAQ mode the tag
                    // is hidden even when the item has tags, and it is only restyled blue.
                    if ("1".equals(item.getIsRecommend())) {
                        lcvh.tag.setVisibility(View.VISIBLE);
                        lcvh.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                        lcvh.tag.setTextColor(0xFFFF0000);
                        lcvh.tag.setText("置顶");
                    }else {
                        lcvh.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                        lcvh.tag.setTextColor(0xFF51A6FF);
                        lcvh.tag.setVisibility(View.GONE);
                    }
                }else {
                    // Non-FAQ mode hides useNumber2 and the answer count row, whatever the counts
                    // are.
                    lcvh.useNumber.setVisibility(View.VISIBLE);
                    lcvh.useNumber2.setVisibility(View.GONE);
                    // A non-empty virtual user number shows the teacher row and hides the time;
                    // otherwise the reverse. Exactly one of the two is visible after this.
                    if(!TextUtils.isEmpty(item.getVirtualUserNumber())){
                        lcvh.teacherLayout.setVisibility(View.VISIBLE);
                        lcvh.time.setVisibility(View.GONE);
                    }else{
                        lcvh.teacherLayout.setVisibility(View.GONE);
                        lcvh.time.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(),lcvh.teacherHead,
                            R.mipmap.ask_for_help_head_icon,
                            new jp.wasabeef.glide.transformations.d(getContext()));
                    lcvh.teacherName.setText(item.getVirtualUserName());
                    lcvh.questionNumberLayout.setVisibility(View.GONE);
                    if ("1".equals(item.getIsRecommend())) {
                        lcvh.tag.setVisibility(View.VISIBLE);
                        lcvh.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                        lcvh.tag.setTextColor(0xFFFF0000);
                        lcvh.tag.setText("置顶");
                    }else {
                        lcvh.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                        lcvh.tag.setTextColor(0xFF51A6FF);
                        // Only the first comma-separated tag is shown: "a,b" shows "a". The length
                        // check matters because String.split drops trailing empty strings. A tags
                        // string of "," yields an empty array, and the tag stays hidden instead of
                        // failing on tags[0].
                        if(TextUtils.isEmpty(item.getTagsList())){
                            lcvh.tag.setVisibility(View.GONE);
                        }else {
                            String[] tags = item.getTagsList().split(",");
                            if(tags.length > 0){
                                lcvh.tag.setVisibility(View.VISIBLE);
                                lcvh.tag.setText(tags[0]);
                            }else {
                                lcvh.tag.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // The play icon follows only the isVideo flag, independent of FAQ mode.
                if("1".equals(item.getIsVideo())){
                    lcvh.playIcon.setVisibility(View.VISIBLE);
                }else {
                    lcvh.playIcon.setVisibility(View.GONE);
                }

                final View convertView2 = convertView;
                // Order matters here. The unread check runs before setUnReadAnswerCount(0); if it
                // ran after, onReadClick would never fire. notifyDataSetChanged then rebinds the
                // rows so the red circle disappears, and only then does the article open. The
                // listeners are replaced on every bind, so they always refer to the item now
                // shown.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUnReadAnswerCount() > 0 && listener != null) {
                            listener.onReadClick();
                        }
                        item.setUnReadAnswerCount(0);
                        notifyDataSetChanged();
                        openArticleDetail(item);
                    }
                });
                // Returning true consumes the long press, so the tap handler does not also run and
                // open the article. The position reported is the one this row was last bound with.
                convertView2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener != null){
                            listener.onItemLongClick(position);
                        }
                        return true;
                    }
                });
                break;
            }
            // Type 1 uses the type_two layout with a single banner. It has no FAQ mode and no
            // unread tracking, so a tap only opens the article.
            case 1: {
                // 单图卡片
                TwoImageViewHolder tivh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_tutor_column_list_type_two, parent,
                            false);
                    tivh = new TwoImageViewHolder();
                    tivh.background = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_bg);
                    tivh.playIcon = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_play_icon);
                    tivh.teacherHead = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_teacher_head);
                    tivh.title = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_title);
                    tivh.useNumber = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_use_number);
                    tivh.teacherName = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_teacher_name);
                    tivh.time = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_time);
                    tivh.tag = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_tag);
                    tivh.teacherLayout = convertView
                            .findViewById(R.id.item_tutor_column_list_type_two_teacher_ll);
                    convertView.setTag(tivh);
                } else {
                    tivh = (TwoImageViewHolder) convertView.getTag();
                }

                // 头像
                ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(),tivh.teacherHead,
                        R.mipmap.ask_for_help_head_icon,
                        new jp.wasabeef.glide.transformations.d(getContext()));
                // 背景
                ImageLoader.getInstance().load(getContext(),item.getBanner(),tivh.background,R.mipmap.fenxiang_icon,null);

                tivh.title.setText(item.getTitle());
                tivh.useNumber.setText(item.getUsefulCount()+"");
                tivh.teacherName.setText(item.getVirtualUserName());
                tivh.time.setText(item.getPublishDate());

                // This follows the same rule as type 0's non-FAQ mode: the teacher row and the
                // publish time replace each other.
                if(!TextUtils.isEmpty(item.getVirtualUserNumber())){
                    tivh.teacherLayout.setVisibility(View.VISIBLE);
                    tivh.time.setVisibility(View.GONE);
                }else{
                    tivh.teacherLayout.setVisibility(View.GONE);
                    tivh.time.setVisibility(View.VISIBLE);
                }

                if ("1".equals(item.getIsVideo())) {
                    tivh.playIcon.setVisibility(View.VISIBLE);
                } else {
                    tivh.playIcon.setVisibility(View.GONE);
                }

                // Tag rule: red "置顶" when recommended, otherwise the first comma-separated tag in
                // blue, or hidden when there are no tags. The earlier isEmpty check ensures split
                // never runs on null.
                if ("1".equals(item.getIsRecommend())) {
                    tivh.tag.setVisibility(View.VISIBLE);
                    tivh.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                    tivh.tag.setTextColor(0xFFFF0000);
                    tivh.tag.setText("置顶");
                }else {
                    tivh.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                    tivh.tag.setTextColor(0xFF51A6FF);
                    if(TextUtils.isEmpty(item.getTagsList())){
                        tivh.tag.setVisibility(View.GONE);
                    }else {
                        String[] tags = item.getTagsList().split(",");
                        if(tags.length > 0){
                            tivh.tag.setVisibility(View.VISIBLE);
                            tivh.tag.setText(tags[0]);
                        }else {
                            tivh.tag.setVisibility(View.GONE);
                        }
                    }
                }

                // A plain tap opens the article without touching the unread count.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openArticleDetail(item);
                    }
                });
                final View convertView2 = convertView;
                convertView2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener != null){
                            listener.onItemLongClick(position);
                        }
                        return true;
                    }
                });
                break;
            }
            // Type 2 loads three separate banners (banner1 to banner3), each with the same
            // placeholder. A single isVideo flag toggles all three play icons together.
            case 2: {
                // 三图卡片
                ThreeImageViewHolder sivh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_tutor_column_list_type_three, parent,
                            false);
                    sivh = new ThreeImageViewHolder();
                    sivh.background1 = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_bg1);
                    sivh.background2 = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_bg2);
                    sivh.background3 = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_bg3);
                    sivh.playIcon1 = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_play_icon1);
                    sivh.playIcon2 = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_play_icon2);
                    sivh.playIcon3 = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_play_icon3);
                    sivh.teacherHead = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_teacher_head);
                    sivh.title = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_title);
                    sivh.useNumber = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_use_number);
                    sivh.teacherName = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_teacher_name);
                    sivh.time = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_time);
                    sivh.tag = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_tag);
                    sivh.teacherLayout = convertView
                            .findViewById(R.id.item_tutor_column_list_type_three_teacher_ll);
                    convertView.setTag(sivh);
                } else {
                    sivh = (ThreeImageViewHolder) convertView.getTag();
                }

                // 头像
                ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(),sivh.teacherHead,
                        R.mipmap.ask_for_help_head_icon,
                        new jp.wasabeef.glide.transformations.d(getContext()));
                // 背景
                ImageLoader.getInstance().load(getContext(),item.getBanner1(),sivh.background1,R.mipmap.fenxiang_icon,null);
                ImageLoader.getInstance().load(getContext(),item.getBanner2(),sivh.background2,R.mipmap.fenxiang_icon,null);
                ImageLoader.getInstance().load(getContext(),item.getBanner3(),sivh.background3,R.mipmap.fenxiang_icon,null);

                sivh.title.setText(item.getTitle());
                sivh.useNumber.setText(item.getUsefulCount()+"");
                sivh.teacherName.setText(item.getVirtualUserName());
                sivh.time.setText(item.getPublishDate());

                // Same rule as before: the teacher row and the publish time replace each other.
                if(!TextUtils.isEmpty(item.getVirtualUserNumber())){
                    sivh.teacherLayout.setVisibility(View.VISIBLE);
                    sivh.time.setVisibility(View.GONE);
                }else{
                    sivh.teacherLayout.setVisibility(View.GONE);
                    sivh.time.setVisibility(View.VISIBLE);
                }

                // Same tag rule as types 0 and 1.
                if ("1".equals(item.getIsRecommend())) {
                    sivh.tag.setVisibility(View.VISIBLE);
                    sivh.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                    sivh.tag.setTextColor(0xFFFF0000);
                    sivh.tag.setText("置顶");
                }else {
                    sivh.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                    sivh.tag.setTextColor(0xFF51A6FF);
                    if(TextUtils.isEmpty(item.getTagsList())){
                        sivh.tag.setVisibility(View.GONE);
                    }else {
                        String[] tags = item.getTagsList().split(",");
                        if(tags.length > 0){
                            sivh.tag.setVisibility(View.VISIBLE);
                            sivh.tag.setText(tags[0]);
                        }else {
                            sivh.tag.setVisibility(View.GONE);
                        }
                    }
                }

                // Every banner gets the same play-icon state. No icon can be shown on its own.
                if ("1".equals(item.getIsVideo())) {
                    sivh.playIcon1.setVisibility(View.VISIBLE);
                    sivh.playIcon2.setVisibility(View.VISIBLE);
                    sivh.playIcon3.setVisibility(View.VISIBLE);
                } else {
                    sivh.playIcon1.setVisibility(View.GONE);
                    sivh.playIcon2.setVisibility(View.GONE);
                    sivh.playIcon3.setVisibility(View.GONE);
                }

                // A tap opens the article detail only. The long-press handler is attached
                // separately below.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openArticleDetail(item);
                    }
                });
                final View convertView2 = convertView;
                convertView2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener != null){
                            listener.onItemLongClick(position);
                        }
                        return true;
                    }
                });
                break;
            }
            // Type 3 is a question card with no banner or play icon. It uses the same FAQ and
            // non-FAQ rules as type 0. In FAQ mode with zero answers, the teacher row is hidden
            // and its name and avatar are left as they were.
            case 3: {
                // 提问卡片
                QuestionCardViewHolder qcvh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_tutor_column_list_type_four, parent,
                            false);
                    qcvh = new QuestionCardViewHolder();
                    qcvh.teacherHead = (ImageView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_teacher_head);
                    qcvh.title = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_title);
                    qcvh.useNumber = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_use_number);
                    qcvh.useNumber2 = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_use_number2);
                    qcvh.teacherName = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_teacher_name);
                    qcvh.time = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_time);
                    qcvh.questionNumber = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_question_number);
                    qcvh.tag = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_tag);
                    qcvh.teacherLayout = convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_teacher_ll);
                    qcvh.questionNumberLayout = convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_question_number_ll);
                    qcvh.redCircle = (TextView) convertView
                            .findViewById(R.id.item_tutor_column_list_type_four_red_circle);
                    convertView.setTag(qcvh);
                } else {
                    qcvh = (QuestionCardViewHolder) convertView.getTag();
                }

                // The counts and the answer label are filled as in type 0. Here the name is set
                // only inside the branches below, not before them.
                qcvh.title.setText(item.getTitle());
                qcvh.useNumber.setText(item.getUsefulCount()+"");
                qcvh.useNumber2.setText(item.getUsefulCount()+"");
                qcvh.time.setText(item.getPublishDate());
                qcvh.questionNumber.setText("回答 " + item.getAnswerCount());

                // FAQ mode: the second count and the answerer show only when there is at least one
                // answer. The publish time is always hidden, and the answer count row is shown.
                if ("1".equals(item.getIsFaq())) {
                    qcvh.useNumber.setVisibility(View.GONE);
                    if (item.getAnswerCount() > 0) {
                        qcvh.teacherLayout.setVisibility(View.VISIBLE);
                        qcvh.useNumber2.setVisibility(View.VISIBLE);
                        if ("0".equals(item.getSelectedAnswerUserType())) {
                            ImageLoader.getInstance().load(getContext(),item.getSelectedAnswerUserProfile(),qcvh.teacherHead,
                                    R.mipmap.ask_for_help_head_icon,
                                    new jp.wasabeef.glide.transformations.d(getContext()));
                            qcvh.teacherName.setText(item.getSelectedAnswerUserName());
                        } else {
                            ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(),qcvh.teacherHead,
                                    R.mipmap.ask_for_help_head_icon,
                                    new jp.wasabeef.glide.transformations.d(getContext()));
                            qcvh.teacherName.setText(item.getVirtualUserName());
                        }

                    } else {
                        qcvh.teacherLayout.setVisibility(View.GONE);
                        qcvh.useNumber2.setVisibility(View.GONE);
                    }
                    qcvh.time.setVisibility(View.GONE);
                    qcvh.questionNumberLayout.setVisibility(View.VISIBLE);

                    // The unread marker comes back whenever the unread count is above zero, and
                    // the tap handler below clears it.
                    if (item.getUnReadAnswerCount() > 0) {
                        qcvh.redCircle.setVisibility(View.VISIBLE);
                    } else {
                        qcvh.redCircle.setVisibility(View.GONE);
                    }

                    // Recommended items show the red "置顶" label. Other FAQ items hide the tag even
                    // if they have tags.
                    if ("1".equals(item.getIsRecommend())) {
                        qcvh.tag.setVisibility(View.VISIBLE);
                        qcvh.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                        qcvh.tag.setTextColor(0xFFFF0000);
                        qcvh.tag.setText("置顶");
                    }else {
                        qcvh.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                        qcvh.tag.setTextColor(0xFF51A6FF);
                        qcvh.tag.setVisibility(View.GONE);
                    }
                }else {
                    // Non-FAQ mode: only the plain count shows, and the teacher row and publish
                    // time replace each other based on the virtual user number.
                    qcvh.useNumber.setVisibility(View.VISIBLE);
                    qcvh.useNumber2.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(item.getVirtualUserNumber())){
                        qcvh.teacherLayout.setVisibility(View.VISIBLE);
                        qcvh.time.setVisibility(View.GONE);
                    }else{
                        qcvh.teacherLayout.setVisibility(View.GONE);
                        qcvh.time.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance().load(getContext(), item.getVirtualUserProfile(),qcvh.teacherHead,
                            R.mipmap.ask_for_help_head_icon,
                            new jp.wasabeef.glide.transformations.d(getContext()));
                    qcvh.teacherName.setText(item.getVirtualUserName());
                    qcvh.questionNumberLayout.setVisibility(View.GONE);
                    if ("1".equals(item.getIsRecommend())) {
                        qcvh.tag.setVisibility(View.VISIBLE);
                        qcvh.tag.setBackgroundResource(R.drawable.share_list_type_red_bg);
                        qcvh.tag.setTextColor(0xFFFF0000);
                        qcvh.tag.setText("置顶");
                    }else {
                        qcvh.tag.setBackgroundResource(R.drawable.share_list_type_blue_bg);
                        qcvh.tag.setTextColor(0xFF51A6FF);
                        // Shows the first comma-separated tag, or hides the tag when the list is
                        // empty or splits into nothing.
                        if(TextUtils.isEmpty(item.getTagsList())){
                            qcvh.tag.setVisibility(View.GONE);
                        }else {
                            String[] tags = item.getTagsList().split(",");
                            if(tags.length > 0){
                                qcvh.tag.setVisibility(View.VISIBLE);
                                qcvh.tag.setText(tags[0]);
                            }else {
                                qcvh.tag.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                final View convertView2 = convertView;
                // As in type 0, onReadClick is checked before the unread count is zeroed. Here the
                // article is opened before the reset. startActivity only queues the launch, so the
                // count is still cleared and the list refreshed within the same tap.
                convertView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUnReadAnswerCount() > 0&& listener != null) {
                            listener.onReadClick();
                        }
                        openArticleDetail(item);
                        item.setUnReadAnswerCount(0);
                        notifyDataSetChanged();
                    }
                });
                // The long press is consumed and reported with the bound position, the same as the
                // other card types.
                convertView2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener != null){
                            listener.onItemLongClick(position);
                        }
                        return true;
                    }
                });
                break;
            }
            // Type 4 is an activity banner with only an image. Its placeholder is error_icon
            // instead of the card placeholder. Its rows get no long-press handler, so the listener
            // never hears long presses on them.
            case 4: {
                //活动链接
                ActivityViewHolder holder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_tutor_column_list_type_huodong,parent,false);
                    holder = new ActivityViewHolder();
                    holder.image = (ImageView) convertView.findViewById(R.id.item_tutor_column_list_type_huodong_iv);
                    convertView.setTag(holder);
                }else {
                    holder = (ActivityViewHolder) convertView.getTag();
                }
                // The banner field is reused here as the activity image, and loading uses the
                // adapter's context field directly.
                ImageLoader.getInstance().load(context,item.getBanner(),holder.image, R.mipmap.error_icon,null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or null H5 URL makes the tap do nothing. Otherwise
                        // StaticWebActivity opens with only the "url" extra, unlike the article
                        // path, which also sends id, title and type.
                        if (!TextUtils.isEmpty(item.getH5url())) {
                            Intent intent = new Intent(context, StaticWebActivity.class);
                            intent.putExtra("url", item.getH5url());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            }
        }
        // The row is returned inflated or reused, with its holder, content and listeners refreshed
        // for this position.
        return convertView;
    }

    /**
     * 打开文章详情
     */
    private void openArticleDetail(ShareListBean item){
        Intent intent = new Intent(context,StaticWebActivity.class);
        intent.putExtra("url",UrlUtils.prepareQueryUrl(item.getArticleUrl())+"articleId="+item.getSeqId());
        intent.putExtra("articleId",item.getSeqId());
        intent.putExtra("title","文章详情");
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    /**
     * This can be called at any time. The handlers read the field when an event happens, so
     * replacing or clearing the listener affects rows that are already bound.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onReadClick fires only for type 0 and 3 taps on items whose unread answer count is still
     * above zero, before that count is reset. onItemLongClick receives the position of the
     * long-pressed card for types 0 to 3.
     */
    public interface ItemActionListener{
        void onReadClick();
        void onItemLongClick(int position);
    }

    /**
     * Holder for type 0 rows. It is filled once at inflation and kept as the row's tag, so its
     * fields match the views of item_tutor_column_list_type_one.
     */
    private class LargeCardViewHolder {

        private ImageView background, playIcon, teacherHead;
        private TextView title, useNumber, teacherName, time, questionNumber,
                tag, redCircle,useNumber2;
        private View teacherLayout, questionNumberLayout;
    }

    /**
     * Holder for type 1 rows, matching item_tutor_column_list_type_two. It has no answer count,
     * second count or red circle, because that type has no FAQ mode.
     */
    private class TwoImageViewHolder {

        private ImageView background, playIcon, teacherHead;
        private TextView title, useNumber, teacherName, time, tag;
        private View teacherLayout;
    }

    /**
     * Holder for type 2 rows. The three banner and play-icon pairs are indexed 1 to 3 to match
     * banner1 to banner3 of the item.
     */
    private class ThreeImageViewHolder {

        private ImageView background1,background2,background3, playIcon1, playIcon2,playIcon3,teacherHead;
        private TextView title, useNumber, teacherName, time, tag;
        private View teacherLayout;
    }

    /**
     * Holder for type 3 rows: the FAQ-capable fields of the type 0 holder, without banner or play
     * icon.
     */
    private class QuestionCardViewHolder {

        private ImageView teacherHead;
        private TextView title, useNumber, teacherName, time, questionNumber,
                tag, redCircle,useNumber2;
        private View teacherLayout, questionNumberLayout;
    }

    /**
     * Holder for type 4 rows, which need only the banner image view.
     */
    private class ActivityViewHolder{
        private ImageView image;
    }
}
