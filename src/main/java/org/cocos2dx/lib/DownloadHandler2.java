package org.cocos2dx.lib;

import android.util.Log;

import com.nmmedit.protect.NativeUtil;

class DownloadHandler2 extends com.loopj.android.http.o0O0o0Oo_2 {

    static {
        NativeUtil.classesInit0(1077);
    }

    int downloadId;
    private Cocos2dxDownloader downloader;
    /**
     * Starts at 0; a long, so counts beyond 2 GB do not overflow.
     */
    private long downloadedBytes;

    public DownloadHandler2(Cocos2dxDownloader downloader, int downloadId) {
        // Passes a one-element array holding ".*", a regular expression that matches any string.
        super(new String[] { ".*" });
        this.downloader = downloader;
        this.downloadId = downloadId;
        downloadedBytes = 0;
    }

    void oOoOOO00(String path) {
        Log.d(DownloadHandler2.class.getSimpleName(), path);
    }

    @Override
    public void ooO0000() {
        downloader.onStart(downloadId);
    }

    @Override
    public void o0OoooOO(long bytesWritten, long totalSize) {
        downloader.onProgress(downloadId, bytesWritten - downloadedBytes, bytesWritten, totalSize);
        downloadedBytes = bytesWritten;
    }

    @Override
    public void oOOoo0oO(int statusCode, cz.msebera.android.httpclient.o00o0O00_2[] headerArray, byte[] responseBody, Throwable error) {
        oOoOOO00("Download " + downloadId + " failed: " + error);
        downloader.onFailure(downloadId, statusCode, error);
    }

    @Override
    public void o0OoO0o0(int statusCode, cz.msebera.android.httpclient.o00o0O00_2[] headerArray, byte[] responseBody) {
        downloader.onFinish(downloadId, 0, null, responseBody);
    }

    @Override
    public void oOoOo0OO() {
        oOoOOO00("Download " + downloadId + " ended");
    }

}
