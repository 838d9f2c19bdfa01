// Stand-in for Volley's request queue (com.android.volley.RequestQueue), made by
// Volley.newRequestQueue(Context, HttpStack). Each request runs on a background thread over
// HttpURLConnection, its body read through PoolingByteArrayOutputStream, and is delivered on the
// main thread.
package com.android.volley;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.Loads;

/**
 * In this stub each add runs the request at once on a background task, with no cache, retry or
 * dispatcher threads as in Volley, and any failure, a non-2xx status included, reaches the error
 * listener as a plain Exception rather than Volley's VolleyError.
 */
public final class RequestQueue {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};
    private final ByteArrayPool pool;

    public RequestQueue(ByteArrayPool pool) {
        this.pool = pool;
    }

    public Request add(final Request request) {
        Loads.run(() -> {
            try {
                Response<?> response = request.parseNetworkResponse(perform(request));
                Loads.main(() -> request.deliverResponse(response.result));
            } catch (Exception e) {
                Loads.main(() -> {
                    if (request.errorListener != null) request.errorListener.onErrorResponse(e);
                });
            }
        });
        return request;
    }

    private NetworkResponse perform(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(METHODS[request.method]);
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + request.url);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) headers.put(header.getKey(), header.getValue().get(0));
            }
            PoolingByteArrayOutputStream body = new PoolingByteArrayOutputStream(pool, connection.getContentLength());
            byte[] buffer = pool.getBuf(1024);
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return new NetworkResponse(body.toByteArray(), headers);
            } finally {
                pool.returnBuf(buffer);
                body.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
