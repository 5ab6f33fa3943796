package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {

    /** Waits until what the view queued before this call has run on the GL thread. */
    static void runQueued(GameSurfaceView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        // Fails after ten seconds, rather than hanging, if the GL thread never runs the event.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void startShowsTheGameViewAndResumeReachesTheEngine() throws Exception {
        Cocos2dxEngine.clear();
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        GameSurfaceView view = GameSurfaceView.getInstance();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertSame(view, layout.getChildAt(1));
        assertSame(view.getCocos2dxEditText(), layout.getChildAt(0));
        assertTrue(view.hasFocus());
        // The meta-data names cocos2djs, which cannot load here, so the activity logs the failure
        // and carries on.
        assertEquals("Failed to load native library cocos2djs", ShadowLog.getLogsForTag("Cocos2dxActivity").get(0).msg);
        runQueued(view);
        // The view queues the resume to the GL thread, so the test waits for it before checking.
        assertEquals("[resume]", Cocos2dxEngine.received().toString());

        controller.pause();
        runQueued(view);
        assertEquals("[resume, pause]", Cocos2dxEngine.received().toString());
    }

    @Test
    public void eachLibraryIsLoadedOrReportedAndTheLatchCountsDown() throws Exception {
        // Each slot starts opposite to its expected outcome, so each run must overwrite its own
        // index.
        boolean[] results = { false, true };
        CountDownLatch latch = new CountDownLatch(2);
        new CountDownRunner(latch, results, 0, "prefs").run();
        new CountDownRunner(latch, results, 1, "no_such_library").run();
        assertArrayEquals(new boolean[] { true, false }, results);
        // Both runs happen on this thread, and each counts the latch of 2 down once.
        assertEquals(0, latch.getCount());
    }
}
