/*
 * Tests the four tabs of 我的福利, each filled from this account's rows in its own store table. The
 * rewards tab is followed further: into the order-binding screen, into the list of products a
 * reward applies to, and into the empty state. Lists are found through their fragments and
 * unwrapped from pull-to-refresh and header adapters, so positions count data rows only. The last
 * test covers the binding-success screen's link to the income details.
 */
package com.dranevex.xzbx.ui.reward;

import static com.dranevex.xzbx.ui.reward.Rewards.adapter;
import static com.dranevex.xzbx.ui.reward.Rewards.fragment;
import static com.dranevex.xzbx.ui.reward.Rewards.inDays;
import static com.dranevex.xzbx.ui.reward.Rewards.list;
import static com.dranevex.xzbx.ui.reward.Rewards.reward;
import static com.dranevex.xzbx.ui.reward.Rewards.row;
import static com.dranevex.xzbx.ui.reward.Rewards.rowView;
import static com.dranevex.xzbx.ui.reward.Rewards.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.JiangLiBean;
import com.dranevex.xzbx.ui.activity.BindDingDanActivity;
import com.dranevex.xzbx.ui.activity.DetailedActivity;
import com.dranevex.xzbx.ui.activity.HongBaoActivity;
import com.dranevex.xzbx.ui.activity.JiangLiCommodityListActivity;
import com.dranevex.xzbx.ui.activity.JiangLi_Bind_SuccessActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;
import com.dranevex.xzbx.ui.fragment.HongBaoListFragment;
import com.dranevex.xzbx.ui.fragment.JiangLiListFragment;
import com.dranevex.xzbx.ui.fragment.PatchCardListFragment;
import com.dranevex.xzbx.ui.fragment.PengZhangListFragment;
import com.dranevex.xzbx.view.ListViewForScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的福利 (HongBaoActivity): rewards, expansion coupons, patch cards and red packets, each the user's stored rows. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTabsTest {

    @Test
    public void rewardsAreListedUsableFirstAndOneIsTakenToAnOrder() throws Exception {
        String user = Agent.logIn("13917000001").getUserCode();
        // One reward expired yesterday and one is valid for 30 more days. The expired one is
        // stored first.
        reward(user, "RW17A", inDays(-1), "P001");
        reward(user, "RW17B", inDays(30), "P001");
        HongBaoActivity screen = Robolectric.buildActivity(HongBaoActivity.class, new Intent()).setup().get();
        ListView rewards = list(fragment(screen, JiangLiListFragment.class).getView(), R.id.fragment_hongbao_list);
        // The adapter may not be set yet while the data loads, so it is null-checked before its
        // count is read.
        Agent.await(() -> adapter(rewards) != null && adapter(rewards).getCount() == 2);
        View usable = Rows.shown(rewards, 0);
        // The usable reward comes first even though it was stored second, so usable rewards are
        // ordered ahead of expired ones.
        assertEquals("RW17B", ((JiangLiBean) adapter(rewards).getItem(0)).getRewardCode());
        // The stored 0.05 is split across two views, a number and a unit, which together read
        // "5%".
        assertEquals("5%", text(usable, R.id.item_jiangli_numTv) + text(usable, R.id.item_jiangli_numTypeTv));
        // The expired reward, now at row 1, is labelled 已过期.
        assertEquals("已过期", text(rowView(rewards, 1), R.id.item_jiangli_state));

        // Using a reward starts BindDingDanActivity and passes the code of the chosen reward as
        // rewardCode.
        Agent.tap(usable.findViewById(R.id.item_jiangli_shiyong));
        Intent use = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindDingDanActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("RW17B", use.getStringExtra("rewardCode"));
    }

    @Test
    public void rewardListsOnlyTheProductsItAppliesTo() throws Exception {
        String user = Agent.logIn("13917000002").getUserCode();
        // This reward applies to P002 only.
        reward(user, "RW17C", inDays(30), "P002");
        JiangLiCommodityListActivity screen = Robolectric.buildActivity(JiangLiCommodityListActivity.class,
                new Intent().putExtra("rewardCode", "RW17C")).setup().get();
        ListViewForScrollView products = screen.findViewById(R.id.layout_list);
        // The list becomes visible once its data is in, and that is the signal to start checking.
        Agent.await(() -> products.getVisibility() == View.VISIBLE);
        // Only the one product the reward names is listed, and it is shown by its name from the
        // product data.
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("安心医疗保险", ((CommodityBean) products.getAdapter().getItem(0)).getCommodityName());
    }

    @Test
    public void couponsPatchCardsAndRedPacketsHaveTheirTabs() throws Exception {
        String user = Agent.logIn("13917000003").getUserCode();
        // One row per tab, each in its own table and with that table's field names.
        row("welfares", user, "welfareId", "W17", "welfareName", "膨胀券", "welfareState", "1",
                "validTimeStart", inDays(-1), "validTimeEnd", inDays(20));
        row("prizes", user, "orderNo", "PZ17", "prizeName", "补签卡", "prizeType", "5", "isUsed", "1",
                "activityName", "签到抽奖", "closingDate", inDays(7));
        row("redpackets", user, "redpakId", "HB17", "redpakTypeName", "新人红包", "redpakPrice", 20,
                "redpakValidTime", inDays(5), "redPakLimite", 500, "redpakUseState", "0", "remark", "全部产品可用");
        HongBaoActivity screen = Robolectric.buildActivity(HongBaoActivity.class, new Intent()).setup().get();
        ListView coupons = list(fragment(screen, PengZhangListFragment.class).getView(), R.id.fragment_hongbao_list);
        ListView cards = list(fragment(screen, PatchCardListFragment.class).getView(), R.id.fragment_hongbao_list);
        ListView packets = list(fragment(screen, HongBaoListFragment.class).getView(), R.id.fragment_hongbao_list);
        // The patch card tab only needs at least one row. The other two tabs must show exactly the
        // one row seeded for them.
        Agent.await(() -> adapter(coupons).getCount() == 1 && adapter(cards).getCount() >= 1
                && adapter(packets).getCount() == 1);
        assertEquals("未使用", text(rowView(coupons, 0), R.id.item_welfare_state));
        assertEquals("补签卡", text(rowView(cards, 0), R.id.item_buqian_titleTv));
        View packet = rowView(packets, 0);
        assertEquals("新人红包", text(packet, R.id.item_hongbao_redpakTypeNameTv));
        // redPakLimite 500 is shown as 满500使用, and the valid-until date is shown with a 有效期至
        // prefix.
        assertEquals("满500使用", text(packet, R.id.item_hongbao_redPakLimiteTv));
        assertEquals("有效期至" + inDays(5), text(packet, R.id.item_hongbao_redpakValidTimeTv));
    }

    @Test
    public void newAgentHasNoRewards() throws Exception {
        Agent.logIn("13917000004");
        HongBaoActivity screen = Robolectric.buildActivity(HongBaoActivity.class, new Intent()).setup().get();
        View page = fragment(screen, JiangLiListFragment.class).getView();
        // With no rows, the rewards tab shows its empty layout with its own message.
        Agent.await(() -> page.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
        assertEquals("您还没有任何奖励券~~", text(page, R.id.tv_no));
    }

    @Test
    public void bindingSuccessLeadsToIncomeDetails() throws Exception {
        Agent.logIn("13917000005");
        JiangLi_Bind_SuccessActivity screen = Robolectric.buildActivity(JiangLi_Bind_SuccessActivity.class,
                new Intent()).setup().get();
        // The right-hand button opens DetailedActivity and closes the success screen.
        Agent.tap(screen.findViewById(R.id.jiangli_bind_right));
        assertTrue(screen.isFinishing());
        assertEquals(DetailedActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
