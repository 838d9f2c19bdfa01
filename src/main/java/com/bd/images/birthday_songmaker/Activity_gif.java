/*
 * Shows the bundled GIFs listed in gifResIds in a ViewPager whose negative page margin lets
 * neighbouring pages overlap the current one, and lets the user share the GIF on the current page.
 * currentPage is updated from the pager's scroll callback; the share button, the download button
 * and refreshPager all read it. refreshPager rebuilds the adapter in onCreate and again on every
 * resume, restoring currentPage each time. Sharing copies the raw resource to birthday.gif at the
 * external storage root and sends it through an ACTION_SEND chooser.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_gif extends AppCompatActivity {
    String shareState;
    ImageView downloadButton;
    ViewPager pager;

    /**
     * Its pending callbacks are cleared in onDestroy, so the one-minute runnable does not run
     * after the screen is gone.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private GifPagerAdapter pagerAdapter;
    private ImageView shareButton;
    /**
     * The page last reported by onPageScrolled; refreshPager restores it when rebuilding the
     * adapter.
     */
    int currentPage = 0;

    /**
     * The download button and the scroll callback call get(currentPage) on this list, which throws
     * if the list is shorter than that position.
     */
    public static ArrayList<ImageItem> gifItems = new ArrayList<>();
    /**
     * Page order follows this array; shareGif finds the current page's resource by its name here.
     */
    public static int[] gifResIds = {R.raw.g1, R.raw.g2, R.raw.g6, R.raw.g8, R.raw.g9};


    /**
     * Counts page selections and wraps back to 0 on the third, so it cycles 0, 1, 2.
     */
    int clickCount = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        StartAppAd.showAd(this);
        getSupportActionBar().hide();

        // 60000 ms is one minute.
        handler.postDelayed(new Runnable() {

            public void run() {
                pager.getVisibility();
            }
        }, 60000);
        getSharedPreferences("Product", MODE_PRIVATE);

        Glide.with(this)
                .load(Integer.valueOf(R.raw.loading))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.progress_drawable)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget( (ImageView) findViewById(R.id.loading)));

        findViewById(R.id.progress);
        Glide.with(this)
                .load(Integer.valueOf(R.raw.loading))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.progress_drawable)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget( (ImageView) findViewById(R.id.loading1)));

        shareButton = (ImageView) findViewById(R.id.button_share);
        ((TextView) findViewById(R.id.txt)).setText("Birthday GIF");
        ((TextView) findViewById(R.id.tvdes1)).setText("Click on Play Ad! to download this gif or Subscribe for all cake gif");
        downloadButton = (ImageView) findViewById(R.id.button_download);
        pager = (ViewPager) findViewById(R.id.pager);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The margin is minus twice a quarter of the screen width; at 1080 pixels that is 1080/4 =
        // 270, shifted left once to 540, giving -540 so that pages overlap by half the screen.
        pager.setPageMargin(-((metrics.widthPixels / 4) << 1));
        pager.setVisibility(View.VISIBLE);
        // This adapter is replaced by refreshPager a few lines later.
        pagerAdapter = new GifPagerAdapter(this, getSupportFragmentManager(),  gifResIds);
        new Gson();

        new TypeToken<ArrayList<ImageItem>>() {};

        refreshPager();
        final Activity_gif activity = Activity_gif.this;
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.shareState = "false";
                // gifResIds has 5 entries, so this bound keeps the index inside the array.
                if (activity.currentPage < 5) {
                    // shareGif is given the resource entry name and turns it back into an id with
                    // getIdentifier.
                    activity.shareGif(activity.getResources().getResourceEntryName(gifResIds[activity.currentPage]));
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageItem item = Activity_gif.gifItems.get(activity.currentPage);

            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the first visible page, so currentPage changes during a
                // swipe and not only when it settles.
                currentPage = position;
                // Download shows only at position 10 or higher, and even then is hidden at
                // multiples of 5 other than 0; for example it is visible at 11 to 14 and hidden at
                // 15.
                if (currentPage >= 10) {
                    downloadButton.setVisibility(View.VISIBLE);
                    ImageItem item = Activity_gif.gifItems.get(currentPage);

                } else {
                    downloadButton.setVisibility(View.GONE);
                }
                if (position % 5 == 0 && position != 0) {
                    downloadButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                clickCount++;
                if (clickCount == 3) {
                    clickCount = 0;
                }
                if (position % 5 == 0 && position != 0) {
                    downloadButton.setVisibility(View.GONE);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    public void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (gifResIds.length > 0) {
            refreshPager();
        }
    }



    private void shareGif(String position) {
        // Every share writes to this one file, overwriting the previous GIF.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "birthday.gif");
        try (InputStream ins = getResources().openRawResource(getResources().getIdentifier(position, "raw", getPackageName()));
             FileOutputStream fos = new FileOutputStream(mediaStorageDir)) {
            // Copies in 512000-byte chunks and writes only the c bytes each read returns, so the
            // last partial chunk is not padded.
            byte[] buffer = new byte[512000];
            for (int c = ins.read(buffer); c != -1; c = ins.read(buffer)) {
                fos.write(buffer, 0, c);
            }
        } catch (IOException e) {
            // A failed copy is not shared.
            return;
        }
        // The streams are closed by the try-with-resources before the intent is built, so the file
        // is fully written before another app can read it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaStorageDir));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.greetingapp");
        startActivity(Intent.createChooser(share, "Share Gif"));
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is told apart from other codes, and either way the outcome is only
        // logged.
        switch (requestCode) {
            case 1:
                if (permissions.length == 1 && permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions.length == 2 && permissions[1] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[1] == PackageManager.PERMISSION_GRANTED && permissions.length == 3 && permissions[2] == Manifest.permission.WRITE_SETTINGS && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("pe", "yes");
                    return;
                } else {
                    Log.e("pe", "no");
                    return;
                }
            default:
                Log.e("pe1", "no1");
                return;
        }
    }

    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

    }

    private void refreshPager() {
        if (gifResIds.length > 0) {
            System.out.println("kkkkkkkkkkkkdkkdkdk----" + gifItems.size());
            // The old adapter is removed as a listener before it is replaced, so repeated resumes
            // do not stack up listeners.
            this.pager.removeOnPageChangeListener(this.pagerAdapter);
            this.pagerAdapter = new GifPagerAdapter(this, getSupportFragmentManager(), gifResIds);
            pager.setAdapter(pagerAdapter);
            this.pagerAdapter.notifyDataSetChanged();
            // The adapter is also registered as a page-change listener, in addition to the
            // listener set in onCreate; the one it replaces was removed above.
            this.pager.addOnPageChangeListener(this.pagerAdapter);
            // Restores the page after the new adapter resets the pager, and keeps three pages
            // alive on each side.
            this.pager.setCurrentItem(currentPage);
            this.pager.setOffscreenPageLimit(3);
        }
    }

    public void onDestroy() {

        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Id 1 builds, shows and stores a cancelable spinner progress dialog; any other id returns
     * null.
     */
    protected Dialog onCreateDialog(int idx) {
        Dialog dialog = null;

        switch (idx) {
            case 1:

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.show();
                dialog = progressDialog;
        }
        return dialog;

    }
}
