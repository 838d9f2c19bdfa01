/*
 * One page of a GIF carousel that shows the resource at its position, or an ad placeholder on
 * every fifth page after the first. newInstance keeps the resource id array and the context in
 * static fields shared by every instance, and puts position and scale in the arguments.
 * onCreateView reads these back, loads the resource with Glide and sets the carousel scale. A tap
 * stores the position in Activity_home.pendingLoads and, for positions below 10, opens
 * Activity_output with the host Activity_gif's current page.
 */
package com.bd.images.birthday_songmaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;

public class GifPageFragment extends Fragment {
    /**
     * Static, so every page reads the array from the most recent newInstance call.
     */
    private static int[] imageIds;
    private static Context appContext;
    private int screenWidth, screenHeight;

    public static Fragment newInstance(Context context, int pos, float scale, int[] imageIds) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        GifPageFragment.imageIds = imageIds;
        GifPageFragment.appContext = context;
        return Fragment.instantiate(context, GifPageFragment.class.getName(), b);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        final ImageView imageView1;
        final FrameLayout fl_adplaceholder;
        final int position = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth / 2), (screenHeight / 2));
        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) l.findViewById(R.id.root_container);
        fl_adplaceholder = (FrameLayout) l.findViewById(R.id.fl_adplaceholder);
        final ImageView imageView = (ImageView) l.findViewById(R.id.pagerImg);
        imageView1 = (ImageView) l.findViewById(R.id.pagerImg1);
        imageView1.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        imageView.setLayoutParams(params);
        Glide.with(getActivity().getApplicationContext())
                .load(R.raw.loading)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView1));

        final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView);
        imageView.setImageDrawable(null);
        imageView1.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Glide.with(getActivity().getApplicationContext())
                .load(imageIds[position])
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(target);
        // Every fifth page except the first shows the ad placeholder instead of the image.
        if (position % 5 == 0) {
            if (position != 0) {
                fl_adplaceholder.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);

            }
        }

        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is stored in a static field of Activity_home before the branch, so
                // it is set for every tap.
                Activity_home.pendingLoads = position;
                // Below 10 the tap opens Activity_output; path1 carries the host's currentPage and
                // not this fragment's position.
                if (position < 10) {
                    Activity_gif act = (Activity_gif) getActivity();
                    Intent i = new Intent(act, Activity_output.class);
                    i.putExtra("path1", act.currentPage);
                    i.putExtra("from", "Birthday Gif");
                    System.out.println("kkkkkk-----gif----callsave" + act.currentPage);
                    System.out.println("kkkkkkkkkkkkkkkkkkkkddddd>>>---" + Activity_home.pendingLoads);
                    // The extra is sent as a String, not an int, holding the value just stored in
                    // pendingLoads.
                    i.putExtra("position", String.valueOf(Activity_home.pendingLoads));
                    act.startActivity(i);
                } else {
                    // From position 10 up the tap reads the gifItems entry for the host's current
                    // page, and any exception from that lookup is printed rather than thrown.
                    Activity_gif obj = (Activity_gif) getActivity();
                    try {
                        ImageItem imgi = Activity_gif.gifItems.get(obj.currentPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The scale from the arguments is applied to the carousel root view.
        root.setScale(scale);
        return l;
    }


}
