// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter),
// written from its callers (the app's pager adapters): one fragment per position from getItem, hosted
// by the fragment manager's activity; its view is the page the pager shows.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    /** Makes the position's fragment once (onCreate, then its view), and adds its view to the pager. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            fragments.put(position, fragment);
            fragment.activity = manager.getActivity();
            fragment.onCreate(null);
            fragment.view = fragment.onCreateView(LayoutInflater.from(fragment.activity), container, null);
        }
        if (fragment.view != null && fragment.view.getParent() == null) {
            container.addView(fragment.view);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.view != null) {
            container.removeView(fragment.view);
        }
    }
}
