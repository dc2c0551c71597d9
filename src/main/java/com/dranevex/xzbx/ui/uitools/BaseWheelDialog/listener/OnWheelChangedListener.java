/*
 * WheelView reports from setCurrent only when the index really changes, passing the previous and
 * the new index.
 */
package com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener;

import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

/**
 * Told each time the wheel's current item changes, by code or by scrolling.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
