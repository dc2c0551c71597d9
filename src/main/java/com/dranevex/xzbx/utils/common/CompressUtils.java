/*
 * Gzips a string's UTF-8 bytes in memory.
 */
package com.dranevex.xzbx.utils.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class CompressUtils {

    /**
     * 文本按 UTF-8 用 gzip 压缩
     */
    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes("UTF-8"));
        // close finishes the gzip stream and writes its trailer, so it must come before
        // toByteArray or the bytes are incomplete.
        gzip.close();
        return out.toByteArray();
    }
}
