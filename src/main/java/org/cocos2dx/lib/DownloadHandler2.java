/*
 * Forwards the events of one binary HTTP download to a Cocos2dxDownloader, tagging each with
 * downloadId. The progress callback turns the library's running byte totals into per-call
 * increments. A successful response hands the whole body to the downloader's onFinish as an
 * in-memory array.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.nmmedit.protect.NativeUtil;

class DownloadHandler2 extends com.loopj.android.http.BinaryHttpResponseHandler {

    static {
        NativeUtil.classesInit0(1077);
    }

    int downloadId;
    private Cocos2dxDownloader downloader;
    private long downloadedBytes;

    public DownloadHandler2(Cocos2dxDownloader downloader, int downloadId) {
        // The pattern .* matches every content type, so the library accepts the response whatever
        // its Content-Type header says.
        super(new String[] { ".*" });
        this.downloader = downloader;
        this.downloadId = downloadId;
        downloadedBytes = 0;
    }

    void log(String message) {
        Log.d(DownloadHandler2.class.getSimpleName(), message);
    }

    @Override
    public void onStart() {
        downloader.onStart(downloadId);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // The running total is turned into a delta. Example: reports at 4096 and then 10240 bytes
        // give deltas of 4096 and 6144. Because downloadedBytes starts at 0, the first delta
        // equals bytesWritten.
        downloader.onProgress(downloadId, bytesWritten - downloadedBytes, bytesWritten, totalSize);
        downloadedBytes = bytesWritten;
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headerArray, byte[] responseBody, Throwable error) {
        log("Download " + downloadId + " failed: " + error);
        downloader.onFailure(downloadId, statusCode, error);
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headerArray, byte[] responseBody) {
        // Status 0 with a null message marks success, and the data travels in memory rather than
        // through a file.
        downloader.onFinish(downloadId, 0, null, responseBody);
    }

    @Override
    public void onFinish() {
        log("Download " + downloadId + " ended");
    }

}
