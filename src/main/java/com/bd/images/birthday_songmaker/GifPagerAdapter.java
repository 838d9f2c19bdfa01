/*
 * Makes the GIF carousel's pages: CarouselPagerAdapter handles paging and scaling, and newPage
 * only builds the fragment for one position.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

/**
 * Carousel adapter over the GIF pages of Activity_gif (GifPageFragment).
 */
public class GifPagerAdapter extends CarouselPagerAdapter {
    public GifPagerAdapter(Context context, FragmentManager fm, int[] images) {
        super(context, fm, images);
    }

    @Override
    Fragment newPage(int position, float scale) {
        // The scale passed in is BIG_SCALE for the current page and SMALL_SCALE for the others.
        return GifPageFragment.newInstance(context, position, scale, images);
    }
}
