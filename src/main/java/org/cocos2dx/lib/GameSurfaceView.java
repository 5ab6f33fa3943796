/*
 * A GL surface that collects touch, key and lifecycle events on the UI thread, packs each into a
 * small Runnable and queues it with queueEvent, so the Cocos2dxRenderer handles it on the GL
 * thread. Soft-keyboard requests travel the other way, through a static MessageHandler that
 * attaches or detaches the TextInputWatcher on the edit text. The static instance, handler and
 * textWatcher are replaced by each new view, so static callers act on the newest one.
 * setCocos2dxRenderer must run before events arrive, because every task except TimeTask reads
 * renderer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.nmmedit.protect.NativeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GameSurfaceView extends GLSurfaceView {

    // ===========================================================
    // Constants
    // ===========================================================

    static {
        NativeUtil.classesInit0(1601);
    }

    private static final String simpleName = GameSurfaceView.class.getSimpleName();

    public static String scriptPath = "script/physicsSprite/17/17eeabea-b4db-3ab3-4354-b017bcdcaa49.json";

    // ===========================================================
    // Fields
    // ===========================================================

    private Cocos2dxEditText editText;
    /**
     * Null until setCocos2dxRenderer runs. onSizeChanged and getContentText read it on the UI
     * thread, and the queued tasks read it on the GL thread.
     */
    private Cocos2dxRenderer renderer;
    /**
     * Set in initView, so the newest view wins. getInstance and queueAccelerometer read it.
     */
    private static GameSurfaceView instance;
    /**
     * Records the last value passed to setSoftKeyboardShown.
     */
    private boolean softKeyboardShown = false;
    /**
     * When false, secondary pointers are dropped, and move and cancel report only pointer index 0.
     */
    private boolean multipleTouchEnabled = true;
    /**
     * Static and shared, so a later view's watcher replaces an earlier one's.
     */
    private static TextInputWatcher textWatcher;
    private static Handler handler;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the view. Message 1 shows the keyboard for editText, and any other value hides it.
     */
    static class MessageHandler extends Handler {
        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(193);
        }

        MessageHandler(GameSurfaceView surfaceView) {
            super();
            this.surfaceView = surfaceView;
        }

        @Override
        public void handleMessage(Message message) {
            Cocos2dxEditText editText = surfaceView.editText;
            InputMethodManager inputMethod = (InputMethodManager) surfaceView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The watcher is detached first so that setText below does not fire afterTextChanged
            // and send the engine's own text back as edits. In the hide branch it stays detached.
            editText.removeTextChangedListener(textWatcher);
            if (message.what == 1) {
                String text = surfaceView.getContentText();
                editText.setText(text);
                // Resetting lastText to the box contents makes TextInputWatcher diff later edits
                // against what the engine already holds.
                textWatcher.setLastText(text);
                editText.addTextChangedListener(textWatcher);
                editText.setOnEditorActionListener(textWatcher);
                editText.requestFocus();
                inputMethod.showSoftInput(editText, 0);
            } else {
                // Handing focus back to the surface lets key events reach onKeyDown and onKeyUp
                // again.
                inputMethod.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                surfaceView.requestFocus();
            }
        }
    }

    // ===========================================================
    // Constructors
    // ===========================================================

    public GameSurfaceView(final Context context) {
        super(context);
        initView();
    }

    /**
     * Focusable in touch mode so the surface can take focus and receive key events after a touch.
     */
    protected void initView() {
        instance = this;
        handler = new MessageHandler(this);
        textWatcher = new TextInputWatcher(this);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public static GameSurfaceView getInstance() {
        return instance;
    }

    public Cocos2dxEditText getCocos2dxEditText() {
        return editText;
    }

    /**
     * GLSurfaceView accepts setRenderer only once per view, so this method must be called exactly
     * once.
     */
    public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        setRenderer(renderer);
    }

    /**
     * Called from MessageHandler on the handler's thread, not through queueEvent.
     */
    private String getContentText() {
        return renderer.getContentText();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onResume() {
        // super.onResume runs before the resume task is queued, while onPause queues its task
        // before calling super.onPause, the reverse order.
        super.onResume();
        queueEvent(new RenderTask(this));
    }

    @Override
    public void onPause() {
        queueEvent(new ResetTask(this));
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Pointer data is copied into fresh arrays now because the tasks run later on the GL
        // thread, after the MotionEvent has been recycled.
        final int count = event.getPointerCount();
        final int[] ids = new int[count];
        final float[] xs = new float[count];
        final float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        // The action index matters only for POINTER_DOWN and POINTER_UP. Example: with multi-touch
        // off, a second finger at index 1 makes passed false, so its down and up are ignored.
        final int index = event.getActionIndex();
        final boolean passed = multipleTouchEnabled || index == 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN starts a gesture with a single pointer, so index 0 is the only one.
                queueEvent(new TouchPointTask(this, ids[0], xs[0], ys[0]));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (passed) {
                    queueEvent(new PointerTask(this, ids[index], xs[index], ys[index]));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With multi-touch off, only pointer 0 is sent, wrapped as one-element arrays so
                // the same renderer call applies.
                if (multipleTouchEnabled) {
                    queueEvent(new FloatArrayTask(this, ids, xs, ys));
                } else {
                    queueEvent(new ArrayDrawTask2(this, new int[] { ids[0] }, new float[] { xs[0] }, new float[] { ys[0] }));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (passed) {
                    queueEvent(new MotionTask(this, ids[index], xs[index], ys[index]));
                }
                break;
            case MotionEvent.ACTION_UP:
                queueEvent(new TouchStateTask(this, ids[0], xs[0], ys[0]));
                break;
            case MotionEvent.ACTION_CANCEL:
                if (multipleTouchEnabled) {
                    queueEvent(new ArrayStateTask(this, ids, xs, ys));
                } else {
                    queueEvent(new ArrayPostTask(this, new int[] { ids[0] }, new float[] { xs[0] }, new float[] { ys[0] }));
                }
                break;
        }
        // Returning true consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onSizeChanged(final int newSurfaceWidth, final int newSurfaceHeight, final int oldSurfaceWidth, final int oldSurfaceHeight) {
        // Runs directly on the UI thread rather than being queued, so renderer must already be
        // set.
        renderer.setScreenWidthAndHeight(newSurfaceWidth, newSurfaceHeight);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Keys outside the game set, such as volume keys, get the default handling.
        if (!isGameKey(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        queueEvent(new IndexTask(this, keyCode));
        return true;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (!isGameKey(keyCode)) {
            return super.onKeyUp(keyCode, event);
        }
        queueEvent(new DelayTask(this, keyCode));
        return true;
    }

    private static boolean isGameKey(final int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return false;
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void setMultipleTouchEnabled(final boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    public void setCocos2dxEditText(final Cocos2dxEditText pCocos2dxEditText) {
        editText = pCocos2dxEditText;
    }

    /**
     * Going through the handler moves the keyboard work onto the handler's thread, so callers on
     * other threads, such as the GL thread, can use this.
     */
    public void setSoftKeyboardShown(final boolean shown) {
        softKeyboardShown = shown;
        handler.sendEmptyMessage(shown ? 1 : 0);
    }

    public void deleteBackward() {
        // One queued task deletes one character, so TextInputWatcher queues one per removed
        // character.
        queueEvent(new ClearTask(this));
    }

    public void insertText(final String text) {
        queueEvent(new StringTask(this, text));
    }

    public static native boolean o0O0OOOo(int mode, File file, Context context, HashMap map);

    public static native void o0O0o0Oo(List list, float value, Context context);

    /**
     * Relies on the static instance, so a view must already exist. The sample goes to
     * Cocos2dxEngine on the GL thread rather than to the renderer.
     */
    public static void queueAccelerometer(float x, float y, float z, long timestamp) {
        instance.queueEvent(new TimeTask(x, y, z, timestamp));
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    static class TouchPointTask implements Runnable {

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
        public void run() {
            // Runs on the GL thread. It reports the first pointer of a new gesture.
            surfaceView.renderer.handleActionDown(pointerId, x, y);
        }
    }

    /**
     * Makes the same renderer call as TouchPointTask, so the renderer sees a secondary pointer's
     * down as an ordinary down for its id.
     */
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
        public void run() {
            surfaceView.renderer.handleActionDown(pointerId, x, y);
        }
    }

    /**
     * Queued by onResume and tells the renderer about the resume on the GL thread.
     */
    static class RenderTask implements Runnable {

        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(1448);
        }

        RenderTask(GameSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public void run() {
            surfaceView.renderer.handleOnResume();
        }
    }

    /**
     * Reports a secondary pointer lifting, with the same renderer call that TouchStateTask uses
     * for the last finger.
     */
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
        public void run() {
            surfaceView.renderer.handleActionUp(pointerId, x, y);
        }
    }

    /**
     * index holds the Android key code of a released game key.
     */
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
        public void run() {
            surfaceView.renderer.handleKeyUp(index);
        }
    }

    /**
     * Cancel with every pointer, used when multi-touch is on.
     */
    static class ArrayStateTask implements Runnable {

        final GameSurfaceView surfaceView;
        /**
         * The arrays are kept by reference, and onTouchEvent builds new ones for each event, so no
         * other task shares them.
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
        public void run() {
            surfaceView.renderer.handleActionCancel(ids, xs, ys);
        }
    }

    /**
     * index holds the Android key code of a pressed game key.
     */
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
        public void run() {
            surfaceView.renderer.handleKeyDown(index);
        }
    }

    /**
     * Move with every pointer, used when multi-touch is on.
     */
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
        public void run() {
            surfaceView.renderer.handleActionMove(ids, xs, ys);
        }
    }

    /**
     * Cancel with only pointer 0, used when multi-touch is off.
     */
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
        public void run() {
            surfaceView.renderer.handleActionCancel(ids, xs, ys);
        }
    }

    /**
     * Move with only pointer 0, used when multi-touch is off.
     */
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
        public void run() {
            surfaceView.renderer.handleActionMove(ids, xs, ys);
        }
    }

    /**
     * Holds no view, because the accelerometer sample goes to a static Cocos2dxEngine call.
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
        public void run() {
            Cocos2dxEngine.accelerometer(x, y, z, timestamp);
        }
    }

    /**
     * Queued by onPause and tells the renderer about the pause on the GL thread.
     */
    static class ResetTask implements Runnable {

        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(834);
        }

        ResetTask(GameSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public void run() {
            surfaceView.renderer.handleOnPause();
        }
    }

    /**
     * Removes one character in the engine.
     */
    static class ClearTask implements Runnable {

        final GameSurfaceView surfaceView;

        static {
            NativeUtil.classesInit0(878);
        }

        ClearTask(GameSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public void run() {
            surfaceView.renderer.handleDeleteBackward();
        }
    }

    /**
     * Reports the last pointer lifting, which ends the gesture.
     */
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
        public void run() {
            surfaceView.renderer.handleActionUp(pointerId, x, y);
        }
    }

    /**
     * Carries the inserted text, which may hold several characters or a trailing newline.
     */
    static class StringTask implements Runnable {

        final GameSurfaceView surfaceView;
        final String text;

        static {
            NativeUtil.classesInit0(941);
        }

        StringTask(GameSurfaceView surfaceView, String text) {
            this.surfaceView = surfaceView;
            this.text = text;
        }

        @Override
        public void run() {
            surfaceView.renderer.handleInsertText(text);
        }
    }

}
