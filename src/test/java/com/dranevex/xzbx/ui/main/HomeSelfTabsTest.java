/*
 * Robolectric tests of the home and self tabs of MainActivity. Each fills StandInServer tables
 * with Main.store, logs a user in with Main.logIn, builds the activity, then waits with Main.await
 * until the server's answers are on screen. Rows must be stored before the activity is built,
 * since the tabs load as they are created. Rows stored later are seen only on a reload, as the
 * sign-in test shows. Taps go through Agent, and the started activity is read from the shadow.
 */
package com.dranevex.xzbx.ui.main;

import static com.dranevex.xzbx.ui.main.Main.await;
import static com.dranevex.xzbx.ui.main.Main.context;
import static com.dranevex.xzbx.ui.main.Main.logIn;
import static com.dranevex.xzbx.ui.main.Main.row;
import static com.dranevex.xzbx.ui.main.Main.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.HeadLineBean;
import com.dranevex.xzbx.bean.HomeGongNengBean;
import com.dranevex.xzbx.bean.HomeListBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.MySelfActivity;
import com.dranevex.xzbx.ui.activity.ProductActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.fragment.HomeFragment;
import com.dranevex.xzbx.ui.uitools.MainNavigateTabBar;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The home tab shows what the server holds and the sign-in state; the self tab shows the user's own data. */
@RunWith(RobolectricTestRunner.class)
public class HomeSelfTabsTest {

    @Before
    public void loggedOut() {
        // Every test begins logged out, so tests that need a user log in themselves.
        Main.forgetLogin();
    }

