/*
 * Builds the game screen at Android start-up. It loads the native libraries named in the
 * activity's meta-data on parallel threads and waits for all of them. Then it stacks the text
 * field and the GL game view in one frame and gives the view its renderer and text field. Resume
 * and pause are passed on to the view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;

/**
 * The activity that Android starts: loads the native libraries, then shows the game view.
 */
public class Cocos2dxActivity extends Activity {
    /**
     * Gives "Cocos2dxActivity", the tag the load failures are logged under.
     */
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();

    private GameSurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNativeLibraries();

        FrameLayout layout = new FrameLayout(this);
        Cocos2dxEditText editText = new Cocos2dxEditText(this);
        // Added first, so it is child 0; the game view, added next, is child 1 and is drawn over
        // it.
        layout.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        surfaceView = new GameSurfaceView(this);
        layout.addView(surfaceView);
        surfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        surfaceView.setCocos2dxEditText(editText);
        setContentView(layout);
    }

    private void loadNativeLibraries() {
        String names;
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            // The value is a comma-separated list; with no meta-data or no such entry, nothing is
            // loaded and nothing is logged.
            names = metaData == null ? null : metaData.getString("android.app.lib_name");
        } catch (PackageManager.NameNotFoundException e) {
            names = null;
        }
        if (names == null) {
            return;
        }
        // Spaces around the commas are dropped, so "a, b ,c" gives a, b and c.
        String[] libraries = names.split("\\s*,\\s*");
        boolean[] results = new boolean[libraries.length];
        CountDownLatch latch = new CountDownLatch(libraries.length);
        for (int i = 0; i < libraries.length; i++) {
            // One thread per library; as the activity test shows, each runner writes results[i]
            // and counts the latch down.
            new Thread(new CountDownRunner(latch, results, i, libraries[i])).start();
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and carries on; a library whose runner has not finished
            // still reads false and is logged as failed.
            Thread.currentThread().interrupt();
        }
        for (int i = 0; i < libraries.length; i++) {
            if (!results[i]) {
                Log.e(TAG, "Failed to load native library " + libraries[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
    }

    @Override
    protected void onPause() {
        // The view is paused before the activity here, and in onResume it is resumed after it.
        surfaceView.onPause();
        super.onPause();
    }
}
