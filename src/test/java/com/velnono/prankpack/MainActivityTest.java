/*
 * Checks with Robolectric that launching MainActivity makes Extension.mainView the first child of
 * the content view. It also checks that the statics point at the activity and at a main-looper
 * handler. A last step checks that pausing releases the camera that UglyFakeCamera.startCamera
 * opened.
 */
package com.velnono.prankpack;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.velritor.extension.Extension;
import org.velritor.extension.UglyFakeCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainViewSetsStaticsAndForwardsCallbacksToExtensions() {
        // setup() runs create, start and resume, so every extension has had those callbacks before
        // the asserts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertSame(Extension.mainView, activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        assertSame(activity, Extension.mainActivity);
        assertSame(activity, Extension.mainContext);
        assertSame(Looper.getMainLooper(), Extension.callbackHandler.getLooper());

        // Robolectric's camera shadow has no camera to open until one is registered; a default
        // CameraInfo is added here as id 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        UglyFakeCamera.startCamera((function, args) -> { });
        // The opened camera is read by reflection from UglyFakeCamera's static field named cam.
        Camera camera = ReflectionHelpers.getStaticField(UglyFakeCamera.class, "cam");
        // The test expects the pause alone, with no back key, to release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
