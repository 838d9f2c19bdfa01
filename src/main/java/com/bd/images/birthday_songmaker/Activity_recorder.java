/*
 * Records microphone audio to an AAC file in MPEG-4 format on external storage and shows the
 * elapsed time while a take runs. If any storage or record permission is missing, onCreate
 * requests the whole group. onRequestPermissionsResult then sets permissionsGranted, which
 * startRecording checks before it builds a MediaRecorder. The record icon starts a take, reset
 * discards the current take and starts a new one, and stop ends the take and keeps it; onStop and
 * the back key discard an unfinished take. While a take runs, timerTask reposts itself on the
 * main-thread Handler every 100 ms until stopRecording removes it, and every take uses the same
 * file path.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.birthday.songmaker.bdphotoframe.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;

public class Activity_recorder extends AppCompatActivity implements View.OnClickListener {

    /**
     * Requested together under request code 1, the code that onRequestPermissionsResult matches.
     */
    private static String[] REQUIRED_PERMISSIONS = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private ImageView recordIcon;
    private MediaRecorder recorder;
    private Button resetButton;
    private Button stopButton;
    private TextView timerText;
    private File outputFile;
    /**
     * Ring buffer of the last 100 peak-amplitude samples, about 10 seconds at one sample per tick;
     * amplitudeIndex is the next slot to write and wraps from 99 back to 0.
     */
    private int[] amplitudes = new int[100];
    private int amplitudeIndex = 0;
    private Handler handler = new Handler();
    /**
     * elapsedRealtime at the moment the take started; stopRecording sets it back to 0.
     */
    private long startTime = 0;
    // Cleared when the user refuses a requested permission; recording then does not start.
    private boolean permissionsGranted = true;
    // Updates the elapsed time, samples the recorder's amplitude and reschedules itself every 100 ms
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            final long millis = (startTime >= 0 ? (SystemClock.elapsedRealtime() - startTime) : 0);

            final int seconds = (int) (millis / 1000) % 60;

            // Formats the time as m:ss.t, padding seconds below 10 with a zero; for example 75350
            // ms gives 1 minute, 75 % 60 = 15 seconds and 753 % 10 = 3 tenths, shown as "1:15.3".
            timerText.setText(((int) (millis / 60000)) + ":" + (seconds < 10
                    ? ("0" + seconds)
                    : seconds) + "." + ((int) (millis / 100) % 10));

            if (recorder != null) {
                // getMaxAmplitude reports the peak since its previous call, so each sample covers
                // roughly one 100 ms tick.
                amplitudes[amplitudeIndex] = recorder.getMaxAmplitude();
                amplitudeIndex = (amplitudeIndex >= (amplitudes.length - 1)
                        ? 0
                        : (amplitudeIndex + 1));
            }

            // Reposting keeps the loop alive until stopRecording removes the pending callback.
            handler.postDelayed(timerTask, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_record);

        StartAppAd.showAd(this);

        getSupportActionBar().hide();


        recordIcon = (ImageView) findViewById(R.id.iv_record);
        resetButton = (Button) findViewById(R.id.tv_reset);
        stopButton = (Button) findViewById(R.id.tv_stop);
        timerText = (TextView) findViewById(R.id.tv_timer);

        String[] permissions = REQUIRED_PERMISSIONS;
        int count = permissions.length;

        // One missing permission is enough to request the full group, and the break makes sure the
        // request is sent only once.
        for(int index = 0; index < count; ++index) {
            String permission = permissions[index];
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, and permissionsGranted starts as true, so a tap
                // before the answer arrives still tries to record.
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1);
                break;
            }
        }

        this.recordIcon.setOnClickListener(this);
        this.timerText.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        this.findViewById(R.id.rl_start).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resetting to true before the check lets a later grant cancel an earlier refusal; the
        // loop reads the current permission state rather than grantResults.
        permissionsGranted = true;
        switch(requestCode) {
            case 1:
                String[] requested = permissions;
                int count = permissions.length;

                for(int index = 0; index < count; ++index) {
                    String permission = requested[index];
                    if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_record:
                // Hides the start overlay so the recording controls can be used.
                findViewById(R.id.rl_start).setVisibility(View.GONE);
                startRecording();
                break;
            case R.id.tv_reset:
                if (recorder != null) {
                    // Passing false deletes the current file before the new take reuses the same
                    // path.
                    stopRecording(false);
                }
                startRecording();
                break;
            case R.id.tv_stop:
                if (recorder != null) {
                    stopRecording(true);
                }
                break;
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen discards an unfinished take and stops the timer loop.
        if (recorder != null) {
            stopRecording(false);
        }
    }

    private void startRecording() {
        if (!permissionsGranted) {
            return;
        }
        // MediaRecorder needs this order of calls: source, format, encoder, output path, then
        // prepare and start; calling them out of order throws IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        outputFile = defaultOutputFile();
        new StringBuilder("output: ").append(defaultOutputFile());
        outputFile.getParentFile().mkdirs();
        recorder.setOutputFile(outputFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();

            // The clock starts only after start() succeeds, so the timer counts from the real
            // start of recording.
            startTime = SystemClock.elapsedRealtime();

            handler.postDelayed(timerTask, 100);

            new StringBuilder("started recording to ").append(outputFile.getAbsolutePath());
        } catch (IOException ioe) {
            // On failure the recorder is released and set to null, so reset, stop, onStop and back
            // all treat the screen as idle, and the timer is never posted.
            Log.e("Voice Recorder", "prepare() failed " + ioe.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Precondition: recorder is non-null and started; callers check for null first. Setting it to
     * null makes later null checks skip a second stop. A stop before any data came fails, and that
     * take is discarded.
     */
    private void stopRecording(boolean saveFile) {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            saveFile = false;
        }
        recorder.release();
        recorder = null;
        startTime = 0;

        // Ends the timer loop; the text keeps the last time it showed.
        handler.removeCallbacks(timerTask);

        if (!saveFile && outputFile != null) {
            outputFile.delete();
        }
    }

    private static File defaultOutputFile() {
        // Fixed name record.m4a at the root of external storage, so each take replaces the
        // previous path.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/record.m4a");
    }

    @Override
    public void onBackPressed() {
        // Discards an unfinished take before leaving the screen.
        if(recorder != null){
            stopRecording(false);
            super.onBackPressed();
        }
        else
            super.onBackPressed();
    }
}
