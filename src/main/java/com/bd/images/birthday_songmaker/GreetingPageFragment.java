/*
 * Builds one page of the greeting card carousel. Arguments from newInstance carry the position,
 * scale and drawable ids, onCreate reads the ids and screen size, and onCreateView chooses a
 * source. When the static Activity_greeting.useServerCards flag is set, every page loads its URL
 * from cardItems. Otherwise page 0 uses the drawables, pages 1 to 4 use cardItems when it has that
 * entry, and later pages use the drawables. Nonzero multiples of five show the ad frame, and a tap
 * calls showGreetingCard on the host, which must be an Activity_greeting.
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

/**
 * Greeting card carousel page. The image comes from cardItems or from imageResIds,
 * depending on useServerCards and position.
 */
public class GreetingPageFragment extends Fragment 
{
	/**
	 * Set in onCreate from the host activity and the arguments newInstance wrote, so a page the
	 * system restores without newInstance has them too.
	 */
	private Context appContext;

	/**
	 * Drawable ids indexed by page position, read in onCreate from the arguments.
	 */
	private int[] imageResIds;

	/**
	 * Screen size in pixels from onCreate; the main image is sized to half of each.
	 */
	private int screenWidth;

	private int screenHeight;


	public GreetingPageFragment() {

	}

	/**
	 * The keys written here are the ones onCreate and onCreateView read back; instantiate goes
	 * through the no-argument constructor, so a recreated page gets the same bundle.
	 */
	public static Fragment newInstance(Context context, int pos,
			float scale, int[] imgRes) {

		Bundle b = new Bundle();
		b.putInt("position", pos);
		b.putFloat("scale", scale);

		b.putIntArray("images", imgRes);

		return Fragment.instantiate(context,
				GreetingPageFragment.class.getName(), b);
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
		// No container means there is nowhere to show a view, so nothing is inflated.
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

		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.fragment_image, container, false);

		final CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.
				findViewById(R.id.root_container);
		final FrameLayout fl_ad = (FrameLayout) linearLayout.findViewById(R.id.fl_adplaceholder);

		ImageView imgView = (ImageView) linearLayout.findViewById(R.id.pagerImg);

		final ImageView imgView2 = (ImageView) linearLayout.findViewById(R.id.pagerImg1);

		// The loading view starts shown and the main image hidden until a branch below swaps them.
		imgView2.setVisibility(View.VISIBLE);
		imgView.setVisibility(View.GONE);

		imgView.setLayoutParams(params);

		// Loading animation shown until the real image arrives
		Glide.with(appContext).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.progress_drawable)
				.into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgView2));
		// Used only by the URL loads; the drawable branches load straight into imgView and set no
		// placeholder.
		final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgView);

		imgView.setImageDrawable(null);


		// With server cards on, get(position) has no size check, so cardItems must hold an entry
		// for every page the carousel creates.
		if(Activity_greeting.useServerCards)
		{
			Glide.with(appContext)
					.load(Activity_greeting.cardItems.get(position).imageUrl)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(
							new com.bumptech.glide.request.RequestListener() {
								@Override
								public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
									// Returning false leaves Glide to notify the target as usual.
									return false;
								}

								@Override
								public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
									// This runs when the download finishes, possibly after the ad
									// check at the end of onCreateView, so the ad case is applied
									// again here to keep the image from covering the ad.
									imgView2.setVisibility(View.GONE);
									imgView.setVisibility(View.VISIBLE);
									// Every fifth page shows the ad placeholder instead of an image
									if(position%5==0 && position!=0)
									{
										fl_ad.setVisibility(View.VISIBLE);
										imgView2.setVisibility(View.GONE);
										imgView.setVisibility(View.GONE);
									}
									return false;
								}
							}
			)
			.into(target);
		}
		else if(position>0)
		{
			if(position<5)
			{

				// Pages 1 to 4 prefer the URL when the list is long enough, e.g. with 3 items page
				// 4 falls back to imageResIds[4].
				if(Activity_greeting.cardItems.size()>position)
				{
					Glide.with(appContext)
							.load(Activity_greeting.cardItems.get(position).imageUrl)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.listener(
									new com.bumptech.glide.request.RequestListener() {
										@Override
										public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
											return false;
										}

										@Override
										public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
											imgView2.setVisibility(View.GONE);
											imgView.setVisibility(View.VISIBLE);
											if(position%5==0 && position!=0)
											{
												fl_ad.setVisibility(View.VISIBLE);
												imgView2.setVisibility(View.GONE);
												imgView.setVisibility(View.GONE);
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
					// An index past the end of imageResIds throws inside this block and is
					// reported with a toast.
					try {
						Glide.with(appContext)
								.load(Integer.valueOf(imageResIds[position]))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgView);
					} catch (Exception e) {
						Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
			else
			{
				// Pages 5 and up use drawables here even when cardItems has entries for them.
				imgView2.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);
				try {
					Glide.with(appContext)
							.load(Integer.valueOf(imageResIds[position]))
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgView);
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
			// This load has no catch, so the array must hold at least one entry.
			Glide.with(appContext)
					.load(Integer.valueOf(imageResIds[position]))
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(imgView);
		}

		root.setScale(scale);
		// For drawable pages this check alone decides, since no listener runs later: page 5 hides
		// both images for the ad, while page 0 never does.
		if(position%5==0 && position!=0)
		{
			fl_ad.setVisibility(View.VISIBLE);
			imgView2.setVisibility(View.GONE);
			imgView.setVisibility(View.GONE);
		}

		// The cast ties this page to an Activity_greeting host; any other host throws
		// ClassCastException on tap.
		linearLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						(( Activity_greeting) getActivity()).showGreetingCard();
					}
				}
		);
		
		return linearLayout;
	}

}
