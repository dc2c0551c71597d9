/*
 * Robolectric tests for WheelView's current item, change events, row taps and end handling, using
 * a five-item text wheel that shows all five rows. setUp attaches the adapter and both listeners
 * before measuring and laying out the wheel. The tests then find rows by pixel offsets from the
 * vertical centre, where the current item sits, stepping one rowHeight at a time.
 */
package com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static final String[] ITEMS = {"A", "B", "C", "D", "E"};
    private WheelView wheel;
    /**
     * Each change is stored as old>new, so a whole history compares as one string.
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * Indexes reported through onItemSelected, which fires when a row is tapped.
     */
    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new WheelTextAdapter(RuntimeEnvironment.getApplication(), R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return ITEMS.length;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return ITEMS[index];
            }
        });
        wheel.setVisibleItems(5);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView w, int index) {
                taps.add(index);
            }
        });
        // Width is fixed at 300 while height is left unspecified, so the wheel sets its own height
        // for five visible rows; layout then gives getHeight that value.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
    }

    private int rowHeight() {
        // Integer division: with five visible rows each row is a fifth of the height, so centre
        // plus one row falls in the row below the current item.
        return wheel.getHeight() / 5;
    }

    private void tapAt(float y) {
        // DOWN and UP 50 ms apart at one point, with no move between, so the wheel sees a tap
        // rather than a drag.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y, 0));
    }

    @Test
    public void reportsTheChosenItemAndTheTappedRow() {
        wheel.setCurrentItem(2, false);
        assertEquals(2, wheel.getCurrentItem());
        // The wheel starts at item 0, so moving to 2 fires exactly one change, 0>2.
        assertEquals("[0>2]", changes.toString());

        // The row under the centre one holds the next item; tapping reports it without moving.
        tapAt(wheel.getHeight() / 2f + rowHeight());
        assertEquals("[3]", taps.toString());
        assertEquals(2, wheel.getCurrentItem());

        // Choosing the current item again reports nothing.
        wheel.setCurrentItem(2, false);
        assertEquals(1, changes.size());
    }

    @Test
    public void stopsAtTheEndsUnlessCyclic() {
        // A wheel that is not cyclic clamps out-of-range indexes: 9 becomes 4, the last item.
        wheel.setCurrentItem(9, false);
        assertEquals(4, wheel.getCurrentItem());
        // A negative pixel scroll moves toward later items, as the cyclic case shows; at item 4
        // there is none, so the wheel stays put.
        wheel.scrollByPixels(-3 * rowHeight());
        assertEquals(4, wheel.getCurrentItem());
        // Above the first item there is no row to tap.
        wheel.setCurrentItem(0, false);
        tapAt(wheel.getHeight() / 2f - rowHeight());
        assertEquals(0, taps.size());

        wheel.setCyclic(true);
        // Once cyclic, indexes wrap: -1 becomes 4, and scrolling one row past 4 lands on 0.
        wheel.setCurrentItem(-1, false);
        assertEquals(4, wheel.getCurrentItem());
        wheel.scrollByPixels(-rowHeight());
        assertEquals(0, wheel.getCurrentItem());
        // Above item 0 now lies the last item, so the tap reports 4.
        tapAt(wheel.getHeight() / 2f - rowHeight());
        assertEquals("[4]", taps.toString());
    }
}
