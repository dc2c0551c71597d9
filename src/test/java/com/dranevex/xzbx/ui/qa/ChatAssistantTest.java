/*
 * Exercises ChatListActivity end to end. It covers the welcome article in the list header, the
 * toast for a blank message, an answer built from the server's data, and a panel item that
 * pre-fills the input. It also covers the reply to an unknown question and the history reloaded by
 * a second activity. messages unwraps the pull-to-refresh list's HeaderViewListAdapter to reach
 * ChatAdapter2's items, and last gives the newest message's text. open waits until the welcome
 * header is added, and tapItem opens the item panel if needed and taps an item by title.
 */
package com.dranevex.xzbx.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiXiaoBangBottomBean;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.ChatListActivity;
import com.dranevex.xzbx.ui.adapter.ChatAdapter2;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The chat assistant: its welcome, answers to what is asked, its item panel and the kept history. */
@RunWith(RobolectricTestRunner.class)
public class ChatAssistantTest {

    private static ListView list(ChatListActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.chatlist_listview)).getRefreshableView();
    }

    private static List<ZhiXiaoBangChatBean> messages(ChatListActivity screen) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(screen).getAdapter();
        // Before the first load the list has no adapter, so an empty list is returned and awaits
        // on size keep polling instead of throwing.
        return adapter == null ? new ArrayList<>() : ((ChatAdapter2) adapter.getWrappedAdapter()).getItems();
    }

    private static String last(ChatListActivity screen) {
        List<ZhiXiaoBangChatBean> messages = messages(screen);
        // An empty history gives "", so equals and startsWith checks simply stay false until a
        // message arrives.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).getContent();
    }

    private static void send(ChatListActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_message)).setText(text);
        Agent.tap(screen.findViewById(R.id.send_Bt));
    }

    /** The assistant's screen once its welcome (the panel's items and the article heading the list) has come. */
    public static ChatListActivity open() throws Exception {
        ChatListActivity screen = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // the pull-to-refresh list's own header row is the first
        Agent.await(() -> list(screen).getHeaderViewsCount() > 1);
        return screen;
    }

    /** Taps the panel's item with the title, as the page of the item panel shows it (opening the panel if it is closed). */
    public static void tapItem(ChatListActivity screen, String title) {
        // The panel is opened only when hidden, and 300 ms of looper time is run so the panel
        // shows before it is checked.
        if (screen.findViewById(R.id.ll_facechoose).getVisibility() != View.VISIBLE) {
            Agent.tap(screen.findViewById(R.id.pic_Bt));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_facechoose).getVisibility());
        ViewPager pages = screen.findViewById(R.id.vp_contains);
        GridView page = null;
        // The loop keeps overwriting page, so the last GridView among the pager's children is
        // used; with no GridView child, page stays null and the next loop throws.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                page = (GridView) pages.getChildAt(i);
            }
        }
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            if (title.equals(((ZhiXiaoBangBottomBean) page.getAdapter().getItem(i)).getTitle())) {
                Agent.tap(Rows.shown(page, i).findViewById(R.id.item_iv_face));
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void assistantAnswersFromItsDataAndKeepsTheHistory() throws Exception {
        StandInServer server = StandInServer.start();
        String userCode = Agent.logIn("13900190021").getUserCode();
        ChatListActivity screen = open();
        TextView article = list(screen).findViewById(R.id.item_tutor_column_list_type_two_title);
        assertEquals("和客户聊重疾险的三个要点", article.getText().toString());

        send(screen, "   ");
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());

        send(screen, "高血压能买保险吗");
        // The question yields three messages: the question itself (isComMsg 1), the answer text,
        // and a third entry with isComMsg 0.
        Agent.await(() -> messages(screen).size() == 3);
        assertEquals("高血压能买保险吗", messages(screen).get(0).getContent());
        assertEquals(1, messages(screen).get(0).getIsComMsg());
        assertEquals("示例人寿对“高血压”的核保建议：一级高血压且服药控制良好：标准体承保；二级高血压：加费承保；三级高血压或有并发症：拒保",
                messages(screen).get(1).getContent());
        assertEquals(0, messages(screen).get(2).getIsComMsg());
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_message)).getText().toString());

        tapItem(screen, "重疾查询");
        assertEquals("输入重疾+疾病名称，智小宝告诉您是否属于重疾", last(screen));
        EditText input = screen.findViewById(R.id.et_message);
        // The panel item both posts its prompt as the newest message and puts the "重疾+" prefix in
        // the input; the test appends a disease name to that prefix.
        assertEquals("重疾+", input.getText().toString());
        send(screen, input.getText() + "恶性肿瘤");
        Agent.await(() -> last(screen).equals("“恶性肿瘤”属于重大疾病保险的疾病定义，确诊并符合定义即可按合同赔付。"));

        send(screen, "今天天气怎么样");
        Agent.await(() -> last(screen).startsWith("智小帮还没有学会回答“今天天气怎么样”"));
        synchronized (server.store) {
            // The store is read under its lock; the first question's record stores two answers,
            // matching the two entries the screen added after it.
            JSONObject record = server.store.table("chatRecords").stream().filter(r -> userCode.equals(r.getString("userCode"))
                    && "高血压能买保险吗".equals(r.getString("content"))).findFirst().get();
            assertEquals(2, record.getJSONArray("answers").size());
        }

        ChatListActivity again = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // A new activity loads the kept history from the server: seven messages, starting with the
        // first question and ending with the unknown-question reply.
        Agent.await(() -> messages(again).size() == 7);
        assertEquals("高血压能买保险吗", messages(again).get(0).getContent());
        assertTrue(messages(again).get(6).getContent().startsWith("智小帮还没有学会回答"));
    }
}
