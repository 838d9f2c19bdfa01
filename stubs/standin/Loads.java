// Shared by the stand-ins of the app's outside libraries (the HTTP library Volley and the image
// loaders com.c.a, com.g.a, com.f.a): one pool of background threads, delivery on the main
// thread, and decoding a picture model (resource id, http(s) URL or file path) to a Bitmap.
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Loads {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(work -> {
        Thread thread = new Thread(work, "standin-load");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Object, Object> LOADS = Collections.synchronizedMap(new WeakHashMap<>());
    private static int running;

    private Loads() {
    }

    /** Runs work on a background thread. */
    public static void run(Runnable work) {
        synchronized (Loads.class) {
            running++;
        }
        POOL.execute(() -> {
            try {
                work.run();
            } finally {
                synchronized (Loads.class) {
                    running--;
                    Loads.class.notifyAll();
                }
            }
        });
    }

    /** Posts work to the main thread. */
    public static void main(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /**
     * For tests and hosts: waits until no background work is left (up to timeoutMs); what it
     * delivered is then posted on the main looper, for the test to idle. True if all finished.
     */
    public static synchronized boolean await(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; running > 0 && left > 0; left = end - System.currentTimeMillis()) {
            Loads.class.wait(left);
        }
        return running == 0;
    }

    /** Marks a new load into view; an older load still running for it no longer owns it. */
    public static Object claim(Object view) {
        Object load = new Object();
        LOADS.put(view, load);
        return load;
    }

    public static boolean owns(Object view, Object load) {
        return LOADS.get(view) == load;
    }

    public static boolean remote(Object model) {
        return model instanceof String && ((String) model).matches("(?i)https?://.*");
    }

    /** Decodes a resource id (drawable, or a raw GIF's first frame), URL or file path. */
    public static Bitmap bitmap(Context context, Object model) throws IOException {
        Bitmap bitmap;
        if (model instanceof Integer) {
            try (InputStream in = context.getResources().openRawResource((Integer) model)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else if (remote(model)) {
            byte[] bytes = fetch((String) model);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (model instanceof String) {
            try (InputStream in = new FileInputStream((String) model)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            throw new IOException("no picture to load: " + model);
        }
        if (bitmap == null) throw new IOException("cannot decode " + model);
        return bitmap;
    }

    /** The body of a GET (the JVM's http.proxyHost/http.proxyPort apply). */
    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
