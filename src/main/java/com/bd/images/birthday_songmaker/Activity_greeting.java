/*
 * Builds a birthday greeting card on screen and saves it as an image file. The user types a
 * recipient name in a popup, swipes a pager of card backgrounds, picks a text colour and moves the
 * from/to labels. Then the chosen background is shown as a finished card, and a snapshot of the
 * screenshot layout is written to external storage. The pager position drives three shared things:
 * the colour taken from colorHexes, the background taken from cardImages, and currentPage.
 * saveScreenshot captures the bitmap into screenshotBitmap on the UI thread before SaveImageTask
 * writes it in the background and opens Activity_output with the file path.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dd.ShadowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Views from layout_greeting are kept in fields so the click and page listeners created in
 * onCreate can switch between the name popup, the card pager and the finished card.
 */
public class Activity_greeting extends AppCompatActivity {

    ShadowLayout shadowLayout;
    CardView cardView;
    public static int defaultTextSize = 12;
    public static int titleTextSize = 12;
    private RelativeLayout screenshotLayout;
    Bitmap screenshotBitmap;
    RelativeLayout coverLayout, pagerLayout, popupLayout;
    ImageView coverImage;
    int currentPage;
    TextView toText, fromText;
    private Handler handler = new Handler();
    public ViewPager viewPager;
    EditText nameInput;
    public CardPagerAdapter cardAdapter;
    /**
     * Static, so the list is shared by every instance of this activity. It is read only when
     * useServerCards is true, indexed by pager position, and each item's title is handed to Glide
     * as the image source.
     */
    public static ArrayList<ImageItem> cardItems = new ArrayList<>();
    /**
     * Set in onCreate from the "card" boolean in the "Product" preferences, and false when that
     * key is absent.
     */
    public static boolean useServerCards = false;
    /**
     * Text colour for each pager position, so page 0 paints both labels "#9F0937". Entries may
     * repeat, and the position must stay below the array's 15 entries.
     */
    String[] colorHexes = {"#9F0937", "#78342B", "#F00000", "#266BB8", "#FC0D08", "#000000", "#870823", "#870823", "#033677", "#043778", "#000000", "#8F175F",
            "#860859", "#FFFFFF", "#000000"};

