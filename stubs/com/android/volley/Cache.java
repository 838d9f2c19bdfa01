// Stand-in for Volley's cache (com.android.volley.Cache) and its entry type, which the app only
// passes from HttpHeaderParser.parseCacheHeaders to Response.success. Nothing here caches, so the
// entry holds nothing.
package com.android.volley;

public interface Cache {
    final class Entry {
    }
}
