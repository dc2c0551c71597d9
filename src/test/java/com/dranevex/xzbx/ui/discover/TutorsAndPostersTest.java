/*
 * Robolectric tests of two discover tabs. The tutors test opens DiscoverActivity on the tutors
 * title and checks the tutor and article lists the server fills. It then follows a tutor into
 * TutorColumnActivity and filters the articles by category. The posters test opens the posters
 * tab, edits a poster in PosterActivity, picks a product whose QR code is drawn on the poster, and
 * checks the image file handed to ShareActivity. Both tests use the page helper to reach a pager
 * page's view once the pager has settled on it.
 */
package com.dranevex.xzbx.ui.discover;

import static com.dranevex.xzbx.ui.communicate.Agent.await;
import static com.dranevex.xzbx.ui.communicate.Agent.clickInDialog;
import static com.dranevex.xzbx.ui.communicate.Agent.latestDialogView;
import static com.dranevex.xzbx.ui.communicate.Agent.logIn;
import static com.dranevex.xzbx.ui.communicate.Agent.tap;
import static com.dranevex.xzbx.ui.communicate.Agent.throttleByTaps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.TutorListBean;
import com.dranevex.xzbx.ui.activity.DiscoverActivity;
import com.dranevex.xzbx.ui.activity.PosterActivity;
import com.dranevex.xzbx.ui.activity.ShareActivity;
import com.dranevex.xzbx.ui.activity.TutorColumnActivity;
import com.dranevex.xzbx.ui.adapter.ShareListAdapter;
import com.dranevex.xzbx.ui.adapter.TutorListAdapter;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.view.ListViewForScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;

/** The tutors' tab and a tutor's column; the posters' tab and editing and sharing a poster. */
@RunWith(RobolectricTestRunner.class)
public class TutorsAndPostersTest {

    @After
    public void realClock() {
        // Clears the RxJava plugin hooks that the tests set, so the next test starts with RxJava's
        // defaults.
        RxJavaPlugins.reset();
    }

    private static View page(DiscoverActivity discover, int index) throws Exception {
        ViewPager pager = discover.findViewById(R.id.viewPager);
        // Waits until the pager has an adapter and shows the wanted index. Without this wait, the
        // fragment asked for below could be missing or not yet have a view.
        await(() -> pager.getAdapter() != null && pager.getCurrentItem() == index);
        // The adapter hands back the page's fragment, and its view is what the tests search.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    @Test
    public void tutorsTabListsTheTutorsAndATutorsColumnShowsItsArticlesByCategory() throws Exception {
        logIn("13961000001");
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class,
                new Intent().putExtra("typeTitle", "导师")).setup().get();
        View page = page(discover, 2);
        RecyclerView tutors = page.findViewById(R.id.fragment_new_teacher_teacher_list);
        RecyclerView articles = page.findViewById(R.id.fragment_new_teacher_list);
        // Both lists load from the server. Two tutors and three articles are what its data gives
        // for this tab.
        await(() -> tutors.getAdapter().getItemCount() == 2 && articles.getAdapter().getItemCount() == 3);
        assertEquals("王导师", ((TutorListAdapter) tutors.getAdapter()).getItems().get(0).getName());
        assertEquals("开场白怎么说", ((ShareListAdapter) articles.getAdapter()).getItems().get(0).getTitle());

        tap(Agent.shownRow(tutors, 0));
        // This consumes the started intent, so it can be checked only here.
        Intent column = shadowOf(discover).getNextStartedActivity();
        assertEquals(TutorColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("V001", column.getStringExtra("virtualUserNumber"));
        // The tutor travels as a Serializable TutorListBean alongside the virtual user number.
        assertEquals("王导师", ((TutorListBean) column.getSerializableExtra("teacherInfo")).getName());

        TutorColumnActivity tutor = Robolectric.buildActivity(TutorColumnActivity.class, column).setup().get();
        RecyclerView categories = tutor.findViewById(R.id.tutor_column_type_recycler_view1);
        // The ListViewForScrollView's adapter is taken once. The awaits below watch this same
        // instance while the column refills it.
        ListAdapter list = ((ListViewForScrollView) tutor.findViewById(R.id.tutor_column_list)).getAdapter();
        // The first category starts selected, so the column shows that category's one article.
        await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2
                && list.getCount() == 1 && "开场白怎么说".equals(((ShareListBean) list.getItem(0)).getTitle()));
        // Row 1 is the second category. Tapping it must swap the list to that category's one
        // article.
        View category = Agent.shownRow(categories, 1);
        assertEquals("促成", ((TextView) category.findViewById(R.id.item_commodity_type_name)).getText().toString());
        tap(category);
        await(() -> list.getCount() == 1 && "异议处理三步法".equals(((ShareListBean) list.getItem(0)).getTitle()));
    }

    @Test
    public void aPosterIsChosenGetsTheAgentsCardAndGoesToSharing() throws Exception {
        logIn("13961000002");
        // Storage permission is granted up front because the poster's image file is written before
        // sharing, and the last assertion reads the file's length.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        throttleByTaps();
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class,
                new Intent().putExtra("typeTitle", "海报")).setup().get();
        View page = page(discover, 1);
        RecyclerView posters = page.findViewById(R.id.fragment_new_poster_poster_list);
        // The child count is awaited too, so the row is laid out and getChildAt(0) returns a view.
        await(() -> posters.getAdapter().getItemCount() == 1 && posters.getChildCount() == 1);
        assertEquals("早安：保障从今天开始", ((TextView) posters.getChildAt(0).findViewById(R.id.poster_item_tv)).getText().toString());

        tap(Agent.shownRow(posters, 0));
        Intent edit = shadowOf(discover).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), edit.getComponent().getClassName());
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, edit).setup().get();
        assertEquals("早安：保障从今天开始", ((TextView) poster.findViewById(R.id.title_text)).getText().toString());
        tap(poster.findViewById(R.id.poster_check_ll));
        // The check box starts unchecked, so one tap on its row must leave it checked.
        assertTrue(((CheckBox) poster.findViewById(R.id.poster_check)).isChecked());

        // a product's QR code: the product from the wheels, its code drawn on the poster
        tap(poster.findViewById(R.id.poster_com_ll));
        // Waits for the product wheels' dialog, then accepts its current choice with done.
        await(() -> latestDialogView(R.id.done) != null);
        clickInDialog(R.id.done);
        TextView product = poster.findViewById(R.id.poster_com_name);
        assertEquals("康宁终身重疾险", product.getText().toString());
        ViewPager pages = poster.findViewById(R.id.poster_viewpager);
        // The QR image is drawn after the product name is set, so the test awaits its drawable on
        // the first poster page.
        await(() -> ((ImageView) pages.getChildAt(0).findViewById(R.id.item_poster_qr)).getDrawable() != null);
        assertEquals(View.VISIBLE, pages.getChildAt(0).findViewById(R.id.item_poster_qr_rl).getVisibility());

        tap(poster.findViewById(R.id.share_poster));
        Intent share = shadowOf(poster).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives type 1, the poster's business code p1 and the path of the
        // saved file.
        assertEquals(1, share.getIntExtra("type", 0));
        assertEquals("p1", share.getStringExtra("shareBusiCode"));
        // length() is 0 for a missing file, so a positive length shows that the poster image was
        // written.
        assertTrue(new File(share.getStringExtra("path")).length() > 0);
    }
}
