/*
 * Shows a banner of network images in a ViewPager, with a row of dots marking the current page.
 * setImageUrls stores the URL list, and buildViews makes one page view, tagged with its URL, plus
 * one dot for each URL. BannerPagerAdapter loads a page's image only when the pager instantiates
 * that page, and it reports clicks to OnBannerClickListener with the page index. startAutoScroll
 * runs AutoScrollTask on a background scheduler; the task advances currentIndex and posts to
 * handler, so the pager moves on the handler's thread. PageChangeListener writes currentIndex back
 * and recolors the dots after each page change, and stopSlideShow shuts the scheduler down and
 * detaches the image drawables.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 加载网络轮播图的控件；
 */
public class SlideShowView extends FrameLayout {

    private final static int DEFAULT_INTERVAL = 5;
    private final static boolean LOOP_ENABLED = false;
    private Context context;
    /**
     * Holds the list reference passed to setImageUrls; the list is not copied.
     */
    private ArrayList<String> imageUrls;//广告条url集合
    /**
     * One page view per URL, in URL order; an index into this list is the adapter position.
     */
    private List<View> itemViews;//总的页面
    private List<View> dotViews;//点

    // 当前轮播页
    private int currentIndex = 0;

    private LinearLayout dotLayout;
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private OnBannerClickListener goOnClickListener;

    private ScheduledExecutorService scheduler;

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout preview the constructor returns before inflating, so every view field
        // stays null there.
        if (isInEditMode()) // 支持布局可视化预览
        {
            return;
        }
        this.context = context;
        initLists();
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        // 实例化轮播图广告
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        adapter = new BannerPagerAdapter();

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置事件监听
     */
    public void setGoOnClickListener(OnBannerClickListener goOnClickListener) {
        this.goOnClickListener = goOnClickListener;
    }

    /**
     * 启动轮播图
     */
    public void startAutoScroll() {
        // The null check keeps repeated calls from starting a second scheduler thread.
        if (scheduler == null) {
            // 启动自动轮播
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // 延迟4秒后，每隔4秒启动线程
            scheduler.scheduleAtFixedRate(new AutoScrollTask(), 4, 4, TimeUnit.SECONDS);
        }
    }

    /**
     * 停止轮播
     */
    private void stopAutoScroll() {
        // The scheduler is created only in startAutoScroll, so this expects that call to have
        // happened first.
        scheduler.shutdown();
    }

    /**
     * 初始化列表
     */
    private void initLists() {
        itemViews = new ArrayList<View>();

        dotViews = new ArrayList<View>();
    }

