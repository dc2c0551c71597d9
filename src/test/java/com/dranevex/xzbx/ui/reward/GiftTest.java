/*
 * Checks the prize list and the ticket and red-packet choosers under Robolectric, seeding prize
 * rows with the Rewards helpers and reading the stored rows back with rows after a screen acts.
 * shownList waits until a list has items before any row is touched. Rows are reached through Rows
 * so header rows are skipped, and dialogs are taken as Robolectric's latest dialog and clicked
 * through Agent.
 */
package com.dranevex.xzbx.ui.reward;

import static com.dranevex.xzbx.ui.reward.Rewards.adapter;
import static com.dranevex.xzbx.ui.reward.Rewards.inDays;
import static com.dranevex.xzbx.ui.reward.Rewards.list;
import static com.dranevex.xzbx.ui.reward.Rewards.row;
import static com.dranevex.xzbx.ui.reward.Rewards.rows;
import static com.dranevex.xzbx.ui.reward.Rewards.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.GiftListBean;
import com.dranevex.xzbx.bean.HongBaoBean;
import com.dranevex.xzbx.ui.activity.CheckHeBaoGiftActivity;
import com.dranevex.xzbx.ui.activity.CheckHongBaoListActivity;
import com.dranevex.xzbx.ui.activity.GiftActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的奖品 (GiftActivity) and the coupon and red packet choosers of the underwriting question and the order. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * Returns only after the adapter is set and holds at least one item, so callers do not read a
     * list that has not loaded.
     */
    private static ListView shownList(Activity screen, int id) throws Exception {
        ListView list = list(screen.getWindow().getDecorView(), id);
        Agent.await(() -> adapter(list) != null && adapter(list).getCount() > 0);
        return list;
    }

    @Test
    public void dataPrizeIsRechargedToACheckedPhone() throws Exception {
        String user = Agent.logIn("13917000021").getUserCode();
        // A row with prizeType "3", virtualType "1" and rechargeType "0" is expected to show the
        // recharge button, and rechargeType is expected to become "1" once a number is accepted.
        row("prizes", user, "orderNo", "PZ17L", "prizeName", "100M流量", "prizeType", "3", "virtualType", "1",
                "rechargeType", "0", "packageSize", "100", "activityName", "周年抽奖", "getTime", inDays(0), "isUsed", "1");
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class, new Intent()).setup().get();
        View prize = Rows.shown(shownList(screen, R.id.my_gift_lv), 0);
        assertEquals("来自：周年抽奖", text(prize, R.id.gift_item_from));
        assertEquals("我要充值", text(prize, R.id.gift_item_bt));
        Agent.tap(prize.findViewById(R.id.gift_item_bt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.input_phone);

        // A seven-digit number is rejected with a toast while the dialog stays open; the full
        // eleven-digit number closes it and is written to the prize row.
        phone.setText("1391700");
        Agent.clickInDialog(R.id.phone_bt);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13917000022");
        Agent.clickInDialog(R.id.phone_bt);
        Agent.await(() -> !dialog.isShowing());
        assertEquals("1", rows("prizes", user).get(0).getString("rechargeType"));
        assertEquals("13917000022", rows("prizes", user).get(0).getString("rechargeMobile"));
    }

    @Test
    public void prizeCodeIsShownAndCopied() throws Exception {
        String user = Agent.logIn("13917000023").getUserCode();
        // virtualType "2" with a password makes the button open a code dialog instead of the phone
        // dialog.
        row("prizes", user, "orderNo", "PZ17K", "prizeName", "视频会员月卡", "prizeType", "3", "virtualType", "2",
                "password", "VIP-1717", "activityName", "周年抽奖", "getTime", inDays(0), "isUsed", "1");
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class, new Intent()).setup().get();
        Agent.tap(Rows.shown(shownList(screen, R.id.my_gift_lv), 0).findViewById(R.id.gift_item_bt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code text is looked up inside the dialog's content view, because it is not part of
        // the activity's layout.
        assertEquals("兑换码：VIP-1717", text(dialog.findViewById(android.R.id.content), R.id.phone));
        Agent.clickInDialog(R.id.phone_copy);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts only the code on the clipboard, without the caption shown in the dialog.
        assertEquals("VIP-1717", clipboard.getText().toString());
        Agent.clickInDialog(R.id.phone_bt);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void usableUnderwritingTicketIsChosen() throws Exception {
        String user = Agent.logIn("13917000024").getUserCode();
        // Three tickets of prizeType "7": one used ("2"), one whose closing day has passed (-1
        // days), and one unused with nine days left. Only the last is expected in the list.
        row("prizes", user, "orderNo", "PZ17A", "prizeName", "核保券（已用）", "prizeType", "7", "isUsed", "2", "closingDate", inDays(9));
        row("prizes", user, "orderNo", "PZ17B", "prizeName", "核保券（过期）", "prizeType", "7", "isUsed", "1", "closingDate", inDays(-1));
        row("prizes", user, "orderNo", "PZ17C", "prizeName", "核保券", "prizeType", "7", "isUsed", "1", "closingDate", inDays(9));
        CheckHeBaoGiftActivity screen = Robolectric.buildActivity(CheckHeBaoGiftActivity.class,
                new Intent().putExtra("virtualUserNumber", "V17")).setup().get();
        ListView tickets = shownList(screen, R.id.layout_checkhebao_giftlist);
        assertEquals(1, adapter(tickets).getCount());
        // past the list's header row (the screen counts its rows from 1)
        Rows.tapItem(tickets, 0);
        // Choosing a ticket finishes the screen and returns it as a GiftListBean under "bean".
        assertTrue(screen.isFinishing());
        GiftListBean chosen = (GiftListBean) shadowOf(screen).getResultIntent().getSerializableExtra("bean");
        assertEquals("PZ17C", chosen.getOrderNo());
    }

    @Test
    public void choosingNoTicketOrRedPacketReturnsTheEmptyChoice() throws Exception {
        Agent.logIn("13917000025");
        CheckHeBaoGiftActivity tickets = Robolectric.buildActivity(CheckHeBaoGiftActivity.class,
                new Intent().putExtra("virtualUserNumber", "V17")).setup().get();
        Agent.tap(tickets.findViewById(R.id.layout_checkhebao_gift_ck));
        // The no-ticket checkbox still returns a bean, with isEmpty set to "1" to mark the empty
        // choice.
        assertEquals("1", ((GiftListBean) shadowOf(tickets).getResultIntent().getSerializableExtra("bean")).getIsEmpty());

        CheckHongBaoListActivity packets = Robolectric.buildActivity(CheckHongBaoListActivity.class,
                new Intent().putExtra("productId", "P001").putExtra("money", 300.0)).setup().get();
        Agent.tap(packets.findViewById(R.id.layout_checkhongbao_ck));
        assertTrue(packets.isFinishing());
        // The no-packet choice returns a HongBaoBean priced 0, and the delta of 0 demands an exact
        // match.
        assertEquals(0, ((HongBaoBean) shadowOf(packets).getResultIntent().getSerializableExtra("hongbao")).getRedpakPrice(), 0);
    }
}
