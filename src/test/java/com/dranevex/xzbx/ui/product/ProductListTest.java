/*
 * Drives three product screens under Robolectric: the filterable product list, the classification
 * picker and the search screen. Each test reads the screen's private adapter or grid by field name
 * through ReflectionHelpers, then polls with Products.await until the server's answer has reached
 * it. The filter columns are found by position inside the drop-down menu. options opens a column
 * and returns its grid of choices, and codes reduces the adapter's rows to product codes. The
 * @Before hook resets ClickUtils' static click time before every test, because the grids share it
 * across tests in the same JVM.
 */
package com.dranevex.xzbx.ui.product;

import static com.dranevex.xzbx.ui.product.Products.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baiiu.filter.typeview.GrideListView;
import com.baiiu.filter.util.ClickUtils;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CommodiSeachTypeListBean;
import com.dranevex.xzbx.bean.CommodityBean;
import com.dranevex.xzbx.bean.CommodityBiaoQianBean;
import com.dranevex.xzbx.ui.activity.AllClassificationsActivity;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.SeachResultActivity;
import com.dranevex.xzbx.ui.adapter.ClassificationAdapter;
import com.dranevex.xzbx.ui.adapter.CommodityListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /** The grids drop a tap within 500 ms of the last, by a clock that each test starts anew. */
    @Before
    public void newClock() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1L);
    }

    /** The product codes the list shows, without the advisor and region tips. */
    private static List<String> codes(CommodityListAdapter adapter) {
        List<String> codes = new ArrayList<>();
        for (CommodityBean bean : adapter.getItems()) {
            // Tip rows are skipped, so only product codes are compared; the adapter's order is
            // kept, so equals checks the order as well as the set.
            if (!bean.isTip()) {
                codes.add(bean.getCommodityCode());
            }
        }
        return codes;
    }

    /** Opens the product list's filter column and answers its grid of options. */
    private static GridView options(CommodityListActivity activity, int column) {
        Agent.tap(Products.column(activity, column));
        // The menu's child 0 holds the column titles (see Products.column) and child 1 the frame
        // below them. The grids sit in that frame's last child, one per column, so the same index
        // picks both a title and its grid.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.dropDownMenu)).getChildAt(1);
        return (GridView) ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(column);
    }

    @Test
    public void listFiltersByCompanyAndTag() throws Exception {
        CommodityListActivity activity = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        // The field is read by the name "adapter"; renaming it in the activity breaks this lookup
        // at run time rather than at compile time.
        CommodityListAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        List<String> all = Arrays.asList("P001", "P002", "P003", "P101", "P004");
        // P101 sits between P003 and P004 in the unfiltered order, and the filtered list below
        // keeps only that code.
        await(() -> codes(adapter).equals(all));

        GridView companies = options(activity, 0);
        assertEquals("全部", companies.getAdapter().getItem(0));
        assertEquals("示例财险", companies.getAdapter().getItem(3));
        // Position 3 is chosen by its label checked just above; tapItem first idles one second so
        // the click guard accepts the tap.
        Products.tapItem(companies, 3);
        await(() -> codes(adapter).equals(Arrays.asList("P101")));
        // the column keeps the choice when it opens again and after it closes, and on a new visit
        assertEquals(3, options(activity, 0).getCheckedItemPosition());
        Agent.tap(Products.column(activity, 0));
        assertEquals("示例财险", ((TextView) Products.column(activity, 0)).getText().toString());
        // A second activity built while the first is alive already shows the chosen company, so
        // the choice outlives the activity that made it.
        CommodityListActivity again = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        await(() -> "示例财险".equals(((TextView) Products.column(again, 0)).getText().toString()));
        // Position 0 ("全部") clears the company filter, and the full five-code list must come back
        // in its original order.
        Products.tapItem(options(activity, 0), 0);
        await(() -> codes(adapter).equals(all));
        GrideListView tags = ReflectionHelpers.getField(activity, "gridView");
        // The tag grid fills after its own request, so the test waits for all five tags before
        // tapping one.
        await(() -> tags.getAdapter().getCount() == 5);
        Products.tapItem(tags, 1);
        await(() -> codes(adapter).equals(Arrays.asList("P001", "P002")));
    }

    @Test
    public void classificationReturnsTheChosenTag() throws Exception {
        AllClassificationsActivity activity = Robolectric.buildActivity(AllClassificationsActivity.class).setup().get();
        // The classification groups load asynchronously; the third group's first tag carries a
        // colour read from the response.
        ClassificationAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        await(() -> adapter.getCount() == 3);
        CommodiSeachTypeListBean active = adapter.getItem(2);
        assertEquals("#fa3c28", active.getTagList().get(0).getColor());

        ListView groups = ((PullToRefreshListView) activity.findViewById(R.id.activity_all_classifications_list)).getRefreshableView();
        // Row positions in the ListView include the pull-to-refresh header rows, so 1 + the header
        // count is the second group. Its tag at position 1 is the one returned.
        Products.tapItem((GridView) Agent.shownRow(groups, 1 + groups.getHeaderViewsCount())
                .findViewById(R.id.item_all_classifications_list_gride_view), 1);
        // The tap sets the activity's result intent directly; the test reads it without waiting
        // for the activity to finish.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新品", ((CommodityBiaoQianBean) result.getSerializableExtra("commodityBiaoQianBean")).getTagTitle());
    }

    @Test
    public void searchByWordKeepsHistory() throws Exception {
        SeachResultActivity activity = Robolectric.buildActivity(SeachResultActivity.class).setup().get();
        Agent.tap(activity.findViewById(R.id.seach_title_right_imgbtn));
        // Searching with an empty field only shows a toast, and no request is made.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        EditText input = activity.findViewById(R.id.seach_title_seach);
        // Robolectric does not move the current focus when text is set, so the field is made the
        // focused view by hand before searching.
        shadowOf(activity).setCurrentFocus(input);
        input.setText("医疗");
        Agent.tap(activity.findViewById(R.id.seach_title_right_imgbtn));
        CommodityListAdapter results = ReflectionHelpers.getField(activity, "resultAdapter");
        // Only P002 matches the word, so the result list has exactly one row.
        await(() -> results.getCount() == 1 && "P002".equals(results.getItem(0).getCommodityCode()));
        GridView history = activity.findViewById(R.id.layout_seachresult_hisList);
        // The searched word becomes the first entry of the history grid.
        assertEquals("医疗", history.getAdapter().getItem(0));
    }
}
