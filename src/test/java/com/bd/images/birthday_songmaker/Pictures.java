package com.bd.images.birthday_songmaker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * For pictures that the image loaders (Glide, Picasso, Universal Image Loader) load: they decode
 * on their own background threads and deliver on the main looper, so a test lets a view's load
 * finish before it looks at the picture.
 */
final class Pictures {
    private static final long TIMEOUT_MS = 5000;

    private Pictures() {
    }

    /**
     * Lets the main looper's clock run (Picasso delivers after a delay) until view no longer shows
     * the resource placeholder, for up to 10 s; view itself.
     */
    static ImageView loaded(ImageView view, int placeholder) throws InterruptedException {
        for (int i = 0; i < 400 && shadowOf(view.getDrawable()).getCreatedFromResId() == placeholder; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return view;
    }

    /**
     * Idles the main looper (up to 5 s) until the Glide request on view (Glide keeps it as the
     * view's tag) has finished, failed or been cleared. A view Glide has no request on is left at once.
     */
    static void await(ImageView view) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Object tag = view.getTag();
            if (!(tag instanceof Request)) return;
            Request request = (Request) tag;
            if (request.isComplete() || request.isFailed() || request.isCancelled()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Glide load into " + view + " not done in " + TIMEOUT_MS + " ms");
            Thread.sleep(5);
        }
    }

    /** The picture a view shows once its load is done. */
    static Bitmap shown(ImageView view) throws InterruptedException {
        await(view);
        return bitmap(view.getDrawable());
    }

    /**
     * The bitmap of a drawable as Glide sets it: a cross-fade from the placeholder ends on the
     * loaded picture (its last layer); a picture is a GlideBitmapDrawable, an animated GIF a
     * GifDrawable (its first frame); a picture set without Glide is a BitmapDrawable.
     */
    static Bitmap bitmap(Drawable drawable) {
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;
            drawable = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        if (drawable instanceof GlideBitmapDrawable) return ((GlideBitmapDrawable) drawable).getBitmap();
        if (drawable instanceof GifDrawable) return ((GifDrawable) drawable).getFirstFrame();
        return ((BitmapDrawable) drawable).getBitmap();
    }
}
