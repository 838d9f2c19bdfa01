// Stand-in for the HTTP stack type of the app's HTTP library, obfuscated as com.b.a.a.e
// (Volley-like). The app passes null, which means the default stack: HttpURLConnection,
// the only one the request queue com.b.a.l has.
package com.b.a.a;

public interface e {
}
