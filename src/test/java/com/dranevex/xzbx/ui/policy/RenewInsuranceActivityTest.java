/*
 * Tests RenewInsuranceActivity for an order seeded in the server's "orders" table. The screen is
 * opened with originalOrderCode and loads the order and its trial premium. Placing the renewal is
 * refused until the notice box is ticked. With the box ticked and the holder fields filled, the
 * agent dialog is passed, PayWebActivity starts, and a new order row links back to the original.
 * An unknown order code ends in the server's message as a toast.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.PayWebActivity;
import com.dranevex.xzbx.ui.activity.RenewInsuranceActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenewInsuranceActivityTest {

    private static String text(RenewInsuranceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRenewalOfTheOrderWithItsTrialPremiumAndOrdersIt() throws Exception {
        String user = Policies.logIn("13300330041");
        // The order holds the product, policy code, holder and coverage dates that the screen
        // labels are built from.
        Policies.row("orders", user, "orderCode", "O33A", "commodityCode", "P001", "commodityName", "康宁终身重疾险",
                "policyCode", "PC33A", "holderName", "林续保", "holderMobile", "13300330041", "insuredName", "林续保",
                "effPeriodStart", "2024-03-01", "effPeriodEnd", "2025-03-01", "niandu", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenewInsuranceActivity.class)
                .putExtra("originalOrderCode", "O33A");
        RenewInsuranceActivity activity = Robolectric.buildActivity(RenewInsuranceActivity.class, intent).setup().get();
        // The premium label is filled after the trial request returns. Waiting on it means the
        // order data has loaded before the labels below are read.
        Policies.await(() -> "1200元".equals(text(activity, R.id.order_comidity_allpriceTv)));
        assertEquals("保单号：PC33A", text(activity, R.id.chanpin_policyCode));
        assertEquals("保障期间：2024-03-01至2025-03-01", text(activity, R.id.chanpin_effPeriodEnd));
        assertEquals("康宁终身重疾险（续保）", text(activity, R.id.chanpin_checkComity_tv));
        // The fee label gets its own wait because it may be filled after the premium.
        Policies.await(() -> "推广费8%".equals(text(activity, R.id.chanpin_tuiguangfei)));

        Policies.tap(activity.findViewById(R.id.chanpin_toubao));
        // Submitting before the notice box is ticked only shows a toast and starts nothing.
        assertEquals("请阅读用户须知内容", ShadowToast.getTextOfLatestToast());

        Policies.tap(activity.findViewById(R.id.order_comidity_check));
        // The holder block's first two children are the name and mobile rows, and each holds an
        // order_item_et field.
        ViewGroup holder = activity.findViewById(R.id.order_comidity_toubaoLy);
        ((EditText) holder.getChildAt(0).findViewById(R.id.order_item_et)).setText("林续保");
        ((EditText) holder.getChildAt(1).findViewById(R.id.order_item_et)).setText("13300330041");
        Policies.tap(activity.findViewById(R.id.chanpin_toubao));
        // an agent not yet certified is told so and goes on with 继续
        Policies.await(() -> Agent.latestDialogView(R.id.dialog_positive) != null);
        Agent.clickInDialog(R.id.dialog_positive);
        // The payment page starts after the dialog's request returns, so the test polls for it.
        Policies.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The new order is found by its commodity code. It carries the trial premium, the holder
        // typed above and a link back to O33A.
        JSONObject renewal = Policies.find("orders", "commodityCode", "P001R");
        assertEquals("1200", renewal.getString("premium"));
        assertEquals("林续保", renewal.getString("holderName"));
        assertEquals("O33A", renewal.getString("originalOrderCode"));
    }

    @Test
    public void unknownOrderShowsTheServersMessage() throws Exception {
        Policies.logIn("13300330042");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenewInsuranceActivity.class)
                .putExtra("originalOrderCode", "O33-none");
        // Only setup() is needed: the load fails and nothing on the screen is read.
        Robolectric.buildActivity(RenewInsuranceActivity.class, intent).setup();
        Policies.await(() -> "原订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
