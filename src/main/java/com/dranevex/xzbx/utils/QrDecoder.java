/*
 * Reads a QR code from an image file in two passes. A bounds-only decode picks a power-of-two
 * sample size, and a second decode loads the reduced bitmap. Its ARGB pixels then go to ZXing's
 * QRCodeReader through a hybrid binarizer, with UTF-8 text and TRY_HARDER as hints. Stream
 * handling is kept in decodeFile, which closes the file on every path.
 */
package com.dranevex.xzbx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 识别图片文件中的二维码。
 */
public class QrDecoder {
    /**
     * 解码前把图片缩到长边不超过的像素
     */
    static final int MAX_SIDE = 800;

    /**
     * @return 二维码内容；读不出图片或没有二维码时为 null
     */
    public static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sample = 1;
        // Halves until the long side fits: 3000x2000 gives 3000, then 1500, then 750, so sample is
        // 4. If the bounds pass failed, the sizes it leaves are not above MAX_SIDE. The loop then
        // stays at 1, and the null bitmap below ends the call.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读不了文件时为 null
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
