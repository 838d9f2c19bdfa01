// Stand-in for the support library's FragmentActivity (android.support.v4.app.FragmentActivity),
// empty: no screen of the app is one. Glide 3.7.0 names it (Glide.with(FragmentActivity), and
// RequestManagerRetriever.get(Context) tests instanceof FragmentActivity), so javac needs it to
// pick a with(...) overload and the JVM may load it when it checks Glide's classes.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
