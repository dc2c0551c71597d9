/*
 * Builds a vertical stack of rows: one weekday header, then, for every month from minDate's to
 * maxDate's, rows of seven day cells starting on Sunday. Each CalendarCellView2 carries its
 * MonthCellDescriptor as its view tag, and refreshCell paints the cell from that descriptor. A
 * click on a selectable cell moves the single selection, which select records in selectedCell and
 * repaints across all cells, and then the listener hears about the old and new day. init must run
 * before FluentInitializer.setSelectedDate, which searches the cells init built.
 */
package com.dranevex.xzbx.view.calendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.WeiXinCalendarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar. init lays out every month from minDate's to maxDate's, each as whole weeks from
 * Sunday to Saturday. Only days of the month being shown that lie between minDate and maxDate can
 * be selected; one day is selected at a time. A day with a customer event shows that customer.
 */
public class CalendarPickerView extends LinearLayout {

    public enum SelectionMode {
        SINGLE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(MonthCellDescriptor date);

        void onDateUnselected(MonthCellDescriptor date);
    }

    /**
     * Header labels in the same Sunday-first order as the week rows built in addMonth.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Every day view built by the last init, in layout order; select and setSelectedDate walk this
     * list.
     */
    private final List<CalendarCellView2> cells = new ArrayList<>();
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private OnDateSelectedListener onDateSelectedListener;
    /**
     * Descriptor of the selected day or null; select keeps its flag the only one set to true among
     * the descriptors.
     */
    private MonthCellDescriptor selectedCell;
    /**
     * Read by addMonth, so it applies to the cells built during the init call that set it.
     */
    private boolean displayOnly;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    /** The selected day, or null when none is. */
    public Date getSelectedDate() {
        return selectedCell == null ? null : selectedCell.getDate();
    }

    /**
     * Lays out the months from minDate to maxDate (both included) with no day selected.
     * displayOnly leaves every day unselectable. Each event marks the day its date names.
     */
    public FluentInitializer init(Date minDate, Date maxDate, boolean displayOnly, ArrayList<WeiXinCalendarBean> events) {
        this.displayOnly = displayOnly;
        // Each init starts over: earlier rows, cells and the selection are dropped.
        removeAllViews();
        cells.clear();
        selectedCell = null;
        addView(createWeekHeader());

        Calendar today = Calendar.getInstance();
        Calendar month = Calendar.getInstance();
        month.setTime(startOfDay(minDate));
        // addMonth expects day 1 of the month, since it steps back from there to the Sunday that
        // opens the month's first week.
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.setTime(maxDate);
        // Compares year, then month, so maxDate's month is included: minDate in November and
        // maxDate in February of the next year give four months. A maxDate earlier than minDate's
        // month lays out no months.
        while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
                || (month.get(Calendar.YEAR) == last.get(Calendar.YEAR) && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
            addMonth(month, minDate, maxDate, today, events);
            month.add(Calendar.MONTH, 1);
        }
        // The returned helper acts on this view's state as init just left it.
        return new FluentInitializer();
    }

    private void addMonth(Calendar month, Date minDate, Date maxDate, Calendar today, ArrayList<WeiXinCalendarBean> events) {
        // Cell dates become yyyy-MM-dd text and are compared to event.getDate() as strings, so an
        // event matches only when its date text has exactly that form.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar day = (Calendar) month.clone();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a month whose first day is a
        // Wednesday (4) steps back 3 days to the Sunday before it.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        // minDate is cut to midnight so its own day stays selectable; maxDate is not cut, and
        // since each cell's date is a midnight, maxDate's own day counts as within range.
        Date dayStart = startOfDay(minDate);
        // Emits whole weeks until the day after a row's Saturday falls in the next month; a month
        // ending on a Saturday gets no extra row, and days from neighbouring months pad the first
        // and last rows.
        do {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(HORIZONTAL);
            for (int i = 0; i < 7; i++) {
                Date date = day.getTime();
                boolean currentMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                // Padding days from neighbouring months are never selectable, even when they lie
                // within minDate and maxDate.
                boolean selectable = !displayOnly && currentMonth && !date.before(dayStart) && !date.after(maxDate);
                boolean isToday = sameDay(day, today);
                MonthCellDescriptor descriptor = new MonthCellDescriptor(date, currentMonth, selectable, isToday,
                        day.get(Calendar.DAY_OF_MONTH));
                // Only the first event whose date text equals the day is attached, and padding
                // days get none.
                if (events != null && currentMonth) {
                    String key = dayFormat.format(date);
                    for (WeiXinCalendarBean event : events) {
                        if (key.equals(event.getDate())) {
                            descriptor.setCustomerData(event);
                            break;
                        }
                    }
                }
                // Zero width with equal weight splits the row into seven equal columns that line
                // up with the header labels.
                week.addView(createCell(descriptor), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            addView(week);
        } while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH));
    }

