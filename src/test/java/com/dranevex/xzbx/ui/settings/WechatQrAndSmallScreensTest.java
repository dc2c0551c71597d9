package com.dranevex.xzbx.ui.settings;

import static com.dranevex.xzbx.ui.settings.Accounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.PackageDialogActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.TestActivity;
import com.dranevex.xzbx.ui.activity.UpPersonInfoWechatQRActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WechatQrAndSmallScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the class name of the next intent the activity started; with none started,
     * getNextStartedActivity gives null and this throws.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void wechatQrIsPickedUploadedAndKept() throws Exception {
        LoginInfo user = Accounts.logIn("13924000041");
        Intent intent = new Intent(app, UpPersonInfoWechatQRActivity.class).putExtra("type", "wechatQR");
        Agent.tap(Robolectric.buildActivity(UpPersonInfoWechatQRActivity.class, intent).setup().get()
                .findViewById(R.id.title_right_text));
        // Saving before any picture is picked must only show this toast, so a fresh activity is
        // built for the real flow.
        assertEquals("请选择您的微信二维码！", ShadowToast.getTextOfLatestToast());

        UpPersonInfoWechatQRActivity qr = Robolectric.buildActivity(UpPersonInfoWechatQRActivity.class, intent).setup().get();
        Agent.tap(qr.findViewById(R.id.person_wechatQR_sava));
        Intent pick = shadowOf(qr).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        // A real 60 by 60 PNG is written so that the picked file can be read as a picture, and the
        // result passes its path in album_paths, as the album screen would.
        File image = new File(app.getFilesDir(), "qr24.png");
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(qr).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("album_paths", new ArrayList<>(Collections.singletonList(image.getPath()))));
        Agent.tap(qr.findViewById(R.id.title_right_text));
        // The test polls until the activity is finishing and treats that as the sign that the
        // upload and save are done.
        waitUntil(qr::isFinishing);

        String kept = UserInfoPrefs.getInstance(app).getLoginInfo().getContactInfo().getWechatQR();
        assertTrue(new File(kept).isFile());
        assertEquals(kept, StandInServer.start().store.users.get(user.getUserCode())
                .getJSONObject("contactInfo").getString("wechatQR"));
    }

    @Test
    public void testPageOpensTheEnteredAddress() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et)).setText(" http://127.0.0.1/h24 ");
        Agent.tap(activity.findViewById(R.id.bt));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h24", web.getStringExtra("url"));
    }

    @Test
    public void packageDialogLeadsOnOrCloses() {
        // With code 2 the center button opens LoginNewActivity and closes the dialog; with urlPath
        // instead, the same button opens StaticWebActivity.
        Intent register = new Intent(app, PackageDialogActivity.class).putExtra("code", 2);
        PackageDialogActivity dialog = Robolectric.buildActivity(PackageDialogActivity.class, register).setup().get();
        Agent.tap(dialog.findViewById(R.id.package_dialog_center));
        assertEquals(LoginNewActivity.class.getName(), startedClass(dialog));
        assertTrue(dialog.isFinishing());

        Intent link = new Intent(app, PackageDialogActivity.class).putExtra("urlPath", "http://127.0.0.1/h24");
        dialog = Robolectric.buildActivity(PackageDialogActivity.class, link).setup().get();
        Agent.tap(dialog.findViewById(R.id.package_dialog_center));
        assertEquals(StaticWebActivity.class.getName(), startedClass(dialog));

        // A fresh dialog is built, and its bottom button must close it without starting any
        // activity.
        dialog = Robolectric.buildActivity(PackageDialogActivity.class, link).setup().get();
        Agent.tap(dialog.findViewById(R.id.package_dialog_bottom));
        assertTrue(dialog.isFinishing());
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadableQrPictureClosesTheLoading() throws Exception {
        Accounts.logIn("13924000042");
        UpPersonInfoWechatQRActivity qr = Robolectric.buildActivity(UpPersonInfoWechatQRActivity.class,
                new Intent(app, UpPersonInfoWechatQRActivity.class).putExtra("type", "wechatQR")).setup().get();
        Agent.tap(qr.findViewById(R.id.person_wechatQR_sava));
        File image = new File(app.getFilesDir(), "qr25.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("album_paths", new ArrayList<>(Collections.singletonList(image.getPath()))));
        Agent.tap(qr.findViewById(R.id.title_right_text));
        // The loading dialog must close even though the picture can't be read, and the screen must
        // stay open.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(qr.isFinishing());
    }
}
