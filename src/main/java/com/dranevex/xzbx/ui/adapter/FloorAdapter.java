/*
 * Shows a "floor" of promotional images in a RecyclerView, choosing a layout from the number of
 * items and, when there are two, from how many sub-items the second one holds. getItemViewType
 * picks a type code, onCreateViewHolder turns it into one of three holder classes, and
 * onBindViewHolder dispatches on the holder class to a bind method. Each bind method loads images
 * through ImageLoader, wires throttled click streams that log a MobclickAgent event and navigate
 * through ActivityNavigator, then draws a countdown badge with bindCountdown. When attached to a
 * GridLayoutManager, the same type codes also decide how many grid spans each cell takes.
 */
package com.dranevex.xzbx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MidBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.uitools.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FloorAdapter extends BaseRecyclerAdapter<MidBean> {
    /**
     * View type codes returned by getItemViewType. Types 0, 1 and 3 all build a SingleImageHolder;
     * only 2 and 4 build the two- and three-image holders. The codes therefore choose a layout
     * file and a span size rather than a holder class.
     */
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_TWO_IMAGES = 1;
    private static final int TYPE_TWO_IMAGES_ALT = 2;
    private static final int TYPE_THREE_IMAGES = 3;
    private static final int TYPE_THREE_IMAGES_ALT = 4;


    public FloorAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 share the onerecycle_item_three_0 layout and differ only in the span size
        // set in onAttachedToRecyclerView. An unknown type falls back to the plain single-image
        // layout.
        switch (viewType) {
            case TYPE_SINGLE:
                return new SingleImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onerecycle_item_type, parent, false), viewType);
            case TYPE_TWO_IMAGES:
                return new SingleImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onerecycle_item_three_0, parent, false), viewType);
            case TYPE_TWO_IMAGES_ALT:
                return new DoubleImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onerecycle_item_three_1, parent, false));
            case TYPE_THREE_IMAGES:
                return new SingleImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onerecycle_item_three_0, parent, false), viewType);
            case TYPE_THREE_IMAGES_ALT:
                return new TripleImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onerecycle_item_four_1, parent, false));
            default:
                return new SingleImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.onerecycle_item_type, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type, so types 0, 1 and 3 all bind through
        // bindSingleImage and read the item's own urlpath.
        if (holder instanceof SingleImageHolder) {
            bindSingleImage((SingleImageHolder) holder, position);
        } else if (holder instanceof DoubleImageHolder) {
            bindDoubleImages((DoubleImageHolder) holder, position);
        } else if (holder instanceof TripleImageHolder) {
            bindTripleImages((TripleImageHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list size as well as the position. For a list of two items
        // whose second item has three sub-items, position 0 gets TYPE_THREE_IMAGES (shown as one
        // image) and position 1 gets TYPE_THREE_IMAGES_ALT (its three sub-images).
        switch (getItemCount()) {
            case 1:
                return TYPE_SINGLE;
            case 2:
                // Only items.get(1) is inspected, because with two items the first is always shown
                // as one image and only the second expands into a pair or a trio.
                if (items != null && items.get(1).getMidBeanArrayList() != null && items.get(1).getMidBeanArrayList().size() == 2) {
                    if (position == 0) {
                        return TYPE_TWO_IMAGES;
                    } else if (position == 1) {
                        return TYPE_TWO_IMAGES_ALT;
                    }
                } else if (items != null && items.get(1).getMidBeanArrayList() != null && items.get(1).getMidBeanArrayList().size() == 3) {
                    if (position == 0) {
                        return TYPE_THREE_IMAGES;
                    } else if (position == 1) {
                        return TYPE_THREE_IMAGES_ALT;
                    }
                }else{
                    return TYPE_SINGLE;
                }
            default:
                break;
        }
        // Any other item count, including zero or three or more, lands here, so every position is
        // laid out as a single image.
        return TYPE_SINGLE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if the RecyclerView already has a GridLayoutManager
        // when the adapter is attached; with any other layout manager, span sizes are never set.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Span sizes are counted out of the grid's total span count.
                            // GridLayoutManager rejects a span size larger than that count, so the
                            // grid must be built with at least 44 spans for types 1 to 4. Type 0
                            // takes a single span, and unknown types fill the row.
                            switch (getItemViewType(position)) {
                                case TYPE_SINGLE:
                                    return 1;
                                case TYPE_TWO_IMAGES:
                                case TYPE_THREE_IMAGES:
                                    return 29;
                                case TYPE_TWO_IMAGES_ALT:
                                    return 44;
                                case TYPE_THREE_IMAGES_ALT:
                                    return 44;
                                default:
                                    return gridLayoutManager.getSpanCount();
                            }
                        }
                    });
        }
    }

    private void bindSingleImage(SingleImageHolder holder, final int position) {
        // R.mipmap.erro_tip_bg is passed as the placeholder and error image for the load.
        ImageLoader.getInstance().load(context, items.get(position).getUrlpath(), holder.imageView, R.mipmap.erro_tip_bg, null);
        // throttleFirst lets only the first click in any two-second window through, so quick
        // repeated taps do not open the target several times.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.imageView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The event label is the 1-based position as a string, so the item at
                        // position 0 reports "1".
                        MobclickAgent.onEvent(context, "Action_floor", "" + (position + 1));
                        new ActivityNavigator(context).handleMidBeanClick(items.get(position));
                    }
                });
        // The countdown badge is driven by the same MidBean as the image.
        bindCountdown(items.get(position), holder.countdownView);
    }

    private void bindDoubleImages(DoubleImageHolder holder, final int position) {
        // This reads sub-items 0 and 1 without checking the size. That holds because
        // getItemViewType returns TYPE_TWO_IMAGES_ALT only when the sub-list has exactly two
        // entries.
        ImageLoader.getInstance().load(context, items.get(position).getMidBeanArrayList().get(0).getUrlpath(), holder.imageOne, R.mipmap.erro_tip_bg, null);

        ImageLoader.getInstance().load(context, items.get(position).getMidBeanArrayList().get(1).getUrlpath(), holder.imageTwo, R.mipmap.erro_tip_bg, null);

        com.jakewharton.rxbinding2.view.RxView.clicks(holder.imageOne)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Labels continue from the row position: at position 1 the first image
                        // reports "2" and the second reports "3".
                        MobclickAgent.onEvent(context, "Action_floor", "" + (position + 1));
                        new ActivityNavigator(context).handleMidBeanClick(items.get(position).getMidBeanArrayList().get(0));
                    }
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(holder.imageTwo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MobclickAgent.onEvent(context, "Action_floor", "" + (position + 2));
                        new ActivityNavigator(context).handleMidBeanClick(items.get(position).getMidBeanArrayList().get(1));
                    }
                });
        bindCountdown(items.get(position).getMidBeanArrayList().get(0), holder.countdownOne);
        bindCountdown(items.get(position).getMidBeanArrayList().get(1), holder.countdownTwo);
    }

    private void bindTripleImages(TripleImageHolder holder, final int position) {
        // Three sub-items are read here. TYPE_THREE_IMAGES_ALT, the only type that creates a
        // TripleImageHolder, is returned only when the sub-list size is exactly 3.
        ImageLoader.getInstance().load(context, items.get(position).getMidBeanArrayList().get(0).getUrlpath(), holder.imageOne, R.mipmap.erro_tip_bg, null);

        ImageLoader.getInstance().load(context, items.get(position).getMidBeanArrayList().get(1).getUrlpath(), holder.imageTwo, R.mipmap.erro_tip_bg, null);

        ImageLoader.getInstance().load(context, items.get(position).getMidBeanArrayList().get(2).getUrlpath(), holder.imageThree, R.mipmap.erro_tip_bg, null);

        com.jakewharton.rxbinding2.view.RxView.clicks(holder.imageOne)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MobclickAgent.onEvent(context, "Action_floor", "" + (position + 1));
                        new ActivityNavigator(context).handleMidBeanClick(items.get(position).getMidBeanArrayList().get(0));
                    }
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(holder.imageTwo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MobclickAgent.onEvent(context, "Action_floor", "" + (position + 2));
                        new ActivityNavigator(context).handleMidBeanClick(items.get(position).getMidBeanArrayList().get(1));
                    }
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(holder.imageThree)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // At position 1 the three images report "2", "3" and "4" in turn.
                        MobclickAgent.onEvent(context, "Action_floor", "" + (position + 3));
                        new ActivityNavigator(context).handleMidBeanClick(items.get(position).getMidBeanArrayList().get(2));
                    }
                });

        bindCountdown(items.get(position).getMidBeanArrayList().get(0), holder.countdownOne);
        bindCountdown(items.get(position).getMidBeanArrayList().get(1), holder.countdownTwo);
        bindCountdown(items.get(position).getMidBeanArrayList().get(2), holder.countdownThree);
    }

    /**
     * Holds the views of the one-image layouts. countdownView is the container that bindCountdown
     * searches for the badge's inner views, so both single layouts must include those ids.
     */
    public class SingleImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View countdownView;
        public View imageLayout;
        public View rightLine;
        public View bottomLine;

        public SingleImageHolder(View v, int type) {
            super(v);
            this.imageView = (ImageView) v.findViewById(R.id.item_img_type);
            this.countdownView = v.findViewById(R.id.item_img_countdown);
            this.imageLayout = v.findViewById(R.id.item_img_type_ly);
            this.rightLine = v.findViewById(R.id.item_img_type_line_right);
            this.bottomLine = v.findViewById(R.id.item_img_type_line_bottom);

        }
    }

    /**
     * The two countdown containers map one-to-one onto sub-items 0 and 1 in bindDoubleImages.
     */
    public class DoubleImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageOne;
        public ImageView imageTwo;
        public View countdownOne;
        public View countdownTwo;

        public DoubleImageHolder(View v) {
            super(v);
            this.imageOne = (ImageView) v.findViewById(R.id.item_img_type1);
            this.imageTwo = (ImageView) v.findViewById(R.id.item_img_type2);
            this.countdownOne = v.findViewById(R.id.item_img_countdown1);
            this.countdownTwo = v.findViewById(R.id.item_img_countdown2);
        }
    }

    public class TripleImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;
        public View countdownOne;
        public View countdownTwo;
        public View countdownThree;

        public TripleImageHolder(View v) {
            super(v);
            this.imageOne = (ImageView) v.findViewById(R.id.item_img_type1);
            this.imageTwo = (ImageView) v.findViewById(R.id.item_img_type2);
            this.imageThree = (ImageView) v.findViewById(R.id.item_img_type3);
            this.countdownOne = v.findViewById(R.id.item_img_countdown1);
            this.countdownTwo = v.findViewById(R.id.item_img_countdown2);
            this.countdownThree = v.findViewById(R.id.item_img_countdown3);
        }
    }


    /**
     * Fills a countdown badge from the bean's mType: 1 shows the remaining days or hours as digit
     * tiles, 2 shows a start image instead, 3 shows a fixed "00" hours badge, and any other value
     * hides the badge.
     */
    private void bindCountdown(MidBean imageBean, View countdownView) {
        // A single LayoutParams instance with a 4-pixel left margin spaces every digit tile added
        // below. The margin is in raw pixels, not dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 4;
        View bg = countdownView.findViewById(R.id.item_img_countdown_bg);
        LinearLayout timeLayout = (LinearLayout) countdownView.findViewById(R.id.item_img_countdown_timeLy);
        TextView timeTv = (TextView) countdownView.findViewById(R.id.item_img_countdown_tv4);
        TextView timeTv2 = (TextView) countdownView.findViewById(R.id.item_img_countdown_tv5);
        ImageView startIv = (ImageView) countdownView.findViewById(R.id.item_img_countdown_start);
        if (imageBean.getmType() == 1) {
            countdownView.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);
            startIv.setVisibility(View.GONE);
            long time;
            // When days are above zero the day count is shown with the day label; otherwise the
            // hour count is shown with the hour label.
            if (imageBean.getDays() > 0) {
                timeTv.setText("天");
                if (imageBean.getHours() > 0) {
                    time = imageBean.getDays();
                } else {
                    time = imageBean.getDays();
                }
            } else {
                time = imageBean.getHours();
                timeTv.setText("小时");
            }
            String showText = String.valueOf(time);
            // Single-digit values get a leading zero, so 5 hours becomes "05" and yields two
            // tiles, while 123 days stays "123" and yields three.
            if (String.valueOf(time).length() < 2) {
                showText = "0" + showText;
            }

            // The holder may be recycled from another row, so old digit tiles are cleared before
            // new ones are inflated; otherwise digits would pile up.
            timeLayout.removeAllViews();
            for (int i = 0; i < showText.length(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.coundown_time, null);
                TextView textView = (TextView) view.findViewById(R.id.item_img_countdown_timeTv);
                textView.setBackgroundResource(R.mipmap.countdown_tip);
                if (!TextUtils.isEmpty(String.valueOf(showText.charAt(i)))) {
                    textView.setText(String.valueOf(showText.charAt(i)));
                }
                timeLayout.addView(view, lp);
            }
            // For a three-or-more-digit value (for example "123"), the second label is hidden; for
            // two digits it is shown again, because a recycled view may have had it hidden.
            if (showText.length() >= 3) {
                timeTv2.setVisibility(View.GONE);
            } else {
                timeTv2.setVisibility(View.VISIBLE);
            }
        } else if (imageBean.getmType() == 2) {
            // Type 2 hides the digit background and shows the start image. It leaves the tiles in
            // timeLayout untouched, so they are not cleared here.
            countdownView.setVisibility(View.VISIBLE);
            bg.setVisibility(View.GONE);
            startIv.setVisibility(View.VISIBLE);
        } else if (imageBean.getmType() == 3) {

            countdownView.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);
            startIv.setVisibility(View.GONE);
            timeLayout.removeAllViews();
            // Type 3 always draws two "0" tiles using the countdown_tip2 background rather than
            // countdown_tip.
            String showText = "00";
            for (int i = 0; i < showText.length(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.coundown_time, null);
                TextView textView = (TextView) view.findViewById(R.id.item_img_countdown_timeTv);
                textView.setBackgroundResource(R.mipmap.countdown_tip2);

                textView.setText(String.valueOf("0"));
                timeLayout.addView(view, lp);
            }

            timeTv.setText("小时");
        } else {
            // Any mType other than 1, 2 or 3 hides the entire countdown container.
            countdownView.setVisibility(View.GONE);
        }
    }

}
