/*
 * Robolectric tests of the customer detail screen, each logging an agent in and seeding rows with
 * Customers.row before opening the screen. Customers.row returns the object the tests read back
 * after the screen acts. This shows that the screen's saves change that same object, which the
 * tests then assert on. Tests wait on view text or visibility with Agent.await before tapping.
 * Dialogs, popups and started activities are reached through Robolectric shadows.
 */
package com.dranevex.xzbx.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerDongTaiBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.server.Catalog;
import com.dranevex.xzbx.ui.activity.AllCustomerListActivity;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.ui.adapter.TagAdapter3;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * No fields: every test builds its own screen and data, so tests share only the Rx hooks and the
 * settings set before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        // Clears global RxJava hooks after each test so later tests start from the defaults.
        RxJavaPlugins.reset();
    }

    /**
     * Every test here opens the first tab (0); the "selectPosition" extra chooses the tab shown at
     * start.
     */
    private static CustomerDetailActivity open(String code, int tab) {
        return Robolectric.buildActivity(CustomerDetailActivity.class,
                new Intent().putExtra("customerCode", code).putExtra("selectPosition", tab)).setup().get();
    }

    @Test
    public void detailShowsTheCustomerAndKeepsANewTag() throws Exception {
        String user = Agent.logIn("13900310006").getUserCode();
        JSONObject row = Customers.row("customers", user, "customerCode", "C31H", "customerName", "周标签",
                "customerMobile", "13900310061");
        CustomerDetailActivity screen = open("C31H", 0);
        TextView phone = screen.findViewById(R.id.customer_biaoqian_phone);
        // The phone number appearing is the sign the detail load has finished, so taps after this
        // act on loaded data.
        Agent.await(() -> "13900310061".equals(phone.getText().toString()));
        assertEquals("周标签", ((TextView) screen.findViewById(R.id.customer_detail_name)).getText());

        Customers.tap(screen.findViewById(R.id.customer_biaoqian_tezheng));
        Agent.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.dialog_customerTip_et)).setText("爱打球");
        // The typed tag is confirmed through dialog_negtive. The seeded row had no "remind" at
        // all, so the saved tag list is created under it.
        Agent.clickInDialog(R.id.dialog_negtive);
        Agent.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row.getJSONObject("remind").getJSONArray("characteristics").contains("爱打球"));
    }

    @Test
    public void chosenCustomerBecomesSpouseAndIsReleasedAgain() throws Exception {
        String user = Agent.logIn("13900310007").getUserCode();
        Customers.row("customers", user, "customerCode", "C31I", "customerName", "吴先生");
        Customers.row("customers", user, "customerCode", "C31J", "customerName", "吴太太", "customerSex", "女");
        CustomerDetailActivity screen = open("C31I", 0);
        // The spouse slot is an included layout; taps go to its inner row view.
        View spouse = screen.findViewById(R.id.customer_biaoqian_spouse).findViewById(R.id.item_customer_family_ll);
        Agent.await(() -> "吴先生".equals(((TextView) screen.findViewById(R.id.customer_detail_name)).getText().toString()));

        Customers.tap(spouse);
        // The popup's existing-customer button starts the customer picker
        // (AllCustomerListActivity) with a "relation" extra.
        Customers.tap(Customers.popup().getContentView().findViewById(R.id.btn_old_customer_baodan));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllCustomerListActivity.class.getName(), picker.getComponent().getClassName());
        CustomerListBean wife = new CustomerListBean();
        wife.setCustomerCode("C31J");
        // The result echoes the picker's own "relation" extra, as the picker does when a customer
        // is chosen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("bean", wife).putExtra("relation", picker.getStringExtra("relation")));
        // Picking creates a families row linking C31J with relation type "spouse", and the slot
        // then shows the spouse's name.
        Agent.await(() -> Customers.find("families", "familyCustomerCode", "C31J") != null);
        assertEquals("spouse", Customers.find("families", "familyCustomerCode", "C31J").getString("relationType"));
        TextView name = screen.findViewById(R.id.customer_biaoqian_spouse).findViewById(R.id.item_customer_family_name);
        Agent.await(() -> "吴太太".equals(name.getText().toString()));

        // Tapping a filled slot opens the relations dialog; its remove button deletes the families
        // row and empties the name.
        Customers.tap(spouse);
        Agent.clickInDialog(R.id.dialog_family_relations_remove);
        Agent.await(() -> Customers.find("families", "familyCustomerCode", "C31J") == null);
        Agent.await(() -> name.getText().length() == 0);
    }

    @Test
    public void dynamicsDotShowsUnseenVisitsAndTheTabListsThem() throws Exception {
        String user = Agent.logIn("13900310008").getUserCode();
        Customers.row("customers", user, "customerCode", "C31K", "customerName", "郑动态");
        // Flag "0" marks the visit as unseen, which makes the dynamics tab's red dot visible.
        JSONObject visit = Customers.row("customerDynamics", user, "customerCode", "C31K", "dynamicCode", "D31",
                "time", System.currentTimeMillis(), "title", "重疾险怎么选", "actionType", "1", "flag", "0");
        CustomerDetailActivity screen = open("C31K", 0);
        View dot = screen.findViewById(R.id.activity_customer_detail_tip2);
        Agent.await(() -> dot.getVisibility() == View.VISIBLE);

        Customers.tap(screen.findViewById(R.id.activity_customer_detail_tab2));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.fragment_customer_dongtai_list)).getRefreshableView();
        // The wrapped adapter counts headers and footers, so the list holds data only when its
        // count exceeds both.
        Agent.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("重疾险怎么选", ((CustomerDongTaiBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        // Showing the tab flips the same stored row's flag to "1" and hides the dot.
        assertEquals("1", visit.getString("flag"));
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void customerWithTagsOpensFromTheListShowingThem() throws Exception {
        String user = Agent.logIn("13900340001").getUserCode();
        JSONObject remind = new JSONObject();
        remind.put("characteristics", Arrays.asList("爱旅行"));
        Customers.row("customers", user, "customerCode", "C34A", "customerName", "冯旅行", "remind", remind);
        // The detail screen is built from the intent the list started, so it gets exactly the
        // extras the list passes.
        AllCustomerListActivity all = Robolectric.buildActivity(AllCustomerListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.activity_all_customer_normal_list)).getRefreshableView();
        Agent.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.all_customer_item_name));
        Intent opened = shadowOf(all).getNextStartedActivity();
        CustomerDetailActivity screen = Robolectric.buildActivity(CustomerDetailActivity.class, opened).setup().get();
        RecyclerView tags = screen.findViewById(R.id.customer_biaoqian_list);
        // One seeded tag gives one item in the tag list.
        Agent.await(() -> tags.getAdapter().getItemCount() == 1);
        assertEquals("爱旅行", ((TagAdapter3) tags.getAdapter()).getItems().get(0));
    }

    @Test
    public void aCustomerWithEverySuggestedTagAddsATypedOne() throws Exception {
        String user = Agent.logIn("13900310015").getUserCode();
        JSONObject remind = new JSONObject();
        // Every tag in the suggested-tags catalog is already on the customer, so the new one must
        // be typed in.
        remind.put("characteristics", new JSONArray(new ArrayList<>(Catalog.list("customerTags"))));
        JSONObject row = Customers.row("customers", user, "customerCode", "C31T", "customerName", "钱全签",
                "customerMobile", "13900310016", "remind", remind);
        CustomerDetailActivity screen = open("C31T", 0);
        TextView phone = screen.findViewById(R.id.customer_biaoqian_phone);
        Agent.await(() -> "13900310016".equals(phone.getText().toString()));

        Customers.tap(screen.findViewById(R.id.customer_biaoqian_tezheng));
        Agent.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_customerTip_et)).setText("爱打球");
        Agent.clickInDialog(R.id.dialog_negtive);
        Agent.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray saved = row.getJSONObject("remind").getJSONArray("characteristics");
        // The typed tag is appended to the full catalog set. With N catalog tags, N + 1 are saved;
        // for example 8 becomes 9.
        assertEquals(Catalog.list("customerTags").size() + 1, saved.size());
        assertTrue(saved.contains("爱打球"));
    }
}
