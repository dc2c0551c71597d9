/*
 * Gives the settings tests one shared password, a login helper that uses it, and a bounded wait
 * that pumps the main looper while background replies arrive.
 */
package com.dranevex.xzbx.ui.settings;

import static org.junit.Assert.assertTrue;

import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Registers a user through the app's own requests and keeps the login as the app does. */
final class Accounts {
    /**
     * Every test user logs in with this password; the phone-change test types it again and relies
     * on it matching.
     */
    static final String PASSWORD = "pw24";

    private Accounts() {
    }

    static LoginInfo logIn(String mobile) throws Exception {
        return Agent.logIn(mobile, PASSWORD);
    }

    /** Runs the main thread until the condition holds, for at most five seconds. */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of a looper idle plus a 10 ms sleep. The final assert checks the
        // condition once more, so a success in the last round still passes.
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
