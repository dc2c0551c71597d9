/*
 * Covers the income overview, binding and unbinding a bank card or Alipay account, and withdrawing
 * to a card, all against rows held in the server's store. Tests seed rows with row, read them back
 * with find under the store's lock, and set field text directly before tapping buttons through
 * Agent. Local input checks are asserted right after the tap. Server-backed steps are awaited
 * until the screen finishes, a toast appears or a dialog appears. UserInfoPrefs is edited where a
 * screen reads binding flags from the stored login rather than from the server.
 */
package com.dranevex.xzbx.ui.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.BindAliPayActivity;
import com.dranevex.xzbx.ui.activity.BindCarActivity;
import com.dranevex.xzbx.ui.activity.IncomeActivity;
import com.dranevex.xzbx.ui.activity.TiXianActivity1;
import com.dranevex.xzbx.ui.activity.TiXianActivity2;
import com.dranevex.xzbx.ui.activity.TiXianActivity3;
import com.dranevex.xzbx.ui.activity.UnbundlingBankActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class IncomeWithdrawTest {
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        // Restores RxJava's default hooks after each test so a changed scheduler or error handler
        // cannot reach the next one.
        RxJavaPlugins.reset();
    }

    /**
     * Returns the live list. Callers must hold the store's lock while iterating, as find does,
     * because the server may change the list from another thread.
     */
    private static List<JSONObject> table(String name) throws Exception {
        return StandInServer.start().store.table(name);
    }

    /**
     * Keys sit at even indexes and values follow them. The userCode is always added first, so a
     * pair that also names userCode overrides it.
     */
    private static void row(String table, String user, Object... pairs) throws Exception {
        JSONObject row = new JSONObject();
        row.put("userCode", user);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        synchronized (StandInServer.start().store) {
            table(table).add(row);
        }
    }

    /**
     * Returns the first row whose userCode matches, or null. The unbinding check depends on that
     * null once the card row has been removed.
     */
    private static JSONObject find(String table, String user) throws Exception {
        synchronized (StandInServer.start().store) {
            for (JSONObject row : table(table)) {
                if (user.equals(row.getString("userCode"))) {
                    return row;
                }
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static void setText(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void incomeOverviewShowsTheStoredIncome() throws Exception {
        String user = Agent.logIn("13900360001").getUserCode();
        row("incomes", user, "amount", 300.5, "kind", 1, "settled", true, "date", today());
        row("incomes", user, "amount", 50, "kind", 2, "settled", false, "date", today());
        IncomeActivity screen = Robolectric.buildActivity(IncomeActivity.class, new Intent()).setup().get();
        // The settled 300.5 shows as withdrawable "300.50", the unsettled 50 as pending "50.00",
        // and the total is 300.5 + 50 = 350.50.
        Agent.await(() -> "300.50".equals(text(screen, R.id.shouru_withDrawMoneyTv)));
        assertEquals("50.00", text(screen, R.id.shouru_dealingMoneyTv));
        assertEquals("累计收益350.50(元)", text(screen, R.id.shouru_totalMoneyTv));
        Agent.tap(screen.findViewById(R.id.shouru_tixianTv));
        Intent withdraw = shadowOf(screen).getNextStartedActivity();
        assertEquals(TiXianActivity1.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen receives the withdrawable amount as a double extra, compared within
        // 0.001.
        assertEquals(300.5, withdraw.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void bankCardIsBoundCheckedAndUnbound() throws Exception {
        String user = Agent.logIn("13900360002").getUserCode();
        BindCarActivity bind = Robolectric.buildActivity(BindCarActivity.class, new Intent()).setup().get();
        Agent.tap(bind.findViewById(R.id.activity_bindcar_bt));
        // Empty input is refused with no server call, so the toast is read at once without
        // waiting.
        assertEquals("银行卡不能为空", ShadowToast.getTextOfLatestToast());
        setText(bind, R.id.activity_bindcar_carTv, "招商银行");
        setText(bind, R.id.activity_bindcar_carNoEv, "6225880136001234");
        setText(bind, R.id.activity_bindcar_telEv, "13900360002");
        setText(bind, R.id.activity_bindcar_dizhiEv, "西湖支行");
        setText(bind, R.id.activity_bindcar_dizhiTv, "浙江 杭州");
        Agent.tap(bind.findViewById(R.id.activity_bindcar_bt));
        // Binding goes to the server, so the test waits for the screen to finish before reading
        // the result intent and the stored row.
        Agent.await(bind::isFinishing);
        CarBean card = (CarBean) shadowOf(bind).getResultIntent().getSerializableExtra("carBean");
        assertEquals("6225880136001234", card.getBankNo());
        assertEquals("招商银行", find("bankCards", user).getString("bankName"));

        UnbundlingBankActivity unbind = Robolectric.buildActivity(UnbundlingBankActivity.class,
                new Intent().putExtra("bankBean", card)).setup().get();
        Agent.tap(unbind.findViewById(R.id.btn_pop_gallery));
        // This dialog button carries out the unbinding. The screen then finishes and the user's
        // card row is gone.
        Agent.clickInDialog(R.id.negativeButton);
        Agent.await(unbind::isFinishing);
        assertNull(find("bankCards", user));
    }

    @Test
    public void alipayAccountMustBePhoneOrMailAndIsBound() throws Exception {
        Agent.logIn("13900360003");
        BindAliPayActivity screen = Robolectric.buildActivity(BindAliPayActivity.class, new Intent()).setup().get();
        setText(screen, R.id.activity_bindalipay_alipayEv, "abc");
        Agent.tap(screen.findViewById(R.id.activity_bindalipay_bt));
        // "abc" is neither a phone number nor a mail address and is refused locally.
        assertEquals("请确认您的支付宝账号", ShadowToast.getTextOfLatestToast());
        setText(screen, R.id.activity_bindalipay_alipayEv, "pay36@example.com");
        Agent.tap(screen.findViewById(R.id.activity_bindalipay_bt));
        Agent.await(screen::isFinishing);
        assertEquals("pay36@example.com", shadowOf(screen).getResultIntent().getStringExtra("alipayNum"));
        // A successful bind also sets the Alipay flag in the stored login to 1.
        assertEquals(1, UserInfoPrefs.getInstance(screen).getLoginInfo().getIsBundleZFB());
    }

    @Test
    public void withdrawalToCardLowersTheBalanceAndOverdrawIsRefused() throws Exception {
        String user = Agent.logIn("13900360004").getUserCode();
        row("incomes", user, "amount", 500, "kind", 1, "settled", true, "date", today());
        row("bankCards", user, "bankName", "工商银行", "bankNo", "6222020036004321");
        // Marks the stored login as having a card, so the withdraw screen loads the card row
        // seeded above.
        LoginInfo info = UserInfoPrefs.getInstance(RuntimeEnvironment.getApplication()).getLoginInfo();
        info.setIsBundleCard(1);
        UserInfoPrefs.getInstance(RuntimeEnvironment.getApplication()).updateLoginInfo(info);
        TiXianActivity2 screen = Robolectric.buildActivity(TiXianActivity2.class,
                new Intent().putExtra("price", 600.0)).setup().get();
        // The last four digits of the card appearing shows the card has loaded before any amount
        // is entered.
        Agent.await(() -> text(screen, R.id.activity_tixian2_car_no).endsWith("4321"));
        // 550 is over the stored income of 500, even though the extra says 600, so the refusal
        // does not rest on the extra alone.
        setText(screen, R.id.activity_tixian2_priceEv, "550");
        Agent.tap(screen.findViewById(R.id.activity_tixian2_bt));
        Agent.await(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.activity_tixian2_priceEv)).setText("200");
        Agent.tap(screen.findViewById(R.id.activity_tixian2_bt));
        Agent.await(() -> Agent.latestDialogView(R.id.dialog_tianxianshouxufei_yes) != null);
        // A withdrawal proceeds only after the fee dialog is confirmed.
        Agent.clickInDialog(R.id.dialog_tianxianshouxufei_yes);
        Agent.await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TiXianActivity3.class.getName(), next.getComponent().getClassName());
        // The next screen gets the bank name followed by the card's last four digits: "工商银行" and
        // 6222020036004321 give "工商银行(4321)".
        assertEquals("工商银行(4321)", next.getStringExtra("bankNameNo"));
        // compareTo ignores scale, so a stored 200.0 and 200 compare equal, where
        // BigDecimal.equals would not.
        assertEquals(0, find("withdrawals", user).getBigDecimal("amount").compareTo(new java.math.BigDecimal(200)));
        assertEquals(0, find("withdrawals", user).getIntValue("channel"));
    }
}
