package com.dranevex.xzbx.ui.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomeCummuListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.RemindCustomerBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.CommunicationManagementActivity;
import com.dranevex.xzbx.ui.activity.DiscoverActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.fragment.CustomerGouTongFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import android.content.Intent;

import com.dranevex.xzbx.net.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class CustomerGouTongFragmentTest {
    private FragmentActivity host;
    private View root;

    @Before
    public void setUp() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** The customer's tab as the customer detail screen adds it, with the customer in "info". */
    private void show(String customerCode, String customerSrc) {
        CustomerListBean customer = new CustomerListBean();
        customer.setCustomerCode(customerCode);
        customer.setCustomerName("赵敏");
        if (customerSrc != null) {
            RemindCustomerBean remind = new RemindCustomerBean();
            remind.setCustomerSrc(customerSrc);
            customer.setRemind(remind);
        }
        Bundle args = new Bundle();
        args.putSerializable("info", customer);
        CustomerGouTongFragment tab = CustomerGouTongFragment.newInstance(args);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        root = tab.getView();
    }

    private ListView records() {
        return root.findViewById(R.id.customer_detail_goutonglist);
    }

    @Test
    public void recordIsAddedListedWithItsPathOpenedAndDeleted() throws Exception {
        String userCode = Agent.logIn("13800320401").getUserCode();
        show("K-" + userCode, "SRC-1");
        Agent.await(() -> root.findViewById(R.id.customer_detail_tuijianLy).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_detail_goutongIv).getVisibility());

        Agent.tap(root.findViewById(R.id.customer_detail_addgoutong));
        Agent.await(() -> Agent.latestDialogView(R.id.companyWheel) != null);
        Agent.clickInDialog(R.id.done);
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()) && records().getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.customer_detail_goutongly).getVisibility());
        ListAdapter adapter = records().getAdapter();
        View row = adapter.getView(0, null, records());
        assertEquals("意向产品：康宁终身重疾险", ((TextView) row.findViewById(R.id.item_customer_cummu_list_name)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.item_customer_cummu_list_state)).getText().toString());

        row.findViewById(R.id.item_customer_cummu_list_bt).performClick();
        Agent.await(() -> Agent.latestDialogView(R.id.dialog_cummunicate_path_days) != null);
        assertEquals("0天", ((TextView) Agent.latestDialogView(R.id.dialog_cummunicate_path_days)).getText().toString());

        row.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CommunicationManagementActivity.class.getName(), open.getComponent().getClassName());
        String commId = ((CustomeCummuListBean) open.getSerializableExtra("commBean")).getCommId();
        StandInServer server = StandInServer.start();
        JSONObject step = new JSONObject();
        step.put("commId", commId);
        step.put("noteAndQa", JSON.parseArray("[{\"noteAndQaType\": \"1\"}]"));
        synchronized (server.store) {
            server.store.table("commSteps").add(step);
        }
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, null);
        Agent.await(() -> "笔记（1）".equals(((TextView) records().getAdapter().getView(0, null, records())
                .findViewById(R.id.item_customer_cummu_list_note)).getText().toString()));

        row.performLongClick();
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && root.findViewById(R.id.customer_detail_goutongIv).getVisibility() == View.VISIBLE);
        synchronized (server.store) {
            assertTrue(server.store.table("commItems").stream().noneMatch(i -> commId.equals(i.getString("commId"))));
            assertTrue(!server.store.table("commSteps").contains(step));
        }
    }

    @Test
    public void addingNeedsTheCustomerSourceAndStopsAtTenRecords() throws Exception {
        String userCode = Agent.logIn("13800320402").getUserCode();
        show("K-" + userCode, null);
        Agent.tap(root.findViewById(R.id.customer_detail_addgoutong));
        assertEquals("客户来源渠道为空，请下拉刷新", ShadowToast.getTextOfLatestToast());

        StandInServer server = StandInServer.start();
        synchronized (server.store) {
            for (int i = 0; i < 10; i++) {
                JSONObject item = new JSONObject();
                item.put("userCode", userCode);
                item.put("commId", "CM-" + userCode + "-" + i);
                item.put("customerSrc", "SRC-2");
                item.put("customerNumber", "K-" + userCode);
                item.put("beginDate", "2024-01-01");
                item.put("expectEndDate", "2099-12-31");
                server.store.table("commItems").add(item);
            }
        }
        show("K-" + userCode, "SRC-2");
        Agent.await(() -> records().getAdapter().getCount() == 10);
        Agent.tap(root.findViewById(R.id.customer_detail_addgoutong));
        assertEquals("最多只能创建10条沟通过程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsOpenTheirScreens() throws Exception {
        String userCode = Agent.logIn("13800320403").getUserCode();
        show("K-" + userCode, "SRC-3");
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
        assertTrue(url.startsWith(ApiConfig.SMART_INSURANCE_URL) && url.endsWith("&customerCode=K-" + userCode));
    }
}
