/*
 * Robolectric tests of the discover screen against StandInServer's data. Each test logs in a
 * different number, opens DiscoverActivity on a type title, and waits with Agent.await for the
 * server's rows to arrive before asserting. The helpers unwrap the pull-to-refresh list and the
 * article RecyclerView's adapter, so tests can check items rather than views. Taps go through
 * Agent.tap. Activities the screen starts are read from the shadow's started intents and then
 * built by hand with Robolectric.
 */
package com.dranevex.xzbx.ui.discover;

import static com.dranevex.xzbx.ui.communicate.Agent.assertShown;
import static com.dranevex.xzbx.ui.communicate.Agent.await;
import static com.dranevex.xzbx.ui.communicate.Agent.clickInDialog;
import static com.dranevex.xzbx.ui.communicate.Agent.logIn;
import static com.dranevex.xzbx.ui.communicate.Agent.tap;
import static com.dranevex.xzbx.ui.discover.Discover.logInOperator;
import static com.dranevex.xzbx.ui.discover.Discover.page;
import static com.dranevex.xzbx.ui.discover.Discover.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.DiscoverActivity;
import com.dranevex.xzbx.ui.activity.DiscoverSearchResultActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.ShareListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.qa.Rows;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover screen: article types and their tags, an article's page, search, the more tab and an operator's delete. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverArticlesTest {

    private static DiscoverActivity open(String typeTitle) {
        // The typeTitle extra picks the tab the screen opens on. setup() runs the activity through
        // create, start and resume so that its views exist.
        return Robolectric.buildActivity(DiscoverActivity.class, new Intent().putExtra("typeTitle", typeTitle)).setup().get();
    }

    private static ListView list(View pullToRefresh) {
        // PullToRefreshListView wraps the real ListView, which holds the adapter and the rows.
        return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
    }

    private static ShareListAdapter articles(View page) {
        // Works on any view that contains the article list, whether the activity's decor view or a
        // single pager page.
        return (ShareListAdapter) ((RecyclerView) page.findViewById(R.id.fragment_new_share_list)).getAdapter();
    }

    @Test
    public void articlesOfATypeFollowTheChosenTagAndOpenTheirPage() throws Exception {
        logIn("13960000001");
        DiscoverActivity discover = open("保险知识");
        TabLayout tabs = discover.findViewById(R.id.tablayout);
        // Waits until both the five tabs and the first tag's two articles have loaded.
        await(() -> tabs.getTabCount() == 5 && articles(discover.getWindow().getDecorView()).getItemCount() == 2);
        // The adapter is fetched once and reused. The later awaits watch this same instance, so
        // they rely on the screen refilling it rather than setting a new adapter.
        ShareListAdapter list = articles(discover.getWindow().getDecorView());
        // the first tag (重疾险) is chosen at first
        assertEquals("重疾险的等待期是什么", list.getItems().get(0).getTitle());

        RecyclerView tags = discover.findViewById(R.id.fragment_new_share_title_list);
        // Choosing the second tag must narrow the list to its one article.
        tap(Agent.shownRow(tags, 1));
        await(() -> list.getItemCount() == 1);
        ShareListBean article = list.getItems().get(0);
        assertEquals("百万医疗险能报销哪些费用", article.getTitle());

        RecyclerView shown = discover.findViewById(R.id.fragment_new_share_list);
        tap(Agent.shownRow(shown, 0));
        // getNextStartedActivity consumes the intent, so each started activity can be checked only
        // once.
        Intent opened = shadowOf(discover).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), opened.getComponent().getClassName());
        String url = StandInServer.start().url() + "h5/article.html?articleId=d2";
        assertEquals(url, opened.getStringExtra("url"));
        // Builds the web screen from the very intent the list sent, to check the URL it loads.
        StaticWebActivity web = Robolectric.buildActivity(StaticWebActivity.class, opened).setup().get();
        WebView webView = web.findViewById(R.id.base_web_view);
        // startsWith rather than equals lets the web screen append its own parameters.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(url));
        // Fetches the same URL over HTTP to show that the server serves the article: "200 "
        // followed by a page containing the title.
        String served = page(url);
        assertTrue(served, served.startsWith("200 ") && served.contains("百万医疗险能报销哪些费用"));
    }

    @Test
    public void searchByWordAndByATagOfTheMoreTab() throws Exception {
        logIn("13960000002");
        DiscoverActivity discover = open("更多");
        ViewPager pager = discover.findViewById(R.id.viewPager);
        // Opening on the "more" title must land the pager on its fifth page (index 4) and create
        // that page's list.
        await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 4
                && discover.findViewById(R.id.fragment_share_other_list) != null);
        ListView groups = list(discover.findViewById(R.id.fragment_share_other_list));
        // The list's adapter is a HeaderViewListAdapter because of the pull-to-refresh header, so
        // the number of groups is read from the wrapped adapter.
        await(() -> groups.getAdapter() != null && ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter().getCount() == 2);
        View group = Rows.shown(groups, 1);
        assertEquals("按险种", ((TextView) group.findViewById(R.id.item_share_other_list_title)).getText().toString());
        GridView tags = group.findViewById(R.id.item_share_other_list_gride_view);
        // Taps the second tag in the group's grid, which starts a search by that tag's code,
        // passed as tagTitle.
        Rows.tapItem(tags, 1);
        Intent byTag = shadowOf(discover).getNextStartedActivity();
        assertEquals("001_001_002_", byTag.getStringExtra("tagTitle"));

        DiscoverSearchResultActivity search = Robolectric.buildActivity(DiscoverSearchResultActivity.class, byTag).setup().get();
        // The results adapter is taken once. The await after the word search watches this same
        // instance.
        Adapter results = ((HeaderViewListAdapter) list(search.findViewById(R.id.layout_seachresult_list)).getAdapter()).getWrappedAdapter();
        await(() -> results.getCount() == 1);
        assertEquals("百万医疗险能报销哪些费用", ((ShareListBean) results.getItem(0)).getTitle());

        // an empty word is refused; a word finds the articles whose title has it
        TextView input = search.findViewById(R.id.seach_title_seach);
        // An empty field must be refused with a toast before any search runs.
        input.setText("");
        tap(search.findViewById(R.id.seach_title_right_imgbtn));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        input.setText("养老金");
        tap(search.findViewById(R.id.seach_title_right_imgbtn));
        await(() -> results.getCount() == 1
                && "养老金要从什么时候开始准备".equals(((ShareListBean) results.getItem(0)).getTitle()));
    }

    @Test
    public void anOperatorDeletesAnArticleOfTheExchangeType() throws Exception {
        logInOperator("13960000003");
        DiscoverActivity discover = open("同业交流");
        ViewPager pager = discover.findViewById(R.id.viewPager);
        // The exchange type opens the pager on index 3.
        await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 3);
        // instantiateItem hands back the page's fragment so its view can be searched. The pager
        // must be ready first, which is why the await above comes before this line.
        View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        await(() -> articles(page).getItemCount() == 1);

        View article = Agent.shownRow((RecyclerView) page.findViewById(R.id.fragment_new_share_list), 0);
        assertShown(article);
        // A long click on an article is what offers the operator the delete dialog, which the
        // dialog's positive button confirms.
        article.performLongClick();
        clickInDialog(R.id.dialog_positive);
        await(() -> articles(page).getItemCount() == 0);
        // The server records the delete as a row in removedArticles, keyed by the article's seqId.
        assertEquals(1, rows("removedArticles", "seqId", "s1").size());
    }
}
