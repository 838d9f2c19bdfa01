// Stand-in for the network response of the app's HTTP library, obfuscated as com.b.a.i
// (Volley-like): the body bytes and the headers, as com.b.a.a.h reads them.
package com.b.a;

import java.util.Map;

public final class i {
    public final byte[] a;
    public final Map<String, String> b;

    public i(byte[] body, Map<String, String> headers) {
        this.a = body;
        this.b = headers;
    }
}
