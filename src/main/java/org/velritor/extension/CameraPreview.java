/*
 * Shows the live preview of a camera that its caller opened and owns. The screen ratio is fixed
 * once, at construction, and registering this view as its own surface callback drives everything
 * else. When the surface is created the holder is attached and the preview starts. On each later
 * size change the preview is stopped, set to the supported size whose ratio is nearest the
 * screen's, and restarted. surfaceDestroyed does nothing, so stopping and releasing the camera
 * always stays with the owner.
 */
package org.velritor.extension;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's live preview on its surface. The camera is opened and released by its caller,
 * so this view never releases it and leaves it alone once its surface is gone.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";
    private final Camera mCamera;
    /** The screen's width to height, turned to the camera's landscape sizes. */
    private final float mScreenRatio;

    /**
     * With orientation 1 the caller turned the preview 90 degrees, so the screen is compared as
     * height by width; with 0 as width by height.
     */
    public CameraPreview(Context context, Camera camera, int screenWidth, int screenHeight, int orientation) {
        super(context);
        mCamera = camera;
        // The float cast avoids integer division; for a 720 by 1280 screen, orientation 1 gives
        // 1280 / 720 = 1.78, which matches a 1280 by 720 size, while 0 gives 0.5625.
        mScreenRatio = orientation == 1
                ? (float) screenHeight / screenWidth
                : (float) screenWidth / screenHeight;
        // Without this registration none of the callbacks below run, and the preview never starts.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be attached before startPreview. On an IOException the error is
            // only logged, the preview is not started and the view stays blank.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Android asks for the preview to be stopped before its size is changed. The width and
        // height passed in are not used; the ratio was fixed at construction.
        mCamera.stopPreview();
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size size = nearestSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nothing: the caller releases the camera.
    }

    /** The supported preview size whose width to height is nearest the screen's. */
    private Camera.Size nearestSize(Camera.Parameters parameters) {
        Camera.Size nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // For a ratio of 1.78, 1280 by 720 gives 1.778, a distance near 0, and 640 by 480
            // gives 1.333, a distance of 0.44. The strict less-than keeps the first of equally
            // near sizes, in the order the camera lists them.
            float distance = Math.abs((float) size.width / size.height - mScreenRatio);
            if (distance < nearestDistance) {
                nearest = size;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
