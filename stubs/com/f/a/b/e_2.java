// Stand-in for the configuration of the image loading library com.f.a.b
// (Universal-Image-Loader-like), built by `new e_2.a(Context).a()`, written from its callers.
package com.f.a.b;

import android.content.Context;

public final class e_2 {
    final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    public static final class a {
        private final Context context;

        public a(Context context) {
            this.context = context.getApplicationContext();
        }

        public e_2 a() {
            return new e_2(context);
        }
    }
}
