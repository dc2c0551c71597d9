/*
 * Sets a TextView's text, showing an empty string instead of null.
 */
package com.dranevex.xzbx.utils.common;

import android.widget.TextView;

public class TextBinder {

    public static void bindText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
