/*
 * Binds a reward coupon to a paid order on BindDingDanActivity and checks the result in
 * StandInServer's store. The test seeds a paid and an unpaid order for P001 and a reward limited
 * to P001, then opens the screen with the reward's code, amount and amount type. Only the paid
 * order is listed. Selecting it shows the expected income, and confirming the dialog marks the
 * reward and records the order code on the reward row.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.BindDingDanActivity;
import com.dranevex.xzbx.ui.activity.JiangLi_Bind_SuccessActivity;
import com.dranevex.xzbx.ui.adapter.OrderSelectAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class BindOrderTest {

    @After
    public void resetClock() {
        // Resets every RxJava plugin hook set during the test, so none leaks into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void bindsAnInsuredOrderToAReward() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770051");
        // Paid (payStatus 1), with an end date far ahead and named holder and insured; this is the
        // order that gets bound.
        Orders.row("orders", "userCode", user, "orderCode", "O77P", "commodityCode", "P001", "commodityName", "康宁终身重疾险",
                "premium", "1000", "payStatus", "1", "holderName", "林绑定", "insuredName", "林被保", "effPeriodEnd", "2099-01-01");
        // Unpaid (payStatus 0), so it must be left out; this is why the adapter count settles at
        // 1.
        Orders.row("orders", "userCode", user, "orderCode", "O77U", "commodityCode", "P001", "commodityName", "康宁终身重疾险",
                "premium", "1000", "payStatus", "0");
        JSONObject reward = Orders.row("rewards", "userCode", user, "rewardCode", "RW77", "rewardStatus", "1",
                "validityEnd", "2099-12-31");
        // commodityCodes is added afterwards because row only takes string values. This is the
        // same object the store holds, so the reads at the end see the server's changes.
        reward.put("commodityCodes", Collections.singletonList("P001"));
        // With rewardAmount 0.05 and type 1 against the 1000 premium, the income shown below is
        // 50.00元, which agrees with 1000 × 0.05.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDingDanActivity.class)
                .putExtra("rewardCode", "RW77").putExtra("rewardAmount", 0.05).putExtra("rewardAmountType", "1");
        BindDingDanActivity activity = Robolectric.buildActivity(BindDingDanActivity.class, intent).setup().get();
        OrderSelectAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        Orders.await(() -> adapter.getCount() == 1);

        Agent.tap(activity.findViewById(R.id.activity_bind_dingdan_bind));
        // Binding before a row is chosen only shows a toast.
        assertEquals("请选择您要绑定的订单", ShadowToast.getTextOfLatestToast());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_bind_dingdan_list)).getRefreshableView();
        // Laying the list out makes getChildAt return real rows. Index 1 is used because the
        // pull-to-refresh header sits at index 0.
        Agent.drawFrames();
        View row = list.getChildAt(1);
        assertEquals("被保人：林被保", Orders.text(row, R.id.item_order_select_insured));
        // The order time must be shown as year/month/day hour:minute.
        assertTrue(Orders.text(row, R.id.item_order_select_time).matches("下单时间：\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        Agent.tap(row);
        assertEquals("50.00元", Orders.text(activity.getWindow().getDecorView(), R.id.activity_bind_dingdan_price));
        Agent.tap(activity.findViewById(R.id.activity_bind_dingdan_bind));
        assertEquals("您确定将奖励券与订单绑定，预计获得50.00元奖励收入", ((TextView) Agent.latestDialogView(R.id.dialog_confirm_content)).getText().toString());
        Agent.clickInDialog(R.id.dialog_confirm_ok);
        // The success screen opens only after the bind request returns, so the test polls for it.
        Orders.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(JiangLi_Bind_SuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the bind, the server's row holds rewardStatus 2 and the bound order's code.
        assertEquals("2", reward.getString("rewardStatus"));
        assertEquals("O77P", reward.getString("orderCode"));
    }
}
