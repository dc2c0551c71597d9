/*
 * Checks two trial-calculation screens. ProductShiSuanActivity is opened for product P001 by a
 * logged-in agent. The test waits for the first price, document list and fee, then picks options
 * in the form rows and waits for each recalculated price. ProductShiSuan_InsurancePlanActivity
 * gets a customer holding one plan product. It shows the price, and its submit button finishes
 * with a result carrying the priced product. choose finds a form row by its name text and taps one
 * option in that row's RecyclerView.
 */
package com.dranevex.xzbx.ui.product;

import static com.dranevex.xzbx.ui.product.Products.await;
import static com.dranevex.xzbx.ui.product.Products.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.bean.InsurancePlanProductListBean;
import com.dranevex.xzbx.ui.activity.ProductShiSuanActivity;
import com.dranevex.xzbx.ui.activity.ProductShiSuan_InsurancePlanActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShiSuanTest {

    /** Taps the option of the form row with the name, as its option list shows it. */
    private static void choose(ViewGroup form, String row, int option) {
        // Only the form's direct children are searched, and each must contain a shisuan_item_name
        // TextView, or text() fails on it.
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (row.equals(text(child, R.id.shisuan_item_name))) {
                RecyclerView list = child.findViewById(R.id.shisuan_item_recyclerview);
                // findViewByPosition returns only views the layout manager has laid out, so frames
                // are drawn first to give the option a view to tap.
                Agent.drawFrames();
                Agent.tap(list.getLayoutManager().findViewByPosition(option).findViewById(R.id.shisuan_item_gride_tv));
                return;
            }
        }
        // A missing row name fails the test with that name instead of tapping nothing.
        throw new AssertionError("no row " + row);
    }

    @Test
    public void trialRecalculatesWithTheChosenOptions() throws Exception {
        Products.logIn("13903400003");
        CommodityBean commodity = new CommodityBean();
        commodity.setCommodityName("康宁终身重疾险");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductShiSuanActivity.class)
                .putExtra("productId", "P001").putExtra("commodityBean", commodity);
        ProductShiSuanActivity activity = Robolectric.buildActivity(ProductShiSuanActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first price, the document list and the fee line arrive separately, so each gets its
        // own wait.
        await(() -> "2000".equals(text(root, R.id.chanpin_price)));
        await(() -> text(root, R.id.order_comidity_orderFilesTv).contains("《保险条款》"));
        await(() -> "推广费总计：￥400".equals(text(root, R.id.chanpin_tuiguangfei)));

        // Option 0 of "缴费期间" moves the price from 2000 to 3600, and option 2 of "保险金额" then moves
        // it to 10800. Each change is awaited, so the order of the two choices matters for the
        // expected numbers.
        choose(activity.findViewById(R.id.chanpin_title_second_high), "缴费期间", 0);
        await(() -> "3600".equals(text(root, R.id.chanpin_price)));
        choose(activity.findViewById(R.id.chanpin_title_second_high), "保险金额", 2);
        await(() -> "10800".equals(text(root, R.id.chanpin_price)));
    }

    @Test
    public void planProductIsCalculatedAndSaved() throws Exception {
        InsurancePlanProductListBean product = new InsurancePlanProductListBean();
        product.setPortfolioCode("PF001");
        product.setPortfolioNickname("康宁终身重疾");
        CustomerFamilyInfoListBean customer = new CustomerFamilyInfoListBean();
        customer.setCustomerBirthday("1988-06-01");
        customer.setCustomerSex("女");
        // selectProduct 0 refers to the only product in this list; the holder's sex and birthday
        // are passed separately from the customer's.
        customer.setPortfolioInfoList(new ArrayList<>(java.util.Collections.singletonList(product)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductShiSuan_InsurancePlanActivity.class)
                .putExtra("customerAddProduct", customer).putExtra("selectProduct", 0)
                .putExtra("holder_sex", "男").putExtra("holder_birth_day", "1985-01-01");
        ProductShiSuan_InsurancePlanActivity activity = Robolectric.buildActivity(ProductShiSuan_InsurancePlanActivity.class, intent).setup().get();
        // The plan screen shows the same price as the trial screen but with a per-year unit
        // appended.
        await(() -> "2000元/年".equals(text(activity.getWindow().getDecorView(), R.id.chanpin_price)));

        Agent.tap(activity.findViewById(R.id.chanpin_toubao));
        // Submitting finishes the activity only after its own work completes, so the test waits
        // for isFinishing before reading the result.
        await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CustomerFamilyInfoListBean saved = (CustomerFamilyInfoListBean) shadowOf(activity).getResultIntent().getSerializableExtra("customerAddProduct");
        // The saved product carries the displayed 2000 as its price and a filled portfolio list.
        assertEquals(2000.0, saved.getPortfolioInfoList().get(0).getProductPrice(), 0.001);
        assertTrue(saved.getPortfolioInfoList().get(0).getPortfolio().size() > 0);
    }
}