    /**
     * 构建界面上的View对象
     */
    private void buildViews(Context context) {

        // A null or empty list returns without touching the existing pages, so the earlier banner
        // stays shown.
        if (imageUrls == null || imageUrls.size() == 0)
            return;

        // Old pages and dots are dropped first, so calling setImageUrls again replaces the banner
        // instead of appending to it.
        if (itemViews != null && itemViews.size() > 0)
            itemViews.clear();
        if (dotViews != null && dotViews.size() > 0)
            dotViews.clear();
        dotLayout.removeAllViews();

        for (int i = 0; i < imageUrls.size(); i++) {
            // 实例化组件并添加到界面中
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            // The tag carries the URL to createPage, which reads it back when the page is
            // instantiated.
            itemView.setTag(imageUrls.get(i));
            itemViews.add(itemView);

            // 实例化点组件并添加到界面中
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins in pixels that space the dots apart.
            params.leftMargin = 8;
            params.rightMargin = 8;
            dotLayout.addView(dot, params);
            dotViews.add(dot);

            // Tells the adapter that the data changed, so getCount reflects the growing itemViews.
            adapter.notifyDataSetChanged();
        }

        // 设置默认第一个点为当前状态
        for (int i = 0; i < dotViews.size(); i++) {
            // The dot at index 0 starts highlighted, matching the pager's first page and the
            // initial currentIndex of 0.
            if (i == 0) {
                dotViews.get(0).setBackgroundResource(R.drawable.shape_oval_dot_blue);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.shape_oval_dot_dark);
            }
        }
    }

    /**
     * 释放Drawable的回调以避免内存泄漏
     */
    private void releaseDrawables() {
        // Loops up to the size of imageUrls while indexing itemViews; buildViews keeps both lists
        // the same length.
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView iv = (ImageView) itemViews.get(i).findViewById(R.id.item_banner_iv);
            Drawable drawable = iv.getDrawable();
            if (drawable != null) {
                // Clearing the callback unlinks each drawable from its ImageView, so the drawable
                // no longer points back to the view.
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 停止幻灯片显示
     */
    public void stopSlideShow() {
        stopAutoScroll();
        releaseDrawables();
    }


    /**
     * 轮播图片监听对象
     */
    public interface OnBannerClickListener {
        /**
         * 单击轮播图片事件
         */
        void onBannerClick(int position);
    }

    /**
     * 切换当前显示的图片
     */
    private Handler handler = new Handler() {

        // The handler is created with the no-argument constructor while the view is being
        // constructed, so it runs on the looper of the constructing thread. setCurrentItem is
        // therefore called there rather than on the scheduler thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 设置当前滑动的页面
            viewPager.setCurrentItem(currentIndex);
        }
    };


    /**
     * 自动切换任务
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Locks on viewPager while reading the page count and advancing the index.
            synchronized (viewPager) {
                if (itemViews.size() == 0) {
                    return;
                }
                // Wraps around to the first page: with 3 pages, index 2 becomes (2 + 1) % 3 = 0.
                currentIndex = (currentIndex + 1) % itemViews.size();
                // 通过Handler切换图片
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        // 用于判断窗口切换是否由用户手势滑动所致
        boolean isDragging = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {

            switch (arg0) {

                case ViewPager.SCROLL_STATE_IDLE:
                    if (isDragging) { // 手势滑动的空闲状态
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isDragging) {
                            viewPager.setCurrentItem(0);
                        } else if (viewPager.getCurrentItem() == 0 && !isDragging) {
                            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                        }
                    }
                    break;
                // isDragging is cleared when a drag starts and set once the pager settles; the
                // IDLE branch acts only while it is set.
                case ViewPager.SCROLL_STATE_DRAGGING: // 滑动状态
                    isDragging = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isDragging = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Auto-scroll continues from whatever page the user swiped to.
            currentIndex = position;

            // 把当前点设置为蓝色，其他默认
            for (int i = 0; i < dotViews.size(); i++) {
                // Only the selected dot gets the blue shape; every other dot gets the dark one.
                if (i == position) {
                    dotViews.get(position).setBackgroundResource(R.drawable.shape_oval_dot_blue);
                } else {
                    dotViews.get(i).setBackgroundResource(R.drawable.shape_oval_dot_dark);
                }
            }

        }

    }

    /**
     * 适配器，用于在界面上显示广告轮播图
     */
    private class BannerPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // 创建页面
            View view = createPage(container, position);
            // The returned object is the page view itself, which isViewFromObject compares by
            // identity.
            return view;
        }


        /**
         * Detaches the cached view without discarding it; a later instantiateItem adds the same
         * view again and loads its image again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(itemViews.get(position));
        }

        /**
         * 创建页面
         *
         * @param position 索引，从0开始。
         */
        public View createPage(ViewGroup container, final int position) {

            // Pages are reused from itemViews rather than inflated here, so position must be below
            // itemViews.size().
            final View itemView = itemViews.get(position);
            ImageView itemIv = (ImageView) itemView.findViewById(R.id.item_banner_iv);
            String imgUrl = "";
            //判断数据是否为空，利用Imageloader加载图片
            if (!CollectionUtils.isEmpty(imageUrls)) {
                if (itemView != null && itemView.getTag() != null) {
                    imgUrl += itemView.getTag().toString();
                }
                // The URL taken from the tag is passed to the shared ImageLoader together with
                // R.mipmap.top_erro_icon.
                ImageLoader.getInstance().load(context, imgUrl, itemIv, R.mipmap.top_erro_icon, null);
            }
            /**
             * 为每一个轮播图片添加事件监听
             */
            itemIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调
                    if (CollectionUtils.isEmpty(imageUrls)) {
                        // Clicks are ignored once the URL list is empty; otherwise the listener
                        // receives the adapter position.
                        return;
                    }
                    if (goOnClickListener != null) {
                        goOnClickListener.onBannerClick(position);
                    }
                }
            });
            // The page is attached to the container before it is returned from instantiateItem.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public int getCount() {
            // The count follows itemViews, so it is zero until setImageUrls builds pages.
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        // Needs the views set up by the constructor outside edit mode, since buildViews uses
        // dotLayout and adapter.
        this.imageUrls = imageUrls;
        buildViews(context);
    }
}
