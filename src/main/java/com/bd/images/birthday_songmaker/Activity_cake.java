/*
 * Builds a birthday-cake picture: a cake image with a name over it that can be dragged, recoloured
 * and given another font, and a cake that can be swapped for one of the bundled drawables chosen
 * in a pager. The screen switches between edit mode (cake image and bottom bar shown) and picker
 * mode (screenshotLayout and shadowLayout shown, name text disabled) by setting the same group of
 * visibilities from several handlers. currentPage, kept by the pager listener, tells
 * resetCakeImage which drawable to use. Saving captures createdImageLayout to a file and passes
 * its path to Activity_output.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.images.birthday_songmaker.viewmodel.DragTouchListener;
import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dd.ShadowLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Receives font picks from FontListAdapter through onItemSelected, which uses the position it is
 * given as an index into fontFiles.
 */
public class Activity_cake extends AppCompatActivity implements FontListAdapter.AdapterCallback {
    public static int defaultSizeOne = 27;
    public static int defaultSizeTwo = 27;
    RecyclerView fontRecycler;

    RelativeLayout screenshotLayout;
    RelativeLayout bottomLayout;
    RelativeLayout namePopupLayout;
    ImageView cakeImage;
    public ViewPager cakeViewPager;
    ImageView serverDownloadButton;
    ShadowLayout shadowLayout;
    TextView nameText;
    private ImageView cakeButton;
    private ImageView colorButton;
    private ImageView doneButton;
    private ImageView fontSelectButton;
    private ImageView fontButton;
    private CakePagerAdapter pagerAdapter;
    private EditText nameEdit;
    private RelativeLayout createdImageLayout;

    /**
     * Asset file names of the 25 fonts offered in the list; the adapter is built from this same
     * array, so a list position maps directly to an index here.
     */
    private String[] fontFiles = {"b1.ttf", "b2.ttf", "b3.ttf", "b4.ttf", "b5.ttf", "b6.ttf", "b7.ttf", "b8.ttf", "b10.ttf", "b11.ttf", "b12.ttf", "b13.ttf", "b14.ttf", "b15.ttf", "b16.ttf", "b18.otf", "b19.otf", "b20.ttf", "b21.ttf", "b23.otf", "b24.ttf", "b26.otf", "b28.ttf", "b31.otf", "b32.otf"};
    /**
     * Runs only the delayed task posted at the end of onCreate; onDestroy clears it.
     */
    private Handler handler = new Handler();

    /**
     * The 14 cakes shown in the pager; resetCakeImage indexes this with currentPage, so page
     * positions must line up with these entries.
     */
    private int[] cakeImages = {R.drawable.c2, R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10, R.drawable.c12, R.drawable.c14, R.drawable.c16, R.drawable.c17, R.drawable.c18, R.drawable.c20, R.drawable.c23};
    /**
     * Last position reported by onPageSelected; it stays 0 until a page is selected.
     */
    int currentPage = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // content is set and the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_cake);

