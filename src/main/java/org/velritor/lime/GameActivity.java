/*
 * Hosts the game view and an ordered list of extensions. onCreate fills Extension's statics first,
 * then creates the extensions and forwards onCreate, so every extension sees the statics already
 * set. The other lifecycle callbacks call super and then reach each extension in list order; only
 * onDestroy reaches the extensions before super. The two result callbacks go from extension to
 * extension until one returns false, and super runs afterwards either way.
 */
package org.velritor.lime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.velritor.extension.Extension;
import org.velritor.extension.UglyFakeCamera;
import org.velritor.extension.UglyGameAnalytics;

/**
 * Hosts the game: shows its main view, creates the extensions and forwards the activity's
 * callbacks to each of them.
 */
public class GameActivity extends Activity
{
    private final List<Extension> extensions = new ArrayList<Extension>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Extension.mainActivity = this;
        Extension.mainContext = this;
        // Tied to the main looper, so anything posted through it runs on the UI thread whatever
        // thread posts it.
        Extension.callbackHandler = new Handler(Looper.getMainLooper());

        // Stand-in for the Haxe engine's drawing surface: the engine, which would draw the game
        // into this view, is not part of this project.
        View mainView = new View(this);
        // With focus allowed in touch mode, the view can take focus back once a screen placed over
        // it closes; the tests check mainView.isFocused().
        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);
        // Set before any extension exists, so its onCreate can already use the view.
        Extension.mainView = mainView;
        setContentView(mainView);

        // List order is delivery order: the camera extension sees every callback and result before
        // the analytics one, and a false result from it keeps the result from the analytics one.
        extensions.add(new UglyFakeCamera());
        extensions.add(new UglyGameAnalytics());
        for (Extension extension : extensions) extension.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        for (Extension extension : extensions) extension.onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        for (Extension extension : extensions) extension.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        for (Extension extension : extensions) extension.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        for (Extension extension : extensions) extension.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        for (Extension extension : extensions) extension.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Extensions are torn down first, while the activity has not yet run its own onDestroy.
        for (Extension extension : extensions) extension.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (Extension extension : extensions)
        {
            // A false result stops only the later extensions; super.onActivityResult below still
            // runs.
            if (!extension.onActivityResult(requestCode, resultCode, data)) break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        for (Extension extension : extensions)
        {
            if (!extension.onRequestPermissionsResult(requestCode, permissions, grantResults)) break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
