package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

/**
 * Carousel adapter over pictures: frame pages (ImageFragment) in Activity_frame, birthday image
 * pages (BirthdayImageFragment) in Activity_birthdayimage.
 */
public class ImagePagerAdapter extends CarouselPagerAdapter {
    public ImagePagerAdapter(Context context, FragmentManager fm, int[] images) {
        super(context, fm, images);
    }

    @Override
    Fragment newPage(int position, float scale) {
        return context instanceof Activity_frame
                ? ImageFragment.newInstance(context, position, scale, images)
                : BirthdayImageFragment.newInstance(context, position, scale, images);
    }
}
