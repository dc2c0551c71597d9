/*
 * Books an appointment for product P003 by going from the product screen to the trial screen to
 * the form, then reads it back from the appointment list. Each screen is built under Robolectric
 * from the intent that the screen before it started. The data lives in StandInServer's store and
 * is reached through Orders, and Orders.await idles the main looper while requests finish. Each
 * test calls Agent.throttleByTaps before tapping, and resetClock undoes RxJava plugin hooks
 * afterwards.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.ProductActivity;
import com.dranevex.xzbx.ui.activity.ProductShiSuanActivity;
import com.dranevex.xzbx.ui.activity.YuYueActivity;
import com.dranevex.xzbx.ui.activity.YuYueListActivity;
import com.dranevex.xzbx.ui.activity.YuYueSuccessActivity;
import com.dranevex.xzbx.ui.adapter.AppointmentAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.fragment.YuYueListFragment2;
import com.dranevex.xzbx.ui.fragment.YuYuePage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    @After
    public void resetClock() {
        // Resets every RxJava plugin hook set during the test, so none carries into later tests in
        // the same JVM.
        RxJavaPlugins.reset();
    }

    /**
     * The appointment form as the bookable product opens it: its trial's 立即预约, 继续 past the
     * notice for an agent not yet certified, then 确定 under the booking notice.
     */
    private static YuYueActivity open() throws Exception {
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductActivity.class).putExtra("productId", "P003")).setup().get();
        // Waits until the product's title has loaded before tapping, so the trial button acts on a
        // loaded product.
        Orders.await(() -> "福满年金保险".equals(Orders.text(product.getWindow().getDecorView(), R.id.chanpin_title)));
        Agent.tap(product.findViewById(R.id.chanpin_shisuan));
        // The trial screen is built from the intent the product screen started, so it receives the
        // same extras as a real navigation.
        ProductShiSuanActivity trial = Robolectric.buildActivity(ProductShiSuanActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();
        // Waits for the computed price before reading the button label.
        Orders.await(() -> "6000".equals(Orders.text(trial.getWindow().getDecorView(), R.id.chanpin_price)));
        assertEquals("立即预约", Orders.text(trial.getWindow().getDecorView(), R.id.chanpin_toubao));
        Agent.tap(trial.findViewById(R.id.chanpin_toubao));
        // Two dialogs follow. The first positive click passes the notice, and the second waits
        // until the message text starting with 预约后 is shown, so both clicks cannot land on the
        // same dialog.
        Orders.await(() -> Agent.latestDialogView(R.id.dialog_positive) != null);
        Agent.clickInDialog(R.id.dialog_positive);
        Orders.await(() -> Agent.latestDialogView(R.id.dialog_message_tv) != null
                && ((TextView) Agent.latestDialogView(R.id.dialog_message_tv)).getText().toString().startsWith("预约后"));
        Agent.clickInDialog(R.id.dialog_positive);
        // Confirming the second dialog must start YuYueActivity; that intent is used to build the
        // form.
        Intent form = shadowOf(trial).getNextStartedActivity();
        assertEquals(YuYueActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(YuYueActivity.class, form).setup().get();
    }

    /**
     * Sets the three fields directly, without key events, in the order name, mobile, ID number.
     */
    private static void fill(YuYueActivity activity, String name, String mobile, String idNumber) {
        ((EditText) activity.findViewById(R.id.yuyue_name)).setText(name);
        ((EditText) activity.findViewById(R.id.yuyue_tel)).setText(mobile);
        ((EditText) activity.findViewById(R.id.yuyue_shenfen)).setText(idNumber);
    }

    /**
     * Reads the private fields firstFragment and tabs by name, so renaming either one breaks this
     * at run time, not at compile time.
     */
    private static YuYuePage page(YuYueListActivity activity, int tab) {
        YuYueListFragment2 fragment = ReflectionHelpers.getField(activity, "firstFragment");
        List<YuYuePage> pages = ReflectionHelpers.getField(fragment, "tabs");
        return pages.get(tab);
    }

    private static AppointmentAdapter adapter(YuYuePage page) {
        return ReflectionHelpers.getField(page, "adapter");
    }

    @Test
    public void booksAnAppointmentAndListsIt() throws Exception {
        Agent.throttleByTaps();
        // Appointments are read back by userCode, so a distinct mobile per test keeps each test's
        // rows apart in the shared store.
        String user = Orders.logIn("13300770041");
        YuYueActivity form = open();
        assertEquals("福满年金保险", Orders.text(form.getWindow().getDecorView(), R.id.yuyue_comidityName));
        assertEquals("北京", Orders.text(form.getWindow().getDecorView(), R.id.yuyue_city));
        // Ticks the promise box. Without it, submission stops at a toast, as the next test shows.
        Agent.tap(form.findViewById(R.id.yuyue_check_ly));
        // This 18-character ID ends in X and is accepted, while the next test's ID differs only in
        // its last character and is refused, so the form checks more than length.
        fill(form, "林预约", "13300770041", "11010519491231002X");
        Agent.tap(form.findViewById(R.id.yuyue_submit));
        Orders.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(YuYueSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        // get(0) relies on this user's only appointment being the one just booked; it is stored
        // with receptState 01.
        JSONObject booked = Orders.rows("appointments", user).get(0);
        assertEquals("林预约", booked.getString("insureName"));
        assertEquals("北京", booked.getString("areaName"));
        assertEquals("01", booked.getString("receptState"));

        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), YuYueListActivity.class).putExtra("code", 0);
        YuYueListActivity list = Robolectric.buildActivity(YuYueListActivity.class, listIntent).setup().get();
        YuYuePage all = page(list, 0);
        Orders.await(() -> adapter(all).getCount() == 1);
        ListView rows = ((PullToRefreshListView) all.getView().findViewById(R.id.fragment_list)).getRefreshableView();
        // getView with no recycled view builds a fresh row from the adapter, whatever the list has
        // laid out.
        View row = adapter(all).getView(0, null, rows);
        assertEquals("预约单编号：" + booked.getString("appointmentNo"), Orders.text(row, R.id.item_yuyue_bianhao));
        assertEquals("预约人姓名：林预约", Orders.text(row, R.id.item_yuyue_person_name));
        assertEquals("预约投保地区：北京", Orders.text(row, R.id.item_yuyue_location));
        View accepted = page(list, 1).getView();
        // The second tab has nothing for this user, so its empty-state layout must become visible.
        Orders.await(() -> accepted.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusesWithoutPromiseOrWithAWrongIdNumber() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770042");
        YuYueActivity form = open();
        fill(form, "林预约", "13300770042", "110105194912310021");
        Agent.tap(form.findViewById(R.id.yuyue_submit));
        // The promise check comes before the ID check, so the first submit reports the missing
        // tick even though the ID is also wrong.
        assertEquals("请勾选承诺", ShadowToast.getTextOfLatestToast());
        Agent.tap(form.findViewById(R.id.yuyue_check_ly));
        Agent.tap(form.findViewById(R.id.yuyue_submit));
        assertEquals("请输入正确的被保人身份证号", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server, so no appointment row exists for this user.
        assertTrue(Orders.rows("appointments", user).isEmpty());
    }

    @Test
    public void successScreenLeadsToTheAppointmentList() {
        Agent.throttleByTaps();
        YuYueSuccessActivity done = Robolectric.buildActivity(YuYueSuccessActivity.class).setup().get();
        Agent.tap(done.findViewById(R.id.yuyue_success_dingdan));
        // One tap starts two activities: first the list with code 1, then MainActivity. The shadow
        // hands them out in that order.
        Intent list = shadowOf(done).getNextStartedActivity();
        assertEquals(YuYueListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("code", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
