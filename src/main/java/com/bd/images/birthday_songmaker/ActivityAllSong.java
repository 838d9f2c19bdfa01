/*
 * Shows a tabbed list of songs fetched from a server, plays the chosen one through a single shared
 * MediaPlayer, and lets the user share or save a song. At start SongListLoader fills jsonUrls with
 * three JSON-array strings of song URLs, then selectTab picks a tab and loadSongs parses that
 * tab's array into a sorted SongAdapter. Tapping a row, next or prev resets the player and runs
 * TrackPlayer, which prepares the URL off the main thread and then starts playback, the seek-bar
 * updates and a list redraw. SongDownloader copies a song file to external storage and, when
 * shareRequested is set, opens a share chooser. currentSong, playingIndex, songs and tabSelected
 * are shared by all these paths to track which row of which list is playing.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllSong extends Activity implements View.OnClickListener {
    private RelativeLayout instrumentalTab;
    private RelativeLayout hindiTab;
    private RelativeLayout englishTab;
    private ListView songList;
    private TextView hindiLabel;
    private TextView englishLabel;
    private TextView instrumentalLabel;
    MediaPlayer mediaPlayer;

    TextView miniPlayerName;
    ImageView playButton;
    ImageView miniPlayButton;
    ImageView nextButton;
    ImageView prevButton;
    TextView songNameText;
    private ImageView shareButton;
    private ImageView downloadButton;
    ProgressDialog progressDialog;
    private AudioManager audioManager;
    RelativeLayout miniPlayerLayout;
    RelativeLayout playerLayout;
    RelativeLayout playerContainer;
    /**
     * Filled by fetchSongList in a fixed order: index 0 English, 1 Hindi, 2 Instrumental. Each
     * entry is a string that itself holds a JSON array of URLs.
     */
    ArrayList<String> jsonUrls =new ArrayList<String>();
    // The list the playing song comes from; each tab's list is in its SongAdapter.
    ArrayList<ImageItem> songs= new ArrayList<ImageItem>();
    /**
     * Index into songs of the track the player was last told to load. The next, prev, share and
     * completion handlers read it.
     */
    int currentSong=0;
    /**
     * True after a tab switch and false after a row tap. While true, getView skips the playing-row
     * highlight, because playingIndex may refer to another tab's list.
     */
    boolean tabSelected=false;
    /**
     * Stays null until loadSongs parses a non-empty list. It is replaced on every tab switch that
     * yields songs.
     */
    SongAdapter songAdapter=null;

    /**
     * Row position to highlight as playing. It matches currentSong after every row tap, next or
     * prev.
     */
    int playingIndex;


    /**
     * Last value reported by the seek bar. It is applied to the player only when a drag ends.
     */
    int seekPosition=0;

    SeekBarCompat seekBar;

    RelativeLayout progressLayout;

    /**
     * Copies the playback position to the seek bar and re-posts itself every 50 ms, so it runs
     * until removeCallbacks is called. TrackPlayer starts it, and a row tap, leaving with back,
     * and onDestroy remove it.
     */
    Runnable progressUpdater=new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressUpdater, 50);
        }
    };
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity
     * and its posts run on the UI thread.
     */
    Handler handler=new Handler();
    /**
     * Set true by the share buttons and false by the save button. SongDownloader.onPostExecute
     * opens a chooser only when it is true.
     */
    boolean shareRequested=false;
    // Click counter that wraps back to 0 after 4 clicks
    int tabClicks=0;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_day_list);
        // nextInt(100) gives 0..99, and the 50 odd values give 1 after %2, so the ad is shown on
        // about half of the launches.
        int rand=new Random().nextInt(100)%2;
        if(rand==1)
            StartAppAd.showAd(this);
        audioManager=(AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to index 20 with no flags, so no volume UI appears.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,20,0);
        progressLayout=(RelativeLayout)findViewById(R.id.progress);
        mediaPlayer=new MediaPlayer();
        findViewById(R.id.rl_progressbar_main);
         // Plays the loading animation into the progress overlay's image view. The source is
         // disk-cached and the drawable is a placeholder until it is ready.
         Glide.with(this).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget((ImageView)findViewById(R.id.loading)));
        new AppInitializer(getApplicationContext());
        songList=(ListView)findViewById(R.id.listview);
        hindiTab=(RelativeLayout)findViewById(R.id.rlHindi);
        englishTab=(RelativeLayout)findViewById(R.id.rlEnglish);
        instrumentalTab=(RelativeLayout)findViewById(R.id.rlInstumental);
        LinearLayout tablayout=(LinearLayout)findViewById(R.id.tab);
        tablayout.setVisibility(View.VISIBLE);
        hindiLabel=(TextView)findViewById(R.id.tvhindi);
        hindiLabel.setTextColor(Color.parseColor("#FFFFFF"));
        englishLabel=(TextView)findViewById(R.id.tvenglish);
        instrumentalLabel=(TextView)findViewById(R.id.tvinstrumental);

        findViewById(R.id.totaltime);
        findViewById(R.id.currenttime);


        playerLayout=(RelativeLayout)findViewById(R.id.player);
        miniPlayerLayout=(RelativeLayout)findViewById(R.id.rlminiplayer);
        miniPlayButton=(ImageView)findViewById(R.id.miniplayerplay);
        miniPlayerName=(TextView)findViewById(R.id.miniplayername);

        downloadButton=(ImageView)findViewById(R.id.imgdown);
        shareButton=(ImageView)findViewById(R.id.imgshare);
        prevButton=(ImageView)findViewById(R.id.imgpre);
        nextButton=(ImageView)findViewById(R.id.imgnext);
        playButton=(ImageView)findViewById(R.id.imgplay);
        songNameText=(TextView)findViewById(R.id.txtsongname);
        seekBar= (SeekBarCompat) findViewById(R.id.materialSeekBar);

        playerContainer=(RelativeLayout) findViewById(R.id.player);


        // Despite the button's name, this click only slides the full player down. GONE is delayed
        // 300 ms so the slide animation can finish before the view disappears.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                playerContainer.startAnimation(AnimationUtils.loadAnimation(ActivityAllSong.this, R.anim.slidedown));

                Handler mHandler =new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        playerLayout.setVisibility(View.GONE);
                    }
                }, 300);


            }
        });

        // Tapping the mini player reopens the full player with the slide-up animation.
        miniPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerLayout.setVisibility(View.VISIBLE);
                playerContainer.startAnimation(AnimationUtils.loadAnimation(ActivityAllSong.this, R.anim.slideup));
            }
        });
        // Shares the current song. SongDownloader is given its URL (the title field holds the URL)
        // and saves the file first. shareRequested makes its onPostExecute open the chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabClicks++;
                if(tabClicks==4) {
                    tabClicks=0;
                }
                shareRequested=true;
                new SongDownloader().execute(songs.get(currentSong).title);


            }
        });
        // Toggles play and pause and keeps the full and mini play icons in step. The list redraw
        // refreshes the row highlight, which depends on isPlaying.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.playerplay);
                    miniPlayButton.setImageResource(R.drawable.playerplay);
                }
                else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.playerpause);
                    miniPlayButton.setImageResource(R.drawable.playerpause);
                }
                songAdapter.notifyDataSetChanged();
            }
        });
        miniPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.playerplay);
                    miniPlayButton.setImageResource(R.drawable.playerplay);
                }
                else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.playerpause);
                    miniPlayButton.setImageResource(R.drawable.playerpause);
                }
                songAdapter.notifyDataSetChanged();
            }
        });
        // Plays the next song only if there is one. For example, with 5 songs and currentSong 3, 5
        // > 4 plays index 4. At currentSong 4, 5 > 5 fails and the toast is shown.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(songs.size()>currentSong+1){
                    // Reset returns the player to the idle state, which setDataSource in
                    // TrackPlayer requires. TrackPlayer receives the URL directly, so updating the
                    // indices after execute is fine.
                    mediaPlayer.reset();
                    songAdapter.notifyDataSetChanged();
                    new TrackPlayer().execute(songs.get(currentSong + 1).title);

                    songNameText.setText(songs.get(currentSong+1).imageUrl);

                    miniPlayerName.setText(songs.get(currentSong+1).imageUrl);

                    playingIndex=currentSong+1;
                    currentSong++;
                }
                else
                {
                    Toast.makeText(ActivityAllSong.this,"This is Last song",Toast.LENGTH_SHORT).show();
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as next but moves back one. At index 0 the toast is shown instead of
                // playing.
                if(currentSong>0){
                    mediaPlayer.reset();
                    songAdapter.notifyDataSetChanged();
                    new TrackPlayer().execute(songs.get(currentSong - 1).title);

                    songNameText.setText(songs.get(currentSong-1).imageUrl);
                    miniPlayerName.setText(songs.get(currentSong-1).imageUrl);
                    playingIndex=currentSong-1;
                    currentSong--;
                }
                else
                {
                    Toast.makeText(ActivityAllSong.this,"This is First song",Toast.LENGTH_SHORT).show();
                }
            }
        });

        hindiTab.setOnClickListener(this);
        englishTab.setOnClickListener(this);
        instrumentalTab.setOnClickListener(this);
        // The Hindi tab starts hidden. selectTab(1) still loads its list when it is chosen from
        // code.
        hindiTab.setVisibility(View.GONE);
        // Fetches the tab URL lists in the background. The default tab is chosen in onPostExecute.
        new SongListLoader().execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHindi:
                hindiLabel.setTextColor(Color.parseColor("#FFFFFF"));
                englishLabel.setTextColor(Color.parseColor("#5B385C"));
                instrumentalLabel.setTextColor(Color.parseColor("#5B385C"));

                tabClicks++;
                if(tabClicks==4) {
                    tabClicks=0;
                }
                selectTab(1);
                break;
            case R.id.rlEnglish:
                englishLabel.setTextColor(Color.parseColor("#FFFFFF"));
                hindiLabel.setTextColor(Color.parseColor("#5B385C"));
                instrumentalLabel.setTextColor(Color.parseColor("#5B385C"));

                tabClicks++;
                if(tabClicks==4) {
                    tabClicks=0;
                }
                selectTab(2);
                break;
            case R.id.rlInstumental:
                instrumentalLabel.setTextColor(Color.parseColor("#FFFFFF"));
                englishLabel.setTextColor(Color.parseColor("#5B385C"));
                hindiLabel.setTextColor(Color.parseColor("#5B385C"));

                tabClicks++;
                if(tabClicks==4){
                    tabClicks=0;
                }
                selectTab(3);
                break;
        }
    }
    /**
     * Maps tab numbers to jsonUrls indexes: 1 gives index 1 (Hindi), 2 gives index 0 (English),
     * and any other value gives index 2 (Instrumental), following the add order in fetchSongList.
     * Each branch sets tabSelected so the new list draws without a stale playing highlight.
     */
    final void selectTab(int tab){

        if(tab==1){
            hindiTab.setBackgroundResource(R.drawable.tabselect);
            englishTab.setBackgroundResource(R.drawable.tab);
            instrumentalTab.setBackgroundResource(R.drawable.tab);
            tabSelected=true;
            loadSongs(1);

        }
        else if(tab==2){
            hindiTab.setBackgroundResource(R.drawable.tab);
            englishTab.setBackgroundResource(R.drawable.tabselect);
            instrumentalTab.setBackgroundResource(R.drawable.tab);
            englishLabel.setTextColor(Color.parseColor("#FFFFFF"));
            hindiLabel.setTextColor(Color.parseColor("#5B385C"));
            instrumentalLabel.setTextColor(Color.parseColor("#5B385C"));
            tabSelected=true;
            loadSongs(0);
        }
        else {

            hindiTab.setBackgroundResource(R.drawable.tab);
            englishTab.setBackgroundResource(R.drawable.tab);
            instrumentalTab.setBackgroundResource(R.drawable.tabselect);
            tabSelected=true;
            loadSongs(2);
        }
    }





    @Override
    public void onDestroy(){
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();


    }
    /**
     * Builds the list for one tab from jsonUrls[tab]. Each array string becomes an ImageItem whose
     * title field holds the encoded URL and whose imageUrl field holds the display name. The list
     * is sorted by display name and installed as the new adapter.
     */
    private void loadSongs(int tab) {
        // This local list shadows the songs field. The field is repointed only when a row is
        // tapped, so the playing list survives tab switches.
        ArrayList<ImageItem> songs=new ArrayList<ImageItem>();
        // A tab that is out of range, for example when the fetch failed, parses "[]" and yields no
        // songs.
        String urls=tab<jsonUrls.size()?jsonUrls.get(tab):"[]";
        try {
            JSONArray urlsArray=new JSONArray(urls);
            for(int i=0;i<urlsArray.length();i++){
                ImageItem item=new ImageItem();
                // For example, "songs/Happy+Birthday.mp3" gives the URL
                // "songs/Happy%20Birthday.mp3" and the display name "Happy Birthday.mp3", which
                // keeps its extension.
                String url=urlsArray.getString(i).replace("+", "%20");
                String title=urlsArray.getString(i).substring(urlsArray.getString(i).lastIndexOf("/") + 1).replace("+", " ");
                item.title=url;
                item.imageUrl=title;
                songs.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list leaves the previous adapter and rows on screen.
        if(songs.size()>0){

            // Sorts by String.compareTo on the display name, which is case-sensitive, so "Z" comes
            // before "a".
            Collections.sort(songs, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem lhs, ImageItem rhs) {
                    return lhs.imageUrl.compareTo(rhs.imageUrl);
                }
            });


            songAdapter = new SongAdapter(ActivityAllSong.this, R.layout.layout_list_item, songs);
            songList.setAdapter(songAdapter);

        }
    }

    /**
     * Renders one song row and handles its tap, share and save actions. It keeps its own copy of
     * the list, and that copy is what row taps install as the activity's songs.
     */
    final class SongAdapter extends ArrayAdapter<ImageItem> {

        private ArrayList<ImageItem> songs = new ArrayList<ImageItem>();

        public SongAdapter(Context context, int textViewResourceId, ArrayList<ImageItem> songs) {
            super(context, R.layout.layout_list_item, songs);
            // Copies the elements into the adapter's own list. getCount and the click handlers use
            // this copy, so the identity check in the row click can tell which adapter's list is
            // the one playing.
            this.songs.addAll(songs);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View v;

            // Inflates a fresh row on every call and ignores convertView, so listeners and icons
            // are never carried over from a recycled row.
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.layout_list_item, null);


            final SongViewHolder holder = new SongViewHolder();

            holder.titleText = (TextView) v.findViewById(R.id.title);
            v.findViewById(R.id.imgview);
            holder.playButton = (ImageView) v.findViewById(R.id.btn_play);
            holder.shareIcon = (ImageView) v.findViewById(R.id.share);
            holder.saveButton = (ImageView) v.findViewById(R.id.save);
            holder.musicIcon = (ImageView) v.findViewById(R.id.music);
            holder.cellImage = (ImageView) v.findViewById(R.id.img_cell);
            // Share and save start hidden. The playing-row branches below show the share icon.
            holder.shareIcon.setVisibility(View.GONE);
            holder.saveButton.setVisibility(View.GONE);

            v.findViewById(R.id.subtitle);
            // Icons cycle on position % 10, with 6 to 9 reusing the looks of 0 to 3. For example,
            // position 13 gives 3, which uses play4 and headphone4.
            if(position%10==0) {
                holder.playButton.setImageResource(R.drawable.l_play);
                holder.musicIcon.setImageResource(R.drawable.headphone1);
            }
            else if(position%10==1) {
                holder.playButton.setImageResource(R.drawable.play2);
                holder.musicIcon.setImageResource(R.drawable.music);
            }
            else if(position%10==2) {
                holder.playButton.setImageResource(R.drawable.play3);
                holder.musicIcon.setImageResource(R.drawable.headphone3);
            }
            else if(position%10==3) {
                holder.playButton.setImageResource(R.drawable.play4);
                holder.musicIcon.setImageResource(R.drawable.headphone4);
            }
            else if(position%10==4) {
                holder.playButton.setImageResource(R.drawable.play5);
                holder.musicIcon.setImageResource(R.drawable.headphone5);
            }
            else if(position%10==5) {
                holder.playButton.setImageResource(R.drawable.play6);
                holder.musicIcon.setImageResource(R.drawable.headphone6);
            }
            else if(position%10==6) {
                holder.playButton.setImageResource(R.drawable.l_play);
                holder.musicIcon.setImageResource(R.drawable.headphone1);
            }
            else if(position%10==7) {
                holder.playButton.setImageResource(R.drawable.play2);
                holder.musicIcon.setImageResource(R.drawable.music);
            }
            else if(position%10==8) {
                holder.playButton.setImageResource(R.drawable.play3);
                holder.musicIcon.setImageResource(R.drawable.headphone3);
            }
            else if(position%10==9) {
                holder.playButton.setImageResource(R.drawable.play4);
                holder.musicIcon.setImageResource(R.drawable.headphone4);
            }
            else if(position%10==10) {
                holder.playButton.setImageResource(R.drawable.play5);
                holder.musicIcon.setImageResource(R.drawable.headphone5);
            }


            // The highlight applies only while playing and only when no tab switch has happened
            // since the last row tap. The playing row gets the pause icon, the share icon and the
            // cell image, and the other rows get the music icon.
            if(!tabSelected) {
                if (mediaPlayer.isPlaying()) {
                    if(position== playingIndex) {
                        holder.playButton.setImageResource(R.drawable.l_pause);
                        holder.shareIcon.setVisibility(View.VISIBLE);
                        holder.musicIcon.setVisibility(View.GONE);
                        holder.cellImage.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        holder.cellImage.setVisibility(View.GONE);
                        holder.shareIcon.setVisibility(View.GONE);
                        holder.musicIcon.setVisibility(View.VISIBLE);

                    }
                }
            }

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps are ignored while the progress overlay is visible, which covers both
                    // the list fetch and track preparation.
                    if(progressLayout.getVisibility()==View.VISIBLE)
                        return;
                    // A row tap makes playingIndex valid for this list again, so getView resumes
                    // highlighting.
                    tabSelected=false;
                    tabClicks++;
                    if(tabClicks==4){
                        tabClicks=0;
                    }

                    // If nothing is playing, the tapped row starts. Otherwise the tapped row
                    // either reopens the player (same row in the same list) or switches to a new
                    // track.
                    if (!mediaPlayer.isPlaying()) {

                        holder.cellImage.setVisibility(View.VISIBLE);
                        holder.shareIcon.setVisibility(View.VISIBLE);
                        holder.musicIcon.setVisibility(View.GONE);

                        holder.playButton.setImageResource(R.drawable.l_pause);
                        holder.cellImage.setVisibility(View.VISIBLE);
                        // The player is reset to idle before TrackPlayer calls setDataSource, and
                        // the old updater is stopped because TrackPlayer posts a new one.
                        mediaPlayer.reset();
                        songAdapter.notifyDataSetChanged();
                        handler.removeCallbacks(progressUpdater);
                        new TrackPlayer().execute(songs.get(position).title);
                        currentSong=position;
                        // Points the activity's songs at this adapter's list so that next, prev,
                        // share and completion all walk this tab's songs.
                        ActivityAllSong.this.songs=songs;
                        playingIndex=position;
                        songNameText.setText(songs.get(position).imageUrl);
                        miniPlayerName.setText(songs.get(position).imageUrl);
                        playerLayout.setVisibility(View.VISIBLE);

                        miniPlayerLayout.setVisibility(View.VISIBLE);
                        playerContainer.startAnimation(AnimationUtils.loadAnimation(ActivityAllSong.this, R.anim.slideup));


                    }
                    else {

                       // Both position and list identity must match. The same position in another
                       // tab's adapter is a different song.
                       if(position == playingIndex && ActivityAllSong.this.songs == songs) {
                            playerLayout.setVisibility(View.VISIBLE);
                           playerContainer.startAnimation(AnimationUtils.loadAnimation(ActivityAllSong.this, R.anim.slideup));
                        }
                        else
                        {

                            holder.cellImage.setVisibility(View.VISIBLE);
                            holder.shareIcon.setVisibility(View.VISIBLE);
                            holder.musicIcon.setVisibility(View.GONE);


                            playingIndex=position;
                            songAdapter.notifyDataSetChanged();
                            mediaPlayer.reset();
                            handler.removeCallbacks(progressUpdater);
                            new TrackPlayer().execute(songs.get(position).title);
                            currentSong=position;
                            ActivityAllSong.this.songs=songs;
                            songNameText.setText(songs.get(position).imageUrl);
                            miniPlayerName.setText(songs.get(position).imageUrl);
                            playerLayout.setVisibility(View.VISIBLE);
                            miniPlayerLayout.setVisibility(View.VISIBLE);
                            playerContainer.startAnimation(AnimationUtils.loadAnimation(ActivityAllSong.this, R.anim.slideup));


                        }
                    }

                }
            });

            holder.titleText.setText(songs.get(position).imageUrl);

            // Hands the song URL to the system DownloadManager with no destination set, so the
            // download runs outside this activity and shows no chooser.
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabClicks++;
                    if(tabClicks==4) {
                        tabClicks=0;
                    }
                    shareRequested=false;
                        DownloadManager downloadmanager = (DownloadManager) getSystemService (Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(songs.get(position).title);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        downloadmanager.enqueue(request);
                        Toast.makeText(ActivityAllSong.this,"start Downloading..",Toast.LENGTH_SHORT).show();

                }
            });


            // Shares this row's song. The URL comes from this row, but SongDownloader names the
            // saved file after songs.get(currentSong).
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabClicks++;
                    if(tabClicks==4) {
                        tabClicks=0;
                    }
                    shareRequested=true;
                        new SongDownloader().execute(songs.get(position).title);

                }
            });

            return v;

        }

        final class SongViewHolder {
            ImageView musicIcon, cellImage;
            TextView titleText;
            ImageView playButton;
            ImageView shareIcon;
            ImageView saveButton;
        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
           if(playerLayout.getVisibility()==View.VISIBLE){
               playerContainer.startAnimation(AnimationUtils.loadAnimation(ActivityAllSong.this, R.anim.slidedown));
               Handler mHandler =new Handler();
               mHandler.postDelayed(new Runnable() {
                   public void run() {
                       playerLayout.setVisibility(View.GONE);
                   }
               }, 300);
           }
            else {
               handler.removeCallbacks(progressUpdater);
               this.onBackPressed();
           }

        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }



    /**
     * Loads the per-tab URL lists off the main thread while the progress overlay blocks row taps.
     */
    final class SongListLoader extends AsyncTask {
        //Show Progress bar before loading the songs
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the activity's playing list before the fetch starts.
            songs.clear();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchSongList();
        }

        //Hide progress bar and load the songlist on ListView
        @Override
        protected void onPostExecute(Object o) {
            progressLayout.setVisibility(View.GONE);

            // If the fetch produced nothing, no tab is selected and the list stays empty.
            // Otherwise the Hindi tab is chosen when the splash screen's country code is "in" and
            // the English tab in all other cases.
            if(jsonUrls.size()>0) {

                if(Activity_Splashscreen.countryIso.equals("in"))
                    selectTab(1);
                else
                    selectTab(2);
            }
        }

        //Fetch song list from server
        private String fetchSongList() {

            String url = CipherConfig.create("Key", "Salt", new byte[16]).decrypt("" +
                        "");
            HttpUtil httpUtil = new HttpUtil();
            // A null response leaves jsonUrls empty.
            String responseString = httpUtil.request(url, 1, null, null);
            if (responseString != null) {
                try {
                    // Expects a root object with an "AllDetails" object whose three string values
                    // are JSON arrays. If a key is missing, getString throws and the later adds
                    // are skipped. For example, a missing "Hindi Song" leaves only English at
                    // index 0, so tabs 1 and 3 fall back to "[]".
                    JSONObject rootObject = new JSONObject(responseString);
                    JSONObject allUrlsObject = rootObject.getJSONObject("AllDetails");
                    jsonUrls.add(allUrlsObject.getString("English Song"));
                    jsonUrls.add(allUrlsObject.getString("Hindi Song"));
                    jsonUrls.add(allUrlsObject.getString("Instrumental Song"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // The result is delivered through jsonUrls, not through the return value.
            return null;
        }
    }



    /**
     * Loads the URL passed as the first argument into the shared player on a background thread,
     * then starts playback and the seek-bar wiring on the UI thread. Callers must reset the player
     * first.
     */
    final class TrackPlayer extends AsyncTask{


        @Override
        protected Object doInBackground(Object[] objects) {
            return prepareTrack((String) objects[0]);

        }

        @Override
        protected void onPostExecute(Object o) {
            Boolean prepared = (Boolean) o;
            super.onPostExecute(prepared);
            progressLayout.setVisibility(View.GONE);
            // Any exception from start or from reading the duration is caught, so the list redraw
            // and completion listener below still run.
            try {
                mediaPlayer.start();
                nextButton.setEnabled(true);
                prevButton.setEnabled(true);
                // The seek bar uses milliseconds, the same unit as getCurrentPosition. A 3-minute
                // track gives a max of 180000.
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // This also fires for the updater's programmatic setProgress calls, so
                        // seekPosition follows playback. A touch with no drag then seeks to about
                        // the current spot.
                        seekPosition = progress;

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Seeks once when the drag ends, not on every progress step.
                        mediaPlayer.seekTo(seekPosition);

                    }
                });
                seekBar.setProgress(mediaPlayer.getCurrentPosition());

                handler.postDelayed(progressUpdater, 50);
            }
            catch (Exception e) {

            }
            songAdapter.notifyDataSetChanged();
            // Replaces the listener set in prepareTrack. When a track ends, TrackPlayer runs again
            // with the URL at currentSong in the activity's list.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    new TrackPlayer().execute(songs.get(currentSong).title);
                }
            });
        }

        /**
         * Sets the data source and prepares synchronously, which is why it runs in doInBackground.
         * It returns true only if both steps succeed, and any of the four caught exception types
         * gives false.
         */
        private Boolean prepareTrack(String... strings) {

            boolean prepared=false;
            try {

                mediaPlayer.setDataSource(strings[0]);


                // This listener is active only until onPostExecute installs its own.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });

                mediaPlayer.prepare();
                prepared=true;
            } catch (IllegalArgumentException e) {
                e.getMessage();
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return prepared;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
            prevButton.setEnabled(false);
        }
    }

    /**
     * Copies a URL's content to external storage on a background thread and returns the saved
     * path, or null on failure. onPostExecute uses that path to share.
     */
    final class SongDownloader extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String) objects[0]);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A horizontal dialog with max 100 is shown. It is dismissed in onPostExecute whether
            // or not the download succeeded.
            progressDialog= new ProgressDialog(ActivityAllSong.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();


        }
        private String downloadFile(String... strings) {
            try {
                URL url = new URL(strings[0]);

                // This connection is used only to read the content length. The bytes are read
                // through a second stream from openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();



                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // The file is named after the current song's display name, which already ends in
                // ".mp3". For example, "Happy Birthday.mp3" is saved as "Happy Birthday.mp3.mp3"
                // in the external storage root.
                String path = Environment.getExternalStorageDirectory().toString() + "/"+ songs.get(currentSong).imageUrl + ".mp3";
                OutputStream output = new FileOutputStream(path);

                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return path;
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // Expects the progress values as strings whose first entry parses as an int
            // percentage.
            String[] progress = (String[]) values;
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(Object o) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            String path = (String) o;
            if(shareRequested && path != null) {
                Uri mAttachmentUri = Uri.parse("file://" + new File(path).getAbsolutePath());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, mAttachmentUri);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.bd.images.birthday_songmaker");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share audio File"));
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean isVolumeChanged=false;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    // ADJUST_SAME leaves the level unchanged. Only FLAG_PLAY_SOUND is passed with
                    // it.
                    audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                isVolumeChanged = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                isVolumeChanged = true;
                break;
            default:
                isVolumeChanged = super.dispatchKeyEvent(event);
                break;
        }
        return isVolumeChanged;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.playerplay);
            miniPlayButton.setImageResource(R.drawable.playerplay);
        }

    }
}
