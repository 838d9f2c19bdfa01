/*
 * Builds birthday songs by joining three audio clips into one m4a file and lists the results for
 * playback and sharing. At start the song index stored in preferences picks two raw resources, and
 * a background task copies them to external storage and joins the first clip, the recorded file
 * path from preferences and the second clip in that order. Each successful join adds an entry to
 * the played list, whose adapter is rebuilt after every task. The other list offers the remaining
 * songs, and pressing create on one removes it and starts another join with its resources. One
 * shared MediaPlayer is replaced on every play, and the list redraw reads its playing state
 * together with playingIndex.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.birthday.songmaker.bdphotoframe.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Activity_merge_all extends AppCompatActivity {

    /**
     * Path of the most recently written joined file, set by mergeAudio just before the file is
     * written.
     */
    public static String mergedPath = "";
    /**
     * Absolute paths of the copied clips 0.m4a and 1.m4a; the first must be non-empty before a
     * join is tried.
     */
    String firstTrackPath = "", secondTrackPath;
    /**
     * Row in the played list whose song was last started or stopped; rows read it with
     * mediaPlayer.isPlaying() to decide whether to show the pause image.
     */
    int playingIndex;
    RelativeLayout progressLayout;
    int selectedAudioRes, selectedIconRes;
    private ListView songListView;
    private ListView allSongsListView;
    private MediaPlayer mediaPlayer;
    private ImageView homeButton;
    /**
     * Raw resources, parallel to titles and audioIds, that are copied to 1.m4a and appended after
     * the recording.
     */
    private int[] iconIds =
            {
                    R.raw.happy2,
                    R.raw.happpy_bday2,
                    R.raw.girl_wish2,
                    R.raw.remix2
            };
    /**
     * Song titles; index i here matches index i of audioIds and iconIds.
     */
    private String[] titles =
            {
                    "Happy Birthday Song",
                    "Happy Birthday to you ",
                    "Remix song of Happy Birthday",
                    "Bar Bar din ye aye"};

    String selectedTitle = "";
    /**
     * Joined songs: imageUrl holds the title and title holds the output file path.
     */
    ArrayList<ImageItem> mergedSongs = new ArrayList<ImageItem>();
    /**
     * Songs still offered for creation: imageUrl holds the title, width the first raw resource and
     * height the second.
     */
    ArrayList<ImageItem> availableSongs = new ArrayList<ImageItem>();
    PlayingListAdapter playingAdapter = null;
    CreateListAdapter createAdapter = null;
    /**
     * Path of the recording placed between the two clips; the value "Record audio" makes
     * mergeAudio skip the join.
     */
    String recordedPath = "";
    /**
     * Index of the song chosen before this screen, kept as a string and parsed wherever it is
     * used; defaults to "1" when nothing is stored.
     */
    String savedPosition = "";

    // Copies a raw resource into the given file; a file that cannot be opened or a read/write error
    // ends the copy.
    private void saveRawResource(int soundResourceId, String filePath) {
        InputStream inputStream = getResources().openRawResource(soundResourceId);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        byte[] buffer = new byte[1024];
        int length = 0;
        // The inner loop copies the whole stream and the body then returns, so this outer loop
        // runs only once.
        while (true) {
            try {

                while ((length = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, length);
                }
                inputStream.close();
                fileOutputStream.close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Raw resources copied to 0.m4a and placed first in the joined file.
     */
    private int[] audioIds =
            {
                    R.raw.happy1,
                    R.raw.happpy_bday1,
                    R.raw.girl_wish1,
                    R.raw.remix1
            };

    /**
     * Fills availableSongs with every song except the stored index; for example, with
     * savedPosition "2" the list holds indices 0, 1 and 3. A savedPosition that is not a number
     * makes parseInt throw here.
     */
    private void setupSongList() {
        for (int i = 0; i < titles.length; i++) {
            if (i != Integer.parseInt(savedPosition)) {
                ImageItem item = new ImageItem();
                item.imageUrl = titles[i];
                // The image fields are reused to carry the two raw resource ids so the create
                // button can read them back.
                item.width = audioIds[i];
                item.height = iconIds[i];

                availableSongs.add(item);
            }
        }

        // The adapter copies the list when it is built, so later changes to availableSongs only
        // show once a new adapter is set.
        createAdapter = new CreateListAdapter(this, this, R.layout.layout_list_item, availableSongs);
        allSongsListView.setAdapter(createAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_all);

        StartAppAd.showAd(this);

        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar_main);
        mediaPlayer = new MediaPlayer();

        homeButton = (ImageView) findViewById(R.id.home);
        final Context activity = this;

        // Both values must be read before setupSongList and the selection below, which parse
        // savedPosition.
        recordedPath = getSharedPreferences("file", Context.MODE_PRIVATE).getString("file2", "");
        savedPosition = getSharedPreferences("Login", Context.MODE_PRIVATE).getString("position", "1");

        songListView = (ListView) findViewById(R.id.listview);
        allSongsListView = (ListView) findViewById(R.id.listview_all);

        setupSongList();
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Activity_home.class);
                startActivity(intent);
            }
        });

        // The selected resources and title must be set before MergeTask runs, since mergeAudio
        // copies these ids and labels the result with this title.
        selectedAudioRes = audioIds[Integer.parseInt(savedPosition)];
        selectedIconRes = iconIds[Integer.parseInt(savedPosition)];

        selectedTitle = titles[Integer.parseInt(savedPosition)];
        // The first join starts at once for the stored song.
        new MergeTask(this).execute();

    }


    /**
     * Releases the current player and creates a new one for the path, so only one song plays at a
     * time.
     */
    public final void playSong(String path) {
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
        mediaPlayer.start();
        // When playback ends the played list is redrawn, so the row goes back to the default play
        // image because isPlaying() is then false.
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
    }

    /**
     * Redraws the played list through the enclosing activity once a song finishes.
     */
    final class CompletionListener implements MediaPlayer.OnCompletionListener {
        private Activity_merge_all activity = Activity_merge_all.this;

        CompletionListener(Activity_merge_all activity) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            activity.playingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs one join off the UI thread: the progress layout is shown before, and afterward any
     * error text is shown as a toast and the played list is rebuilt.
     */
    public final class MergeTask extends AsyncTask<String, String, String> {
        private Activity_merge_all outer;
        private Activity_merge_all activity;

        public MergeTask(Activity_merge_all activity) {
            outer = Activity_merge_all.this;
            this.activity = activity;
        }

        protected String doInBackground(String... args) {
            return mergeAudio();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressLayout.setVisibility(View.VISIBLE);

        }

        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            System.out.println("kkkkkkkkkkkkkkkk>>>> -- onPostExecute");
            activity.progressLayout.setVisibility(View.GONE);
            if (string != null) {
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
            }

            // A fresh adapter is needed because PlayingListAdapter copies mergedSongs at
            // construction, so the new entry would not appear otherwise.
            activity.playingAdapter = outer.new PlayingListAdapter(activity, activity, R.layout.layout_list_item, activity.mergedSongs);
            activity.songListView.setAdapter(activity.playingAdapter);


        }

        /**
         * Copies the two selected raw resources to files, then joins first clip, recording and
         * second clip into a new m4a and records it in mergedSongs. Returns null on success or
         * when the join is skipped, and "something wrong" when building or writing throws.
         */
        private String mergeAudio() {
            System.out.println("kkkkkkkkkkkkkkkk>>>> -- a method calll");
            if (!activity.savedPosition.equals("")) {
                Integer.parseInt(activity.savedPosition);
                // Index 0 becomes 0.m4a (first clip) and index 1 becomes 1.m4a (second clip); both
                // names are overwritten by every join.
                int[] rawAssets = {activity.selectedAudioRes, activity.selectedIconRes};

                for (int i = 0; i < 2; i++) {
                    final String targetFilePath = Environment.getExternalStorageDirectory() + "/Birthdaysongs";
                    File targetDirec = new File(targetFilePath);
                    // The copy runs only when the folder was just created or already exists;
                    // otherwise the path field keeps its previous value.
                    if (targetDirec.mkdirs() || targetDirec.isDirectory()) {
                        activity.saveRawResource(rawAssets[i], targetFilePath + File.separator + i + ".m4a");
                        if (i == 0) {
                            activity.firstTrackPath = targetDirec.getAbsolutePath() + "/" + i + ".m4a";
                        } else {
                            activity.secondTrackPath = targetDirec.getAbsolutePath() + "/" + i + ".m4a";
                        }
                    }
                }
            }

            // The join needs a copied first clip and a real recording path; otherwise a toast is
            // posted to the UI thread and nothing is added.
            if (!activity.firstTrackPath.equals("") && !activity.recordedPath.equals("Record audio")) {
                try {

                    // Array order sets playback order in the output: clip, recording, clip.
                    Movie[] inputMovies = new Movie[3];
                    inputMovies[0] = MovieCreator.build(activity.firstTrackPath);
                    inputMovies[1] = MovieCreator.build(activity.recordedPath);
                    inputMovies[2] = MovieCreator.build(activity.secondTrackPath);

                    List<Track> videoTracks = new LinkedList<Track>();
                    List<Track> audioTracks = new LinkedList<Track>();
                    List<Track> bgAudioTracks = new LinkedList<Track>();

                    // Sound tracks ("soun") and video tracks ("vide") are sorted by handler type;
                    // each group is then appended end to end in input order.
                    for (int i = 0; i < 3; i++) {
                        for (Track t : inputMovies[i].getTracks()) {

                            if (t.getHandler().equals("soun")) {
                                audioTracks.add(t);
                            }

                            if (t.getHandler().equals("vide")) {
                                videoTracks.add(t);
                            }

                            if (t.getHandler().equals("soun")) {
                                bgAudioTracks.add(t);
                            }
                        }
                    }

                    Movie output = new Movie();

                    // AppendTrack concatenates the samples of every collected sound track into one
                    // track, so the output plays the three clips back to back.
                    if (audioTracks.size() > 0) {
                        output.addTrack(new AppendTrack(audioTracks
                                .toArray(new Track[audioTracks.size()])));
                    }

                    if (videoTracks.size() > 0) {
                        output.addTrack(new AppendTrack(videoTracks
                                .toArray(new Track[videoTracks.size()])));
                    }

                    Container out = new DefaultMp4Builder().build(output);
                    long timeInMillis = System.currentTimeMillis();
                    // The output is named by the current time in milliseconds and placed at the
                    // root of external storage, so each join gets its own file.
                    mergedPath = Environment.getExternalStorageDirectory() + "/" + timeInMillis + ".m4a";

                    FileOutputStream fos = new FileOutputStream(new File(mergedPath));
                    try {
                        // The container is written through the stream's channel, and the finally
                        // block closes the stream even when writing fails.
                        out.writeContainer(fos.getChannel());
                    } finally {
                        fos.close();
                    }

                    // This entry holds only the title and the output path, the two fields the
                    // played list reads.
                    ImageItem item = new ImageItem();
                    item.imageUrl = activity.selectedTitle;
                    item.title = mergedPath;
                    activity.mergedSongs.add(item);
                    System.out.println("kkkkkkkkkkkk--------------n    " + item);
                } catch (Exception e) {
                    // Any failure from parsing, building or writing lands here, and the returned
                    // text is shown as a toast by onPostExecute.
                    return "something wrong";
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "something wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Lists the songs still available to create; each row hides the play and music icons and shows
     * a create button.
     */
    final class CreateListAdapter extends ArrayAdapter<ImageItem> {
        Activity_merge_all activity;

        private ArrayList<ImageItem> songs = new ArrayList<ImageItem>();

        public CreateListAdapter(Activity_merge_all activity, Context context, int textViewResourceId,
                                 ArrayList<ImageItem> items) {
            super(context, R.layout.layout_list_item, items);
            this.activity = activity;
            // The rows come from this private copy, so removing from availableSongs needs a new
            // adapter to take effect.
            this.songs.addAll(items);
        }

        private class CreateViewHolder {
            TextView titleView;
            ImageView musicIcon, playButton;
            Button createButton;
        }

        @Override
        public int getCount() {
            return this.songs.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String.valueOf(position);

            CreateViewHolder holder = null;
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; the passed convertView is not reused.
            convertView = vi.inflate(R.layout.layout_list_item, null);
            holder = new CreateViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.findViewById(R.id.imgview);
            holder.playButton = (ImageView) convertView.findViewById(R.id.btn_play);
            holder.createButton = (Button) convertView.findViewById(R.id.btn_create);
            holder.musicIcon = (ImageView) convertView.findViewById(R.id.music);
            holder.musicIcon.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.GONE);

            if (activity.mediaPlayer.isPlaying() && position == activity.playingIndex) {
                holder.playButton.setImageResource(R.drawable.pause);
            }

            holder.titleView.setText(songs.get(position).imageUrl);
            holder.createButton.setVisibility(View.VISIBLE);
            final CreateListAdapter adapter = this;
            // Create takes the row's resources and title as the new selection, removes that song
            // from availableSongs so it cannot be picked twice, and rebuilds the list before
            // starting a join.
            holder.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectedAudioRes = adapter.songs.get(position).width;
                    activity.selectedIconRes = adapter.songs.get(position).height;
                    activity.selectedTitle = adapter.songs.get(position).imageUrl;
                    // The removal uses the row position, which matches availableSongs because this
                    // adapter's copy was built from it.
                    adapter.activity.availableSongs.remove(position);
                    activity.createAdapter = new CreateListAdapter(adapter.activity, adapter.activity, R.layout.layout_list_item, adapter.activity.availableSongs);
                    adapter.activity.allSongsListView.setAdapter(activity.createAdapter);

                    new MergeTask(activity).execute();
                }
            });

            return convertView;
        }
    }

    /**
     * Lists joined songs with play/pause and share buttons; each row's title is the song name and
     * its stored path is the file to play or share.
     */
    final class PlayingListAdapter extends ArrayAdapter<ImageItem> {
        final Activity_merge_all activity;

        private ArrayList<ImageItem> songs = new ArrayList<ImageItem>();

        public PlayingListAdapter(Activity_merge_all activity, Context context, int textViewResourceId,
                                  ArrayList<ImageItem> items) {
            super(context, R.layout.layout_list_item, items);
            this.activity = activity;
            this.songs.addAll(items);
        }

        private class PlayingViewHolder {
            TextView titleView;
            ImageView musicIcon, shareButton, playButton, cellImage;
        }

        @Override
        public int getCount() {
            return this.songs.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            String.valueOf(position);

            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.layout_list_item, null);
            final PlayingViewHolder holder = new PlayingViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.findViewById(R.id.imgview);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.share);
            holder.playButton = (ImageView) convertView.findViewById(R.id.btn_play);
            holder.musicIcon = (ImageView) convertView.findViewById(R.id.music);
            holder.cellImage = (ImageView) convertView.findViewById(R.id.img_cell);
            convertView.findViewById(R.id.subtitle);
            holder.musicIcon.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.VISIBLE);

            // Only the row equal to playingIndex gets the pause image while the player runs; every
            // other row keeps the layout's default image.
            if (activity.mediaPlayer.isPlaying()) {
                if (position == activity.playingIndex) {
                    holder.playButton.setImageResource(R.drawable.pause);
                    holder.shareButton.setVisibility(View.VISIBLE);
                    holder.cellImage.setVisibility(View.VISIBLE);

                } else {
                    holder.shareButton.setVisibility(View.VISIBLE);
                    holder.shareButton.setVisibility(View.VISIBLE);
                }
            }

            final PlayingListAdapter adapter = this;
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three cases: nothing playing starts this row; playing this row stops it;
                    // playing another row redraws the list to clear the old pause image and
                    // switches to this song.
                    if (!activity.mediaPlayer.isPlaying()) {
                        activity.playSong(adapter.songs.get(position).title);
                        activity.playingIndex = position;
                        holder.playButton.setImageResource(R.drawable.pause);
                    } else if (position == activity.playingIndex) {
                        holder.playButton.setImageResource(R.drawable.l_play);
                        activity.playingIndex = position;
                        // The stopped player is kept until the next playSong call or onDestroy,
                        // where it is released.
                        activity.mediaPlayer.stop();
                    } else {

                        activity.playingAdapter.notifyDataSetChanged();
                        activity.playSong(adapter.songs.get(position).title);

                        activity.playingIndex = position;
                    }
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri songUri = Uri.parse("file://" + new File(adapter.songs.get(position).title).getAbsolutePath());
                    Intent intentShare = new Intent(Intent.ACTION_SEND);
                    intentShare.putExtra(Intent.EXTRA_STREAM, songUri);
                    intentShare.setType("audio/*");
                    intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    activity.startActivity(Intent.createChooser(intentShare, "Share audio File"));
                }
            });

            holder.titleView.setText(songs.get(position).imageUrl);

            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the last player, whether or not it is still playing.
        mediaPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
