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
import com.c.a.d.b.b_2;
import com.c.a.e_2;

/**
 * Carousel page. Positions 0 and 1 show bundled images. Positions 2 to 9 use the cakeItems URL
 * when one exists, otherwise a bundled image. Position 10 and above are bundled.
 */
public class CakePageFragment extends Fragment 
{

	/**
	 * Set in onCreate from the host activity and the arguments newInstance wrote, so a page the
	 * system restores without newInstance has them too.
	 */
	private Context appContext;

	private int screenWidth;

	private int screenHeight;

	private int[] imageResIds;

	public CakePageFragment() {

	}

	public static Fragment newInstance(Context context, int pos,
			float scale, int[] imgRes) {

		Bundle b = new Bundle();
		b.putInt("position", pos);
		b.putFloat("scale", scale);

		// Must have an entry for every position that loads a bundled image. For positions 0 and 1
		// a short array throws out of view creation, because that load is not inside a try.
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

		// Saved here for the half-screen layout params built in the view method.
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

	}

	@SuppressLint("SetTextI18n")
    @Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		if (container == null) 
		{
			return null;
		}
		final int position = getArguments().getInt("position");
		float scale = getArguments().getFloat("scale");

		// Half the screen in each direction: 1080x1920 gives 540x960.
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

		imgView2.setVisibility(View.VISIBLE);
		imgView.setVisibility(View.GONE);

		imgView.setLayoutParams(params);

		// Loading animation shown until the real image arrives
		e_2.b(appContext).a(Integer.valueOf(R.raw.loading)).a(b_2.SOURCE)
				.a(R.drawable.progress_drawable)
				.a(new com.c.a.h.b.d(imgView2));
		final com.c.a.h.b.d target = new com.c.a.h.b.d(imgView);

		imgView.setImageDrawable(null);

		if(position<2)
		{
			imgView2.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
			e_2.b(appContext)
					.a(Integer.valueOf(imageResIds[position]))
					.a(R.drawable.progress_drawable)
					.a(b_2.SOURCE)
					.a(target);

		}
		else if(position<10 ) {
			// cakeItems can hold fewer entries than there are pages; those pages fall back to
			// bundled images.
			if(Activity_cakeselect.cakeItems.size()>position)
			{
				e_2.b(appContext)
						.a(Activity_cakeselect.cakeItems.get(position).imageUrl)
						.a(b_2.SOURCE)
						.a(R.drawable.progress_drawable)
						.a(
								new com.c.a.h.d() {
									@Override
									public boolean a(Exception e, Object model, com.c.a.h.b.j target, boolean isFirstResource) {
										return false;
									}
									@Override
									public boolean a(Object resource, Object model, com.c.a.h.b.j target, boolean isFromMemoryCache, boolean isFirstResource) {
										// Swaps the loading animation for the image only when a
										// load succeeds; after a failure the animation stays.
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
						.a(target);

			}
			else
			{
				imgView2.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);

				try {
					e_2.b(appContext)
							.a(Integer.valueOf(imageResIds[position]))
							.a(R.drawable.progress_drawable)
							.a(b_2.SOURCE)
							.a(target);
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
				e_2.b(appContext)
						.a(Integer.valueOf(imageResIds[position]))
						.a(R.drawable.progress_drawable)
						.a(b_2.SOURCE)
						.a(target);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		root.setScale(scale);
		// Also set here, after the load starts, because the listener only runs for URL pages and
		// may run later. Pages 5, 10, 15 get the ad; page 0 never does.
		if(position%5==0 && position!=0)
		{
			fl_ad.setVisibility(View.VISIBLE);
			imgView2.setVisibility(View.GONE);
			imgView.setVisibility(View.GONE);
		}
		// The host must be Activity_cake, or the cast throws on tap.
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
