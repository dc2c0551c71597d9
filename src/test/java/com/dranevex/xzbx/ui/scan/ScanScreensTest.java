/*
 * Drives the three scanning screens under Robolectric with native graphics, so that bitmaps
 * written to PNG and read back carry real pixels. Each picture goes into a per-test temporary
 * folder, and pick hands its path to a screen in the same result intent the gallery picker
 * returns. Each test then waits for a toast or for the screen to finish. Before each test
 * Agent.throttleByTaps is called, and after each one RxJavaPlugins.reset drops any Rx hooks, so
 * plugin settings from one test do not carry into the next.
 */
package com.dranevex.xzbx.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.CaptureActivity;
import com.dranevex.xzbx.ui.activity.ScanActivity;
import com.dranevex.xzbx.ui.activity.ScanResultActivity;
import com.dranevex.xzbx.ui.activity.ZbarScanActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.dranevex.xzbx.utils.common.QrCodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The scanner screen and zbar load native libraries that only an Android device has: instrumented, their loading is a no-op. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.dranevex.xzbx.ui.activity", "com.yanzhenjie.zbar"})
public class ScanScreensTest {
    // TemporaryFolder deletes the PNG files after each test, so files made by newFile never pile
    // up across tests.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    // Writes the bitmap as a lossless PNG into a fresh temporary file and returns its path, which
    // is the value the picker result carries. The quality of 100 is ignored for PNG.
    private String png(Bitmap bitmap) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the gallery from the screen and hands back the picture as the picker does. */
    private static void pick(Activity screen, int button, String path) {
        Agent.tap(screen.findViewById(button));
        // The tap must have started an activity for result with request code 8888; its intent is
        // reused so that receiveResult matches that request.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(8888, gallery.requestCode);
        // The path goes back under album_paths as a one-element ArrayList, the extra shape the
        // screen is expected to read.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_paths", new ArrayList<>(Collections.singletonList(path))));
    }

    @Test
    public void pickedQrPictureIsDecodedAndItsTextShown() throws Exception {
        // An all-white 200x200 picture holds no QR code, so the first pick must end in the
        // not-found toast and not in a result screen.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ZbarScanActivity scan = Robolectric.buildActivity(ZbarScanActivity.class).setup().get();
        pick(scan, R.id.capture_preview_text, png(blank));
        Agent.await(() -> "未发现二维码".equals(ShadowToast.getTextOfLatestToast()));

        String text = "https://example.com/card/32";
        // The second pick is a 300x300 QR code of the text. Decoding it makes the screen start
        // ScanResultActivity and finish, so the test waits on isFinishing before taking the
        // started intent.
        pick(scan, R.id.capture_preview_text, png(QrCodeUtils.generateQrCode(null, text, "", "", 300, 300, null)));
        Agent.await(scan::isFinishing);
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // Built from the captured intent, the result screen must show exactly the encoded text in
        // scan_result_url.
        ScanResultActivity shown = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        assertEquals(text, ((TextView) shown.findViewById(R.id.scan_result_url)).getText().toString());
    }

    @Test
    public void captureFindsNoCameraAndOffersTheSettings() {
        // With CAMERA granted, the screen gets past its permission check, so the dialog asserted
        // below is the one shown when no camera opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent().putExtra("code", 1))
                .setup().get();
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // The test calls surfaceCreated itself to trigger the camera start that the dialog depends
        // on.
        capture.surfaceCreated(preview.getHolder());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv);
        assertTrue(message.getText().toString().startsWith("在设置-应用-示例应用-权限中开启相机权限"));
        // The dialog's negative button must close the capture screen.
        Agent.clickInDialog(R.id.dialog_negtive);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scanHandsTheCardBackOrRecognizesNoneInAPicture() throws Exception {
        // The camera button must start CaptureActivity for a result; code 0 is the mode both
        // ScanActivity instances here are opened with.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("code", 0)).setup().get();
        Agent.tap(scan.findViewById(R.id.btn_pop_camera));
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The card number returned by the capture screen must come straight back as ScanActivity's
        // own result under the same carNum key.
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("carNum", "6222020200112233445"));
        assertEquals("6222020200112233445", shadowOf(scan).getResultIntent().getStringExtra("carNum"));

        ScanActivity fromGallery = Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("code", 0)).setup().get();
        // A plain blue 320x200 picture has no card to recognize, so the gallery path must toast
        // the failure and leave the screen open.
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        pick(fromGallery, R.id.btn_pop_gallery, png(card));
        Agent.await(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!fromGallery.isFinishing());
    }
}
