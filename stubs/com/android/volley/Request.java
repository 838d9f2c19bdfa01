// Stand-in for Volley's request base class (com.android.volley.Request), written from its callers
// (StringRequest and the RequestQueue stand-in).
package com.android.volley;

public abstract class Request {
    final int method;
    final String url;
    final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Parses the network response (called on a background thread). */
    protected abstract Response<?> parseNetworkResponse(NetworkResponse response);

    /** Delivers the parsed result (called on the main thread). */
    protected abstract void deliverResponse(Object result);
}
