/*
 * Declares three host callbacks: a page position, a month with a position, and a request type with
 * a Bundle.
 */
package com.dranevex.xzbx.ui.fragment.listener;

import android.os.Bundle;

public interface HomeCallback {
    void onPageSelected(int position);
    void onRangeSelected(int month, int position);
    void onPageResult(int requestType, Bundle info);
}
