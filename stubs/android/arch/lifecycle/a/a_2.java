// Stand-in for the static helpers the app calls under the obfuscated name
// android.arch.lifecycle.a.a_2: pieces of its Volley-like HTTP library com.b.a (charset of a
// response, its cache entry, a new request queue) and of mp4parser (MovieCreator.build),
// written from their callers (com.b.a.a.h, Activity_home, Activity_merge_all).
package android.arch.lifecycle.a;

import android.content.Context;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.IOException;
import java.util.Map;

public final class a_2 {
    private a_2() {
    }

    /** Charset name from the Content-Type header, ISO-8859-1 when it names none. */
    public static String a(Map<String, String> headers) {
        String type = headers.get("Content-Type");
        if (type != null) {
            for (String param : type.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) return pair[1].trim();
            }
        }
        return "ISO-8859-1";
    }

    /** The cache entry of a network response (empty: nothing is cached). */
    public static com.b.a.c a(com.b.a.i response) {
        return new com.b.a.c();
    }

    /** A request queue; a null stack means HttpURLConnection. */
    public static com.b.a.l a(Context context, com.b.a.a.e stack) {
        return new com.b.a.l(new com.b.a.a.b(4096));
    }

    /** Reads an MP4/M4A file into an mp4parser Movie. */
    public static Movie f(String path) throws IOException {
        return MovieCreator.build(path);
    }
}
