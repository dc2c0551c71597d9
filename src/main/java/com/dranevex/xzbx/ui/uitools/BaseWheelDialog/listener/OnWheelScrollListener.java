/*
 * WheelView calls this from its single-tap handler, and only when the tap lands on a row.
 */
package com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener;

import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

/**
 * Told which item a tap on the wheel landed on; the wheel itself does not move to it.
 */
public interface OnWheelScrollListener {
    void onItemSelected(WheelView wheel, int index);
}
