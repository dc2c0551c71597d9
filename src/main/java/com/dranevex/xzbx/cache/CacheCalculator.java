/*
 * Sizes the internal and external cache directories by a recursive file walk and shows the total
 * in a TextView; calculate sums sizeOf over both directories, then format turns the byte count
 * into text.
 */
package com.dranevex.xzbx.cache;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

/**
 * 算出应用缓存（内部与外部缓存目录）的大小并显示。
 */
public class CacheCalculator {
    private static final CacheCalculator INSTANCE = new CacheCalculator();

    public static CacheCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * 把缓存大小写进 sizeText 并显示它，如 "0B"、"12.50K"、"3.20M"
     */
    public void calculate(Context context, TextView sizeText) {
        // Walks the disk on the calling thread, which must be the main thread because the TextView
        // is updated; a null external cache directory counts as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        sizeText.setText(format(size));
        sizeText.setVisibility(View.VISIBLE);
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // Units step by 1024, so 1536 bytes gives 1.5 and prints "1.50K"; rounding comes after the
        // range test, so 1048575 bytes prints "1024.00K".
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.2fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fM", mb);
        }
        return String.format(Locale.CHINA, "%.2fG", mb / 1024);
    }
}
