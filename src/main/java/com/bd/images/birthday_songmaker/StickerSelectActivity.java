/*
 * The adapter and the click listener both index stickerIds by grid position, so a cell's position
 * picks both the drawable it shows and the id handed back to the caller.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.birthday.songmaker.bdphotoframe.R;

/**
 * Sticker picker opened by Activity_output (request 123): a grid of stickers; a tap finishes with
 * RESULT_OK and the picked drawable id in "extra_sticker_id".
 */
public class StickerSelectActivity extends Activity {
    public static final String EXTRA_STICKER_ID = "extra_sticker_id";
    /**
     * The array order is the grid order, and its length is the number of cells, through getCount.
     */
    private final int[] stickerIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_select);
        GridView grid = (GridView) findViewById(R.id.stickers_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickerIds.length;
            }

            @Override
            public Object getItem(int position) {
                return stickerIds[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused and only its image is swapped, so scrolling creates no
                // extra ImageViews.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(StickerSelectActivity.this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(stickerIds[position]);
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the drawable id back under EXTRA_STICKER_ID. Finishing straight
                // away allows one pick per opening.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_STICKER_ID, stickerIds[position]));
                finish();
            }
        });
    }
}
