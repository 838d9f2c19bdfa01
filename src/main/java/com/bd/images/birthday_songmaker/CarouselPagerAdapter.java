package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.birthday.songmaker.bdphotoframe.R;

/**
 * What the four carousel pager adapters share: one page per image, the current page drawn at
 * BIG_SCALE and the others at SMALL_SCALE, and as the pager scrolls the page being left shrinks
 * while the page coming in grows (CarouselLinearLayout.setScale on the page's root_container).
 */
public abstract class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    static final float BIG_SCALE = 1.0f;
    static final float SMALL_SCALE = 0.7f;
    static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    final Context context;
    final int[] images;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private int current;

    CarouselPagerAdapter(Context context, FragmentManager fm, int[] images) {
        super(fm);
        this.context = context;
        this.images = images;
    }

    /** Makes the page fragment for a position (newInstance of the page class). */
    abstract Fragment newPage(int position, float scale);

    @Override
    public Fragment getItem(int position) {
        Fragment page = newPage(position, position == current ? BIG_SCALE : SMALL_SCALE);
        pages.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < pages.size(); i++) {
            int p = pages.keyAt(i);
            setScale(p, p == position ? BIG_SCALE - DIFF_SCALE * positionOffset
                    : p == position + 1 ? SMALL_SCALE + DIFF_SCALE * positionOffset : SMALL_SCALE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setScale(int position, float scale) {
        View view = pages.get(position).getView();
        View root = view == null ? null : view.findViewById(R.id.root_container);
        if (root instanceof CarouselLinearLayout) ((CarouselLinearLayout) root).setScale(scale);
    }
}
