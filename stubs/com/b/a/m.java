// Stand-in for the response class of the app's HTTP library, obfuscated as com.b.a.m
// (Volley-like), with its listener types m.b (result) and m.a (error), written from its callers.
package com.b.a;

public final class m<T> {
    /** Result listener. */
    public interface b<T> {
        void a(T result);
    }

    /** Error listener; the app makes it with an empty body, so it has nothing to implement. */
    public interface a {
        default void a(Exception error) {
        }
    }

    public final T result;

    private m(T result) {
        this.result = result;
    }

    public static <T> m<T> a(T result, c cacheEntry) {
        return new m<>(result);
    }
}
