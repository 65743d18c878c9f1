package com.belnofen.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnofen.wallpaper.db.PictureDBOpenHelper;
import com.belnofen.wallpaper.utils.Constants;

import apiserver.ApiServer;
import host.DeviceWallpaperManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in (with no downloads or wallpaper left from an earlier test), waits for the app's threads and plays a user's touches. */
final class TestSupport {

    /**
     * Empties the picture table and every file in Constants.path, so no test sees a download left
     * by an earlier one. A folder that does not exist gives listFiles null, which is treated as
     * empty.
     */
    static void startApi(boolean allowStorage) throws Exception {
        ApiServer.start();
        DeviceWallpaperManager.reset(); // Robolectric runs no @Resetter of a shadow named in robolectric.properties
        if (allowStorage) {
            // The grant is made only when asked for, so a test can run as a user who has not
            // allowed storage.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        PictureDBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(PictureDBOpenHelper.TABLE_NAME, null, null);
        File[] files = new File(Constants.path).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    /** Runs the main looper until the condition holds, while network and file threads work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 300 rounds of 50 ms, about 15 s, before failing. The looper is idled before each
        // check so callbacks posted by worker threads run first.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Idles the main looper for about millis of wall time, in 50 ms steps. Below 50 ms no step
     * runs. Use it where there is no condition to wait for.
     */
    static void settle(int millis) throws Exception {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The activity that {@code from} started, of the class expected, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // If from started nothing, getComponent fails with a NullPointerException rather than an
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A slow finger drag, from y to y (no fling). */
    static void drag(View view, float fromY, float toY) {
        // Ten moves 500 ms apart keep the speed low. For example, a 1000 px drag moves 100 px per
        // 500 ms, which is 200 px/s.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        // The up comes 1 s after the last move, at the same y, so no speed is left at release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
