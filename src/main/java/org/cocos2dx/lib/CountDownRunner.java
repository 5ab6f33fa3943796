/*
 * Loads one native library by name on whichever thread runs it. Success or an UnsatisfiedLinkError
 * is stored as true or false in the shared results array at taskIndex. The shared latch is counted
 * down in finally, so a waiting thread is released however the load ends.
 */
package org.cocos2dx.lib;

import com.nmmedit.protect.NativeUtil;

import java.util.concurrent.CountDownLatch;

 class CountDownRunner implements Runnable {
    private final int taskIndex;
    private boolean[] results;
    private CountDownLatch latch;
    private final String libraryName;

    // Binds the native implementations of this class
    static {
        NativeUtil.classesInit0(1625);
    }

    CountDownRunner(CountDownLatch latch, boolean[] results, int taskIndex, String libraryName) {
        this.latch = latch;
        this.results = results;
        this.taskIndex = taskIndex;
        this.libraryName = libraryName;
    }

    @Override
    public void run() {
        try {
            System.loadLibrary(libraryName);
            results[taskIndex] = true;
        } catch (UnsatisfiedLinkError e) {
            results[taskIndex] = false;
        } finally {
            latch.countDown();
        }
    }
}
