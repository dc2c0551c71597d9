/*
 * Pager adapter for share posters. Each page is inflated from item_poster with the share's banner
 * as background, a card filled from the stored login info, and a QR card that shows only in
 * display mode 1 once a QR bitmap is set. Both cards use this adapter as their touch listener and
 * can be dragged inside the no-circle area of the page last passed to setPrimaryItem.
 * updateCardState and bindMeCard show or hide cards on a given page view and record the choice in
 * that position's ShareListBean. For those two methods the activity must be a PosterActivity,
 * which supplies the card text color.
 */
package com.dranevex.xzbx.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.ui.activity.PosterActivity;
import com.dranevex.xzbx.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerAdapter extends PagerAdapter implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the last accepted touch point, shared by both draggable cards;
     * they are set on ACTION_DOWN and moved forward only when a drag step is applied.
     */
    int lastX;
    int lastY;

    private Activity activity;
    private LayoutInflater inflater;
    private Bitmap qrBitmap;
    private LoginInfo loginInfo;
    ArrayList<ShareListBean> shares = new ArrayList<>();
    private int posterType;
    private ViewPagerFixed viewPager;
    private int displayMode;
    /**
     * Right limit for dragging, computed on the first move from the no-circle view and kept
     * afterwards. A value of 0 means it has not been computed yet.
     */
    private int boundRight;
    //固定界限
    private int edgePadding;
    /**
     * The page view the pager last reported through setPrimaryItem. It is null until then, and
     * getNoCircleView needs it set.
     */
    private View primaryView;

    public PosterPagerAdapter(Activity activity, ArrayList<ShareListBean> shares, ViewPagerFixed viewPager, int posterType, int displayMode) {
        this.activity = activity;
        this.shares = shares;
        this.posterType = posterType;
        inflater = activity.getLayoutInflater();
        this.viewPager = viewPager;
        this.displayMode = displayMode;
        loginInfo = UserInfoPrefs.getInstance(activity).getLoginInfo();
        // Pixel margin that a dragged card must keep inside the right and bottom limits.
        edgePadding = activity.getResources().getDimensionPixelSize(R.dimen.maintab_padding);
    }

    /**
     * Only pages instantiated after this call pick up the bitmap; views that already exist need
     * setQrImage.
     */
    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, int position) {
        ShareListBean shareListBean = shares.get(position);
        View view = inflater.inflate(R.layout.item_poster, container, false);
        ImageView iBg = (ImageView) view.findViewById(R.id.item_poster_bg);
        ImageView tQRCodeOne = (ImageView) view.findViewById(R.id.item_poster_qr);
        View meCard = view.findViewById(R.id.item_poster_me);
        View qrcode_card = view.findViewById(R.id.item_poster_qr_rl);
        ImageView personImage_iv = (ImageView) view.findViewById(R.id.item_poster_me_iv);
        TextView personName_tv = (TextView) view.findViewById(R.id.item_poster_me_name);
        TextView personPhone_tv = (TextView) view.findViewById(R.id.item_poster_me_phone);
        // Without stored login info the name and phone are blanked and the head image keeps
        // whatever the layout sets.
        if (loginInfo != null) {
            ImageLoader.getInstance().loadForActivity(activity, loginInfo.getLinkHeadImg(), personImage_iv, R.mipmap.poster_item_head, new jp.wasabeef.glide.transformations.d(activity));
            if (!TextUtils.isEmpty(loginInfo.getUserName())) {
                personName_tv.setText(loginInfo.getUserName());
            } else {
                personName_tv.setText(loginInfo.getUserCode());
            }
            personPhone_tv.setText(loginInfo.getMobile());
        } else {
            personName_tv.setText("");
            personPhone_tv.setText("");
        }
        iBg.setImageResource(R.mipmap.poster_weizhi);
        ImageLoader.getInstance().loadFileIntoView(activity, shareListBean.getBanner(), iBg, -1, -1);

        // The QR card shows only when displayMode is 1 and a bitmap exists. INVISIBLE rather than
        // GONE keeps its space in the layout.
        if ((displayMode == 1) && (qrBitmap != null)) {
            qrcode_card.setVisibility(View.VISIBLE);
            setQrImage(view, qrBitmap);
        } else {
            qrcode_card.setVisibility(View.INVISIBLE);
        }

        // Both cards share this adapter as their touch listener, so dragging either one goes
        // through onTouch.
        qrcode_card.setOnTouchListener(this);
        meCard.setOnTouchListener(this);
        ((ViewPagerFixed) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the last accepted point. For example, with lastX 100
                // and a raw X of 110, dx is 10, so a card at left 30 is laid out at left 40 with
                // its width unchanged.
                int dx = (int) ev.getRawX() - lastX;
                int dy = (int) ev.getRawY() - lastY;
                //获取拖动控制点的左边坐标和上边坐标
                int left_new = v.getLeft() + dx;
                int top_new = v.getTop() + dy;
                //获取拖动控制点的右边坐标和下边坐标
                int right_new = v.getRight() + dx;
                int bottom_new = v.getBottom() + dy;

                Log.i("life", " left = " + left_new + "  v.getLeft=" + v.getLeft() + " ; event.getRawX = " + ev.getRawX() + " ; lastX = " + lastX + " dx = " + dx);
                int offTop = getNoCircleView().getTop();

                //首次拖动时计算可拖动区域的右边界
                if (boundRight == 0) {
                    // The view's right edge is used as is.
                    if (viewPager.getCurrentItem() > 0) {
                        // Every branch takes the right edge of the no-circle view on the primary
                        // page, whatever the current item or posterType.
                        if (posterType > 0) {
                            boundRight = getNoCircleView().getRight();
                        } else {
                            boundRight = getNoCircleView().getRight();
                        }
                    } else {
                        boundRight = getNoCircleView().getRight();
                    }
                }

                //在当前Layout中移动图标
                if (right_new < boundRight - edgePadding && bottom_new < getNoCircleView().getBottom() - edgePadding &&
                        top_new > 0 && left_new > 0) {
                    // The step is applied only if the new box stays inside the area: left and top
                    // above 0, right below boundRight minus edgePadding, and bottom below the
                    // no-circle view's bottom minus edgePadding. For example, with boundRight 700
                    // and padding 20, the right edge must stay under 680. A rejected step leaves
                    // lastX and lastY unchanged, so the next move is measured from the last
                    // accepted point.
                    v.layout(left_new, top_new, right_new, bottom_new);
                    lastX = (int) ev.getRawX();
                    lastY = (int) ev.getRawY();
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture's
        // events coming to the card.
        return true;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this for the page now in front, and the stored view is what
        // getNoCircleView and the drag limits use.
        primaryView = (View) object;
    }

    /**
     * personOrQR 1 toggles the me card. A hidden card is refilled from freshly read login info,
     * recolored with the PosterActivity text color, shown and recorded as true; a shown card is
     * hidden and recorded as false. personOrQR 2 resets the QR image to the tuijian_icon resource
     * and shows or hides the QR card according to isShow. Type 0 tracks the regist flag and any
     * other type tracks the com flag. Stored login info must exist when the me card is refilled.
     */
    public void updateCardState(View view, final int personOrQR, int position, int type, boolean isShow) {
        if (personOrQR == 1) {
            View meCard = view.findViewById(R.id.item_poster_me);

            if (meCard.getVisibility() == View.INVISIBLE || meCard.getVisibility() == View.GONE) {

                //refresh me card info
                loginInfo = UserInfoPrefs.getInstance(activity).getLoginInfo();
                ImageView personImage_iv = (ImageView) meCard.findViewById(R.id.item_poster_me_iv);
                ImageLoader.getInstance().loadForActivity(activity, loginInfo.getLinkHeadImg(), personImage_iv,
                        R.mipmap.poster_item_head, new jp.wasabeef.glide.transformations.d(activity));
                TextView personName_tv = (TextView) meCard.findViewById(R.id.item_poster_me_name);
                TextView personPhone_tv = (TextView) meCard.findViewById(R.id.item_poster_me_phone);

                //refresh me card color
                int meCardColor = ((PosterActivity) activity).getTextColor();
                personName_tv.setTextColor(meCardColor);
                personPhone_tv.setTextColor(meCardColor);

                if (!TextUtils.isEmpty(loginInfo.getUserName())) {
                    personName_tv.setText(loginInfo.getUserName());
                } else {
                    personName_tv.setText(loginInfo.getUserCode());
                }
                personPhone_tv.setText(loginInfo.getMobile());

                meCard.setVisibility(View.VISIBLE);
                shares.get(position).setMeCardIs(true);
            } else {
                meCard.setVisibility(View.INVISIBLE);
                shares.get(position).setMeCardIs(false);
            }
        }
        if (personOrQR == 2) {
            ImageView QRimage = (ImageView) view.findViewById(R.id.item_poster_qr);
            View qrcode_card = view.findViewById(R.id.item_poster_qr_rl);
            //refresh QRimage
            QRimage.setImageResource(R.mipmap.tuijian_icon);
            if (isShow) {
                qrcode_card.setVisibility(View.VISIBLE);
                // Showing makes the two flags exclusive: type 1 with isShow true sets ComIs true
                // and RegistIs false. Hiding clears only the flag of the given type.
                if (type == 0) {
                    shares.get(position).setRegistIs(true);
                    shares.get(position).setComIs(false);
                } else {
                    shares.get(position).setComIs(true);
                    shares.get(position).setRegistIs(false);
                }
            } else {
                qrcode_card.setVisibility(View.INVISIBLE);
                if (type == 0) {
                    shares.get(position).setRegistIs(false);
                } else {
                    shares.get(position).setComIs(false);
                }
            }
        }
    }

    /**
     * Works like the me-card branch of updateCardState, but always shows the card and records true
     * without checking its current visibility.
     */
    public void bindMeCard(View view, int position) {
        View meCard = view.findViewById(R.id.item_poster_me);

        //refresh me card info
        loginInfo = UserInfoPrefs.getInstance(activity).getLoginInfo();

        ImageView personImage_iv = (ImageView) meCard.findViewById(R.id.item_poster_me_iv);
        ImageLoader.getInstance().loadForActivity(activity, loginInfo.getLinkHeadImg(), personImage_iv, R.mipmap.poster_item_head, new jp.wasabeef.glide.transformations.d(activity));
        TextView personName_tv = (TextView) meCard.findViewById(R.id.item_poster_me_name);
        TextView personPhone_tv = (TextView) meCard.findViewById(R.id.item_poster_me_phone);

        //refresh me card color
        int meCardColor = ((PosterActivity) activity).getTextColor();
        personName_tv.setTextColor(meCardColor);
        personPhone_tv.setTextColor(meCardColor);

        if (!TextUtils.isEmpty(loginInfo.getUserName())) {
            personName_tv.setText(loginInfo.getUserName());
        } else {
            personName_tv.setText(loginInfo.getUserCode());
        }
        personPhone_tv.setText(loginInfo.getMobile());
        meCard.setVisibility(View.VISIBLE);
        shares.get(position).setMeCardIs(true);
    }

    public void setProductName2(int position, String productName) {
        shares.get(position).setProductName(productName);
    }

    public View getNoCircleView() {
        return primaryView.findViewById(R.id.poster_adapter_no_circle);
    }

    public void setQrImage(View view, Bitmap bitmap) {
        ImageView tQRCodeOne = (ImageView) view.findViewById(R.id.item_poster_qr);
        tQRCodeOne.setImageBitmap(bitmap);
    }

    public void setShares(ArrayList<ShareListBean> shares) {
        // Replaces the list without notifying the pager, so pages already built keep their views
        // until they are re-instantiated.
        this.shares = shares;
    }

    public List<ShareListBean> getShares() {
        return shares;
    }

}
