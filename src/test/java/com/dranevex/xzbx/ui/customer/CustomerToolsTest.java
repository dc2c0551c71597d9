/*
 * Robolectric tests that drive the customer screens from tap to stored row: adding a reminder, the
 * emotion-analysis picker and its advice page, the WeChat visitor list, the WeChat binding tools,
 * and the customer tab's reminder cards, tools grid and visit radar. Most tests log in through
 * Agent, seed rows with Customers.row, build the activity with setup(), then tap views and wait
 * with Agent.await until the asynchronous load or save shows in the views or in rows read back
 * with Customers.find. Results from picker screens are handed back with receiveResult instead of
 * running the picker.
 */
package com.dranevex.xzbx.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFenXiBean;
import com.dranevex.xzbx.bean.CustomerDynamicsListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.ui.activity.AddCustomerRemindingActivity;
import com.dranevex.xzbx.ui.activity.AllWeChatCustomersActivity;
import com.dranevex.xzbx.ui.activity.BindCustomerWeChatActivity;
import com.dranevex.xzbx.ui.activity.CustomerActivity;
import com.dranevex.xzbx.ui.activity.CustomerQingGanActivity;
import com.dranevex.xzbx.ui.activity.CustomerQingGanResultActivity;
import com.dranevex.xzbx.ui.activity.NewCustomerActivity;
import com.dranevex.xzbx.ui.adapter.CustomerRemindingAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.view.KeywordsFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class CustomerToolsTest {
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        // RxJavaPlugins.reset puts every global RxJava hook back to its default, so hooks
        // installed during one test do not carry into the next.
        RxJavaPlugins.reset();
    }

    /**
     * Builds the minimal bean a customer picker hands back in its "bean" extra. Only code and name
     * are set, and callers pass the same code as the row they seeded, so the saved reminder can be
     * matched to that customer.
     */
    private static CustomerListBean customer(String code, String name) {
        CustomerListBean bean = new CustomerListBean();
        bean.setCustomerCode(code);
        bean.setCustomerName(name);
        return bean;
    }

    @Test
    public void reminderNeedsACustomerAndAMatterAndIsKept() throws Exception {
        String user = Agent.logIn("13900310009").getUserCode();
        Customers.row("customers", user, "customerCode", "C31L", "customerName", "冯提醒");
        // The "remindingTime" extra presets the reminder's day; the saved calendar event's date is
        // later expected to equal exactly this string.
        AddCustomerRemindingActivity screen = Robolectric.buildActivity(AddCustomerRemindingActivity.class,
                new Intent().putExtra("remindingTime", "2026-12-24")).setup().get();
        // With nothing filled in, the customer check must fire first, before the matter check.
        Customers.tap(screen.findViewById(R.id.activity_add_customer_reminding_submit));
        assertEquals("请选择客户！", ShadowToast.getTextOfLatestToast());

        Customers.tap(screen.findViewById(R.id.activity_add_customer_reminding_select_view));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The picker must be started with isNormal set to 1; the default of 0 makes a missing
        // extra fail the assertion.
        assertEquals(1, picker.getIntExtra("isNormal", 0));
        // Feeds the pick straight back as an OK result, which should fill the chosen-name label.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bean", customer("C31L", "冯提醒")));
        assertEquals("冯提醒", ((TextView) screen.findViewById(R.id.activity_add_customer_reminding_select_name)).getText());
        // Now that a customer is set, submitting must stop on the empty matter field instead.
        Customers.tap(screen.findViewById(R.id.activity_add_customer_reminding_submit));
        assertEquals("请输入提醒事项！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.activity_add_customer_reminding_content)).setText("送生日礼物");
        Customers.tap(screen.findViewById(R.id.activity_add_customer_reminding_submit));
        // Saving is asynchronous, so the test waits for the screen to finish before it reads the
        // result intent.
        Agent.await(screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("type", 0));
        // Looks the new event up by its content, then checks that it kept both the preset day and
        // the chosen customer's name.
        JSONObject event = Customers.find("calendarEvents", "content", "送生日礼物");
        assertEquals("2026-12-24", event.getString("date"));
        assertEquals("冯提醒", event.getString("customerName"));
    }

    @Test
    public void emotionAnalysisNeedsThreePicksAndShowsTheAdvice() throws Exception {
        CustomerQingGanActivity screen = Robolectric.buildActivity(CustomerQingGanActivity.class).setup().get();
        // The three option rows load asynchronously; tapping go before they arrive would test an
        // empty screen.
        Agent.await(() -> ((ListView) screen.findViewById(R.id.customer_qinggan_list)).getAdapter().getCount() == 3);
        // Going on with no picks must report the first selector, the one for common words, as
        // missing.
        Customers.tap(screen.findViewById(R.id.customer_qinggan_go));
        assertEquals("请选择客户的常用词汇", ShadowToast.getTextOfLatestToast());

        // Each of the three selector fields opens a popup list; the test waits until that popup is
        // showing and then picks row index 1, the second option, in every one.
        for (int field : new int[]{R.id.customer_qinggan_cihui, R.id.customer_qinggan_zhiguan, R.id.customer_qinggan_waimao}) {
            Customers.tap(screen.findViewById(field));
            Agent.await(() -> Customers.popup() != null
                    && Customers.popup().isShowing());
            ListView options = Customers.popup().getContentView()
                    .findViewById(R.id.select_qinggan_list);
            Agent.tapRow(options, 1);
        }
        // The first field now shows the text of the option picked at index 1.
        assertEquals("数据、证明、对比", ((TextView) screen.findViewById(R.id.customer_qinggan_cihui)).getText());
        Customers.tap(screen.findViewById(R.id.customer_qinggan_go));
        Agent.await(screen::isFinishing);
        // Once all three are picked, the screen finishes and starts the result page with a
        // serializable CustomerFenXiBean under "result".
        Intent shown = shadowOf(screen).getNextStartedActivity();
        CustomerFenXiBean result = (CustomerFenXiBean) shown.getSerializableExtra("result");
        assertEquals("讲清责任范围与性价比", result.getKeyPoint().get(0));

        // Building the advice screen from that same started intent shows it with the result the
        // analysis produced.
        CustomerQingGanResultActivity advice = Robolectric.buildActivity(CustomerQingGanResultActivity.class, shown).setup().get();
        assertTrue(((TextView) advice.findViewById(R.id.customer_qinggan_result_tv1)).getText().toString().startsWith("性格画像 —— "));
        // One tap on the first section header is expected to collapse its list to GONE.
        Customers.tap(advice.findViewById(R.id.customer_qinggan_result_ly1));
        assertEquals(View.GONE, advice.findViewById(R.id.customer_qinggan_result_listLy1).getVisibility());
    }

    @Test
    public void weChatVisitorsAreIgnoredMadeCustomersAndCleared() throws Exception {
        String user = Agent.logIn("13900310010").getUserCode();
        // The first visitor gets createDate now and the second one 1000 ms earlier, so the two
        // rows have a known order by time.
        long now = System.currentTimeMillis();
        Customers.row("wechatCustomers", user, "openid", "O31A", "wechatNickname", "微信甲", "createDate", now);
        // The returned object is later read for isCreateCustomer and ignored, so the test expects
        // it to be the very row that the server updates.
        JSONObject second = Customers.row("wechatCustomers", user, "openid", "O31B", "wechatNickname", "微信乙",
                "createDate", now - 1000);
        AllWeChatCustomersActivity screen = Robolectric.buildActivity(AllWeChatCustomersActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_all_we_chat_customers_list)).getRefreshableView();
        // PullToRefreshListView adds header views, so its ListView adapter becomes a
        // HeaderViewListAdapter; the rows are counted on the wrapped adapter.
        Agent.await(() -> list.getAdapter() instanceof HeaderViewListAdapter);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Agent.await(() -> rows.getCount() == 2);
        // Position getHeaderViewsCount() is the first data row. Deleting it must leave the older
        // visitor, so the list is expected to put the newer createDate on top.
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.item_all_wechat_customer_list_delete));
        Agent.await(() -> rows.getCount() == 1);

        // The remaining row's button opens the new-customer form with the visitor's nickname
        // already in the name field.
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.item_all_wechat_customer_list_button));
        Intent create = shadowOf(screen).getNextStartedActivity();
        NewCustomerActivity form = Robolectric.buildActivity(NewCustomerActivity.class, create).setup().get();
        assertEquals("微信乙", ((EditText) form.findViewById(R.id.activity_new_customer_name)).getText().toString());
        Customers.tap(form.findViewById(R.id.activity_new_customer_save));
        Agent.await(form::isFinishing);
        // The saved customer carries the visitor's openid, and the visitor row is marked with
        // isCreateCustomer 1.
        assertEquals("微信乙", Customers.find("customers", "openid", "O31B").getString("customerName"));
        assertEquals(1, second.getIntValue("isCreateCustomer"));

        // The title's right text clears all visitors once the dialog is confirmed; the empty-list
        // layout then appears and the remaining row is flagged as ignored.
        Customers.tap(screen.findViewById(R.id.title_right_text));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> screen.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
        assertTrue(second.getBooleanValue("ignored"));
    }

    @Test
    public void bindingToolOpensForTheChosenCustomerOnly() throws Exception {
        Agent.logIn("13900310012");
        BindCustomerWeChatActivity screen = Robolectric.buildActivity(BindCustomerWeChatActivity.class).setup().get();
        ListView tools = screen.findViewById(R.id.activity_bind_customer_wechat_list);
        // Waits for both binding tools to load before tapping.
        Agent.await(() -> tools.getAdapter().getCount() == 2);
        // Sharing before any customer is chosen must be refused with a toast.
        Customers.tap(screen.findViewById(R.id.activity_bind_customer_wechat_share));
        assertEquals("请选择要绑定的客户", ShadowToast.getTextOfLatestToast());

        Customers.tap(screen.findViewById(R.id.activity_bind_customer_wechat_select_view));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("bean", customer("C31M", "陈绑定")));
        // The first tool's page must be opened for the chosen customer alone, shown by the url
        // ending in exactly that customer's code query.
        Customers.tap(tools.getChildAt(0).findViewById(R.id.item_bind_customer_wechat_list_bg));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("?customerCode=C31M"));
    }

    @Test
    public void customerTabAddsAReminderForTheChosenDayAndOpensItsTools() throws Exception {
        String user = Agent.logIn("13900310013").getUserCode();
        Customers.row("customers", user, "customerCode", "C31N", "customerName", "褚日历");
        CustomerActivity host = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        RecyclerView reminders = host.findViewById(R.id.fragment_customer_calendar_recyclerView);
        // The tab is expected to start with two reminder cards; the added reminder makes three.
        Agent.await(() -> reminders.getAdapter().getItemCount() == 2);
        CustomerRemindingAdapter cards = (CustomerRemindingAdapter) reminders.getAdapter();
        // The add icon on the card at adapter position 1 passes today's date, formatted yyyy-MM-dd
        // from the device clock, as remindingTime.
        Customers.tap(Agent.shownRow(reminders, 1).findViewById(R.id.item_calendar_list_add_icon));
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), add.getStringExtra("remindingTime"));

        AddCustomerRemindingActivity form = Robolectric.buildActivity(AddCustomerRemindingActivity.class, add).setup().get();
        Customers.tap(form.findViewById(R.id.activity_add_customer_reminding_select_view));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("bean", customer("C31N", "褚日历")));
        ((EditText) form.findViewById(R.id.activity_add_customer_reminding_content)).setText("续保");
        Customers.tap(form.findViewById(R.id.activity_add_customer_reminding_submit));
        Agent.await(form::isFinishing);
        // Hands the form's result back to the host under the same intent the host started it with,
        // which should make the host reload its cards.
        shadowOf(host).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Agent.await(() -> cards.getItemCount() == 3);
        // The new reminder is expected at index 0, ahead of the two earlier cards.
        assertEquals("续保", cards.getItems().get(0).getContent());

        GridView tools = host.findViewById(R.id.customer_tools_gride_view);
        // The grid's fifth child, at index 4, opens the emotion-analysis screen.
        Customers.tap(tools.getChildAt(4));
        assertEquals(CustomerQingGanActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerTabShowsRecentVisitsAndIgnoresAWeChatVisitor() throws Exception {
        String user = Agent.logIn("13900310014").getUserCode();
        Customers.row("customers", user, "customerCode", "C31O", "customerName", "卫访客");
        // One dynamics row for the seeded customer, timed now; the tab's visit counter is then
        // expected to read "1".
        Customers.row("customerDynamics", user, "customerCode", "C31O", "time", System.currentTimeMillis(),
                "title", "养老金怎么领", "flag", "0");
        JSONObject visitor = Customers.row("wechatCustomers", user, "openid", "O31C", "wechatNickname", "微信丙",
                "createDate", System.currentTimeMillis());
        CustomerActivity host = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        TextView visits = host.findViewById(R.id.fragment_customer_dynamics_number);
        Agent.await(() -> "1".equals(visits.getText().toString()));
        ListView list = host.findViewById(R.id.fragment_customer_dynamics_list);
        assertEquals("养老金怎么领", ((CustomerDynamicsListBean) list.getAdapter().getItem(0)).getTitle());

        KeywordsFlow radar = host.findViewById(R.id.frameLayout1);
        // The radar fills in its keyword views asynchronously, so this allows at most ten settle
        // rounds and stops as soon as a child exists.
        for (int i = 0; i < 10 && radar.getChildCount() == 0; i++) {
            Customers.settle();
        }
        Customers.tap(radar.getChildAt(0));
        // Tapping the first keyword opens a popup; its ignore button must set the visitor row's
        // ignored flag.
        Customers.tap(Customers.popup().getContentView().findViewById(R.id.weixin_hulue));
        Agent.await(() -> visitor.getBooleanValue("ignored"));
    }
}
