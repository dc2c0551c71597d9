/*
 * Tests the points and referral screens against the server's in-memory store. Each test logs in a
 * new account and writes that account's rows straight into the store. It then builds the screen,
 * waits for the asynchronous load to fill it, and checks the texts and list rows. Where one screen
 * opens another, the intent that the first screen started is replayed into the next activity, so
 * each step runs on the data that was really passed. Rows are keyed by userCode, and every account
 * number is used only once, so the tests do not see each other's data.
 */
package com.dranevex.xzbx.ui.reward;

import static com.dranevex.xzbx.ui.reward.Rewards.adapter;
import static com.dranevex.xzbx.ui.reward.Rewards.inDays;
import static com.dranevex.xzbx.ui.reward.Rewards.list;
import static com.dranevex.xzbx.ui.reward.Rewards.row;
import static com.dranevex.xzbx.ui.reward.Rewards.rowView;
import static com.dranevex.xzbx.ui.reward.Rewards.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.IntegralRecordActivity;
import com.dranevex.xzbx.ui.activity.TuiJianActivity;
import com.dranevex.xzbx.ui.activity.TuiJianListActivity;
import com.dranevex.xzbx.ui.activity.TuiJianListActivity2;
import com.dranevex.xzbx.ui.activity.TuiJianPersonActivity;
import com.dranevex.xzbx.ui.activity.VipCommandActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Points on the VIP page and their records (IntegralRecordActivity) and referrals: 推荐奖励, its two lists and the invitation page. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndReferralTest {

    /**
     * Returns the list only after its unwrapped adapter exists and holds at least one row.
     */
    private static ListView shownList(Activity screen, int id) throws Exception {
        ListView list = list(screen.getWindow().getDecorView(), id);
        // The adapter is set or filled only after the server's reply arrives, so returning earlier
        // could hand back a list with no adapter or no rows.
        Agent.await(() -> adapter(list) != null && adapter(list).getCount() > 0);
        return list;
    }

    /** Marks the agents as registered through the user's invitation. */
    private static void referredBy(String user, String... agents) throws Exception {
        // Takes the same lock that the other helpers hold while they touch the store, so the
        // changes to the users are not interleaved with the server reading them.
        synchronized (StandInServer.start().store) {
            for (String agent : agents) {
                Rewards.user(agent).put("recommendUserCode", user);
            }
        }
    }

    @Test
    public void vipPagePointsAreTheTotalOfThePointsRecords() throws Exception {
        String user = Agent.logIn("13917000031").getUserCode();
        // The two records sum to 120 + (-20) = 100, which is the value both screens must show. The
        // dates put the -20 record nearest to today.
        row("experiences", user, "experience", 120, "changeType", "1", "createDate", inDays(-9));
        row("experiences", user, "experience", -20, "changeType", "2", "createDate", inDays(-1));
        VipCommandActivity vip = Robolectric.buildActivity(VipCommandActivity.class).setup().get();
        // The VIP page loads its figure asynchronously, so the test waits for the full label
        // instead of reading it once.
        Agent.await(() -> "积分 100".equals(text(vip.getWindow().getDecorView(), R.id.activity_vip_command_vip_number)));
        // Tapping the points figure starts the records screen, and its intent is replayed below.
        Agent.tap(vip.findViewById(R.id.activity_vip_command_vip_number));
        IntegralRecordActivity screen = Robolectric.buildActivity(IntegralRecordActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        ListView records = shownList(screen, R.id.activity_integral_list);
        // The records screen shows the same total of 100, computed from the same two rows.
        assertEquals("100", text(screen.getWindow().getDecorView(), R.id.activity_integral_number));
        // Row 0 is the record dated yesterday, so the newest record comes first. Its changeType
        // "2" is shown with the title 会员升级扣减.
        View newest = rowView(records, 0);
        assertEquals("会员升级扣减", text(newest, R.id.item_integral_record_title));
        assertEquals("-20", text(newest, R.id.item_integral_record_left_number));
        // Positive amounts gain a leading "+", so the stored 120 is shown as "+120".
        assertEquals("+120", text(rowView(records, 1), R.id.item_integral_record_left_number));
    }

    @Test
    public void newAgentHasNoPointsRecords() throws Exception {
        Agent.logIn("13917000032");
        IntegralRecordActivity screen = Robolectric.buildActivity(IntegralRecordActivity.class, new Intent()).setup().get();
        // With no rows for this account, the screen shows its empty layout instead of a list.
        Agent.await(() -> screen.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void referralSummaryLeadsToTheReferredAgents() throws Exception {
        String first = Agent.logIn("13917000041").getUserCode();
        String second = Agent.logIn("13917000042").getUserCode();
        String user = Agent.logIn("13917000043").getUserCode();
        // Both accounts now carry this user's code as their recommendUserCode, which is what makes
        // them count as referred.
        referredBy(user, first, second);
        row("recommendIncomes", user, "recommendUserCode", first, "amount", 50, "date", inDays(0));
        row("recommendIncomes", user, "recommendUserCode", second, "amount", 30.5, "date", inDays(0));
        TuiJianActivity screen = Robolectric.buildActivity(TuiJianActivity.class, new Intent()).setup().get();
        View page = screen.getWindow().getDecorView();
        // The summary shows the referred count, 2, once loaded.
        Agent.await(() -> "2".equals(text(page, R.id.tuijian_personNum_Tv)));
        // The income is the sum of the recommendIncomes rows: 50 + 30.5 = 80.5. It appears in two
        // places on the page.
        assertEquals("80.5", text(page, R.id.tuijian_shouru_Tv));
        assertEquals("80.5", text(page, R.id.tuijian_topshouru_tv));

        // The first link opens the list of referred agents, and that intent is replayed into
        // TuiJianListActivity.
        Agent.tap(screen.findViewById(R.id.tuijian_golistLy1));
        TuiJianListActivity people = Robolectric.buildActivity(TuiJianListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView agents = shownList(people, R.id.layout_tuijianlist);
        assertEquals("合计：人数2人", text(people.getWindow().getDecorView(), R.id.layout_tuijian_Tv1));
        assertEquals(2, adapter(agents).getCount());
        // The account referred first is expected at row 1, not row 0.
        assertEquals("13917000041", text(rowView(agents, 1), R.id.item_recommend_user_mobile));
    }

    @Test
    public void referralIncomesAreListed() throws Exception {
        String referred = Agent.logIn("13917000044").getUserCode();
        String user = Agent.logIn("13917000045").getUserCode();
        referredBy(user, referred);
        row("recommendIncomes", user, "recommendUserCode", referred, "amount", 12, "date", inDays(0));
        TuiJianActivity screen = Robolectric.buildActivity(TuiJianActivity.class, new Intent()).setup().get();
        // Waiting for the count of 1 ensures the summary has loaded before its second link is
        // tapped.
        Agent.await(() -> "1".equals(text(screen.getWindow().getDecorView(), R.id.tuijian_personNum_Tv)));
        Agent.tap(screen.findViewById(R.id.tuijian_golistLy2));
        TuiJianListActivity2 incomes = Robolectric.buildActivity(TuiJianListActivity2.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View income = rowView(shownList(incomes, R.id.layout_tuijianlist), 0);
        assertEquals("13917000044", text(income, R.id.item_recommend_name));
        // The income row and the page total both show the stored amount 12, with the total
        // formatted as 收入：￥12元.
        assertEquals("12", text(income, R.id.item_recommend_income));
        assertEquals("收入：￥12元", text(incomes.getWindow().getDecorView(), R.id.layout_tuijian_Tv2));
    }

    @Test
    public void newAgentHasNoReferredAgents() throws Exception {
        Agent.logIn("13917000046");
        // Builds the list directly with the extras the summary would pass, both "0", since no
        // summary screen is involved.
        TuiJianListActivity screen = Robolectric.buildActivity(TuiJianListActivity.class,
                new Intent().putExtra("personNum", "0").putExtra("price", "0")).setup().get();
        Agent.await(() -> screen.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void invitationShowsItsQrCodeAndCopiesTheLink() throws Exception {
        String user = Agent.logIn("13917000047").getUserCode();
        TuiJianPersonActivity screen = Robolectric.buildActivity(TuiJianPersonActivity.class, new Intent()).setup().get();
        ImageView code = screen.findViewById(R.id.tuijian_person_Iv);
        // The QR code image is set only after loading finishes, so the test waits for a drawable.
        Agent.await(() -> code.getDrawable() != null);
        Agent.tap(screen.findViewById(R.id.tuijian_person_lianjieLy));
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy link places the user's stored registerUrl on the clipboard, unchanged.
        assertEquals(Rewards.user(user).getString("registerUrl"), clipboard.getText().toString());
        Agent.tap(screen.findViewById(R.id.tuijian_person_haoyouLy));
        // The friend-share button is expected to end with the 分享失败 toast under this test runner.
        Agent.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
