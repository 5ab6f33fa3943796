/*
 * Passes GLSurfaceView's renderer callbacks and the view's queued input to the static entry points
 * of Cocos2dxEngine, one call each. Its only state is a stored screen size.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread and hands what the game view queues on to the engine.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
    /**
     * Zero until setScreenWidthAndHeight is called; onSurfaceCreated reports whatever is stored at
     * that moment.
     */
    private int screenWidth;
    private int screenHeight;

    public void setScreenWidthAndHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Reports the stored size, not one taken from GL; onSurfaceChanged then reports the
        // surface's actual size.
        Cocos2dxEngine.surfaceChanged(screenWidth, screenHeight);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Cocos2dxEngine.surfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // GLSurfaceView calls this once per frame.
        Cocos2dxEngine.render();
    }

    void handleActionDown(int id, float x, float y) {
        Cocos2dxEngine.touchesBegin(id, x, y);
    }

    void handleActionUp(int id, float x, float y) {
        Cocos2dxEngine.touchesEnd(id, x, y);
    }

    /**
     * The arrays are parallel, with entry i holding one pointer's id, x and y; the view test sends
     * [0, 1] [11.0, 31.0] [21.0, 41.0].
     */
    void handleActionMove(int[] ids, float[] xs, float[] ys) {
        Cocos2dxEngine.touchesMove(ids, xs, ys);
    }

    void handleActionCancel(int[] ids, float[] xs, float[] ys) {
        Cocos2dxEngine.touchesCancel(ids, xs, ys);
    }

    void handleKeyDown(int keyCode) {
        Cocos2dxEngine.keyDown(keyCode);
    }

    void handleKeyUp(int keyCode) {
        Cocos2dxEngine.keyUp(keyCode);
    }

    void handleOnResume() {
        Cocos2dxEngine.resume();
    }

    void handleOnPause() {
        Cocos2dxEngine.pause();
    }

    void handleInsertText(String text) {
        Cocos2dxEngine.insertText(text);
    }

    void handleDeleteBackward() {
        Cocos2dxEngine.deleteBackward();
    }

    String getContentText() {
        return Cocos2dxEngine.getContentText();
    }
}
