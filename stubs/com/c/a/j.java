// Stand-in for the request manager of the image loading library com.c.a (Glide-like):
// a(model) starts a request for a resource id, an http(s) URL or a file path.
package com.c.a;

import android.content.Context;

public final class j {
    private final Context context;

    j(Context context) {
        this.context = context;
    }

    public g a(Integer resourceId) {
        return new g(context, resourceId);
    }

    public g a(String urlOrPath) {
        return new g(context, urlOrPath);
    }
}
