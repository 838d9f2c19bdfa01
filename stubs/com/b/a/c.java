// Stand-in for the cache entry of the app's HTTP library (Volley-like; the app only passes it
// from android.arch.lifecycle.a.a_2.a(i) to com.b.a.m.a), written from those callers. Nothing
// here caches, so it holds nothing.
package com.b.a;

public final class c {
}
