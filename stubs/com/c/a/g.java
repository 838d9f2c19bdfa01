// Stand-in for the request builder of the image loading library com.c.a (Glide-like), written
// from its callers. a(target) / a(ImageView) shows the placeholder, then the real picture:
// resource ids (drawables; a raw GIF shows its first frame) and file paths are decoded at once on
// the calling thread, http(s) URLs are fetched on a background thread (standin.Loads) and
// delivered on the main thread. The listener hears of success (the picture is then set unless it
// returns true) or failure (no model, nothing decoded, an exception).
package com.c.a;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.c.a.d.b.b_2;
import com.c.a.h.b.d;

import java.io.IOException;

import standin.Loads;

public final class g {
    private final Context context;
    private final Object model;
    private int placeholder;
    private com.c.a.h.d listener;

    g(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** The disk-cache strategy; this stand-in keeps no cache, so it changes nothing. */
    public g a(b_2 strategy) {
        return this;
    }

    public g a(int placeholderId) {
        placeholder = placeholderId;
        return this;
    }

    public g a(com.c.a.h.d listener) {
        this.listener = listener;
        return this;
    }

    public com.c.a.h.b.j a(ImageView view) {
        return a(new d(view));
    }

    public com.c.a.h.b.j a(final com.c.a.h.b.j target) {
        if (placeholder != 0) target.a(context.getDrawable(placeholder));
        if (Loads.remote(model)) {
            Loads.run(() -> {
                try {
                    Drawable picture = decode();
                    Loads.main(() -> deliver(target, picture, null));
                } catch (Exception e) {
                    Loads.main(() -> deliver(target, null, e));
                }
            });
            return target;
        }
        Drawable picture;
        try {
            picture = decode();
        } catch (Exception e) {
            deliver(target, null, e);
            return target;
        }
        deliver(target, picture, null);
        return target;
    }

    private Drawable decode() throws IOException {
        return new BitmapDrawable(context.getResources(), Loads.bitmap(context, model));
    }

    private void deliver(com.c.a.h.b.j target, Drawable picture, Exception failure) {
        if (picture == null) {
            if (listener != null) listener.a(failure, model, target, true);
        } else if (listener == null || !listener.a(picture, model, target, false, true)) {
            target.a(picture);
        }
    }
}
