// Stand-in for the target type of the image loading library com.c.a (Glide-like), obfuscated as
// com.c.a.h.b.j: where a load shows its placeholder and then its picture.
package com.c.a.h.b;

import android.graphics.drawable.Drawable;

public interface j {
    void a(Drawable drawable);
}
