/*
 * Stand-in for the smart-refresh library's refresh header type under its short name `a.g` (not
 * served). A view in the layout `a.j` that implements it is used as the layout's header; the
 * layout calls these as the header is set up, pulled, released and finished.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface g {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set up by the layout. */
    void a(i kernel, int height, int maxDragHeight);

    /** Pulled sideways; called only when a() is true. */
    void a(float percent, int offset, int height);

    /** Pulled or moving back; percent is offset / height. */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Released past the threshold. */
    void a(j layout, int height, int maxDragHeight);

    /** The refresh starts. */
    void b(j layout, int height, int maxDragHeight);

    /** The refresh ended; returns the delay in milliseconds before the header goes back. */
    int a(j layout, boolean success);

    boolean a();

    void a(j layout, RefreshState oldState, RefreshState newState);
}
