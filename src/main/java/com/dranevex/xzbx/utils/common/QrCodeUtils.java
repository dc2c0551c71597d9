/*
 * Builds a QR bitmap with ZXing. It first appends tracking parameters to the content when asked,
 * then encodes at the highest error-correction level. The module matrix is copied into a
 * black-and-white pixel array, and an optional logo is drawn scaled into the center.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片。给了 module 时，链接后带上 optModule 与 shareBusiCode，扫码来源可以统计到模块和业务。
 */
public class QrCodeUtils {
    /**
     * 中间图标占二维码边长的比例
     */
    static final float LOGO_SCALE = 0.2f;

    /**
     * @param content  二维码内容
     * @param module   来源模块，如 "poster"；空串表示不加统计参数
     * @param busiCode 业务编号，如海报的 seqId
     * @param logo     画在中间的图标，可为 null
     * @return 黑白二维码，内容为空或编码失败时为 null
     */
    public static Bitmap createQrCode(Context context, String content, String module, String busiCode,
                                      int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (!TextUtils.isEmpty(module)) {
            content = UrlUtils.appendSeparator(content) + "optModule=" + module + "&shareBusiCode=" + busiCode;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is the most redundant ZXing level, which leaves room for the logo covering the
        // center.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // One module of quiet zone around the code instead of ZXing's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major layout: pixel (x, y) sits at y * width + x, matching setPixels with stride
        // width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // A 400×300 bitmap gets a 60-pixel logo square at left 170 and top 120, centered.
            int side = (int) (Math.min(width, height) * LOGO_SCALE);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            // A null source rect draws the whole logo scaled into the destination square, whatever
            // its own size.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }

    public static Bitmap generateQrCode(Context context, String content, String module, String busiCode,
                                        int width, int height, Bitmap logo) {
        return createQrCode(context, content, module, busiCode, width, height, logo);
    }
}