        StartAppAd.showAd(this);
        getSupportActionBar().hide();
        findViewById(R.id.progress);
        // Plays the raw loading animation in the loading view and shows progress_drawable until it
        // is ready; SOURCE caches the original data on disk.
        Glide.with(this).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget((ImageView) findViewById(R.id.loading)));

        this.fontRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        // Horizontal, so fonts scroll sideways under the cake.
        this.fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.fontRecycler.setHasFixedSize(true);
        // The adapter calls back into onItemSelected with the tapped position.
        fontRecycler.setAdapter(new FontListAdapter(this, this.fontFiles));

        createdImageLayout = (RelativeLayout) findViewById(R.id.createdimage);
        screenshotLayout = (RelativeLayout) findViewById(R.id.screenshot);
        namePopupLayout = (RelativeLayout) findViewById(R.id.Rlnamepopup);
        cakeViewPager = (ViewPager) findViewById(R.id.myviewpager);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A negative margin of about half the screen width lets neighbouring cakes overlap the
        // centre one. For example, a 1080 px wide screen gives 1080 / 4 = 270, shifted left once
        // to 540, so the margin is -540. Division binds tighter than the shift.
        cakeViewPager.setPageMargin(-(displayMetrics.widthPixels / 4 << 1));
        this.pagerAdapter = new CakePagerAdapter(this, getSupportFragmentManager(), cakeImages);
        cakeViewPager.setAdapter(this.pagerAdapter);
        CakePagerAdapter safePagerAdapter = this.pagerAdapter;
        safePagerAdapter.notifyDataSetChanged();
        cakeViewPager.addOnPageChangeListener(pagerAdapter);
        // Keeps three pages on each side alive, so the overlapping neighbours stay drawn.
        cakeViewPager.setOffscreenPageLimit(3);
        colorButton = (ImageView) findViewById(R.id.color);
        fontSelectButton = (ImageView) findViewById(R.id.fontselect);
        fontButton = (ImageView) findViewById(R.id.font);
        cakeButton = (ImageView) findViewById(R.id.cake);
        doneButton = (ImageView) findViewById(R.id.done);
        cakeImage = (ImageView) findViewById(R.id.imgcake);
        serverDownloadButton = (ImageView) findViewById(R.id.serverdownload);
        shadowLayout = (ShadowLayout) findViewById(R.id.shadow);
        bottomLayout = (RelativeLayout) findViewById(R.id.Rlbottomview);
        findViewById(R.id.cover_image);
        nameText = (TextView) findViewById(R.id.txt_abc);
        nameEdit = (EditText) findViewById(R.id.edtname);
        // The name text can be moved over the cake; picker mode turns it off with
        // setEnabled(false).
        findViewById(R.id.txt_abc).setOnTouchListener(new DragTouchListener());
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // nextInt(3) yields 0, 1 or 2, so an ad appears on about one click in three; the
                // cake, font-select and colour buttons use the same test.
                if (new Random().nextInt(3) == 1) {
                    StartAppAd.showAd(getApplicationContext());
                }
                namePopupLayout.setVisibility(View.VISIBLE);
            }
        });
        // Starts with the bitmap chosen in Activity_cakeselect, not with a pager drawable.
        cakeImage.setImageBitmap(Activity_cakeselect.selectedBitmap);
        // A missing "name" extra gives null, which the TextView shows as empty text.
        nameText.setText(getIntent().getStringExtra("name"));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Copies every edit into the overlay, so the overlay always matches the field.
                nameText.setText(charSequence);
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });

        cakeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float offset, int pixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // Keeps resetCakeImage in step with the pager; selecting any page also reveals
                // shadowLayout and the name text.
                currentPage = position;
                shadowLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_abc).setVisibility(View.VISIBLE);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on the second cake rather than the first.
        cakeViewPager.setCurrentItem(1);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                saveImage();
            }
        });
            cakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (new Random().nextInt(3) == 1) {
                        StartAppAd.showAd(getApplicationContext());
                    }
                    // Slides the font list down first and hides it only after the 300 ms
                    // animation, so it does not vanish mid-slide.
                    if (Activity_cake.this.fontRecycler.getVisibility() == View.VISIBLE) {
                        Activity_cake.this.fontRecycler.startAnimation(AnimationUtils.loadAnimation(Activity_cake.this, R.anim.slidedown));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                fontRecycler.setVisibility(View.GONE);
                            }
                        }, 300);
                    }
                    // Toggles the mode. Leaving picker mode keeps whichever cake image is
                    // currently shown; entering it hides the cake image and bottom bar and
                    // disables the name text.
                    if (screenshotLayout.getVisibility() == View.VISIBLE) {
                        screenshotLayout.setVisibility(View.GONE);
                        cakeImage.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        shadowLayout.setVisibility(View.GONE);
                        findViewById(R.id.txt_abc).setEnabled(true);
                        return;
                    }
                    screenshotLayout.setVisibility(View.VISIBLE);
                    cakeImage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_abc).setEnabled(false);
                }
            });
            ((ImageView) findViewById(R.id.img_done)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Leaves picker mode without touching cakeImage, unlike resetCakeImage, which
                    // loads the current page's drawable.
                    findViewById(R.id.txt_abc).setEnabled(true);
                    screenshotLayout.setVisibility(View.GONE);
                    cakeImage.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.GONE);
                    serverDownloadButton.setVisibility(View.GONE);
                    new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(cakeImage);

                }
            });
            serverDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // This button and a tap on shadowLayout both apply the cake on the current
                    // page.
                    resetCakeImage();
                }
            });
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                resetCakeImage();
            }
        });
        fontSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (new Random().nextInt(3) == 1) {
                    StartAppAd.showAd(getApplicationContext());
                }
                // Hiding here waits 300 ms with no animation, while showing is immediate.
                if (Activity_cake.this.fontRecycler.getVisibility() == View.VISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Activity_cake.this.fontRecycler.setVisibility(View.GONE);
                        }
                    }, 300);
                    return;
                }
                Activity_cake.this.fontRecycler.setVisibility(View.VISIBLE);
            }
        });
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (new Random().nextInt(3) == 1) {
                    StartAppAd.showAd(getApplicationContext());
                }
                // The picker opens at red with a circular wheel; each selection is applied to the
                // name at once as a live preview.
                ColorPickerDialogBuilder.with(Activity_cake.this).setTitle("Choose color").initialColor(Color.parseColor("#FF0000")).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public final void onColorSelected(int pickerId) {
                        nameText.setTextColor(pickerId);
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // OK sets the final colour. Cancel does nothing, so the text keeps
                        // whatever colour the preview listener last set.
                        nameText.setTextColor(selectedColor);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).build().show();
                // Also closes the font list, in the same way the cake button does.
                if (Activity_cake.this.fontRecycler.getVisibility() == View.VISIBLE) {
                    Activity_cake.this.fontRecycler.startAnimation(AnimationUtils.loadAnimation(Activity_cake.this, R.anim.slidedown));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            fontRecycler.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        });
        // Delayed check of the pager's visibility; the result is not used.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                cakeViewPager.getVisibility();
            }
        }, 60000);
    }



    @Override
    public void onItemSelected(int fontId) {
        // fontId must be 0 to 24; the typeface is loaded from assets again on every pick.
        this.nameText.setTypeface(Typeface.createFromAsset(getAssets(), this.fontFiles[fontId]));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Each back press closes one layer: first the name popup or font list, then picker mode,
        // then a discard prompt. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First layer: closes the name popup and the font list together.
            if (namePopupLayout.getVisibility() == View.VISIBLE || fontRecycler.getVisibility() == View.VISIBLE) {
                namePopupLayout.setVisibility(View.GONE);
                fontRecycler.setVisibility(View.GONE);
                serverDownloadButton.setVisibility(View.GONE);
            }
            else {
                // Second layer: leaves picker mode and keeps the cake that is shown, as img_done
                // does.
                if (screenshotLayout.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.txt_abc).setEnabled(true);
                    screenshotLayout.setVisibility(View.GONE);
                    cakeImage.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.GONE);
                    serverDownloadButton.setVisibility(View.GONE);
                } else {
                    // Third layer: a discard prompt built from the ratedialog layout.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.ratedialog, null);
                    builder.setView(dialogView);
                    TextView textView = (TextView) dialogView.findViewById(R.id.tv_msg);
                    textView.setText("Are you sure you want to discard this image ?");
                    TextView yes = (TextView) dialogView.findViewById(R.id.txt_yes);
                    TextView no = (TextView) dialogView.findViewById(R.id.txt_no);
                    no.setText("No");
                    yes.setText("yes");
                    final android.support.v7.app.AlertDialog dialog = builder.create();
                    // A transparent window background lets the inflated layout supply the dialog's
                    // visible shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls onBackPressed directly, not through onKeyDown, so the default
                            // back behaviour runs instead of this prompt opening again.
                            onBackPressed();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
        // Back is always consumed here, so the default back action happens only through the Yes
        // button; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Click handler for the name popup, which closes only when the field holds text.
     */
    public void show(View view) {
        // matches("") is true only for an empty string, so a name made only of spaces is accepted.
        if (nameEdit.getText().toString().matches("")) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return;
        }else{
            namePopupLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // A null token removes every callback and message on this handler, so the 60 s task cannot
        // run after the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Saves only when write permission is already held. Otherwise it asks for permission and
     * returns without saving, and the user has to press done again after granting it.
     */
    public final void saveImage() {
        boolean permit = (checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (permit) {
            // The list is hidden 300 ms later, while the capture below runs right away.
            if (Activity_cake.this.fontRecycler.getVisibility() == View.VISIBLE) {
                Activity_cake.this.fontRecycler.startAnimation(AnimationUtils.loadAnimation(Activity_cake.this, R.anim.slidedown));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        fontRecycler.setVisibility(View.GONE);
                    }
                }, 300);
            }

            try {
                createdImageLayout.setDrawingCacheEnabled(true);
                // Copies the cache before turning it off, because disabling the drawing cache
                // releases the cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(createdImageLayout.getDrawingCache());
                createdImageLayout.setDrawingCacheEnabled(false);


                // The folder is Share Images/sent under external storage; mkdirs does nothing when
                // it already exists.
                File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);

                sdCardDirectory.mkdirs();
                // The file name is fixed, so each save overwrites the previous file.
                File imagePath = new File(sdCardDirectory, new StringBuilder().append("temp").append("Img").append("temp.jpg").toString());
                FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                Intent intent = new Intent(this, Activity_output.class);
                intent.putExtra("path", imagePath.getAbsolutePath());
                intent.putExtra("from", "Birthday Cake");
                startActivity(intent);


            } catch (Exception e) {
                // Any failure in the capture, the write or the launch lands here and shows a
                // toast, and Activity_output is not started.
                e.printStackTrace();
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            }


        } else {
            // Runtime permission requests exist only from API 23; below that nothing is requested
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE}, 33);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant only returns, so the image is saved on the next press of done. Any other request
        // code, or a denial, including an empty result from an interrupted request, shows the
        // alert.
        if (requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            AlertDialog.Builder builder;
            // Uses the Material alert theme from API 21 onward and the default theme before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle("Permission alert")
                    .setMessage("If you don't give permission you can't create birthday cake")
                    .setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Retries saveImage, which asks for permission again while it is still
                            // missing.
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



    /**
     * Replaces the cake with cakeImages[currentPage] and returns to edit mode with the name
     * enabled.
     */
    public final void resetCakeImage() {
        new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(cakeImage);
        // The image is cleared first, so if the index throws, the exception is printed and the
        // cake is left empty instead of showing the old picture.
        cakeImage.setImageDrawable(null);
        try{
            cakeImage.setImageResource(cakeImages[currentPage]);
        }catch(Exception e){
            e.printStackTrace();
        }
        findViewById(R.id.txt_abc).setEnabled(true);
        screenshotLayout.setVisibility(View.GONE);
        cakeImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        shadowLayout.setVisibility(View.GONE);
    }
}
