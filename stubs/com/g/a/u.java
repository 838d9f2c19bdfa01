// Stand-in for the entry point of the image loading library the app calls under the obfuscated
// name com.g.a (Picasso-like), written from its callers: u.a(Context), then a(url) or
// a(resource id) gives the request creator z.
package com.g.a;

import android.content.Context;

public final class u {
    private final Context context;

    private u(Context context) {
        this.context = context;
    }

    public static u a(Context context) {
        return new u(context);
    }

    public z a(String url) {
        return new z(context, url);
    }

    public z a(int resourceId) {
        return new z(context, resourceId);
    }
}
