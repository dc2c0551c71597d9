/*
 * Drives the income history screen (DetailedActivity) and the 智金币 balance and list screens under
 * Robolectric. Before each screen is built, rows are seeded into StandInServer's store tables. The
 * tests then read what the screen's lists, labels and dialogs show. Each test logs in through
 * Agent with its own number, adds rows keyed by that user's code, builds the activity, waits on
 * the adapter count and asserts on the rendered rows. The static click clock and the Rx plugin
 * hooks are reset around every test, so state from one test does not carry into the next.
 */
package com.dranevex.xzbx.ui.income;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baiiu.filter.util.ClickUtils;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.DetailListBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.DetailedActivity;
import com.dranevex.xzbx.ui.activity.ZhiJinBiActivity;
import com.dranevex.xzbx.ui.activity.ZhiJinBiListActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;

/** Income history (DetailedActivity's two IncomeDetailPage tabs) and the 智金币 screens. */
@RunWith(RobolectricTestRunner.class)
public class IncomeHistoryTest {
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    /** The filter lists drop a tap within 500 ms of the last, by a clock that each test starts anew. */
    @Before
    public void newClock() {
        // lastClickTime is a static field, so it outlives a single test in the same JVM. Setting
        // it here gives every test the same starting value instead of whatever the previous test's
        // last tap left behind.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1L);
    }

    @After
    public void resetRx() {
        // RxJavaPlugins is global to the JVM; reset clears any scheduler or error hooks installed
        // during the test so they don't leak into the next one.
        RxJavaPlugins.reset();
    }

