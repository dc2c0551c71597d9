/*
 * Builds one calendar day cell from an inflated layout and fills it from a MonthCellDescriptor.
 * Both constructors call initViews first, because every other method writes to the child views it
 * looks up. setData shows the day number and decides what the overlay container holds: a customer
 * image with an optional count, a today marker, or nothing. The remaining setters pass state flags
 * and the background straight to the inner MyCalendarCellView.
 */
package com.dranevex.xzbx.view.calendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.imageload.ImageLoader;

import jp.wasabeef.glide.transformations.d;

/**
 * calendar cell.
 */
public class CalendarCellView2 extends LinearLayout {
    private TextView dayText;
    private TextView countText;
    private ImageView headImage;
    private MyCalendarCellView calendarCell;
    private View container;
    /**
     * Kept so setData can hand it to the image loader.
     */
    private Context context;


    public CalendarCellView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public CalendarCellView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent attaches the item_calendar children here, so the
        // findViewById calls below search them; an id absent from that layout leaves its field
        // null.
        inflate(context, R.layout.item_calendar, this);
        calendarCell = (MyCalendarCellView) findViewById(R.id.calendar_ly);
        container = findViewById(R.id.ly);
        dayText = (TextView) findViewById(R.id.calendar_tv);
        countText = (TextView) findViewById(R.id.tv1);
        headImage = (ImageView) findViewById(R.id.iv1);
    }

    public void setBgLyResource(int resId) {
        calendarCell.setBackgroundResource(resId);
    }

    public void setData(MonthCellDescriptor cellDescriptor) {
        dayText.setText(Integer.toString(cellDescriptor.getDay()));
        if (cellDescriptor.getCustomerData() != null) {
            container.setVisibility(VISIBLE);
            ImageLoader.getInstance().load(context, cellDescriptor.getCustomerData().getCustomerImg(), headImage, R.mipmap.customer_dy_head_icon, new d(context));
            // An empty or null count leaves the badge invisible.
            if (!TextUtils.isEmpty(cellDescriptor.getCustomerData().getCount())) {
                countText.setVisibility(View.VISIBLE);
                // A count of exactly "1" is hidden and its text cleared, so "3" shows as 3 but "1"
                // shows nothing.
                if (!"1".equals(cellDescriptor.getCustomerData().getCount())) {
                    countText.setText(cellDescriptor.getCustomerData().getCount());
                } else {
                    countText.setText("");
                    countText.setVisibility(View.INVISIBLE);
                }
            } else {
                countText.setVisibility(View.INVISIBLE);
            }
        } else if (cellDescriptor.isToday()) {
            container.setVisibility(VISIBLE);
            countText.setVisibility(View.INVISIBLE);
            headImage.setImageResource(R.mipmap.calendar_today);
        } else {
            // INVISIBLE rather than GONE keeps the container's space, so cells stay the same size.
            container.setVisibility(INVISIBLE);
        }
    }

    public void setDayColor(ColorStateList colorStateList) {
        dayText.setTextColor(colorStateList);
    }

    public void setSelectable(boolean isSelectable) {
        calendarCell.setSelectable(isSelectable);
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        calendarCell.setCurrentMonth(isCurrentMonth);
    }

    public void setToday(boolean isToday) {
        calendarCell.setToday(isToday);
    }

    /**
     * The range state is stored on the inner cell, not used here.
     */
    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        calendarCell.setRangeState(rangeState);
    }

    public void setHighlighted(boolean isHighlighted) {
        calendarCell.setHighlighted(isHighlighted);
    }
}
