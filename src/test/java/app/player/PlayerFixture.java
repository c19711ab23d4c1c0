/*
 * Shared helpers for the player tests: they boot the activity, copy test media into the app's
 * files dir, find the newest live window and send synthetic touch streams. They also pump
 * Robolectric's main looper in virtual time while giving worker threads real sleep time. A test
 * calls boot() first, then shows a player and locates it with current(). advance() and await()
 * both end with AppStart.settle().
 */
package app.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixnotro.browser.AppStart;
import com.ixnotro.browser.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers for the player: boot, media files, time, touches. */
final class PlayerFixture {
    /**
     * Only static helpers; no instances.
     */
    private PlayerFixture() {
    }

    /**
     * Builds MainActivity from a launcher intent, runs it through setup to the resumed state, and
     * lets pending work settle.
     */
    static MainActivity boot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return activity;
    }

    /** Copies a test resource into the app's files dir under name. */
    static File media(MainActivity activity, String resource, String name) throws Exception {
        // REPLACE_EXISTING lets a test reuse a file name.
        File file = new File(activity.getFilesDir(), name);
        try (InputStream in = PlayerFixture.class.getResourceAsStream(resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Reads a whole classpath resource, such as a clip that a test server returns.
     */
    static byte[] bytes(String resource) throws Exception {
        try (InputStream in = PlayerFixture.class.getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    /** The newest live player window. */
    static PlayerLayout current() {
        // windows holds weak references. Walking from the end returns the most recently added
        // window that is still alive and still attached, skipping collected or removed ones.
        for (int i = PlayerWindowManager.INSTANCE.windows.size() - 1; i >= 0; i--) {
            PlayerLayout p = (PlayerLayout) ((WeakReference) PlayerWindowManager.INSTANCE.windows.get(i)).get();
            if (p != null && p.getParent() != null) return p;
        }
        return null;
    }

    /** Advances the clock in small steps, running the main looper and letting worker threads go. */
    static void advance(long ms) {
        // Steps are 100 ms and the count rounds up: advance(150) runs two steps, which is 200 ms
        // of looper time plus 10 ms of real sleep per step.
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        AppStart.settle();
    }

    static void await(BooleanSupplier condition, String what) {
        // Runs up to 200 rounds of 20 ms looper time plus 30 ms real sleep, about 4 s of clock and
        // 6 s of wall time, and stops early once the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(30);
        }
        AppStart.settle();
        // The condition is checked once more after settling, so a late success still passes and a
        // timeout names what was awaited.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    static void sleep(long ms) {
        try {
            // An interrupt is rethrown unchecked so callers need no throws clause.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends a touch stream down at (x,y), through the given moves, up at the last point. */
    static void drag(View view, float x, float y, float... moves) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        float lastX = x, lastY = y;
        // moves holds x,y pairs, and a trailing odd value is ignored. Each move is stamped 10 ms
        // per index after the down: with six values the moves fall at +10, +30 and +50, and the up
        // at +70, at the last move's point.
        for (int i = 0; i + 1 < moves.length; i += 2) {
            lastX = moves[i];
            lastY = moves[i + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * (i + 1), MotionEvent.ACTION_MOVE, lastX, lastY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * (moves.length + 1), MotionEvent.ACTION_UP, lastX, lastY, 0));
    }

    /**
     * A single 50 ms press and release at one point.
     */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Two 50 ms presses at the same point, with their downs 150 ms apart.
     */
    static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
