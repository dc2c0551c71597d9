/*
 * Declares one click callback that receives the clicked view.
 */
package com.dranevex.xzbx.ui.callback;

import android.view.View;

public interface CustomClickListener {

	void customClick(View view);
}
