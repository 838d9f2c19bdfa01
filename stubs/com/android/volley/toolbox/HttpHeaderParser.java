// Stand-in for Volley's header parser (com.android.volley.toolbox.HttpHeaderParser), written from its
// caller StringRequest: the charset of a response and its cache entry.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public final class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** Charset name from the Content-Type header, ISO-8859-1 when it names none. */
    public static String parseCharset(Map<String, String> headers) {
        String type = headers.get("Content-Type");
        if (type != null) {
            for (String param : type.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) return pair[1].trim();
            }
        }
        return "ISO-8859-1";
    }

    /** The cache entry of a network response (empty: nothing is cached). */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return new Cache.Entry();
    }
}
