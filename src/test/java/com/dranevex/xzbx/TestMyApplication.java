/*
 * Makes every test start StandInServer before the inherited application start-up runs.
 */
package com.dranevex.xzbx;

import com.dranevex.xzbx.server.StandInServer;

/**
 * The application under Robolectric (picked by its name): starts the stand-in server on loopback
 * before anything reads ApiConfig, then starts as the program does.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions, so a failed start is rethrown unchecked
            // and stops the run instead of going on without the server.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
