/*
 * Checks the about screen, its explanation page and the feedback screen, and reads what the app
 * sent directly from StandInServer's store tables. The update test adds a row with a higher
 * versionNum to the shared appVersion table and takes it out again in a finally block under the
 * store's lock, so later version checks still see only the installed version. Waits go through
 * Accounts.waitUntil, which pumps the main looper while replies arrive.
 */
package com.dranevex.xzbx.ui.settings;

import static com.dranevex.xzbx.ui.settings.Accounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.AboutActivity;
import com.dranevex.xzbx.ui.activity.ExplainActivity;
import com.dranevex.xzbx.ui.activity.YiJianActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheExplanation() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With no newer row in the store, both labels show the installed version 1.0.
        assertEquals("当前版本号1.0", ((TextView) about.findViewById(R.id.about_now_version)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());

        Agent.tap(about.findViewById(R.id.set_explainLy));
        // Only the class of the started intent is checked here; the explanation screen is then
        // built on its own and must show non-empty text.
        assertEquals(ExplainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        ExplainActivity explain = Robolectric.buildActivity(ExplainActivity.class).setup().get();
        assertTrue(((TextView) explain.findViewById(R.id.explain_tv)).getText().length() > 0);
    }

    @Test
    public void aboutFindsANewerVersionAndOffersTheUpdate() throws Exception {
        // This is the store's live list, so adding to it changes what the server answers. Writes
        // lock on the store, the same lock the tests take when reading it.
        List<JSONObject> versions = StandInServer.start().store.table("appVersion");
        JSONObject newer = new JSONObject();
        // versionNum 2 is above the installed 1.0, which should switch the label to the
        // new-version text and make the version row open the update dialog.
        newer.put("versionNum", "2");
        newer.put("updateContent", "修复问题");
        newer.put("url", "http://127.0.0.1/h24.apk");
        synchronized (StandInServer.start().store) {
            versions.add(newer);
        }
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            TextView label = about.findViewById(R.id.about_version_tv);
            waitUntil(() -> "发现新版本".equals(label.getText().toString()));
            Agent.tap(about.findViewById(R.id.set_versionLy));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            synchronized (StandInServer.start().store) {
                versions.remove(newer);
            }
        }
    }

    @Test
    public void feedbackIsStoredUnderTheUser() throws Exception {
        // The feedback row must carry the logged-in user's code, so the login comes before the
        // screen is built.
        LoginInfo user = Accounts.logIn("13924000011");
        YiJianActivity activity = Robolectric.buildActivity(YiJianActivity.class).setup().get();
        // Submitting with nothing typed shows the empty-feedback toast and keeps the screen open.
        Agent.tap(activity.findViewById(R.id.yijian_tv));
        assertEquals("意见不能为空哟~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity = Robolectric.buildActivity(YiJianActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.yijian_conedit)).setText("  列表加载慢  ");
        Agent.tap(activity.findViewById(R.id.yijian_tv));
        // activity is reassigned above, so a final copy is needed for the method reference.
        YiJianActivity sent = activity;
        waitUntil(sent::isFinishing);
        assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> feedback = StandInServer.start().store.table("feedback");
        // Rows are appended, so the last one is the feedback just sent.
        JSONObject last = feedback.get(feedback.size() - 1);
        assertEquals(user.getUserCode(), last.getString("userCode"));
        assertEquals("列表加载慢", last.getString("content"));
    }
}
