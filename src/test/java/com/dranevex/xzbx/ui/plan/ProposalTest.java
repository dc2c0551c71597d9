/*
 * Runs two UI flows in which each next screen is built by hand from the intent the previous one
 * started. The first goes from the product list to an empty proposal list, then to the proposal
 * form, where Next first demands four customer tags and then the insured's name. It continues to
 * the cover screen for preview and publish, checking the stored proposals row after each step. The
 * second opens the simple-plan screen, adds an agent through a dialog and shares, checking the
 * stored row and the share intent. Tap throttling is set before each test, and RxJava plugin hooks
 * are reset after it.
 */
package com.dranevex.xzbx.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.NewProspectusActivity;
import com.dranevex.xzbx.ui.activity.NewProspectusActivity2;
import com.dranevex.xzbx.ui.activity.ProspectusListActivity;
import com.dranevex.xzbx.ui.activity.ShareActivity;
import com.dranevex.xzbx.ui.activity.SimplePlanActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

/** Making a product proposal (form, tags, cover, preview, publish) and sharing a simple proposal. */
@RunWith(RobolectricTestRunner.class)
public class ProposalTest {

    @Before
    public void throttle() {
        Agent.throttleByTaps();
    }

    @After
    public void reset() {
        // Drops any RxJava hooks installed during the test, so the next test starts with default
        // ones.
        RxJavaPlugins.reset();
    }

