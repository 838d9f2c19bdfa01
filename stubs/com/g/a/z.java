// Stand-in for the request creator of the image loading library com.g.a (Picasso-like), written
// from its callers: a(ad) adds a transformation, a(w, h) resizes, a(int) sets the placeholder,
// b() centre-crops to exactly w x h, a(ImageView) loads. Resource ids and file paths are decoded
// at once on the calling thread; http(s) URLs on a background thread (standin.Loads), set on the
// main thread unless the view was given another load since. A failure leaves the placeholder.
package com.g.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Loads;

public final class z {
    private final Context context;
    private final Object model;
    private final List<ad> transformations = new ArrayList<>();
    private int width, height, placeholder;
    private boolean centerCrop;

    z(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public z a(ad transformation) {
        transformations.add(transformation);
        return this;
    }

    public z a(int targetWidth, int targetHeight) {
        width = targetWidth;
        height = targetHeight;
        return this;
    }

    public z a(int placeholderId) {
        placeholder = placeholderId;
        return this;
    }

    public z b() {
        centerCrop = true;
        return this;
    }

    public void a(ImageView view) {
        Object load = Loads.claim(view);
        if (placeholder != 0) view.setImageResource(placeholder);
        if (!Loads.remote(model)) {
            Bitmap picture = load();
            if (picture != null) view.setImageBitmap(picture);
            return;
        }
        Loads.run(() -> {
            Bitmap picture = load();
            if (picture != null) Loads.main(() -> {
                if (Loads.owns(view, load)) view.setImageBitmap(picture);
            });
        });
    }

    private Bitmap load() {
        try {
            return decode();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode() throws IOException {
        Bitmap picture = Loads.bitmap(context, model);
        if (width > 0 || height > 0) {
            if (centerCrop) {
                // The largest middle part of the picture with the target's aspect ratio.
                float scale = Math.min(picture.getWidth() / (float) width, picture.getHeight() / (float) height);
                int w = Math.round(width * scale), h = Math.round(height * scale);
                picture = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
            }
            picture = Bitmap.createScaledBitmap(picture, width, height, true);
        }
        for (ad transformation : transformations) picture = transformation.a(picture);
        return picture;
    }
}
