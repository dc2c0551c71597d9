/*
 * Points CACHE_NAME at AppConfig.CacheKeys, so changing that constant moves both caches.
 */
package com.dranevex.xzbx.storage;

public class CacheConfig {
    /**
     * 列表与 CSV 缓存的目录名，与页面数据缓存同一目录
     */
    public static final String CACHE_NAME = AppConfig.CacheKeys;
}
