/*
 * Robolectric test of IndexBar touch handling inside an IndexLayout. Positions along the bar map
 * to letters, and the listener hears a letter only when the touched letter changes.
 */
package com.dranevex.xzbx.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexBarTest {

    @Test
    public void reportsTheLetterUnderTheFingerOnceEachTimeItChanges() {
        IndexLayout layout = new IndexLayout(RuntimeEnvironment.getApplication());
        IndexBar bar = layout.getIndexBar();
        bar.setIndexsList(new ArrayList<>(Arrays.asList("A", "C", "K", "Z")));
        final List<String> reported = new ArrayList<>();
        bar.setIndexChangeListener(new IndexBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String index) {
                reported.add(index);
            }
        });
        // A 400-pixel bar with four letters gives each a 100-pixel band: A 0-99, C 100-199, K
        // 200-299, Z 300-399; DOWN at 150 reports C.
        bar.layout(0, 0, 40, 400);

        long t = SystemClock.uptimeMillis();
        // Each letter owns a quarter of the bar.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
        // 190 is still in C's band, so no second report; 210 enters K.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 190, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 210, 0));
        // Sliding past the end stays on the last letter.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 520, 0));
        // UP ends the gesture, so the next DOWN at 10 reports A as a new touch.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 520, 0));
        // A new touch on the same letter is reported again.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        assertEquals("[C, K, Z, A]", reported.toString());
    }
}
