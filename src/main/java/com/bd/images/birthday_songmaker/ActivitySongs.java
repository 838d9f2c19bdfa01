/*
 * Shows a fixed list of birthday songs and lets the user play, stop or switch songs from each
 * row's button, or open the ringtone picker and editor by tapping the row itself. The titles array
 * builds the rows through SongAdapter, and a row's position indexes songResIds when playSong
 * builds a new MediaPlayer for it. The activity's mediaPlayer and playingIndex are shared state:
 * getView reads them to draw the pause icon and highlight image, and the play-button listener
 * updates them. Calling notifyDataSetChanged redraws every row from that state. The row tap stores
 * the position in shared preferences and shows a progress overlay before launching the other
 * screens, and onResume hides that overlay again.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.birthday.songmaker.bdphotoframe.R;

import java.util.ArrayList;

public class ActivitySongs extends AppCompatActivity
{
  /**
   * Replaced by each playSong call and released in onDestroy; getView and the click listeners
   * query it to decide which icons a row shows.
   */
  private MediaPlayer mediaPlayer;
  RelativeLayout progressLayout;
  /**
   * Position of the row whose song was last started or stopped; it is only meaningful together
   * with mediaPlayer.isPlaying().
   */
  int playingIndex;
  private ListView listView;
  private ArrayList<ImageItem> songs = new ArrayList();
  SongAdapter adapter = null;
  /**
   * Indexed by list position in playSong, so it needs at least as many entries as titles has, or
   * tapping a later row goes out of bounds.
   */
  private int[] songResIds = { R.raw.happy1, R.raw.girl_wish1, R.raw.remix1, R.raw.happpy_bday1 };
  private int[] imageResIds = { R.raw.happy2, R.raw.girl_wish2, R.raw.remix2, R.raw.happpy_bday2 };
  /**
   * Incremented on every play-button tap and reset to 0 on the fourth, so it cycles through 0 to
   * 3.
   */
  int clickCount = 0;
  /**
   * The length of this array sets how many rows the list shows, and each index matches the same
   * index in songResIds.
   */
  private String[] titles = { "Happy Birthday Song", "Happy Birthday To You", "Remix Song Of Happy Birthday", "Bar Bar din ye aye" };

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.b_day_list1);
    getSupportActionBar().hide();
    // An empty player is created up front so release() in playSong and isPlaying() in getView have
    // an object to work on before any song is chosen.
    this.mediaPlayer = new MediaPlayer();
    this.progressLayout = ((RelativeLayout)findViewById(R.id.rl_progressbar_main));
    this.listView = ((ListView)findViewById(R.id.listview));
    ((TextView)findViewById(R.id.tvlbl)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
    // Must run after listView is looked up, because populateList attaches the adapter to it.
    populateList();
    getSharedPreferences("Product", MODE_PRIVATE).getBoolean("song", false);
  }

  private void populateList()
  {
    // One ImageItem per title, in array order, so list position 0 is the first title.
    for (String title : this.titles)
    {
      ImageItem localImageItem = new ImageItem();
      localImageItem.title = title;
      this.songs.add(localImageItem);
    }
    // The adapter receives the filled list, and its constructor copies it, so items added to songs
    // afterwards would not appear.
    this.adapter = new SongAdapter(this, R.layout.layout_list_item, this.songs);
    this.listView.setAdapter(this.adapter);
  }

  public final void playSong(int position)
  {
    // The old player is released before it is replaced by a freshly created one for the chosen row.
    this.mediaPlayer.release();
    // MediaPlayer.create returns a player for the raw resource at this position; the same index
    // later drives which row shows the pause icon.
    this.mediaPlayer = MediaPlayer.create(this, this.songResIds[position]);
    this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
    {
      // Playback starts here only when the callback's player is non-null.
      public final void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
      {
        if (paramAnonymousMediaPlayer != null)
          paramAnonymousMediaPlayer.start();
      }
    });
    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      public final void onCompletion(MediaPlayer paramAnonymousMediaPlayer)
      {
        // Once the song ends isPlaying() is false, so the redraw skips the pause branch in getView
        // and each row returns to its own play icon.
        ActivitySongs.this.adapter.notifyDataSetChanged();
      }
    });
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Frees whichever player is current, whether it is the initial empty one or the last song.
    this.mediaPlayer.release();
  }

  protected void onResume()
  {
    super.onResume();
    // Hides the progress overlay that a row tap makes visible before leaving for the picker, so it
    // is gone when the user comes back.
    this.progressLayout.setVisibility(View.GONE);
  }
  final class SongAdapter extends ArrayAdapter<ImageItem>
  {
    private ArrayList<ImageItem> items = new ArrayList();

    public SongAdapter(Context context, int resource, ArrayList<ImageItem> songs)
    {
      super(context, R.layout.layout_list_item, songs);
      // Row data comes from this private copy, which also supplies getCount and the titles.
      this.items.addAll(songs);
    }

    public final int getCount()
    {
      return this.items.size();
    }

    public final View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      // A fresh row is inflated on every call rather than reusing paramView, so each row's icons
      // and listeners are set up from scratch here.
      View localView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_item, null);
      final ViewHolder localViewHolder = new ViewHolder();
      localViewHolder.title = ((TextView)localView.findViewById(R.id.title));
      localView.findViewById(R.id.subtitle);
      localView.findViewById(R.id.imgview);
      localViewHolder.playButton = ((ImageView)localView.findViewById(R.id.btn_play));
      localViewHolder.cellImage = ((ImageView)localView.findViewById(R.id.img_cell));
      localViewHolder.musicIcon = ((ImageView)localView.findViewById(R.id.music));
      // Icons follow position modulo 10 and repeat with a period of six; for example, position 2
      // gets play3 with headphone3, and position 6 gets the same pair as position 0.
      if (paramInt % 10 == 0)
      {
        localViewHolder.playButton.setImageResource(R.drawable.l_play);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone1);
      }
      else if (paramInt % 10 == 1)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play2);
        localViewHolder.musicIcon.setImageResource(R.drawable.music);
      }
      else if (paramInt % 10 == 2)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play3);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone3);
      }
      else if (paramInt % 10 == 3)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play4);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone4);
      }
      else if (paramInt % 10 == 4)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play5);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone5);
      }
      else if (paramInt % 10 == 5)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play6);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone6);
      }
      else if (paramInt % 10 == 6)
      {
        localViewHolder.playButton.setImageResource(R.drawable.l_play);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone1);
      }
      else if (paramInt % 10 == 7)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play2);
        localViewHolder.musicIcon.setImageResource(R.drawable.music);
      }
      else if (paramInt % 10 == 8)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play3);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone3);
      }
      else if (paramInt % 10 == 9)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play4);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone4);
      }
      else if (paramInt % 10 == 10)
      {
        localViewHolder.playButton.setImageResource(R.drawable.play5);
        localViewHolder.musicIcon.setImageResource(R.drawable.headphone5);
      }
      // While a song is playing, only the row at playingIndex shows the pause icon and the cell
      // image, and every other row hides its cell image.
      if (ActivitySongs.this.mediaPlayer.isPlaying())
      {
        if (paramInt == ActivitySongs.this.playingIndex)
        {
          localViewHolder.playButton.setImageResource(R.drawable.l_pause);
          localViewHolder.cellImage.setVisibility(View.VISIBLE);
        }
        else
        {
          localViewHolder.cellImage.setVisibility(View.GONE);
        }
      }
      localViewHolder.playButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          ActivitySongs.this.clickCount = (1 + ActivitySongs.this.clickCount);
          if (ActivitySongs.this.clickCount == 4)
            ActivitySongs.this.clickCount = 0;
          // Nothing is playing: start this row's song and mark the row as active with the pause
          // icon.
          if (!ActivitySongs.this.mediaPlayer.isPlaying())
          {
            ActivitySongs.this.playSong(paramInt);
            ActivitySongs.this.playingIndex = paramInt;
            localViewHolder.cellImage.setVisibility(View.VISIBLE);
            localViewHolder.playButton.setImageResource(R.drawable.l_pause);
            localViewHolder.cellImage.setVisibility(View.VISIBLE);
          }
          else if (paramInt == ActivitySongs.this.playingIndex)
          {
            if (paramInt % 10 == 0)
            {
              localViewHolder.playButton.setImageResource(R.drawable.l_play);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone1);
            }
            else if (paramInt % 10 == 1)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play2);
              localViewHolder.musicIcon.setImageResource(R.drawable.music);
            }
            else if (paramInt % 10 == 2)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play3);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone3);
            }
            else if (paramInt % 10 == 3)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play4);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone4);
            }
            else if (paramInt % 10 == 4)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play5);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone5);
            }
            else if (paramInt % 10 == 5)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play6);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone6);
            }
            else if (paramInt % 10 == 6)
            {
              localViewHolder.playButton.setImageResource(R.drawable.l_play);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone1);
            }
            else if (paramInt % 10 == 7)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play2);
              localViewHolder.musicIcon.setImageResource(R.drawable.music);
            }
            else if (paramInt % 10 == 8)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play3);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone3);
            }
            else if (paramInt % 10 == 9)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play4);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone4);
            }
            else if (paramInt % 10 == 10)
            {
              localViewHolder.playButton.setImageResource(R.drawable.play5);
              localViewHolder.musicIcon.setImageResource(R.drawable.headphone5);
            }
            localViewHolder.cellImage.setVisibility(View.GONE);
            ActivitySongs.this.playingIndex = paramInt;
            ActivitySongs.this.mediaPlayer.stop();
          }
          else
          {
            // Another row is playing: the redraw clears the old row's pause state, then this row's
            // song replaces the current player.
            ActivitySongs.this.adapter.notifyDataSetChanged();
            ActivitySongs.this.playSong(paramInt);
            ActivitySongs.this.playingIndex = paramInt;
            localViewHolder.cellImage.setVisibility(View.VISIBLE);
          }
        }
      });
      // The title comes from the adapter's copy at this position, matching the same index in
      // titles and songResIds.
      localViewHolder.title.setText(this.items.get(paramInt).title);
      try
      {
        View.OnClickListener local2 = new View.OnClickListener()
        {
          public final void onClick(View paramAnonymousView)
          {
            // Playback is stopped before leaving so the song does not keep running behind the
            // picker.
            ActivitySongs.this.mediaPlayer.stop();
            SharedPreferences.Editor localEditor1 = ActivitySongs.this.getSharedPreferences("file", MODE_PRIVATE).edit();
            // The preferences "file" key "audio" and "Login" key "position" are written with
            // commit(), which saves them synchronously before the next screen starts.
            localEditor1.putString("audio", "2");
            localEditor1.commit();
            SharedPreferences.Editor localEditor2 = ActivitySongs.this.getSharedPreferences("Login", MODE_PRIVATE).edit();
            localEditor2.putString("position", String.valueOf(paramInt));
            localEditor2.commit();
            ActivitySongs.this.progressLayout.setVisibility(View.VISIBLE);
            // The picker is started first, and the editor launch below follows on the same tap.
            ActivitySongs.this.startActivity(new Intent(ActivitySongs.this, RingdroidSelectActivity.class));
            try
            {
              // The editor is addressed by explicit package and class name, opened with
              // ACTION_EDIT on the "record" URI and the extra flag, and its result is requested
              // with code 1.
              Intent localIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("record"));
              localIntent.putExtra("was_get_content_intent", true);
              localIntent.setClassName("com.birthday.songmaker.bdphotoframe", "com.bd.images.birthday_songmaker.RingdroidEditActivity");
              ActivitySongs.this.startActivityForResult(localIntent, 1);
            }
            catch (Exception localException)
            {
              // A failed editor launch is only logged; the picker started above has already been
              // launched.
              Log.e("Ringdroid", "Couldn't start editor");
            }
          }
        };
        localView.setOnClickListener(local2);
      }
      catch (Exception localException)
      {
      }
      return localView;
    }

    final class ViewHolder
    {
      ImageView playButton;
      ImageView cellImage;
      ImageView musicIcon;
      TextView title;
    }
  }
}
