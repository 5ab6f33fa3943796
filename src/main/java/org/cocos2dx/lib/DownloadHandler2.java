package org.cocos2dx.lib;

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

    native void oOoOOO00(String path);

    @Override
    public native void ooO0000();

    @Override
    public native void o0OoooOO(long bytesWritten, long totalSize);

    @Override
    public native void oOOoo0oO(int statusCode, cz.msebera.android.httpclient.o00o0O00_2[] headerArray, byte[] responseBody, Throwable error);

    @Override
    public native void o0OoO0o0(int statusCode, cz.msebera.android.httpclient.o00o0O00_2[] headerArray, byte[] responseBody);

    @Override
    public native void oOoOo0OO();

}
