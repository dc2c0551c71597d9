/*
 * Drives MainActivity under Robolectric against the StandInServer store. logIn registers a phone
 * through the app's own request classes and saves the login, and each test then seeds store rows
 * under that user code. openTab builds the activity and taps a tab bar child, and waitFor polls
 * until the asynchronously loaded views reach the expected state before the assertions run.
 * waitFor idles the main looper between checks so that work posted to the main thread gets run,
 * which means send and waitFor must be called from the test thread.
 */
package com.dranevex.xzbx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CustomerRemindingListBean;
import com.dranevex.xzbx.bean.CustomerToolsListBean;
import com.dranevex.xzbx.bean.DoRegistBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.RegisterRequest;
import com.dranevex.xzbx.net.api.VerifyCodeApi;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.ApiRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.server.Catalog;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.adapter.CustomerRemindingAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The main screen's customer and discover tabs open and show what the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Request owner handed to VerifyCodeApi and RegisterRequest in logIn; it supplies the
     * application context and a fixed task key naming this test.
     */
    private final ApiContextCallback owner = new ApiContextCallback() {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String getHttpTaskKey() {
            return "MainTabsTest";
        }
    };

    /**
     * Collects one request's outcome. onLogicFinish marks it done, but only onLogicSuccess sets
     * data, so a request that finishes without success leaves data null and send returns null.
     */
    private static class Answer<T extends BaseApiResponse> extends BaseApiCallback<T> {
        T data;
        boolean done;

        Answer(Context context) {
            super(context);
        }

        @Override
        public void onLogicSuccess(T response) {
            data = response;
        }

        @Override
        public void onLogicFinish() {
            done = true;
        }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks, so the wait
     * lasts roughly five seconds plus idle time. The final assertTrue checks the condition again
     * so that a timeout fails the test instead of falling through.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Starts one request and blocks until its callback reports finish, then returns what
     * onLogicSuccess stored, or null.
     */
    private static <T extends BaseApiResponse> T send(ApiRequest request, Answer<T> answer) throws Exception {
        request.execute(answer);
        waitFor(() -> answer.done);
        return answer.data;
    }

    /** Registers the phone through the app's requests and keeps the login as the app does. */
    private String logIn(String mobile) throws Exception {
        VerifyCodeApi codeApi = new VerifyCodeApi(context);
        codeApi.requestVerifyCode(owner, mobile, "0");
        // The empty braces make an anonymous subclass, which keeps the type argument recorded in
        // its generic superclass at runtime.
        send(codeApi, new Answer<StringResponse>(context) {});
        RegisterRequest register = new RegisterRequest(context);
        // The code must be requested first, because register reads back the last SMS code the
        // server recorded for this mobile.
        register.register(owner, mobile, StandInServer.start().lastSmsCode(mobile), "pw23", "0");
        DoRegistBeanResponse user = send(register, new Answer<DoRegistBeanResponse>(context) {});
        // Saving the login lets the activities built later in the test act as this user; the
        // returned user code ties the seeded store rows to that account.
        UserInfoPrefs.getInstance(context).saveLoginInfo(mobile, "pw23", "", user.getData());
        return user.getData().getUserCode();
    }

    /**
     * Builds a row from alternating key and value arguments, so row("a", "1", "b", "2") gives
     * {a:1, b:2}; an odd count throws at pairs[i + 1].
     */
    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /**
     * Builds and resumes MainActivity, taps the tab bar child at index, and idles the main looper
     * so the tap's handlers run before the caller looks up the tab's views.
     */
    private static MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Agent.tap(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(index));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void customerTabShowsTodaysRemindersLunarDayToolsAndTotals() throws Exception {
        String userCode = logIn("13923000001");
        Calendar today = Calendar.getInstance();
        StandInServer server = StandInServer.start();
        // Rows are added while holding the store's lock, the same lock the other helpers take when
        // reading it.
        synchronized (server.store) {
            // The date is today's in yyyy-MM-dd form, so the reminder falls on the day the
            // customer tab lists.
            server.store.table("calendarEvents").add(row("userCode", userCode, "seqId", "E23",
                    "date", new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()),
                    "eventType", "1", "customerName", "林二三", "content", "回访"));
            server.store.table("policies").add(row("userCode", userCode, "customerCode", "C1", "productCode", "P1"));
            // Two policies for two customers on one product, which is why the totals below read 2,
            // 2 and 1.
            server.store.table("policies").add(row("userCode", userCode, "customerCode", "C2", "productCode", "P1"));
        }

        MainActivity main = openTab(1);
        RecyclerView reminders = main.findViewById(R.id.fragment_customer_calendar_recyclerView);
        TextView products = main.findViewById(R.id.fragment_customer_already_product);
        GridView tools = main.findViewById(R.id.customer_tools_gride_view);
        // The wait covers three separately loaded parts: three reminder items, a filled product
        // total, and a blank tool at position 7, which shows that the tool grid has been padded.
        waitFor(() -> reminders.getAdapter().getItemCount() == 3 && products.getText().length() > 0
                && ((CustomerToolsListBean) tools.getAdapter().getItem(7)).getTitle() == null);

        // the stored reminder, then the day's lunar almanac, then the add card
        CustomerRemindingAdapter adapter = (CustomerRemindingAdapter) reminders.getAdapter();
        CustomerRemindingListBean reminder = adapter.getItems().get(0);
        assertEquals("林二三", reminder.getCustomerName());
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), reminder.getDay());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // into the string; Sunday picks its first character.
        assertEquals("星期" + "日一二三四五六".charAt(today.get(Calendar.DAY_OF_WEEK) - 1),
                adapter.getItems().get(1).getLunarBean().getWeek());
        assertEquals(1, adapter.getItems().get(2).getType());
        assertEquals("已托管服务客户：2", ((TextView) main.findViewById(R.id.fragment_customer_already_user)).getText());
        assertEquals("已托管服务保单：2", ((TextView) main.findViewById(R.id.fragment_customer_already_policy)).getText());
        assertEquals("已托管服务产品：1", products.getText());
        // the server's tools, the rest padded with blank ones
        JSONArray served = Catalog.list("customerTools");
        assertEquals(served.getJSONObject(0).getString("title"), ((CustomerToolsListBean) tools.getAdapter().getItem(0)).getTitle());
        // The item right after the last served tool is the first blank padding entry.
        assertNull(((CustomerToolsListBean) tools.getAdapter().getItem(served.size())).getTitle());
    }

    @Test
    public void discoverTabShowsTheServersArticleTypesAndMore() throws Exception {
        MainActivity main = openTab(2);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() > 0);

        JSONArray types = Catalog.list("articleTypes");
        // One tab per served article type, in served order, plus one final extra tab.
        assertEquals(types.size() + 1, tabs.getTabCount());
        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.getJSONObject(i).getString("catName"), tabs.getTabAt(i).getText().toString());
        }
        assertEquals("更多", tabs.getTabAt(types.size()).getText().toString());
    }
}
