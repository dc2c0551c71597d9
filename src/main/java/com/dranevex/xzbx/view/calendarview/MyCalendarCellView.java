/*
 * Stores the display flags of one day and recomputes its background whenever a flag or the
 * selected state changes. Every setter stores its value and then calls refresh, so the order of
 * setter calls does not change the final colour.
 */
package com.dranevex.xzbx.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Frame of a calendar day. Its background shows whether the day is selected.
 */
public class MyCalendarCellView extends LinearLayout {

    private boolean isSelectable;
    private boolean isCurrentMonth;
    private boolean isToday;
    private boolean isHighlighted;
    private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;

    public MyCalendarCellView(Context context) {
        super(context);
    }

    public MyCalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        refresh();
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
        refresh();
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
        refresh();
    }

    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        this.rangeState = rangeState;
        refresh();
    }

    public void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // The parent call comes first so that refresh reads the new isSelected value.
        super.setSelected(selected);
        refresh();
    }

    /**
     * Colour precedence: selected and selectable first, then highlighted or any range state other
     * than NONE, then today within the shown month, otherwise fully transparent. A selected day
     * that is not selectable falls through to the later checks.
     */
    private void refresh() {
        int color = 0x00000000;
        if (isSelected() && isSelectable) {
            color = 0xFFD6E9FF;
        } else if (isHighlighted || rangeState != MonthCellDescriptor.RangeState.NONE) {
            color = 0xFFFFF1DC;
        } else if (isToday && isCurrentMonth) {
            color = 0xFFF2F2F2;
        }
        setBackgroundColor(color);
    }
}
