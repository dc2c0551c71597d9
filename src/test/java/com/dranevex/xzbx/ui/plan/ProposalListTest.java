package com.dranevex.xzbx.ui.plan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.bean.CommodityProspectusBean;
import com.dranevex.xzbx.bean.ProspectusListBean;
import com.dranevex.xzbx.ui.activity.CommodityProspectusActivity;
import com.dranevex.xzbx.ui.activity.ProspectusListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProposalListTest {

    @Test
    public void publishedProposalsAreListedByProduct() throws Exception {
        String user = InsurancePlanTest.logIn("13500350011");
        synchronized (InsurancePlanTest.store()) {
            for (String published : new String[]{"1", "0"}) {
                JSONObject row = new JSONObject();
                row.put("userCode", user);
                row.put("proposal_code", "PR35" + published);
                row.put("commodityCode", "P001");
                row.put("commodityName", "康宁终身重疾险");
                row.put("published", published);
                row.put("insure_info", JSONArray.parseArray("[{\"item_id\":\"n\",\"item_name\":\"被保人姓名\",\"item_default\":\"周三五\"}]"));
                InsurancePlanTest.store().table("proposals").add(row);
            }
        }
        Activity union = Robolectric.buildActivity(CommodityProspectusActivity.class).setup().get();
        List<CommodityProspectusBean> commodities = InsurancePlanTest.await(() -> {
            List<CommodityProspectusBean> list = ReflectionHelpers.getField(union, "commodityList");
            return list != null && !list.isEmpty() ? list : null;
        });
        assertEquals(1, commodities.size());
        assertEquals("示例人寿", commodities.get(0).getCompanyName());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProspectusListActivity.class)
                .putExtra("commodityCode", "P001").putExtra("productName", "康宁终身重疾险");
        Activity list = Robolectric.buildActivity(ProspectusListActivity.class, intent).setup().get();
        List<ProspectusListBean> shown = InsurancePlanTest.await(() -> {
            List<ProspectusListBean> items = ReflectionHelpers.getField(list, "prospectusList");
            return items != null && !items.isEmpty() ? items : null;
        });
        assertEquals(1, shown.size());
        assertEquals("PR351", shown.get(0).getProposal_code());
        assertEquals("周三五", shown.get(0).getInsure_info().getCustomer_name());
    }
}
