/*
 * Builds the app's home menu: six image buttons each open a feature screen, and a grid below them
 * lists promoted apps fetched as JSON over the network. onCreate starts the ad SDK and sets up the
 * shared image loader and the screen width. Then, only when a network is present, it queues a
 * Volley request whose response fills four static product lists and calls setupGrid. setupGrid
 * copies one list into the static appNames, names and urls lists, which AdAdapter and its
 * ViewHolder read by position, so those three must keep the same length and order. Back presses
 * lead to an ad screen when online, or to an exit dialog when offline.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.birthday.songmaker.bdphotoframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_home extends Activity implements View.OnClickListener {
    /**
     * Built in onCreate; every grid tile uses it, so loading, empty and failed images all show the
     * app icon, and loaded images are cached in memory and on disk.
     */
    public static DisplayImageOptions displayOptions;
    /**
     * Display names of the grid apps, filled by setupGrid in the same loop and order as names and
     * urls, so one position refers to the same app in all three lists.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    /**
     * Prefix joined with an entry of names to form each tile's icon address.
     */
    public static String imageBaseUrl = "http://apps.example/grape/image/";
    public static ArrayList<String> names = new ArrayList<>();
    private static String productsUrl = "http://apps.example/grape/get_all_products.php";
    /**
     * Products with icontype 1 and a uid other than 1, 2 or 3; after parsing, this list is
     * shuffled and then receives the AdProducts2 entries at its front, and it is the only list
     * setupGrid shows.
     */
    static ArrayList<HashMap<String, String>> AdProducts1 = new ArrayList<>();
    /**
     * Products with icontype 1 and uid 1, 2 or 3, which are later moved ahead of the shuffled
     * AdProducts1 entries.
     */
    static ArrayList<HashMap<String, String>> AdProducts2 = new ArrayList<>();
    /**
     * Products with icontype 0.
     */
    static ArrayList<HashMap<String, String>> AdProducts3 = new ArrayList<>();
    /**
     * Products with icontype 2.
     */
    static ArrayList<HashMap<String, String>> AdProducts4 = new ArrayList<>();
    /**
     * Replaced on every onCreate; a message whose what is 111 finishes this activity.
     */
    public static Handler handler;
    private ImageView gifBtn;
    private ImageView greetingBtn;
    private ImageView iv_name;
    private ImageView photoBtn;
    /**
     * Holds the products array of the last response whose success field was 1; it is read only
     * inside the response loop.
     */
    JSONArray products = null;
    public static int pendingLoads = 0;
    private ImageLoader imageLoader;
    RelativeLayout Rldialog;
    private ImageView songBtn;
    public static ArrayList<String> urls = new ArrayList<>();
    private ImageView wishBtn;

    /**
     * Adapter for the promoted-apps grid. Its item count comes from the list passed in, while
     * binding and clicks read the static appNames, names and urls by position, so those lists must
     * be at least as long as that list.
     */
    public final class AdAdapter extends RecyclerView.Adapter {
        private Activity_home HomeActivity;
        private ArrayList<String> arrayList = new ArrayList<>();

        public final class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {
            private Activity_home HomeActivity;
            ImageView flex_img;
            TextView flex_text;
            private CardView cardView;

            /**
             * Sizes each tile from Globals.screenWidth, which onCreate sets before any request is
             * queued; for a 1080-pixel width the card is 308 by 322 pixels (1080/3.5 and
             * 1080/3.35, truncated) and the icon is 180 by 180.
             */
            public ViewHolder(View view) {
                super(view);
                this.HomeActivity = Activity_home.this;
                view.setOnClickListener(this);
                this.flex_img = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
                this.flex_text = (TextView) view.findViewById(R.id.appname_gridview_ads);
                this.cardView = (CardView) view.findViewById(R.id.card_view_ads_item);
                // Size the tiles relative to the screen width so three fit in a row
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                layoutParams.width = (int) (((double) Globals.screenWidth) / 3.5d);
                layoutParams.height = (int) (((double) Globals.screenWidth) / 3.35d);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.flex_img.getLayoutParams();
                layoutParams2.width = Globals.screenWidth / 6;
                layoutParams2.height = Globals.screenWidth / 6;
            }

            @Override
            public final void onClick(View view) {
                // The adapter position indexes urls, which setupGrid filled in the same order as
                // the displayed names.
                String str = Activity_home.urls.get(getAdapterPosition());
                Uri parse = Uri.parse(str);
                Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                // These flags open the link in a separate task that leaves no history entry; if no
                // activity accepts this intent, the catch retries with a plain view intent that
                // has no flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    this.HomeActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    this.HomeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                }
            }
        }

        public AdAdapter(Context context, ArrayList<String> arrayList) {
            this.HomeActivity = Activity_home.this;
            this.arrayList = arrayList;
        }

        @Override
        public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null));
        }

        @Override
        public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder viewHolder2 = (ViewHolder) viewHolder;
            // Text and icon are looked up by position in the static lists rather than in
            // arrayList; the icon address is imageBaseUrl plus the product's name value, and
            // displayOptions shows the app icon while it loads or if it fails.
            viewHolder2.flex_text.setText(Activity_home.appNames.get(i));
            ImageLoader.getInstance().displayImage(Activity_home.imageBaseUrl + Activity_home.names.get(i), viewHolder2.flex_img, Activity_home.displayOptions, new SimpleImageLoadingListener() {
            });
        }

        @Override
        public final int getItemCount() {
            // The grid shows as many tiles as the list given to the constructor, which setupGrid
            // passes as names.
            return this.arrayList.size();
        }
    }

    public Activity_home() {
        new JSONParser();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_new);
        // The ad SDK is started and a first ad is shown before the image loader and the buttons
        // are set up.
        StartAppSDK.init(this, getResources().getString(R.string.StartAppId), true);
        StartAppAd.showAd(this);
        AdUtils.loadInterstitial(getResources().getString(R.string.inter_ad), this);
        // The loader must be initialised here, before any tile calls
        // ImageLoader.getInstance().displayImage in onBindViewHolder.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.appicon).showImageOnFail(R.drawable.appicon).showImageOnLoading(R.drawable.appicon).cacheInMemory(true).cacheOnDisk(true).build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored globally before the request is queued, so ViewHolder sizing in the later response
        // callback already sees the width.
        Globals.screenWidth = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Without a network no request is made, setupGrid is never called and the grid stays
        // empty.
        if (isNetworkAvailable()) {
            String str = productsUrl;
            StringRequest request = new StringRequest(str, new Response.Listener() {
                @Override
                public final void onResponse(Object obj) {
                    // The response arrives as an Object holding the raw JSON text.
                    String str = (String) obj;
                    // All four lists are emptied first so that a new response replaces, rather
                    // than appends to, earlier results held in these static fields.
                    Activity_home.AdProducts3.clear();
                    Activity_home.AdProducts2.clear();
                    Activity_home.AdProducts4.clear();
                    Activity_home.AdProducts1.clear();
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // Only a response whose success field is 1 is read; otherwise the lists
                        // stay empty and setupGrid still runs below.
                        if (jSONObject.getInt("success") == 1) {
                            Activity_home.this.products = jSONObject.getJSONArray("products");
                            for (int i = 0; i < Activity_home.this.products.length(); i++) {
                                JSONObject jSONObject2 = Activity_home.this.products.getJSONObject(i);
                                // Links that contain this app's own package name are skipped, and
                                // so are apps the package manager already reports as installed.
                                if (!jSONObject2.getString("url").contains(Activity_home.this.getPackageName())) {
                                    // Extract the package name from the store link
                                    String string = jSONObject2.getString("url").substring(jSONObject2.getString("url").indexOf("=") + 1).split("&", 2)[0];
                                    if (!Activity_home.this.isPackageInstalled(string)) {
                                        System.out.println("llllllllllllllllllllllllllll>>>>>" + string);
                                        String string2 = jSONObject2.getString("uid");
                                        String string1 = jSONObject2.getString("name");
                                        String string3 = jSONObject2.getString("url");
                                        String string4 = jSONObject2.getString("appname");
                                        String string5 = jSONObject2.getString("icontype");
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("uid", string2);
                                        hashMap.put("name", string1);
                                        hashMap.put("url", string3);
                                        hashMap.put("appname", string4);
                                        hashMap.put("icontype", string5);
                                        // icontype picks the list: 1 goes to AdProducts2 when uid
                                        // is 1, 2 or 3 and to AdProducts1 otherwise, 0 goes to
                                        // AdProducts3, 2 goes to AdProducts4, and other values go
                                        // to no list.
                                        if (Integer.parseInt(string5) == 1) {
                                            if (Integer.parseInt(string2) != 1 && Integer.parseInt(string2) != 2
                                                    && Integer.parseInt(string2) != 3) {
                                                Activity_home.AdProducts1.add(hashMap);
                                            } else {
                                                Activity_home.AdProducts2.add(hashMap);
                                            }
                                        }
                                        if (Integer.parseInt(string5) == 0) {
                                            Activity_home.AdProducts3.add(hashMap);
                                        } else if (Integer.parseInt(string5) == 2) {
                                            Integer.parseInt(string2);
                                            Activity_home.AdProducts4.add(hashMap);
                                        }
                                    }
                                }
                            }
                            // Only the general icontype-1 entries are shuffled, so their order
                            // changes on every load.
                            Collections.shuffle(Activity_home.AdProducts1);
                            // Products with uid 1 to 3 go to the front of the grid
                            for (int i2 = 0; i2 < Activity_home.AdProducts2.size(); i2++) {
                                // Each entry is inserted at index 0, which reverses AdProducts2's
                                // order: entries A, B, C end up at the front as C, B, A.
                                Activity_home.AdProducts1.add(0, Activity_home.AdProducts2.get(i2));
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the lists keep whatever was added
                        // before the error.
                        e.printStackTrace();
                    }
                    // Runs after every response, including failed parses, so the grid reflects
                    // whatever the lists now hold.
                    Activity_home.this.setupGrid();
                }
            }, new Response.ErrorListener() {
            });
            // A new request queue is created on each call of onCreate.
            Volley.newRequestQueue(this, null).add(request);
        }
        // Only message code 111 is acted on, by finishing this activity; returning false means the
        // callback does not mark the message handled, so the Handler's own handleMessage also
        // runs.
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what == 111) {
                    new Message().what = 222;
                    Activity_home.this.finish();
                }
                return false;
            }
        });
        this.iv_name = (ImageView) findViewById(R.id.imgName);
        this.gifBtn = (ImageView) findViewById(R.id.imgGif);
        this.wishBtn = (ImageView) findViewById(R.id.imgWish);
        this.songBtn = (ImageView) findViewById(R.id.imgSong);
        this.photoBtn = (ImageView) findViewById(R.id.imgPhoto);
        this.greetingBtn = (ImageView) findViewById(R.id.imgGreeting);
        this.Rldialog = (RelativeLayout) findViewById(R.id.Rldialog);
        ((TextView) findViewById(R.id.tvcancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity_home.this.Rldialog.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.yes);
        findViewById(R.id.no);
        // All six feature buttons share this activity's onClick, which branches on the view id.
        this.iv_name.setOnClickListener(this);
        this.gifBtn.setOnClickListener(this);
        this.wishBtn.setOnClickListener(this);
        this.songBtn.setOnClickListener(this);
        this.photoBtn.setOnClickListener(this);
        this.greetingBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The gif and wish screens receive a 'from' extra of 'gif' or 'img', the other four
        // screens start with no extras, and any other id does nothing.
        switch (view.getId()) {
            case R.id.imgGif:
                intent = new Intent(this, Activity_gif.class);
                intent.putExtra("from", "gif");
                startActivity(intent);
                return;
            case R.id.imgGreeting:
                startActivity(new Intent(this, Activity_greeting.class));
                return;
            case R.id.imgName:
                startActivity(new Intent(this, Activity_cakeselect.class));
                return;
            case R.id.imgPhoto:
                startActivity(new Intent(this, Activity_frame.class));
                return;
            case R.id.imgSong:
                startActivity(new Intent(this, Activity_merge.class));
                return;
            case R.id.imgWish:
                intent = new Intent(this, Activity_birthdayimage.class);
                intent.putExtra("from", "img");
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and handed to onBackPressed, so the default finish never runs;
        // other keys keep their normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }

    private boolean isNetworkAvailable() {
        // A null active network counts as offline; this is the check made before the request and
        // again in onBackPressed.
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Looks up the package by name: a NameNotFoundException means the app is not installed, and
     * any package that is found counts as installed.
     */
    final boolean isPackageInstalled(String str) {
        try {
            getPackageManager().getPackageInfo(str, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rebuilds the three static lists from AdProducts1 in one loop so they stay aligned, then
     * attaches a three-column grid; any exception on the way is only logged.
     */
    final void setupGrid() {
        appNames.clear();
        names.clear();
        urls.clear();
        try {
            for (int i = 0; i < AdProducts1.size(); i++) {
                appNames.add(AdProducts1.get(i).get("appname"));
                names.add(AdProducts1.get(i).get("name"));
                urls.add(AdProducts1.get(i).get("url"));
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            // With nested scrolling off, the grid moves with its scrolling parent instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new AdAdapter(this, names));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When online, back opens AdScreen and this activity stays; when offline, a dialog asks
        // before leaving.
        if (isNetworkAvailable()) {
            Intent intent = new Intent(this, AdScreen.class);
            startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(R.string.sure_exit);
        builder.setPositiveButton(R.string.alert_yes_button, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // Finishing and then killing the process ends the whole app, not just this screen.
                Activity_home.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton(R.string.alert_no_button, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setNeutralButton(R.string.rateus, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }
}
