// Stand-in for the loading listener of the image loading library the app calls under the
// obfuscated name com.f.a.b (Universal-Image-Loader-like). The app makes it with an empty body,
// so both callbacks have empty defaults: a(...) when the picture is shown, b(...) on failure.
package com.f.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
    default void a(String uri, View view, Bitmap loaded) {
    }

    default void b(String uri, View view, Exception failure) {
    }
}
