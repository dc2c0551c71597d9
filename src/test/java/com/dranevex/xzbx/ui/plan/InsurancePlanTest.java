/*
 * Tests the insurance plan screens: building a plan for family members, saving it, saving over it
 * and as a copy, listing and deleting saved plans, picking customers with their families, starting
 * from a system template, and listing, deleting and re-applying for plan reports. Seed rows go
 * straight into tables of the server's store while its lock is held, and outcomes are read back
 * from the same tables with find. Loading that finishes later is handled by await, which idles the
 * main looper until a callable yields a non-null value, so boolean waits return true or null.
 * Private activity state is reached through ReflectionHelpers, and open dialogs are found by
 * saveDialog and message.
 */
package com.dranevex.xzbx.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.InsurancePlanListBean;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.bean.ReportTemplateListBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.server.Store;
import com.dranevex.xzbx.ui.activity.AllCustomerListActivity;
import com.dranevex.xzbx.ui.activity.CreateInsurancePlanActivity;
import com.dranevex.xzbx.ui.activity.PackageDialogActivity;
import com.dranevex.xzbx.ui.activity.CreateProgrammeFamilyListActivity;
import com.dranevex.xzbx.ui.activity.InsurancePlanActivity;
import com.dranevex.xzbx.ui.activity.InsurancePlanReportActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InsurancePlanTest {

    @After
    public void reset() {
        // Clears any RxJava hooks a test installed, so the next test starts with the default
        // schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void savedPlanIsStoredAndListedUnderMyPlans() throws Exception {
        String user = logIn("13500350001");
        CustomerFamilyInfoListBean member = new CustomerFamilyInfoListBean();
        member.setFamilyCustomerCode("C35A");
        member.setFamilyCustomerName("林三五");
        member.setCustomerSex("男");
        member.setRelationType("me");
        member.setRelationDesc("本人");
        member.setCustomerBirthday("1990-01-01");
        InsurancePlanProductListBean product = new InsurancePlanProductListBean();
        product.setPortfolioCode("PF001");
        product.setPortfolioNickname("康宁终身重疾");
        ArrayList<InsurancePlanProductListBean> products = new ArrayList<>();
        products.add(product);
        member.setPortfolioInfoList(products);
        ArrayList<CustomerFamilyInfoListBean> family = new ArrayList<>();
        family.add(member);
        // The member list goes in as the "list" extra with type "default", the same extra the
        // member picker puts on the intent it starts in customerAndFamilyArePickedForANewPlan.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInsurancePlanActivity.class)
                .putExtra("list", family).putExtra("planProgramType", "default");
        Activity create = Robolectric.buildActivity(CreateInsurancePlanActivity.class, intent).setup().get();
        // The field is read once here, so the wait below only sees loading progress while the
        // activity keeps filling this same list object.
        ArrayList<CustomerFamilyInfoListBean> shown = ReflectionHelpers.getField(create, "familyList");
        // Waits until the member is marked loaded and its product carries its portfolio; "? true :
        // null" is needed because await stops at any non-null value, so a plain false would end
        // the wait at once.
        await(() -> shown.get(0).isLoad() && shown.get(0).getPortfolioInfoList().get(0).getPortfolio() != null ? true : null);

        Agent.tap(create.findViewById(R.id.activity_create_insurance_plan_bottom_sava));
        Dialog dialog = saveDialog();
        ((EditText) dialog.findViewById(R.id.dialog_message_tv)).setText("林家保障计划");
        Agent.tap(dialog.findViewById(R.id.dialog_sava));
        // Polls the plans table until a row with the typed title appears; it must belong to the
        // logged-in user and keep the member's code in customerfoList.
        JSONObject plan = await(() -> find("plans", "planProgramTitle", "林家保障计划"));
        assertEquals(user, plan.getString("userCode"));
        assertEquals("C35A", plan.getJSONArray("customerfoList").getJSONObject(0).getString("familyCustomerCode"));

        Activity plans = Robolectric.buildActivity(InsurancePlanActivity.class).setup().get();
        // selectTab is called by reflection with 2 before shownList reads fragment index 2, where
        // the user's own plans are listed.
        ReflectionHelpers.callInstanceMethod(plans, "selectTab", ReflectionHelpers.ClassParameter.from(int.class, 2));
        RecyclerView mine = await(() -> shownList(plans, R.id.fragment_insurance_personal_plan_list, 2));
        // The adapter's items are read through its getItems method; item 0 is the saved plan with
        // its title and the member's name.
        InsurancePlanListBean item = (InsurancePlanListBean) ReflectionHelpers.<java.util.List<?>>callInstanceMethod(
                mine.getAdapter(), "getItems").get(0);
        assertEquals("林家保障计划", item.getPlanProgramTitle());
        assertEquals("林三五", item.getFamilyCustomerInfo().get(0).getFamilyCustomerName());
    }

    @Test
    public void myPlanIsDeletedAfterConfirming() throws Exception {
        String user = logIn("13500350005");
        // Seeds a plan row directly into the table, holding the store's lock while the table is
        // changed.
        synchronized (store()) {
            store().table("plans").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"planProgramCode\":\"PP35D\","
                    + "\"planProgramTitle\":\"待删计划\",\"totalPrem\":100,\"createPdfTimes\":\"0\",\"createBrainMapTimes\":\"0\","
                    + "\"customerfoList\":[{\"familyCustomerCode\":\"C35D\",\"familyCustomerName\":\"林五\",\"relationType\":\"me\"}]}"));
        }
        Activity plans = Robolectric.buildActivity(InsurancePlanActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(plans, "selectTab", ReflectionHelpers.ClassParameter.from(int.class, 2));
        RecyclerView mine = await(() -> shownList(plans, R.id.fragment_insurance_personal_plan_list, 2));
        // Frames are drawn so the list has child views and getChildAt(0) returns the seeded plan's
        // row.
        Agent.drawFrames();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Agent.tap(mine.getChildAt(0).findViewById(R.id.item_insurance_personal_plan_of_my_list_delete));
        // message waits for the confirm dialog by the start of its text, and its positive button
        // confirms the deletion.
        Agent.tap(message("确定删除此计划书").findViewById(R.id.dialog_positive));
        await(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // Once the toast has shown, the row is already gone from the store; the list is then
        // awaited until it empties.
        assertNull(find("plans", "planProgramCode", "PP35D"));
        await(() -> mine.getAdapter().getItemCount() == 0 ? true : null);
    }

    @Test
    public void customerAndFamilyArePickedForANewPlan() throws Exception {
        String user = logIn("13500350006");
        synchronized (store()) {
            // The first customer has a birthday; the second has none, which the failed save below
            // depends on.
            store().table("customers").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"customerCode\":\"C35P\","
                    + "\"customerName\":\"林六\",\"customerSex\":\"男\",\"customerBirthday\":\"1980-03-01\"}"));
            store().table("customers").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"customerCode\":\"C35S\","
                    + "\"customerName\":\"周六\",\"customerSex\":\"女\"}"));
            // The family row links the two customers as spouses, which is what makes the picker
            // ask about family.
            store().table("families").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"familyCode\":\"F35\","
                    + "\"customerCode\":\"C35P\",\"familyCustomerCode\":\"C35S\",\"relationType\":\"spouse\"}"));
        }
        Agent.throttleByTaps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProgrammeFamilyListActivity.class)
                .putExtra("isUpData", false);
        Activity pick = Robolectric.buildActivity(CreateProgrammeFamilyListActivity.class, intent).setup().get();
        // With no members picked yet, the empty layout is what shows.
        assertTrue(pick.findViewById(R.id.programme_create_family_noLy).isShown());
        Agent.tap(pick.findViewById(R.id.programme_create_family_add));
        Intent customers = shadowOf(pick).getNextStartedActivity();
        assertEquals(AllCustomerListActivity.class.getName(), customers.getComponent().getClassName());
        CustomerListBean customer = new CustomerListBean();
        customer.setCustomerCode("C35P");
        customer.setCustomerName("林六");
        // Hands back a customer as if the customer list had returned it with RESULT_OK; the bean
        // carries only code and name.
        shadowOf(pick).receiveResult(customers, Activity.RESULT_OK, new Intent().putExtra("bean", customer));
        // The customer comes alone first; "是" adds the rest of the family
        ListView members = pick.findViewById(R.id.programme_create_family_listView);
        Dialog ask = message("此客户包含家庭关系");
        // Before the question is answered only the picked customer is listed; the positive answer
        // adds the spouse, giving 2.
        assertEquals(1, members.getAdapter().getCount());
        Agent.tap(ask.findViewById(R.id.dialog_positive));
        assertEquals(2, members.getAdapter().getCount());

        Agent.tap(pick.findViewById(R.id.programme_create_family_savaTv));
        // Saving is refused with a toast naming the spouse while that member has no sex and age
        // set; the spouse's seeded row has no birthday.
        assertEquals("请输入周六的性别和年龄", ShadowToast.getTextOfLatestToast());
        Agent.drawFrames();
        // Row 1 is the spouse; deleting it after the confirm leaves one member, and saving then
        // starts the plan screen.
        Agent.tap(members.getChildAt(1).findViewById(R.id.item_programmme_family_delet));
        Agent.tap(message("是否不对此客户配置方案").findViewById(R.id.dialog_positive));
        assertEquals(1, members.getAdapter().getCount());
        Agent.tap(pick.findViewById(R.id.programme_create_family_savaTv));
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(CreateInsurancePlanActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CustomerFamilyInfoListBean> chosen = (ArrayList<CustomerFamilyInfoListBean>) next.getSerializableExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("C35P", chosen.get(0).getFamilyCustomerCode());
        // The picked customer goes on as relation "me", and the picker finishes once it has handed
        // the list on.
        assertEquals("me", chosen.get(0).getRelationType());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void savedPlanIsOpenedSavedOverAndSavedAsNew() throws Exception {
        String user = logIn("13500350008");
        synchronized (store()) {
            store().table("plans").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"planProgramCode\":\"PP35E\","
                    + "\"planProgramTitle\":\"旧名称\",\"totalPrem\":0,\"customerfoList\":[{\"familyCustomerCode\":\"C35E\","
                    + "\"familyCustomerName\":\"林八\",\"relationType\":\"me\",\"relationDesc\":\"本人\",\"customerSex\":\"男\","
                    + "\"customerBirthday\":\"1990-01-01\",\"customerAge\":\"35\",\"portfolioInfoList\":[{\"portfolioCode\":\"PF001\","
                    + "\"portfolioNickname\":\"康宁终身重疾\"}]}]}"));
        }
        Agent.throttleByTaps();
        // The plan's page opens it for editing (StaticWebActivity.editProgram)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInsurancePlanActivity.class)
                .putExtra("planProgramCode", "PP35E").putExtra("planProgramType", "edit");
        // Opened by plan code with type "edit", the screen fills familyList by loading, so the
        // wait reads the field anew each round and lets it be null at first.
        Activity edit = Robolectric.buildActivity(CreateInsurancePlanActivity.class, intent).setup().get();
        await(() -> {
            ArrayList<CustomerFamilyInfoListBean> shown = ReflectionHelpers.getField(edit, "familyList");
            return shown != null && shown.size() == 1 && shown.get(0).isLoad()
                    && shown.get(0).getPortfolioInfoList().get(0).getPortfolio() != null ? true : null;
        });
        Agent.tap(edit.findViewById(R.id.activity_create_insurance_plan_bottom_sava));
        Dialog save = saveDialog();
        EditText name = save.findViewById(R.id.dialog_message_tv);
        // The name field starts with the stored title of the plan being edited.
        assertEquals("旧名称", name.getText().toString());
        // A single space counts as no name: the save is refused with a toast and the dialog stays.
        name.setText(" ");
        Agent.tap(save.findViewById(R.id.dialog_sava));
        assertEquals("请输入此计划书的名称", ShadowToast.getTextOfLatestToast());
        name.setText("林八的新计划");
        Agent.tap(save.findViewById(R.id.dialog_sava));
        // Saving over keeps code PP35E and changes only its title.
        await(() -> "林八的新计划".equals(find("plans", "planProgramCode", "PP35E").getString("planProgramTitle")) ? true : null);
        // The dialog must close before the next save dialog is sought, or saveDialog could return
        // this one again.
        await(() -> save.isShowing() ? null : true);

        Agent.tap(edit.findViewById(R.id.activity_create_insurance_plan_bottom_sava));
        Dialog saveAs = saveDialog();
        ((EditText) saveAs.findViewById(R.id.dialog_message_tv)).setText("林八的副本");
        // This button saves a copy: a new row with a different code, while the original keeps the
        // name from the save before.
        Agent.tap(saveAs.findViewById(R.id.dialog_anothe_deposit));
        JSONObject copy = await(() -> find("plans", "planProgramTitle", "林八的副本"));
        assertTrue(!"PP35E".equals(copy.getString("planProgramCode")));
        await(() -> saveAs.isShowing() ? null : true);
        assertEquals("林八的新计划", find("plans", "planProgramCode", "PP35E").getString("planProgramTitle"));

        // Reports come with a save for VIPs only: this agent is told the plan is saved and shown the VIP offer
        shadowOf(edit).clearNextStartedActivities();
        // The started activities were cleared just above, so the next one read is the one this
        // report step causes.
        Agent.tap(edit.findViewById(R.id.activity_create_insurance_plan_bottom_up));
        Agent.tap(saveDialog().findViewById(R.id.dialog_sava));
        await(() -> "计划书保存成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The plan is saved (toast), the package offer is started, and no report row is made for
        // the plan.
        assertEquals(PackageDialogActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertNull(find("policyReports", "planProgramCode", "PP35E"));
    }

    @Test
    public void membersOfAPlanBeingMadeAreChanged() throws Exception {
        logIn("13500350009");
        ArrayList<CustomerFamilyInfoListBean> family = new ArrayList<>();
        // Each member is given sex, age and birthday, so none lacks details when the list is
        // passed on.
        for (String[] each : new String[][]{{"C35M", "林九", "me", "本人"}, {"C35N", "周九", "spouse", "配偶"}}) {
            CustomerFamilyInfoListBean member = new CustomerFamilyInfoListBean();
            member.setFamilyCustomerCode(each[0]);
            member.setFamilyCustomerName(each[1]);
            member.setRelationType(each[2]);
            member.setRelationDesc(each[3]);
            member.setCustomerSex("男");
            member.setCustomerAge("35");
            member.setCustomerBirthday("1990-01-01");
            family.add(member);
        }
        Agent.throttleByTaps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInsurancePlanActivity.class)
                .putExtra("list", family).putExtra("planProgramType", "default");
        Activity create = Robolectric.buildActivity(CreateInsurancePlanActivity.class, intent).setup().get();
        // The members button starts the picker with isUpData true; the test builds the picker from
        // that same intent, so it lists the plan's two members.
        Agent.tap(create.findViewById(R.id.activity_create_insurance_plan_upFamily));
        Intent members = shadowOf(create).getNextStartedActivity();
        assertTrue(members.getBooleanExtra("isUpData", false));
        Activity change = Robolectric.buildActivity(CreateProgrammeFamilyListActivity.class, members).setup().get();
        ListView list = change.findViewById(R.id.programme_create_family_listView);
        assertEquals(2, list.getAdapter().getCount());
        Agent.drawFrames();
        Agent.tap(list.getChildAt(1).findViewById(R.id.item_programmme_family_delet));
        Agent.tap(message("是否不对此客户配置方案").findViewById(R.id.dialog_positive));
        Agent.tap(change.findViewById(R.id.programme_create_family_savaTv));
        assertTrue(change.isFinishing());
        // Robolectric does not pass a result from one built activity to another, so the picker's
        // result intent is handed to the plan screen here.
        shadowOf(create).receiveResult(members, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        ArrayList<CustomerFamilyInfoListBean> shown = ReflectionHelpers.getField(create, "familyList");
        assertEquals(1, shown.size());
        assertEquals("林九", shown.get(0).getFamilyCustomerName());
        // The pager's count follows the member list: one page for the one member left.
        assertEquals(1, ((android.support.v4.view.ViewPager) create.findViewById(R.id.activity_create_insurance_plan_viewPager))
                .getAdapter().getCount());
    }

    private static Dialog saveDialog() throws Exception {
        // Polls until a dialog with a dialog_sava button is open and returns the first such
        // dialog.
        return await(() -> {
            for (Dialog each : ShadowDialog.getShownDialogs()) {
                // isShowing skips listed dialogs that have since closed, so a later call finds the
                // newly opened save dialog.
                if (each.isShowing() && each.findViewById(R.id.dialog_sava) != null) {
                    return each;
                }
            }
            return null;
        });
    }

    @Test
    public void systemPlanIsTheTemplateOfACustomersPlan() throws Exception {
        String user = logIn("13500350002");
        synchronized (store()) {
            store().table("customers").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"customerCode\":\"C35T\","
                    + "\"customerName\":\"林二\",\"customerSex\":\"女\",\"customerBirthday\":\"1992-06-01\"}"));
        }
        Agent.throttleByTaps();
        Activity plans = Robolectric.buildActivity(InsurancePlanActivity.class).setup().get();
        // The system plans are on fragment 0; their first row is checked field by field.
        RecyclerView person = await(() -> shownList(plans, R.id.fragment_insurance_personal_plan_list, 0));
        Agent.drawFrames();
        View row = person.getChildAt(0);
        assertEquals("单身白领保障方案", text(row, R.id.item_insurance_personal_plan_list_title));
        assertEquals("计划书研究组提供", text(row, R.id.item_insurance_personal_plan_list_name));
        assertEquals("发布日期：2024-05-06 10:00", text(row, R.id.item_insurance_personal_plan_list_release_date));
        Agent.tap(row);
        // Tapping the row starts the plan's web page; the test builds that page from the started
        // intent.
        StaticWebActivity page = Robolectric.buildActivity(StaticWebActivity.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        // editProgram is called directly with template SP001 and type "default", and the main
        // looper is idled so the work it posted runs before the picker intent is read.
        page.editProgram("SP001", "default");
        shadowOf(Looper.getMainLooper()).idle();

        Activity pick = Robolectric.buildActivity(CreateProgrammeFamilyListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Agent.tap(pick.findViewById(R.id.programme_create_family_add));
        CustomerListBean customer = new CustomerListBean();
        customer.setCustomerCode("C35T");
        // The returned bean carries only the customer code, so the list row is awaited before
        // saving.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("bean", customer));
        await(() -> ((ListView) pick.findViewById(R.id.programme_create_family_listView)).getAdapter().getCount() == 1 ? true : null);
        Agent.tap(pick.findViewById(R.id.programme_create_family_savaTv));
        Activity create = Robolectric.buildActivity(CreateInsurancePlanActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // Waits until the member has exactly one product with its portfolio loaded, and returns
        // that product.
        InsurancePlanProductListBean product = await(() -> {
            ArrayList<CustomerFamilyInfoListBean> shown = ReflectionHelpers.getField(create, "familyList");
            return shown.get(0).isLoad() && shown.get(0).getPortfolioInfoList() != null && shown.get(0).getPortfolioInfoList().size() == 1
                    && shown.get(0).getPortfolioInfoList().get(0).getPortfolio() != null ? shown.get(0).getPortfolioInfoList().get(0) : null;
        });
        // PF001 comes from template SP001; the member's name is filled from the customer row even
        // though the bean held only a code.
        assertEquals("PF001", product.getPortfolioCode());
        assertEquals("林二", ((ArrayList<CustomerFamilyInfoListBean>) ReflectionHelpers.getField(create, "familyList")).get(0).getFamilyCustomerName());
        Agent.drawFrames();
        ListView products = create.findViewById(R.id.activity_create_insurance_plan_List);
        assertEquals("康宁终身重疾", text(products.getChildAt(0), R.id.item_insurance_plan_product_result_productName));
    }

    private static String text(View root, int id) {
        // Reads the text of the TextView with this id under root; a missing id or a view of
        // another type throws.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void planReportsAreListedByTypeAndDeleted() throws Exception {
        String user = logIn("13500350003");
        synchronized (store()) {
            // Two reports of different types are seeded, both with applyStatus "1".
            for (String type : new String[]{"plan_nt", "plan_pdf"}) {
                JSONObject row = new JSONObject();
                row.put("userCode", user);
                row.put("reportCode", "R35" + type);
                row.put("reportType", type);
                row.put("planProgramTitle", "报告" + type);
                row.put("applyStatus", "1");
                row.put("createDate", System.currentTimeMillis());
                store().table("policyReports").add(row);
            }
        }
        Activity reports = Robolectric.buildActivity(InsurancePlanReportActivity.class).setup().get();
        // firstList finds the visible list; waiting for exactly one item shows that only the
        // plan_nt report is listed there, apart from the other type.
        RecyclerView list = await(() -> {
            RecyclerView found = firstList(reports.findViewById(R.id.activity_insurance_plan_report_content));
            return found != null && found.getAdapter().getItemCount() == 1 ? found : null;
        });
        Agent.drawFrames();
        View row = list.getChildAt(0);
        assertEquals("报告plan_nt", text(row, R.id.item_insurance_plan_report_list_title));
        // Tapping the state of a report opens its page in StaticWebActivity.
        Agent.tap(row.findViewById(R.id.item_insurance_plan_report_list_state));
        assertEquals(StaticWebActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Agent.tap(row.findViewById(R.id.item_insurance_plan_report_list_delete));
        // The confirm dialog's positive button deletes the report, and the row is awaited until it
        // is gone from the store.
        Agent.clickInDialog(R.id.dialog_positive);
        await(() -> find("policyReports", "reportCode", "R35plan_nt") == null ? true : null);
    }

    @Test
    public void failedPlanReportIsAppliedForAgain() throws Exception {
        String user = logIn("13500350007");
        synchronized (store()) {
            // The seeded report has failed (applyStatus "-1") with a message.
            store().table("policyReports").add(JSONObject.parseObject("{\"userCode\":\"" + user + "\",\"reportCode\":\"R35F\","
                    + "\"reportType\":\"plan_nt\",\"planProgramTitle\":\"失败的报告\",\"applyStatus\":\"-1\",\"reportMsg\":\"模板缺失\","
                    + "\"createDate\":" + System.currentTimeMillis() + "}"));
        }
        Activity reports = Robolectric.buildActivity(InsurancePlanReportActivity.class).setup().get();
        RecyclerView list = await(() -> {
            RecyclerView found = firstList(reports.findViewById(R.id.activity_insurance_plan_report_content));
            return found != null && found.getAdapter().getItemCount() == 1 ? found : null;
        });
        Agent.drawFrames();
        // The error layout opens a dialog whose retry button applies again; after the success
        // toast the row's applyStatus is back to "0".
        Agent.tap(list.getChildAt(0).findViewById(R.id.item_insurance_plan_report_list_errorLy));
        Agent.clickInDialog(R.id.apolicy_pdfdown_error_retry);
        await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("0", find("policyReports", "reportCode", "R35F").getString("applyStatus"));
    }

    @Test
    public void reportTemplatesAreListedAndChosen() throws Exception {
        logIn("13500350004");
        Activity templates = Robolectric.buildActivity(com.dranevex.xzbx.ui.activity.EditTemplateActivity.class).setup().get();
        RecyclerView list = templates.findViewById(R.id.activity_edit_template_recycler_view);
        // The two templates load later than setup, so their count is awaited.
        await(() -> list.getAdapter().getItemCount() == 2 ? true : null);
        // All are chosen at first; the optional one is left out, the necessary one stays
        Agent.drawFrames();
        // Child 1 is the optional template; tapping it leaves it out before submitting.
        Agent.tap(list.getChildAt(1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Agent.tap(templates.findViewById(R.id.activity_edit_template_submit));
        // The result intent holds the templates still chosen under "selectList": only TP01, and
        // the activity finishes.
        ArrayList<ReportTemplateListBean> chosen = (ArrayList<ReportTemplateListBean>) shadowOf(templates).getResultIntent()
                .getSerializableExtra("selectList");
        assertEquals(1, chosen.size());
        assertEquals("TP01", chosen.get(0).getTemplateCode());
        assertTrue(templates.isFinishing());
    }

    /** The shown message dialog whose text starts so, once it is there. */
    private static Dialog message(String start) throws Exception {
        // Polls until an open dialog's message text starts with the given prefix and returns it.
        return await(() -> {
            for (Dialog each : ShadowDialog.getShownDialogs()) {
                View text = each.findViewById(R.id.dialog_message_tv);
                // The instanceof check passes over dialogs whose message view is missing or not a
                // TextView, and isShowing passes over dialogs already closed.
                if (each.isShowing() && text instanceof android.widget.TextView
                        && ((android.widget.TextView) text).getText().toString().startsWith(start)) {
                    return each;
                }
            }
            return null;
        });
    }

    private static RecyclerView firstList(View view) {
        // Depth-first search that returns the first RecyclerView which isShown, meaning it and all
        // its ancestors are visible and attached.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        // A RecyclerView that is not shown is still a ViewGroup, so its children are searched in
        // turn; null comes back when none is found, which await treats as not there yet.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's list once it holds items. */
    private static RecyclerView shownList(Activity activity, int id, int page) {
        // The fragment at this index in the support fragment manager's list; fewer fragments make
        // get throw, and the exception leaves await at once because await does not catch it.
        View root = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(page).getView();
        // A fragment whose view is not yet created gives null here, so the wait goes on.
        RecyclerView list = root == null ? null : root.findViewById(id);
        // Returns the list only once its adapter holds at least one item, so await waits through
        // an empty first load.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
    }

    static Store store() throws Exception {
        // Each call goes through StandInServer.start(); callers lock and read the store this
        // returns.
        return StandInServer.start().store;
    }

    static JSONObject find(String table, String key, String value) throws Exception {
        // Returns the first row whose string under key equals value; rows without the key give
        // null and never match, and value must not be null.
        synchronized (store()) {
            for (JSONObject row : store().table(table)) {
                if (value.equals(row.getString(key))) {
                    return row;
                }
            }
        }
        // Null when nothing matches, so await(() -> find(...)) waits for a row to appear and
        // assertNull checks a deletion.
        return null;
    }

    /** Runs the main thread until the value is there (not null), for up to five seconds. */
    static <T> T await(Callable<T> value) throws Exception {
        // A value that is there at the first call comes back at once without idling the looper.
        T found = value.call();
        // 500 rounds of idling plus a 10 ms sleep give at least five seconds; an exception from
        // the callable ends the wait at once.
        for (int i = 0; i < 500 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            found = value.call();
        }
        // If the value is still null after the last round, the test fails here.
        assertNotNull(found);
        return found;
    }

    /** Registers the phone through the app's requests and keeps the login as the app does. */
    static String logIn(String mobile) throws Exception {
        // Every test uses its own phone number with a fixed password and keeps the returned user
        // code for checks on stored rows.
        return Agent.logIn(mobile, "pw35").getUserCode();
    }
}
