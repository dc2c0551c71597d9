/*
 * Replaces literal text, not regex patterns, and maps a null input to an empty string.
 */
package com.dranevex.xzbx.utils.common;

public class TextReplaceUtils {

    /**
     * 把 text 中所有 target 换成 replacement；text 为 null 时为空串
     */
    public static String replace(String text, String target, String replacement) {
        return text == null ? "" : text.replace(target, replacement);
    }
}
