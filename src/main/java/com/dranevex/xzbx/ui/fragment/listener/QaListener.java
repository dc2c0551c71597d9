package com.dranevex.xzbx.ui.fragment.listener;

/**
 * Single callback delivering the changed query string as text.
 */
public interface QaListener {
    void onQueryChanged(String value);
}
