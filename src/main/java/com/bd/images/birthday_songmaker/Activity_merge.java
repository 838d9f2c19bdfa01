/*
 * Lets the user put together a birthday song from audio: on start it asks for storage and
 * record-audio permissions, and its buttons open screens to choose a song, browse all songs,
 * select audio or record new audio. Before it opens the selector or the recorder, it stores which
 * slot is being filled ('1' or '2') under the key audio in the 'file' preferences. onResume reads
 * the file1 and file2 keys of that same file back into the two slot labels. checkPermissions and
 * onRequestPermissionsResult share request code 1, and a refusal brings up a dialog that can ask
 * again.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.birthday.songmaker.bdphotoframe.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class Activity_merge extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private TextView audio1View;
    private TextView audio2View;
    private LinearLayout recordButton;

    public Activity_merge() {
        int[] imagesA = new int[]{R.raw.happy1, R.raw.happpy_bday1, R.raw.girl_wish1, R.raw.remix1};
        int[] imagesB = new int[]{R.raw.happy2, R.raw.happpy_bday2, R.raw.girl_wish2, R.raw.remix2};
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView, or Android throws; the
        // fullscreen flag also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_merge);
        StartAppAd.showAd(this);
        // Permissions are requested as soon as the layout is shown, before the user can tap
        // record.
        checkPermissions();
        findViewById(R.id.img_borthday);
        findViewById(R.id.btn_add);
        findViewById(R.id.btn_play);
        audio1View = (TextView) findViewById(R.id.audio1);
        this.audio2View = (TextView) findViewById(R.id.audio2);
        this.recordButton = (LinearLayout) findViewById(R.id.btn_record);
        final Activity_merge activity = this;
        audio1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // commit writes synchronously, so the slot value '1' is already stored when the
                // selector activity starts.
                SharedPreferences.Editor edit = activity.getSharedPreferences("file", MODE_PRIVATE).edit();
                edit.putString("audio", "1");
                edit.commit();
                Activity_merge.this.startActivity(new Intent(activity, RingdroidSelectActivity.class));
            }
        });
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SharedPreferences.Editor edit = activity.getSharedPreferences("file", MODE_PRIVATE).edit();
                edit.putString("audio", "2");
                edit.commit();
                try {
                    // The editor is named by explicit package and class in an ACTION_EDIT intent
                    // whose data is the literal 'record', started for request code 1; if the
                    // launch throws, the error is only logged.
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("record"));
                    intent.putExtra("was_get_content_intent", true);
                    intent.setClassName("com.birthday.songmaker.bdphotoframe", "com.bd.images.birthday_songmaker.RingdroidEditActivity");
                    Activity_merge.this.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Log.e("Ringdroid", "Couldn't start editor");
                }
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.tv_choose_song);
        ((ImageView) findViewById(R.id.tv_all_song)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity_merge.this.startActivity(new Intent(activity, ActivityAllSong.class));
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity_merge.this.startActivity(new Intent(activity, ActivitySongs.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the user returns from the selector or recorder, so the labels pick
        // up newly stored file1 and file2 names, or show 'Record audio' when a key is missing.
        SharedPreferences sharedPreferences = getSharedPreferences("file", MODE_PRIVATE);
        audio1View.setText(sharedPreferences.getString("file1", "Record audio"));
        this.audio2View.setText(sharedPreferences.getString("file2", "Record audio"));
    }

    @Override
    public void onInit(int status) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the separate 'Login' preferences file is cleared; the 'file' values used for the
        // audio slots remain.
        getSharedPreferences("Login", MODE_PRIVATE).edit().clear().commit();
    }

    final void checkPermissions() {
        // If any of the three permissions is missing, all three are requested together under code
        // 1, which onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, which Android gives when the request is interrupted,
                // leaves the screen as it is; results come in the order requested: read, write,
                // record.
                if (grantResults.length > 0) {
                    boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean recordGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // If all three are granted the method ends here; any refusal shows an alert
                    // whose positive button calls checkPermissions again and whose negative button
                    // only closes it.
                    if (readGranted && writeGranted && recordGranted) {
                        return;
                    }
                    // The Material alert theme exists from Lollipop on, so older versions get the
                    // default dialog with the same text and buttons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert).setTitle("Permission alert").setMessage("If you don't give permission you can't create birthday Song").setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                Activity_merge.this.checkPermissions();
                            }
                        }).setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        return;
                    } else {
                        new AlertDialog.Builder(this).setTitle("Permission alert").setMessage("If you don't give permission you can't create birthday Song").setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                Activity_merge.this.checkPermissions();
                            }
                        }).setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        return;
                    }
                }
                return;
            default:
                // Request codes other than 1 are only logged.
                Log.e("pe1", "no1");
                return;
        }
    }
}
