package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nmmedit.protect.NativeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Every behavior method here is native; the Java side only declares state and the small Runnable
 * holders below.
 */
public class GameSurfaceView extends GLSurfaceView {

    // ===========================================================
    // Constants
    // ===========================================================

    static {
        // Runs when the class is first initialized, ahead of the simpleName and scriptPath
        // initializers, which follow it in source order.
        NativeUtil.classesInit0(1601);
    }

    private static final String simpleName = GameSurfaceView.class.getSimpleName();

    /**
     * Public, static and not final, so any code may reassign it and every instance sees the new
     * value.
     */
    public static String scriptPath = "script/physicsSprite/17/17eeabea-b4db-3ab3-4354-b017bcdcaa49.json";

    // ===========================================================
    // Fields
    // ===========================================================

    private Cocos2dxEditText editText;
    private Cocos2dxRenderer renderer;
    /**
     * Static, so a single slot is shared by every GameSurfaceView in the process.
     */
    private static GameSurfaceView instance;
    /**
     * These defaults hold until the matching setter runs: keyboard hidden, multi-touch on.
     */
    private boolean softKeyboardShown = false;
    private boolean multipleTouchEnabled = true;
    private static TextInputWatcher textWatcher;
    private static Handler handler;

    /**
     * Static nested, so it keeps no hidden outer reference; the view is reached only through
     * surfaceView.
     */
    static class MessageHandler extends Handler {
        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(193);
        }

        MessageHandler(GameSurfaceView surfaceView) {
            // The no-argument Handler constructor binds to the calling thread's Looper and throws
            // if that thread has none, so this must be built on a Looper thread.
            super();
            this.surfaceView = surfaceView;
        }

