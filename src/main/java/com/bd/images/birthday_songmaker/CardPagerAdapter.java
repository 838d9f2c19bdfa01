/*
 * Makes the greeting card carousel's pages: CarouselPagerAdapter handles paging and scaling, and
 * newPage only builds the fragment for one position.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

/**
 * Carousel adapter over the greeting card pages of Activity_greeting (GreetingPageFragment).
 */
public class CardPagerAdapter extends CarouselPagerAdapter {
    public CardPagerAdapter(Context context, FragmentManager fm, int[] images) {
        super(context, fm, images);
    }

    @Override
    Fragment newPage(int position, float scale) {
        // The fragment gets the whole images array with its position, plus its starting scale from
        // getItem.
        return GreetingPageFragment.newInstance(context, position, scale, images);
    }
}
