// Stand-in for the entry point of the image loading library the app calls under the obfuscated
// name com.c.a (Glide-like), written from its callers: e_2.a(Context) / e_2.b(Context) give the
// request manager j, whose a(model) gives the request builder g.
package com.c.a;

import android.content.Context;

public final class e_2 {
    private e_2() {
    }

    public static j a(Context context) {
        return new j(context);
    }

    public static j b(Context context) {
        return new j(context);
    }
}
