package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.o00o0O00_2;

/**
 * Stand-in for the app's renamed copy of the async HTTP library's response handler: the served
 * AsyncHttpResponseHandler does the work and hands each callback on to the renamed method.
 */
public abstract class o00o00_2 extends AsyncHttpResponseHandler {

    public void ooO0000() {
    }

    public void o0OoooOO(long bytesWritten, long totalSize) {
    }

    public abstract void oOOoo0oO(int statusCode, o00o0O00_2[] headerArray, byte[] responseBody, Throwable error);

    public abstract void o0OoO0o0(int statusCode, o00o0O00_2[] headerArray, byte[] responseBody);

    public void oOoOo0OO() {
    }

    @Override
    public void onStart() {
        ooO0000();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        o0OoooOO(bytesWritten, totalSize);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        oOOoo0oO(statusCode, o00o0O00_2.of(headers), responseBody, error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        o0OoO0o0(statusCode, o00o0O00_2.of(headers), responseBody);
    }

    @Override
    public void onFinish() {
        oOoOo0OO();
    }
}
