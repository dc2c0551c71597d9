/*
 * Covers two product pickers. The plan picker is a ChageProductListActivity started with size
 * limits, module and title extras. It refuses to return with nothing chosen, then returns the
 * picked product as a serialized list with RESULT_OK. The compare screen is a ProductVsActivity
 * started with a productId. It filters its candidates by typed text, takes one tapped row and
 * opens StaticWebActivity with a URL naming both products. Both tests read private adapters by
 * field name and wait with Products.await for the first load.
 */
package com.dranevex.xzbx.ui.product;

import static com.dranevex.xzbx.ui.product.Products.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;
import com.dranevex.xzbx.ui.activity.ChageProductListActivity;
import com.dranevex.xzbx.ui.activity.ProductVsActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.ProductCompareAdapter;
import com.dranevex.xzbx.ui.adapter.ProductSelectAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.fragment.ChageProductRightFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProductPickTest {

    @Test
    public void planPickerReturnsTheChosenProduct() throws Exception {
        // minSize 1 is what the toast below quotes; maxSize 3 caps how many rows may be added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChageProductListActivity.class)
                .putExtra("maxSize", 3).putExtra("minSize", 1).putExtra("module", "_PLAN").putExtra("title", "添加产品");
        ChageProductListActivity activity = Robolectric.buildActivity(ChageProductListActivity.class, intent).setup().get();
        // Tapping go before anything is added only shows the minimum-size toast and leaves the
        // screen open.
        Agent.tap(activity.findViewById(R.id.chage_product_go));
        assertEquals("请至少选择1个产品", ShadowToast.getTextOfLatestToast());

        // The product rows live in the right-hand fragment's adapter, not the activity's, so two
        // reflective reads are needed.
        ChageProductRightFragment right = ReflectionHelpers.getField(activity, "rightFragment");
        ProductSelectAdapter products = ReflectionHelpers.getField(right, "adapter");
        await(() -> products.getCount() == 3);
        assertEquals("全部", Products.text(activity.getWindow().getDecorView(), R.id.chage_product_typeTv));
        // Row 2's add icon is tapped rather than the row itself; the product in that row is the
        // one later returned as PF003.
        Agent.tap(Agent.shownRow((ListView) right.getView().findViewById(R.id.caheg_product_right_list), 2)
                .findViewById(R.id.chageproduct_item_addIv));
        Agent.tap(activity.findViewById(R.id.chage_product_go));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Chage_Type_Company_commidityBean> chosen = (ArrayList<Chage_Type_Company_commidityBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("commidityList");
        // Only one product was added, so the returned list's first element is that product.
        assertEquals("PF003", chosen.get(0).getPortfolioCode());
    }

    @Test
    public void compareScreenFiltersAndComparesTheChosen() throws Exception {
        ProductVsActivity activity = Robolectric.buildActivity(ProductVsActivity.class,
                new Intent().putExtra("productId", "P001")).setup().get();
        ProductCompareAdapter products = ReflectionHelpers.getField(activity, "productAdapter");
        // The candidate list arrives with four products; the filter runs on text change alone, so
        // the count is asserted right after setText without waiting.
        await(() -> products.getCount() == 4);
        ((EditText) activity.findViewById(R.id.activity_productvs_search)).setText("医疗");
        assertEquals(1, products.getCount());
        // After filtering, row 0 is the single remaining match, and tapping it marks it for
        // comparison.
        Agent.tap(Agent.shownRow((ListView) activity.findViewById(R.id.product_jiedu_duibi_productList), 0));
        Agent.tap(activity.findViewById(R.id.product_jiedu_duibi_bt));

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), web.getComponent().getClassName());
        // The URL ends with the opened product from the intent followed by the chosen one,
        // comma-separated: P001 then P002.
        assertTrue(web.getStringExtra("url").endsWith("commodityCode=P001,P002"));
    }
}
