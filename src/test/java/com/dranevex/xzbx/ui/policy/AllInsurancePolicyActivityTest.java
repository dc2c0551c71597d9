/*
 * Tests the all-policies screen, whose rows are the customers with a policyCustomers row, shown
 * with their family and policies. Helpers seed customers, families and policies stamped with the
 * logged-in user, and build the screen and wait for an exact customer count. Others find a
 * customer's row through the adapter even when the list wraps it, open a row's family panel, and
 * answer the customer picker with a result. user must be set by logIn before any seeding helper
 * runs.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.AllInsurancePolicyListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.ui.activity.AllCustomerListActivity;
import com.dranevex.xzbx.ui.activity.AllInsurancePolicyActivity;
import com.dranevex.xzbx.ui.activity.InsurancePolicyReportActivity;
import com.dranevex.xzbx.ui.adapter.InsurancePolicyChildAdapter;
import com.dranevex.xzbx.ui.adapter.PolicyListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AllInsurancePolicyActivityTest {
    /**
     * Set at the start of each test; every seeded row is stamped with it.
     */
    private String user;

    private void customer(String code, String name, boolean hosted) throws Exception {
        Policies.row("customers", user, "customerCode", code, "customerName", name, "customerBirthday", "1975-01-01");
        // Only hosted customers get a policyCustomers row and thus a list row; the others can
        // still appear as family members or picks.
        if (hosted) {
            Policies.row("policyCustomers", user, "customerCode", code);
        }
    }

    /**
     * masterCustomerCode equals customerCode, so each policy belongs to its own customer.
     */
    private void policy(String code, String customer, String status) throws Exception {
        Policies.row("policies", user, "businessFlowCode", code, "customerCode", customer,
                "masterCustomerCode", customer, "policyName", "康宁重疾", "policyStatus", status);
    }

    private AllInsurancePolicyActivity open(int customers) throws Exception {
        AllInsurancePolicyActivity activity = Robolectric.buildActivity(AllInsurancePolicyActivity.class).setup().get();
        Policies.await(() -> adapter(activity).getCount() == customers);
        return activity;
    }

    private static PolicyListAdapter adapter(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.activity_all_insurance_policy_list)).getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping yields the PolicyListAdapter either way.
        return (PolicyListAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The row of the customer, as the list shows it. */
    private static View row(Activity activity, String customer) {
        PolicyListAdapter adapter = adapter(activity);
        // Positions come from the adapter, not from child views, so the index passed to shownRow
        // is the item's position.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (customer.equals(adapter.getItem(i).getCustomerCode())) {
                return Agent.shownRow((ListView) activity.findViewById(R.id.activity_all_insurance_policy_list), i);
            }
        }
        // A customer with no row fails the test with its code as the message.
        throw new AssertionError(customer);
    }

    /** The row of the customer with the family shown, opened by its arrow when it is closed. */
    private static View opened(Activity activity, String customer) {
        // The arrow is tapped only while the family panel is not visible, and the row is looked up
        // again afterwards instead of reusing the earlier view.
        if (row(activity, customer).findViewById(R.id.item_all_insurance_policy_list_open_ll).getVisibility() != View.VISIBLE) {
            Policies.tap(row(activity, customer).findViewById(R.id.item_all_insurance_policy_list_open));
        }
        return row(activity, customer);
    }

    /** Picks the customer in the customer list that the popup's "选择已有客户" opens. */
    private static Intent pickExisting(Activity activity, String customer, String relation) {
        // The popup's view is read from the activity's popupContentView field; its
        // existing-customer button must open AllCustomerListActivity for a result.
        View popup = ReflectionHelpers.getField(activity, "popupContentView");
        Policies.tap(popup.findViewById(R.id.btn_old_customer_baodan));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AllCustomerListActivity.class.getName(), started.intent.getComponent().getClassName());
        CustomerListBean bean = new CustomerListBean();
        bean.setCustomerCode(customer);
        // The picked result carries only the customer code and a relation, null when a customer is
        // added at the top level.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("bean", bean).putExtra("relation", relation));
        // The request intent is returned so callers can check its extras, such as customerCode.
        return started.intent;
    }

    @Test
    public void listsHostedCustomerWithFamilyPoliciesAndProcessing() throws Exception {
        user = Policies.logIn("13300330011");
        customer("C33D", "李托管", true);
        customer("C33E", "张配偶", false);
        Policies.row("families", user, "familyCode", "F33E", "customerCode", "C33D",
                "familyCustomerCode", "C33E", "relationType", "spouse");
        policy("BF33D", "C33D", "0000");
        // The spouse's policy has status -1, which leads the header to name the spouse with the
        // "的保单处理中..." suffix.
        policy("BF33E", "C33E", "-1");
        AllInsurancePolicyActivity activity = open(1);

        AllInsurancePolicyListBean bean = adapter(activity).getItem(0);
        // Two family members (host and spouse) and two policies are counted, while the relation
        // model holds four entries.
        assertEquals("2", bean.getFamilyNumber());
        assertEquals("2", bean.getPolicyNumber());
        assertEquals(4, bean.getPolicyRelationModel().size());
        TextView names = activity.findViewById(R.id.activity_all_insurance_policy_name);
        Policies.await(() -> "张配偶".equals(names.getText().toString()));
        assertEquals("的保单处理中...",
                ((TextView) activity.findViewById(R.id.activity_all_insurance_policy_name2)).getText().toString());
    }

    @Test
    public void simpleReportOfCheckedPoliciesOnly() throws Exception {
        user = Policies.logIn("13300330012");
        customer("C33G", "赵报告", true);
        policy("BF33G", "C33G", "0000");
        customer("C33H", "钱处理", true);
        policy("BF33H", "C33H", "-1");
        AllInsurancePolicyActivity activity = open(2);

        // C33H's only policy has status -1, so its report tap gives a toast and no report; C33G's
        // tap needs a confirmation.
        Policies.tap(opened(activity, "C33H").findViewById(R.id.item_all_insurance_policy_list_look));
        assertEquals("请先选择要托管的保单", ShadowToast.getTextOfLatestToast());
        Policies.tap(opened(activity, "C33G").findViewById(R.id.item_all_insurance_policy_list_look));
        Policies.confirm("简易报告生成成功。请到“报告下载”中查看");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsurancePolicyReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(0, report.getIntExtra("code", -1));
        JSONObject stored = Policies.find("policyReports", "customerCode", "C33G");
        assertEquals("1", stored.getString("applyStatus"));
        // The stored report lists only BF33G and is marked applyStatus "1".
        assertEquals("[\"BF33G\"]", stored.getJSONArray("policies").toJSONString());
        assertNull(Policies.find("policyReports", "customerCode", "C33H"));
    }

    @Test
    public void removesCustomerAfterConfirm() throws Exception {
        user = Policies.logIn("13300330013");
        customer("C33F", "孙移除", true);
        AllInsurancePolicyActivity activity = open(1);
        Policies.tap(row(activity, "C33F").findViewById(R.id.item_all_insurance_policy_list_delete));
        // Confirming removes only the policyCustomers row; no policy rows are seeded here, so only
        // that row is checked.
        Policies.confirm("是否将此客户及家庭成员信息从列表中删除？此操作不会删除保单信息。");
        Policies.await(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Policies.find("policyCustomers", "customerCode", "C33F"));
    }

    @Test
    public void addsExistingCustomerAndRecentCustomer() throws Exception {
        user = Policies.logIn("13300330014");
        customer("C33I", "周已有", false);
        AllInsurancePolicyActivity activity = open(0);
        Policies.tap(activity.findViewById(R.id.activity_all_insurance_policy_add_button));
        // A null relation adds C33I at the top level, taking the list from 0 to 1.
        pickExisting(activity, "C33I", null);
        Policies.await(() -> adapter(activity).getCount() == 1);

        customer("C33L", "吴最近", false);
        AllInsurancePolicyActivity again = open(1);
        RecyclerView recent = again.findViewById(R.id.activity_all_insurance_policy_recyclerView);
        // The recent strip shows both seeded customers; tapping item 0 grows the list to 2, so
        // that item is C33L, the one not yet listed.
        Policies.await(() -> recent.getAdapter().getItemCount() == 2);
        Policies.tap(Agent.shownRow(recent, 0).findViewById(R.id.item_teacher_item));
        Policies.await(() -> adapter(again).getCount() == 2);
    }

    @Test
    public void addsSpouseThroughTheEmptyRelationRow() throws Exception {
        user = Policies.logIn("13300330015");
        customer("C33J", "郑主", true);
        customer("C33K", "王伴", false);
        AllInsurancePolicyActivity activity = open(1);
        ListView members = opened(activity, "C33J").findViewById(R.id.item_all_insurance_policy_list_child_list);
        InsurancePolicyChildAdapter childAdapter = (InsurancePolicyChildAdapter) members.getAdapter();
        for (int i = 0; i < childAdapter.getCount(); i++) {
            AllInsurancePolicyChildListBean member = childAdapter.getItem(i);
            // The host's child list holds a spouse row even though no spouse is seeded; its add
            // button opens the add popup.
            if ("spouse".equals(member.getRelationType())) {
                Policies.tap(Agent.shownRow(members, i).findViewById(R.id.item_all_insurance_policy_child_list_add));
            }
        }
        Intent list = pickExisting(activity, "C33K", "spouse");
        // The picker request carries the host's code as customerCode.
        assertEquals("C33J", list.getStringExtra("customerCode"));
        // The spouse link is written as a families row for C33K, after which the host's family
        // count becomes 2.
        Policies.await(() -> Policies.find("families", "familyCustomerCode", "C33K") != null);
        Policies.await(() -> "2".equals(adapter(activity).getItem(0).getFamilyNumber()));
    }
}
