/*
 * Robolectric tests of the camera screen that UglyFakeCamera.startCamera puts over MainActivity.
 * They cover which camera is opened and how the preview is rotated in portrait and landscape. They
 * also cover the press that calls onTakePhoto, closing with back, and releasing on pause and
 * reopening on resume. A last group covers falling back to the game view when opening fails. The
 * screen's state is static, so camera info is cleared before each test and back is pressed after
 * it. The helpers read the camera from the static field cam and fire the surface callbacks by hand
 * through the fake holder.
 */
package org.velritor.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnono.prankpack.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.velritor.extension.uglyfakecamera.R;

@RunWith(RobolectricTestRunner.class)
public class UglyFakeCameraTest {

    /**
     * Each callback is recorded as its function name followed by its argument count, for example
     * "onTakePhoto0".
     */
    private final List<String> calls = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Registered camera info is static in ShadowCamera and would carry into the next test;
        // each test's addCamera calls then describe the whole device.
        ShadowCamera.clearCameraInfo();
    }

    @After
    public void pressBackIfCameraOn() {
        // The camera screen's state is static: leave it off for the next test.
        if (activity != null) pressBack(0);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Builds, starts and resumes a fresh activity, then opens the camera screen over it.
        UglyFakeCamera.startCamera((function, args) -> calls.add(function + args.length));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static Camera camera() {
        return ReflectionHelpers.getStaticField(UglyFakeCamera.class, "cam");
    }

    private FrameLayout frame() {
        return activity.findViewById(R.id.camera_preview);
    }

    private void pressBack(int repeat) {
        // Queued main-looper work runs first, so the camera screen is fully in place before the
        // key arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The last argument is the repeat count: 0 is a first press, and anything higher is
        // auto-repeat.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, repeat));
    }

    private void touch(int action) {
        // Arguments are down time, event time, action, x, y and meta state, all 0 apart from the
        // action; queued work runs afterwards so the callback has happened.
        activity.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void createSurface(CameraPreview preview) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calls every registered callback, CameraPreview's among them, which attaches the holder
        // and starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    private void assertCameraScreen(int displayOrientation) {
        Camera camera = camera();
        assertNotNull(camera);
        // Expects id 1 because the one test that calls this registers the back camera as 1 and the
        // front one as 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        CameraPreview preview = (CameraPreview) frame().getChildAt(0);
        createSurface(preview);
        assertTrue(shadowOf(camera).isPreviewing());
        // The expected rotation is 90 in portrait and 0 in landscape.
        assertEquals(displayOrientation, shadowOf(camera).getDisplayOrientation());
        View controls = activity.findViewById(R.id.button_container);
        ViewGroup root = (ViewGroup) controls.getParent();
        // The controls must be the root's last child, so they are drawn over the preview and get
        // touches first.
        assertEquals(root.getChildCount() - 1, root.indexOfChild(controls));
    }

    @Test
    public void startCameraShowsBackCameraPreviewTurnedForPortraitOnly() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        start();
        assertCameraScreen(90);

        pressBack(0);
        // Adds the landscape qualifier, so the next start builds a new activity in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        start();
        assertCameraScreen(0);
    }

    @Test
    public void pressCallsOnTakePhotoOnceAndMoveOrReleaseDoNot() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        start();
        touch(MotionEvent.ACTION_DOWN);
        // One call, with no arguments, from the down event alone.
        assertEquals(List.of("onTakePhoto0"), calls);
        touch(MotionEvent.ACTION_MOVE);
        touch(MotionEvent.ACTION_UP);
        assertEquals(1, calls.size());
    }

    @Test
    public void backReleasesCameraAndRestoresFocusedGameViewButRepeatDoesNothing() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        start();
        Camera camera = camera();

        // A repeated press is ignored: the camera stays open and the frame stays shown.
        pressBack(1);
        assertFalse(shadowOf(camera).isReleased());
        assertNotNull(frame());

        pressBack(0);
        assertTrue(shadowOf(camera).isReleased());
        assertFocusedGameView();
    }

    @Test
    public void pauseReleasesCameraAndResumeReopensItUntilBack() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        start();
        Camera first = camera();

        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        // Resume opens a new Camera object rather than reusing the released one.
        assertNotSame(first, camera());
        assertFalse(shadowOf(camera()).isReleased());
        assertTrue(frame().getChildAt(0) instanceof CameraPreview);

        pressBack(0);
        // After back has closed the screen, pause and resume must not reopen the camera.
        controller.pause().resume();
        assertFocusedGameView();
    }

    @Test
    public void frontOnlyDeviceGetsCameraZero() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        start();
        assertNotNull(camera());
        // With no back camera, the front camera at id 0 is opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    /** Opening a camera fails while none is available, as Camera.open does on a device with none. */
    @Implements(Camera.class)
    public static class ShadowUnavailableCamera extends ShadowCamera {
        /**
         * Static, so each test that uses this shadow sets it before every start or resume it cares
         * about.
         */
        static boolean available;

        @Implementation
        protected static Camera open(int cameraId) {
            if (!available) throw new RuntimeException("no camera " + cameraId);
            // When a camera is available, this falls through to the normal shadow behaviour.
            return ShadowCamera.open(cameraId);
        }
    }

    private void assertFocusedGameView() {
        assertSame(Extension.mainView, activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        // Focus can only come back because GameActivity made the view focusable in touch mode.
        assertTrue(Extension.mainView.isFocused());
    }

    @Test
    @Config(shadows = ShadowUnavailableCamera.class)
    public void unavailableCameraOnStartOrResumeLeavesFocusedGameView() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        ShadowUnavailableCamera.available = false;
        start();
        // Opening threw during start, so no camera is kept and the game view stays shown and
        // focused.
        assertNull(camera());
        assertFocusedGameView();

        ShadowUnavailableCamera.available = true;
        // Succeeds while the camera is available; the pause releases that camera and the resume
        // then fails to reopen it.
        UglyFakeCamera.startCamera((function, args) -> calls.add(function));
        controller.pause();
        ShadowUnavailableCamera.available = false;
        controller.resume();
        assertFocusedGameView();
        ShadowUnavailableCamera.available = true;
        // A failed reopen is expected to close the screen for good: even with the camera available
        // again, the next resume opens nothing.
        controller.pause().resume();
        assertNull(camera());
        assertFocusedGameView();
    }

    @Test
    public void previewSizeIsNearestScreenRatioTurnedByOrientation() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        start();
        Camera camera = camera();
        Camera.Parameters parameters = camera.getParameters();
        // Adds a 16:9 size to the sizes the shadow already reports.
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        camera.setParameters(parameters);

        for (int orientation = 0; orientation <= 1; orientation++) {
            // On a 720 by 1280 screen, orientation 1 gives a ratio of 1.78 and picks 1280 by 720,
            // at a distance of about 0. Orientation 0 gives 0.5625, where 4:3 at 1.333 is 0.77
            // away and 16:9 is 1.22 away.
            CameraPreview preview = new CameraPreview(activity, camera, 720, 1280, orientation);
            createSurface(preview);
            // This call drives surfaceChanged; the width and height passed are ignored by
            // CameraPreview.
            shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 720, 1280);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Turned, 720 by 1280 is nearest 16:9; unturned, it is nearest the 4:3 sizes.
            assertEquals(orientation == 1 ? 16f / 9 : 4f / 3, (float) size.width / size.height, 0.01f);
            assertTrue(shadowOf(camera).isPreviewing());
        }
    }
}

