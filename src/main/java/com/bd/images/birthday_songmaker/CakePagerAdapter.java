/*
 * Makes the cake carousel's pages: CarouselPagerAdapter handles paging and scaling, and newPage
 * only builds the fragment for one position.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

/**
 * Carousel adapter over the cake pages of Activity_cake (CakePageFragment).
 */
public class CakePagerAdapter extends CarouselPagerAdapter {
    public CakePagerAdapter(Context context, FragmentManager fm, int[] images) {
        super(context, fm, images);
    }

    @Override
    Fragment newPage(int position, float scale) {
        // The scale passed in is BIG_SCALE for the current page and SMALL_SCALE for the others.
        return CakePageFragment.newInstance(context, position, scale, images);
    }
}
