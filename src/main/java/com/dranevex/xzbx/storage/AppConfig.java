package com.dranevex.xzbx.storage;

/**
 * 本地存储的目录名。
 */
public class AppConfig {
    /**
     * 页面数据缓存（DataCache）的目录名
     */
    public static final String CacheKeys = "data_cache";
    /**
     * 图片磁盘缓存的目录名
     */
    public static final String CACHE_DIR = "image_cache";
}
