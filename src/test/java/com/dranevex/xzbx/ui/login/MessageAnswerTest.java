/*
 * Sends a request of the test's own to a route that always answers with code 2500 and checks that
 * the base callback shows MessageDialog with the server's text. The positive button then starts
 * MainActivity with code 1.
 */
package com.dranevex.xzbx.ui.login;

import static com.dranevex.xzbx.ui.login.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.ModifyPasswordActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.finalteam.okhttpfinal.RequestParams;

/** MessageDialog for the message answer (code 2500), which the backend may give to any request: here a path of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class MessageAnswerTest {

    @Test
    public void theMessageAnswerShowsItsDialogWhichLeadsToMain() throws Exception {
        // The route answers every call with failure code 2500 and echoes the request's notice
        // parameter as the message.
        Screens.server().on("test/message", false, call -> StandInServer.fail("2500", call.str("notice")));
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent()).setup().get();
        // Only the URL is overridden, so preparing and executing follow ApiRequest's own
        // behaviour.
        ApiRequest request = new ApiRequest() {
            @Override
            public String getUrl() {
                return ApiConfig.BASE_URL + "test/message";
            }
        };
        RequestParams params = new RequestParams(screen);
        params.a("notice", "系统维护中");
        request.prepare(params, screen);
        // The callback adds nothing, so the dialog comes from BaseApiCallback's handling of code
        // 2500 alone.
        request.execute(new BaseApiCallback<StringResponse>(screen) {});

        // The answer arrives asynchronously, so the test waits until a dialog exists and is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("系统维护中", ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        Agent.clickInDialog(R.id.dialog_positive);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity receives 1 in the code extra.
        assertEquals(1, next.getIntExtra("code", 0));
    }
}
