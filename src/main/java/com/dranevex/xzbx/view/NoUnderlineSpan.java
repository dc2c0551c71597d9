/*
 * Span that keeps text from being underlined by clearing the paint's underline flag instead of
 * setting it.
 */
package com.dranevex.xzbx.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
