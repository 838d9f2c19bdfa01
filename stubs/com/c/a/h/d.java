// Stand-in for the request listener of the image loading library com.c.a (Glide-like),
// obfuscated as com.c.a.h.d, written from its callers. Returning true means the listener
// handled it (on success the picture is then not set on the target).
package com.c.a.h;

import com.c.a.h.b.j;

public interface d {
    boolean a(Exception e, Object model, j target, boolean isFirstResource);

    boolean a(Object resource, Object model, j target, boolean isFromMemoryCache, boolean isFirstResource);
}
