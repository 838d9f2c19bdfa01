// Stand-in for the ImageView target of the image loading library com.c.a (Glide-like),
// obfuscated as com.c.a.h.b.d: shows each drawable it gets in its ImageView.
package com.c.a.h.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class d implements j {
    private final ImageView view;

    public d(ImageView view) {
        this.view = view;
    }

    @Override
    public void a(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
