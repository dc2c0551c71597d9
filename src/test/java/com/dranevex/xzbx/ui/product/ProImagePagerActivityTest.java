/*
 * Tests ProImagePagerActivity in delete mode, set by code "isdelet". The screen opens with two
 * images and currentNum 1, so the title reads "2/2". The title's right text opens the deletePopup,
 * and its OK button removes the current image, which makes the title "1/1". Going back returns the
 * remaining list as "piclist".
 */
package com.dranevex.xzbx.ui.product;

import static com.dranevex.xzbx.ui.product.Products.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.ProImagePagerActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProImagePagerActivityTest {

    @Test
    public void deletingAnImageReturnsTheRest() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("drawable://" + R.mipmap.share, "drawable://" + R.mipmap.pkicon));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProImagePagerActivity.class)
                .putExtra("imagelist", images).putExtra("currentNum", 1).putExtra("code", "isdelet");
        ProImagePagerActivity activity = Robolectric.buildActivity(ProImagePagerActivity.class, intent).setup().get();
        assertEquals("2/2", text(activity.getWindow().getDecorView(), R.id.title_text));

        Agent.tap(activity.findViewById(R.id.title_right_text));
        // The popup's view is not in the activity's hierarchy, so the popup is read from the
        // private field to reach its OK button.
        PopupWindow popup = ReflectionHelpers.getField(activity, "deletePopup");
        Agent.tap(popup.getContentView().findViewById(R.id.btn_pop_ok));
        assertEquals("1/1", text(activity.getWindow().getDecorView(), R.id.title_text));
        Agent.tap(activity.findViewById(R.id.title_back));
        // Deleting index 1 leaves only the first image in the returned list.
        assertEquals(Arrays.asList("drawable://" + R.mipmap.share), shadowOf(activity).getResultIntent().getSerializableExtra("piclist"));
    }
}
