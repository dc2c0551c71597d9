/*
 * Stand-in for the scanner's InactivityTimer (not served). Without a camera no scan runs, so
 * there is no idle time to watch and its calls do nothing.
 */
package com.scanner.utils;

import android.app.Activity;

public class InactivityTimer {

    public InactivityTimer(Activity activity) {
    }

    public void onActivity() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void shutdown() {
    }
}