        @Override
        public native void handleMessage(Message message);
    }

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameSurfaceView(final Context context) {
        super(context);
        // Runs only after super(context) has finished; it is overridable, so a subclass override
        // would run before that subclass's own fields are initialized.
        o0o00O0();
    }

    protected native void o0o00O0();

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public static native GameSurfaceView getInstance();

    public native Cocos2dxEditText getCocos2dxEditText();

    public native void setCocos2dxRenderer(final Cocos2dxRenderer renderer);

    private native String getContentText();

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public native void onResume();

    @Override
    public native void onPause();

    /**
     * Returning true consumes the event; false passes it on to parent views.
     */
    @Override
    public native boolean onTouchEvent(final MotionEvent event);

    /**
     * Arguments are new width, new height, old width, old height; the old pair is 0 on the first
     * layout.
     */
    @Override
    protected native void onSizeChanged(final int newSurfaceWidth, final int newSurfaceHeight, final int oldSurfaceWidth, final int oldSurfaceHeight);

    /**
     * Returning false lets the key event continue to the next handler, such as the activity.
     */
    @Override
    public native boolean onKeyDown(final int keyCode, final KeyEvent event);

    @Override
    public native boolean onKeyUp(final int keyCode, final KeyEvent event);

    // ===========================================================
    // Methods
    // ===========================================================

    public native void setMultipleTouchEnabled(final boolean enabled); 

    public native void setCocos2dxEditText(final Cocos2dxEditText pCocos2dxEditText);

    public native void setSoftKeyboardShown(final boolean shown);

    public native void o00o0O00();

    public native void o0OOoo0O(final String text);

    /**
     * Raw HashMap and List parameters carry no element types, so mismatched contents surface only
     * when elements are cast.
     */
    public static native boolean o0O0OOOo(int mode, File file, Context context, HashMap map);

    public static native void o0O0o0Oo(List list, float value, Context context);

    public static native void oo0ooo0o(float x, float y, float z, long timestamp);

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    static class TouchPointTask implements Runnable {

        /**
         * Each task stores its arguments in final fields when built, so run() sees the values from
         * construction time, not later ones.
         */
        final GameSurfaceView surfaceView;
        final int pointerId;
        final float x, y;

        static {
            NativeUtil.classesInit0(1556);
        }

        TouchPointTask(GameSurfaceView surfaceView, int pointerId, float x, float y) {
            this.surfaceView = surfaceView;
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
        }

        @Override
        public native void run();
    }

    static class PointerTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int pointerId;
        final float x, y;

        static {
            NativeUtil.classesInit0(1657);
        }

        PointerTask(GameSurfaceView surfaceView, int pointerId, float x, float y) {
            this.surfaceView = surfaceView;
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
        }

        @Override
        public native void run();
    }

    static class RenderTask implements Runnable {

        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(1448);
        }

        RenderTask(GameSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public native void run();
    }

    static class MotionTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int pointerId;
        final float x, y;

        static {
            NativeUtil.classesInit0(817);
        }

        MotionTask(GameSurfaceView surfaceView, int pointerId, float x, float y) {
            this.surfaceView = surfaceView;
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
        }

        @Override
        public native void run();
    }

    static class DelayTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int index;

        static {
            NativeUtil.classesInit0(1577);
        }

        DelayTask(GameSurfaceView surfaceView, int index) {
            this.surfaceView = surfaceView;
            this.index = index;
        }

        @Override
        public native void run();
    }

    static class ArrayStateTask implements Runnable {

        final GameSurfaceView surfaceView;
        /**
         * Arrays are stored by reference, not copied; writes to them after construction are
         * visible when run() executes. The constructor does not check that the three lengths
         * match.
         */
        final int[] ids;
        final float[] xs, ys;

        static {
            NativeUtil.classesInit0(25);
        }

        ArrayStateTask(GameSurfaceView surfaceView, int[] ids, float[] xs, float[] ys) {
            this.surfaceView = surfaceView;
            this.ids = ids;
            this.xs = xs;
            this.ys = ys;
        }

        @Override
        public native void run();
    }

    static class IndexTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int index;

        static {
            NativeUtil.classesInit0(478);
        }

        IndexTask(GameSurfaceView surfaceView, int index) {
            this.surfaceView = surfaceView;
            this.index = index;
        }

        @Override
        public native void run();
    }

    static class FloatArrayTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int[] ids;
        final float[] xs, ys;

        static {
            NativeUtil.classesInit0(860);
        }

        FloatArrayTask(GameSurfaceView surfaceView, int[] ids, float[] xs, float[] ys) {
            this.surfaceView = surfaceView;
            this.ids = ids;
            this.xs = xs;
            this.ys = ys;
        }

        @Override
        public native void run();
    }

    static class ArrayPostTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int[] ids;
        final float[] xs, ys;

        static {
            NativeUtil.classesInit0(448);
        }

        ArrayPostTask(GameSurfaceView surfaceView, int[] ids, float[] xs, float[] ys) {
            this.surfaceView = surfaceView;
            this.ids = ids;
            this.xs = xs;
            this.ys = ys;
        }

        @Override
        public native void run();
    }

    static class ArrayDrawTask2 implements Runnable {

        final GameSurfaceView surfaceView;
        final int[] ids;
        final float[] xs, ys;

        static {
            NativeUtil.classesInit0(590);
        }

        ArrayDrawTask2(GameSurfaceView surfaceView, int[] ids, float[] xs, float[] ys) {
            this.surfaceView = surfaceView;
            this.ids = ids;
            this.xs = xs;
            this.ys = ys;
        }

        @Override
        public native void run();
    }

    /**
     * Unlike the other tasks, this one holds no view reference, only the three floats and the
     * timestamp.
     */
    static class TimeTask implements Runnable {

        final float x, y, z;
        final long timestamp;

        static {
            NativeUtil.classesInit0(98);
        }

        TimeTask(float x, float y, float z, long timestamp) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.timestamp = timestamp;
        }

        @Override
        public native void run();
    }

    static class ResetTask implements Runnable {

        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(834);
        }

        ResetTask(GameSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public native void run();
    }

    static class ClearTask implements Runnable {

        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(878);
        }

        ClearTask(GameSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public native void run();
    }

    static class TouchStateTask implements Runnable {

        final GameSurfaceView surfaceView;
        final int pointerId;
        final float x, y;

        static {
            NativeUtil.classesInit0(997);
        }

        TouchStateTask(GameSurfaceView surfaceView, int pointerId, float x, float y) {
            this.surfaceView = surfaceView;
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
        }

        @Override
        public native void run();
    }

    static class StringTask implements Runnable {

        final GameSurfaceView surfaceView;
        /**
         * Stored as given; the constructor does not check for null.
         */
        final String text;

        static {
            NativeUtil.classesInit0(941);
        }

        StringTask(GameSurfaceView surfaceView, String text) {
            this.surfaceView = surfaceView;
            this.text = text;
        }

        @Override
        public native void run();
    }

}
