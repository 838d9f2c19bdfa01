// Stand-in for the cache entry of the app's HTTP library (Volley-like; the app only passes it
// from android.arch.lifecycle.a.a_2.a(i) to com.b.a.m.a), written from those callers.
package com.b.a;

import java.util.Map;

public final class c {
    public final byte[] data;
    public final Map<String, String> headers;

    public c(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
