/*
 * Image helpers grouped by job. captureView renders a view into an ARGB_8888 bitmap. galleryFile
 * and notifyGallery back both gallery saves: each writes into the public Pictures folder under a
 * timestamped name and then asks the media scanner to index the file. compressImage uses a
 * bounds-then-sample decode to write a smaller JPEG to the temp dir. The base64 methods move whole
 * files or JPEG-encoded bitmaps to single-line strings and back, and the short-named methods are
 * aliases.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 截图、存相册、压缩上传图片和 base64 转换。
 */
public class BitmapUtils {
    /**
     * 压缩后长边不超过的像素
     */
    static final int MAX_SIDE = 1280;

    // ---------------- 截图 ----------------

    /**
     * 把视图画到一张同样大小的图上；视图还没布局时按内容大小先量一次
     */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out reports a size of 0. Measuring with UNSPECIFIED lets
        // it take its content size, and layout then gives it the bounds that draw needs.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap throws when a side is zero, so each side is at least 1. A view whose
        // content measures 0 still yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmapFromView(View view) {
        return captureView(view);
    }

    public static Bitmap fromView(View view) {
        return captureView(view);
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    // ---------------- 存相册 ----------------

    private static File galleryFile(String suffix) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // If the folder can't be made, the failure shows up as FileNotFoundException when the
        // caller opens the file.
        return new File(dir, "xzbx_" + System.currentTimeMillis() + suffix);
    }

    private static void notifyGallery(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 存为相册里的 JPEG，返回文件路径；压缩失败时为空串
     */
    public static String saveBitmap(Context context, Bitmap bitmap) throws FileNotFoundException {
        File file = galleryFile(".jpg");
        OutputStream out = new FileOutputStream(file);
        // Both compress and close have to succeed. A failure in either deletes the partial file
        // and returns an empty string, and no scan is requested. Opening the file can throw
        // FileNotFoundException to the caller.
        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            saved = false;
        }
        if (!saved) {
            file.delete();
            return "";
        }
        notifyGallery(context, file);
        return file.getAbsolutePath();
    }

    public static String saveImage(Context context, Bitmap bitmap) throws FileNotFoundException {
        return saveBitmap(context, bitmap);
    }

    /**
     * 把已有的图片文件复制进相册，返回新文件路径
     */
    public static String saveImageFile(Context context, String path) throws IOException {
        String name = new File(path).getName();
        // Keeps the source extension from its last dot: "scan.v2.png" gives ".png", and a name
        // without a dot gets ".jpg".
        File file = galleryFile(name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        InputStream in = new FileInputStream(path);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        notifyGallery(context, file);
        return file.getAbsolutePath();
    }

    // ---------------- 压缩 ----------------

    /**
     * 按 2 的倍数缩小到长边不超过 MAX_SIDE，存成质量 80 的 JPEG 临时文件，返回其路径；读不出图片时为 null
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Same halving as in QrDecoder, but against 1280. A 4000x3000 photo goes 4000, 2000, 1000,
        // so sample is 4 and the decoded bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Each call writes a new file under java.io.tmpdir, named by the current milliseconds. The
        // caller owns the file, and nothing here deletes it.
        File file = new File(System.getProperty("java.io.tmpdir"), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String compressBitmap(String path) {
        return compressImage(path);
    }

    // ---------------- base64 ----------------

    /**
     * 文件内容的 base64（不换行），读不了时为空串
     */
    public static String encodeFile(File file) {
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encodeFile(String path) {
        return encodeFile(new File(path));
    }

    public static String encodeImage(String path) {
        return encodeFile(path);
    }

    public static String imageToBase64(String path) {
        return encodeFile(path);
    }

    /**
     * 图片按 JPEG 质量 100 编码后的 base64（不换行）
     */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encoding a bitmap always goes through JPEG, so any transparency is dropped. For a file's
        // own bytes, use encodeFile.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * base64 转图片，可带 "data:image/png;base64," 前缀；不是图片时为 null
     */
    public static Bitmap stringToBitmap(String base64) {
        // Everything up to and including the first "base64," is dropped, so a data URL prefix of
        // any image type works. A string without that prefix is decoded as it is.
        int comma = base64.indexOf("base64,");
        if (comma >= 0) {
            base64 = base64.substring(comma + "base64,".length());
        }
        try {
            // DEFAULT decoding accepts line breaks. Bad base64 throws IllegalArgumentException,
            // which is caught below, while valid bytes that are not an image make decodeByteArray
            // return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
