/*
 * Declares one callback that hands the implementer an int type and a String value.
 */
package com.dranevex.xzbx.ui.fragment.listener;

public interface CustomerSelectListener {
    void onTabSelected(int type, String value);
}
