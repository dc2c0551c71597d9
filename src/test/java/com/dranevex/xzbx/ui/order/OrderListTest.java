/*
 * Checks DingDanActivity's order tabs: which orders a page lists, how an unpaid order's row reads,
 * cancelling it, and the empty state of a page with nothing to list. Pages and their adapters are
 * reached through private fields by name, and each page's index matches the code extra the
 * activity was opened with. Rows come from the page's own list view through Rows.shown, and orders
 * are seeded into StandInServer's store through Orders.row.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.DingDanActivity;
import com.dranevex.xzbx.ui.adapter.OrderListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;
import com.dranevex.xzbx.ui.fragment.OrderListPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private static OrderListPage page(DingDanActivity activity, int tab) {
        // fragments is a private list indexed by tab, so a rename or reorder there breaks these
        // lookups at run time.
        List<OrderListPage> pages = ReflectionHelpers.getField(activity, "fragments");
        return pages.get(tab);
    }

    private static OrderListAdapter adapter(OrderListPage page) {
        return ReflectionHelpers.getField(page, "adapter");
    }

    /** The row as the page shows it (the pull-to-refresh list's header row comes first). */
    private static View row(OrderListPage page, int position) {
        return Rows.shown(((PullToRefreshListView) page.createView().findViewById(R.id.fragment_list)).getRefreshableView(), position);
    }

    @Test
    public void listsUnpaidOrdersAndCancelsOne() throws Exception {
        String user = Orders.logIn("13300770001");
        // Unpaid, so it belongs on page 1.
        Orders.row("orders", "userCode", user, "orderCode", "O77A", "commodityCode", "P001", "commodityName", "康宁终身重疾险",
                "premium", "1200", "payStatus", "0", "holderName", "林下单", "insuredName", "林下单");
        // Paid with an end date far ahead, so page 1 must leave it out and the count settles at 1.
        Orders.row("orders", "userCode", user, "orderCode", "O77B", "commodityCode", "P002", "commodityName", "安心医疗险",
                "premium", "300", "payStatus", "1", "effPeriodEnd", "2099-01-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanActivity.class).putExtra("code", 1);
        DingDanActivity activity = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        OrderListPage unpaid = page(activity, 1);
        Orders.await(() -> adapter(unpaid).getCount() == 1);
        View order = row(unpaid, 0);
        assertEquals("康宁终身重疾险", Orders.text(order, R.id.item_dingdan_name));
        assertEquals("订单号 ：O77A", Orders.text(order, R.id.item_dingdan_refereeCodeTv));
        assertEquals("待支付", Orders.text(order, R.id.item_dingdan_stateTv));
        assertEquals("投保人 ：林下单", Orders.text(order, R.id.item_dingdan_insInsureNameTv));

        Agent.tap(order.findViewById(R.id.item_dingdan_cancleTv));
        // The cancel goes through from the dialog's negativeButton, and the await below waits for
        // the success toast.
        Agent.clickInDialog(R.id.negativeButton);
        Orders.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // By the time the toast shows, the cancelled order has already left the unpaid page.
        assertEquals(0, adapter(unpaid).getCount());
        // The store keeps the row and flags it cancelled; get(0) is O77A because it was added
        // first and rows keeps table order.
        assertTrue(Orders.rows("orders", user).get(0).getBooleanValue("cancelled"));

        Agent.tap(activity.findViewById(R.id.fragment_dingdan2_tab5));
        // The fifth tab view corresponds to page index 4.
        OrderListPage cancelled = page(activity, 4);
        Orders.await(() -> adapter(cancelled).getCount() == 1);
        assertEquals("已取消", Orders.text(row(cancelled, 0), R.id.item_dingdan_stateTv));
        // Rows of cancelled orders hide their cancel control.
        assertEquals(View.GONE, row(cancelled, 0).findViewById(R.id.item_dingdan_cancleTv).getVisibility());
    }

    @Test
    public void tabWithoutOrdersShowsEmpty() throws Exception {
        String user = Orders.logIn("13300770002");
        Orders.row("orders", "userCode", user, "orderCode", "O77C", "commodityCode", "P002", "commodityName", "安心医疗险",
                "premium", "300", "payStatus", "1", "effPeriodEnd", "2099-01-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanActivity.class).putExtra("code", 3);
        DingDanActivity activity = Robolectric.buildActivity(DingDanActivity.class, intent).setup().get();
        // The only order is paid with a far end date, and page 3 lists nothing for it, so the
        // no-message layout must replace the list.
        View renewals = page(activity, 3).createView();
        Orders.await(() -> renewals.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, renewals.findViewById(R.id.fragment_list).getVisibility());
    }
}
