/*
 * Robolectric tests of adding, editing, listing, deleting and picking customers. Each test logs an
 * agent in and seeds rows with Customers.row where needed, builds one screen, types into its
 * fields and taps through Customers.tap. It checks the toasts, the result intents and the server
 * rows found with Customers.find. Rx hooks are reset after every test so no test inherits
 * another's.
 */
package com.dranevex.xzbx.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.ui.activity.AllCustomerListActivity;
import com.dranevex.xzbx.ui.activity.CustomerInfoActivity;
import com.dranevex.xzbx.ui.activity.NewCustomerActivity;
import com.dranevex.xzbx.ui.activity.SelectCustomerActivity;
import com.dranevex.xzbx.ui.adapter.CustomerListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class CustomerEditingTest {
    /**
     * Runs before every test; none of these tests depends on state left by another.
     */
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        // RxJavaPlugins.reset restores every global Rx hook to its default between tests.
        RxJavaPlugins.reset();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newCustomerNeedsAValidPhoneAndIsSaved() throws Exception {
        Agent.logIn("13900310001");
        NewCustomerActivity screen = Robolectric.buildActivity(NewCustomerActivity.class, new Intent()).setup().get();
        type(screen, R.id.activity_new_customer_name, "钱三一");
        // A five-digit number fails the phone check: the save only shows a toast and the screen
        // stays open.
        type(screen, R.id.activity_new_customer_phone, "12345");
        Customers.tap(screen.findViewById(R.id.activity_new_customer_save));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.activity_new_customer_phone, "13900310011");
        Customers.tap(screen.findViewById(R.id.activity_new_customer_save));
        // A valid 11-digit number is saved. The new customer's code comes back in the result
        // intent, and the test uses it to find the stored row.
        Agent.await(screen::isFinishing);
        String code = shadowOf(screen).getResultIntent().getStringExtra("customerCode");
        assertEquals("钱三一", Customers.find("customers", "customerCode", code).getString("customerName"));
        assertEquals("13900310011", Customers.find("customers", "customerCode", code).getString("customerMobile"));
    }

    @Test
    public void sameNamedCustomerIsOfferedAndMergedWithTheNewPhone() throws Exception {
        String user = Agent.logIn("13900310002").getUserCode();
        // Same name as the one typed below but a different phone, so saving offers this customer
        // as a match.
        Customers.row("customers", user, "customerCode", "C31A", "customerName", "钱同名", "customerMobile", "13900310021");
        NewCustomerActivity screen = Robolectric.buildActivity(NewCustomerActivity.class, new Intent()).setup().get();
        type(screen, R.id.activity_new_customer_name, "钱同名");
        type(screen, R.id.activity_new_customer_phone, "13900310022");
        Customers.tap(screen.findViewById(R.id.activity_new_customer_save));
        RecyclerView found = screen.findViewById(R.id.activity_new_customer_recycler_view);
        Agent.await(() -> found.getAdapter().getItemCount() == 1);

        // Called before looking up the holder at position 0, which RecyclerView returns as null
        // until the row is laid out.
        Customers.settle();
        Customers.tap(found.findViewHolderForAdapterPosition(0).itemView);
        // Saving again with the match chosen opens the merge dialog. Merging keeps the code C31A
        // and replaces its phone with the typed one.
        Customers.tap(screen.findViewById(R.id.activity_new_customer_save));
        Agent.clickInDialog(R.id.dialog_different_of_customer_merge_create);
        Agent.await(screen::isFinishing);
        assertEquals("C31A", shadowOf(screen).getResultIntent().getStringExtra("customerCode"));
        assertEquals("13900310022", Customers.find("customers", "customerCode", "C31A").getString("customerMobile"));
    }

    @Test
    public void customerInfoIsEditedCheckedAndSaved() throws Exception {
        String user = Agent.logIn("13900310003").getUserCode();
        Customers.row("customers", user, "customerCode", "C31B", "customerName", "孙旧名");
        // Here the "info" extra carries a customer code, and the name field filling in shows that
        // customer has loaded.
        CustomerInfoActivity screen = Robolectric.buildActivity(CustomerInfoActivity.class,
                new Intent().putExtra("info", "C31B").putExtra("type", "0")).setup().get();
        EditText name = screen.findViewById(R.id.customer_tv_name);
        Agent.await(() -> "孙旧名".equals(name.getText().toString()));

        // The title's right text is tapped once before editing and again to save. A seven-digit
        // phone is refused with the same toast as on the new-customer screen.
        Customers.tap(screen.findViewById(R.id.title_right_text));
        name.setText("孙新名");
        type(screen, R.id.customer_tv_phone, "1390031");
        Customers.tap(screen.findViewById(R.id.title_right_text));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.customer_tv_phone, "13900310031");
        Customers.tap(screen.findViewById(R.id.title_right_text));
        Agent.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("孙新名", Customers.find("customers", "customerCode", "C31B").getString("customerName"));
        assertEquals("13900310031", Customers.find("customers", "customerCode", "C31B").getString("customerMobile"));
    }

    @Test
    public void allCustomersAreListedByPinyinSearchedAndDeleted() throws Exception {
        String user = Agent.logIn("13900310004").getUserCode();
        Customers.row("customers", user, "customerCode", "C31C", "customerName", "赵列表");
        Customers.row("customers", user, "customerCode", "C31D", "customerName", "艾列表");
        AllCustomerListActivity screen = Robolectric.buildActivity(AllCustomerListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_all_customer_normal_list)).getRefreshableView();
        CustomerListAdapter adapter = (CustomerListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Agent.await(() -> adapter.getCount() == 2);
        // Names sort by pinyin: 艾 (ai) comes before 赵 (zhao), so index 0 is 艾列表 and index 1 is
        // C31C.
        assertEquals("艾列表", adapter.getItem(0).getCustomerName());
        // After the headers and the two rows, the next position is the footer showing the total
        // count.
        assertEquals("当前客户总数：2（人）", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).findViewById(R.id.foot_tv)).getText());

        Customers.tap(screen.findViewById(R.id.activity_all_customer_search_button));
        type(screen, R.id.activity_all_customer_search, "赵");
        // Searching "赵" leaves one of the two customers in the search list.
        assertEquals(1, ((ListView) screen.findViewById(R.id.activity_all_customer_search_list)).getAdapter().getCount());
        Customers.tap(screen.findViewById(R.id.activity_all_customer_cancle));

        Customers.tap(screen.findViewById(R.id.title_right_text));
        // Index 1 after the headers is 赵列表 (C31C). The second title tap asks for confirmation, and
        // negativeButton confirms the delete.
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount() + 1).findViewById(R.id.all_customer_item_name));
        Customers.tap(screen.findViewById(R.id.title_right_text));
        Agent.clickInDialog(R.id.negativeButton);
        Agent.await(() -> adapter.getCount() == 1);
        assertNull(Customers.find("customers", "customerCode", "C31C"));

        // deleting the last one leaves no row behind
        Customers.tap(screen.findViewById(R.id.title_right_text));
        // After the first delete, the only row left is at the first position after the headers.
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.all_customer_item_name));
        Customers.tap(screen.findViewById(R.id.title_right_text));
        Agent.clickInDialog(R.id.negativeButton);
        Agent.await(() -> adapter.getCount() == 0);
    }

    @Test
    public void pickerRefusesTheCustomerHimselfAndReturnsAnother() throws Exception {
        String user = Agent.logIn("13900310005").getUserCode();
        Customers.row("customers", user, "customerCode", "C31E", "customerName", "本人");
        Customers.row("customers", user, "customerCode", "C31F", "customerName", "配偶");
        // In picking mode the list gets the customer being edited and the relation to fill, here
        // "spouse".
        AllCustomerListActivity screen = Robolectric.buildActivity(AllCustomerListActivity.class, new Intent()
                .putExtra("isNormal", 1).putExtra("customerCode", "C31E").putExtra("relation", "spouse")).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_all_customer_normal_list)).getRefreshableView();
        CustomerListAdapter adapter = (CustomerListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Agent.await(() -> adapter.getCount() == 2);
        // The row of the customer himself is found from the data, not assumed, so the test holds
        // whichever way the two sort.
        int self = "C31E".equals(adapter.getItem(0).getCustomerCode()) ? 0 : 1;
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount() + self).findViewById(R.id.all_customer_item_name));
        assertEquals("请勿勾选客户本人！", ShadowToast.getTextOfLatestToast());

        // The other row is at 1 - self: self 0 gives 1, self 1 gives 0. Picking it finishes the
        // screen, returning the bean and the relation it was given.
        Customers.tap(Agent.shownRow(list, list.getHeaderViewsCount() + 1 - self).findViewById(R.id.all_customer_item_name));
        Agent.await(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("C31F", ((CustomerListBean) result.getSerializableExtra("bean")).getCustomerCode());
        assertEquals("spouse", result.getStringExtra("relation"));
    }

    @Test
    public void policyMoveNeedsAChosenCustomer() {
        ArrayList<CustomerListBean> customers = new ArrayList<>();
        customers.add(new CustomerListBean());
        customers.get(0).setCustomerCode("C31G");
        // The screen lists only the customers handed over in the "list" extra.
        SelectCustomerActivity screen = Robolectric.buildActivity(SelectCustomerActivity.class,
                new Intent().putExtra("list", customers)).setup().get();
        // Finishing with nothing chosen shows a toast and returns no result.
        Customers.tap(screen.findViewById(R.id.activity_select_customer_finish_tv));
        assertEquals("请选择要迁移的客户", ShadowToast.getTextOfLatestToast());

        RecyclerView list = screen.findViewById(R.id.activity_select_customer_recycler_view);
        Customers.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Customers.tap(screen.findViewById(R.id.activity_select_customer_finish_tv));
        assertEquals("C31G", shadowOf(screen).getResultIntent().getStringExtra("customerCode"));
    }

    @Test
    public void customerHandedOverAsABeanShowsItsCardsAndItsSaveIsSent() throws Exception {
        Agent.logIn("13900340002");
        CarBean card = new CarBean();
        card.setBankName("招商银行");
        card.setBankNo("6225880000001234");
        CustomerListBean bean = new CustomerListBean();
        bean.setCustomerName("褚银行");
        bean.setBankList(new ArrayList<>(Arrays.asList(card)));
        // The customer comes as a whole bean in "mBean", not as a code, and its card list is shown
        // without any load.
        CustomerInfoActivity screen = Robolectric.buildActivity(CustomerInfoActivity.class,
                new Intent().putExtra("mBean", bean).putExtra("type", "0")).setup().get();
        ListView cards = screen.findViewById(R.id.customer_info_bank_list);
        assertEquals("招商银行", ((TextView) Agent.shownRow(cards, 0).findViewById(R.id.item_customer_bank_card_list_bank)).getText());

        // no ID numbers handed over: the save goes to the server, which knows no customer without a code
        Customers.tap(screen.findViewById(R.id.title_right_text));
        // The save goes out with no customer code, so the server answers that the customer does
        // not exist, and the screen shows that as a toast.
        Customers.tap(screen.findViewById(R.id.title_right_text));
        Agent.await(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
