/*
 * Runs the note screen and two choice popups as a user would. The note test logs in an agent, puts
 * a step with an empty noteAndQa list in the server's commSteps table, and opens WriteNoteActivity
 * on that step. It then checks the empty-input toast, the character counter, the confirm dialog,
 * the OK result and the note stored on the step. The popup test opens each popup, taps one button,
 * and checks that the popup finishes with the type it hands back, or cancelled with no result
 * intent.
 */
package com.dranevex.xzbx.ui.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.AddCustomStepActivity;
import com.dranevex.xzbx.ui.activity.CommunicateHelpActivity;
import com.dranevex.xzbx.ui.activity.WriteNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicateScreensTest {

    @Test
    public void noteIsAskedForConfirmedAndKeptOnTheStep() throws Exception {
        String userCode = Agent.logIn("13800320001").getUserCode();
        StandInServer server = StandInServer.start();
        JSONObject step = new JSONObject();
        step.put("userCode", userCode);
        step.put("commDetailId", "CD-" + userCode);
        step.put("detailStatus", "1");
        step.put("noteAndQa", new JSONArray());
        // The step is added under the store's lock, as every store change in these tests is.
        synchronized (server.store) {
            server.store.table("commSteps").add(step);
        }
        WriteNoteActivity note = Robolectric.buildActivity(WriteNoteActivity.class,
                new Intent().putExtra("commDetailId", "CD-" + userCode)).setup().get();
        // The button is tapped before any text is entered, so it gives a toast and opens no
        // dialog.
        Agent.tap(note.findViewById(R.id.activity_write_note_bt));
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());

        ((EditText) note.findViewById(R.id.activity_write_note_et)).setText("客户关心理赔");
        // The counter shows the typed length over 200, so the six characters of 客户关心理赔 give 6/200.
        assertEquals("6/200", ((TextView) note.findViewById(R.id.activity_write_note_tv)).getText().toString());
        Agent.tap(note.findViewById(R.id.activity_write_note_bt));
        // Only the dialog's positive button saves; after that the screen finishes with RESULT_OK.
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(note::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        // The step object added above is the one the server updated, so the note is read straight
        // from its noteAndQa list.
        assertEquals("客户关心理赔", step.getJSONArray("noteAndQa").getJSONObject(0).getString("noteAndQaText"));
    }

    @Test
    public void popupsHandTheChoiceBackAndCancelWithout() {
        // Each pair holds a button id and the type the popup must return; for example, the gallery
        // button returns 2.
        int[][] choices = {{R.id.btn_pop_camera, 1}, {R.id.btn_pop_gallery, 2}};
        for (int[] choice : choices) {
            ShadowActivity step = chooseIn(AddCustomStepActivity.class, choice[0]);
            assertEquals(choice[1], step.getResultIntent().getIntExtra("type", 0));
        }
        int[][] helps = {{R.id.btn_finish, 1}, {R.id.btn_reset, 2}, {R.id.btn_help, 3}};
        for (int[] choice : helps) {
            ShadowActivity help = chooseIn(CommunicateHelpActivity.class, choice[0]);
            // The help popup is also checked for RESULT_OK; the add-step popup is checked only for
            // its type.
            assertEquals(Activity.RESULT_OK, help.getResultCode());
            assertEquals(choice[1], help.getResultIntent().getIntExtra("type", 0));
        }
        // Tapping job_pop_ly or btn_cancle finishes the popup with RESULT_CANCELED and no result
        // intent.
        for (ShadowActivity cancelled : new ShadowActivity[]{chooseIn(AddCustomStepActivity.class, R.id.job_pop_ly),
                chooseIn(CommunicateHelpActivity.class, R.id.btn_cancle)}) {
            assertEquals(Activity.RESULT_CANCELED, cancelled.getResultCode());
            assertNull(cancelled.getResultIntent());
        }
    }

    /**
     * Builds the popup, taps the view and requires the popup to be finishing, then returns its
     * shadow for the result checks.
     */
    private static ShadowActivity chooseIn(Class<? extends Activity> popup, int id) {
        Activity activity = Robolectric.buildActivity(popup).setup().get();
        Agent.tap(activity.findViewById(id));
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }
}
