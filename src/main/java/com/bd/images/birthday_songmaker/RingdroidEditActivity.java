/*
 * Holds one sound at a time in soundFile, with an AudioPlayer over it; setSound installs a sound
 * from a decoded file or a stopped recording, resets the selection to the whole sound and enables
 * play and save. The selection lives in startFrame and endFrame, which marker callbacks change
 * only through setStart and setEnd, and updateDisplay maps it to marker offsets across
 * trackPixels. Playback runs from the selection start and is ended by the playTick poll. Decoding
 * and saving run on worker threads and report back through the main-looper handler; a successful
 * save stores the path in shared preferences and finishes with the file Uri.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.images.birthday_songmaker.audio.SoundFile;
import com.birthday.songmaker.bdphotoframe.R;

import java.io.File;
import java.util.Locale;

/**
 * Audio editor: records from the microphone (data "record") or loads the sound file in the data
 * Uri, lets the user pick a selection between two markers, plays it and saves it as an .m4a at
 * the external storage root.
 */
public class RingdroidEditActivity extends Activity implements MarkerView.MarkerListener {
    /**
     * Worker threads, the playback listener and playTick all post here, so their work runs on the
     * main thread; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SoundFile soundFile;
    /**
     * Non-null only while a recording runs; the record button starts or stops depending on it.
     */
    private SoundFile recording;
    private AudioPlayer player;
    /**
     * Name offered in the save dialog and used when the dialog returns a blank name.
     */
    private String defaultName;

    private View track;
    private MarkerView startMarker;
    private MarkerView endMarker;
    private TextView infoText;
    private TextView startText;
    private TextView endText;
    private Button playButton;
    private Button saveButton;
    private Button recordButton;

    // The selection, in frames.
    private int startFrame;
    private int endFrame;
    /**
     * Pointer x and both selection frames at the moment of the press; each drag is measured from
     * these, not from the previous drag event.
     */
    private float pressX;
    private int pressStartFrame;
    private int pressEndFrame;

