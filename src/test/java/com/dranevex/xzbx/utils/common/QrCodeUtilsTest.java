/*
 * Robolectric tests that encode QR images with QrCodeUtils and read them back with QrDecoder via a
 * PNG file. NATIVE graphics mode makes Bitmap drawing and PNG compression produce real pixels,
 * which the round trip through saveAndDecode needs.
 */
package com.dranevex.xzbx.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dranevex.xzbx.utils.QrDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the bitmap as lossless PNG to a fresh temporary file because QrDecoder reads from a
     * path; null back means no code was found.
     */
    private String saveAndDecode(Bitmap bitmap) throws Exception {
        File file = folder.newFile();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        FileOutputStream out = new FileOutputStream(file);
        out.write(png.toByteArray());
        out.close();
        return QrDecoder.decode(file.getPath());
    }

    @Test
    public void posterCodeCarriesModuleAndBusinessCodeAndDecodes() throws Exception {
        Bitmap logo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // The module and business code are appended as optModule and shareBusiCode with an
        // ampersand, since the URL already has a query; the red logo must not stop decoding.
        Bitmap qr = QrCodeUtils.createQrCode(null, "http://127.0.0.1/H5/p?customerCode=C1", "poster", "42",
                300, 300, logo);
        assertEquals("http://127.0.0.1/H5/p?customerCode=C1&optModule=poster&shareBusiCode=42", saveAndDecode(qr));
        // With an empty module and code, the content is encoded exactly as given.
        Bitmap plain = QrCodeUtils.generateQrCode(null, "YH001", "", "", 200, 200, null);
        assertEquals("YH001", saveAndDecode(plain));
    }

    @Test
    public void noCodeInImageOrNoContent() throws Exception {
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(saveAndDecode(blank));
        // Empty content yields no bitmap at all.
        assertNull(QrCodeUtils.createQrCode(null, "", "", "", 100, 100, null));
    }
}
