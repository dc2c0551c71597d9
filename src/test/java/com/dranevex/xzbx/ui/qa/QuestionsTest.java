/*
 * Exercises the tutor question screens under Robolectric against a StandInServer started anew per
 * test, with rows seeded into its store through ExpertsTest.row while the store's lock is held.
 * Each test polls with Agent.await until server data reaches the screen, then enters text and taps
 * submit and the confirmation dialog. Afterwards question reads the stored row back to check what
 * the screen sent. The help test crosses two screens: the request written from AskForHelpActivity
 * is then expected under the matching step on CommunicationManagementActivity. The last test
 * checks counts, unread markers, order and tab switching on MyQuestionAndAnswerActivity.
 */
package com.dranevex.xzbx.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.TutorListBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.AskForHelpActivity;
import com.dranevex.xzbx.ui.activity.CommunicationManagementActivity;
import com.dranevex.xzbx.ui.activity.MyQuestionAndAnswerActivity;
import com.dranevex.xzbx.ui.activity.SeekHelpActivity;
import com.dranevex.xzbx.ui.activity.TutorColumnActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.view.ViewPagerFixed;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** Questions to tutors: a help request from a communication step, a question from a tutor's column, my questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Set anew by setUp before each test; seeding and read-back go through its store.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Agent.throttleByTaps();
        server = StandInServer.start();
    }

    /**
     * Clears RxJava plugin hooks installed during the test, so the next test starts from RxJava's
     * defaults.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Returns the first question in table order with that user and kind, or null. Each caller's
     * test writes at most one question of a kind for its user, so the first match is the one just
     * sent.
     */
    private JSONObject question(String userCode, String kind) {
        synchronized (server.store) {
            return server.store.table("qaQuestions").stream().filter(q -> userCode.equals(q.getString("userCode"))
                    && kind.equals(q.getString("kind"))).findFirst().orElse(null);
        }
    }

    @Test
    public void helpRequestOfAStepGoesToTheChosenTutorAndShowsOnTheStep() throws Exception {
        String userCode = Agent.logIn("13900190001").getUserCode();
        // The item and the step share commId CM-K1, and the step's commDetailId CD-K1 is the one
        // the help screen is opened with. noteAndQa starts as an empty array, so the only note
        // shown later is the new request.
        JSONObject item = ExpertsTest.row("userCode", userCode, "commId", "CM-K1", "commodityName", "康宁终身重疾险",
                "beginDate", "2024-03-01", "expectEndDate", "2099-12-31");
        JSONObject step = ExpertsTest.row("userCode", userCode, "commId", "CM-K1", "commDetailId", "CD-K1", "detailStatus", "1", "commStepType", "1",
                "commStepName", "电话邀约", "noteAndQa", new JSONArray());
        // Both rows are added inside one locked block, so no other store access can see the item
        // without its step.
        synchronized (server.store) {
            server.store.table("commItems").add(item);
            server.store.table("commSteps").add(step);
        }
        AskForHelpActivity screen = Robolectric.buildActivity(AskForHelpActivity.class,
                new Intent().putExtra("commDetailId", "CD-K1").putExtra("type", 0)).setup().get();
        ViewPagerFixed tutors = screen.findViewById(R.id.activity_help_viewpager);
        // The pager holds two tutors; the right arrow below moves to index 1, and that tutor is
        // expected as V002 on the stored request.
        Agent.await(() -> tutors.getAdapter().getCount() == 2);
        assertEquals("发求助", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());

        // Submitting with no text only shows a toast and leaves the screen open.
        Agent.tap(screen.findViewById(R.id.activity_help_bt));
        assertEquals("请输入求助内容", ShadowToast.getTextOfLatestToast());

        Agent.tap(screen.findViewById(R.id.activity_help_right_iv));
        assertEquals(1, tutors.getCurrentItem());
        ((EditText) screen.findViewById(R.id.activity_help_et)).setText("客户有高血压，电话邀约怎么开口？");
        // The counter shows the typed length over the limit: the text has 16 characters, giving
        // "16/200".
        assertEquals("16/200", ((TextView) screen.findViewById(R.id.activity_help_tv)).getText().toString());
        Agent.tap(screen.findViewById(R.id.activity_help_bt));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        JSONObject asked = question(userCode, "help");
        assertEquals("V002", asked.getString("virtualUserNumber"));
        assertEquals("CD-K1", asked.getString("commDetailId"));

        // back on the communication screen, the step shows the help request to its tutor
        CommunicationManagementActivity record = Robolectric.buildActivity(CommunicationManagementActivity.class,
                new Intent().putExtra("commId", "CM-K1").putExtra("commodityCode", "P001")).setup().get();
        ListView steps = ((PullToRefreshListView) record.findViewById(R.id.activity_communication_management_list)).getRefreshableView();
        // More than two items are awaited because item 1 past the list's header rows is expected
        // to be the seeded step, whose nested list holds its notes.
        Agent.await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > 2);
        ListView notes = Rows.shown(steps, 1).findViewById(R.id.item_cummunicate_list_type_two_child_list);
        View note = Rows.shown(notes, 0);
        assertEquals("客户有高血压，电话邀约怎么开口？", ((TextView) note.findViewById(R.id.item_cummunicate_child_list_type_two_my_content)).getText().toString());
        // The note's teacher line names the tutor chosen in the pager.
        assertEquals("李导师给您的建议", ((TextView) note.findViewById(R.id.item_cummunicate_child_list_type_two_teacher_name)).getText().toString());
    }

    @Test
    public void questionFromATutorsColumnWithAType() throws Exception {
        String userCode = Agent.logIn("13900190002").getUserCode();
        // the column of a tutor of the discover tab, as its tutor list opens it
        TutorListBean tutor = new TutorListBean();
        tutor.setVirtualUserNumber("V002");
        tutor.setName("李导师");
        TutorColumnActivity column = Robolectric.buildActivity(TutorColumnActivity.class,
                new Intent().putExtra("virtualUserNumber", "V002").putExtra("teacherInfo", tutor)).setup().get();
        Agent.tap(column.findViewById(R.id.tutor_column_ask_for_help));
        // Built from the intent the column's ask button started, so the chosen tutor reaches the
        // seek-help screen through its extras.
        SeekHelpActivity screen = Robolectric.buildActivity(SeekHelpActivity.class, shadowOf(column).getNextStartedActivity()).setup().get();
        GridView types = screen.findViewById(R.id.activity_seek_help_question_type);
        Agent.await(() -> types.getAdapter().getCount() == 4);
        TextView teacher = screen.findViewById(R.id.activity_seek_help_teacher_info);
        Agent.await(() -> teacher.getVisibility() == View.VISIBLE);
        assertEquals("李导师", teacher.getText().toString());
        // With a tutor already given, the reward section is expected hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.activity_seek_help_reward_ll).getVisibility());
        // Index 2 is the third type, and its name is what the stored questionType is later
        // expected to hold.
        Agent.tap(Rows.shown(types, 2).findViewById(R.id.item_question_type_name));

        EditText content = screen.findViewById(R.id.activity_seek_help_et);
        // Six characters, below the ten-character minimum, so submitting only shows a toast.
        content.setText("年金险怎么讲");
        Agent.tap(screen.findViewById(R.id.activity_seek_help_bt));
        assertEquals("内容最少10个字", ShadowToast.getTextOfLatestToast());

        // Longer than ten characters, so submitting leads to the confirmation dialog and then
        // finishes the screen.
        content.setText("客户五十岁，年金险和增额寿怎么选？");
        Agent.tap(screen.findViewById(R.id.activity_seek_help_bt));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(screen::isFinishing);
        assertEquals("提问成功，导师会尽快为您解答", ShadowToast.getTextOfLatestToast());
        JSONObject asked = question(userCode, "ask");
        assertEquals("V002", asked.getString("virtualUserNumber"));
        assertEquals("理赔", asked.getString("questionType"));
        assertEquals("客户五十岁，年金险和增额寿怎么选？", asked.getString("content"));
    }

    @Test
    public void myQuestionsAndMyAnswersWithTheirNewAnswers() throws Exception {
        String userCode = Agent.logIn("13900190003").getUserCode();
        synchronized (server.store) {
            // Three questions: two of this user with createDate 1000 and 2000, and one of another
            // user that this user has answered. Only QK31 has an answer from someone else, and
            // that answer is unread ("0").
            server.store.table("qaQuestions").add(ExpertsTest.row("userCode", userCode, "commentId", "QK31", "kind", "ask",
                    "virtualUserNumber", "V001", "content", "重疾险要不要买到终身？", "createDate", 1000L));
            server.store.table("qaQuestions").add(ExpertsTest.row("userCode", userCode, "commentId", "QK32", "kind", "tutor",
                    "virtualUserNumber", "V002", "content", "养老金领取年龄怎么定？", "createDate", 2000L));
            server.store.table("qaQuestions").add(ExpertsTest.row("userCode", "U-other", "commentId", "QK33", "kind", "ask",
                    "virtualUserNumber", "V001", "content", "小孩先买什么险？", "createDate", 3000L));
            server.store.table("qaAnswers").add(ExpertsTest.row("commentId", "QK31", "userCode", "V001", "name", "王导师",
                    "content", "预算够就买终身", "read", "0"));
            server.store.table("qaAnswers").add(ExpertsTest.row("commentId", "QK33", "userCode", userCode, "name", "我",
                    "content", "先买医疗和意外", "read", "1"));
        }
        MyQuestionAndAnswerActivity screen = Robolectric.buildActivity(MyQuestionAndAnswerActivity.class).setup().get();
        TextView asked = screen.findViewById(R.id.my_qa_left_tv);
        // The left tab counts this user's two questions and the right tab the one answer given;
        // only the left tab's new-answer dot is expected visible.
        Agent.await(() -> "我提交的问题(2)".equals(asked.getText().toString()));
        assertEquals("我回答的问题(1)", ((TextView) screen.findViewById(R.id.my_qa_right_tv)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_my_question_and_answer_left_circle).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_my_question_and_answer_right_circle).getVisibility());

        Agent.await(() -> list(screen).getCount() == 2);
        ListAdapter mine = list(screen);
        // Item 0 is the question with the later createDate (2000), so the list runs newest first.
        // Item 1, the older one, carries the answer counts and the answerer's name.
        assertEquals("养老金领取年龄怎么定？", ((ShareListBean) mine.getItem(0)).getTitle());
        ShareListBean answered = (ShareListBean) mine.getItem(1);
        assertEquals(1, answered.getAnswerCount());
        assertEquals(1, answered.getUnReadAnswerCount());
        assertEquals("王导师", answered.getSelectedAnswerUserName());

        // Tapping the answers tab swaps the shown fragment; the await holds until its single item
        // is the other user's question that this user answered.
        Agent.tap(screen.findViewById(R.id.my_qa_answer_rl));
        Agent.await(() -> list(screen).getCount() == 1 && "小孩先买什么险？".equals(((ShareListBean) list(screen).getItem(0)).getTitle()));
    }

    /** The list of the tab that is shown. */
    private static ListAdapter list(MyQuestionAndAnswerActivity screen) {
        // Returns an empty ArrayAdapter with count 0 while no shown list has an adapter, so
        // callers can call getCount inside an await without a null check. The adapter is cast to
        // HeaderViewListAdapter, so the list must have header or footer views.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) {
                PullToRefreshListView list = fragment.getView().findViewById(R.id.fragment_question_and_answer_list);
                if (list.getRefreshableView().getAdapter() != null) {
                    return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
                }
            }
        }
        return new ArrayAdapter<String>(screen, 0);
    }
}
