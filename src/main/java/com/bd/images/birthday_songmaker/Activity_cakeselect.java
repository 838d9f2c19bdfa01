/*
 * Lets the user type a name and then pick a cake image from a two-column staggered grid. Tapping
 * an image decodes its drawable into the static selectedBitmap and starts Activity_cake, passing
 * the typed name as the "name" extra. onCreate loads the "cake" flag from the "Product"
 * preferences into isPurchased, and the adapter checks that flag to decide whether each cell loads
 * a title from cakeItems or a bundled drawable. show makes the grid visible once a name has been
 * entered, and Back hides a visible grid before leaving the screen.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class Activity_cakeselect extends Activity  {
    private RecyclerView recyclerView;
    private CakeAdapter adapter;
    EditText nameEditText;
    /**
     * The Intent carries only the name, so the chosen image is left in this static field just
     * before Activity_cake starts.
     */
    public static Bitmap selectedBitmap;
    /**
     * Grid positions map one-to-one onto this array, so its 14 entries give 14 cells and position
     * i always decodes cakeImageIds[i] when tapped.
     */
    private int[] cakeImageIds = {R.drawable.c2,R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10, R.drawable.c12, R.drawable.c14, R.drawable.c16, R.drawable.c17, R.drawable.c18, R.drawable.c20, R.drawable.c23};

    /**
     * The isPurchased branch reads entry i with no size check, so when purchased the list needs at
     * least as many items as there are grid positions.
     */
    public static ArrayList<ImageItem> cakeItems = new ArrayList<>();

    public static boolean isPurchased = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_selectcake);

        StartAppAd.showAd(Activity_cakeselect.this);
        SharedPreferences prefs = getSharedPreferences("Product", MODE_PRIVATE);
        // A key that was never stored reads as false, so a fresh install starts unpurchased.
        isPurchased = prefs.getBoolean("cake", false);
        getSharedPreferences("Product", MODE_PRIVATE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_cat);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CakeAdapter(this, cakeImageIds);
        recyclerView.setAdapter(adapter);

        nameEditText=(EditText)findViewById(R.id.edtname);
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        }



    public void show(View view){
        // matches("") is true only for empty text, so a name made only of spaces still shows the
        // grid.
        if(nameEditText.getText().toString().matches("")){
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }



    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    }

    public void onDestroy() {
        super.onDestroy();

    }



    /**
     * Binds each grid cell to one entry of imageIds and chooses where its thumbnail is loaded
     * from.
     */
    public final class CakeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity activity;
        private int[] imageIds;
        private int screenWidth;
        private int screenHeight;

        public final class CakeViewHolder extends RecyclerView.ViewHolder {
            protected ImageView loadingView;
            protected ImageView downloadIcon;
            protected ImageView thumbnail;

            public CakeViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.iv_cat);
                this.downloadIcon = (ImageView) view.findViewById(R.id.serverdownload);
                this.loadingView = (ImageView) view.findViewById(R.id.loading);
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CakeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_cake, null));
        }

        public CakeAdapter(Activity activity, int[] imageIds) {
            this.imageIds = imageIds;
            this.activity = activity;
            // The screen size is read once, when the adapter is built, and sizes every thumbnail
            // to half the width by height/2.7 minus 100; on a 1080x1920 screen that is 540 by
            // (int)(711.1 - 100) = 611 pixels.
            Display defaultDisplay = ((WindowManager) this.activity.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            this.screenWidth = point.x;
            this.screenHeight = point.y;
        }


        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            final CakeViewHolder holder = (CakeViewHolder) viewHolder;

            // Each bind starts the loading animation in the cell's loadingView while Picasso fills
            // the thumbnail.
            Glide.with(activity)
                    .load(Integer.valueOf(R.raw.loading))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.progress_drawable)
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.loadingView));
            System.out.println("BBBBBB=======Activity_cakeselect.isPurchase=======>>>>>>");

            final CakeAdapter cakeAdapter = this;

                // The listener captures the bind-time position i, and the bitmap is decoded only
                // when the cell is tapped, not while binding.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        Intent intent = new Intent(Activity_cakeselect.this, Activity_cake.class);
                        intent.putExtra("name", nameEditText.getText().toString());
                        Activity_cakeselect.selectedBitmap = BitmapFactory.decodeResource(Activity_cakeselect.this.getResources(), cakeAdapter.imageIds[i]);
                        Activity_cakeselect.this.startActivity(intent);
                    }
                });

            // When purchased, every cell loads its cakeItems title. Otherwise positions 0, 1 and
            // 10 and above use the bundled drawable, and positions 2 to 9 use the cakeItems title
            // only if the list has an entry at i. For example, i = 5 uses the drawable when
            // cakeItems holds 3 items and the title when it holds 8.
            if (isPurchased) {
                Picasso.with(activity).load(Activity_cakeselect.cakeItems.get(i).title).transform(new RoundedCornersTransformation(20, 0)).resize(screenWidth / 2, (int) (screenHeight / 2.7d - 100)).placeholder(R.drawable.progress_drawable).centerCrop().into(holder.thumbnail);
            } else if (i < 2) {
                Picasso.with(activity).load(imageIds[i]).transform(new RoundedCornersTransformation(20, 0)).placeholder(R.drawable.progress_drawable).resize(screenWidth / 2, (int) (screenHeight / 2.7d - 100)).centerCrop().into(holder.thumbnail);
            } else  if(i >= 10){
                Picasso.with(activity).load(imageIds[i]).transform(new RoundedCornersTransformation(20, 0)).resize(screenWidth / 2, (int) (screenHeight / 2.7d - 100)).placeholder(R.drawable.progress_drawable).centerCrop().into(holder.thumbnail);
            } else if (Activity_cakeselect.cakeItems.size() <= i) {
                Picasso.with(activity).load(imageIds[i]).transform(new RoundedCornersTransformation(20, 0)).placeholder(R.drawable.progress_drawable).resize(screenWidth / 2, (int) (screenHeight / 2.7d - 100)).centerCrop().into(holder.thumbnail);
            } else {
                Picasso.with(activity).load(Activity_cakeselect.cakeItems.get(i).title).transform(new RoundedCornersTransformation(20, 0)).placeholder(R.drawable.progress_drawable).resize(screenWidth / 2, (int) (screenHeight / 2.7d - 100)).centerCrop().into(holder.thumbnail);
            }
            // Hidden on every bind, whichever branch chose the image.
            holder.downloadIcon.setVisibility(View.GONE);
        }

        public final int getItemCount() {
            // A null array gives an empty grid instead of throwing.
            return this.imageIds != null ? this.imageIds.length : 0;
        }
    }

    /**
     * The first Back press hides a visible grid, and the next press leaves the screen. Other keys
     * get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.recyclerView.getVisibility() == View.VISIBLE) {
                this.recyclerView.setVisibility(View.GONE);
            } else {
                onBackPressed();
            }
        }
        // Back is always reported as handled, so the framework does not process it again after the
        // branch above.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }



    protected void onResume() {
        super.onResume();
    }

}
