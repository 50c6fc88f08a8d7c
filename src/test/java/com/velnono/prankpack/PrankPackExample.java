/*
 * Walks through the whole app and prints what happens instead of asserting it. It registers one
 * back camera, starts MainActivity and opens the camera screen with a callback that prints each
 * call. It then presses the screen, leaves with the back key, and drives UglyGameAnalytics's
 * private statics by name. Log output goes to stdout, so the analytics lines appear between the
 * printouts.
 */
package com.velnono.prankpack;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.velritor.extension.UglyFakeCamera;
import org.velritor.extension.UglyGameAnalytics;
import org.velritor.extension.uglyfakecamera.R;

/**
 * The README's start: runs the app as its hosts would. Robolectric stands in for the device, with
 * one back-facing camera, and this class does what the Haxe game does through JNI.
 */
@RunWith(RobolectricTestRunner.class)
public class PrankPackExample {

    @Test
    public void run() throws Exception {
        // Sends Android log lines to stdout, where the GameAnalytics class prints each event it
        // takes.
        ShadowLog.stream = System.out;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Looper looper = Looper.getMainLooper();

        UglyFakeCamera.startCamera((function, args) ->
                System.out.println("Haxe callback: " + function + Arrays.toString(args)));
        // Runs whatever is queued on the main looper before the camera view is looked up.
        shadowOf(looper).idle();
        System.out.println("camera screen shown: " + (activity.findViewById(R.id.camera_preview) != null));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 0,0 is the press; UglyFakeCameraTest expects exactly one
        // onTakePhoto call for it.
        activity.findViewById(R.id.imageView1).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(looper).idle();

        // This constructor gives a repeat count of 0, a first press, which the tests expect to
        // close the camera screen; a repeat is ignored.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("back to the game view: " + (activity.findViewById(R.id.camera_preview) == null));

        // Order matters: init must come before any event, and the currency must be added before it
        // is earned, or the event is refused.
        jni("init", "game-key", "secret-key");
        jni("addResourceCurrency", "gold");
        jni("addEarnedCurrency", "gold", 10, "reward", "chest");
        // The varargs turn these into two arguments: the status string and the whole id array.
        jni("addProgressionEvent", "complete", new String[] {"world1", "level1"});
        jni("addError", "warning", "low memory");
        jni("addDesignEvent", "ui", "camera", "opened");
    }

    /** Calls a private static of the analytics bridge by name, as JNI does. */
    private static void jni(String name, Object... args) throws Exception {
        // Unlike the call helper in UglyGameAnalyticsTest, every method with this name is invoked,
        // and an unknown name does nothing and throws nothing.
        for (Method method : UglyGameAnalytics.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                System.out.println("Haxe calls " + name + Arrays.deepToString(args));
                method.setAccessible(true);
                // The target is null because the methods are static; an Integer such as 10 is
                // unboxed for an int parameter, but a wrong argument count throws
                // IllegalArgumentException.
                method.invoke(null, args);
            }
        }
    }
}
