// Stand-in for Volley's network response (com.android.volley.NetworkResponse): the body bytes and
// the headers, as StringRequest reads them.
package com.android.volley;

import java.util.Map;

public final class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