    /**
     * Adds one row for the user to the named table. The pairs alternate key then value, so
     * ("amount", 120, "kind", 1) becomes {amount:120, kind:1} plus userCode. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException.
     */
    static void row(String table, String user, Object... pairs) throws Exception {
        JSONObject row = new JSONObject();
        row.put("userCode", user);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        // The add runs while holding the store's monitor, so it can't interleave with other code
        // that synchronizes on the same store, such as ExpertsTest's lookups.
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.table(table).add(row);
        }
    }

    /**
     * Today's date as yyyy-MM-dd in the default time zone, the same form the seeded rows use. Rows
     * dated with it therefore fall in the current month that the month filter selects.
     */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * A view of another type under this id throws ClassCastException, and an id missing under root
     * throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app's own adapter under the pull-to-refresh list's header row (null until the screen sets it). */
    static ListAdapter adapter(ListView list) {
        // The cast assumes the refreshable list wraps its adapter in HeaderViewListAdapter because
        // of its header row. The null check lets await conditions poll before the screen has set
        // any adapter.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The list of the history page at the position (0 income, 1 withdrawals). */
    private static ListView page(DetailedActivity screen, int position) {
        // Takes the pager's child view at that index and returns the plain ListView inside its
        // PullToRefreshListView, which is what holds the adapter and the rows.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.mingxi_viewpager);
        return ((PullToRefreshListView) pager.getChildAt(position).findViewById(R.id.mingxilist)).getRefreshableView();
    }

    @Test
    public void incomeAndWithdrawalHistoryWithTheirDetails() throws Exception {
        String user = Agent.logIn("13900360011").getUserCode();
        // Two income rows, one unsettled and one settled, plus one withdrawal are seeded before
        // the screen is built, so its first load already sees them.
        row("incomes", user, "amount", 120, "kind", 1, "settled", false, "date", "2026-11-03",
                "commodityName", "安康重疾险", "insNo", "P3601");
        row("incomes", user, "amount", 80, "kind", 1, "settled", true, "date", "2026-10-20",
                "commodityName", "畅行意外险", "insNo", "P3602");
        row("withdrawals", user, "amount", 50, "fee", 0.3, "channel", 0, "account", "6222", "date", "2026-11-05",
                "billNumber", "TX3601");
        // isAgent is passed as false in the launching intent; the assertions below are for that
        // mode.
        DetailedActivity screen = Robolectric.buildActivity(DetailedActivity.class,
                new Intent().putExtra("isAgent", false)).setup().get();
        ListView incomes = page(screen, 0);
        // The income tab is expected to list both income rows; the withdrawal row belongs to the
        // other tab.
        Agent.await(() -> adapter(incomes) != null && adapter(incomes).getCount() == 2);
        View first = Rows.shown(incomes, 0);
        assertEquals("安康重疾险", text(first, R.id.item_income_details_product_name));
        // The unsettled row (settled false) shows the 结算中 state, and its amount of 120 is shown
        // with two decimals as 120.00.
        assertEquals("结算中", text(first, R.id.item_income_details_state_title));
        assertEquals("120.00", text(first, R.id.item_income_details_total_money));

        // Tapping the state area opens a dialog whose state layout is expected to hold two
        // children.
        Agent.tap(first.findViewById(R.id.item_income_details_state_ll));
        Agent.await(() -> Agent.latestDialogView(R.id.dialog_mingxi_state_ll) != null);
        assertEquals(2, ((android.view.ViewGroup) Agent.latestDialogView(R.id.dialog_mingxi_state_ll)).getChildCount());

        // Checking the second radio button switches to the withdrawal tab, whose list is pager
        // child 1.
        Agent.tap(screen.findViewById(R.id.mingxi_radiobutton2));
        ListView withdrawals = page(screen, 1);
        Agent.await(() -> adapter(withdrawals) != null && adapter(withdrawals).getCount() == 1);
        View record = Rows.shown(withdrawals, 0);
        assertEquals("提现单号：TX3601", text(record, R.id.item_put_forward_list_order_id));
        // The amount collected is the amount minus the fee: 50 − 0.3 = 49.70, shown with two
        // decimals.
        assertEquals("49.70", text(record, R.id.item_put_forward_list_amount_collected));
        // Tapping the service charge opens a dialog that repeats the credited amount behind the ￥
        // sign.
        Agent.tap(record.findViewById(R.id.item_put_forward_list_service_charge));
        Agent.await(() -> Agent.latestDialogView(R.id.dialog_tianxianshouxufei_daozhangPrice) != null);
        assertEquals("￥49.70", ((TextView) Agent.latestDialogView(R.id.dialog_tianxianshouxufei_daozhangPrice)).getText().toString());
        // For a withdrawal, the bean's insNo carries the row's billNumber.
        assertEquals("TX3601", ((DetailListBean) adapter(withdrawals).getItem(0)).getInsNo());
    }

    @Test
    public void coinBalanceAndItsHistory() throws Exception {
        String user = Agent.logIn("13900360012").getUserCode();
        // The balance is the sum of both coin rows: 300 + (−120) = 180. The screen is awaited on
        // that figure because the data arrives after setup.
        row("zhiCoins", user, "amount", 300, "type", "签到奖励", "date", today());
        row("zhiCoins", user, "amount", -120, "type", "兑换礼品", "date", "2025-01-09");
        ZhiJinBiActivity screen = Robolectric.buildActivity(ZhiJinBiActivity.class, new Intent()).setup().get();
        Agent.await(() -> "180".equals(text(screen.getWindow().getDecorView(), R.id.zhijinbi_num)));
        // The 300 dated today counts as this period's new coins; the −120 from the older row shows
        // as 120 consumed, without its sign.
        assertEquals("300", text(screen.getWindow().getDecorView(), R.id.zhijinbi_benqi_xinzeng));
        assertEquals("120", text(screen.getWindow().getDecorView(), R.id.zhijinbi_leiji_xiaohao));
        // The title's right text starts the coin list. The started intent is then reused to build
        // that screen, so it gets the same extras.
        Agent.tap(screen.findViewById(R.id.title_right_text));
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhiJinBiListActivity.class.getName(), next.getComponent().getClassName());

        ZhiJinBiListActivity list = Robolectric.buildActivity(ZhiJinBiListActivity.class, next).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.layout_zhijinbilist)).getRefreshableView();
        Agent.await(() -> adapter(rows) != null && adapter(rows).getCount() == 2);
        // Row 0 is rendered through the adapter's getView rather than taken from the list's
        // laid-out children.
        assertEquals("签到奖励", text(adapter(rows).getView(0, null, rows), R.id.item_zhijinbi_type));
    }

    @Test
    public void incomeListIsNarrowedToThisMonth() throws Exception {
        String user = Agent.logIn("13900360013").getUserCode();
        // One income dated today and one from an earlier year. Both show before any filter, and
        // choosing this month should leave only today's.
        row("incomes", user, "amount", 60, "kind", 1, "settled", true, "date", today(), "commodityName", "安康重疾险");
        row("incomes", user, "amount", 90, "kind", 1, "settled", true, "date", "2025-01-05", "commodityName", "畅行意外险");
        DetailedActivity screen = Robolectric.buildActivity(DetailedActivity.class,
                new Intent().putExtra("isAgent", false)).setup().get();
        ListView incomes = page(screen, 0);
        Agent.await(() -> adapter(incomes) != null && adapter(incomes).getCount() == 2);
        chooseThisMonth(screen);
        Agent.await(() -> adapter(incomes).getCount() == 1);
        // The remaining row's date equals today(), so the filter kept the current-month row.
        assertEquals(today(), ((DetailListBean) adapter(incomes).getItem(0)).getDate());
    }

    /** Chooses this month in the income page's month menu. */
    private static void chooseThisMonth(DetailedActivity screen) {
        // Finds the filter menu on the income page, pager child 0.
        ViewGroup menu = (ViewGroup) ((ViewPager) screen.findViewById(R.id.mingxi_viewpager)).getChildAt(0)
                .findViewById(R.id.mingxi_dropDownMenu);
        // Taps the third child of the menu's tab strip, the one that opens the month panel.
        Agent.tap(((ViewGroup) menu.getChildAt(0)).getChildAt(2));
        // The panel just opened is taken to be the last child of the menu's content container.
        ViewGroup panel = (ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(((ViewGroup) menu.getChildAt(1)).getChildCount() - 1);
        ListView months = (ListView) panel.getChildAt(2);
        // Frames are drawn first so the months list lays out its rows; before layout, getChildAt
        // returns null for them.
        Agent.drawFrames();
        Agent.assertShown(months.getChildAt(2));
        // performItemClick with position 2 and id 2 acts as a tap on that row, which these tests
        // treat as this month.
        months.performItemClick(months.getChildAt(2), 2, 2);
    }

    @Test
    public void monthChosenAfterTheLastPageStartsFromTheFirstPage() throws Exception {
        String user = Agent.logIn("13900360014").getUserCode();
        // One older income plus 19 dated today make the 20 rows awaited below for the first load.
        row("incomes", user, "amount", 90, "kind", 1, "settled", true, "date", "2025-01-05", "commodityName", "畅行意外险");
        for (int i = 0; i < 19; i++) {
            row("incomes", user, "amount", 60, "kind", 1, "settled", true, "date", today(), "commodityName", "安康重疾险");
        }
        DetailedActivity screen = Robolectric.buildActivity(DetailedActivity.class,
                new Intent().putExtra("isAgent", false)).setup().get();
        ListView incomes = page(screen, 0);
        Agent.await(() -> adapter(incomes) != null && adapter(incomes).getCount() == 20);
        // Pulled up from the list's end, as a finger would: the next page is empty.
        incomes.setSelection(incomes.getCount() - 1);
        Agent.drawFrames();
        View pull = (View) incomes.getParent();
        // Four events share one down time and x = 50: down at y 400, moves to 350 and then 100,
        // and up at 100. This is a 300-pixel upward drag on the pull view from the list's end,
        // which asks it to load more.
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 350},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
        // The pull view's scroll returns to 0 once the footer it showed while loading is hidden,
        // marking the end of that load.
        Agent.await(() -> pull.getScrollY() == 0);
        chooseThisMonth(screen);
        // A count of 19 means the month filter reloaded from the first page. Had it kept the page
        // reached by the pull-up, it would have asked past the end and the count would not reach
        // 19.
        Agent.await(() -> adapter(incomes).getCount() == 19);
    }
}
