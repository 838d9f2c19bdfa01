/*
 * Walks external storage for sound files by extension, shows their names in a plain list and opens
 * RingdroidEditActivity on the tapped file. The files list and the names shown share one order, so
 * a list position indexes files directly. When the editor returns RESULT_OK, its result is passed
 * on and this screen finishes.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the sound files on external storage; a tap opens the editor on that file, and a sound
 * saved there finishes this screen with the editor's result.
 */
public class RingdroidSelectActivity extends Activity {
    private static final String[] EXTENSIONS = {".m4a", ".mp3", ".wav", ".3gp", ".aac"};
    /**
     * The root is depth 0 and only directories below depth 4 are entered, so files up to four
     * levels under the root are found.
     */
    private static final int MAX_DEPTH = 4;

    private final List<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);

        // The scan runs on the main thread during onCreate, before the list is filled.
        collect(Environment.getExternalStorageDirectory(), 0);
        // File order is by path, so the sorted list groups files by folder even though only names
        // are shown.
        Collections.sort(files);
        List<String> names = new ArrayList<String>();
        for (File f : files) {
            names.add(f.getName());
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(files.get(position)));
                intent.setClass(RingdroidSelectActivity.this, RingdroidEditActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void collect(File dir, int depth) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path it cannot list, which ends that branch.
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName();
            // Hidden entries are skipped, and a hidden directory is never entered.
            if (name.startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(f, depth + 1);
                }
                continue;
            }
            for (String ext : EXTENSIONS) {
                // The lowercased name is matched, so "SONG.MP3" counts as ".mp3"; break keeps a
                // file from being added twice.
                if (name.toLowerCase(Locale.US).endsWith(ext)) {
                    files.add(f);
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the editor was opened, and the editor's result
        // carries the saved file's Uri.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
