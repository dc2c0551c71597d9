/*
 * Drives the add-policy screen through its submit checks against the store behind Policies. open
 * seeds a customer with a birthday, builds the screen as the policy list would and waits until
 * that birthday is shown. Only after that do the tests pick a company from a dialog and a photo or
 * PDF through delivered activity results. After each submit they assert the stored policies row.
 * count tallies one user's rows in a table while holding the store's lock.
 */
package com.dranevex.xzbx.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.AllInsurancePolicyChildListBean;
import com.dranevex.xzbx.bean.PdfInfoBean;
import com.dranevex.xzbx.ui.activity.AddPolicyActivity;
import com.dranevex.xzbx.ui.activity.CustomerInfoActivity;
import com.dranevex.xzbx.ui.activity.SelectPdfActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddPolicyActivityTest {
    /**
     * The message every successful submit must show.
     */
    private static final String DONE = "保单图片上传成功。保单处理需要1-2个工作日，请耐心等待。";

    /** Opens the screen as the policy list's add row does, once the customer's birthday is loaded. */
    private AddPolicyActivity open(String mobile, String customer) throws Exception {
        // The customer's name, "王" plus the code, matches the bean's, and its birthday is the text
        // the wait below looks for.
        String user = Policies.logIn(mobile);
        Policies.row("customers", user, "customerCode", customer, "customerName", "王" + customer,
                "customerSex", "男", "customerBirthday", "1980-02-03");
        AllInsurancePolicyChildListBean bean = new AllInsurancePolicyChildListBean();
        bean.setCustomerCode(customer);
        bean.setCustomerName("王" + customer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPolicyActivity.class)
                .putExtra("bean", bean).putExtra("mainCustomerNumber", customer);
        AddPolicyActivity activity = Robolectric.buildActivity(AddPolicyActivity.class, intent).setup().get();
        TextView birthday = activity.findViewById(R.id.activity_add_policy_customer_idNum);
        // The displayed birthday shows that the customer lookup has finished before the test taps
        // anything.
        Policies.await(() -> "1980-02-03".equals(birthday.getText().toString()));
        return activity;
    }

    private static void click(Activity activity, int id) {
        Policies.tap(activity.findViewById(id));
    }

    private static void pickCompany(Activity activity) throws Exception {
        click(activity, R.id.activity_add_policy_select_ll);
        // The company list arrives in a dialog; waiting for the done button avoids clicking a
        // dialog not yet built. Done accepts the default pick, which the first test shows is
        // company IC001.
        Policies.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.done) != null);
        Agent.clickInDialog(R.id.done);
    }

    /** Picks the photo as the gallery returns it. */
    private static void pickPhoto(Activity activity) throws Exception {
        // The file only has to exist with some bytes; the screen receives its path under
        // album_paths as the gallery's result.
        File photo = new File(activity.getCacheDir(), "policy.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        click(activity, R.id.activity_add_policy_take_photo1);
        ShadowActivity shadow = shadowOf(activity);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The path list is delivered to the very request the photo tap started.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_paths", paths));
    }

    @Test
    public void submitsPhotoPolicyAfterTheChecks() throws Exception {
        AddPolicyActivity activity = open("13300330001", "C33A");
        // Submit checks run in order: first the company, then an image or PDF, each failure
        // reported by toast.
        click(activity, R.id.activity_add_policy_submit);
        assertEquals("请选择保单所属的保险公司", ShadowToast.getTextOfLatestToast());
        pickCompany(activity);
        assertEquals("示例人寿保险股份有限公司",
                ((TextView) activity.findViewById(R.id.activity_add_policy_select_name)).getText().toString());
        click(activity, R.id.activity_add_policy_submit);
        assertEquals("请选择保险单图片或上传PDF保单", ShadowToast.getTextOfLatestToast());

        pickPhoto(activity);
        click(activity, R.id.activity_add_policy_submit);
        Policies.dialog(DONE);
        JSONObject policy = Policies.find("policies", "customerCode", "C33A");
        assertEquals("IC001", policy.getString("insuranceCompanyCode"));
        assertEquals(1, policy.getJSONArray("files").size());
        // A photo policy is stored with policyStatus -1 and one file, and its customer gains a
        // policyCustomers row.
        assertEquals("-1", policy.getString("policyStatus"));
        assertEquals("C33A", Policies.find("policyCustomers", "customerCode", "C33A").getString("customerCode"));
    }

    @Test
    public void incompleteCustomerOpensCustomerInfoAndResubmitKeepsUploads() throws Exception {
        AddPolicyActivity activity = open("13300330002", "C33B");
        JSONObject customer = Policies.find("customers", "customerCode", "C33B");
        // The birthday is removed from the live store row after the screen has loaded it, so the
        // submit-time check must read the store again to notice.
        customer.remove("customerBirthday");
        pickCompany(activity);
        pickPhoto(activity);
        click(activity, R.id.activity_add_policy_submit);
        Policies.await(() -> "请完善被保人的姓名和出生日期".equals(ShadowToast.getTextOfLatestToast()));
        // The incomplete customer opens CustomerInfoActivity for a result, with the customer code
        // in the info extra.
        Intent info = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CustomerInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("C33B", info.getStringExtra("info"));

        String userCode = customer.getString("userCode");
        // Uploads already stored by the failed submit; the second submit must leave this number
        // unchanged.
        int uploads = count("policyFiles", userCode);
        customer.put("customerBirthday", "1980-02-03");
        click(activity, R.id.activity_add_policy_submit);
        Policies.dialog(DONE);
        assertEquals(uploads, count("policyFiles", userCode));
    }

    @Test
    public void submitsPdfPolicyChosenFromTheList() throws Exception {
        AddPolicyActivity activity = open("13300330003", "C33C");
        // A small file with a PDF header is placed in the cache dir and returned as the picked PDF
        // bean.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pdf = new File(activity.getCacheDir(), "保单.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        pickCompany(activity);
        click(activity, R.id.activity_add_policy_upload_pdf);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPdfActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("bean", new PdfInfoBean("保单.pdf", pdf.getPath())));
        // Once a PDF is chosen, its upload button reads "删除".
        assertEquals("删除", ((TextView) activity.findViewById(R.id.activity_add_policy_upload_pdf)).getText().toString());

        click(activity, R.id.activity_add_policy_submit);
        Policies.dialog(DONE);
        JSONObject policy = Policies.find("policies", "customerCode", "C33C");
        // A PDF policy stores no image files, and its pdf value ends in .pdf.
        assertEquals(0, policy.getJSONArray("files").size());
        assertEquals(true, policy.getString("pdf").endsWith(".pdf"));
    }

    private static int count(String table, String userCode) throws Exception {
        int n = 0;
        // The scan holds the store's lock, so writers taking the same lock cannot change the table
        // mid-count.
        synchronized (Policies.store()) {
            for (JSONObject row : Policies.store().table(table)) {
                n += userCode.equals(row.getString("userCode")) ? 1 : 0;
            }
        }
        return n;
    }
}
