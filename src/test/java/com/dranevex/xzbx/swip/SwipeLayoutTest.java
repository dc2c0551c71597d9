/*
 * Drives SwipeItemMangerImpl with two SwipeLayout rows. It checks that only one row stays open,
 * that closes animate to rest, and that a reused row takes the open state of the position it is
 * bound to. row builds a laid-out 400x60 layout with a 100-wide first child and a 400-wide second
 * child. settle advances the main looper and calls computeScroll so that animated opens and closes
 * finish.
 */
package com.dranevex.xzbx.swip;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    /**
     * Both rows carry this id, and the mapper below returns it for every position.
     */
    private static final int ROW_ID = 42;

    private SwipeLayout row(Context context) {
        SwipeLayout layout = new SwipeLayout(context);
        layout.setId(ROW_ID);
        // The first child is 100 wide, and open(false) shifts the full-width second child, the
        // surface, left by that much to -100.
        layout.addView(new View(context), new FrameLayout.LayoutParams(100, 60));
        layout.addView(new View(context), new FrameLayout.LayoutParams(400, 60));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 60);
        return layout;
    }

    private static void settle(SwipeLayout... rows) {
        // Runs twenty rounds of 50 ms, one second in all, calling computeScroll each round because
        // it is what moves an animated scroll forward.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (SwipeLayout row : rows) {
                row.computeScroll();
            }
        }
    }

    @Test
    public void opensOneRowAtATimeAndFollowsRecycledRows() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeItemMangerImpl manager = new SwipeItemMangerImpl(new PositionMapper() {
            @Override
            public int mapPosition(int position) {
                return ROW_ID;
            }
        });
        SwipeLayout first = row(context);
        SwipeLayout second = row(context);
        manager.initialize(first, 0);
        manager.initialize(second, 1);

        // open(false) opens without animation, so Open, the -100 offset and open position 0 all
        // hold at once.
        first.open(false);
        assertEquals(SwipeLayout.Status.Open, first.getOpenStatus());
        assertEquals(-100, first.getSurfaceView().getLeft());
        assertEquals("[0]", manager.getOpenItems().toString());

        // Opening the second row closes the first.
        second.open(false);
        settle(first, second);
        assertEquals(SwipeLayout.Status.Close, first.getOpenStatus());
        assertEquals(SwipeLayout.Status.Open, second.getOpenStatus());
        assertEquals("[1]", manager.getOpenItems().toString());

        // Reused for position 0, the open row closes; shown again for position 1 it reopens.
        manager.updateConvertView(second, 0);
        assertEquals(SwipeLayout.Status.Close, second.getOpenStatus());
        manager.updateConvertView(second, 1);
        assertEquals(SwipeLayout.Status.Open, second.getOpenStatus());

        // closeItem animates, so the row reaches Close only after settling, and the open set
        // empties.
        manager.closeItem(1);
        settle(second);
        assertEquals(SwipeLayout.Status.Close, second.getOpenStatus());
        assertEquals(0, manager.getOpenItems().size());
    }
}
