/*
 * One page of the frame carousel hosted by Activity_frame: chooses an image source by position and
 * loads it with Glide, showing an ad placeholder on every fifth page after the first. Positions 0
 * and 1 use the bundled resource array. Positions 2 to 9 use the imageUrl in
 * Activity_frame.frameItems when that list is long enough, and the array otherwise. Later
 * positions use the array. The context and the array are static fields set by newInstance, so
 * every page uses the latest values.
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
import android.widget.Toast;

import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;

public class ImageFragment extends Fragment {
    private static int[] imageIds;
    private static Context appContext;
    private int screenWidth, screenHeight;

    public static Fragment newInstance(Context context, int pos, float scale, int[] imageIds) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        ImageFragment.imageIds = imageIds;
        ImageFragment.appContext = context;
        return Fragment.instantiate(context, ImageFragment.class.getName(), b);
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
        final ImageView imageView;
        final FrameLayout fl_adplaceholder;
        final int position = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        final ImageView imageView1;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth / 2), (screenHeight / 2));
        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) l.findViewById(R.id.root_container);
        imageView = (ImageView) l.findViewById(R.id.pagerImg);
        imageView1 = (ImageView) l.findViewById(R.id.pagerImg1);
        fl_adplaceholder = (FrameLayout) l.findViewById(R.id.fl_adplaceholder);
        // The loading view starts visible and the main view hidden; in the URL branch they stay
        // that way until onResourceReady swaps them.
        imageView1.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        imageView.setLayoutParams(params);
        final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView);
        imageView.setImageDrawable(null);
        // Positions 0 and 1 load straight into imageView, not through target, and show the main
        // view at once.
        if (position < 2) {
            imageView1.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            try {
                // imageIds[position] is read inside the try, so an index outside the array is
                // caught and shown as a toast, the same as a Glide error.
                Glide.with(appContext)
                        .load(imageIds[position])
                        .placeholder(R.drawable.progress_drawable)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error occured", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (position < 10) {
            // The URL is used only when the list has an entry at this index: with 5 frame items,
            // position 6 falls through to the resource array.
            if (Activity_frame.frameItems.size() > position) {
                Glide.with(appContext)
                        .load(Activity_frame.frameItems.get(position).imageUrl)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.progress_drawable)
                        .listener(new com.bumptech.glide.request.RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target loadTarget, boolean isFirst) {
                                // Returning false lets Glide handle the failure itself; the
                                // loading view stays visible.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target loadTarget, boolean fromCache, boolean isFirst) {
                                // Runs once the URL image has loaded; every branch returns false,
                                // so Glide still places the image in target.
                                imageView1.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                // In this branch only position 5 matches, so its image loads but
                                // stays hidden behind the ad placeholder.
                                if (position % 5 == 0) {
                                    if (position != 0) {
                                        fl_adplaceholder.setVisibility(View.VISIBLE);
                                        imageView1.setVisibility(View.GONE);
                                        imageView.setVisibility(View.GONE);
                                        return false;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            }
                        })
                        .into(target);
            } else {
                // Fallback when frameItems is too short: the page uses the resource array at the
                // same position.
                imageView1.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                try {
                    Glide.with(appContext)
                            .load(imageIds[position])
                            .placeholder(R.drawable.progress_drawable)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(target);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        } else {
            // From position 10 on, only the resource array is used.
            imageView1.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            try {
                Glide.with(appContext)
                        .load(imageIds[position])
                        .placeholder(R.drawable.progress_drawable)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(target);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        // The scale from the arguments is applied to the carousel root view.
        root.setScale(scale);
        // Every fifth page except the first shows the ad placeholder instead of the image.
        if (position % 5 == 0) {
            // This check runs right away, while the one in onResourceReady runs when the URL image
            // arrives; for position 5 both hide the image, so the ad stays shown whichever runs
            // last.
            if (position != 0) {
                fl_adplaceholder.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        }
        // A tap anywhere on the page goes to onPageClicked; getActivity() must be an Activity_frame or the
        // cast throws.
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((Activity_frame) getActivity()).onPageClicked();
            }
        });
        return l;
    }


}
