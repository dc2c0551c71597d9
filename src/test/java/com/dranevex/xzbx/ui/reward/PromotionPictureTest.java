package com.dranevex.xzbx.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.TuiGuangPictrueViewActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The promotion picture of a product (TuiGuangPictrueViewActivity), opened from the product lists. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPictureTest {

    @Test
    public void pictureShowsItsTitleAndClosesOnTap() throws Exception {
        Agent.logIn("13917000051");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster17.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TuiGuangPictrueViewActivity screen = Robolectric.buildActivity(TuiGuangPictrueViewActivity.class,
                new Intent().putExtra("picUrl", picture.getPath()).putExtra("title", "康宁终身重疾险")).setup().get();
        ImageView image = screen.findViewById(R.id.pictrue_view_iv);
        Agent.await(() -> image.getDrawable() != null);
        assertFalse(screen.isFinishing());
        assertEquals("康宁终身重疾险", ((TextView) screen.findViewById(R.id.pictrue_view_tv)).getText().toString());
        screen.findViewById(R.id.pictrue_view_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pictureThatCannotBeLoadedClosesWithAMessage() throws Exception {
        Agent.logIn("13917000052");
        TuiGuangPictrueViewActivity screen = Robolectric.buildActivity(TuiGuangPictrueViewActivity.class,
                new Intent().putExtra("picUrl", StandInServer.start().url() + "files/none.png")
                        .putExtra("title", "康宁终身重疾险")).setup().get();
        Agent.await(screen::isFinishing);
        assertEquals("资源加载异常", ShadowToast.getTextOfLatestToast());
    }
}
