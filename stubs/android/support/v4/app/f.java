// Stand-in for the support library's fragment (obfuscated name android.support.v4.app.f), written
// from its callers: a(Context, className, args) makes one, b(Bundle) is its onCreate,
// a(LayoutInflater, ViewGroup) its onCreateView, c() its arguments, d() its activity. Its pages are
// created by FragmentPagerAdapter, which sets the activity and keeps the view.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f {
    private Bundle arguments;
    Activity activity;
    View view;

    /** Makes the fragment class className through its no-argument constructor, with these arguments. */
    public static f a(Context context, String className, Bundle args) {
        try {
            f fragment = (f) Class.forName(className, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            fragment.arguments = args;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    public void b(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public final Bundle c() {
        return arguments;
    }

    public final Activity d() {
        return activity;
    }

    public final View getView() {
        return view;
    }
}
