// Stand-in for the support library's ActivityCompat (obfuscated name android.support.v4.app.a),
// written from its callers: a(Activity, permissions, code) asks for the permissions.
package android.support.v4.app;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
