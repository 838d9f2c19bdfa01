// Stand-in for the request queue of the app's HTTP library (Volley-like), made by
// android.arch.lifecycle.a.a_2.a(Context, com.b.a.a.e). Each request runs on a background thread
// over HttpURLConnection, its body read through com.b.a.a.g, and is delivered on the main thread.
package com.b.a;

import com.b.a.a.g;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.Loads;

public final class l {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};
    private final com.b.a.a.b pool;

    public l(com.b.a.a.b pool) {
        this.pool = pool;
    }

    public k a(final k request) {
        Loads.run(() -> {
            try {
                m<?> response = request.a(perform(request));
                Loads.main(() -> request.a(response.result));
            } catch (Exception e) {
                Loads.main(() -> {
                    if (request.errorListener != null) request.errorListener.a(e);
                });
            }
        });
        return request;
    }

    private i perform(k request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(METHODS[request.method]);
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + request.url);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) headers.put(header.getKey(), header.getValue().get(0));
            }
            g body = new g(pool, connection.getContentLength());
            byte[] buffer = pool.a(1024);
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return new i(body.toByteArray(), headers);
            } finally {
                pool.a(buffer);
                body.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