    private View createWeekHeader() {
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        for (String name : WEEK_DAYS) {
            TextView text = new TextView(getContext());
            text.setText(name);
            text.setTextSize(13);
            text.setTextColor(0xFF999999);
            text.setGravity(Gravity.CENTER);
            header.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return header;
    }

    /**
     * The descriptor stored as the tag is how refreshCell and setSelectedDate read the cell's
     * state back.
     */
    private CalendarCellView2 createCell(final MonthCellDescriptor descriptor) {
        final CalendarCellView2 cell = new CalendarCellView2(getContext(), null);
        cell.setTag(descriptor);
        cell.setData(descriptor);
        cell.setSelectable(descriptor.isSelectable());
        cell.setCurrentMonth(descriptor.isCurrentMonth());
        cell.setToday(descriptor.isToday());
        cell.setRangeState(descriptor.getRangeState());
        cell.setHighlighted(descriptor.isHighlighted());
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an unselectable day or on the day already selected changes nothing
                // and tells no listener.
                if (!descriptor.isSelectable() || descriptor == selectedCell) {
                    return;
                }
                MonthCellDescriptor old = selectedCell;
                // The selection changes before the listener runs, so getSelectedDate inside a
                // callback already returns the new day; onDateUnselected is called before
                // onDateSelected.
                select(descriptor);
                if (onDateSelectedListener != null) {
                    if (old != null) {
                        onDateSelectedListener.onDateUnselected(old);
                    }
                    onDateSelectedListener.onDateSelected(descriptor);
                }
            }
        });
        cells.add(cell);
        refreshCell(cell);
        return cell;
    }

    /**
     * Every cell is repainted because the previously selected cell can be anywhere in the list;
     * this costs one pass over all cells per click.
     */
    private void select(MonthCellDescriptor descriptor) {
        if (selectedCell != null) {
            selectedCell.setSelected(false);
        }
        selectedCell = descriptor;
        descriptor.setSelected(true);
        for (CalendarCellView2 cell : cells) {
            refreshCell(cell);
        }
    }

    /**
     * Text colour follows a fixed order: a padding day first, then a selected day, then a
     * selectable one, and any other day last. A selected day in the shown month therefore gets the
     * second colour.
     */
    private void refreshCell(CalendarCellView2 cell) {
        MonthCellDescriptor descriptor = (MonthCellDescriptor) cell.getTag();
        int color;
        if (!descriptor.isCurrentMonth()) {
            color = 0xFFCCCCCC;
        } else if (descriptor.isSelected()) {
            color = 0xFF1E7BE6;
        } else if (descriptor.isSelectable()) {
            color = 0xFF333333;
        } else {
            color = 0xFF999999;
        }
        cell.setDayColor(ColorStateList.valueOf(color));
        // The calendar_ly child is marked selected exactly when the descriptor is.
        cell.findViewById(R.id.calendar_ly).setSelected(descriptor.isSelected());
    }

    /**
     * The same day at 00:00:00.000 in the default time zone.
     */
    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year plus day of year pins down one calendar day, whatever the time of day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Settings made right after init. */
    public class FluentInitializer {

        public FluentInitializer setSelectionMode(SelectionMode mode) {
            selectionMode = mode;
            return this;
        }

        /** Selects the day of this date when it can be selected; no listener is told. */
        public FluentInitializer setSelectedDate(Date date) {
            Calendar wanted = Calendar.getInstance();
            wanted.setTime(date);
            Calendar day = Calendar.getInstance();
            // The same date can appear twice, as padding in a neighbour month's row and in its own
            // month; only the latter is selectable, so it is the one chosen. When no cell matches,
            // the earlier selection stays.
            for (CalendarCellView2 cell : cells) {
                MonthCellDescriptor descriptor = (MonthCellDescriptor) cell.getTag();
                day.setTime(descriptor.getDate());
                if (descriptor.isSelectable() && sameDay(day, wanted)) {
                    select(descriptor);
                    break;
                }
            }
            return this;
        }
    }
}
