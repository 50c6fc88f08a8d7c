/*
 * Shows a full-screen camera preview over the game and reports taps on a control back to game
 * code. startCamera stores the callback and calls turnOnCamera. On the UI thread, turnOnCamera
 * swaps the activity content to the camera layout and opens a camera through getCameraInstance. It
 * then wires a tap handler that posts onTakePhoto through takePhoto, and a back-key handler that
 * releases the camera and restores the game view. The static cam, mPreview and _isCameraOn are
 * shared by these paths and by the lifecycle hooks: onPause releases the camera, and onResume
 * rebuilds the screen while _isCameraOn holds.
 */
package org.velritor.extension;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.velritor.extension.uglyfakecamera.R;
import org.velritor.lime.HaxeObject;

public class UglyFakeCamera extends Extension {

    /**
     * Preview view added into the camera_preview frame; onPause drops it and turnOnCamera builds a
     * new one.
     */
    private static CameraPreview mPreview;
    /**
     * Set once a camera opens and cleared by the back key or a camera that fails to open. While it
     * stays true, onResume reopens the camera.
     */
    private static Boolean _isCameraOn = false;
    /**
     * Camera opened by turnOnCamera; releaseCamera frees it and sets it back to null.
     */
    private static Camera cam;
    /**
     * Game object that receives onTakePhoto; takePhoto calls it with no null check, so startCamera
     * must run first.
     */
    private static HaxeObject _callback;
    private static final int ACTIVITY_REQUEST_CODE = 51734;

    /**
     * The callback is stored before turnOnCamera so that a tap on the new screen can reach it.
     */
    public static void startCamera(HaxeObject callback)
    {
        _callback = callback;

        turnOnCamera ();
    }

    
    private static void turnOnCamera ()
    {
        // View and camera work is posted to the UI thread, so startCamera returns before the
        // screen has changed.
        mainActivity.runOnUiThread(new Runnable() {	
			public void run() {
				
				// Replacing the content detaches the game view; the back-key path and the failure
				// path put it back with setContentView(mainView).
				mainActivity.setContentView(R.layout.main);	
				
				 // Create an instance of Camera
		        cam = getCameraInstance();
		        
		        // 1 stands for portrait and 0 for landscape, as set below and passed to
		        // CameraPreview.
		        int orientation = 1;
		        
		        // If no camera opens, the game view comes back below, as with the back key.
		        if (cam != null)
		        {
		        	_isCameraOn = true;
		        	 
		        	mainActivity.findViewById(R.id.imageView1).setOnTouchListener(new View.OnTouchListener()
				        {
				        	@Override
				        	public boolean onTouch(View v, MotionEvent e)
				        	{
				        		// Only the press starts a photo, not the move or release, so one
				        		// tap gives one callback; returning true consumes every touch
				        		// event.
				        		if (e.getAction() == MotionEvent.ACTION_DOWN)
				        		{	
				        			UglyFakeCamera.takePhoto();
				        		}
				        		return true;
				        	}
				        });
		        	
		        	// The frame takes focus so that it, not the detached game view, receives the
		        	// back key.
		        	final FrameLayout frameView = mainActivity.findViewById(R.id.camera_preview);
		        	frameView.setFocusable(true);
		        	frameView.setFocusableInTouchMode(true);
		        	frameView.requestFocus();
		        	frameView.setOnKeyListener(new View.OnKeyListener()
		        	{
		 	     
		        		@Override
		        		public boolean onKey( View v, int keyCode, KeyEvent event )
		        		{
		        			 // Auto-repeats of a held back key are skipped by the repeat-count
		        			 // check.
		        			 if( (keyCode == KeyEvent.KEYCODE_BACK) &&
		        			          (event.getRepeatCount() == 0) ) {
	
		        				 // Cleared first so that a later onResume does not reopen the
		        				 // camera.
		        				 _isCameraOn = false;
		        				 
		        				 UglyFakeCamera.releaseCamera();
		        				 
		        				 // The game view takes focus again so it gets input, and
		        				 // onWindowFocusChanged(true) is called directly after the content
		        				 // swap.
		        				 mainView.setFocusable(true);
		        				 mainView.setFocusableInTouchMode(true);
		        				 mainView.requestFocus();
		        	
		        				 mainActivity.setContentView(mainView);	
		        	
		        				 mainActivity.onWindowFocusChanged(true);
		        	
		        				 return true;
		        			             
		        			        }
	
		        			return false; 
		        		}
		        	});
		        	
		        	// Any orientation other than landscape is treated as portrait: the preview is
		        	// rotated 90 degrees and orientation 1 is passed on.
		        	if (mainContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
		        		
		        		cam.setDisplayOrientation(90); 
		        		orientation = 1;
		        	
		        	} else {
		        	
		        		cam.setDisplayOrientation(0); 
		        		orientation = 0;
		        	
		        	}
		
		        	Display display = mainActivity.getWindowManager().getDefaultDisplay();
		        	Point screen = new Point();
		        	FrameLayout preview;
		
		        	// Display.getSize needs API 13, so older devices use getWidth and getHeight
		        	// instead; either way CameraPreview gets the screen size in pixels, such as
		        	// 1080 by 1920 on a portrait phone.
		        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		        	{
		        		display.getSize(screen);
		        		preview = mainActivity.findViewById(R.id.camera_preview);
		        		mPreview = new CameraPreview(mainActivity, cam, screen.x, screen.y, orientation);
		        	} else {
		        		preview = mainActivity.findViewById(R.id.camera_preview);
		        		mPreview = new CameraPreview(mainActivity, cam, display.getWidth(), display.getHeight(), orientation);
		        	}
		
		        	preview.addView(mPreview);
		
		        final RelativeLayout relativeLayoutControls = mainActivity.findViewById(R.id.button_container);
		
		        // Keep the controls above the camera preview
		        relativeLayoutControls.bringToFront();
		        
		        } else {
		        	// Clearing the flag keeps onResume from retrying a camera that failed to open.
		        	_isCameraOn = false;
		        	mainView.requestFocus();
		        	mainActivity.setContentView(mainView);
		        	mainActivity.onWindowFocusChanged(true);
		        }
			}	
		});
    }
    
