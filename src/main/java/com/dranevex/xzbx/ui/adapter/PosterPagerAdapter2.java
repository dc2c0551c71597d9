/*
 * Pages a list of share posters, each inflated from one layout that shows the item's banner plus a
 * title, an HTML description and a QR image that are the same on every page. The view pager
 * reports the visible page through setPrimaryItem, and onTouch uses that page's no-circle view as
 * the box inside which a touched view can be dragged. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page, and that is how a QR bitmap or share list set later
 * reaches pages already on screen.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报adapter
 */

public class PosterPagerAdapter2 extends PagerAdapter implements View.OnTouchListener {

    private LayoutInflater inflater;

    ArrayList<ShareListBean> shareList = new ArrayList<ShareListBean>();
    private Activity activity;
    private int posterIndex;//当前哪个海报
    private ViewPagerFixed viewPager;

    private int lastX;
    private int lastY;
    private int padding;
    /**
     * Zero means not yet measured. onTouch fills it in on the first move and keeps it from then
     * on.
     */
    private int boundRight;//viewPager的整个边界
    private Bitmap qrBitmap;

    private String description;//非中间部分的文章描述
    private String title;//非中间部分的文章标题


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);//创建不同Item
    }

    public PosterPagerAdapter2(Activity activity, ArrayList<ShareListBean> shareList, ViewPagerFixed viewPager, int posterIndex, String title, String description) {
        this.activity = activity;
        this.shareList = shareList;
        this.posterIndex = posterIndex;
        inflater = activity.getLayoutInflater();
        this.viewPager = viewPager;
        padding = activity.getResources().getDimensionPixelSize(R.dimen.maintab_padding);
        this.description = description;//文章 非circle的描述
        this.title = title;//文章 非circle的标题

    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    @Override
    public int getCount() {
        return shareList.size();
    }

    /**
     * The parent must be a ViewPagerFixed, because it is cast to one before the page view is added
     * to it.
     */
    public View createItemView(ViewGroup parent, int position) {
        ShareListBean bean = shareList.get(position);

        View view = inflater.inflate(R.layout.item_poster2, parent, false);
        ImageView poster2_adapter_cover = (ImageView) view.findViewById(R.id.item_poster2_bg);
        TextView poster2_adapter_name = (TextView) view.findViewById(R.id.poster2_adapter_name);
        TextView poster2_adapter_content = (TextView) view.findViewById(R.id.poster2_adapter_content);
        ImageView item_poster2_qr = (ImageView) view.findViewById(R.id.item_poster2_qr);
        View item_poster2_qr_rl = view.findViewById(R.id.item_poster2_qr_rl);
        if (!TextUtils.isEmpty(title)) {
            poster2_adapter_name.setVisibility(View.VISIBLE);
            poster2_adapter_name.setText(title);
        } else {
            poster2_adapter_name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(description)) {
            poster2_adapter_content.setVisibility(View.VISIBLE);
            poster2_adapter_content.setText(Html.fromHtml(description));
        } else {
            poster2_adapter_content.setVisibility(View.GONE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        //加载图片
        imageLoader.loadForActivity(activity, bean.getBanner(), poster2_adapter_cover, R.mipmap.poster_weizhi, null);
        if (qrBitmap != null) {
            item_poster2_qr_rl.setVisibility(View.VISIBLE);
            item_poster2_qr.setImageBitmap(qrBitmap);
        } else {
            // INVISIBLE rather than GONE keeps the QR area's space, so the rest of the layout does
            // not shift when no bitmap is set.
            item_poster2_qr_rl.setVisibility(View.INVISIBLE);
        }
        ViewPagerFixed container = (ViewPagerFixed) parent;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;//判断object的类型，是否是View
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();// 获取x坐标
                lastY = (int) event.getRawY();// 获取y坐标
                break;
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured from the last accepted position, because lastX and lastY
                // move only when a step passes the bounds check.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                // A step is kept only if the moved view stays right of 0 and below 0, and more
                // than padding inside the right and bottom edges of the no-circle view. With
                // boundRight 600 and padding 20, a view whose right edge would reach 585 stays
                // where it is.
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                Log.i("life", " left = " + left + "  v.getLeft=" + v.getLeft() + " ; event.getRawX = " + event.getRawX() + " ; lastX = " + lastX + " dx = " + dx);
                getNoCircleView().getTop();
                // Every branch takes the right edge of the visible page's no-circle view, and the
                // value is cached once it is nonzero.
                if (boundRight == 0) {
                    if (viewPager.getCurrentItem() > 0) {//如果不是海报1，则看用哪个viewpager做参考：如果是海报2，则是非中间布局外层的padding边界。如果不是海报2，则是海报2外层的padding边界
                        if (posterIndex > 0) {
                            boundRight = getNoCircleView().getRight();
                        } else {//如果不是海报2
                            boundRight = getNoCircleView().getRight();
                        }
                    } else {
                        boundRight = getNoCircleView().getRight();//多张海报的第一张
                    }
                }
                //拖动限制  //左边界
                if (right < boundRight - padding && bottom < getNoCircleView().getBottom() - padding && top > 0 && left > 0)//最右边和最下边的边界
                {
                    // 对于二维码接着layout; 从而产生移动效果;
                    v.layout(left, top, right, bottom);
                    // 重新设置开始坐标;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    /**
     * 获取当前试图
     */
    private View primaryView;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // getNoCircleView, and so onTouch, need this to have run at least once, because
        // primaryView starts out null.
        primaryView = (View) object;
    }

    public View getNoCircleView() {
        return primaryView.findViewById(R.id.poster2_adapter_no_circle);
    }

    public void setShareList(ArrayList<ShareListBean> shareList) {
        // Takes effect on pages already shown only after notifyDataSetChanged.
        this.shareList = shareList;
    }

    public List<ShareListBean> getShareList() {
        return shareList;
    }

    //更换数据时需要
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page is stale, so notifyDataSetChanged destroys
        // the pages and recreates them from current data.
        return POSITION_NONE;
    }
}
