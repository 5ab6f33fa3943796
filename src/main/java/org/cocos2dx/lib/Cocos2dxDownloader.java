package org.cocos2dx.lib;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Created by the engine for a downloader id; runs its download tasks and reports them to the engine.
 */
public class Cocos2dxDownloader {
    private final int id;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public Cocos2dxDownloader(int id) {
        this.id = id;
    }

    /**
     * With a save path the body is written to that file; without one it is handed back as data.
     */
    public void createTask(int taskId, String url, String savePath) {
        // An empty save path counts as none, so the body goes back to the engine as data.
        if (savePath == null || savePath.isEmpty()) {
            client.get(url, new DownloadHandler2(this, taskId));
        } else {
            // The body is first written to the path plus ".tmp", e.g. level.json.tmp; the tests
            // expect no such file after a finished download.
            client.get(url, new DownloadTask(this, taskId, url, savePath, savePath + ".tmp"));
        }
    }

    void onStart(int taskId) {
        Cocos2dxEngine.downloadStarted(id, taskId);
    }

    void onProgress(int taskId, long bytes, long bytesSoFar, long totalBytes) {
        Cocos2dxEngine.downloadProgress(id, taskId, bytes, bytesSoFar, totalBytes);
    }

    /**
     * A failure without an HTTP status, such as a refused connection, finishes with -1.
     */
    void onFailure(int taskId, int statusCode, Throwable error) {
        // The throwable's toString text, class name included, is the message the engine gets.
        onFinish(taskId, statusCode != 0 ? statusCode : -1, error.toString(), null);
    }

    void onFinish(int taskId, int errorCode, String error, byte[] data) {
        Cocos2dxEngine.downloadFinished(id, taskId, errorCode, error, data);
    }
}