    private static int imageOf(View view) {
        // Compares by the resource id the drawable was created from, because the ImageView holds
        // only the drawable.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheServersIconsHeadlinesProductsAndHotWord() throws Exception {
        // The empty iconUrl leaves the icon without an image URL; gotoUrl is the page the tap must
        // open.
        store("homeIcons", row("iconTitle", "理赔指南22", "iconUrl", "", "gotoUrl", "http://127.0.0.1:9/claim22"));
        store("homeHeadlines", row("seqId", "H22", "title", "头条二十二", "h5url", ""));
        JSONArray codes = new JSONArray();
        codes.add("P002");
        // The group lists its commodities by code in a JSON array, here the single code P002.
        store("homeGroups", row("groupName", "主推二十二", "groupProfileCode", "G22", "commodityCodes", codes));
        store("hotSearch", row("keyword", "意外险22"));
        logIn("13922000003");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView icons = main.findViewById(R.id.fragment_home_gongnengGridView);
        ListView groups = main.findViewById(R.id.fragment_home_list);
        TextView hotWord = main.findViewById(R.id.seach_title_seach);
        // All three conditions are awaited together because the hot word, groups and icons come
        // from separate requests that can finish in any order.
        await(() -> hotWord.getText().toString().equals("意外险22") && groups.getAdapter().getCount() > 1
                && ((HomeGongNengBean) icons.getAdapter().getItem(0)).getIconTitle().equals("理赔指南22"));

        // The grid holds 8 icons although only one row was stored; the first is the stored one.
        assertEquals(8, icons.getAdapter().getCount());
        assertEquals("主推二十二", ((HomeListBean) groups.getAdapter().getItem(0)).getGroupName());
        assertEquals("安心医疗保险", ((HomeListBean) groups.getAdapter().getItem(0)).getCommodityList().get(0).getCommodityName());
        AdapterViewFlipper headlines = main.findViewById(R.id.fragment_home_viewFlipper);
        // Each flipper item is a list of headlines, so the first headline is item 0 of item 0.
        assertEquals("头条二十二", ((ArrayList<HeadLineBean>) headlines.getAdapter().getItem(0)).get(0).getTitle());

        // an icon with its own page opens it
        Agent.tap(icons.getChildAt(0));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), page.getComponent().getClassName());
        // The extra carries the stored gotoUrl unchanged.
        assertEquals("http://127.0.0.1:9/claim22", page.getStringExtra("url"));
    }

    @Test
    public void aProductAndAnArticleOpenFromTheirHomeRows() throws Exception {
        logIn("13922000008");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView groups = main.findViewById(R.id.fragment_home_list);
        RecyclerView news = main.findViewById(R.id.fragment_home_zixunrecycler);
        // Waits for laid-out children rather than adapter counts, since the taps need the row
        // views.
        await(() -> groups.getChildCount() > 0 && news.getChildCount() > 0);

        // The commodity area of the first group row opens the product, and the news row's content
        // area opens a web page.
        Agent.tap(groups.getChildAt(0).findViewById(R.id.item_home_commodity_ly));
        assertEquals(ProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Agent.tap(news.getChildAt(0).findViewById(R.id.item_home_zixun_contentLy));
        assertEquals(StaticWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailySignInAndTheCustomerDynamicsDot() throws Exception {
        LoginInfo user = logIn("13922000001");
        // Flag "0" marks the dynamic as new, which is what puts the dot on tab 1.
        store("customerDynamics", row("userCode", user.getUserCode(), "customerCode", "C22", "flag", "0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        // signInBean is a fragment field read by reflection. It is set once the sign-in state has
        // arrived, and only then is the icon checked.
        await(() -> ReflectionHelpers.getField(home, "signInBean") != null);
        assertEquals(R.mipmap.qiandao, imageOf(main.findViewById(R.id.home_qiandao)));
        // new customer dynamics put a dot on the customer tab
        MainNavigateTabBar bar = main.findViewById(R.id.mainTabBar);
        await(() -> bar.getTabHolder(1).view.getVisibility() == View.VISIBLE);

        Agent.tap(main.findViewById(R.id.home_qiandaoLy));
        ShadowActivity.IntentForResult signPage = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StaticWebActivity.class.getName(), signPage.intent.getComponent().getClassName());
        // The sign page address is the server's URL plus a fixed path ending in "?".
        assertEquals(StandInServer.start().url() + "h5/sign.html?", signPage.intent.getStringExtra("url"));

        // the sign page records today's sign-in; coming back reloads the state
        store("signIns", row("userCode", user.getUserCode(), "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        shadowOf(main).receiveResult(signPage.intent, Activity.RESULT_OK, null);
        // The icon switching to yiqian shows the state was reloaded after the result.
        await(() -> imageOf(main.findViewById(R.id.home_qiandao)) == R.mipmap.yiqian);
    }

    @Test
    public void selfTabShowsTheUsersNameIncomeBeansOrdersAndReminders() throws Exception {
        LoginInfo user = logIn("13922000002");
        String code = user.getUserCode();
        // The user row is changed under the store's lock because server threads read it while
        // answering.
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.users.get(code).put("userName", "林二二");
            StandInServer.start().store.users.get(code).put("income", 1234.5);
        }
        user.setIncome(1234.5);
        // The saved login gets the same income as the server's row, so both sources agree.
        UserInfoPrefs.getInstance(context()).updateLoginInfo(user);
        // The two bean rows add up to 5 + 7 = 12, the number awaited below.
        store("goldBeans", row("userCode", code, "amount", 5), row("userCode", code, "amount", 7));
        // Two unpaid rows and one paid one: only payStatus "0" is expected in the count, giving 2
        // in the orders text.
        store("orders", row("userCode", code, "payStatus", "0"), row("userCode", code, "payStatus", "0"),
                row("userCode", code, "payStatus", "1"));
        // One step with detailStatus "1", due today, gives the count of 1 and the red tip.
        store("commSteps", row("userCode", code, "detailStatus", "1", "suggestFinishDate",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainNavigateTabBar bar = main.findViewById(R.id.mainTabBar);
        Agent.tap(bar.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        TextView beans = main.findViewById(R.id.self_zhijindou_tv);
        TextView orders = main.findViewById(R.id.self_dingdan_tv);
        // Name, beans, orders and the tab dot come from separate requests, so all are awaited
        // together.
        await(() -> "12".equals(beans.getText().toString()) && orders.getText().length() > 0
                && ((TextView) main.findViewById(R.id.self_name)).getText().toString().equals("林二二")
                && bar.getTabHolder(3).view.getVisibility() == View.VISIBLE);

        // 1234.5 is shown with two decimals.
        assertEquals("1234.50", ((TextView) main.findViewById(R.id.self_shouru_tv)).getText().toString());
        assertEquals("有2个保单待支付", orders.getText().toString());
        assertEquals("您有1个沟通步骤待完成", ((TextView) main.findViewById(R.id.self_cummunicate_tv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.self_cummunicate_red_tip).getVisibility());

        // the income can be hidden, and the head opens the own profile
        Agent.tap(main.findViewById(R.id.zichan_is_visit));
        // Hiding the income replaces the amount with two asterisks.
        assertEquals("**", ((TextView) main.findViewById(R.id.self_shouru_tv)).getText().toString());
        Agent.tap(main.findViewById(R.id.self_header));
        assertEquals(MySelfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selfTabSendsALoggedOutUserToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Agent.tap(((MainNavigateTabBar) main.findViewById(R.id.mainTabBar)).getChildAt(3));
        // the tab's own requests are answered first (without a login the server sends the user to it as well)
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Pops every activity started so far, including any login screen sent by those answers, so
        // the next pop comes only from the tap below.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.self_name)).getText().toString());
        Agent.tap(main.findViewById(R.id.self_name));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith("LoginNewActivity"));
        // Code 1 is the extra this login start carries, the same value the launcher test checks.
        assertEquals(1, login.getIntExtra("code", 0));
    }
}
