package org.cocos2dx.lib;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game engine, the C++ side that the Java side talks to; it is not part of the
 * project. Each entry point keeps a readable record of what it received, and the content text is
 * the text that was inserted, less what was deleted.
 */
public final class Cocos2dxEngine {

    private static final List<String> received = new ArrayList<String>();
    private static final StringBuilder contentText = new StringBuilder();
    private static int frames;

    public static synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    public static synchronized int frames() {
        return frames;
    }

    public static synchronized void clear() {
        received.clear();
        contentText.setLength(0);
        frames = 0;
    }

    private static synchronized void receive(String event) {
        received.add(event);
    }

    static void touchesBegin(int id, float x, float y) {
        receive("touchesBegin " + id + " " + x + " " + y);
    }

    static void touchesEnd(int id, float x, float y) {
        receive("touchesEnd " + id + " " + x + " " + y);
    }

    static void touchesMove(int[] ids, float[] xs, float[] ys) {
        receive("touchesMove " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
    }

    static void touchesCancel(int[] ids, float[] xs, float[] ys) {
        receive("touchesCancel " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
    }

    static void keyDown(int keyCode) {
        receive("keyDown " + keyCode);
    }

    static void keyUp(int keyCode) {
        receive("keyUp " + keyCode);
    }

    static void resume() {
        receive("resume");
    }

    static void pause() {
        receive("pause");
    }

    static void surfaceChanged(int width, int height) {
        receive("surfaceChanged " + width + " " + height);
    }

    static synchronized void render() {
        frames++;
    }

    static synchronized void insertText(String text) {
        contentText.append(text);
        receive("insertText " + text);
    }

    static synchronized void deleteBackward() {
        if (contentText.length() > 0) {
            contentText.setLength(contentText.length() - 1);
        }
        receive("deleteBackward");
    }

    public static synchronized String getContentText() {
        return contentText.toString();
    }

    static void accelerometer(float x, float y, float z, long timestamp) {
        receive("accelerometer " + x + " " + y + " " + z + " " + timestamp);
    }

    static void downloadStarted(int downloaderId, int taskId) {
        receive("downloadStarted " + downloaderId + " " + taskId);
    }

    static void downloadProgress(int downloaderId, int taskId, long bytes, long bytesSoFar, long totalBytes) {
        receive("downloadProgress " + downloaderId + " " + taskId + " " + bytes + " " + bytesSoFar + " " + totalBytes);
    }

    static void downloadFinished(int downloaderId, int taskId, int errorCode, String error, byte[] data) {
        receive("downloadFinished " + downloaderId + " " + taskId + " " + errorCode + " " + error + " "
                + (data == null ? null : new String(data, StandardCharsets.UTF_8)));
    }
}
