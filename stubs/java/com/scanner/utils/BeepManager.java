/*
 * Stand-in for the scanner's BeepManager (not served): no sound or vibration device here.
 */
package com.scanner.utils;

import android.app.Activity;

public class BeepManager {

    public BeepManager(Activity activity) {
    }

    public void playBeepSoundAndVibrate() {
    }

    public void close() {
    }
}
