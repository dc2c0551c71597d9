/*
 * Tests giving a reward to another agent through JiangLiZhuanZengActivity. There are two routes:
 * typing an account on the friend tab, and picking a referred agent on the list tab. After the
 * giving screen closes, each test reads the rewards table directly: the giver's row must be marked
 * as given and the receiver must hold a new row. The first test also checks that the welfare list
 * that opened the giving screen updates its row on its own. Rx hooks are installed before each
 * test and reset after it.
 */
package com.dranevex.xzbx.ui.reward;

import static com.dranevex.xzbx.ui.reward.Rewards.adapter;
import static com.dranevex.xzbx.ui.reward.Rewards.fragment;
import static com.dranevex.xzbx.ui.reward.Rewards.inDays;
import static com.dranevex.xzbx.ui.reward.Rewards.list;
import static com.dranevex.xzbx.ui.reward.Rewards.reward;
import static com.dranevex.xzbx.ui.reward.Rewards.rowView;
import static com.dranevex.xzbx.ui.reward.Rewards.rows;
import static com.dranevex.xzbx.ui.reward.Rewards.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.HongBaoActivity;
import com.dranevex.xzbx.ui.activity.JiangLiZhuanZengActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;
import com.dranevex.xzbx.ui.fragment.JiangLiListFragment;
import com.dranevex.xzbx.ui.fragment.JiangLi_ZhuanZengFriendFragment;
import com.dranevex.xzbx.ui.fragment.JiangLi_ZhuanZengListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** 转赠奖励券 (JiangLiZhuanZengActivity): give an unused reward to another agent, by account or picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class RewardTransferTest {
    @Before
    public void throttleByTaps() {
        // Installs Agent's tap throttling before each test, so the submit button can be tapped
        // several times in a row.
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        // Clears the global RxJava hooks after each test, so they do not carry into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void rewardIsGivenByAccountAndTheWelfareListRefreshes() throws Exception {
        String friend = Agent.logIn("13917000011").getUserCode();
        String user = Agent.logIn("13917000012").getUserCode();
        // A reward valid for 30 more days, so it is usable and offered for giving.
        reward(user, "RW17T", inDays(30), "P001");
        HongBaoActivity welfare = Robolectric.buildActivity(HongBaoActivity.class, new Intent()).setup().get();
        ListView rewards = list(fragment(welfare, JiangLiListFragment.class).getView(), R.id.fragment_hongbao_list);
        Agent.await(() -> adapter(rewards).getCount() == 1);
        // The giving button of the only reward row starts JiangLiZhuanZengActivity, and its intent
        // is replayed below.
        Agent.tap(Rows.shown(rewards, 0).findViewById(R.id.item_jiangli_zhuanzeng));
        JiangLiZhuanZengActivity screen = Robolectric.buildActivity(JiangLiZhuanZengActivity.class,
                shadowOf(welfare).getNextStartedActivity()).setup().get();
        View page = fragment(screen, JiangLi_ZhuanZengFriendFragment.class).getView();
        EditText account = page.findViewById(R.id.fragment_zhuanzeng_friend_code);

        // The checks go in order: first an empty account, which is rejected before any request is
        // sent.
        Agent.tap(page.findViewById(R.id.fragment_zhuanzeng_friend_button));
        assertEquals("请输入对方小智账号", ShadowToast.getTextOfLatestToast());
        // An account with no stored user gets 该账号不存在 from the server, which arrives asynchronously
        // and is therefore awaited.
        account.setText("13917000099");
        Agent.tap(page.findViewById(R.id.fragment_zhuanzeng_friend_button));
        Agent.await(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        account.setText("13917000011");
        Agent.tap(page.findViewById(R.id.fragment_zhuanzeng_friend_button));
        // Only a known account completes the transfer, and the screen then closes.
        Agent.await(screen::isFinishing);

        // On the giver's side, rewardStatus becomes "3", and the list shows this as 已转赠.
        assertEquals("3", rows("rewards", user).get(0).getString("rewardStatus"));
        JSONObject given = rows("rewards", friend).get(0);
        assertEquals("1", given.getString("rewardStatus"));
        // The receiver gets a fresh unused row ("1"), with a source naming the giver's account.
        assertEquals("好友13917000012转赠", given.getString("source"));
        // The welfare list refreshes its existing row without being reopened, so the new state has
        // to be awaited.
        Agent.await(() -> "已转赠".equals(text(rowView(rewards, 0), R.id.item_jiangli_state)));
    }

    @Test
    public void rewardIsGivenToAReferredAgentPickedFromTheList() throws Exception {
        String friend = Agent.logIn("13917000013").getUserCode();
        String user = Agent.logIn("13917000014").getUserCode();
        // Making the friend a referral of the user is what places the friend in the list tab's
        // choices.
        synchronized (StandInServer.start().store) {
            Rewards.user(friend).put("recommendUserCode", user);
        }
        reward(user, "RW17U", inDays(30), "P001");
        JiangLiZhuanZengActivity screen = Robolectric.buildActivity(JiangLiZhuanZengActivity.class,
                new Intent().putExtra("rewardCode", "RW17U")).setup().get();
        View page = fragment(screen, JiangLi_ZhuanZengListFragment.class).getView();
        ListView people = page.findViewById(R.id.fragment_zhuanzengList_list);
        // Exactly one choice is expected: the only agent this user referred.
        Agent.await(() -> people.getAdapter().getCount() == 1);
        View person = Rows.shown(people, 0);
        assertEquals("13917000013", text(person, R.id.item_zhuanzeng_name));
        // Tapping the row selects that agent. The button then gives the reward to the selection.
        Agent.tap(person);
        Agent.tap(page.findViewById(R.id.fragment_zhuanzengList_button));
        Agent.await(screen::isFinishing);

        // The giver's row records the receiver's userCode in givenTo.
        assertEquals(friend, rows("rewards", user).get(0).getString("givenTo"));
        assertEquals(1, rows("rewards", friend).size());
    }
}
