// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), empty: the app's
// fragments are android.support.v4.app.f. Glide 3.7.0 names it (Glide.with(Fragment), and its
// SupportRequestManagerFragment extends it), so javac needs it to pick a with(...) overload and the
// JVM may load it when it checks Glide's classes.
package android.support.v4.app;

public class Fragment {
}
