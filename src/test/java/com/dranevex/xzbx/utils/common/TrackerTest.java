/*
 * Robolectric tests for PageTracker and EventTracker, which write page visits, stays and events as
 * rows in the statistics database. records reads those rows back. Robolectric gives each test a
 * fresh application with empty storage, so the exact counts include only rows written within the
 * same test.
 */
package com.dranevex.xzbx.utils.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.dranevex.xzbx.bean.StatisticsBean;
import com.dranevex.xzbx.database.StatisticsDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * Plain wrappers whose simple class names, HomePage and DetailPage, become the recorded page
     * names.
     */
    static class HomePage extends ContextWrapper {
        HomePage(Context base) {
            super(base);
        }
    }

    static class DetailPage extends ContextWrapper {
        DetailPage(Context base) {
            super(base);
        }
    }

    /** Oldest first. */
    private static ArrayList<StatisticsBean> records(Context context) {
        StatisticsDbHelper db = new StatisticsDbHelper(context);
        ArrayList<StatisticsBean> list = db.getStatistics();
        db.closeDatabase();
        Collections.reverse(list);
        return list;
    }

    @Test
    public void pageVisitsAreRecordedOncePerPageWithTheFormerPage() {
        Context app = RuntimeEnvironment.getApplication();
        HomePage home = new HomePage(app);
        DetailPage detail = new DetailPage(app);
        // Two resume calls for the same page leave one row; the detail page then stores HomePage,
        // the former page, as its value.
        PageTracker.trackResume(home);
        PageTracker.onPageResume(home);
        PageTracker.trackPage(detail);
        // init writes the third row, a view action tagged with EventTracker.PROCESS_ID.
        PageTracker.init(home);

        ArrayList<StatisticsBean> list = records(app);
        assertEquals(3, list.size());
        assertEquals("HomePage", list.get(0).getPage());
        assertEquals("DetailPage", list.get(1).getPage());
        assertEquals("HomePage", list.get(1).getValue());
        assertEquals("view", list.get(2).getAction());
        assertEquals(EventTracker.PROCESS_ID, list.get(2).getProcessId());
    }

    @Test
    public void stayIsRecordedOnEndAndEventsAsGiven() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One name is started both with and without a context, yet only one stay row results.
        EventTracker.startTrack("PosterActivity");
        EventTracker.startTrack(app, "PosterActivity");
        // These 20 ms are the lower bound the recorded duration is checked against.
        Thread.sleep(20);
        EventTracker.endTrack("PosterActivity");
        EventTracker.endTrack(app, "PosterActivity");
        // Ending a name that was never started writes nothing.
        EventTracker.onEnd(app, "NeverStarted");
        // The third string is stored as the value and the fourth as the action name.
        EventTracker.onEvent(app, "PosterActivity", "click", "添加我的名片", "editPoster");

        ArrayList<StatisticsBean> list = records(app);
        assertEquals(2, list.size());
        assertEquals("stay", list.get(0).getAction());
        assertEquals(true, Long.parseLong(list.get(0).getDuring()) >= 20);
        assertEquals("添加我的名片", list.get(1).getValue());
        assertEquals("editPoster", list.get(1).getActionName());
    }
}
