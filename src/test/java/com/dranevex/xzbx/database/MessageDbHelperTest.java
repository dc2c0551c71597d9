/*
 * Exercises MessageDbHelper on the Robolectric application context: saving, listing per user,
 * counting by flag, marking read, deleting, and saving a stored message a second time. Each test
 * gets a new helper in setUp, and tearDown closes it. The message factory builds rows that differ
 * only in user, id, title, time and flag.
 */
package com.dranevex.xzbx.database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.dranevex.xzbx.bean.MessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDbHelperTest {

    private MessageDbHelper db;

    @Before
    public void setUp() {
        db = new MessageDbHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * The content is derived from the id, so id m2 gives 内容m2 and a test can tell that the content
     * came back from the right row.
     */
    private static MessageBean message(String user, String id, String title, long time, String flag) {
        MessageBean bean = new MessageBean();
        bean.setUserCode(user);
        bean.setMessageId(id);
        bean.setTitle(title);
        bean.setContent("内容" + id);
        bean.setType("1");
        bean.setTime(time);
        bean.setFlag(flag);
        return bean;
    }

    @Test
    public void storesListsMarksReadAndDeletesMessages() {
        db.saveMessage(message("u1", "m1", "一", 100L, "0"));
        db.saveMessage(message("u1", "m2", "二", 200L, "0"));
        db.saveMessage(message("u2", "m3", "三", 300L, "0"));

        // u1 has m1 (time 100) and m2 (time 200, saved later), so m2 coming first shows the newest
        // row leads. u2's m3 is left out.
        List<MessageBean> list = db.getMessages("u1");
        assertEquals(2, list.size());
        assertEquals("m2", list.get(0).getMessageId());
        assertEquals("内容m2", list.get(0).getContent());
        assertEquals(2, db.countMessagesByFlag("u1", "0"));

        // One of u1's two flag-0 rows moves to flag 1, so both counts become 1.
        db.markMessageRead("u1", "m1");
        assertEquals(1, db.countMessagesByFlag("u1", "0"));
        assertEquals(1, db.countMessagesByFlag("u1", "1"));

        db.deleteMessage("u1", "m2");
        list = db.getMessages("u1");
        assertEquals(1, list.size());
        assertEquals("m1", list.get(0).getMessageId());
        // Deleting m2 for u1 leaves only m1 and does not touch u2's row.
        assertEquals(1, db.getMessages("u2").size());
    }

    @Test
    public void redeliveredMessageUpdatesItsRowAndKeepsTheReadState() {
        db.saveMessage(message("u1", "m1", "旧", 100L, "0"));
        db.markMessageRead("u1", "m1");
        // The same user and id arrive again with a new title and flag 0. The row is updated in
        // place, so there is one row with the new title, and it keeps flag 1 from the earlier
        // read.
        db.saveMessage(message("u1", "m1", "新", 100L, "0"));

        List<MessageBean> list = db.getMessages("u1");
        assertEquals(1, list.size());
        assertEquals("新", list.get(0).getTitle());
        assertEquals("1", list.get(0).getFlag());
    }
}
