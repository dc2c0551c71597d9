/*
 * Robolectric tests that drive the background parts: the statistics service and its alarm, the
 * push service handing a message to the notification service and receiver, and the download
 * service fetching an update over HTTP. Each test logs a user in through Main and builds the
 * components itself. It then checks the StandInServer's tables, the local databases, the
 * notifications and the intents started on the application.
 */
package com.dranevex.xzbx.ui.main;

import static com.dranevex.xzbx.ui.main.Main.await;
import static com.dranevex.xzbx.ui.main.Main.context;
import static com.dranevex.xzbx.ui.main.Main.logIn;
import static com.dranevex.xzbx.ui.main.Main.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.database.StatisticsDbHelper;
import com.dranevex.xzbx.receiver.NotificationBroadcastReceiver;
import com.dranevex.xzbx.receiver.StatisticsReceiver;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.service.DownloadService;
import com.dranevex.xzbx.service.MyPushIntentService;
import com.dranevex.xzbx.service.NotificationService;
import com.dranevex.xzbx.service.StatisticsService;
import com.dranevex.xzbx.ui.activity.AllInsurancePolicyActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.MessageListActivity;
import com.dranevex.xzbx.ui.uitools.MainNavigateTabBar;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

/** The statistics upload, the push messages and the update download, started as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private static boolean uploaded(String userCode, String action, String field, String value) throws Exception {
        // Holds the store's lock for the whole scan so server threads cannot change the table
        // mid-loop. table takes the same lock again inside, which Java allows because monitors are
        // reentrant.
        synchronized (StandInServer.start().store) {
            for (JSONObject row : table("statistics")) {
                // A row counts only when user code, action and the named field all match, so rows
                // from other tests' users are ignored.
                if (userCode.equals(row.getString("uploadUserCode")) && action.equals(row.getString("action"))
                        && value.equals(row.getString(field))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void statisticsUploadSendsThePageAndTabRecordsAndClearsThem() throws Exception {
        String userCode = logIn("13922000004").getUserCode();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping tab 2 creates the click record the upload is expected to send.
        Agent.tap(((MainNavigateTabBar) main.findViewById(R.id.mainTabBar)).getChildAt(2));

        Robolectric.buildService(StatisticsService.class).create().startCommand(0, 1);
        // Both the page view and the tab click must reach the server, and the local statistics
        // table must be emptied, before the test goes on.
        await(() -> uploaded(userCode, "view", "page", "MainActivity") && uploaded(userCode, "click", "value", "学习")
                && new StatisticsDbHelper(context()).getStatistics().isEmpty());

        // the next upload is due in two minutes, through the receiver
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // The pending intent of the next alarm is unwrapped to the intent it would deliver.
        Intent due = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(StatisticsReceiver.class.getName(), due.getComponent().getClassName());
        new StatisticsReceiver().onReceive(context(), due);
        // The receiver's visible effect is to start the service again.
        assertEquals(StatisticsService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPushMessageIsStoredNotifiedAndOpensTheMessageList() throws Exception {
        String userCode = logIn("13922000005").getUserCode();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pops every service the main screen started, so the next one read is the push's
        // hand-over.
        while (shadowOf(context()).getNextStartedService() != null) {
        }
        String body = "{\"msg_id\":\"M22\",\"body\":{\"ticker\":\"保单续期提醒22\"},"
                + "\"extra\":{\"param\":\"{\\\"type\\\":\\\"3\\\",\\\"content\\\":\\\"明天到期\\\"}\"}}";
        Intent push = new Intent().putExtra("body", body);
        MyPushIntentService pushService = Robolectric.buildService(MyPushIntentService.class, push).create().get();
        // onMessage is called directly with the same intent the service was built with.
        pushService.onMessage(pushService, push);
        Intent handOver = shadowOf(context()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), handOver.getComponent().getClassName());
        // The hand-over intent is run by a freshly built NotificationService, then the looper is
        // idled so its posted work finishes.
        Robolectric.buildService(NotificationService.class, handOver).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        MessageDbHelper messages = new MessageDbHelper(context());
        // Flag "0" counts the user's unread messages; exactly one is stored.
        assertEquals(1, messages.countMessagesByFlag(userCode, "0"));
        // the open main screen is told, and its home tab shows the unread dot
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_tip).getVisibility());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("保单续期提醒22", shadowOf(notification).getContentTitle().toString());
        assertEquals("明天到期", shadowOf(notification).getContentText().toString());

        // tapping it opens the message list and marks the message read
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved intent of the notification's content intent is what a tap would broadcast.
        new NotificationBroadcastReceiver().onReceive(context(), tap);
        Intent opened = shadowOf(context()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        // After the tap the same count drops to zero.
        assertEquals(0, messages.countMessagesByFlag(userCode, "0"));
        messages.closeDatabase();
    }

    @Test
    public void aTappedPolicyPushOpensThePolicyList() throws Exception {
        logIn("13922000006");
        MessageBean bean = new MessageBean();
        bean.setType("20");
        // Type "20" with this action is the case under test; no push or notification is involved.
        Intent tap = new Intent("notification_clicked").putExtra("messageBean", bean);
        new NotificationBroadcastReceiver().onReceive(context(), tap);
        Intent opened = shadowOf(context()).getNextStartedActivity();
        assertEquals(AllInsurancePolicyActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "APK22".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back through getAddress for the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/xzbx22.apk", exchange -> {
            // The body length is sent as the content length: "APK22" in UTF-8 is 5 bytes, which
            // the saved file's length must match.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        try {
            // Marked mounted so the service can write to external storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Intent start = new Intent().putExtra("url", "http://127.0.0.1:" + files.getAddress().getPort() + "/xzbx22.apk");
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            // The file is expected under the last path segment of the URL.
            File saved = new File(Environment.getExternalStorageDirectory(), "xzbx22.apk");
            // peek leaves the intent on the stack, so the getNextStartedActivity below still
            // returns it.
            await(() -> shadowOf(context()).peekNextStartedActivity() != null);

            assertEquals(apk.length, saved.length());
            Intent install = shadowOf(context()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 3 carries the download's finished text.
            assertEquals("下载完成请安装", shadowOf(shadowOf(manager).getNotification(3)).getContentText().toString());
        } finally {
            // Stopped with no delay in finally so the port is freed even when an assertion fails.
            files.stop(0);
        }
    }
}
