/*
 * Tests CustomerGouTongFragment, the communication tab of CustomerDetailActivity, through the
 * screens a user passes through. make creates a customer with NewCustomerActivity and returns the
 * code that screen hands back. open starts the detail screen on tab 2, finds the fragment's view
 * and waits for its customer_detail_tuijianLy section to show. The tests add, list, open and
 * delete a record, check the ten-record limit, refuse another agent's customer, and follow each
 * tool button to the screen it starts. The detail controller is kept in a field so that resetRx
 * can tear it down.
 */
package com.dranevex.xzbx.ui.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomeCummuListBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.CommunicationManagementActivity;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.ui.activity.DiscoverActivity;
import com.dranevex.xzbx.ui.activity.NewCustomerActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.fragment.CustomerGouTongFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class CustomerGouTongFragmentTest {
    private ActivityController<CustomerDetailActivity> detail;
    private CustomerDetailActivity host;
    private View root;

    @Before
    public void setUp() {
        // Throttled clicks go on Agent's clock from here on; resetRx undoes this.
        Agent.throttleByTaps();
    }

    /** Ends the detail screen, so that its tabs stop listening to the app's events. */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        // detail is null when a test never built the detail screen, so there is nothing to tear
        // down.
        if (detail != null) {
            detail.pause().stop().destroy();
        }
    }

    /** A customer made on the app's new customer screen; its code. */
    private static String make(String name) throws Exception {
        // Only the name is filled in before saving, and the form finishes with customerCode in its
        // result.
        NewCustomerActivity form = Robolectric.buildActivity(NewCustomerActivity.class, new Intent()).setup().get();
        ((EditText) form.findViewById(R.id.activity_new_customer_name)).setText(name);
        Agent.tap(form.findViewById(R.id.activity_new_customer_save));
        Agent.await(form::isFinishing);
        return shadowOf(form).getResultIntent().getStringExtra("customerCode");
    }

    /** The customer's detail screen opened on its communication tab. */
    private String open(String code) throws Exception {
        detail = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent().putExtra("customerCode", code).putExtra("selectPosition", 2)).setup();
        host = detail.get();
        // The fragment is found by type among all the activity's fragments, and root is left
        // unchanged for the others.
        for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
            root = tab instanceof CustomerGouTongFragment ? tab.getView() : root;
        }
        // Waiting for the reading section to show lets the tab's load run before the test acts.
        Agent.await(() -> root.findViewById(R.id.customer_detail_tuijianLy).getVisibility() == View.VISIBLE);
        return code;
    }

    private ListView records() {
        return root.findViewById(R.id.customer_detail_goutonglist);
    }

    @Test
    public void recordIsAddedListedWithItsPathOpenedAndDeleted() throws Exception {
        Agent.logIn("13800320401");
        open(make("赵敏"));
        // The customer has no records yet, so customer_detail_goutongIv is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_detail_goutongIv).getVisibility());

        // Adding goes through a wheel dialog confirmed with done and then two positive dialogs
        // before the record is created.
        Agent.tap(root.findViewById(R.id.customer_detail_addgoutong));
        Agent.await(() -> Agent.latestDialogView(R.id.companyWheel) != null);
        Agent.clickInDialog(R.id.done);
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.clickInDialog(R.id.dialog_positive);
        // Waits for both the success toast and the adapter holding exactly one record.
        Agent.await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()) && records().getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_detail_goutongly).getVisibility());
        View row = records().getChildAt(0);
        // The record is named after 康宁终身重疾险 and starts as 进行中.
        assertEquals("意向产品：康宁终身重疾险", ((TextView) row.findViewById(R.id.item_customer_cummu_list_name)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.item_customer_cummu_list_state)).getText().toString());

        // The path dialog shows 0天 for a record begun the same day.
        Agent.tap(row.findViewById(R.id.item_customer_cummu_list_bt));
        Agent.await(() -> Agent.latestDialogView(R.id.dialog_cummunicate_path_days) != null);
        assertEquals("0天", ((TextView) Agent.latestDialogView(R.id.dialog_cummunicate_path_days)).getText().toString());

        Agent.tap(row);
        // Tapping the row starts CommunicationManagementActivity with the record's bean under
        // commBean, whose commId ties the step added below to this record.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CommunicationManagementActivity.class.getName(), open.getComponent().getClassName());
        String commId = ((CustomeCummuListBean) open.getSerializableExtra("commBean")).getCommId();
        StandInServer server = StandInServer.start();
        JSONObject step = new JSONObject();
        step.put("commId", commId);
        // The step carries a single note of type 1, so after the reload the row's note count reads
        // 笔记（1）.
        step.put("noteAndQa", JSON.parseArray("[{\"noteAndQaType\": \"1\"}]"));
        synchronized (server.store) {
            server.store.table("commSteps").add(step);
        }
        // Returning OK from the management screen makes the tab reload its records.
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, null);
        Agent.await(() -> "笔记（1）".equals(((TextView) records().getChildAt(0)
                .findViewById(R.id.item_customer_cummu_list_note)).getText().toString()));

        Agent.drawFrames();
        Agent.assertShown(records().getChildAt(0));
        // Deletion starts on a long press and is confirmed in the dialog. Afterwards the record
        // and its step are gone from the server, and the empty image shows again.
        records().getChildAt(0).performLongClick();
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && root.findViewById(R.id.customer_detail_goutongIv).getVisibility() == View.VISIBLE);
        synchronized (server.store) {
            assertTrue(server.store.table("commItems").stream().noneMatch(i -> commId.equals(i.getString("commId"))));
            assertTrue(!server.store.table("commSteps").contains(step));
        }
    }

    @Test
    public void addingStopsAtTenRecords() throws Exception {
        String userCode = Agent.logIn("13800320402").getUserCode();
        String code = make("赵敏");
        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            // Ten records are stored for this customer, already the limit, so tapping add gives
            // the toast instead of a dialog.
            for (int i = 0; i < 10; i++) {
                JSONObject item = new JSONObject();
                item.put("userCode", userCode);
                item.put("commId", "CM-" + userCode + "-" + i);
                item.put("customerSrc", "手动添加");
                item.put("customerNumber", code);
                item.put("beginDate", "2024-01-01");
                item.put("expectEndDate", "2099-12-31");
                server.store.table("commItems").add(item);
            }
        }
        open(code);
        Agent.await(() -> records().getAdapter().getCount() == 10);
        Agent.tap(root.findViewById(R.id.customer_detail_addgoutong));
        assertEquals("最多只能创建10条沟通过程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAgentsCustomerGetsNoReadingList() throws Exception {
        Agent.logIn("13800320404");
        String theirs = make("周芷若");
        // The second login replaces the first agent, so the customer made above belongs to someone
        // else.
        Agent.logIn("13800320405");
        detail = Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent().putExtra("customerCode", theirs).putExtra("selectPosition", 2)).setup();
        View reading = detail.get().findViewById(R.id.customer_detail_tuijianLy);
        // The tab reports the refusal with a toast and leaves the reading section hidden.
        Agent.await(() -> ShadowToast.showedToast("无权查看该客户"));
        assertEquals(View.GONE, reading.getVisibility());
    }

    @Test
    public void toolsOpenTheirScreens() throws Exception {
        Agent.logIn("13800320403");
        String code = open(make("赵敏"));
        // Each row holds a button id, the screen it starts, an extra name and the string that
        // extra must carry; null means the intent holds no string under that name.
        Object[][] tools = {{R.id.customer_detail_faxian, DiscoverActivity.class, "url", null},
                {R.id.customer_detail_chanpin, CommodityListActivity.class, "seachTip", ""},
                {R.id.customer_detail_jihuashu, CommodityProspectusActivity.class, "name", "赵敏"},
                {R.id.customer_detail_zhixiaobao, StaticWebActivity.class, "url", ApiConfig.MINI_PROGRAM_URL},
                {R.id.customer_detail_health_questionnaire, StaticWebActivity.class, "url", ApiConfig.HEALTH_QUESTIONNAIRE_URL}};
        for (Object[] tool : tools) {
            Agent.tap(root.findViewById((Integer) tool[0]));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) tool[1]).getName(), next.getComponent().getClassName());
            assertEquals(tool[3], next.getStringExtra((String) tool[2]));
        }
        Agent.tap(root.findViewById(R.id.customer_detail_zhineng));
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        // The customer_detail_zhineng button sends a url that starts with SMART_INSURANCE_URL and
        // ends with &customerCode= and this customer's code.
        assertTrue(url.startsWith(ApiConfig.SMART_INSURANCE_URL) && url.endsWith("&customerCode=" + code));
    }
}
