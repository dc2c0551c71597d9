/*
 * Walks CustomerServiceActivity through one test. The screen lists five common questions, and
 * tapping one reveals its answer foot. While logged out, the online-service entry starts
 * LoginNewActivity with code 1. After Agent logs in on the same screen, that entry starts
 * KeFuWebActivity with a URL built from ApiConfig.KEFU_URL, the mobile and the user code. With
 * CALL_PHONE granted, the phone entry starts an ACTION_CALL intent.
 */
package com.dranevex.xzbx.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CustomerServiceBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.ui.activity.CustomerServiceActivity;
import com.dranevex.xzbx.ui.activity.KeFuWebActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Customer service: the common questions, the online service (logged in or not) and the phone line. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void onlineServiceForTheLoggedInAgentOtherwiseLoginAndThePhoneLine() throws Exception {
        // UserInfoPrefs' static instance is cleared, so no login kept by an earlier test in the
        // same JVM reaches this screen.
        ReflectionHelpers.setStaticField(UserInfoPrefs.class, "instance", null);
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        ListView questions = screen.findViewById(R.id.cs_list);
        assertEquals(5, questions.getAdapter().getCount());
        assertEquals("如何添加客户？", ((CustomerServiceBean) questions.getAdapter().getItem(0)).head);
        assertEquals("客服", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        // The answer foot lies inside the question's cs_cstv view and stays GONE until that view
        // is tapped.
        View question = Rows.shown(questions, 0).findViewById(R.id.cs_cstv);
        assertEquals(View.GONE, question.findViewById(R.id.cs_item_foot).getVisibility());
        Agent.tap(question);
        Agent.assertShown(question.findViewById(R.id.cs_item_foot));

        Agent.tap(screen.findViewById(R.id.activity_customer_service_ly1));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("code", 0));

        // The login happens after the screen is built, and the same entry now opens the online
        // service. The screen therefore checks the login state on each tap, not only at creation.
        LoginInfo agent = Agent.logIn("13900190041");
        Agent.tap(screen.findViewById(R.id.activity_customer_service_ly1));
        Intent online = shadowOf(screen).getNextStartedActivity();
        assertEquals(KeFuWebActivity.class.getName(), online.getComponent().getClassName());
        // The URL is KEFU_URL followed by userAccount set to the mobile and userId set to the
        // agent's user code.
        assertEquals(ApiConfig.KEFU_URL + "userAccount=13900190041&userId=" + agent.getUserCode(), online.getStringExtra("url"));

        // The permission is granted before the tap. The call intent is started later than the tap,
        // so the test waits for it to appear before reading it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Agent.tap(screen.findViewById(R.id.activity_customer_service_ly2));
        Agent.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
