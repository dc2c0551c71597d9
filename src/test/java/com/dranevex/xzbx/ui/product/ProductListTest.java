package com.dranevex.xzbx.ui.product;

import static com.dranevex.xzbx.ui.product.Products.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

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

    /** The product codes the list shows, without the advisor and region tips. */
    private static List<String> codes(CommodityListAdapter adapter) {
        List<String> codes = new ArrayList<>();
        for (CommodityBean bean : adapter.getItems()) {
            if (!bean.isTip()) {
                codes.add(bean.getCommodityCode());
            }
        }
        return codes;
    }

    @Test
    public void listFiltersByCompanyAndTag() throws Exception {
        CommodityListActivity activity = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        CommodityListAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        await(() -> codes(adapter).equals(Arrays.asList("P001", "P002", "P003", "P101")));

        activity.b(0, 2, "示例财险");
        await(() -> codes(adapter).equals(Arrays.asList("P101")));
        activity.b(0, 0, "全部");
        GrideListView grid = ReflectionHelpers.getField(activity, "gridView");
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1L);
        await(() -> grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 1, 1);
        await(() -> codes(adapter).equals(Arrays.asList("P001", "P002")));
    }

    @Test
    public void classificationReturnsTheChosenTag() throws Exception {
        AllClassificationsActivity activity = Robolectric.buildActivity(AllClassificationsActivity.class).setup().get();
        ClassificationAdapter adapter = ReflectionHelpers.getField(activity, "adapter");
        await(() -> adapter.getCount() == 3);
        CommodiSeachTypeListBean active = adapter.getItem(2);
        assertEquals("#fa3c28", active.getTagList().get(0).getColor());

        // the grid drops a click within 500 ms of the last one, by a clock each test starts anew
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1L);
        GridView tags = adapter.getView(1, null, new ListView(activity)).findViewById(R.id.item_all_classifications_list_gride_view);
        tags.performItemClick(null, 1, 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新品", ((CommodityBiaoQianBean) result.getSerializableExtra("commodityBiaoQianBean")).getTagTitle());
    }

    @Test
    public void searchByWordKeepsHistory() throws Exception {
        SeachResultActivity activity = Robolectric.buildActivity(SeachResultActivity.class).setup().get();
        activity.findViewById(R.id.seach_title_right_imgbtn).performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        EditText input = activity.findViewById(R.id.seach_title_seach);
        shadowOf(activity).setCurrentFocus(input);
        input.setText("医疗");
        activity.findViewById(R.id.seach_title_right_imgbtn).performClick();
        CommodityListAdapter results = ReflectionHelpers.getField(activity, "resultAdapter");
        await(() -> results.getCount() == 1 && "P002".equals(results.getItem(0).getCommodityCode()));
        GridView history = activity.findViewById(R.id.layout_seachresult_hisList);
        assertEquals("医疗", history.getAdapter().getItem(0));
    }
}
