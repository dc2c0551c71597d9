/*
 * Drives NuclearClaimSearchResultActivity, the rules search. Hot words passed in the intent fill
 * the hint and the hot-word row, and an empty search only shows a toast. Tapping a hot word
 * searches it, filling the rule title, the question list, an expandable product list and the
 * history. A partial word returns rules from two companies that can be switched between. An
 * unknown word shows the empty view and hides the results, and the history lists every word
 * searched, newest first. The helpers read a RecyclerView's BaseRecyclerAdapter, tap a shown row
 * or a view inside it, and read the rule title.
 */
package com.dranevex.xzbx.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.NuclearClaimSearchQuestionListBean;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatBean;
import com.dranevex.xzbx.ui.activity.NuclearClaimSearchResultActivity;
import com.dranevex.xzbx.ui.adapter.BaseRecyclerAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The underwriting rules search of the claim tools: hot words, typed words, companies, unknown and empty words. */
@RunWith(RobolectricTestRunner.class)
public class ClaimSearchTest {

    private static BaseRecyclerAdapter<?> adapter(NuclearClaimSearchResultActivity screen, int id) {
        return (BaseRecyclerAdapter<?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    /** Taps the row of a list (or the row's view) as the list shows it. */
    private static void tap(NuclearClaimSearchResultActivity screen, int list, int position, int view) {
        View row = Agent.shownRow((RecyclerView) screen.findViewById(list), position);
        // view 0 means tap the whole row; Android resource ids are never 0, so it cannot clash
        // with a real child id.
        Agent.tap(view == 0 ? row : row.findViewById(view));
    }

    private static String rule(NuclearClaimSearchResultActivity screen) {
        return ((TextView) screen.findViewById(R.id.activity_nuclear_claim_search_result_rule)).getText().toString();
    }

    @Test
    public void searchRulesByHotWordOrTypedWordAndPickACompany() throws Exception {
        Agent.logIn("13900190031");
        NuclearClaimSearchResultActivity screen = Robolectric.buildActivity(NuclearClaimSearchResultActivity.class,
                new Intent().putExtra("hotList", new ArrayList<>(Arrays.asList("高血压", "甲状腺结节", "乳腺结节")))).setup().get();
        EditText words = screen.findViewById(R.id.seach_title_seach);
        words.requestFocus();
        // the host does not follow focus on its own: the field the user types in holds it
        shadowOf(screen).setCurrentFocus(words);
        // The first hot word in the intent list becomes the field's hint.
        assertEquals("高血压", words.getHint().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_seachresult_hotLy).getVisibility());

        // The field is emptied explicitly, so the toast check does not depend on what the screen
        // put there on start.
        words.setText("");
        Agent.tap(screen.findViewById(R.id.seach_title_right_imgbtn));
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        // Hot word 1 is tapped on its label view. The word is copied into the field and searched,
        // giving two questions under the first company's rule.
        tap(screen, R.id.layout_seachresult_hotList, 1, R.id.biaoqian);
        Agent.await(() -> adapter(screen, R.id.activity_nuclear_claim_search_result_question_list).getDataCount() == 2);
        assertEquals("甲状腺结节", words.getText().toString());
        assertEquals("示例人寿·甲状腺结节核保规则", rule(screen));
        assertEquals("TI-RADS 3类及以下：除外甲状腺责任承保",
                ((ZhiXiaoBangChatBean) adapter(screen, R.id.activity_nuclear_claim_search_result_question_list).getItems().get(0)).getContent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_nuclear_claim_search_result_product_ll).getVisibility());
        // Tapping the switch of product row 0 expands its child list, which is why the label then
        // reads "收起" and a child row is shown.
        tap(screen, R.id.activity_nuclear_claim_search_result_product_list, 0, R.id.item_nuclear_claim_search_result_of_product_list_switch_ll);
        View products = Agent.shownRow((RecyclerView) screen.findViewById(R.id.activity_nuclear_claim_search_result_product_list), 0);
        assertEquals("收起", ((TextView) products.findViewById(R.id.item_nuclear_claim_search_result_of_product_list_switch_tv)).getText().toString());
        assertEquals("康宁终身重疾险", ((TextView) Agent.shownRow((RecyclerView) products.findViewById(R.id.item_nuclear_claim_search_result_of_product_list), 0)
                .findViewById(R.id.item_nuclear_claim_search_result_of_product_child_list_product_name)).getText().toString());
        // After one search the history holds just that word.
        assertEquals(Arrays.asList("甲状腺结节"), adapter(screen, R.id.layout_seachresult_hisList).getItems());

        words.setText("血压");
        Agent.tap(screen.findViewById(R.id.seach_title_right_imgbtn));
        // "血压" matches the hypertension rules of two companies; the first company's rule is shown
        // until another row is tapped.
        Agent.await(() -> adapter(screen, R.id.activity_nuclear_claim_search_result_rules_list).getDataCount() == 2
                && rule(screen).equals("示例人寿·高血压核保规则"));
        // Switching to rules row 1 is asserted without a wait, so the rule title and question list
        // must update on the tap itself.
        tap(screen, R.id.activity_nuclear_claim_search_result_rules_list, 1, 0);
        assertEquals("安康人寿·高血压核保规则", rule(screen));
        assertEquals("IC002", ((NuclearClaimSearchQuestionListBean) adapter(screen,
                R.id.activity_nuclear_claim_search_result_rules_list).getItems().get(1)).getCompany_id());
        assertEquals("未规律服药：延期", ((ZhiXiaoBangChatBean) adapter(screen,
                R.id.activity_nuclear_claim_search_result_question_list).getItems().get(1)).getContent());

        words.setText("感冒");
        Agent.tap(screen.findViewById(R.id.seach_title_right_imgbtn));
        Agent.await(() -> screen.findViewById(R.id.layout_nomessage).getVisibility() == View.VISIBLE);
        // A word with no rules shows layout_nomessage and hides the refresh layout that holds the
        // results.
        assertEquals(View.GONE, screen.findViewById(R.id.activity_nuclear_claim_search_result_refresh_layout).getVisibility());
        // The unknown word still enters the history, which lists words newest first.
        assertEquals(Arrays.asList("感冒", "血压", "甲状腺结节"), adapter(screen, R.id.layout_seachresult_hisList).getItems());
    }
}
