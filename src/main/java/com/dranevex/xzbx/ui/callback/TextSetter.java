/*
 * Declares one method that puts the given text into a TextView.
 */
package com.dranevex.xzbx.ui.callback;

import android.widget.TextView;

public interface TextSetter {
	void setText2(TextView textView, String text);
}
