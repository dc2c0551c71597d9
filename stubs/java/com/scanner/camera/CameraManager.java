/*
 * Stand-in for the scanner's CameraManager (com.scanner, not served). There is no camera here:
 * openDriver fails with "未找到相机", so the driver never opens.
 */
package com.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    public CameraManager(Context context) {
    }

    public boolean isOpen() {
        return false;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("未找到相机");
    }

    public void closeDriver() {
    }

    /** The preview size; none without a camera. */
    public Point getCameraResolution() {
        return new Point();
    }
}
