package cz.msebera.android.httpclient;

import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Stand-in for the app's renamed copy of the async HTTP library's response header: a copy of a
 * header that the served library received.
 */
public class o00o0O00_2 extends BasicHeader {

    public o00o0O00_2(Header header) {
        super(header.getName(), header.getValue());
    }

    public static o00o0O00_2[] of(Header[] headers) {
        if (headers == null) {
            return null;
        }
        o00o0O00_2[] renamed = new o00o0O00_2[headers.length];
        for (int i = 0; i < headers.length; i++) {
            renamed[i] = new o00o0O00_2(headers[i]);
        }
        return renamed;
    }
}
