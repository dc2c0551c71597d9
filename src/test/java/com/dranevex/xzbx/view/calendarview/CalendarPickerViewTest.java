/*
 * Robolectric test of a one-month CalendarPickerView covering its grid, attached customer data,
 * single selection and days outside the month. The picker goes into a real activity so its views
 * are attached. cells walks the view tree, cellOf finds a day by reading each cell's
 * MonthCellDescriptor tag, and the listener records selections in events as +day or -day.
 */
package com.dranevex.xzbx.view.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.bean.WeiXinCalendarBean;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerViewTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Depth-first in child order, so the list follows the order of the view tree.
     */
    private static void cells(View view, List<CalendarCellView2> out) {
        if (view instanceof CalendarCellView2) {
            out.add((CalendarCellView2) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The month flag chooses between a day's in-month and padding cells; it returns null when none
     * matches, which makes the caller's getTag throw.
     */
    private static CalendarCellView2 cellOf(List<CalendarCellView2> cells, String day, boolean inMonth) {
        for (CalendarCellView2 cell : cells) {
            MonthCellDescriptor d = (MonthCellDescriptor) cell.getTag();
            if (DAY.format(d.getDate()).equals(day) && d.isCurrentMonth() == inMonth) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void laysOutWholeWeeksAndSelectsOneDayOfTheMonthAtATime() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarPickerView picker = new CalendarPickerView(screen);
        screen.setContentView(picker);
        final List<String> events = new ArrayList<>();
        picker.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(MonthCellDescriptor date) {
                events.add("+" + DAY.format(date.getDate()));
            }

            @Override
            public void onDateUnselected(MonthCellDescriptor date) {
                events.add("-" + DAY.format(date.getDate()));
            }
        });
        Calendar end = Calendar.getInstance();
        end.setTime(DAY.parse("2024-04-01"));
        // One second before 1 April makes the range end at 31 March 23:59:59, so only March is
        // shown.
        end.add(Calendar.SECOND, -1);
        WeiXinCalendarBean visit = new WeiXinCalendarBean();
        visit.setDate("2024-03-12");
        ArrayList<WeiXinCalendarBean> visits = new ArrayList<>();
        visits.add(visit);
        // The visit list attaches its bean to the cell of the same date as customer data;
        // 2024-03-10 starts selected.
        picker.init(DAY.parse("2024-03-01"), end.getTime(), false, visits)
                .setSelectionMode(CalendarPickerView.SelectionMode.SINGLE)
                .setSelectedDate(DAY.parse("2024-03-10"));

        List<CalendarCellView2> cells = new ArrayList<>();
        cells(picker, cells);
        // March 2024 runs Friday to Sunday: six weeks, from Sunday 25 February to Saturday 6 April.
        assertEquals(42, cells.size());
        assertEquals("2024-02-25", DAY.format(((MonthCellDescriptor) cells.get(0).getTag()).getDate()));
        assertEquals("2024-04-06", DAY.format(((MonthCellDescriptor) cells.get(41).getTag()).getDate()));
        assertEquals(visit, ((MonthCellDescriptor) cellOf(cells, "2024-03-12", true).getTag()).getCustomerData());
        assertEquals("2024-03-10", DAY.format(picker.getSelectedDate()));

        Agent.tap(cellOf(cells, "2024-03-12", true));
        // In SINGLE mode a new choice first unselects the old day, so the events come in that
        // order.
        assertEquals("[-2024-03-10, +2024-03-12]", events.toString());
        assertEquals("2024-03-12", DAY.format(picker.getSelectedDate()));

        // Days of the neighbouring months are shown but cannot be chosen, in a tap or from code.
        CalendarCellView2 february = cellOf(cells, "2024-02-28", false);
        assertFalse(((MonthCellDescriptor) february.getTag()).isSelectable());
        Agent.tap(february);
        // After re-initialising, a date outside March, here the epoch, is not taken, and
        // getSelectedDate is null.
        picker.init(DAY.parse("2024-03-01"), end.getTime(), false, null).setSelectedDate(new Date(0));
        assertNull(picker.getSelectedDate());
        // Neither the February tap nor the re-init and rejected selection called the listener.
        assertEquals(2, events.size());
    }
}
