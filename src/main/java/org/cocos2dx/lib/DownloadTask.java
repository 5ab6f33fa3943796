/*
 * Handles one HTTP download whose body is written to tempPath and then renamed to savePath, with
 * every outcome reported to a Cocos2dxDownloader under taskId. HTTP errors go to the downloader's
 * onFailure. A failed write or rename goes to onFinish with -1 and a message. Success goes to
 * onFinish with 0 and no data, since the bytes are already on disk.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.nmmedit.protect.NativeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class DownloadTask extends com.loopj.android.http.AsyncHttpResponseHandler {

    static {
        NativeUtil.classesInit0(1392);
    }

    String url;
    int taskId;
    String savePath;
    String tempPath;
    private Cocos2dxDownloader downloader;

    public DownloadTask(Cocos2dxDownloader downloader, int taskId, String url, String savePath, String tempPath) {
        this.downloader = downloader;
        this.taskId = taskId;
        this.url = url;
        this.savePath = savePath;
        this.tempPath = tempPath;
    }

    void log(String message) {
        Log.d(DownloadTask.class.getSimpleName(), message);
    }
    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headerArray, byte[] responseBody, Throwable error) {
        log("Download of " + url + " failed: " + error);
        downloader.onFailure(taskId, statusCode, error);
    }
    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headerArray, byte[] responseBody) {
        File tempFile = new File(tempPath);
        // try-with-resources closes the stream before the rename below, and also when write
        // throws.
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            out.write(responseBody);
        } catch (IOException e) {
            // The partial temp file is removed so a failed write leaves nothing at tempPath.
            tempFile.delete();
            log("Cannot write " + tempPath + ": " + e);
            downloader.onFinish(taskId, -1, e.toString(), null);
            return;
        }
        // renameTo reports failure by returning false rather than throwing, so the result must be
        // checked. Deleting the temp file on failure means only savePath ever holds a finished
        // download.
        if (!tempFile.renameTo(new File(savePath))) {
            tempFile.delete();
            String error = "Cannot move " + tempPath + " to " + savePath;
            log(error);
            downloader.onFinish(taskId, -1, error, null);
            return;
        }
        // The null data tells the downloader to look for the result at savePath.
        downloader.onFinish(taskId, 0, null, null);
    }
    @Override
    public void onFinish() {
        log("Download of " + url + " ended");
    }

}
