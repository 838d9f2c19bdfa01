package com.bd.images.birthday_songmaker;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.birthday.songmaker.bdphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Photo frame screen: the user picks a photo from the gallery and a frame from the pager (a tap
 * on a page calls onPageClicked); done saves the photo under the frame as a PNG and opens it in
 * Activity_output.
 */
public class Activity_frame extends AppCompatActivity {
    /** Frames from a server; nothing fills it, so the pages show frameImages. */
    public static ArrayList<ImageItem> frameItems = new ArrayList<>();
    /** Request code of the gallery pick. */
    private static final int PICK_PHOTO = 1;
    private int[] frameImages = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    ViewPager frameViewPager;
    private ImagePagerAdapter pagerAdapter;
    RelativeLayout createdFrameLayout;
    ImageView photoImage;
    ImageView frameImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_frame);
        getSupportActionBar().hide();
        createdFrameLayout = (RelativeLayout) findViewById(R.id.frame_area);
        photoImage = (ImageView) findViewById(R.id.frame_photo);
        frameImage = (ImageView) findViewById(R.id.frame_image);
        frameViewPager = (ViewPager) findViewById(R.id.frame_pager);
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), frameImages);
        frameViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        frameViewPager.addOnPageChangeListener(pagerAdapter);
        frameViewPager.setOffscreenPageLimit(3);
        findViewById(R.id.frame_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        findViewById(R.id.frame_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Called by a tapped ImageFragment page: puts that page's frame over the photo and leaves the
     * pager.
     */
    public void onPageClicked() {
        frameImage.setImageResource(frameImages[frameViewPager.getCurrentItem()]);
        frameViewPager.setVisibility(View.GONE);
        createdFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                photoImage.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the composed area, the photo with its frame, as a PNG under "Share Images/sent"
     * and opens it in Activity_output, or asks for the storage permission first.
     */
    public final void saveImage() {
        if (checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                createdFrameLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(createdFrameLayout.getDrawingCache());
                createdFrameLayout.setDrawingCacheEnabled(false);
                File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                sdCardDirectory.mkdirs();
                File imagePath = new File(sdCardDirectory, "tempImgframe.png");
                FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                Intent intent = new Intent(this, Activity_output.class);
                intent.putExtra("path", imagePath.getAbsolutePath());
                intent.putExtra("from", "Birthday Frame");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 33 is the request code onRequestPermissionsResult checks.
            requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE}, 33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant returns without saving, so the user taps done again; anything else shows the
        // alert, whose "Give Permission" asks again through saveImage.
        if (requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(this))
                .setTitle("Permission alert")
                .setMessage("If you don't give permission you can't create birthday Frame")
                .setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveImage();
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
