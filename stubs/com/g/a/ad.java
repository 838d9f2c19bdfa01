// Stand-in for the transformation type of the image loading library the app calls under the
// obfuscated name com.g.a (Picasso-like), written from RoundedCornersTransformation:
// a(Bitmap) gives the transformed picture, a() its key.
package com.g.a;

import android.graphics.Bitmap;

public interface ad {
    Bitmap a(Bitmap source);

    String a();
}
