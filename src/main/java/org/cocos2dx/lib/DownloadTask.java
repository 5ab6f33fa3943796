package org.cocos2dx.lib;

import com.nmmedit.protect.NativeUtil;

class DownloadTask extends com.loopj.android.http.o00o00_2 {

    static {
        NativeUtil.classesInit0(1392);
    }

    /**
     * These fields are package-private and not final, so same-package code can change them after
     * construction.
     */
    String url;
    int taskId;
    String savePath;
    String tempPath;
    private Cocos2dxDownloader downloader;

    /**
     * url, savePath and tempPath are all Strings, so swapping them compiles silently; keep this
     * argument order.
     */
    public DownloadTask(Cocos2dxDownloader downloader, int taskId, String url, String savePath, String tempPath) {
        this.downloader = downloader;
        this.taskId = taskId;
        this.url = url;
        this.savePath = savePath;
        this.tempPath = tempPath;
    }

    native void oOOo000(String path);
    @Override
    public native void oOOoo0oO(int statusCode, cz.msebera.android.httpclient.o00o0O00_2[] headerArray, byte[] responseBody, Throwable error);
    @Override
    public native void o0OoO0o0(int statusCode, cz.msebera.android.httpclient.o00o0O00_2[] headerArray, byte[] responseBody);
    @Override
    public native void oOoOo0OO();

}
