// Stand-in for the support library's PagerAdapter (android.support.v4.view.PagerAdapter), written
// from its callers: a page count, the page made for a position and dropped again, and
// notifyDataSetChanged, on which the ViewPager it is set on repopulates.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    /** Makes the page for position, adds its view to container and returns the page's object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.populate();
        }
    }
}
