/*
 * Robolectric tests of the communication-management screen, run against an in-process server
 * started per test. open logs an agent in and seeds one record and its steps into the server
 * store. It then builds the activity for that record's commId and waits for the first load. Tests
 * then tap row and footer views and hand results back to popups the screen started, via answer.
 * They wait with Agent.await until the list rows or stored server rows change. The screen and
 * commId fields are set by open, and stored depends on commId, so open must run before stored.
 */
package com.dranevex.xzbx.ui.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CummuManageListBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.AskForHelpActivity;
import com.dranevex.xzbx.ui.activity.CommunicationManagementActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.WriteNoteActivity;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.LocalDate;
import java.util.List;

/**
 * Shared fields are reassigned for each test: server in setUp, screen and commId in open.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationManagementActivityTest {
    private StandInServer server;
    private CommunicationManagementActivity screen;
    /**
     * Set only by open; the unknown-record test never calls open or stored, so it leaves this
     * null.
     */
    private String commId;

    @Before
    public void setUp() throws Exception {
        Agent.throttleByTaps();
        // Started after throttleByTaps, so the helper setting is in place before any server work.
        server = StandInServer.start();
    }

    @After
    public void resetRx() {
        // RxJavaPlugins.reset clears every global Rx hook, so hooks installed while a test ran do
        // not reach the next test.
        RxJavaPlugins.reset();
    }

    /** A record of the agent's with the given steps, stored on the server, opened as the customer screen opens it. */
    private void open(String mobile, JSONObject... steps) throws Exception {
        String userCode = Agent.logIn(mobile).getUserCode();
        // The record id is derived from the agent, e.g. user code "U7" gives "CM-U7"; stored later
        // filters on this value.
        commId = "CM-" + userCode;
        JSONObject item = new JSONObject();
        item.put("userCode", userCode);
        item.put("commId", commId);
        item.put("commodityName", "康宁终身重疾险");
        // Dates are relative to today (begun three days ago, ending in thirty), so the record is
        // in progress whichever day the test runs.
        item.put("beginDate", LocalDate.now().minusDays(3).toString());
        item.put("expectEndDate", LocalDate.now().plusDays(30).toString());
        // The item and all its steps are added under the store's monitor, the same lock stored
        // takes. Code locking it sees the record and its steps together.
        synchronized (server.store) {
            server.store.table("commItems").add(item);
            for (JSONObject step : steps) {
                // The caller's step objects are modified in place to belong to this agent and
                // record.
                step.put("userCode", userCode);
                step.put("commId", commId);
                server.store.table("commSteps").add(step);
            }
        }
        // setup() takes the activity through create, start and resume, which starts the first load
        // of the record.
        screen = Robolectric.buildActivity(CommunicationManagementActivity.class,
                new Intent().putExtra("commId", commId).putExtra("commodityCode", "P001")).setup().get();
        // "开始沟通" is not among the seeded steps. The test waits for it as the sign that the load
        // has reached the list.
        Agent.await(() -> row("开始沟通") != null);
    }

    private ListView list() {
        // The adapter sits on the ListView inside the pull-to-refresh wrapper, not on the wrapper
        // itself.
        return ((PullToRefreshListView) screen.findViewById(R.id.activity_communication_management_list)).getRefreshableView();
    }

    private CummuManageListBean row(String name) {
        ListAdapter adapter = list().getAdapter();
        // Before the first load the adapter can be null, and the loop then returns null, so await
        // keeps polling. Items that are not step beans, such as headers, are skipped, and the
        // first step with the name wins.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CummuManageListBean && name.equals(((CummuManageListBean) item).getCommStepName())) {
                return (CummuManageListBean) item;
            }
        }
        return null;
    }

    /** The step's row as the list shows it, scrolled into view. */
    private View rowView(String name) {
        ListAdapter adapter = list().getAdapter();
        int i = 0;
        // Matches by identity with the bean row returns, giving its adapter position. The loop has
        // no bound, so callers await the row's presence first.
        while (adapter.getItem(i) != row(name)) {
            i++;
        }
        return Agent.shownRow(list(), i);
    }

    /** Taps "+ 添加步骤" under the last step, as a user scrolls down to it. */
    private void addStep() {
        // getCount includes the footer, so selecting the last position scrolls the "+ 添加步骤" footer
        // into the laid-out rows before it is tapped.
        list().setSelection(list().getCount() - 1);
        Agent.tap(screen.findViewById(R.id.cummu_list_foot_tv));
    }

    private JSONObject stored(String name) {
        synchronized (server.store) {
            // Returns the first server row of this record with the step name, or null once it is
            // gone. Tests also use it to change server data behind the screen's back.
            return server.store.table("commSteps").stream().filter(s -> commId.equals(s.getString("commId"))
                    && name.equals(s.getString("commStepName"))).findFirst().orElse(null);
        }
    }

    /** The result that a popup started by the screen hands back. */
    private ShadowActivity.IntentForResult answer(int requestCode, Intent result) {
        // Takes the next activity the screen started for a result and checks its request code.
        // Here 2 is the add-step popup, 0 the note writer and 3 the title's more menu. It then
        // delivers RESULT_OK with the given data to the screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started;
    }

    @Test
    public void stepsAreAddedFinishedReopenedAndDeleted() throws Exception {
        open("13800320301");
        addStep();
        // Popup choice 1 shows a step wheel; confirming it with the default position adds "电话邀约".
        answer(2, new Intent().putExtra("type", 1));
        Agent.clickInDialog(R.id.done);
        Agent.await(() -> row("电话邀约") != null);

        // With a date typed into the dialog, confirming sets the step's status to "3". The second
        // tap, confirmed without a date, takes it back to "1".
        Agent.tap(rowView("电话邀约").findViewById(R.id.item_cummunicate_list_type_two_sign));
        ((TextView) Agent.latestDialogView(R.id.dialog_time)).setText(LocalDate.now().toString());
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> "3".equals(row("电话邀约").getDetailStatus()));
        Agent.tap(rowView("电话邀约").findViewById(R.id.item_cummunicate_list_type_two_sign));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> "1".equals(row("电话邀约").getDetailStatus()));

        addStep();
        // Popup choice 2 asks for a typed name. Here dialog_negtive is the button that confirms
        // it, and the custom step gets type "3".
        answer(2, new Intent().putExtra("type", 2));
        ((EditText) Agent.latestDialogView(R.id.dialog_newcustomer_et)).setText("寄送产品资料");
        Agent.clickInDialog(R.id.dialog_negtive);
        Agent.await(() -> row("寄送产品资料") != null);
        assertEquals("3", row("寄送产品资料").getCommStepType());
        Agent.tap(rowView("寄送产品资料").findViewById(R.id.item_cummunicate_list_type_four_delete));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> row("寄送产品资料") == null);
        // The delete is checked on the server too, not only in the list.
        assertNull(stored("寄送产品资料"));

        addStep();
        // Wheel position 3 is "签单". Confirming it ends the round: an "本轮沟通已结束" row appears, and
        // the step's finish date is today even though no date was typed.
        answer(2, new Intent().putExtra("type", 1));
        ((WheelView) Agent.latestDialogView(R.id.stepWheel)).setCurrentItem(3, false);
        Agent.clickInDialog(R.id.done);
        Agent.await(() -> row("签单") != null);
        Agent.tap(rowView("签单").findViewById(R.id.item_cummunicate_list_type_two_sign));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> row("本轮沟通已结束") != null);
        assertEquals(LocalDate.now().toString(), row("签单").getFinishDate());
    }

    @Test
    public void notesAndTheRoundAreHandledFromTheRowsAndTheMoreMenu() throws Exception {
        open("13800320302");
        addStep();
        answer(2, new Intent().putExtra("type", 1));
        Agent.clickInDialog(R.id.done);
        Agent.await(() -> row("电话邀约") != null);
        JSONObject note = new JSONObject();
        note.put("noteAndQaId", "NQ-" + commId);
        note.put("noteAndQaType", "1");
        note.put("noteAndQaText", "客户在比较两款产品");
        synchronized (server.store) {
            // The note is added on the server only; the screen sees it only after a reload.
            stored("电话邀约").getJSONArray("noteAndQa").add(note);
        }

        Agent.tap(rowView("电话邀约").findViewById(R.id.item_cummunicate_list_type_two_write_note));
        // Handing RESULT_OK back from the note writer makes the screen reload, after which the row
        // shows the note added above.
        Intent write = answer(0, new Intent()).intent;
        assertEquals(WriteNoteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(row("电话邀约").getCommDetailId(), write.getStringExtra("commDetailId"));
        Agent.await(() -> row("电话邀约").getNoteAndQa().size() == 1);
        ListView notes = rowView("电话邀约").findViewById(R.id.item_cummunicate_list_type_two_child_list);
        // The close icon sits in the first child row of the step's nested note list. Confirming
        // removes the note from both the row and the server.
        Agent.tap(notes.getChildAt(0).findViewById(R.id.item_cummunicate_child_list_type_one_close));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> row("电话邀约").getNoteAndQa().isEmpty());
        assertTrue(stored("电话邀约").getJSONArray("noteAndQa").isEmpty());

        // Only the started activity is checked; no result is handed back.
        Agent.tap(rowView("电话邀约").findViewById(R.id.item_cummunicate_list_type_two_ask_for_help));
        assertEquals(AskForHelpActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        synchronized (server.store) {
            // The status is changed on the server directly, so the more menu's choice 2 has a
            // stored "3" to act on. After it, the stored value is "1".
            stored("电话邀约").put("detailStatus", "3");
        }
        Agent.tap(screen.findViewById(R.id.title_right_text));
        answer(3, new Intent().putExtra("type", 2));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> "1".equals(stored("电话邀约").getString("detailStatus")));

        Agent.tap(screen.findViewById(R.id.title_right_text));
        // Choice 3 starts the help page directly, not for a result, with COMMUNICATE_HELP_URL as
        // its "url" extra.
        answer(3, new Intent().putExtra("type", 3));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConfig.COMMUNICATE_HELP_URL, page.getStringExtra("url"));

        Agent.tap(screen.findViewById(R.id.title_right_text));
        // Choice 1 ends the round: the open step gets status "2", and the list loses its add-step
        // footer.
        answer(3, new Intent().putExtra("type", 1));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> row("本轮沟通已结束") != null);
        assertEquals("2", row("电话邀约").getDetailStatus());
        assertEquals(0, list().getFooterViewsCount());
    }

    @Test
    public void unknownRecordShowsTheFailureAndBackReturnsOk() throws Exception {
        Agent.logIn("13800320303");
        screen = Robolectric.buildActivity(CommunicationManagementActivity.class,
                new Intent().putExtra("commId", "CM-none")).setup().get();
        View failure = screen.findViewById(R.id.layout_refresh_failure);
        Agent.await(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("沟通项目不存在", ShadowToast.getTextOfLatestToast());
        Agent.tap(screen.findViewById(R.id.title_back));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        assertEquals("refreshRedTip", sent.get(sent.size() - 1).getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aStepWithoutATypeShowsAsAPlainRow() throws Exception {
        // The step has no commStepType, and the screen still lists it, drawing it with the
        // type-one row layout that shows its name.
        JSONObject step = new JSONObject();
        step.put("commDetailId", "CD-untyped");
        step.put("commStepName", "客户回访");
        open("13800320304", step);
        Agent.await(() -> row("客户回访") != null);
        TextView name = rowView("客户回访").findViewById(R.id.item_cummunicate_list_type_one_step_name);
        assertEquals("客户回访", name.getText().toString());
    }
}
