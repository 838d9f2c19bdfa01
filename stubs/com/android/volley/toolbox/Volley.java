// Stand-in for Volley's entry point (com.android.volley.toolbox.Volley), written from its caller
// Activity_home: a new request queue; a null stack means HttpURLConnection.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class Volley {
    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return new RequestQueue(new ByteArrayPool(4096));
    }
}
