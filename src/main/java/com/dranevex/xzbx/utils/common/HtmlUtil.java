/*
 * Turns clause-link html into clickable text. fromHtml swaps each URLSpan for a ClickableSpan that
 * opens the linked document through WebViewHelper.openDocument. styleLinks then recolors the tail
 * of a TextView's text from a given offset.
 */
package com.dranevex.xzbx.utils.common;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 条款链接文字："我已阅读 《条款一》、《条款二》" 这类 html，点《》打开对应文档。
 */
public class HtmlUtil {
    /**
     * 链接文字颜色
     */
    static final int LINK_COLOR = 0xFF2593FF;

    /**
     * 解析 html，其中每个链接点击时用 WebViewHelper.openDocument 打开，文档名为链接文字去掉《》、和空白。
     */
    public static Spanned fromHtml(final Context context, String html) {
        // Wrapped in a SpannableStringBuilder so spans can be removed and added in place.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            final String url = span.getURL();
            // Strips the book-title brackets, the list comma and whitespace from the visible link
            // text, so " 《条款一》" becomes "条款一".
            final String name = text.subSequence(start, end).toString().replaceAll("[《》、\\s]", "");
            // Removing the URLSpan before adding the ClickableSpan leaves only the custom click on
            // this range.
            text.removeSpan(span);
            // name and url are final locals captured per span, so each link opens its own
            // document.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewHelper.openDocument(context, name, url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * 从 start 起的文字（即前缀之后的链接）显示为链接色、不带下划线。需在 setMovementMethod 之后调用。
     */
    public static void styleLinks(TextView textView, int start) {
        CharSequence text = textView.getText();
        // Text that is not Spannable, or a start at or past the end, leaves the view unchanged.
        if (!(text instanceof Spannable) || start >= text.length()) {
            return;
        }
        ((Spannable) text).setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(LINK_COLOR);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void colorPrefix(TextView textView, int start) {
        styleLinks(textView, start);
    }

    public static void formatLinks(TextView textView, int start) {
        styleLinks(textView, start);
    }
}
