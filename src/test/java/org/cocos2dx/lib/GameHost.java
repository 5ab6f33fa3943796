package org.cocos2dx.lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: does the host's part for the README's start command. It starts Cocos2dxActivity
 * under Robolectric, resumes and pauses it, and prints what the engine stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log, such as library load failures, to standard output.
        ShadowLog.stream = System.out;
        // Pausing before the wait queues both resume and pause, so both are printed.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup().pause();
        Cocos2dxActivityTest.runQueued(GameSurfaceView.getInstance());
        System.out.println("The engine received: " + Cocos2dxEngine.received());
    }
}
