/*
 * Shared helpers for the reward screen tests. One group writes and reads the server's in-memory
 * store, always inside a lock on that store. The other group reaches into a built screen: finding
 * a fragment by type, unwrapping a pull-to-refresh list and its header-wrapped adapter, building a
 * row's view, and reading a TextView's text. Dates are ISO strings relative to today, so the tests
 * about expiry and validity keep working whatever day they run.
 */
package com.dranevex.xzbx.ui.reward;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.server.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;

/** What the reward screen tests share: the user's stored rows, a screen's fragments, list rows and texts. */
final class Rewards {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Rewards() {
    }

    /** Stores a row of the user in the table, from key and value pairs. */
    static JSONObject row(String table, String user, Object... pairs) throws Exception {
        JSONObject row = new JSONObject();
        row.put("userCode", user);
        // Pairs are read as key, value, key, value. For example, ("experience", 120, "changeType",
        // "1") adds experience=120 and changeType="1". An odd count fails on pairs[i + 1], and a
        // non-String key fails the cast. A pair keyed "userCode" would replace the user that was
        // set above.
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        synchronized (StandInServer.start().store) {
            // Adds the same object that is returned, under the store lock, so the server can serve
            // the row at once.
            StandInServer.start().store.table(table).add(row);
        }
        return row;
    }

    /** An unused reward of the user for the products named. */
    static JSONObject reward(String user, String code, String validityEnd, String... products) throws Exception {
        // Fixed defaults for an unused reward: rewardStatus "1", a rewardAmount of 0.05 that the
        // rewards tab shows as 5%, and a start ten days ago. The validity end is taken from the
        // caller, so a past date such as inDays(-1) makes the reward expired. The product codes
        // become a JSON array.
        return row("rewards", user, "rewardCode", code, "rewardStatus", "1", "rewardType", "1", "rewardAmount", 0.05,
                "source", "出单奖励", "commodity", "康宁终身重疾险", "chargeYear", "缴费20年", "validityStart",
                LocalDate.now().minusDays(10).toString(), "validityEnd", validityEnd,
                "commodityCodes", new JSONArray(java.util.Arrays.asList((Object[]) products)));
    }

    /**
     * ISO date string relative to today, for example inDays(-1) for yesterday and inDays(30) for
     * thirty days ahead.
     */
    static String inDays(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    static JSONObject user(String userCode) throws Exception {
        // The lock covers only the lookup. Callers that change the returned user take the lock
        // again around their puts.
        synchronized (StandInServer.start().store) {
            return StandInServer.start().store.users.get(userCode);
        }
    }

    /** The user's rows of the table. */
    static java.util.List<JSONObject> rows(String table, String user) throws Exception {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        synchronized (StandInServer.start().store) {
            // Keeps the rows whose userCode matches, in the table's order, and returns the stored
            // objects themselves rather than copies.
            for (JSONObject row : StandInServer.start().store.table(table)) {
                if (user.equals(row.getString("userCode"))) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        // Returns the first attached support fragment of the given type, or null if there is none.
        // The screen must be a FragmentActivity or the cast fails.
        for (Fragment each : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each)) {
                return (T) each;
            }
        }
        return null;
    }

    /** The list inside a pull-to-refresh list of the view. */
    static ListView list(View root, int id) {
        View view = root.findViewById(id);
        // Unwraps a PullToRefreshListView to its inner ListView. Any other view is cast to
        // ListView as it is.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The screen's own adapter of the list, without the header row a pull-to-refresh list adds. */
    static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header rows wraps its adapter in HeaderViewListAdapter. Unwrapping it makes
        // positions start at the first data row and leaves the count without the headers.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row position's view as the screen's adapter shows it. */
    static View rowView(ListView list, int position) {
        // Builds a new view for the position with no view to recycle, so it reflects the adapter's
        // current data even when that row is not laid out on screen.
        return adapter(list).getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
