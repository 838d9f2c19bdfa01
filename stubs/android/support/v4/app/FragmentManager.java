// Stand-in for the support library's fragment manager (android.support.v4.app.FragmentManager),
// written from its callers: AppCompatActivity makes one, and FragmentPagerAdapter takes
// from it the activity that hosts its fragments.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
