/*
 * Puts rows in StandInServer's messages table for the logged-in user and for another user. It then
 * checks three things: the list shows only the user's rows, newest first; the title-bar menu marks
 * them read on the server; and it deletes them there. Each menu action is chosen from the popup
 * that the title button opens. The store is always read under its lock, because it is the same
 * table the server's handlers change.
 */
package com.dranevex.xzbx.ui.settings;

import static com.dranevex.xzbx.ui.settings.Accounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.server.Store;
import com.dranevex.xzbx.ui.activity.MessageListActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Builds a row in the shape the store keeps, with type 0, flag 0 for unread and content made
     * from the title.
     */
    private static JSONObject message(String userCode, String id, String title, long time) {
        JSONObject row = new JSONObject();
        row.put("messageId", id);
        row.put("userCode", userCode);
        row.put("type", "0");
        row.put("title", title);
        row.put("content", title + "，请及时查看");
        row.put("time", time);
        row.put("flag", "0");
        return row;
    }

    /**
     * Copies the user's rows while holding the store's lock, so the result stays fixed while the
     * server edits the table. It returns an empty list when the user has no rows.
     */
    private static List<JSONObject> rowsOf(Store store, String userCode) {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (store) {
            for (JSONObject row : store.table("messages")) {
                if (userCode.equals(row.getString("userCode"))) {
                    mine.add(row);
                }
            }
        }
        return mine;
    }

    private static void choose(MessageListActivity activity, int item) {
        Agent.tap(activity.findViewById(R.id.title_right_text));
        // The popup is taken as the application's latest popup window, so choose only works right
        // after the tap that opens it.
        Agent.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    @Test
    public void showsTheUsersMessagesThenMarksThemReadAndDeletesThem() throws Exception {
        Store store = StandInServer.start().store;
        LoginInfo user = Accounts.logIn("13924000031");
        synchronized (store) {
            store.table("messages").add(message(user.getUserCode(), "m24a", "保单到期提醒", 1000L));
            store.table("messages").add(message(user.getUserCode(), "m24b", "生日提醒", 2000L));
            // A third row, for another user, must be neither listed nor deleted.
            store.table("messages").add(message("U24-other", "m24c", "他人的消息", 3000L));
        }
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.message_list_listview);
        ListView rows = list.getRefreshableView();
        // The adapter count includes the header views, so exactly two data rows means the other
        // user's message was filtered out.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows.getAdapter() != null && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + 2);
        // The first data row sits right after the headers. With times 1000 and 2000, the 2000 row
        // must come first.
        MessageBean newest = (MessageBean) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals("生日提醒", newest.getTitle());
        assertEquals("0", newest.getFlag());

        choose(activity, R.id.edit_upmemessage);
        // Both of the user's rows on the server must turn to flag 1, and then the adapter's first
        // item must show the change too.
        waitUntil(() -> "1".equals(rowsOf(store, user.getUserCode()).get(0).getString("flag"))
                && "1".equals(rowsOf(store, user.getUserCode()).get(1).getString("flag")));
        waitUntil(() -> "1".equals(((MessageBean) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getFlag()));

        choose(activity, R.id.edit_delemessage);
        // The empty layout shows at once after delete, but the server rows go later, hence the
        // wait. The other user's single row must survive.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_nomessage).getVisibility());
        waitUntil(() -> rowsOf(store, user.getUserCode()).isEmpty());
        assertEquals(1, rowsOf(store, "U24-other").size());
    }
}