    /**
     * Selection bounds in milliseconds and the uptime at which playback began, all read by
     * playTick.
     */
    private int playStartMs;
    private int playEndMs;
    private long playStartedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor);
        track = findViewById(R.id.editor_track);
        startMarker = (MarkerView) findViewById(R.id.editor_marker_start);
        endMarker = (MarkerView) findViewById(R.id.editor_marker_end);
        infoText = (TextView) findViewById(R.id.editor_info);
        startText = (TextView) findViewById(R.id.editor_start_time);
        endText = (TextView) findViewById(R.id.editor_end_time);
        playButton = (Button) findViewById(R.id.editor_play);
        saveButton = (Button) findViewById(R.id.editor_save);
        recordButton = (Button) findViewById(R.id.editor_record);

        startMarker.setListener(this);
        endMarker.setListener(this);
        // The markers are placed from the track's width, so they move again when it changes.
        track.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                updateDisplay();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (player.isPlaying()) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (recording != null) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        // Play and save stay disabled until setSound has a sound to work on.
        setBusy(true);

        Uri uri = getIntent().getData();
        // A missing Uri also starts a recording, and only the file case hides the record button.
        if (uri == null || "record".equals(uri.toString())) {
            defaultName = getString(R.string.editor_recording_name);
            startRecording();
        } else {
            recordButton.setVisibility(View.GONE);
            final String path = uri.getPath();
            // Drops the last extension only: "song.mp3" gives "song", "a.b.wav" gives "a.b", and a
            // name without a dot stays as it is.
            defaultName = new File(path).getName().replaceFirst("\\.[^.]*$", "");
            infoText.setText(R.string.editor_loading);
            // Decoding runs off the main thread; the sound is handed over on the main thread.
            new Thread() {
                public void run() {
                    SoundFile loaded = null;
                    try {
                        // Any exception leaves loaded null, which the posted runnable turns into a
                        // toast and finish.
                        loaded = SoundFile.create(path);
                    } catch (Exception e) {
                    }
                    final SoundFile result = loaded;
                    handler.post(new Runnable() {
                        public void run() {
                            // A result that arrives after the screen started finishing is dropped
                            // instead of building a player.
                            if (isFinishing()) {
                                return;
                            }
                            if (result == null) {
                                Toast.makeText(RingdroidEditActivity.this, R.string.editor_no_sound, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                setSound(result);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending posts and playTick before the recording and player are let go.
        handler.removeCallbacksAndMessages(null);
        if (recording != null) {
            recording.stopRecording();
            recording = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    private void setBusy(boolean busy) {
        playButton.setEnabled(!busy);
        saveButton.setEnabled(!busy);
    }

    private void startRecording() {
        try {
            recording = SoundFile.record();
        } catch (Exception e) {
            Toast.makeText(this, R.string.editor_no_sound, Toast.LENGTH_SHORT).show();
            // A failed retake keeps the screen with the sound already loaded; only when there is
            // no sound at all is there nothing left to edit.
            if (soundFile == null) {
                finish();
            }
            return;
        }
        // A sound may be playing when a retake starts, so playback is stopped before the buttons
        // go busy.
        if (player != null) {
            stopPlayback();
        }
        setBusy(true);
        infoText.setText(R.string.editor_recording);
        recordButton.setText(R.string.editor_stop_recording);
    }

    private void stopRecording() {
        recording.stopRecording();
        // The field is cleared before setSound so a later tap on the record button starts a new
        // recording rather than stopping this one.
        SoundFile take = recording;
        recording = null;
        recordButton.setText(R.string.editor_record);
        setSound(take);
    }

    private void setSound(SoundFile sound) {
        // Replacing a sound releases the old player first, so only one player exists at a time.
        if (player != null) {
            player.release();
        }
        soundFile = sound;
        player = new AudioPlayer(sound);
        // The finish callback posts stopPlayback, so the label reset and tick removal run on the
        // main thread.
        player.setListener(new AudioPlayer.PlaybackListener() {
            public void onPlaybackFinished() {
                handler.post(new Runnable() {
                    public void run() {
                        stopPlayback();
                    }
                });
            }
        });
        // A new sound always selects all of it, from frame 0 to its frame count.
        startFrame = 0;
        endFrame = sound.getNumFrames();
        infoText.setText(defaultName);
        setBusy(false);
        updateDisplay();
    }

    private int numFrames() {
        // Zero frames when no sound is set, so updateDisplay and pixelsToFrames can run before
        // loading ends.
        return soundFile == null ? 0 : soundFile.getNumFrames();
    }

    // Pixels the markers can travel along the track; the screen width until the track is laid out.
    private int trackPixels() {
        // The marker's own width is taken off so the end marker stays on the track: a 1080 px
        // track with 40 px markers gives 1040; before layout the width is 0 or less and the screen
        // width is used.
        int width = track.getWidth() - startMarker.getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private int pixelsToFrames(float pixels) {
        // Float math, truncated toward zero: with 1000 frames on 1040 px, 104 px gives 100 frames
        // and -104 px gives -100.
        return (int) (pixels * numFrames() / trackPixels());
    }

    private int frameToMs(int frame) {
        // The long product keeps large frame counts from overflowing: frame 88200 at rate 44100
        // gives 2000 ms.
        return (int) (frame * 1000L / soundFile.getSampleRate());
    }

    private String seconds(int frame) {
        // A rate of 1 when no sound is set avoids dividing by zero; Locale.US keeps a dot, so
        // 88200 at 44100 shows "2.00".
        double rate = soundFile == null ? 1 : soundFile.getSampleRate();
        return String.format(Locale.US, "%.2f", frame / rate);
    }

    private void updateDisplay() {
        int frames = numFrames();
        int pixels = trackPixels();
        // Frame 250 of 1000 on 1040 px lands at 260 px; with no frames the start sits at 0 and the
        // end at the far right.
        startMarker.setTranslationX(frames == 0 ? 0 : (float) ((long) startFrame * pixels / frames));
        endMarker.setTranslationX(frames == 0 ? pixels : (float) ((long) endFrame * pixels / frames));
        startText.setText(seconds(startFrame));
        endText.setText(seconds(endFrame));
    }

    private void setStart(int frame) {
        // The start is kept within 0 and the current end, so it can never pass the end marker.
        startFrame = Math.max(0, Math.min(frame, endFrame));
        updateDisplay();
    }

    private void setEnd(int frame) {
        // The end is kept between the start and the sound's frame count, so count in save is never
        // negative.
        endFrame = Math.max(startFrame, Math.min(frame, numFrames()));
        updateDisplay();
    }

    private void moveMarker(MarkerView marker, int frames) {
        if (marker == startMarker) {
            setStart(startFrame + frames);
        } else {
            setEnd(endFrame + frames);
        }
    }

    public void onPress(float x) {
        // The press snapshot lets onDrag set positions absolutely, so rounding in pixelsToFrames
        // does not build up over many drag events.
        pressX = x;
        pressStartFrame = startFrame;
        pressEndFrame = endFrame;
    }

    public void onDrag(MarkerView marker, float x) {
        // With 1000 frames on 1040 px, a pointer 52 px right of the press moves the dragged marker
        // 50 frames from where it was at the press.
        int delta = pixelsToFrames(x - pressX);
        if (marker == startMarker) {
            setStart(pressStartFrame + delta);
        } else {
            setEnd(pressEndFrame + delta);
        }
    }

    public void onDragEnd(MarkerView marker) {
    }

    public void onMoveLeft(MarkerView marker, int step) {
        // Steps are relative to the current position and pass through the same clamps as drags.
        moveMarker(marker, -pixelsToFrames(step));
    }

    public void onMoveRight(MarkerView marker, int step) {
        moveMarker(marker, pixelsToFrames(step));
    }

    public void onFocused(MarkerView marker) {
    }

    public void onRelease() {
    }

    /**
     * Polls every 20 ms while playback runs; it also stops when the player itself has stopped.
     */
    private final Runnable playTick = new Runnable() {
        public void run() {
            if (player == null || !player.isPlaying()) {
                stopPlayback();
                return;
            }
            // The player's position is exact; the clock ends playback should the track's
            // position not advance.
            long elapsed = SystemClock.uptimeMillis() - playStartedAt;
            // For a 1000 to 3000 ms selection it stops once the position reaches 3000 or 2200 ms
            // have passed since playStartedAt.
            if (player.getPosition() >= playEndMs || elapsed >= playEndMs - playStartMs + 200) {
                stopPlayback();
            } else {
                handler.postDelayed(this, 20);
            }
        }
    };

    private void startPlayback() {
        // The selection is read at the moment play is tapped; later marker moves do not change the
        // running bounds.
        playStartMs = frameToMs(startFrame);
        playEndMs = frameToMs(endFrame);
        player.seekTo(playStartMs);
        player.play();
        // The clock starts after play, so the 200 ms margin in playTick counts from when playback
        // began.
        playStartedAt = SystemClock.uptimeMillis();
        playButton.setText(R.string.editor_stop);
        handler.postDelayed(playTick, 20);
    }

    private void stopPlayback() {
        handler.removeCallbacks(playTick);
        // It can be called when nothing plays, as from the save dialog or playTick; then it only
        // cancels the tick and resets the label.
        if (player != null && (player.isPlaying() || player.isPaused())) {
            player.stop();
        }
        playButton.setText(R.string.editor_play);
    }

    private void showSaveDialog() {
        stopPlayback();
        // The Message targets a main-looper handler whose callback passes its obj to save as the
        // name, so save runs on the main thread when that message is handled.
        Message response = Message.obtain(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                save((CharSequence) msg.obj);
                return true;
            }
        }));
        new FileSaveDialog(this, getResources(), defaultName, response).show();
    }

    private void save(CharSequence name) {
        String title = name.toString().trim();
        // A name that is empty or only spaces falls back to defaultName.
        if (title.length() == 0) {
            title = defaultName;
        }
        final File out = new File(Environment.getExternalStorageDirectory(), title + ".m4a");
        // The sound and the range are copied into finals, so the worker writes what was selected
        // when save began.
        final SoundFile sound = soundFile;
        final int first = startFrame;
        final int count = endFrame - startFrame;
        setBusy(true);
        // Recording is also disabled so the sound cannot change while it is being written.
        recordButton.setEnabled(false);
        // Encoding runs off the main thread; the result is handled on the main thread.
        new Thread() {
            public void run() {
                boolean written = false;
                try {
                    // The file sits at the storage root; mkdirs makes sure that directory exists
                    // before writeFile.
                    out.getParentFile().mkdirs();
                    sound.writeFile(out, first, count);
                    written = true;
                } catch (Exception e) {
                }
                final boolean ok = written;
                handler.post(new Runnable() {
                    public void run() {
                        saved(out, ok);
                    }
                });
            }
        }.start();
    }

    private void saved(File out, boolean ok) {
        if (!ok) {
            // On failure the buttons come back and the screen stays open for another try.
            Toast.makeText(this, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            setBusy(false);
            recordButton.setEnabled(true);
            return;
        }
        SharedPreferences prefs = getSharedPreferences("file", MODE_PRIVATE);
        // The stored key is "file" plus the "audio" setting, so with no setting the path goes
        // under "file1"; only "2" opens Activity_merge_all.
        String audio = prefs.getString("audio", "1");
        prefs.edit().putString("file" + audio, out.getPath()).commit();
        if ("2".equals(audio)) {
            startActivity(new Intent(this, Activity_merge_all.class));
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        finish();
    }
}
