// Stand-in for the request base class of the app's HTTP library, obfuscated as com.b.a.k
// (Volley-like), written from its callers (com.b.a.a.h and the request queue com.b.a.l).
package com.b.a;

public abstract class k {
    final int method;
    final String url;
    final m.a errorListener;

    public k(int method, String url, m.a errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Parses the network response (called on a background thread). */
    protected abstract m<?> a(i response);

    /** Delivers the parsed result (called on the main thread). */
    protected abstract void a(Object result);
}
