/*
 * Robolectric tests for the article lists and the web screens. Each test builds an activity from
 * an intent carrying a url, then checks the url its WebView last loaded, the text that
 * Discover.page returns for that url, or the activity it starts next. Page-script entry points
 * such as goOrder, idQuery, shareActCert and delReview are called directly on the activity instead
 * of from a loaded page. Rows are added to StandInServer.start().store while holding the store's
 * monitor. The last test shows the jsObj bridge added for a REWARD_RULE_URL page and not for a
 * page on another host.
 */
package com.dranevex.xzbx.ui.discover;

import static com.dranevex.xzbx.ui.communicate.Agent.await;
import static com.dranevex.xzbx.ui.communicate.Agent.logIn;
import static com.dranevex.xzbx.ui.communicate.Agent.tap;
import static com.dranevex.xzbx.ui.communicate.Agent.throttleByTaps;
import static com.dranevex.xzbx.ui.communicate.Agent.clickInDialog;
import static com.dranevex.xzbx.ui.discover.Discover.logInOperator;
import static com.dranevex.xzbx.ui.discover.Discover.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.OrderBackBean;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ShenFen;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.ChatListActivity;
import com.dranevex.xzbx.ui.activity.InsuranceConceptActivity;
import com.dranevex.xzbx.ui.activity.InsuranceEncyclopediaActivity;
import com.dranevex.xzbx.ui.activity.JianKangWebActivity;
import com.dranevex.xzbx.ui.activity.KeFuWebActivity;
import com.dranevex.xzbx.ui.activity.OrderActivity;
import com.dranevex.xzbx.ui.activity.PosterOfCampaignActivity;
import com.dranevex.xzbx.ui.activity.ScanActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.WeiDianH5WebActivity;
import com.dranevex.xzbx.ui.qa.ChatAssistantTest;
import com.dranevex.xzbx.ui.qa.Rows;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** The encyclopedia and concept lists, and the web screens on the stand-in's pages with their page-script jobs. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void realClock() {
        // Resets every global RxJava hook after each test so schedulers or handlers set in one
        // test cannot reach the next.
        RxJavaPlugins.reset();
    }

    /**
     * Both article screens keep their rows in a PullToRefreshListView; getRefreshableView returns
     * the ListView inside it that holds the rows.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.fragment_share_list)).getRefreshableView();
    }

    /**
     * Unwraps the header adapter when the pull-to-refresh header is present, so counts and getItem
     * positions cover articles only; without a header the plain adapter is returned.
     */
    private static ListAdapter articles(Activity activity) {
        ListView list = list(activity);
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /**
     * Reads, through the Robolectric shadow, the last url handed to this WebView's loadUrl. That
     * includes "javascript:" urls, which is how script calls back into the page are checked.
     */
    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void encyclopediaAndConceptFromTheAssistantsPanelListTheirArticles() throws Exception {
        logIn("13963000001");
        // Both article screens are opened from items in the assistant's panel, found by their
        // labels.
        ChatListActivity assistant = ChatAssistantTest.open();
        ChatAssistantTest.tapItem(assistant, "保险百科");
        Activity encyclopedia = Robolectric.buildActivity(InsuranceEncyclopediaActivity.class,
                shadowOf(assistant).getNextStartedActivity()).setup().get();
        // Each list loads two articles asynchronously; the first title tells the two lists apart.
        await(() -> articles(encyclopedia).getCount() == 2);
        assertEquals("重疾险的等待期是什么", ((ShareListBean) articles(encyclopedia).getItem(0)).getTitle());
        ChatAssistantTest.tapItem(assistant, "保险理念");
        Activity concept = Robolectric.buildActivity(InsuranceConceptActivity.class,
                shadowOf(assistant).getNextStartedActivity()).setup().get();
        await(() -> articles(concept).getCount() == 2);
        assertEquals("养老金要从什么时候开始准备", ((ShareListBean) articles(concept).getItem(0)).getTitle());

        // Tapping the concept list's first shown row must open StaticWebActivity, and the page at
        // its url must contain that article's title.
        tap(Rows.shown(list(concept), 0));
        Intent opened = shadowOf(concept).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(page(opened.getStringExtra("url")).contains("养老金要从什么时候开始准备"));
    }

    @Test
    public void customerServiceLoadsItsPageAndAnUnknownPageIsNotFound() throws Exception {
        LoginInfo user = logIn("13963000002");
        // Customer service needs the account and user code appended to KEFU_URL as query values.
        String url = ApiConfig.KEFU_URL + "userAccount=13963000002&userId=" + user.getUserCode();
        KeFuWebActivity kefu = Robolectric.buildActivity(KeFuWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        // Only the prefix is compared, so the screen may add more to the url it loads.
        assertTrue(loaded(kefu, R.id.base_web2_view).startsWith(url));
        // Discover.page returns the status before the body, so a found page starts with "200 "
        // while an unknown path gives just "404".
        assertTrue(page(url).startsWith("200 ") && page(url).contains("在线客服"));
        assertEquals("404", page(ApiConfig.KEFU_URL.replace("kefu", "nowhere")));
    }

    @Test
    public void theHealthNoticePageGoesOnToTheOrder() throws Exception {
        logIn("13963000003");
        OrderBackBean order = new OrderBackBean();
        order.setOrderCode("O63");
        order.setH5Url(ApiConfig.HEALTH_QUESTIONNAIRE_URL);
        // The health screen gets the order bean, the questionnaire url and a title.
        Intent start = new Intent().putExtra("orderBackBean", order).putExtra("url", order.getH5Url()).putExtra("title", "健康告知");
        JianKangWebActivity health = Robolectric.buildActivity(JianKangWebActivity.class, start).setup().get();
        assertTrue(loaded(health, R.id.base_web_view).startsWith(ApiConfig.HEALTH_QUESTIONNAIRE_URL));
        assertTrue(page(ApiConfig.HEALTH_QUESTIONNAIRE_URL).contains("健康告知"));

        // goOrder is the hook the page script calls; it must move on to OrderActivity carrying the
        // bean's order code.
        health.goOrder();
        Intent next = shadowOf(health).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O63", next.getStringExtra("orderCode"));
    }

    @Test
    public void theShopPageScansAnIdCardAndGetsItsNameAndNumber() throws Exception {
        logIn("13963000004");
        Intent start = new Intent().putExtra("url", ApiConfig.PRODUCT_URL).putExtra("title", "车险");
        WeiDianH5WebActivity shop = Robolectric.buildActivity(WeiDianH5WebActivity.class, start).setup().get();
        assertTrue(loaded(shop, R.id.base_web_view).startsWith(ApiConfig.PRODUCT_URL));

        // idQuery starts ScanActivity with code 1. The id passed here must come back inside the
        // setId script together with the scanned name.
        shop.idQuery("A63");
        Intent scan = shadowOf(shop).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("code", 0));
        ShenFen card = new ShenFen();
        card.setName("钱六三");
        card.setNum("110101199001010063");
        // Sends the scan result straight into onActivityResult with request code 88 and the same
        // code 1 that the scan was started with.
        shop.onActivityResult(88, Activity.RESULT_OK, new Intent().putExtra("code", 1).putExtra("shenFen", card));
        String script = loaded(shop, R.id.base_web_view);
        assertTrue(script, script.startsWith("javascript:setId(") && script.contains("钱六三") && script.contains("A63"));
    }

    @Test
    public void aCertificatePageOpensTheCertificatePosterWhichIsSaved() throws Exception {
        logIn("13963000005");
        // The storage permission is granted up front so that saving the poster succeeds with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        throttleByTaps();
        StaticWebActivity web = Robolectric.buildActivity(StaticWebActivity.class,
                new Intent().putExtra("url", ApiConfig.REWARD_RULE_URL)).setup().get();
        // shareActCert is called with an empty third argument; it must still open the certificate
        // poster screen.
        web.shareActCert("孙六三", "2024年度优秀代理人", "", ApiConfig.REWARD_RULE_URL);
        Intent certificate = shadowOf(web).getNextStartedActivity();
        assertEquals(PosterOfCampaignActivity.class.getName(), certificate.getComponent().getClassName());

        PosterOfCampaignActivity poster = Robolectric.buildActivity(PosterOfCampaignActivity.class, certificate).setup().get();
        tap(poster.findViewById(R.id.save_poster));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOperatorDeletesACommentUnderAnArticle() throws Exception {
        // Deleting comments is done as an operator, so this test logs in with logInOperator
        // instead of logIn.
        logInOperator("13963000006");
        JSONObject comment = new JSONObject();
        comment.put("seqId", "CM63");
        comment.put("articleId", "d2");
        comment.put("userName", "周六三");
        comment.put("content", "写得清楚");
        // The store is shared with the server, so the comment is added while holding its monitor.
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.table("articleComments").add(comment);
        }
        String url = StandInServer.start().url() + "h5/article.html?articleId=d2";
        assertTrue(page(url).contains("写得清楚"));
        StaticWebActivity web = Robolectric.buildActivity(StaticWebActivity.class, new Intent().putExtra("url", url)).setup().get();

        web.delReview("CM63");
        // Idles the main looper so the confirm dialog opened by delReview is showing before its
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(R.id.dialog_positive);
        await(() -> "删除成功，请手动刷新".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the article page must no longer render the comment.
        assertFalse(page(url).contains("写得清楚"));
        // a comment that isn't there any more can't be deleted again
        web.delReview("CM63");
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(R.id.dialog_positive);
        // The second try must end on the comment-not-found toast, not the success toast.
        await(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlyThisServersPagesGetThePageScriptBridge() {
        StaticWebActivity own = Robolectric.buildActivity(StaticWebActivity.class,
                new Intent().putExtra("url", ApiConfig.REWARD_RULE_URL)).setup().get();
        // The jsObj bridge is expected for a page on the configured server and absent for a page
        // on another host.
        assertNotNull(shadowOf((WebView) own.findViewById(R.id.base_web_view)).getJavascriptInterface("jsObj"));
        StaticWebActivity other = Robolectric.buildActivity(StaticWebActivity.class,
                new Intent().putExtra("url", "http://example.com/page.html")).setup().get();
        assertNull(shadowOf((WebView) other.findViewById(R.id.base_web_view)).getJavascriptInterface("jsObj"));
    }
}
