/*
 * Keeps a list of WeChatCustomerListBean items that addKeyword and clearKeywords edit without
 * touching the screen. showKeywords then rebuilds the children from that list. The frame is split
 * into one equal horizontal row per item. Each item becomes a WeiXinCustomerView at a random spot
 * inside its own row, with a click handler that passes its bean to the listener and a
 * scale-plus-fade animation whose starting scale depends on the type. A call made before layout
 * retries itself once, after a post.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.dranevex.xzbx.bean.WeChatCustomerListBean;

import java.util.ArrayList;
import java.util.Random;

/**
 * Scatters the added WeChat customers over this frame, one per row at a random horizontal place,
 * and animates them in. A tap on one reports its customer.
 */
public class KeywordsFlow extends FrameLayout {

    /** The customers fly in from larger than their size. */
    public static final int ANIMATION_IN = 1;
    /** The customers grow out of nothing. */
    public static final int ANIMATION_OUT = 2;

    public interface OnKeywordClickListener {
        void onKeywordClick(WeChatCustomerListBean weChatCustomerListBean);
    }

    private final ArrayList<WeChatCustomerListBean> keywords = new ArrayList<>();
    private long duration = 800L;
    private OnKeywordClickListener itemClickListener;
    private final Random random = new Random();

    public KeywordsFlow(Context context) {
        super(context);
    }

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnItemClickListener(OnKeywordClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addKeyword(WeChatCustomerListBean keyword) {
        keywords.add(keyword);
    }

    /** Forgets the customers added so far; the ones on screen stay until showKeywords. */
    public void clearKeywords() {
        keywords.clear();
    }

    /**
     * Replaces what is shown with the added customers. Before the frame has a size the call waits
     * for its first layout.
     */
    public void showKeywords(final int animType) {
        // Without a size, the rows and free space below would be zero. The posted retry runs once,
        // after the work already queued, and does nothing if the frame is still empty then.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        showKeywords(animType);
                    }
                }
            });
            return;
        }
        // Old children are removed even when the list is empty, so showing an empty list clears
        // the frame.
        removeAllViews();
        int count = keywords.size();
        if (count == 0) {
            return;
        }
        // Integer division: height 500 with 3 items gives rows of 166, leaving 2 pixels unused at
        // the bottom.
        int rowHeight = getHeight() / count;
        for (int i = 0; i < count; i++) {
            final WeChatCustomerListBean bean = keywords.get(i);
            WeiXinCustomerView item = new WeiXinCustomerView(getContext(), bean);
            // The item is measured here, AT_MOST the frame width and the row height, so its size
            // is known for placing it before it is ever laid out.
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.AT_MOST));
            int freeX = Math.max(0, getWidth() - item.getMeasuredWidth());
            int freeY = Math.max(0, rowHeight - item.getMeasuredHeight());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // nextInt excludes its bound, so the +1 lets the item sit flush right or flush at its
            // row's bottom. max(0, ...) keeps the bound valid when the item is larger than its
            // room. With width 720 and an item 200 wide, leftMargin falls in 0 to 520.
            params.leftMargin = random.nextInt(freeX + 1);
            params.topMargin = rowHeight * i + random.nextInt(freeY + 1);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onKeywordClick(bean);
                    }
                }
            });
            addView(item, params);
            item.startAnimation(createAnimation(animType));
        }
    }

    private Animation createAnimation(int animType) {
        // true makes the scale and fade share one interpolator. Any type other than ANIMATION_IN
        // starts the scale at 0, and the scale pivots on the item's centre.
        AnimationSet set = new AnimationSet(true);
        float from = animType == ANIMATION_IN ? 2f : 0f;
        set.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(duration);
        return set;
    }
}
