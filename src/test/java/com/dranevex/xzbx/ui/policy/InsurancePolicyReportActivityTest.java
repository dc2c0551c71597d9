/*
 * Tests the policy report list screen, whose two pages each hold a list of reports. report() seeds
 * a report row tied to two policy codes, and open() picks the starting page through the int extra
 * "code". onlyRow() finds whichever page list is on screen and holds exactly one row. The first
 * test shows that a report with status "1" opens its URL, while one with status "0" opens nothing.
 * The second test retries a failed report, which sets applyStatus back to "0", and then deletes it
 * after the confirm prompt.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.PolicyApi;
import com.dranevex.xzbx.ui.activity.InsurancePolicyReportActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsurancePolicyReportActivityTest {

    private static void report(String user, String code, String type, String status) throws Exception {
        // The two entries in "policies" are what the row's policy count shows, "2", in the first
        // test.
        Policies.row("policyReports", user, "reportCode", code, "reportType", type, "customerName", "陈" + code,
                "familyCount", "1", "applyStatus", status, "reportMsg", "", "reportUrl", "http://127.0.0.1/report/" + code)
                .put("policies", JSONArray.parseArray("[\"BF1\",\"BF2\"]"));
    }

    private static InsurancePolicyReportActivity open(int tab) {
        // "code" is an int page index: page 0 shows the "simple" report and page 1 shows the
        // "detail" one in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsurancePolicyReportActivity.class).putExtra("code", tab);
        return Robolectric.buildActivity(InsurancePolicyReportActivity.class, intent).setup().get();
    }

    /** The shown list's only report row, drawn once the list has it. */
    private static View onlyRow(Activity activity) throws Exception {
        // A one-slot array lets the polling lambda hand back the list it found, since captured
        // locals must be effectively final.
        RecyclerView[] list = {null};
        Policies.await(() -> {
            // Pages can be added after the screen opens, so find() returns null for an index past
            // the content's child count instead of throwing.
            for (RecyclerView each : new RecyclerView[]{find(activity, 0), find(activity, 1)}) {
                // isShown() drops the list of the page that is not on screen. The count of 1 means
                // that page's data has arrived.
                if (each != null && each.isShown() && each.getAdapter().getItemCount() == 1) {
                    list[0] = each;
                }
            }
            return list[0] != null;
        });
        return Agent.shownRow(list[0], 0);
    }

    private static RecyclerView find(Activity activity, int index) {
        android.view.ViewGroup content = activity.findViewById(R.id.activity_insurance_policy_report_content);
        return index < content.getChildCount()
                ? content.getChildAt(index).findViewById(R.id.fragment_insurance_policy_report_list) : null;
    }

    private static void click(View view) {
        Policies.tap(view);
    }

    @Test
    public void listsReportsByTypeAndOpensTheReadyOne() throws Exception {
        String user = Policies.logIn("13300330031");
        report(user, "R33A", "simple", "1");
        report(user, "R33B", "detail", "0");
        InsurancePolicyReportActivity activity = open(0);
        View row = onlyRow(activity);
        // Shows 2 because the seeded row lists two policy codes.
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.item_pdf_down_list_policy_number)).getText().toString());
        click(row.findViewById(R.id.item_pdf_down_list_look));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/report/R33A", web.getStringExtra("url"));

        click(activity.findViewById(R.id.activity_insurance_policy_report_radio_button2));
        click(onlyRow(activity).findViewById(R.id.item_pdf_down_list_look));
        // R33B has applyStatus "0", so its look button starts nothing and the next started
        // activity is null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void regeneratesFailedReportAndDeletesAfterConfirm() throws Exception {
        String user = Policies.logIn("13300330032");
        report(user, "R33C", "detail", "0");
        // Settled as "-1" with a message before the screen opens, so its row shows the error area
        // tapped below.
        PolicyApi.settleReport("R33C", "-1", "保单信息不全");
        InsurancePolicyReportActivity activity = open(1);
        click(onlyRow(activity).findViewById(R.id.item_pdf_down_list_errorLy));
        // The error area opens a dialog, and its retry button asks for the report again.
        Agent.clickInDialog(R.id.apolicy_pdfdown_error_retry);
        Policies.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful retry the stored applyStatus is "0" again.
        assertEquals("0", Policies.find("policyReports", "reportCode", "R33C").getString("applyStatus"));

        click(onlyRow(activity).findViewById(R.id.item_pdf_down_list_delete));
        // As with policies, the row is only removed after the positive button of the prompt with
        // this exact text is pressed.
        Policies.confirm("是否删除此报告，删除后可重新生成。");
        Policies.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Policies.find("policyReports", "reportCode", "R33C"));
    }
}