    /**
     * Background drawables in page order, also handed to the pager adapter: position 0 is card1
     * and position 2 is card4. Reordering this array changes which card each page shows.
     */
    int[] cardImages = {
            R.drawable.card1, R.drawable.card2, R.drawable.card4, R.drawable.card6, R.drawable.card7, R.drawable.card8,
            R.drawable.card9, R.drawable.card10, R.drawable.card11, R.drawable.card15};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_greeting);
        getSupportActionBar().hide();
        SharedPreferences sharedpreferences = getSharedPreferences("Product", Context.MODE_PRIVATE);
        useServerCards = sharedpreferences.getBoolean("card", false);

        sharedpreferences = getSharedPreferences("Product", Context.MODE_PRIVATE);

        View progressBar = findViewById(R.id.progress);
        ImageView imageView = (ImageView) findViewById(R.id.loading1);
        // Glide's GlideDrawableImageViewTarget plays the animated loading resource in the loading1
        // view, with progress_drawable shown until it is ready.
        Glide.with(Activity_greeting.this).load(R.raw.loading).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView));

        Gson gson = new Gson();
        new TypeToken<ArrayList<ImageItem>>() {
        };

        coverImage = (ImageView) findViewById(R.id.cover_image);
        View baseLayout = findViewById(R.id.Rllayout);
        screenshotLayout = (RelativeLayout) findViewById(R.id.screenshot);
        coverLayout = (RelativeLayout) findViewById(R.id.cover);
        pagerLayout = (RelativeLayout) findViewById(R.id.vpager);
        cardView = (CardView) findViewById(R.id.cardView);
        shadowLayout = (ShadowLayout) findViewById(R.id.shadow);
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        popupLayout = (RelativeLayout) findViewById(R.id.popup);
        Button done = (Button) findViewById(R.id.btndone);

        nameInput = (EditText) findViewById(R.id.name1);
        View messageInput = findViewById(R.id.name2);
        View signatureInput = findViewById(R.id.serverdownload);

        fromText = (TextView) findViewById(R.id.txtfrom);
        toText = (TextView) findViewById(R.id.txtto);
        fromText.setOnTouchListener(new com.bd.images.birthday_songmaker.viewmodel.DragTouchListener());
        toText.setOnTouchListener(new com.bd.images.birthday_songmaker.viewmodel.DragTouchListener());

        ImageView progressBar1 = (ImageView) findViewById(R.id.loading);
        Glide.with(Activity_greeting.this).load(R.raw.loading).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(progressBar1));
        // The delayed callback runs 60 seconds later unless onDestroy clears the handler first.
        handler.postDelayed(new Runnable() {
            public void run() {
                viewPager.getVisibility();
            }
        }, 60000);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a name made only of spaces
                // still passes.
                if (nameInput.getText().toString().matches("")) {
                    Toast.makeText(Activity_greeting.this, "Fill all details", Toast.LENGTH_SHORT).show();
                } else {
                    com.startapp.android.publish.adsCommon.StartAppAd.showAd(getApplicationContext());
                    // getCurrentFocus is null when no view has focus, and the keyboard is hidden
                    // only through a focused view's window token.
                    View view = Activity_greeting.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    popupLayout.setVisibility(View.GONE);
                    // After showGreetingCard has made the card visible, Done only copies the new
                    // name onto the card. Otherwise this is the first pass and the pager is built.
                    if (cardView.getVisibility() == View.VISIBLE) {
                        toText.setText(nameInput.getText().toString());
                    } else {
                        pagerLayout.setVisibility(View.VISIBLE);
                        shadowLayout.setVisibility(View.VISIBLE);

                        viewPager = (ViewPager) findViewById(R.id.myviewpager);
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // For a width of 1080: halfWidth is 540, 540/2 is 270, and shifting left
                        // by one gives 540. The page margin is therefore -540, so neighbouring
                        // cards overlap and peek in from the sides. An odd half width is rounded
                        // down to even: 541 becomes 540.
                        int halfWidth = metrics.widthPixels / 2;
                        int margin = (halfWidth / 2) << 1;
                        viewPager.setPageMargin(-margin);

                        // The previous adapter is removed as a listener before a new one is made,
                        // so repeated Done presses do not pile up page listeners.
                        viewPager.removeOnPageChangeListener(cardAdapter);
                        cardAdapter = new CardPagerAdapter(Activity_greeting.this, getSupportFragmentManager(), cardImages);
                        viewPager.setAdapter(cardAdapter);
                        cardAdapter.notifyDataSetChanged();
                        // The adapter is also registered as a page change listener, alongside the
                        // single listener set below.
                        viewPager.addOnPageChangeListener(cardAdapter);
                        viewPager.setCurrentItem(0);
                        // Three pages on each side of the current one stay alive, so short swipes
                        // do not rebuild card pages.
                        viewPager.setOffscreenPageLimit(3);

                        // setOnPageChangeListener holds one listener separate from those added
                        // with addOnPageChangeListener, so the adapter keeps getting events too.
                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                // onPageScrolled fires repeatedly during a swipe, with position
                                // being the page at the left edge, so the label colour changes as
                                // soon as that page moves.
                                fromText.setTextColor(Color.parseColor(colorHexes[position]));
                                toText.setTextColor(Color.parseColor(colorHexes[position]));
                                shadowLayout.setVisibility(View.VISIBLE);
                                // The cover image is updated only while the position is inside
                                // cardImages.
                                if (cardImages.length > position) {
                                    // The drawable is set straight away. Then, for server cards or
                                    // for positions 5 and up, Glide loads into the same view with
                                    // a placeholder: position 6, for example, reloads card9
                                    // through Glide.
                                    coverImage.setImageResource(cardImages[position]);
                                    currentPage = position;
                                    com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(coverImage);
                                    if (useServerCards) {
                                        Glide.with(Activity_greeting.this)
                                                .load(cardItems.get(position).title)
                                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                                .placeholder(R.drawable.progress_drawable)
                                                .into(target);
                                    } else if (position >= 5) {
                                        Glide.with(Activity_greeting.this)
                                                .load(cardImages[position])
                                                .placeholder(R.drawable.progress_drawable)
                                                .into(target);
                                    }
                                }
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // currentPage is also updated here, because onPageScrolled sets it
                                // only for positions inside cardImages.
                                currentPage = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    }
                }
            }
        });

        ImageView imageDone = (ImageView) findViewById(R.id.img_done);
        imageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGreetingCard();
            }
        });
        ImageView imageShare = (ImageView) findViewById(R.id.imagedone);
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScreenshot();
            }
        });

        ImageView colorText = (ImageView) findViewById(R.id.color);
        colorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking on the wheel recolours both labels at once. "ok" applies the final
                // colour, and "cancel" does nothing, so the last previewed colour stays.
                ColorPickerDialogBuilder.with(Activity_greeting.this)
                        .setTitle("Choose color")
                        .initialColor(Color.parseColor("#ff0000"))
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                fromText.setTextColor(selectedColor);
                                toText.setTextColor(selectedColor);
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // nextInt(2) == 1 holds for about half of the presses, so an ad
                                // appears roughly every other time.
                                boolean bool = new Random().nextInt(2) == 1;
                                if (bool)
                                    com.startapp.android.publish.adsCommon.StartAppAd.showAd(getApplicationContext());

                                fromText.setTextColor(selectedColor);
                                toText.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int i) {

                            }
                        })
                        .build().show();
            }
        });
        ImageView textSizeBig = (ImageView) findViewById(R.id.card);
        textSizeBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(3) == 2 holds for about one press in three.
                boolean bool = new Random().nextInt(3) == 2;
                if (bool) {
                    com.startapp.android.publish.adsCommon.StartAppAd.showAd(getApplicationContext());
                }

                // This acts only while the finished card is showing: it hides the card and brings
                // the pager back, keeping the current page.
                if (coverLayout.getVisibility() == View.VISIBLE) {
                    coverLayout.setVisibility(View.GONE);
                    cardView.setVisibility(View.GONE);
                    pagerLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It reopens the name popup and hides the
     * pager until Done is pressed again.
     */
    public void refresh(View view) {
        popupLayout.setVisibility(View.VISIBLE);
        pagerLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // Drops the pending 60-second callback so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Copies the name to the "to" label and swaps the pager for the cover and card, which is the
     * state the share button captures.
     */
    public final void showGreetingCard() {
        toText.setText(nameInput.getText().toString());
        pagerLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        coverLayout.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.VISIBLE);
    }

    public final void saveScreenshot() {
        // checkCallingOrSelfPermission reports whether this app holds storage write permission.
        boolean permissionGranted = (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);

        if (permissionGranted) {
            // The drawing cache has to be enabled before getDrawingCache returns a bitmap.
            // Capturing it here on the UI thread means the background task only has to write the
            // file.
            screenshotLayout.setDrawingCacheEnabled(true);
            screenshotBitmap = screenshotLayout.getDrawingCache();
            new SaveImageTask().execute();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime requests exist only from Android M, so on older versions nothing is
            // requested here. Request code 33 is matched in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode != 33 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The alert shows for any request code other than 33, or when the grant is refused or
            // empty. A granted request saves nothing here, so the user taps share again.
            AlertDialog.Builder builder = null;
            // The Material alert theme exists only from Lollipop, and older devices get the
            // default dialog style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder
                    .setTitle("Permission alert")
                    .setMessage("If you don't give permission you can't create birthday Card")
                    .setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls saveScreenshot again, which saves if permission is now held or
                            // asks for it once more.
                            saveScreenshot();
                        }
                    })
                    .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Writes the captured screenshot to external storage and opens it in
     * {@link Activity_output}.
     */
    final class SaveImageTask extends AsyncTask {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it
         * always wraps the whole write.
         */
        private ProgressDialog progressDialog;
        /**
         * Assigned on the background thread in saveBitmapToFile and read in onPostExecute only
         * when a non-null path came back.
         */
        private File imageFile;
        private Activity_greeting activity;

        private SaveImageTask() {
            activity = Activity_greeting.this;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or outside touches, so the user waits until
            // the write finishes.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String file_path = "";

            // saveBitmapToFile returns the file's path, or null when writing it failed.
            file_path = saveBitmapToFile();

            return file_path;
        }

        @Override
        protected void onPostExecute(Object file_path) {
            progressDialog.dismiss();
            // A null path means saveBitmapToFile caught an exception, so no file is opened.
            if (file_path == null) {
                Toast.makeText(activity, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The extra keys are spelled exactly as written, including "postion" and "cetegoery",
            // and the receiver must read these same strings.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(activity, Activity_output.class);
            intent.putExtra("path", imageFile.getAbsolutePath());
            intent.putExtra("from", "Birthday Greeting Card");
            intent.putExtra("postion", 1);
            intent.putExtra("cetegoery", "Birthday Greeting Card");
            activity.startActivity(intent);
        }

        private String saveBitmapToFile() {
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            try {
                Bitmap bitmap = activity.screenshotBitmap;

                // The target folder is Share Images/sent under external storage. mkdirs returns
                // false when the folder already exists, and that result is ignored, so a real
                // failure surfaces as an exception when the stream opens.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                dir.mkdirs();
                // The fixed file name means every save overwrites the previous image.
                imageFile = new File(dir, "tempImg" + "temp" + ".jpg");
                // try-with-resources closes the stream even when compress or flush throws.
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality argument 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                }
                return imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
