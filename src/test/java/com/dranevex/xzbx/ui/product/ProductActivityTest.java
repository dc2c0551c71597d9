/*
 * Tests the product screens against StandInServer data: the product detail and favourites, the
 * comparison picker, a favourite tap without login, a favourite on the web product page, and
 * adding, liking and deleting comments. open() waits until the comment fragment is attached and
 * the title is filled, so each test starts on a loaded screen. Checks read both the screen and the
 * server's rows, and for favourites the local MessageDbHelper count. Agent.throttleByTaps() runs
 * before each test, and RxJavaPlugins.reset() afterwards removes every RxJava plugin hook, so none
 * carries into the next test.
 */
package com.dranevex.xzbx.ui.product;

import static com.dranevex.xzbx.ui.product.Products.await;
import static com.dranevex.xzbx.ui.product.Products.rows;
import static com.dranevex.xzbx.ui.product.Products.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CommentListBean;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.ChageProductListActivity;
import com.dranevex.xzbx.ui.activity.CommodityListActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.ProductActivity;
import com.dranevex.xzbx.ui.activity.ProductWebActivity;
import com.dranevex.xzbx.ui.activity.ShouCangListActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.CommentListAdapter;
import com.dranevex.xzbx.ui.adapter.ProductSelectAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.ui.fragment.ProductCommentFragment;
import com.dranevex.xzbx.ui.fragment.ProductJieDuFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    private static ProductActivity open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("productId", productId);
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // Both conditions are needed: the comment fragment is added at its own time, and the title
        // is filled only after the product loads.
        await(() -> fragment(activity, ProductCommentFragment.class) != null
                && !text(activity.getWindow().getDecorView(), R.id.chanpin_title).isEmpty());
        return activity;
    }

    /**
     * Returns the first attached fragment of the type, or null while none is attached yet. open()
     * uses the null case to keep polling.
     */
    private static <F> F fragment(ProductActivity activity, Class<F> type) {
        for (Object each : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheProductAndFavouriteGoesToTheList() throws Exception {
        Products.logIn("13903400001");
        ProductActivity activity = open("P001");
        View root = activity.getWindow().getDecorView();
        assertEquals("康宁终身重疾险", text(root, R.id.chanpin_title));
        assertEquals("投保年龄：0-60周岁", text(root, R.id.chanpin_age));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_product_tab2).getVisibility());
        View interpret = fragment(activity, ProductJieDuFragment.class).getView();
        // The poster block fills after its own request, so the test waits for its one child.
        await(() -> ((ViewGroup) interpret.findViewById(R.id.product_jiedu_addHaiBaoLy)).getChildCount() == 1);
        assertEquals("海报1", text(interpret, R.id.product_jiedu_haiBaoTv));

        Agent.tap(activity.findViewById(R.id.chanpin_shoucang));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        CommodityListActivity products = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        // Column 2 of the product list opens the favourites list, checked through the started
        // intent.
        Agent.tap(Products.column(products, 2));
        Intent favourites = shadowOf(products).getNextStartedActivity();
        assertEquals(ShouCangListActivity.class.getName(), favourites.getComponent().getClassName());
        ShouCangListActivity list = Robolectric.buildActivity(ShouCangListActivity.class, favourites).setup().get();
        ListView listView = list.findViewById(R.id.shoucang_list_listview);
        // The adapter is set when the favourites request returns, so both null and a count other
        // than 1 mean it is still loading.
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, listView.getVisibility());
    }

    @Test
    public void comparesWithAnotherProductOfItsType() throws Exception {
        ProductActivity product = open("P001");
        Agent.tap(product.findViewById(R.id.chanpin_duibi));
        ChageProductListActivity picker = Robolectric.buildActivity(ChageProductListActivity.class,
                shadowOf(product).getNextStartedActivity()).setup().get();
        // With only the current product picked, the go button is refused with a toast asking for
        // at least two products.
        Agent.tap(picker.findViewById(R.id.chage_product_go));
        assertEquals("请至少选择2个比较的产品", ShadowToast.getTextOfLatestToast());

        // The right fragment's adapter lists products of this type. It is read by reflection so
        // the test can wait for both rows to arrive.
        ProductSelectAdapter criticalIllness = ReflectionHelpers.getField(ReflectionHelpers.getField(picker, "rightFragment"), "adapter");
        await(() -> criticalIllness.getCount() == 2);
        // Row 1 is the other product. Row 0 is the product the picker was opened from.
        View other = Agent.shownRow((ListView) picker.findViewById(R.id.caheg_product_right_list), 1);
        assertEquals("安享一生重疾", text(other, R.id.chageproduct_item_productName));
        Agent.tap(other.findViewById(R.id.chageproduct_item_addIv));
        Agent.tap(picker.findViewById(R.id.chage_product_go));
        Intent compared = shadowOf(picker).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), compared.getComponent().getClassName());
        // The comparison URL ends with the two product codes joined by a comma.
        assertTrue(compared.getStringExtra("url").endsWith("prod_code=PF001,PF004"));
    }

    @Test
    public void favouriteWithoutLoginOpensLogin() throws Exception {
        // Clearing the cached UserInfoPrefs instance leaves no login info, so the favourite tap
        // opens the login screen instead.
        ReflectionHelpers.setStaticField(UserInfoPrefs.class, "instance", null);
        ProductActivity activity = open("P002");
        Agent.tap(activity.findViewById(R.id.chanpin_shoucang));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productWebPageKeepsAFavourite() throws Exception {
        String userCode = Products.logIn("13903400004").getUserCode();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductWebActivity.class)
                .putExtra("url", StandInServer.start().url() + "h5/product/P002/detail.html?").putExtra("productId", "P002");
        ProductWebActivity activity = Robolectric.buildActivity(ProductWebActivity.class, intent).setup().get();
        // The private commodity field is set once the page's product has loaded, and the favourite
        // tap waits for it.
        await(() -> ReflectionHelpers.getField(activity, "commodity") != null);
        Agent.tap(activity.findViewById(R.id.title_right_text2));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is also written to the local database, counted here for this user and
        // product.
        assertEquals(1, new MessageDbHelper(activity).countCollections(userCode, "P002"));
    }

    @Test
    public void commentsListAddLikeAndDelete() throws Exception {
        Products.logIn("13903400002");
        ProductActivity activity = open("P001");
        ProductCommentFragment fragment = fragment(activity, ProductCommentFragment.class);
        CommentListAdapter adapter = ReflectionHelpers.getField(fragment, "adapter");
        // At least two comments must be loaded, because index 1 is liked below.
        await(() -> adapter.getCount() >= 2);
        // Switching to the comments tab puts the add button on screen, which assertShown then
        // checks.
        Agent.tap(activity.findViewById(R.id.activity_product_tab3));

        View add = fragment.getView().findViewById(R.id.fragment_comment_add_comment);
        Agent.drawFrames();
        Agent.assertShown(add);
        long now = SystemClock.uptimeMillis();
        // The add view gets a down and up pair at (10,10), inside its bounds, both stamped with
        // the current uptime.
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog dialog = Agent.clickInDialog(R.id.dialog_my_comment_submit);
        // An empty submit is refused with a toast, and the dialog stays open for the text set
        // next.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_my_comment_content)).setText("客户问得最多的是轻症赔付");
        Agent.clickInDialog(R.id.dialog_my_comment_submit);
        // The new comment is shown first in the list, at index 0.
        await(() -> "客户问得最多的是轻症赔付".equals(((CommentListBean) adapter.getItem(0)).getAnswer()));
        assertEquals(1, rows("productComments", "answer", "客户问得最多的是轻症赔付").size());

        List<CommentListBean> comments = adapter.getList();
        String likedId = comments.get(1).getCommentId();
        int before = rows("productComments", "commentId", likedId).get(0).getIntValue("usefulCount");
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.fragment_comment_list)).getRefreshableView();
        // The pull-to-refresh list puts header rows first, so comment 1 sits at 1 plus the header
        // count.
        Agent.tap(Agent.shownRow(list, 1 + list.getHeaderViewsCount()).findViewById(R.id.item_comment_list_good_ll));
        // The like is checked both in the server's row and in the adapter's bean, each one above
        // the count read before the tap.
        await(() -> rows("productComments", "commentId", likedId).get(0).getIntValue("usefulCount") == before + 1);
        await(() -> comments.get(1).getUsefulCount() == before + 1);

        String mine = comments.get(0).getCommentId();
        LoginInfo operator = UserInfoPrefs.getInstance(activity).getLoginInfo();
        // Marks the user as an operator both in the saved login info and in the server's user
        // record, so the screen and the server see the same flag for the delete.
        operator.setIsCmsOperator("1");
        UserInfoPrefs.getInstance(activity).updateLoginInfo(operator);
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.users.get(operator.getUserCode()).put("isCmsOperator", "1");
        }
        // Long-pressing the first comment row, after the headers, offers the delete. The positive
        // button confirms it.
        Agent.shownRow(list, list.getHeaderViewsCount()).performLongClick();
        Agent.clickInDialog(R.id.dialog_positive);
        await(() -> rows("productComments", "commentId", mine).isEmpty());
        // Once deleted, the comment is gone from the server's table and no longer first in the
        // adapter.
        await(() -> !mine.equals(adapter.getList().get(0).getCommentId()));
    }
}