    /**
     * A second call does nothing, because cam is set to null after the first release.
     */
    private static void releaseCamera(){
        if (cam != null){
            cam.release();        // release the camera for other applications
            cam = null;
        }
    }


    public static void takePhoto ()
    {
    	// The callback is posted to callbackHandler instead of being called from the touch
    	// handler's thread.
    	callbackHandler.post(new Runnable () {
			public void run() {
				
				// No arguments are passed; game code learns only that a photo was asked for.
				_callback.call("onTakePhoto", new Object[] { });
			}
    	});
    }
    
    
    /** A safe way to get an instance of the Camera object, preferring a back-facing one. */
    public static Camera getCameraInstance(){
        Camera c = null;
        
        Camera.CameraInfo info = new Camera.CameraInfo(); 
        int numCameras = Camera.getNumberOfCameras(); 
        // The first back-facing camera that opens is returned. Open failures are swallowed, so the
        // loop moves on to the next camera.
        for (int i = 0; i < numCameras; i++) { 
            Camera.getCameraInfo(i, info); 
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { 
                try { 
                    c = Camera.open(i); // attempt to get a Camera instance 
                    return c; 
                } 
                catch (Exception e){ 
                } 
            } 
        } 
        
        // Fallback when no back camera opened: a device whose only camera is a front one at index
        // 0 gets that camera. If it fails too, null is the only sign of failure.
        try {
            c = Camera.open(0); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

	
	/**
	 * Returns true for every request without reading it.
	 */
	@Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}
	
	
	@Override
	public void onPause() {
		// The camera is freed on pause, and the preview is dropped because turnOnCamera creates a
		// new one.
		releaseCamera();
		mPreview = null;
	}
	

	@Override
	public void onResume() {
		// Rebuilds the whole camera screen, including the content view and listeners, not only the
		// camera.
		if (_isCameraOn)
		{
			turnOnCamera();
		}
	}
	
	@Override public void onDestroy() {}
	@Override public void onRestart() {}
	@Override public void onStart() {}
	@Override public void onStop() {}
	@Override public void onCreate(Bundle savedInstanceState) {}	
	
}
