/*
 * Builds one page of a carousel pager that shows a birthday image from the hosting
 * Activity_birthdayimage's category list. newInstance puts the page position and scale into the
 * fragment arguments, and onCreate records the screen size in pixels. onCreateView inflates
 * fragment_image, sizes the main image to half the screen, loads the page image with Glide and
 * passes the scale to the CarouselLinearLayout root. A tap on the page asks the host activity to
 * open its output.
 */
package com.bd.images.birthday_songmaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;

public class BirthdayImageFragment extends Fragment {
    private static Context appContext;
    private int screenWidth, screenHeight;

    /**
     * Only position and scale go into the arguments bundle, which onCreateView reads back; the
     * context goes into a static field shared by every instance and replaced on each call.
     */
    public static Fragment newInstance(Context context, int pos, float scale, int[] imageIds) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        appContext = context;
        return Fragment.instantiate(context, BirthdayImageFragment.class.getName(), b);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display metrics are in pixels and set the page image size in onCreateView.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means the fragment is not being placed in a parent, so no view is
        // built.
        if (container == null) {
            return null;
        }

        final ImageView imageView1;
        final FrameLayout fl_adplaceholder;
        final int position = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");

        // The main image is half the screen in each direction: on a 1080 x 1920 display it is 540
        // x 960.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth / 2), (screenHeight / 2));
        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) l.findViewById(R.id.root_container);
        final ImageView imageView = (ImageView) l.findViewById(R.id.pagerImg);
        imageView1 = (ImageView) l.findViewById(R.id.pagerImg1);
        fl_adplaceholder = (FrameLayout) l.findViewById(R.id.fl_adplaceholder);
        TextView txtload = (TextView) l.findViewById(R.id.tvload);
        txtload.setVisibility(View.GONE);
        imageView.setLayoutParams(params);
        final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView);
        int[] categoryImages;
        // getActivity() must be an Activity_birthdayimage, both here and in the click handler, or the cast
        // throws.
        categoryImages = ((Activity_birthdayimage) getActivity()).getCategoryImages();
        // Both Glide loads are skipped while the activity is finishing, so neither request starts
        // for a closing screen.
        if (!getActivity().isFinishing()) {
            Glide.with(getActivity().getApplicationContext())
                    .load(R.raw.loading)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView1));
        }

        if (!getActivity().isFinishing()) {
            final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target1 = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView);
            // The loading view is hidden and the main view shown right away, before the Glide
            // request below has finished.
            imageView.setImageDrawable(null);
            imageView1.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            Glide.with(getActivity().getApplicationContext())
                    .load(categoryImages[position])
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(target1);
        }
        // Every fifth page except the first shows the ad placeholder instead of the image.
        if (position % 5 == 0) {
            // Page 0 is excluded, so the ad placeholder appears on pages 5, 10, 15 and so on.
            if (position != 0) {
                fl_adplaceholder.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        }
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_birthdayimage) getActivity()).openOutput();
            }
        });
        // The scale from the arguments is applied to the carousel root view that wraps the page.
        root.setScale(scale);
        return l;
    }


}
