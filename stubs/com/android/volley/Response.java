// Stand-in for Volley's response class (com.android.volley.Response), with its listener types
// Response.Listener (result) and Response.ErrorListener (error), written from its callers.
package com.android.volley;

public final class Response<T> {
    /** Result listener. */
    public interface Listener<T> {
        void onResponse(T result);
    }

    /** Error listener; the app makes it with an empty body, so it has nothing to implement. */
    public interface ErrorListener {
        default void onErrorResponse(Exception error) {
        }
    }

    public final T result;

    private Response(T result) {
        this.result = result;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result);
    }
}
