/*
 * Tests the promotion picture screen. The first test follows the real route from the product list
 * to the picture: it waits for the list adapter, taps the promotion price of the first product
 * row, and replays the started intent into TuiGuangPictrueViewActivity. It checks that the picture
 * loads, that the title matches, and that a tap closes the screen. The second test starts the
 * screen with a picture URL that cannot be loaded and expects it to close with an error toast.
 */
package com.dranevex.xzbx.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.TuiGuangPictrueViewActivity;
import com.dranevex.xzbx.ui.adapter.CommodityListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The promotion picture of a product (TuiGuangPictrueViewActivity), opened from the product lists. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPictureTest {

    @Test
    public void productsPromotionPictureOpensFromTheListAndClosesOnTap() throws Exception {
        Agent.logIn("13917000051");
        CommodityListActivity products = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        // The product list's adapter is a private field, so it is read by reflection to see when
        // the data has arrived.
        CommodityListAdapter adapter = ReflectionHelpers.getField(products, "adapter");
        // Waits until the first product is P001, so the tapped row belongs to the product whose
        // picture and title are checked below.
        Agent.await(() -> adapter.getCount() > 0 && "P001".equals(adapter.getItem(0).getCommodityCode()));
        ListView list = ((PullToRefreshListView) products.findViewById(R.id.layout_list)).getRefreshableView();
        // The pull-to-refresh list adds header rows, so the first product row sits after
        // getHeaderViewsCount() positions, not at 0.
        Agent.tap(Agent.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.item_commodity_promotionPriceTv));
        Intent opened = shadowOf(products).getNextStartedActivity();
        assertEquals(TuiGuangPictrueViewActivity.class.getName(), opened.getComponent().getClassName());

        TuiGuangPictrueViewActivity screen = Robolectric.buildActivity(TuiGuangPictrueViewActivity.class, opened).setup().get();
        ImageView image = screen.findViewById(R.id.pictrue_view_iv);
        // The image is set only once the picture has loaded, so a null drawable means it is still
        // loading.
        Agent.await(() -> image.getDrawable() != null);
        assertFalse(screen.isFinishing());
        assertEquals("康宁终身重疾险", ((TextView) screen.findViewById(R.id.pictrue_view_tv)).getText().toString());
        // Tapping the picture itself closes the screen. Before the tap, isFinishing is false.
        Agent.tap(image);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pictureThatCannotBeLoadedClosesWithAMessage() throws Exception {
        Agent.logIn("13917000052");
        TuiGuangPictrueViewActivity screen = Robolectric.buildActivity(TuiGuangPictrueViewActivity.class,
                new Intent().putExtra("picUrl", StandInServer.start().url() + "files/none.png")
                        .putExtra("title", "康宁终身重疾险")).setup().get();
        // The screen finishes itself on the failed load and shows the 资源加载异常 toast.
        Agent.await(screen::isFinishing);
        assertEquals("资源加载异常", ShadowToast.getTextOfLatestToast());
    }
}
