/*
 * Tests the practice certificate flow. The form checks its fields locally first, then hands off to
 * the LiveDetectActivity face check, which is started for a result. A failed check shows a dialog
 * with its reason. A passed check lets the form submit, and the server stores a certificates row
 * and sets the user's review flag. The tests feed the SDK's result back into the form by hand
 * through the Robolectric shadow, instead of waiting for the SDK screen. The last test seeds a
 * certificate and a rejected review, and checks that the view mode and the failure state read them
 * from the server.
 */
package com.dranevex.xzbx.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.PracticeActivity;
import com.dranevex.xzbx.ui.activity.PracticeStateActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.utils.common.ValidationUtils;
import com.livedetect.LiveDetectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * A card number the form's validation accepts. The shorter prefix used below is rejected.
     */
    private static final String ID = "110105199003071239";

    @Before
    public void setUp() {
        Agent.throttleByTaps();
        // Grants the camera and storage permissions to the whole app before each test, so every
        // test starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Sets the text directly, without simulating key presses.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The face check started from the form, as the SDK's screen is opened. */
    private static ShadowActivity.IntentForResult faceCheck(PracticeActivity form) {
        // Pops the next activity that the form started for a result, and fails unless it is the
        // SDK's face check screen.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(LiveDetectActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void formIsCheckedThenTheFaceCheckFailsWithItsReason() throws Exception {
        Agent.logIn("13800320101");
        PracticeActivity form = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        // With every field empty, the name is the first field checked.
        Agent.tap(form.findViewById(R.id.btnPractice));
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.practice_et_realname, "王晓");
        type(form, R.id.practice_et_idCard, "11010519900307");
        Agent.tap(form.findViewById(R.id.btnPractice));
        // The expected toast is whatever ValidationUtils.checkIdCard returns for the same input,
        // so the test follows that rule's own wording.
        assertEquals(ValidationUtils.checkIdCard("11010519900307"), ShadowToast.getTextOfLatestToast());

        type(form, R.id.practice_et_idCard, ID);
        // With valid fields and no face check done yet, submitting starts the face check instead
        // of sending anything.
        Agent.tap(form.findViewById(R.id.btnPractice));
        ShadowActivity.IntentForResult check = faceCheck(form);
        // The SDK screen is built with the started intent, and whatever result it sets on setup is
        // delivered back to the form as if it had returned.
        ShadowActivity sdk = shadowOf(Robolectric.buildActivity(LiveDetectActivity.class, check.intent).setup().get());
        shadowOf(form).receiveResult(check.intent, sdk.getResultCode(), sdk.getResultIntent());
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv);
        // That result carries no pass, so the form's dialog shows the default failure reason.
        assertEquals(form.getString(R.string.htjc_fail_remind_default), reason.getText().toString());
    }

    @Test
    public void passedFaceCheckIsSubmittedForReview() throws Exception {
        String userCode = Agent.logIn("13800320102").getUserCode();
        PracticeActivity form = Robolectric.buildActivity(PracticeActivity.class).setup().get();
        type(form, R.id.practice_et_realname, "王晓");
        type(form, R.id.practice_et_idCard, ID);
        // The face icon starts the check directly. Its result is built by hand: RESULT_OK, with a
        // "result" bundle holding check_pass=true and the picture bytes.
        Agent.tap(form.findViewById(R.id.practice_iv_renlian));
        Bundle passed = new Bundle();
        passed.putBoolean("check_pass", true);
        passed.putByteArray("pic_result", new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(faceCheck(form).intent, Activity.RESULT_OK, new Intent().putExtra("result", passed));
        Agent.tap(form.findViewById(R.id.btnPractice));
        // After a passed check the submit goes to the server, and the form closes once the reply
        // arrives.
        Agent.await(form::isFinishing);

        Intent state = shadowOf(form).getNextStartedActivity();
        assertEquals(PracticeStateActivity.class.getName(), state.getComponent().getClassName());
        PracticeStateActivity shown = Robolectric.buildActivity(PracticeStateActivity.class, state).setup().get();
        // The state screen opens in its in-review layout.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.practice_ll_doing).getVisibility());
        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            // The submission stored a certificates row with the typed card number, and set the
            // user's reviewStatu to "1".
            JSONObject row = server.store.table("certificates").stream()
                    .filter(r -> userCode.equals(r.getString("userCode"))).findFirst().get();
            assertEquals(ID, row.getString("certiCard"));
            assertEquals("1", server.store.users.get(userCode).getString("reviewStatu"));
        }
    }

    @Test
    public void certificateAndRejectedReviewComeFromTheServer() throws Exception {
        String userCode = Agent.logIn("13800320103").getUserCode();
        StandInServer server = StandInServer.start();
        JSONObject certificate = new JSONObject();
        certificate.put("userCode", userCode);
        certificate.put("userName", "李敏");
        certificate.put("certificateNo", "02000111000080002018000123");
        certificate.put("validateTimeEnd", "2027-12-31");
        certificate.put("branchCompany", "示例人寿北京分公司");
        synchronized (server.store) {
            server.store.table("certificates").add(certificate);
            // hasPracticeMsg "5" and certiUpdateDate are read by the screens below.
            server.store.users.get(userCode).put("hasPracticeMsg", "5");
            server.store.users.get(userCode).put("certiUpdateDate", "2024-03-01");
        }
        // code 1 opens the form in view mode, filled from the server's certificate row, so the
        // number is awaited.
        PracticeActivity view = Robolectric.buildActivity(PracticeActivity.class, new Intent().putExtra("code", 1))
                .setup().get();
        TextView number = view.findViewById(R.id.practice_tv_id_practice);
        Agent.await(() -> "02000111000080002018000123".equals(number.getText().toString()));
        assertEquals("示例人寿北京分公司", ((TextView) view.findViewById(R.id.practice_tv_company)).getText().toString());

        // code 3 selects the failure layout, which shows at once. The date beside it comes from
        // the server and is awaited.
        PracticeStateActivity rejected = Robolectric.buildActivity(PracticeStateActivity.class,
                new Intent().putExtra("code", 3)).setup().get();
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.practice_ll_fail).getVisibility());
        TextView date = rejected.findViewById(R.id.practice_fail_reason2);
        Agent.await(() -> "2024-03-01".equals(date.getText().toString()));
        // The retry button opens the form again and closes the state screen.
        Agent.tap(rejected.findViewById(R.id.btnPracticeFail));
        assertEquals(PracticeActivity.class.getName(), shadowOf(rejected).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rejected.isFinishing());
    }
}
