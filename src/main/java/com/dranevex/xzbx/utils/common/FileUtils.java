/*
 * File and link-name helpers: whether a path exists, the last path segment of a link and its
 * extension, and whether external storage is mounted.
 */
package com.dranevex.xzbx.utils.common;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 链接或路径最后一段的文件名，不含参数
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        return UrlUtils.getFileName(url);
    }

    /**
     * 扩展名，不含点，如 "a/b.GIF?x=1" 为 "GIF"；没有扩展名时为空串
     */
    public static String getFileExtension(String url) {
        String name = getFileNameFromUrl(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
