// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), written from its
// callers: instantiate(Context, className, args) makes one, then onCreate and onCreateView;
// getArguments() and getActivity(). Its pages are created by FragmentPagerAdapter, which sets the
// activity and keeps the view.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private Bundle arguments;
    Activity activity;
    View view;

    /** Makes the fragment class className through its no-argument constructor, with these arguments. */
    public static Fragment instantiate(Context context, String className, Bundle args) {
        try {
            Fragment fragment = (Fragment) Class.forName(className, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            fragment.arguments = args;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final View getView() {
        return view;
    }
}
