/*
 * Fills in the order screen for an existing order and submits it, then checks what reaches
 * StandInServer's store and which payment screen opens. open builds OrderActivity with the extras
 * the trial calculation would send: holder and insured the same person, and exactly one insured.
 * The tests wait for the price, the coupon label and the holder form to load before typing. One
 * test applies a 200 coupon to a 1200 premium. The other shows the two checks that stop a
 * submission before anything is saved.
 */
package com.dranevex.xzbx.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.ui.activity.OrderActivity;
import com.dranevex.xzbx.ui.activity.PayWebActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class OrderSubmitTest {

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /** The order screen as the trial calculation opens it for order O-code (holder and insured the same person). */
    private static OrderActivity open(String orderCode) {
        CommodityBean commodity = new CommodityBean();
        commodity.setCommodityCode("P001");
        commodity.setCommodityName("康宁终身重疾险");
        commodity.setCommodityTypeCode("T01");
        // isSame 1 with the matching isSameDefalt value marks holder and insured as one person.
        // Both insured counts at 1 allow exactly one insured, and allPrice 1200 is the total
        // before any coupon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("commodityBean", commodity).putExtra("isSame", 1).putExtra("isXuQi", false)
                .putExtra("allPrice", 1200.0).putExtra("orderCode", orderCode).putExtra("isSameDefalt", "是")
                .putExtra("insuredMaxCount", 1).putExtra("insuredMinCount", 1);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /**
     * field is a child index in the holder layout: these tests use 0 for the name and 1 for the
     * mobile. Each child must contain an order_item_et.
     */
    private static void enter(OrderActivity activity, int field, String text) {
        ViewGroup holder = activity.findViewById(R.id.order_comidity_toubaoLy);
        ((EditText) holder.getChildAt(field).findViewById(R.id.order_item_et)).setText(text);
    }

    @Test
    public void submitsTheHolderWithTheCouponAndOpensPayment() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770011");
        JSONObject order = Orders.row("orders", "userCode", user, "orderCode", "O77S", "commodityCode", "P001",
                "commodityName", "康宁终身重疾险", "premium", "1200", "payStatus", "0");
        // A coupon of 200 in state 0 for this user; the screen then shows 1000元, which is 1200
        // less the coupon's 200.
        Orders.row("redpackets", "userCode", user, "redpakId", "HB77", "redpakPrice", "200", "redPakLimite", "1000",
                "redpakUseState", "0", "redpakValidTime", "2099-12-31");
        OrderActivity activity = open("O77S");
        Orders.await(() -> "1000元".equals(Orders.text(activity.getWindow().getDecorView(), R.id.order_comidity_price)));
        assertEquals("200.0元", Orders.text(activity.getWindow().getDecorView(), R.id.order_comidity_haobaoTv));
        // The holder form fills in asynchronously, so the test waits for two children before enter
        // reaches index 1.
        Orders.await(() -> ((ViewGroup) activity.findViewById(R.id.order_comidity_toubaoLy)).getChildCount() == 2);
        assertEquals("投被保人必须为同一人", Orders.text(activity.getWindow().getDecorView(), R.id.order_comidity_radiogroupTv));

        enter(activity, 0, "林投保");
        enter(activity, 1, "13300770011");
        ((CheckBox) activity.findViewById(R.id.order_comidity_check)).setChecked(true);
        Agent.tap(activity.findViewById(R.id.order_comidity_next));
        Orders.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").contains("H5/order/detailNoPay?orderCode=O77S"));
        assertEquals(1, pay.getIntExtra("isMassge", 0));
        // Because isSame is 1, the holder's name is saved as the insured too. The payable amount
        // is 1000 and the coupon's state becomes 2.
        assertEquals("林投保", order.getString("holderName"));
        assertEquals("林投保", order.getString("insuredName"));
        assertEquals("1000", order.getBigDecimal("payAmount").toPlainString());
        assertEquals("2", Orders.rows("redpackets", user).get(0).getString("redpakUseState"));
    }

    @Test
    public void refusesWithoutAgreementOrWithAWrongMobile() throws Exception {
        Agent.throttleByTaps();
        String user = Orders.logIn("13300770012");
        JSONObject order = Orders.row("orders", "userCode", user, "orderCode", "O77T", "commodityCode", "P001",
                "commodityName", "康宁终身重疾险", "premium", "1200", "payStatus", "0");
        OrderActivity activity = open("O77T");
        // No redpackets row exists for this user, so the coupon label shows its none-available
        // text.
        Orders.await(() -> "无可用红包".equals(Orders.text(activity.getWindow().getDecorView(), R.id.order_comidity_haobaoTv)));
        Orders.await(() -> ((ViewGroup) activity.findViewById(R.id.order_comidity_toubaoLy)).getChildCount() == 2);
        enter(activity, 0, "林投保");
        // A seven-digit mobile that must fail the mobile check.
        enter(activity, 1, "1330077");
        Agent.tap(activity.findViewById(R.id.order_comidity_next));
        // The unticked box is reported first, even though the mobile is also wrong.
        assertEquals("请阅读用户须知内容", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.order_comidity_check)).setChecked(true);
        Agent.tap(activity.findViewById(R.id.order_comidity_next));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued work run, so a still-absent holderName shows that the order was
        // never updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, order.getString("holderName"));
    }
}
