// Stand-in for the support library's app-compat activity (obfuscated name android.support.v7.app.c),
// written from its callers: c() is the fragment manager the screens hand to their pager adapters,
// d() the action bar, whose b() hides it.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class c extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager c() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    public ActionBarHandle d() {
        return new ActionBarHandle(this);
    }

    /** The activity's action bar; only asks the window for it when hidden, as that installs the decor. */
    public static final class ActionBarHandle {
        private final Activity activity;

        ActionBarHandle(Activity activity) {
            this.activity = activity;
        }

        public void b() {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
    }
}
