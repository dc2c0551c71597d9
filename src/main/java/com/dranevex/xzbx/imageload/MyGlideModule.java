/*
 * Configures Glide when it is first built: decoded bitmaps prefer ARGB_8888, and the disk cache
 * goes into the directory that DataCache gives for AppConfig.CACHE_DIR, capped at 100 MB.
 * registerComponents adds nothing, so Glide's default loaders stay in place.
 */
package com.dranevex.xzbx.imageload;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.dranevex.xzbx.storage.AppConfig;
import com.dranevex.xzbx.storage.DataCache;

import java.io.IOException;

/**
 * 设置Glide图片框架缓存路径
 *
 */

public class MyGlideModule implements GlideModule {

    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes; the least recently used entries are evicted once the
     * cache grows past this.
     */
    private static final int DISK_CACHE_SIZE_BYTES = 1024 * 1024 * 100;
    private static final int DEFAULT_SAMPLE_SIZE = 1;
    private static final int LOG_LEVEL = 1;

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {

        String cacheFilePath = null;
        try {
            // If the cache directory cannot be resolved, cacheFilePath stays null and
            // builder.setDiskCache(...) below is skipped; the decode format is still applied.
            cacheFilePath = new DataCache(context, AppConfig.CACHE_DIR).getCacheDir().getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // ARGB_8888 takes 4 bytes per pixel against 2 for RGB_565, so a 1000x1000 bitmap uses
        // about 4 MB instead of 2 MB.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        if (!TextUtils.isEmpty(cacheFilePath)) {
            builder.setDiskCache(new DiskLruCacheFactory(cacheFilePath, DISK_CACHE_SIZE_BYTES));
        }

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
