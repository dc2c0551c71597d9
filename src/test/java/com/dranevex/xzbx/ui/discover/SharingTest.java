/*
 * Robolectric tests of the sharing screens. ShareActivity copies a link or fails a share service.
 * StaticWebActivity hands a page's share data to ShareActivity or ShareAddActivity.
 * ShareAddActivity collects the agent's card and a product before asking the server for a share
 * token. Each test logs in its own number, adds any rows it needs under the server store's lock,
 * and drives taps and dialog buttons through Agent. It then checks both the started intents and
 * the rows the server wrote.
 */
package com.dranevex.xzbx.ui.discover;

import static com.dranevex.xzbx.ui.communicate.Agent.await;
import static com.dranevex.xzbx.ui.communicate.Agent.clickInDialog;
import static com.dranevex.xzbx.ui.communicate.Agent.latestDialogView;
import static com.dranevex.xzbx.ui.communicate.Agent.logIn;
import static com.dranevex.xzbx.ui.communicate.Agent.tap;
import static com.dranevex.xzbx.ui.communicate.Agent.throttleByTaps;
import static com.dranevex.xzbx.ui.discover.Discover.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.ShareActivity;
import com.dranevex.xzbx.ui.activity.ShareAddActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** Sharing a page: copying its link, the share services (not available here), a proposal's share code, adding the agent's card. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    @After
    public void realClock() {
        // RxJavaPlugins.reset() drops every scheduler and error hook set during the test, so none
        // carries into the next test.
        RxJavaPlugins.reset();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. If nothing was copied, getPrimaryClip gives
        // null and this throws, which fails the test.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void anArticlesLinkIsCopiedAndWeChatSharingIsNotAvailable() throws Exception {
        LoginInfo user = logIn("13962000001");
        throttleByTaps();
        String url = StandInServer.start().url() + "h5/article.html?articleId=d1";
        // The same intent serves both ShareActivity instances below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("url", url).putExtra("title", "重疾险的等待期是什么").putExtra("type", 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        tap(share.findViewById(R.id.share_copy_url));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copied link must start with the page URL and carry the user's code, so it is that
        // URL with parameters added.
        assertTrue(clipboard(), clipboard().startsWith(url) && clipboard().contains(user.getUserCode()));
        assertTrue(share.isFinishing());

        // A second screen is built because the first one finished after copying.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        tap(again.findViewById(R.id.share_wx));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aProposalIsSharedWithItsOwnShareCode() throws Exception {
        LoginInfo user = logIn("13962000002");
        throttleByTaps();
        // The proposal row is owned by the logged-in user. PR00, used below, has no row at all,
        // which is the contrast the second half of the test checks.
        JSONObject proposal = new JSONObject();
        proposal.put("userCode", user.getUserCode());
        proposal.put("proposal_code", "PR62");
        proposal.put("published", "1");
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.table("proposals").add(proposal);
        }
        String cover = StandInServer.start().url() + "h5/proposal/cover?proposalCode=PR62";
        // The extras are passed as they stand. Tapping the title bar's right text must then start
        // a share of type 2.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), StaticWebActivity.class).putExtra("code", 111)
                .putExtra("url", cover).putExtra("shareUrl", cover).putExtra("shareTitle", "计划书")
                .putExtra("proposalCode", "PR62");
        StaticWebActivity web = Robolectric.buildActivity(StaticWebActivity.class, page).setup().get();
        tap(web.findViewById(R.id.title_right_text));
        Intent toShare = shadowOf(web).getNextStartedActivity();
        assertEquals(2, toShare.getIntExtra("type", 0));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        tap(share.findViewById(R.id.share_copy_url));
        // The share code comes from a server row, so the screen finishes only after a round trip;
        // await polls until it has.
        await(share::isFinishing);
        // The server's proposalShares row, found by proposal code, holds the new share code and
        // the channel, which is "url" for a copied link.
        String shareCode = rows("proposalShares", "proposalCode", "PR62").get(0).getString("shareCode");
        assertEquals("url", rows("proposalShares", "proposalCode", "PR62").get(0).getString("channel"));
        // The copied link carries exactly that share code.
        assertTrue(clipboard(), clipboard().contains("shareCode=" + shareCode));

        // a proposal that isn't the user's gets no share code
        ShareActivity other = Robolectric.buildActivity(ShareActivity.class, toShare.putExtra("proposalCode", "PR00")).setup().get();
        // putExtra changes toShare itself, so from here on the intent names PR00, a code with no
        // proposal row.
        tap(other.findViewById(R.id.share_qq));
        await(() -> "计划书不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No share row is written for the refused proposal.
        assertEquals(0, rows("proposalShares", "proposalCode", "PR00").size());
    }

    @Test
    public void thePageAsksForTheAgentsCardWhichGoesIntoTheSharedLink() throws Exception {
        logIn("13962000003");
        String url = StandInServer.start().url() + "h5/article.html?articleId=d3";
        StaticWebActivity web = Robolectric.buildActivity(StaticWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StaticWebActivity.class).putExtra("url", url)).setup().get();
        // Calls the page-script entry directly with the JSON a page would send. isAddShareInfo "1"
        // must route the next share through ShareAddActivity.
        web.shareRightMiniProgram("{\"url\":\"" + url + "\",\"shareTitle\":\"养老金\",\"title\":\"问答活动\",\"isAddShareInfo\":\"1\"}");
        tap(web.findViewById(R.id.title_right_text));
        Intent toAdd = shadowOf(web).getNextStartedActivity();
        assertEquals(ShareAddActivity.class.getName(), toAdd.getComponent().getClassName());

        ShareAddActivity add = Robolectric.buildActivity(ShareAddActivity.class, toAdd).setup().get();
        assertEquals("问答活动", ((TextView) add.findViewById(R.id.activity_share_add_qa_title)).getText().toString());
        tap(add.findViewById(R.id.activity_share_add_agent_ll));
        // latestDialogView finds the field in the dialog now showing. An empty name is tried first
        // and must be refused with a toast.
        EditText name = (EditText) latestDialogView(R.id.dialog_add_agent_information_name);
        name.setText("");
        clickInDialog(R.id.dialog_add_agent_information_ok);
        assertEquals("请输入代理人姓名", ShadowToast.getTextOfLatestToast());
        name.setText("赵六二");
        ((EditText) latestDialogView(R.id.dialog_add_agent_information_phone)).setText("13962000003");
        ((EditText) latestDialogView(R.id.dialog_add_agent_information_content)).setText("十年服务经验");
        // With all three fields filled, the dialog closes and the card shows on the screen.
        clickInDialog(R.id.dialog_add_agent_information_ok);
        assertEquals("赵六二", ((TextView) add.findViewById(R.id.activity_share_add_name)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_share_add_agent_info_ll).getVisibility());

        // a product from the company and product wheels (all kinds of insurance)
        tap(add.findViewById(R.id.activity_share_add_product_one_ll));
        // Waits for the company and product wheels' done button, then accepts whatever the wheels
        // currently show.
        await(() -> latestDialogView(R.id.done) != null);
        clickInDialog(R.id.done);
        // Once a product is chosen, the picker row hides and the list holds the product.
        await(() -> add.findViewById(R.id.activity_share_add_product_one_ll).getVisibility() == View.GONE);
        ListAdapter products = ((ListView) add.findViewById(R.id.activity_share_add_listview)).getAdapter();
        String commodityCode = ((CommodityBean) products.getItem(0)).getCommodityCode();

        tap(add.findViewById(R.id.activity_share_add_share));
        // peekNextStartedActivity detects the share without consuming it. getNextStartedActivity
        // below then takes it, so the next await sees only a new share.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        // The server writes one shareTokens row per share, in order, holding the card and the
        // chosen product codes. With one product, commodityCodes equals that product's code alone.
        JSONObject token = rows("shareTokens", "agentName", "赵六二").get(0);
        assertEquals("十年服务经验", token.getString("agentIntroduce"));
        assertEquals(commodityCode, token.getString("commodityCodes"));
        Intent toShare = shadowOf(add).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // The page URL already has a query, so the token is joined with & rather than ?.
        assertEquals(url + "&shareToken=" + token.getString("shareToken"), toShare.getStringExtra("url"));

        // sharing again hands on the first url with only the new token
        tap(add.findViewById(R.id.activity_share_add_share));
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        // Index 1 is the row that the second share wrote.
        JSONObject second = rows("shareTokens", "agentName", "赵六二").get(1);
        assertEquals(url + "&shareToken=" + second.getString("shareToken"), shadowOf(add).getNextStartedActivity().getStringExtra("url"));
    }
}
