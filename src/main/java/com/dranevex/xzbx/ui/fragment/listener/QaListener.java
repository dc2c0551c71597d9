package com.dranevex.xzbx.ui.fragment.listener;

/**
 * Tells the host that a question list (its type) was opened, so its unread marks are read.
 */
public interface QaListener {
    void markUnreadRead(String value);
}
