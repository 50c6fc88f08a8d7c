/*
 * Base class for the extensions: static handles shared by all of them, and hooks that do nothing
 * until a subclass overrides the ones it needs.
 */
package org.velritor.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Base of the extensions that GameActivity creates. The statics are set by GameActivity before
 * any extension is created; the callbacks are the activity's, forwarded to each extension.
 */
public class Extension
{
    /**
     * GameActivity.onCreate fills these before it creates any extension, so they are null until
     * then.
     */
    public static Activity mainActivity;
    public static Context mainContext;
    public static View mainView;
    /** Runs calls back to the Haxe side. */
    public static Handler callbackHandler;

    /** Returning false stops the result going to the extensions after this one. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return true; }

    /** Returning false stops the result going to the extensions after this one. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { return true; }

    public void onCreate(Bundle savedInstanceState) {}
    public void onDestroy() {}
    public void onPause() {}
    public void onRestart() {}
    public void onResume() {}
    public void onStart() {}
    public void onStop() {}
}
