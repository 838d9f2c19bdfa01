// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity),
// written from its callers: getSupportFragmentManager() is the fragment manager the screens hand to
// their pager adapters, getSupportActionBar() the action bar, whose hide() hides it.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    public ActionBar getSupportActionBar() {
        return new ActionBar(this);
    }
}
