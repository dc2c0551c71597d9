/*
 * Seeds two proposals for one product in the shared test store, one with published "1" and one
 * with "0", then drives the product screen and the proposal list it opens. The product screen is
 * checked through its commodityList field. Its add icon must start the new-proposal screen for
 * that row's product, and a tap on a product row yields an intent that builds the proposal list.
 * That list must show only the published proposal.
 */
package com.dranevex.xzbx.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityProspectusBean;
import com.dranevex.xzbx.bean.ProspectusListBean;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.NewProspectusActivity;
import com.dranevex.xzbx.ui.activity.ProspectusListActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProposalListTest {

    @Test
    public void proposalProductsAreListedWithTheirPublishedProposals() throws Exception {
        String user = InsurancePlanTest.logIn("13500350011");
        synchronized (InsurancePlanTest.store()) {
            // The flag is also folded into the code, giving PR351 for the published row and PR350
            // for the other, so the list assertion can tell which one survived.
            for (String published : new String[]{"1", "0"}) {
                JSONObject row = new JSONObject();
                row.put("userCode", user);
                row.put("proposal_code", "PR35" + published);
                row.put("commodityCode", "P001");
                row.put("commodityName", "康宁终身重疾险");
                row.put("published", published);
                // A single insure_info item whose default value is what the list later exposes as
                // the row's customer name.
                row.put("insure_info", JSONArray.parseArray("[{\"item_id\":\"n\",\"item_name\":\"被保人姓名\",\"item_default\":\"周三五\"}]"));
                InsurancePlanTest.store().table("proposals").add(row);
            }
        }
        Activity union = Robolectric.buildActivity(CommodityProspectusActivity.class).setup().get();
        // The supplier returns null until the commodityList field holds at least one product, so
        // the value await hands back is the loaded list itself.
        List<CommodityProspectusBean> commodities = InsurancePlanTest.await(() -> {
            List<CommodityProspectusBean> list = ReflectionHelpers.getField(union, "commodityList");
            return list != null && !list.isEmpty() ? list : null;
        });
        // The catalogue's products whose trial makes a proposal's form
        assertEquals("康宁终身重疾险", commodities.get(0).getCommodityName());
        assertEquals("示例人寿", commodities.get(0).getCompanyName());
        assertEquals("安心医疗保险", commodities.get(1).getCommodityName());
        ListView rows = ((PullToRefreshListView) union.findViewById(R.id.prospectus_commodity_list)).getRefreshableView();
        // Frames are drawn first so the list has child views that getChildAt can return.
        Agent.drawFrames();
        // Child views sit one past the product index: child 2 carries the second product (P002, as
        // the intent shows) and child 1 the first, seeded P001.
        Agent.tap(rows.getChildAt(2).findViewById(R.id.item_commodity_prospectus_addIv));
        Intent make = shadowOf(union).getNextStartedActivity();
        assertEquals(NewProspectusActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("P002", make.getStringExtra("productId"));

        Agent.tap(rows.getChildAt(1));
        // Robolectric only records the started intent, so the proposal list is built by hand from
        // it.
        Activity list = Robolectric.buildActivity(ProspectusListActivity.class, shadowOf(union).getNextStartedActivity()).setup().get();
        List<ProspectusListBean> shown = InsurancePlanTest.await(() -> {
            List<ProspectusListBean> items = ReflectionHelpers.getField(list, "prospectusList");
            return items != null && !items.isEmpty() ? items : null;
        });
        // Of the two seeded rows only PR351, the one with published "1", is listed.
        assertEquals(1, shown.size());
        assertEquals("PR351", shown.get(0).getProposal_code());
        assertEquals("周三五", shown.get(0).getInsure_info().getCustomer_name());
        ListView proposals = ((PullToRefreshListView) list.findViewById(R.id.layout_list)).getRefreshableView();
        Agent.drawFrames();
        // Child 1 is again the first proposal; its link text must start an activity whose code
        // extra is 111.
        Agent.tap(proposals.getChildAt(1).findViewById(R.id.item_prospectus_prospectusH5UrlTv));
        assertEquals(111, shadowOf(list).getNextStartedActivity().getIntExtra("code", 0));
    }
}
