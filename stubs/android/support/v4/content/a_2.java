// Stand-in for the support library's ContextCompat (obfuscated name android.support.v4.content.a_2),
// written from its callers: b(Context, permission) gives PackageManager.PERMISSION_GRANTED or
// PERMISSION_DENIED for this process.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
