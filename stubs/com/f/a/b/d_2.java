// Stand-in for the loader of the image loading library the app calls under the obfuscated name
// com.f.a.b (Universal-Image-Loader-like), written from its callers: d_2.a() the one loader,
// a(e_2) sets it up, a(uri, view, options, listener) shows the loading image, fetches the uri on
// a background thread (standin.Loads; HttpURLConnection, so the JVM proxy settings apply) and sets
// the picture, or the failure image, on the main thread unless the view was given another uri
// since. With the memory cache on, a picture already fetched is set at once.
package com.f.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.Loads;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final Map<String, Bitmap> memory = new ConcurrentHashMap<>();
    private e_2 config;

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    public synchronized void a(e_2 configuration) {
        if (config == null) config = configuration;
    }

    public void a(String uri, ImageView view, c_2 options, com.f.a.b.f.a listener) {
        if (config == null) throw new IllegalStateException("ImageLoader must be init with configuration before using");
        c_2 shown = options != null ? options : new c_2.a().a();
        Object load = Loads.claim(view);
        if (uri == null || uri.isEmpty()) {
            view.setImageResource(shown.emptyImage);
            listener.b(uri, view, new IllegalArgumentException("empty uri"));
            return;
        }
        Bitmap cached = shown.cacheInMemory ? memory.get(uri) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            listener.a(uri, view, cached);
            return;
        }
        if (shown.loadingImage != 0) view.setImageResource(shown.loadingImage);
        Loads.run(() -> {
            try {
                Bitmap picture = Loads.bitmap(config.context, uri);
                if (shown.cacheInMemory) memory.put(uri, picture);
                Loads.main(() -> {
                    if (!Loads.owns(view, load)) return;
                    view.setImageBitmap(picture);
                    listener.a(uri, view, picture);
                });
            } catch (Exception e) {
                Loads.main(() -> {
                    if (!Loads.owns(view, load)) return;
                    if (shown.failImage != 0) view.setImageResource(shown.failImage);
                    listener.b(uri, view, e);
                });
            }
        });
    }
}
