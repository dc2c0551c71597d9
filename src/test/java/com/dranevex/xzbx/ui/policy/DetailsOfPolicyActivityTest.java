/*
 * Drives DetailsOfPolicyActivity under Robolectric against rows seeded through Policies, then
 * checks both the screen and the stored rows. A settled policy shows two tabs and opens its clause
 * in PdfWebActivity, and it is deleted once the prompt is confirmed. A policy settled with status
 * 2003 offers a move button, and the customer picked in SelectCustomerActivity becomes its owner.
 * A code with no row shows the retry layout. Each test logs in with its own mobile number and uses
 * its own codes, so rows left in the shared store by one test never match another test's lookups.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.PolicyApi;
import com.dranevex.xzbx.ui.activity.DetailsOfPolicyActivity;
import com.dranevex.xzbx.ui.activity.PdfWebActivity;
import com.dranevex.xzbx.ui.activity.SelectCustomerActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsOfPolicyActivityTest {

    /** Opens the detail as a policy row's state tap does, once the state is shown. */
    private static DetailsOfPolicyActivity open(String code, String customer, String state) throws Exception {
        // The intent carries both the flow code and the customer code, and setup() runs create,
        // start and resume. The details arrive after that, so the method then waits until the
        // state line reads the expected text. This way callers only see a loaded screen, never an
        // empty one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsOfPolicyActivity.class)
                .putExtra("businessFlowCode", code).putExtra("customerCode", customer);
        DetailsOfPolicyActivity activity = Robolectric.buildActivity(DetailsOfPolicyActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.activity_details_of_policy_state);
        // await fails with an assertion if the text has not appeared within about five seconds, so
        // a wrong state fails here rather than in a later check.
        Policies.await(() -> state.equals(text.getText().toString()));
        return activity;
    }

    private static void click(Activity activity, int id) {
        Policies.tap(activity.findViewById(id));
    }

    /**
     * Seeds one customer and one policy owned by the user with policyStatus "-1". Both rows are
     * tied by the same customer code, which also serves as the master customer.
     */
    private static void policy(String user, String code, String customer) throws Exception {
        Policies.row("customers", user, "customerCode", customer, "customerName", "冯" + customer,
                "customerSex", "女", "customerBirthday", "1990-05-06");
        JSONObject row = Policies.row("policies", user, "businessFlowCode", code, "customerCode", customer,
                "masterCustomerCode", customer, "insuranceCompanyName", "示例人寿保险股份有限公司",
                "policyName", "示例人寿保险股份有限公司保单", "policyStatus", "-1", "customerName", "冯" + customer);
        // row() returns the very object it added to the table, so this put changes the stored
        // policy rather than a copy.
        row.put("files", new JSONArray());
    }

    @Test
    public void showsStateSectionsAndClausesThenDeletesAfterConfirm() throws Exception {
        String user = Policies.logIn("13300330021");
        policy(user, "BF33M", "C33M");
        // A single-entry clauseList means the clause list holds exactly one row, at index 0, which
        // is the row tapped below.
        JSONObject found = new JSONObject();
        found.put("clauseList", JSONArray.parseArray("[{\"clauseName\":\"保险条款\",\"clauseUrl\":\"http://127.0.0.1/clause/BF33M.pdf\"}]"));
        // The settlement is registered before the screen opens, so the first load already returns
        // this result and the processing state text.
        PolicyApi.settlePolicy("BF33M", found);
        DetailsOfPolicyActivity activity = open("BF33M", "C33M", "当前保单处理中！");
        TabLayout tabs = activity.findViewById(R.id.activity_details_of_policy_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("保单信息", tabs.getTabAt(0).getText().toString());
        // Tapping row 0 must start PdfWebActivity, with the clause name passed on as the page
        // title.
        Policies.tap(Agent.shownRow((RecyclerView) activity.findViewById(R.id.activity_details_of_policy_recyclerView), 0));
        Intent clause = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfWebActivity.class.getName(), clause.getComponent().getClassName());
        assertEquals("保险条款", clause.getStringExtra("title"));

        // The title bar's right text starts the delete. Nothing is removed until the message
        // dialog's positive button is pressed.
        click(activity, R.id.title_right_text);
        Policies.confirm("是否删除此保单？");
        Policies.await(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // find() returns null when no row has this code, which shows the policy was removed from
        // the store.
        assertNull(Policies.find("policies", "businessFlowCode", "BF33M"));
    }

    @Test
    public void movesPolicyToTheMatchingCustomer() throws Exception {
        String user = Policies.logIn("13300330022");
        policy(user, "BF33N", "C33N");
        Policies.row("customers", user, "customerCode", "C33O", "customerName", "冯真名",
                "customerSex", "女", "customerBirthday", "1990-05-06");
        // Status 2003 with a name that matches customer C33O is what makes the screen offer the
        // move button checked below.
        JSONObject result = new JSONObject();
        result.put("policyStatus", "2003");
        result.put("msg", "被保人与客户不一致");
        result.put("customerName", "冯真名");
        PolicyApi.settlePolicy("BF33N", result);
        DetailsOfPolicyActivity activity = open("BF33N", "C33N", "当前保单存在如下问题：");
        assertEquals("迁移保单",
                ((TextView) activity.findViewById(R.id.activity_details_of_policy_state_button_tv)).getText().toString());

        click(activity, R.id.activity_details_of_policy_state_button);
        // The customer picker is started after a click handled on the main looper, so the test
        // polls for it rather than reading it at once.
        Policies.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCustomerActivity.class.getName(), started.intent.getComponent().getClassName());
        // Hands back RESULT_OK with customer C33O, as the picker would. The screen then moves the
        // policy, and the state line and the stored customerCode both follow.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("customerCode", "C33O"));
        TextView text = activity.findViewById(R.id.activity_details_of_policy_state);
        Policies.await(() -> "当前保单处理成功！".equals(text.getText().toString()));
        assertEquals("C33O", Policies.find("policies", "businessFlowCode", "BF33N").getString("customerCode"));
    }

    @Test
    public void unknownPolicyShowsRetry() throws Exception {
        Policies.logIn("13300330023");
        // No customerCode extra is given, and no policy row has this code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsOfPolicyActivity.class)
                .putExtra("businessFlowCode", "BF33-none");
        DetailsOfPolicyActivity activity = Robolectric.buildActivity(DetailsOfPolicyActivity.class, intent).setup().get();
        View retry = activity.findViewById(R.id.layout_refresh_failure);
        Policies.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("保单不存在", ShadowToast.getTextOfLatestToast());
        // When the load fails, the content block must stay hidden while the retry layout is shown.
        assertTrue(activity.findViewById(R.id.activity_details_of_policy_content_ll).getVisibility() != View.VISIBLE);
    }
}
