/*
 * Shows birthday frame images in a swipeable ViewPager and lets the user pick a relation category
 * from a drawer that slides up from the bottom. The shared field categoryIndex drives everything:
 * loadCategory sets it and starts CategoryLoadTask, whose onPostExecute calls refreshPager to swap
 * in the matching image array. getCategoryImages and openOutput use the same index-to-category
 * mapping. Sharing on an early page of the "All" category runs DownloadImageTask, which saves the
 * image to external storage and opens Activity_output with the saved path.
 */
package com.bd.images.birthday_songmaker.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.Activity_output;
import com.bd.images.birthday_songmaker.CategoryListAdapter;
import com.bd.images.birthday_songmaker.HttpUtil;
import com.bd.images.birthday_songmaker.ImageItem;
import com.bd.images.birthday_songmaker.ImagePagerAdapter;
import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class Activity_birthdayimage extends AppCompatActivity {

    /**
     * Image set for categoryIndex 15 ("All"), and the fallback in getCategoryImages for any other
     * index. Entries can repeat (dt1 appears twice), and each occurrence becomes its own page.
     */
    public static int[] allImages = {R.drawable.w1, R.drawable.dt1,
            R.drawable.w2,
            R.drawable.w3, R.drawable.s2, R.drawable.s3, R.drawable.s4,
            R.drawable.s5, R.drawable.s6, R.drawable.w4, R.drawable.lm2,
            R.drawable.lm5, R.drawable.lm6, R.drawable.w5, R.drawable.ant15,
            R.drawable.ant17, R.drawable.m12, R.drawable.gp1, R.drawable.gp2,
            R.drawable.gp3, R.drawable.gp5, R.drawable.gp6, R.drawable.dt1,
            R.drawable.dt5, R.drawable.dt6,};

    /**
     * Used only for the adapter built in onCreate and as the length check in refreshPager.
     */
    public static int[] defaultImages = {R.drawable.w1,
            R.drawable.br2, R.drawable.w2, R.drawable.w3, R.drawable.w4,
            R.drawable.w5, R.drawable.w6, R.drawable.w7, R.drawable.w8,
            R.drawable.w9, R.drawable.w10, R.drawable.w11, R.drawable.w12,
            R.drawable.w13, R.drawable.w14, R.drawable.w15, R.drawable.w16,
            R.drawable.w17, R.drawable.w18, R.drawable.w19, R.drawable.w20,};
    /**
     * Each per-category array below is picked by its position in categoryNames. antImages is index
     * 0, grandMotherImages 1, and so on up to sonImages at 14, in the same order as the branches
     * in refreshPager and getCategoryImages.
     */
    public static int[] antImages = {R.drawable.ant2, R.drawable.ant4,
            R.drawable.ant5, R.drawable.ant8, R.drawable.ant9, R.drawable.ant15,
            R.drawable.ant17,};
    public static int[] brotherImages = {R.drawable.br2, R.drawable.br10,
            R.drawable.br11, R.drawable.br12, R.drawable.br13, R.drawable.br14,
            R.drawable.br16,};
    public static int[] brotherInLawImages = {R.drawable.bl1, R.drawable.bl5,
            R.drawable.bl5, R.drawable.bl17, R.drawable.bl18,};
    public static int[] daughterImages = {R.drawable.dt1, R.drawable.dt5,
            R.drawable.dt6, R.drawable.dt8, R.drawable.dt9, R.drawable.dt13,};
    public static int[] fatherImages = {R.drawable.pa3,
            R.drawable.pa4, R.drawable.pa6, R.drawable.pa7, R.drawable.pa8,
            R.drawable.pa10, R.drawable.pa12, R.drawable.pa13,};
    public static int[] fatherInLawImages = {R.drawable.fl2, R.drawable.fl3,
            R.drawable.fl4, R.drawable.fl5, R.drawable.fl8,};
    public static int[] friendImages = {R.drawable.fn2, R.drawable.fn3,
            R.drawable.fn4, R.drawable.fn5, R.drawable.fn12,};
    public static int[] grandFatherImages = {R.drawable.gp1, R.drawable.gp2,
            R.drawable.gp3, R.drawable.gp5, R.drawable.gp6, R.drawable.gp13,
            R.drawable.gp14,};
    public static int[] grandMotherImages = {R.drawable.gm3, R.drawable.gm6,
            R.drawable.gm10, R.drawable.gm11, R.drawable.gm13, R.drawable.gm15,};
    public static int[] motherImages = {
            R.drawable.m3,
            R.drawable.m12,};
    public static int[] motherInLawImages = {R.drawable.lm1, R.drawable.lm2,
            R.drawable.lm5, R.drawable.lm6, R.drawable.lm9, R.drawable.lm10,};
    public static int[] sisterImages = {R.drawable.s2, R.drawable.s3,
            R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s10,};
    public static int[] sisterInLawImages = {R.drawable.sl2, R.drawable.sl3,
            R.drawable.sl4, R.drawable.sl7, R.drawable.sl9,};
    public static int[] sonImages = {R.drawable.sn1, R.drawable.sn2,
            R.drawable.sn3, R.drawable.sn11, R.drawable.sn4, R.drawable.sn5,
            R.drawable.sn6, R.drawable.sn8,};
    public static int[] uncleImages = {R.drawable.un1, R.drawable.un2,
            R.drawable.un3, R.drawable.un5, R.drawable.un6, R.drawable.un9,};
    /**
     * Built by onCreateDialog(1) and updated by DownloadImageTask.onProgressUpdate, so that dialog
     * must exist before any progress is published.
     */
    ProgressDialog progressDialog;
    /**
     * Set to "false" by the share button before a download starts.
     */
    String downloadFlag;
    TextView titleText;
    public ViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    private ImageView menuButton;
    private ListView categoryList;
    private ImageView shareButton;
    RelativeLayout drawerLayout;
    RelativeLayout animationLayout;
    ImageView downloadButton;
    /**
     * Cleared at the start of every category load. The share handler reads the title of the entry
     * at currentPage and uses it as the download URL.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * Starts at 15, the index of "All", the last of the 16 names added in onCreate. It is changed
     * only through loadCategory.
     */
    int categoryIndex = 15;
    /**
     * Activity-owned handler whose pending callbacks are dropped in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Rewritten on every scroll callback. refreshPager uses it to restore the page and openOutput
     * uses it to name the chosen page.
     */
    int currentPage = 0;
    ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Counts page selections in a cycle of 0, 1, 2: the third selection resets it to 0.
     */
    int pageSelectCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        // Shows a StartApp ad as soon as the layout is set.
        StartAppAd.showAd(this);
        getSupportActionBar().hide();

        ImageView imageView1 = (ImageView) findViewById(R.id.loading);
        // Glide loads the raw loading animation into both loading views, with the progress
        // drawable shown until it is ready.
        Glide.with(this).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.progress_drawable).into(new GlideDrawableImageViewTarget(imageView1));
        imageView1.setVisibility(View.VISIBLE);
        findViewById(R.id.progress);
        ImageView imageView = (ImageView) findViewById(R.id.loading1);
        Glide.with(this).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.progress_drawable).into(new GlideDrawableImageViewTarget(imageView));

        shareButton = (ImageView) findViewById(R.id.button_share);
        downloadButton = (ImageView) findViewById(R.id.button_download);
        this.pager = ((ViewPager) findViewById(R.id.pager));
        DisplayMetrics metrics = new DisplayMetrics();
        Activity_birthdayimage.this.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // Negative margin lets the neighbouring pages show at the sides
        int pageMargin = metrics.widthPixels / 4;
        // Worked example: on a 1080 px wide screen, pageMargin is 270 and the pager margin becomes
        // -540.
        pager.setPageMargin(-(pageMargin << 1));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.getVisibility();
            }
        }, 60000);

        menuButton = (ImageView) findViewById(R.id.imgMenu);
        titleText = (TextView) findViewById(R.id.txt);
        drawerLayout = (RelativeLayout) findViewById(R.id.rlDrawer);
        animationLayout = (RelativeLayout) findViewById(R.id.animation);
        menuButton.setVisibility(View.VISIBLE);
        categoryList = (ListView) findViewById(R.id.listView);
        // This adapter is only a placeholder. refreshPager replaces it, and it runs from onResume
        // right after onCreate.
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), defaultImages);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening the drawer means making it visible and then sliding its content up.
                drawerLayout.setVisibility(View.VISIBLE);
                animationLayout.startAnimation(AnimationUtils.loadAnimation(
                        Activity_birthdayimage.this, R.anim.slideup));
            }
        });
        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing mirrors opening in reverse. The slide-down plays first, and the drawer
                // is set to GONE 300 ms later so the animation stays visible.
                animationLayout.startAnimation(AnimationUtils
                        .loadAnimation(Activity_birthdayimage.this,
                                R.anim.slidedown));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position serves as both the title index and the new categoryIndex.
                // That only works while categoryNames keeps the same order as the image arrays.
                titleText.setText(categoryNames.get(position));
                loadCategory(position);
                animationLayout.startAnimation(AnimationUtils
                        .loadAnimation(Activity_birthdayimage.this,
                                R.anim.slidedown));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View custom_share) {
                downloadFlag = "false";
                // Sharing only starts a download in the "All" category and on the first five pages
                // (0..4), which are exactly the pages where the download button is hidden. The
                // ImageItem title at currentPage is passed as the URL, so nothing starts while
                // imageItems holds no entry for currentPage.
                if (categoryIndex == categoryNames.size() - 1 && currentPage < 5 && currentPage < imageItems.size())
                    new DownloadImageTask().execute(new String[]{imageItems.get(currentPage).title});
            }
        });


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Visibility rule for the download button: hidden on pages 0 to 4, shown above 4,
            // except at multiples of 5. For example, page 7 shows it, while pages 5 and 10 hide
            // it.
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                currentPage = position;
                if (currentPage > 4) {
                    downloadButton.setVisibility(View.VISIBLE);
                } else if (currentPage <= 4) {
                    downloadButton.setVisibility(View.GONE);
                }
                if (position % 5 == 0 && position != 0) {
                    downloadButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Wraps back to 0 on every third selection.
                pageSelectCount++;
                if (pageSelectCount == 3) {
                    pageSelectCount = 0;
                }
                // Repeats the rule that hides the button on multiples of 5, this time for a
                // selection with no scroll callback.
                if (position % 5 == 0 && position != 0)
                    downloadButton.setVisibility(View.GONE);
            }
        });
        // The index of each name here is its categoryIndex. "All" must stay last, because the
        // initial load and the share check both use size() - 1, and the switches map 15 to the
        // "All" data.
        categoryNames.add("Aunty");
        categoryNames.add("Grand Mother");
        categoryNames.add("Grand Father");
        categoryNames.add("Uncle");
        categoryNames.add("Brother");
        categoryNames.add("Brotherinlaw");
        categoryNames.add("Daughter");
        categoryNames.add("Fatherinlaw");
        categoryNames.add("Friend");
        categoryNames.add("Mother");
        categoryNames.add("Motherinlaw");
        categoryNames.add("Father");
        categoryNames.add("Sister");
        categoryNames.add("Sisterinlaw");
        categoryNames.add("Son");
        categoryNames.add("All");
        // CategoryListAdapter receives the filled list, so the drawer shows these 16 rows in this
        // order.
        categoryList.setAdapter(new CategoryListAdapter(this, categoryNames));
        // Loads "All" (index 15) as the first category.
        loadCategory(categoryNames.size() - 1);

    }

    public void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Runs after every resume, including the first one after onCreate. That is why the pager
        // gets an adapter for the current category even before any CategoryLoadTask has finished.
        refreshPager();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer with the same slide-down and 300 ms delay as a tap.
        // Only when the drawer is closed does it leave the activity.
        if (drawerLayout.getVisibility() == View.VISIBLE) {
            animationLayout.startAnimation(AnimationUtils.loadAnimation(
                    Activity_birthdayimage.this, R.anim.slidedown));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each call stores the index first and then starts a new task. The task reads categoryIndex in
     * the background, so the index must be set before execute.
     */
    final void loadCategory(int category) {
        categoryIndex = category;
        getSharedPreferences("Product", MODE_PRIVATE);
        new CategoryLoadTask().execute(new String[0]);
    }

    /**
     * Runs in three steps. onPreExecute clears imageItems on the UI thread, doInBackground maps
     * categoryIndex to a category key and returns null, and onPostExecute rebuilds the pager
     * through refreshPager. The task holds its enclosing activity in a field set by the
     * constructor.
     */
    final class CategoryLoadTask extends AsyncTask {
        private Activity_birthdayimage activity;
        protected final void onPreExecute() {
            super.onPreExecute();
            activity.imageItems.clear();
        }

        protected final Object doInBackground(Object[] objs) {
            new HttpUtil();
            ArrayList list = new ArrayList();
            // Keys follow categoryNames order, from 0 "aunt" to 15 "other". An index outside 0 to
            // 15 adds no pair.
            if (activity.categoryIndex == 0)
                list.add(new BasicNameValuePair("category", "aunt"));
            else if (activity.categoryIndex == 1)
                list.add(new BasicNameValuePair("category", "grand_mom"));
            else if (activity.categoryIndex == 2)
                list.add(new BasicNameValuePair("category", "grandpaa"));
            else if (activity.categoryIndex == 3)
                list.add(new BasicNameValuePair("category", "uncle"));
            else if (activity.categoryIndex == 4)
                list.add(new BasicNameValuePair("category", "brother"));
            else if (activity.categoryIndex == 5)
                list.add(new BasicNameValuePair("category", "brother_in_law"));
            else if (activity.categoryIndex == 6)
                list.add(new BasicNameValuePair("category", "daughter"));
            else if (activity.categoryIndex == 7)
                list.add(new BasicNameValuePair("category", "father-in-law"));
            else if (activity.categoryIndex == 8)
                list.add(new BasicNameValuePair("category", "friend"));
            else if (activity.categoryIndex == 9)
                list.add(new BasicNameValuePair("category", "mom"));
            else if (activity.categoryIndex == 10)
                list.add(new BasicNameValuePair("category", "mother-in-law"));
            else if (activity.categoryIndex == 11)
                list.add(new BasicNameValuePair("category", "father"));
            else if (activity.categoryIndex == 12)
                list.add(new BasicNameValuePair("category", "sister"));
            else if (activity.categoryIndex == 13)
                list.add(new BasicNameValuePair("category", "sister-in-law"));
            else if (activity.categoryIndex == 14)
                list.add(new BasicNameValuePair("category", "son"));
            else if (activity.categoryIndex == 15)
                list.add(new BasicNameValuePair("category", "other"));
            new StringBuilder("> ").append((String) null);
            return null;
        }

        protected final void onPostExecute(Object obj) {
            activity.refreshPager();
        }

        private CategoryLoadTask() {
            super();
            activity = Activity_birthdayimage.this;
        }
    }

    /**
     * Shows dialog 1, copies the file at the given URL to external storage in the background, then
     * dismisses the dialog. If the copy succeeded, it opens Activity_output with the saved path.
     */
    final class DownloadImageTask extends AsyncTask {
        private Activity_birthdayimage activity;

        protected final void onPreExecute() {
            super.onPreExecute();
            // The first showDialog(1) makes the activity call onCreateDialog(1), which builds
            // progressDialog.
            activity.showDialog(1);
        }

        protected final void onProgressUpdate(Object[] values) {
            // Progress values arrive as strings such as "40" and are parsed into the dialog's 0 to
            // 100 range.
            String[] objs = (String[]) values;
            progressDialog.setProgress(Integer.parseInt(objs[0]));
        }

        protected final Object doInBackground(Object[] objs) {
            return downloadFile((String[]) objs);
        }

        protected final void onPostExecute(Object obj) {
            // The dialog is dismissed before the null check, so it closes whether or not the
            // download succeeded.
            activity.dismissDialog(1);
            // downloadFile returns the path it wrote; a failed download (null) opens nothing.
            if (obj == null)
                return;
            String path = (String) obj;
            Intent out1 = new Intent(activity, Activity_output.class);
            out1.putExtra("path", path);
            // The "from" extra matches the one openOutput sends, so Activity_output gets the same
            // source label from both paths.
            out1.putExtra("from", "Birthday Images");
            activity.startActivity(out1);
        }

        private String downloadFile(String... objs) {
            try {
                URL url;
                URLConnection connection;
                // The first argument is used as the URL. Any failure, including a malformed URL or
                // a write error, lands in the catch, and the method returns null; else the path.
                url = new URL(objs[0]);
                connection = url.openConnection();
                connection.connect();
                connection.getContentLength();
                // The bytes are read from url.openStream() through an 8192-byte buffer.
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                // The file name is fixed, so each download replaces the file written by the
                // previous one.
                String path = Environment.getExternalStorageDirectory().toString() + "/" + "downloadedfile.jpg";
                OutputStream output = new FileOutputStream(path);
                byte data[] = new byte[1024];
                int count;
                // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the
                // count bytes actually read are written each time.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return path;
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            return null;
        }

        DownloadImageTask() {
            super();
            activity = Activity_birthdayimage.this;
        }
    }

    /**
     * Only id 1 produces a dialog; every other id returns null. The maximum of 100 matches the
     * percentages sent through onProgressUpdate.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.show();
                dialog = progressDialog;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }


    protected void onDestroy() {
        // Drops the delayed runnable posted in onCreate. The separate Handlers created inside the
        // click listeners are not affected.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends Activity_output an array key for the current category. For example, index 8 sends
     * "frnd" and 15 sends "alllist". If no branch matches, which only happens for an index outside
     * 0 to 15, it sends "firstfile". currentPage goes out twice: as the int extra "path" and as
     * the string extra "position".
     */
    public final void openOutput() {
        boolean flag = false;
        Intent intent = new Intent(Activity_birthdayimage.this, Activity_output.class);
        intent.putExtra("from", "Birthday Images");
        if (categoryIndex == 0) {
            flag = true;
            intent.putExtra("array", "ant");
        }
        if (categoryIndex == 1) {
            flag = true;
            intent.putExtra("array", "grantMother");
        }
        if (categoryIndex == 2) {
            flag = true;
            intent.putExtra("array", "grantfather");
        }
        if (categoryIndex == 3) {
            flag = true;
            intent.putExtra("array", "uncle");
        }
        if (categoryIndex == 4) {
            flag = true;
            intent.putExtra("array", "brother");
        }
        if (categoryIndex == 5) {
            flag = true;
            intent.putExtra("array", "brotherinlow");
        }
        if (categoryIndex == 6) {
            flag = true;
            intent.putExtra("array", "daughter");
        }
        if (categoryIndex == 7) {
            flag = true;
            intent.putExtra("array", "fatherinlow");
        }
        if (categoryIndex == 8) {
            flag = true;
            intent.putExtra("array", "frnd");
        }
        if (categoryIndex == 9) {
            flag = true;
            intent.putExtra("array", "mother");
        }
        if (categoryIndex == 10) {
            flag = true;
            intent.putExtra("array", "motherinlow");
        }
        if (categoryIndex == 11) {
            flag = true;
            intent.putExtra("array", "father");
        }
        if (categoryIndex == 12) {
            flag = true;
            intent.putExtra("array", "sister");
        }
        if (categoryIndex == 13) {
            flag = true;
            intent.putExtra("array", "sisterinlow");
        }
        if (categoryIndex == 14) {
            flag = true;
            intent.putExtra("array", "son");
        }
        if (categoryIndex == 15) {
            flag = true;
            intent.putExtra("array", "alllist");
        }
        if (!flag)
            intent.putExtra("array", "firstfile");
        intent.putExtra("path", currentPage);
        intent.putExtra("position", String.valueOf(currentPage));
        startActivity(intent);
    }

    public final void refreshPager() {
        // Rebuild sequence: detach the old adapter as a page listener, build a new adapter for the
        // current category, attach it, and restore the page. If categoryIndex is outside 0 to 15,
        // no branch matches, and the existing adapter is set and re-attached unchanged.
        if (defaultImages.length > 0) {
            this.pager.removeOnPageChangeListener(this.pagerAdapter);
            if (categoryIndex == 0)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        antImages);
            if (categoryIndex == 1)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        grandMotherImages);
            if (categoryIndex == 2)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        grandFatherImages);
            if (categoryIndex == 3)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        uncleImages);
            if (categoryIndex == 4)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        brotherImages);
            if (categoryIndex == 5)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        brotherInLawImages);
            if (categoryIndex == 6)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        daughterImages);
            if (categoryIndex == 7)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        fatherInLawImages);
            if (categoryIndex == 8)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        friendImages);
            if (categoryIndex == 9)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        motherImages);
            if (categoryIndex == 10)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        motherInLawImages);
            if (categoryIndex == 11)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        fatherImages);
            if (categoryIndex == 12)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        sisterImages);
            if (categoryIndex == 13)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        sisterInLawImages);
            if (categoryIndex == 14)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        sonImages);
            if (categoryIndex == 15)
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                        allImages);
            this.pager.setAdapter(this.pagerAdapter);
            this.pagerAdapter.notifyDataSetChanged();
            // The adapter also listens to page changes; the one it replaces was removed above.
            this.pager.addOnPageChangeListener(this.pagerAdapter);
            // ViewPager clamps an item beyond the new page count to the last page. For example,
            // page 12 of "All" (25 images) becomes page 1 after switching to "Mother" (2 images).
            this.pager.setCurrentItem(this.currentPage);
            // Keeps up to three pages on each side of the current one alive.
            this.pager.setOffscreenPageLimit(3);
        }
    }

    /**
     * Uses the same index-to-array mapping as refreshPager, except that any index outside 0 to 14
     * returns allImages instead of keeping the previous set.
     */
    public final int[] getCategoryImages() {
        return categoryIndex == 0 ? antImages
                : categoryIndex == 1 ? grandMotherImages
                : categoryIndex == 2 ? grandFatherImages
                : categoryIndex == 3 ? uncleImages
                : categoryIndex == 4 ? brotherImages
                : categoryIndex == 5 ? brotherInLawImages
                : categoryIndex == 6 ? daughterImages
                : categoryIndex == 7 ? fatherInLawImages
                : categoryIndex == 8 ? friendImages
                : categoryIndex == 9 ? motherImages
                : categoryIndex == 10 ? motherInLawImages
                : categoryIndex == 11 ? fatherImages
                : categoryIndex == 12 ? sisterImages
                : categoryIndex == 13 ? sisterInLawImages
                : categoryIndex == 14 ? sonImages
                : categoryIndex == 15 ? allImages
                : allImages;
    }

}
