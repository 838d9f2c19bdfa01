/*
 * Builds one page of the cake carousel. newInstance packs the page position, a scale and an array
 * of drawable ids into the fragment arguments. onCreate reads the array and the screen size, and
 * onCreateView inflates fragment_image and picks the image source by position. Pages 0 and 1 use
 * the drawables. Pages 2 to 9 use the URL in the static Activity_cakeselect.cakeItems list when it
 * has that entry, and the drawables otherwise. Later pages use the drawables. Nonzero multiples of
 * five show the ad frame, and a tap calls resetCakeImage on the host, which must be an
 * Activity_cake.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class CakePageFragment extends Fragment 
{

	/**
	 * Set in onCreate from the host activity and the arguments newInstance wrote, so a page the
	 * system restores without newInstance has them too.
	 */
	private Context appContext;

	/**
	 * Screen size in pixels, read in onCreate; onCreateView sizes the main image to half of each.
	 */
	private int screenWidth;

	private int screenHeight;

	private int[] imageResIds;

	public CakePageFragment() {

	}

	/**
	 * Fragment.instantiate builds the page through the no-argument constructor and attaches the
	 * bundle; the keys must match those read back in onCreate and onCreateView.
	 */
	public static Fragment newInstance(Context context, int pos,
			float scale, int[] imgRes) {

		Bundle b = new Bundle();
		b.putInt("position", pos);
		b.putFloat("scale", scale);

		b.putIntArray("images", imgRes);

		return Fragment.instantiate(context,
				CakePageFragment.class.getName(), b);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity();
		imageResIds = getArguments().getIntArray("images");

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(metrics);

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

	}

	@SuppressLint("SetTextI18n")
    @Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		// With no container the page has nowhere to show a view, so nothing is inflated.
		if (container == null) 
		{
			return null;
		}
		final int position = getArguments().getInt("position");
		float scale = getArguments().getFloat("scale");

		// Half the screen each way, e.g. 540 by 960 on a 1080 by 1920 display, applied only to the
		// main image.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth/2, screenHeight/2);

		LinearLayout linearLayout1 = (LinearLayout) inflater.inflate(
				R.layout.fragment_image, container, false);

		linearLayout1.findViewById(R.id.text);
		final FrameLayout fl_ad = (FrameLayout) linearLayout1.findViewById(
				R.id.fl_adplaceholder);
		final CarouselLinearLayout root = (CarouselLinearLayout) linearLayout1.
				findViewById(
				R.id.root_container);

		ImageView imgView = (ImageView) linearLayout1.findViewById(
				R.id.pagerImg);

		final ImageView imgView2 = (ImageView) linearLayout1.findViewById(
				R.id.pagerImg1);

		// The loading view starts shown and the main image hidden; each branch swaps them, at once
		// for drawables or when a URL load finishes.
		imgView2.setVisibility(View.VISIBLE);
		imgView.setVisibility(View.GONE);

		imgView.setLayoutParams(params);

		// Loading animation shown until the real image arrives
		Glide.with(appContext).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.progress_drawable)
				.into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgView2));
		// One target wrapping the main image, shared by every branch so each load ends up in the
		// same view.
		final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgView);

		imgView.setImageDrawable(null);

		// This load has no catch, so the array needs at least two entries for pages 0 and 1.
		if(position<2)
		{
			imgView2.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
			Glide.with(appContext)
					.load(Integer.valueOf(imageResIds[position]))
					.placeholder(R.drawable.progress_drawable)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(target);

		}
		else if(position<10 ) {
			// The list can be shorter than the carousel, e.g. with 6 items page 7 falls back to
			// imageResIds[7].
			if(Activity_cakeselect.cakeItems.size()>position)
			{
				Glide.with(appContext)
						.load(Activity_cakeselect.cakeItems.get(position).imageUrl)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(R.drawable.progress_drawable)
						.listener(
								new com.bumptech.glide.request.RequestListener() {
									@Override
									public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
										// Returning false leaves Glide to notify the target as
										// usual.
										return false;
									}
									@Override
									public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
										// This runs when the download finishes, which can be after
										// the ad check at the end of onCreateView, so the ad case
										// is applied again below or the image would cover the ad.
										imgView2.setVisibility(View.GONE);
										imgView.setVisibility(View.VISIBLE);

										// Every fifth page shows the ad placeholder instead of an image
										if(position%5==0 && position!=0)
										{
											imgView2.setVisibility(View.GONE);
											imgView.setVisibility(View.GONE);
											fl_ad.setVisibility(View.VISIBLE);
										}
										return false;
									}
								}
						)
						.into(target);

			}
			else
			{
				imgView2.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);

				// A position past the end of imageResIds throws inside this block and is reported
				// with a toast rather than ending the page.
				try {
					Glide.with(appContext)
							.load(Integer.valueOf(imageResIds[position]))
							.placeholder(R.drawable.progress_drawable)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(target);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

			}
		}
		else
		{
			imgView2.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);

			try {
				Glide.with(appContext)
						.load(Integer.valueOf(imageResIds[position]))
						.placeholder(R.drawable.progress_drawable)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(target);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		root.setScale(scale);
		// Checked after every branch: page 5 or 10 hides both images and shows the ad frame, while
		// page 0 never does.
		if(position%5==0 && position!=0)
		{
			fl_ad.setVisibility(View.VISIBLE);
			imgView2.setVisibility(View.GONE);
			imgView.setVisibility(View.GONE);
		}
		// The cast ties this page to an Activity_cake host; any other host throws
		// ClassCastException on tap.
		linearLayout1.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						(( Activity_cake) getActivity()).resetCakeImage();
					}
				}
		);

		return linearLayout1;
	}

}
