/*
 * Keeps the last filter selection's group, item and text in one lazily created shared instance.
 * The view factories write it and then read it back to notify their listeners.
 */
package com.baiiu.filter.app.selection;

import android.text.TextUtils;

public class SelectionState {
    private static volatile SelectionState instance = null;

    public int itemPosition;
    public String text;
    public int groupPosition;

    private SelectionState() {
    }

    /**
     * 单例模式
     */
    public static SelectionState getInstance() {
        if (instance == null) {
            synchronized (SelectionState.class) {
                if (instance == null) {
                    instance = new SelectionState();
                }
            }
        }

        return instance;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }

        return builder.toString();
    }

    public void reset() {
        // Drops the shared instance, so the next getInstance starts empty. References taken
        // earlier still point at the old object.
        instance = null;
    }
}
