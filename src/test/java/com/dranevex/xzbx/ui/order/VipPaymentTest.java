/*
 * Exercises the VIP purchase path: applying on the VIP screen stores an unpaid VIP order and opens
 * the cashier, the cashier tries Alipay and then WeChat, and the member centre shows level, points
 * and rights. Orders are seeded or read through Orders.row and Orders.rows, payment attempts are
 * read back from the server's "payments" table by payments, and the Alipay answer is forced with
 * PayTask.setTestResult before the cashier is built. Tests that tap more than once call
 * Agent.throttleByTaps first, and the @After hook undoes the global state a test may leave.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.server.Store;
import com.dranevex.xzbx.ui.activity.CashierActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.VipCommandActivity;
import com.dranevex.xzbx.ui.activity.VipPayActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {

    @After
    public void reset() {
        // Runs after every test, so an RxJava hook or a forced Alipay answer from one test does
        // not reach the next.
        RxJavaPlugins.reset();
        PayTask.setTestResult(null);
    }

    /** The cashier as the VIP screen opens it for the user's VIP order. */
    private static CashierActivity cashier(String orderCode) {
        // The orderCode and productName extras are the ones the apply test finds on the intent the
        // VIP screen starts, so the cashier is opened as that screen opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra("businessService", "vipService").putExtra("businessMethod", "payVip")
                .putExtra("orderCode", orderCode).putExtra("productName", "黄金会员（一年）");
        return Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
    }

    @Test
    public void applyingForVipOpensTheCashierForANewUnpaidOrder() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770031");
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // The level label is filled from a request, so the test waits for it before typing an
        // invite code.
        Orders.await(() -> "黄金会员（一年）".equals(Orders.text(activity.getWindow().getDecorView(), R.id.vip_pay_vip)));

        ((EditText) activity.findViewById(R.id.vip_pay_inviteCode)).setText("13399999999");
        Agent.tap(activity.findViewById(R.id.vip_pay_submit));
        Orders.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An invite code the server does not know ends in a toast and leaves the user with no
        // vipOrders row.
        assertTrue(Orders.rows("vipOrders", user).isEmpty());

        ((EditText) activity.findViewById(R.id.vip_pay_inviteCode)).setText("");
        Agent.tap(activity.findViewById(R.id.vip_pay_submit));
        // peekNextStartedActivity waits without taking the intent off the queue; the next line
        // then consumes it.
        Orders.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), next.getComponent().getClassName());
        List<JSONObject> vipOrders = Orders.rows("vipOrders", user);
        assertEquals(1, vipOrders.size());
        // The cashier is handed the code of the order just stored, which is at level "3" and
        // unpaid (payStatus "0").
        assertEquals(vipOrders.get(0).getString("orderCode"), next.getStringExtra("orderCode"));
        assertEquals("黄金会员（一年）", next.getStringExtra("productName"));
        assertEquals("3", vipOrders.get(0).getString("vipLevel"));
        assertEquals("0", vipOrders.get(0).getString("payStatus"));
    }

    @Test
    public void alipayAnswersUnpaidAndWeChatIsNotInstalled() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770032");
        JSONObject vipOrder = Orders.row("vipOrders", "userCode", user, "orderCode", "VIP77A", "vipLevel", "3",
                "amount", "365", "payStatus", "0");
        CashierActivity activity = cashier("VIP77A");
        // Waiting for the seeded amount makes sure the order has loaded before the pay button is
        // tapped.
        Orders.await(() -> "365".equals(Orders.text(activity.getWindow().getDecorView(), R.id.cashier_money)));

        // No test result is set here, so the first method's Alipay call reports a failure and the
        // cashier stays open.
        Agent.tap(activity.findViewById(R.id.cashier_bt));
        Orders.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ListView methods = activity.findViewById(R.id.cashier_list);
        // Frames are drawn so the list has child views; child 1 is the second method.
        Agent.drawFrames();
        Agent.tap(methods.getChildAt(1));
        Agent.tap(activity.findViewById(R.id.cashier_bt));
        // Each attempt adds a payment row for this order, and payments keeps table order, so row 1
        // is the second attempt with payMethod "6".
        Orders.await(() -> payments("VIP77A").size() == 2);
        assertEquals("6", payments("VIP77A").get(1).getString("payMethod"));
        assertFalse(activity.isFinishing());
        assertEquals("0", vipOrder.getString("payStatus"));
    }

    @Test
    public void aPaidAlipayAnswerClosesTheCashierButMakesNobodyVip() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770033");
        JSONObject vipOrder = Orders.row("vipOrders", "userCode", user, "orderCode", "VIP77B", "vipLevel", "3",
                "amount", "365", "payStatus", "0");
        // Set before the cashier is built so the Alipay call answers "9000"; the cashier then
        // toasts success and finishes, yet the order's payStatus stays "0".
        PayTask.setTestResult("9000");
        CashierActivity activity = cashier("VIP77B");
        Orders.await(() -> "365".equals(Orders.text(activity.getWindow().getDecorView(), R.id.cashier_money)));
        Agent.tap(activity.findViewById(R.id.cashier_bt));
        Orders.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals("0", vipOrder.getString("payStatus"));
    }

    @Test
    public void unknownOrderHasNothingToPay() throws Exception {
        Agent.throttleByTaps();
        Orders.logIn("13300770034");
        // No vipOrders row has this code, so loading ends in a toast and a later tap on pay gets
        // the prompt below instead of a payment.
        CashierActivity activity = cashier("VIP-none");
        Orders.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        Agent.tap(activity.findViewById(R.id.cashier_bt));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberCentreShowsTheOrdinaryLevelPointsAndRights() throws Exception {
        Orders.logIn("13300770035");
        VipCommandActivity activity = Robolectric.buildActivity(VipCommandActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // A freshly registered user has no points: ordinary level, 0 points, no date limits and
        // 1000 points to the next level.
        Orders.await(() -> "普通会员".equals(Orders.text(screen, R.id.activity_vip_command_vip_tv)));
        assertEquals("积分 0", Orders.text(screen, R.id.activity_vip_command_vip_number));
        assertEquals("有效期：不限 - 不限", Orders.text(screen, R.id.activity_vip_command_vip_date));
        assertEquals("再获得1000积分可升级", Orders.text(screen, R.id.activity_vip_command_up_number));
        GridView rights = activity.findViewById(R.id.vip_command_gridview);
        // The rights grid fills apart from the header, so its count of 2 is awaited separately and
        // frames are drawn before child 0 is read.
        Orders.await(() -> rights.getAdapter().getCount() == 2);
        Agent.drawFrames();
        assertEquals("产品推广", Orders.text(rights.getChildAt(0), R.id.item_vip_command_name));
        Agent.tap(rights.getChildAt(0));
        assertEquals(StaticWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Collects, under the store's lock, every payment row whose orderCode matches, in table order;
     * the result is a new list holding the stored rows themselves, empty when the order has none,
     * and each call takes a fresh look, which lets Orders.await poll it.
     */
    private static List<JSONObject> payments(String orderCode) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        Store store = StandInServer.start().store;
        synchronized (store) {
            for (JSONObject row : store.table("payments")) {
                if (orderCode.equals(row.getString("orderCode"))) {
                    all.add(row);
                }
            }
        }
        return all;
    }
}
