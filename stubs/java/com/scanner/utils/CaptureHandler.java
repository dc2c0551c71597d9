/*
 * Stand-in for the scanner's CaptureHandler (not served): the handler of the capture screen. With
 * no camera there are no frames to decode, so its messages do nothing; stop() drops those pending.
 */
package com.scanner.utils;

import android.app.Activity;
import android.os.Handler;

import com.scanner.camera.CameraManager;

public class CaptureHandler extends Handler {

    public CaptureHandler(Activity activity, CameraManager cameraManager, int decodeMode) {
    }

    public void stop() {
        removeCallbacksAndMessages(null);
    }
}
