/*
 * Drives two payment result screens under Robolectric and checks where they send the user next.
 * The first test opens the success page with a product name, waits for its recommendation list to
 * fill, then taps the orders button and reads the activities it starts. The second test opens the
 * web order page for an unpaid order and closes it twice through the confirm dialog, once
 * answering each way. Each test logs in its own phone number first, so the screens' requests run
 * as a distinct user.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.DingDanActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.PaySuccessActivity;
import com.dranevex.xzbx.ui.activity.PayWebActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentPagesTest {

    @Test
    public void paySuccessRecommendsProductsAndLeadsToTheOrders() throws Exception {
        Orders.logIn("13300770061");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("productName", "康宁终身重疾险");
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        // The heading is built from the productName extra, so it only matches if the intent
        // reached the screen.
        assertEquals("成功购买康宁终身重疾险产品", Orders.text(activity.getWindow().getDecorView(), R.id.pay_success_product_name));
        ListView products = activity.findViewById(R.id.pay_success_product_list_view);
        // The list fills some time after setup, so its count is polled until it is above zero
        // rather than read once.
        Orders.await(() -> products.getAdapter().getCount() > 0);

        Agent.tap(activity.findViewById(R.id.pay_success_product_go_dingdan));
        // One tap starts two activities, and getNextStartedActivity hands them back in start
        // order: the orders page with code 0 must come out before the main page with code 2.
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("code", -1));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("code", 0));
    }

    @Test
    public void closingAnUnpaidOrderPageAsksFirst() throws Exception {
        Orders.logIn("13300770062");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebActivity.class)
                .putExtra("title", "订单详情").putExtra("isMassge", 1)
                .putExtra("url", StandInServer.start().url() + "H5/order/detailNoPay?orderCode=O77W");
        PayWebActivity activity = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        Agent.tap(activity.findViewById(R.id.title_exit));
        assertEquals("您当前订单尚未支付，是否放弃支付", ((TextView) Agent.latestDialogView(R.id.dialog_message_tv)).getText().toString());
        // The positive button keeps the user on the page, so the activity is still open; only the
        // negative button, in the second round, finishes it.
        Agent.clickInDialog(R.id.dialog_positive);
        assertFalse(activity.isFinishing());

        Agent.tap(activity.findViewById(R.id.title_exit));
        Agent.clickInDialog(R.id.dialog_negtive);
        assertTrue(activity.isFinishing());
    }
}
