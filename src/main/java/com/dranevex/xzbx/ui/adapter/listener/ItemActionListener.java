/*
 * Callback pair that reports a list entry being chosen or removed, by its text.
 */
package com.dranevex.xzbx.ui.adapter.listener;

public interface ItemActionListener {
    void onItemSelected(String text);
    void onItemDeleted(String text);
}
