/*
 * Walks the fast-withdrawal credit screens one activity at a time. Each test seeds the server
 * store through approvedAgent and row, builds an activity with Robolectric, waits with Agent.await
 * for its data to load, and taps through it with Agent.tap. It then builds the next activity from
 * the intent the previous one started. Outcomes are checked both on screen and in the store, read
 * back with rows.
 */
package com.dranevex.xzbx.ui.income;

import static com.dranevex.xzbx.ui.income.IncomeHistoryTest.adapter;
import static com.dranevex.xzbx.ui.income.IncomeHistoryTest.row;
import static com.dranevex.xzbx.ui.income.IncomeHistoryTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.IncomeActivity;
import com.dranevex.xzbx.ui.activity.ManualRepaymentActivity;
import com.dranevex.xzbx.ui.activity.QuotaUsageInfoActivity;
import com.dranevex.xzbx.ui.activity.QuotaUsageLogActivity;
import com.dranevex.xzbx.ui.activity.RepaymentSuccessActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingResultActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingSelectActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** The fast-withdrawal credit: quota overview, early withdrawal, usage records and repayment. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    /**
     * RxJavaPlugins.reset restores RxJava's default hooks, so any hooks set during one test,
     * including through Agent.throttleByTaps, do not carry into the next.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** An agent whose application the review passed with the quota. */
    private static String approvedAgent(String mobile, int quota) throws Exception {
        // Seeds an application row already at input step 5 with status 1 and the given total
        // quota, which the overview screen shows as the quota.
        String user = Agent.logIn(mobile).getUserCode();
        row("fastWithdrawals", user, "inputStep", 5, "status", 1, "totalQuota", quota);
        return user;
    }

    /**
     * Returns the table's rows for this user in store order, or an empty list. The rows are the
     * store's own objects, gathered while holding the store lock.
     */
    private static List<JSONObject> rows(String table, String user) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        synchronized (StandInServer.start().store) {
            for (JSONObject row : StandInServer.start().store.table(table)) {
                if (user.equals(row.getString("userCode"))) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The id names a PullToRefreshListView wrapper, and its inner ListView holds the adapter and
     * rows.
     */
    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    @Test
    public void unsettledIncomeIsWithdrawnEarlyWithinTheQuota() throws Exception {
        String user = approvedAgent("13900360031", 600);
        // Two unsettled incomes of 300 and 500 are open to early withdrawal; the settled 100 below
        // is not, which is why the overview counts two orders.
        row("incomes", user, "amount", 300, "kind", 1, "settled", false, "date", today(), "commodityName", "安康重疾险", "insNo", "P3631");
        row("incomes", user, "amount", 500, "kind", 1, "settled", false, "date", today(), "commodityName", "畅行意外险", "insNo", "P3632");
        row("incomes", user, "amount", 100, "kind", 1, "settled", true, "date", today());
        SpeedLiftingActivity overview = Robolectric.buildActivity(SpeedLiftingActivity.class, new Intent()).setup().get();
        View root = overview.getWindow().getDecorView();
        // The quota reads 600, and with nothing withdrawn yet, all 600 remains.
        Agent.await(() -> "600".equals(text(root, R.id.speed_lifting_money)));
        assertEquals("600元", text(root, R.id.speed_lifting_rest_money));
        assertEquals("2单", text(root, R.id.speed_lifting_rest_daihuankuan));
        Agent.tap(overview.findViewById(R.id.speed_lifting_continue));
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(SpeedLiftingSelectActivity.class.getName(), next.getComponent().getClassName());

        SpeedLiftingSelectActivity select = Robolectric.buildActivity(SpeedLiftingSelectActivity.class, next).setup().get();
        ListView brokerages = list(select.getWindow().getDecorView(), R.id.speed_lifting_select_list);
        Agent.await(() -> adapter(brokerages) != null && adapter(brokerages).getCount() == 2);
        // Picking both rows asks for 800 against a 600 quota, and the remaining amount is expected
        // to stop at 0 rather than go negative.
        Agent.tap(Rows.shown(brokerages, 0));
        Agent.tap(Rows.shown(brokerages, 1));
        assertEquals("0", text(select.getWindow().getDecorView(), R.id.speed_lifting_select_rest_money));
        Agent.tap(select.findViewById(R.id.speed_lifting_select_button));
        // The select screen finishes once submission completes, so waiting for isFinishing also
        // waits until the credits are stored.
        Agent.await(select::isFinishing);
        Intent result = shadowOf(select).getNextStartedActivity();
        assertEquals(SpeedLiftingResultActivity.class.getName(), result.getComponent().getClassName());
        List<JSONObject> credits = rows("credits", user);
        assertEquals(2, credits.size());
        // The second credit holds 300, the 600 quota less the first pick's 300, rather than its
        // order's full 500. compareTo ignores scale, so a stored 300.00 still matches.
        assertEquals(0, credits.get(1).getBigDecimal("money").compareTo(new BigDecimal(300)));

        SpeedLiftingResultActivity done = Robolectric.buildActivity(SpeedLiftingResultActivity.class, result).setup().get();
        // The result screen shows the 600 withdrawn and 0 left, both with two decimals.
        assertEquals("600.00", text(done.getWindow().getDecorView(), R.id.speed_lifting_result_sucess_money));
        assertEquals("0.00元", text(done.getWindow().getDecorView(), R.id.speed_lifting_result_rest_money));
    }

    @Test
    public void usageRecordsShowTheirDetailAndRepaymentTakesTheBalance() throws Exception {
        String user = approvedAgent("13900360032", 1000);
        row("incomes", user, "amount", 1000, "kind", 1, "settled", true, "date", today());
        // One credit of 300 is unpaid and carries a penalty of 5, while the next one is already
        // repaid; only the unpaid one should reach the repayment list.
        row("credits", user, "billNumber", "JS3601", "orderCode", "P3641", "brokerageDate", "2026-09-01",
                "brokerageAmount", 400, "money", 300, "withdrawDate", "2026-09-02", "dueDate", "2026-10-02",
                "repaid", false, "penaltyAmount", 5);
        row("credits", user, "billNumber", "JS3602", "orderCode", "P3642", "brokerageDate", "2026-09-01",
                "brokerageAmount", 200, "money", 200, "withdrawDate", "2026-09-02", "dueDate", "2026-10-02",
                "repaid", true, "repayDate", "2026-09-20", "penaltyAmount", 0);
        QuotaUsageLogActivity log = Robolectric.buildActivity(QuotaUsageLogActivity.class, new Intent()).setup().get();
        ListView records = list(log.getWindow().getDecorView(), R.id.quota_usage_log_list);
        Agent.await(() -> adapter(records) != null && adapter(records).getCount() == 2);
        // The unpaid credit is expected at list position 1, and tapping it opens its detail by
        // bill number.
        View overdue = Rows.shown(records, 1);
        assertEquals("已逾期", text(overdue, R.id.quota_usage_log_state));
        Agent.tap(overdue);
        Intent detail = shadowOf(log).getNextStartedActivity();
        assertEquals("JS3601", detail.getStringExtra("creditWithdrawCashBillNumber"));
        QuotaUsageInfoActivity info = Robolectric.buildActivity(QuotaUsageInfoActivity.class, detail).setup().get();
        Agent.await(() -> "订单号：P3641".equals(text(info.getWindow().getDecorView(), R.id.quota_usage_info_id)));
        // The total to repay is the 300 withdrawn plus the 5 penalty.
        assertEquals("305元", text(info.getWindow().getDecorView(), R.id.quota_usage_info_zonghuankuan_money));
        assertEquals("是", text(info.getWindow().getDecorView(), R.id.quota_usage_info_is_weiyue));

        ManualRepaymentActivity repay = Robolectric.buildActivity(ManualRepaymentActivity.class, new Intent()).setup().get();
        ListView owed = list(repay.getWindow().getDecorView(), R.id.manual_repayment_list);
        // Only the unpaid credit is listed, and the total owed is again 305.
        Agent.await(() -> adapter(owed) != null && adapter(owed).getCount() == 1);
        assertEquals("305", text(repay.getWindow().getDecorView(), R.id.manual_repayment_money));
        Agent.tap(repay.findViewById(R.id.manual_repayment_submit));
        Agent.await(repay::isFinishing);
        // Repaying marks the stored credit repaid and adds one repayment of 305, compared with
        // compareTo because BigDecimal.equals would also compare scale.
        assertTrue(rows("credits", user).get(0).getBooleanValue("repaid"));
        assertEquals(0, rows("repayments", user).get(0).getBigDecimal("amount").compareTo(new BigDecimal(305)));

        // The success screen shows the amount from the price extra, and its button leads back to
        // IncomeActivity.
        RepaymentSuccessActivity success = Robolectric.buildActivity(RepaymentSuccessActivity.class,
                new Intent().putExtra("price", "305.00")).setup().get();
        assertEquals("305.00", text(success.getWindow().getDecorView(), R.id.repayment_success_money));
        Agent.tap(success.findViewById(R.id.repayment_success_button));
        assertEquals(IncomeActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
