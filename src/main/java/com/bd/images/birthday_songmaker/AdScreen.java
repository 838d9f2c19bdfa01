/*
 * Exit screen that asks whether to leave the app and shows a three-column grid of other apps,
 * built from lists held in Activity_home. onCreate switches to full screen and stores the screen
 * width in Globals.screenWidth, which AdItemHolder uses to size its cards. It also shows a loaded
 * interstitial and builds the grid only when a network is connected. The yes button, or a second
 * back press within 2 seconds, sends message 111 to Activity_home.handler and finishes the screen,
 * but only when that handler is set; the no button simply finishes. The adapter's count comes from
 * Activity_home.names, while app names and urls are read at the same position, so those lists must
 * be at least as long.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.birthday.songmaker.bdphotoframe.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AdScreen extends Activity implements View.OnClickListener {
private TextView yesButton;
private TextView noButton;

/**
 * Stays true for 2 seconds after the first back press.
 */
boolean exitPending = false;
@Override
public void onBackPressed(){
    if( exitPending ) {
    //exiting asked before: exit
        notifyHomeAndFinish();
        // Closes this screen even when Activity_home.handler is null and notifyHomeAndFinish did
        // nothing.
        super.onBackPressed();
    }
    else {
        //first time the user clicks BACK: grant some time
        exitPending = true;
        Toast.makeText(this,"Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag is cleared, so the next back press only shows the warning again.
        new Handler().postDelayed( new Runnable(){
            //restart exit period
            @Override
            public void run() {
            exitPending = false;
            }
        }, 2000);
    }
}


private void notifyHomeAndFinish(){
        // If the handler is not set, nothing happens and the screen stays open.
        if(Activity_home.handler != null){
            Message msg = new Message();
            msg.what = 111;
            Activity_home.handler.sendMessage(msg);
            finish();
        }

}


/**
 * Inner class rather than static, so onClick can call the enclosing activity's startActivity.
 */
public final class AdItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView appName;
    ImageView image;
    private CardView cardView;

    public AdItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        image = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
        appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
        cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)cardView.getLayoutParams();
        // Sizes come from the screen width; at 1080 px the card is 308 x 270 and the image is 180
        // x 180.
        params1.width = (int)(Globals.screenWidth/3.5);
        params1.height = Globals.screenWidth /4;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)image.getLayoutParams();
        params2.width = Globals.screenWidth /6;
        params2.height = Globals.screenWidth /6;

    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        String url = Activity_home.urls.get(position);
        Uri uri = Uri.parse("" + url);
        Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the link in a separate task that is kept out of the history; if no
        // activity accepts that intent, a plain VIEW intent is tried instead.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(localIntent);
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + url)));
        }
    }
}

public final class AdItemAdapter extends RecyclerView.Adapter{
    /**
     * Only the size of this list is used; each row's content is read from the Activity_home lists
     * by position.
     */
    private ArrayList<String> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        AdItemHolder adPostlist = (AdItemHolder)holder;
        adPostlist.appName.setText(Activity_home.appNames.get(position1));
        adPostlist.appName.setText(Activity_home.appNames.get(position1));
        try
        {
            // The image URL is imageBaseUrl followed by the names entry at this position, and
            // exceptions are printed so one bad row does not stop binding.
            ImageLoader.getInstance().displayImage(Activity_home.imageBaseUrl + Activity_home.names.get(position1), adPostlist.image, Activity_home.displayOptions, new SimpleImageLoadingListener() {
            });
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads,null);
        AdItemHolder adPostlist= new AdItemHolder(view);
        return adPostlist;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public  AdItemAdapter(Context context, ArrayList<String> appName){
        items = appName;
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set content view
        setContentView(R.layout.adscreen);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Must be set before the adapter creates holders, because they read it for sizing.
        Globals.screenWidth = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;


        this.yesButton = ((TextView)findViewById(R.id.yes));
        this.noButton = ((TextView)findViewById(R.id.no));

        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);

        CardView cardViews = (CardView)findViewById(R.id.card_view_ads_item_trending);

        // The interstitial is shown only if it has already loaded; otherwise this step is skipped.
        if ((Globals.interstitialAd != null) && (Globals.interstitialAd.isLoaded())) {
            Globals.interstitialAd.show();
        }

        boolean isNetworkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        isNetworkConnected = networkInfo != null && networkInfo.isConnected();
        // Without a connection the grid gets no adapter and stays empty, but yes and no still
        // work.
        if(isNetworkConnected) {

            AdItemAdapter adapter;
            // Three columns.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            RecyclerView views = (RecyclerView)findViewById(R.id.recyler_grid_ads);
            views.setHasFixedSize(true);
            views.setLayoutManager(mLayoutManager);
            adapter = new AdItemAdapter(this, Activity_home.names);
            views.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v)
    {
        if (v == this.yesButton)
        {
            notifyHomeAndFinish();
        }
        if (v == this.noButton)
        {
          finish();
        }
    }
}
