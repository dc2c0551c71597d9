/*
 * Holds one calendar day as CalendarPickerView lays it out. The date, day of month and the flags
 * chosen at layout are final, while the selection and the attached customer event change later
 * through package-private setters that only code in this package can call.
 */
package com.dranevex.xzbx.view.calendarview;

import com.dranevex.xzbx.bean.WeiXinCalendarBean;

import java.util.Date;

/**
 * State of one day cell of the calendar.
 */
public class MonthCellDescriptor {

    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    /**
     * Midnight of the day in the default time zone, as CalendarPickerView builds it.
     */
    private final Date date;
    /**
     * Day of the month shown on the cell, from 1 to 31.
     */
    private final int day;
    /**
     * False for padding days that belong to a neighbouring month's row.
     */
    private final boolean isCurrentMonth;
    private final boolean isSelectable;
    private final boolean isToday;
    private boolean isSelected;
    private boolean isHighlighted;
    private RangeState rangeState = RangeState.NONE;
    private WeiXinCalendarBean customerData;

    MonthCellDescriptor(Date date, boolean isCurrentMonth, boolean isSelectable, boolean isToday, int day) {
        this.date = date;
        this.isCurrentMonth = isCurrentMonth;
        this.isSelectable = isSelectable;
        this.isToday = isToday;
        this.day = day;
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * CalendarPickerView.select uses this setter to keep at most one of its descriptors selected.
     */
    void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    /** The customer event of this day, or null when the day has none. */
    public WeiXinCalendarBean getCustomerData() {
        return customerData;
    }

    /**
     * Set during layout to the first event whose date matches; stays null for days without one.
     */
    void setCustomerData(WeiXinCalendarBean customerData) {
        this.customerData = customerData;
    }
}