    @Test
    public void proposalIsSubmittedPreviewedAndPublished() throws Exception {
        InsurancePlanTest.logIn("13500350021");
        Activity union = Robolectric.buildActivity(CommodityProspectusActivity.class).setup().get();
        ListView products = ((PullToRefreshListView) union.findViewById(R.id.prospectus_commodity_list)).getRefreshableView();
        // More than two entries means child 2, the second product (P002, asserted on the next
        // screen), exists.
        InsurancePlanTest.await(() -> products.getCount() > 2 ? true : null);
        Agent.tap(products.getChildAt(2));
        Activity list = Robolectric.buildActivity(ProspectusListActivity.class, shadowOf(union).getNextStartedActivity()).setup().get();
        assertEquals("P002", list.getIntent().getStringExtra("commodityCode"));
        // A freshly logged-in user has no proposals for P002, so the empty-state layout appears,
        // and its button opens the form.
        InsurancePlanTest.await(() -> list.findViewById(R.id.layout_nomessage).isShown() ? true : null);
        Agent.tap(list.findViewById(R.id.layout_nomessage_bt));

        Activity make = Robolectric.buildActivity(NewProspectusActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Intents queued during setup are cleared, so the one awaited later is the one the second
        // Next starts.
        shadowOf(make).clearNextStartedActivities();
        ViewGroup insured = make.findViewById(R.id.newprospectus_shisuan_beibaoLy);
        // The insured section is filled once loading finishes; its first child means the name
        // field exists.
        InsurancePlanTest.await(() -> insured.getChildCount() > 0 ? true : null);
        assertEquals("安心医疗保险计划书", text(make, R.id.title_text));
        assertEquals("10000元", text(make, R.id.newprospectus_price));
        // Next first asks for four of the customer tags, then checks the insured's name
        Agent.tap(make.findViewById(R.id.newprospectus_next));
        // The tag picker is a dialog whose RecyclerView needs a drawn frame before its tag views
        // can be tapped.
        RecyclerView tags = (RecyclerView) Agent.latestDialogView(R.id.hobby_recycleview);
        Agent.drawFrames();
        for (int i = 0; i < 4; i++) {
            Agent.tap(tags.getChildAt(i).findViewById(R.id.hobby));
        }
        // With four tags picked the dialog goes on to the name check, which fails because the name
        // field is still empty.
        Agent.clickInDialog(R.id.hobby_tv_jihuashu);
        assertEquals("请输入被保人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) insured.findViewById(R.id.shisuan_item_et)).setText("周三五");
        Agent.tap(make.findViewById(R.id.newprospectus_next));
        // This time both checks pass and the cover screen is started for a result; await returns
        // that request once it is queued.
        ShadowActivity.IntentForResult cover = InsurancePlanTest.await(() -> shadowOf(make).getNextStartedActivityForResult());
        // Submitting already stored the row unpublished, with the typed name as the insure_info
        // default and all four tags.
        JSONObject row = InsurancePlanTest.find("proposals", "proposal_title", "安心医疗保险计划书");
        assertEquals("0", row.getString("published"));
        assertEquals("周三五", row.getJSONArray("insure_info").getJSONObject(0).getString("item_default"));
        assertEquals(4, row.getJSONArray("insure_hobbis").size());

        // Building the cover screen from the for-result intent lets its result be handed back to
        // the form at the end.
        Activity publish = Robolectric.buildActivity(NewProspectusActivity2.class, cover.intent).setup().get();
        InsurancePlanTest.await(() -> ((android.widget.ListView) publish.findViewById(R.id.newprospectus2_list)).getCount() > 0 ? true : null);
        assertEquals("周三五", text(publish, R.id.newprospectus2_et_name));
        // The name and the male option come prefilled from the saved proposal.
        assertTrue(((RadioButton) publish.findViewById(R.id.newprospectus2_radio_nan)).isChecked());
        // three cover styles, the first highlighted; a tapped one is highlighted and published
        GridView covers = publish.findViewById(R.id.newprospectus2_nan_gridView);
        assertEquals(3, covers.getCount());
        // Before any tap, index 0 has the highlight colour; after index 2 is tapped, index 0 drops
        // to 0xFFD9D9D9 and index 2 takes the highlight.
        assertEquals(0xFFFB9C22, ((ColorDrawable) Agent.shownRow(covers, 0).getBackground()).getColor());
        Agent.tap(Agent.shownRow(covers, 2));
        assertEquals(0xFFD9D9D9, ((ColorDrawable) Agent.shownRow(covers, 0).getBackground()).getColor());
        assertEquals(0xFFFB9C22, ((ColorDrawable) Agent.shownRow(covers, 2).getBackground()).getColor());
        shadowOf(publish).clearNextStartedActivities();
        // Preview leaves the row unpublished but already writes the cover name, and starts
        // StaticWebActivity with code 112.
        Agent.tap(publish.findViewById(R.id.newprospectus2_yulan));
        Intent preview = InsurancePlanTest.await(() -> shadowOf(publish).getNextStartedActivity());
        assertEquals(StaticWebActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(112, preview.getIntExtra("code", 0));
        // row is the object found earlier; these assertions rely on it reflecting what the screens
        // write later.
        assertEquals("0", row.getString("published"));
        assertEquals("周三五", row.getJSONObject("cover_info").getString("cover_name"));

        Agent.tap(publish.findViewById(R.id.newprospectus2_next));
        // Publishing waits for confirmation; the positive button carries it out.
        Agent.clickInDialog(R.id.dialog_positive);
        Intent published = InsurancePlanTest.await(() -> shadowOf(publish).getNextStartedActivity());
        assertEquals(111, published.getIntExtra("code", 0));
        assertEquals("安心医疗保险计划书", published.getStringExtra("shareTitle"));
        assertEquals("1", row.getString("published"));
        // The stored cover_style is the tapped grid index, 2.
        assertEquals("2", row.getJSONObject("cover_info").getString("cover_style"));
        assertTrue(publish.isFinishing());
        // Handing the cover screen's result back to the form is what makes the form finish as
        // well.
        shadowOf(make).receiveResult(cover.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        assertTrue(make.isFinishing());
    }

    @Test
    public void simplePlanIsSharedWithTheAgent() throws Exception {
        String user = InsurancePlanTest.logIn("13500350022");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommodityBean product = new CommodityBean();
        product.setCommodityCode("P001");
        product.setCommodityName("康宁终身重疾险");
        product.setIntroduce("终身保障100种重疾");
        // The extras are what the screen reads at start: the product bean, birthday, sex, pay
        // period, premium, amount and the pre-order code that later keys the stored row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlanActivity.class)
                .putExtra("mProductInfo", product).putExtra("birthday", "1990-01-01").putExtra("sex", "男")
                .putExtra("payeriod", "20年").putExtra("allPrice", "2000").putExtra("amount", "100000")
                .putExtra("preOrderCode", "PO35");
        Activity plan = Robolectric.buildActivity(SimplePlanActivity.class, intent).setup().get();
        assertEquals("康宁终身重疾险", text(plan, R.id.activity_simple_plan_product_name));
        assertEquals("2000", text(plan, R.id.activity_simple_plan_premium));

        Agent.tap(plan.findViewById(R.id.activity_simple_plan_add));
        ((EditText) Agent.latestDialogView(R.id.dialog_add_agent_information_name)).setText("");
        Agent.clickInDialog(R.id.dialog_add_agent_information_ok);
        assertEquals("请输入代理人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) Agent.latestDialogView(R.id.dialog_add_agent_information_name)).setText("王代理");
        ((EditText) Agent.latestDialogView(R.id.dialog_add_agent_information_content)).setText("有问题随时找我");
        Agent.clickInDialog(R.id.dialog_add_agent_information_ok);
        // Saving the agent shows the agent block; the add button is checked hidden at the end.
        assertTrue(plan.findViewById(R.id.activity_simple_plan_agent_ll).isShown());
        assertEquals("王代理", text(plan, R.id.activity_simple_plan_agent_name));

        Agent.tap(plan.findViewById(R.id.activity_simple_plan_share));
        Intent share = InsurancePlanTest.await(() -> shadowOf(plan).getNextStartedActivity());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Sharing stored a proposals row keyed by PO35 under the logged-in user; its proposal_code
        // travels as shareBusiCode and its userInfo holds the agent's name.
        JSONObject row = InsurancePlanTest.find("proposals", "preOrderCode", "PO35");
        assertEquals(user, row.getString("userCode"));
        assertEquals(row.getString("proposal_code"), share.getStringExtra("shareBusiCode"));
        assertEquals("王代理", row.getJSONObject("userInfo").getString("userName"));
        assertTrue(plan.findViewById(R.id.activity_simple_plan_add).getVisibility() != View.VISIBLE);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
