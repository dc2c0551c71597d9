/*
 * Runs the app's launch path once under Robolectric outside a normal test run: main starts JUnit
 * on the nested Launch class and exits with 0 or 1. Launch grants every requested permission,
 * opens the launcher activity, then lets the main looper run and follows each activity the current
 * screen starts inside the app's package, until a screen starts none within its waiting budget.
 * The visible texts of the last screen are printed and its decor view is drawn into
 * target/screen.png.
 */
package com.dranevex.xzbx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stand-in server starts with the application (TestMyApplication),
 * the launcher activity opens under Robolectric, each screen that it or its successors start
 * follows, and the screen reached prints its visible texts and is written to target/screen.png.
 * Not a test: run by `mvn -B -q test-compile exec:exec@start`.
 */
public class StartProgram {

    public static void main(String[] args) {
        // runClasses prints nothing itself, so failures are printed here as traces; the exit code
        // lets the calling build step fail.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes decor.draw render real pixels, and the qualifiers fix a 360 by
     * 640 dp screen at xhdpi, which is 720 by 1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {

        @Test
        public void launch() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // a user who allows what the app asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                    .getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity activity = null;
            while (intent != null) {
                // Every intent followed here names an explicit component, because next drops those
                // without one.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== " + cls.getSimpleName());
                // setup takes the activity through create, start, post-create, resume and visible,
                // so its views exist before the waiting rounds begin.
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                intent = null;
                // let requests answer and timers run, up to 10 seconds of the screen's time
                for (int i = 0; i < 100 && intent == null; i++) {
                    // Each round sleeps 30 ms of real time so background threads can finish, then
                    // advances the looper's clock by 100 ms; the whole wait therefore takes about
                    // 3 s of wall time and ends early once an in-app start is found.
                    Thread.sleep(30);
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    // A start is recorded on the application or on the activity, depending on
                    // which context called startActivity, so both queues are checked, the
                    // application's first.
                    intent = next(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), pkg);
                    if (intent == null) {
                        intent = next(shadowOf(activity).getNextStartedActivity(), pkg);
                    }
                }
            }
            // activity is the last screen opened: the loop ends after a full wait in which it
            // started no further in-app screen.
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            // Both sizes are at least 1 because createBitmap rejects zero, as it would get before
            // layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        }

        /** Follows the program's own screens; a page of another app or library is not opened. */
        private static Intent next(Intent intent, String pkg) {
            // A start with no explicit component or with a class outside the package name yields
            // null, so an implicit or outside start does not count as a next screen.
            if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().startsWith(pkg)) {
                return null;
            }
            return intent;
        }

        /**
         * Depth-first over the view tree; a view that is not shown is skipped together with all
         * its children.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // An empty EditText prints its hint instead; a null hint or a blank text prints
                // nothing.
                if (text.length() == 0 && view instanceof EditText) {
                    text = ((EditText) view).getHint();
                }
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
