/*
 * Declares one callback that hands the implementer a String value and an int type.
 */
package com.dranevex.xzbx.ui.fragment.listener;

public interface TransferSelectListener {
    void onTransferSelected(String value, int type);
}
