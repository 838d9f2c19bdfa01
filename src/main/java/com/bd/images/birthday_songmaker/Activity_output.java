/*
 * Shows a finished birthday picture or GIF picked on an earlier screen, lets the user drop
 * stickers on it, and saves or shares the result. onCreate reads the "from" extra to choose the
 * source: a raw GIF indexed into Activity_gif.gifResIds, a drawable from one of the
 * Activity_birthdayimage arrays named by the "array" extra, or a file path. Save and share either
 * capture screenshotLayout's drawing cache into a file or, for GIFs, copy the raw resource through
 * downloadGif, which leaves the written file in outputFile for later steps. Stickers come back
 * from StickerSelectActivity through onActivityResult and are added to motionView. All storage
 * permission requests use code 33, which onRequestPermissionsResult answers.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.images.birthday_songmaker.utils.ResourceLoader;
import com.bd.images.birthday_songmaker.viewmodel.StickerViewModel;
import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.bd.images.birthday_songmaker.widget.MotionView;
import com.bd.images.birthday_songmaker.widget.entity.StickerItem;
import com.birthday.songmaker.bdphotoframe.R;
import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * onCreate, both click handlers and onKeyDown call equals on the "from" extra, so the starting
 * intent must carry it; without it these calls throw NullPointerException.
 */
public class Activity_output extends AppCompatActivity {
    /**
     * The anonymous class overrides nothing, so it compiles only because MotionViewListener leaves
     * no abstract method to fill; it is handed to motionView at the end of onCreate.
     */
    private final MotionView.MotionViewListener motionListener = new MotionView.MotionViewListener() {
    };
    /**
     * Holds the last file written: downloadGif sets it for GIFs and the save handler sets it for
     * captured images. The media scan after a save and the GIF share both read it, so one of those
     * writers must run first.
     */
    File outputFile;
    protected MotionView motionView;
    /**
     * Its drawing cache is what save and share capture, so the saved image holds exactly what this
     * layout draws at click time, including anything nested inside it.
     */
    RelativeLayout screenshotLayout;
    private ImageView outputImage;
    private ImageView saveButton;
    private ImageView shareButton;
    private ImageView stickerButton;
    private String pendingText = null;

    /**
     * Backs the "No" choice of the discard dialog built in onKeyDown: it only closes the dialog
     * and the user stays on this screen.
     */
    class DismissDialogListener implements View.OnClickListener {
        final android.support.v7.app.AlertDialog dialog;

        DismissDialogListener(android.support.v7.app.AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Confirms the discard by closing the dialog and leaving the screen.
     */
    class ConfirmDiscardListener implements View.OnClickListener {
        final Activity_output activity;
        final android.support.v7.app.AlertDialog dialog;

        ConfirmDiscardListener(Activity_output activity_output, android.support.v7.app.AlertDialog dialog) {
            this.activity = activity_output;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            this.dialog.dismiss();
            // onBackPressed runs the default back handling directly and does not go through
            // onKeyDown, so the discard dialog is not raised a second time.
            this.activity.onBackPressed();
        }
    }

    /**
     * Opens the sticker picker with request code 123; the chosen sticker arrives later in
     * onActivityResult, not here.
     */
    class StickerClickListener implements View.OnClickListener {
        StickerClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            Activity_output.this.startActivityForResult(new Intent(Activity_output.this, StickerSelectActivity.class), 123);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_output);
        // An ad is requested every time this screen is created, before any view is set up.
        StartAppAd.showAd(this);
        getSupportActionBar().hide();
        // Glide animates the raw loading resource in the loading view; DiskCacheStrategy.SOURCE
        // keeps the original data on disk rather than resized copies.
        Glide.with(this).load(Integer.valueOf(R.raw.loading)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget((ImageView) findViewById(R.id.loading)));
        this.screenshotLayout = (RelativeLayout) findViewById(R.id.screenshot);
        this.outputImage = (ImageView) findViewById(R.id.img_output);
        this.saveButton = (ImageView) findViewById(R.id.img_save);
        this.shareButton = (ImageView) findViewById(R.id.img_share);
        this.stickerButton = (ImageView) findViewById(R.id.sticker);
        TextView textView = (TextView) findViewById(R.id.title);
        ((ImageView) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // With FLAG_ACTIVITY_CLEAR_TOP, if Activity_home is already in the task, the
                // activities above it, this one included, are finished and it is brought forward.
                Intent intent = new Intent(Activity_output.this, Activity_home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Activity_output.this.startActivity(intent);
            }
        });
        this.stickerButton.setOnClickListener(new StickerClickListener());
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Save works only with write access; without it the click just triggers the
                // permission request below and nothing is written.
                if (Activity_output.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The name has one-second resolution, so two saves in the same second produce
                    // the same file name and the second write replaces the first.
                    String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    try {
                        // The target folder is Pictures/Birthday Song with Name/<from>; mkdirs
                        // returns false when the folder already exists, and that result is not
                        // checked.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Birthday Song with Name/" + Activity_output.this.getIntent().getStringExtra("from"));
                        file.mkdirs();
                        // A GIF cannot come from a view capture, so the raw resource is copied
                        // as-is, and downloadGif sets outputFile for the media scan that follows.
                        if (Activity_output.this.getIntent().getStringExtra("from").equals("Birthday Gif")) {
                            Activity_output.this.downloadGif();
                        } else {
                            // The cache is turned on only while copying, so getDrawingCache
                            // renders the layout now, and turning it off afterwards lets the view
                            // drop its cached bitmap while the copy is kept.
                            Activity_output.this.screenshotLayout.setDrawingCacheEnabled(true);
                            Bitmap createBitmap = Bitmap.createBitmap(Activity_output.this.screenshotLayout.getDrawingCache());
                            Activity_output.this.screenshotLayout.setDrawingCacheEnabled(false);
                            System.out.println("kkkkkkkkkkkkkkkkkkk>>>22222dfdfd");
                            File file2 = new File(file, "Birthday" + format + ".jpg");
                            Activity_output.this.outputFile = file2;
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        // nextInt(2) yields 0 or 1, so a second ad is shown after about half of
                        // all successful saves.
                        if (new Random().nextInt(2) == 0) {
                            StartAppAd.showAd(Activity_output.this.getApplicationContext());
                        }
                        Toast.makeText(Activity_output.this, "Download Complete", Toast.LENGTH_SHORT).show();
                        // The saved file (outputFile) is passed; the completion result is ignored.
                        MediaScannerConnection.scanFile(Activity_output.this, new String[]{Activity_output.this.outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override // android.media.MediaScannerConnection.OnScanCompletedListener
                            public final void onScanCompleted(String str, Uri uri) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_output.this, "Download Failed", Toast.LENGTH_SHORT).show();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Code 33 is the one onRequestPermissionsResult checks; below Android M no
                    // request is made and the click does nothing.
                    Activity_output.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (Activity_output.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    new File(absolutePath, "sharingGif.gif");
                    String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    try {
                        Activity_output.this.screenshotLayout.setDrawingCacheEnabled(true);
                        Bitmap createBitmap = Bitmap.createBitmap(Activity_output.this.screenshotLayout.getDrawingCache());
                        Activity_output.this.screenshotLayout.setDrawingCacheEnabled(false);
                        // Shared files go to Share Images/sent under the external storage root,
                        // apart from the Pictures folder used by save.
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                        file.mkdirs();
                        if (Activity_output.this.getIntent().getStringExtra("from").equals("Birthday Gif")) {
                            // downloadGif creates the Pictures folder and picks the new outputFile
                            // that the copy below writes into; if it throws, the outer catch ends
                            // the share before any intent is sent.
                            Activity_output.this.downloadGif();
                            // The raw GIF at "path1", the shown one, which downloadGif copied.
                            try (InputStream openRawResource = Activity_output.this.getResources().openRawResource(Activity_gif.gifResIds[Activity_output.this.getIntent().getIntExtra("path1", 0)]);
                                 FileOutputStream fileOutputStream = new FileOutputStream(Activity_output.this.outputFile)) {
                                // The copy moves up to 512000 bytes per read, and read returns -1
                                // once the resource is exhausted, which ends the loop.
                                byte[] buffer = new byte[512000];
                                for (int read = openRawResource.read(buffer); read != -1; read = openRawResource.read(buffer)) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            } catch (IOException e) {
                                // A failed copy is not shared.
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/gif");
                            // The intent carries a file Uri built from outputFile, so the
                            // receiving app opens the same GIF written above.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Activity_output.this.outputFile));
                            Activity_output.this.startActivity(Intent.createChooser(intent, "Share Emoji"));
                        } else {
                            // Each share writes a new timestamped file, and the captured bitmap is
                            // compressed into it before the chooser opens.
                            File file2 = new File(file, "tempImg" + format + ".jpg");
                            FileOutputStream fileOutputStream2 = new FileOutputStream(file2);
                            createBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream2);
                            fileOutputStream2.flush();
                            fileOutputStream2.close();
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_SEND);
                            intent2.setType("image/png");
                            intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file2.getAbsolutePath())));
                            // Along with the image, the share carries a text extra holding the
                            // app's store page address.
                            intent2.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.bd.images.birthday_songmaker");
                            Activity_output.this.startActivity(Intent.createChooser(intent2, "Send your image"));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same request as the save button, so either button's denial ends in
                    // onRequestPermissionsResult with code 33.
                    Activity_output.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
                }
            }
        });
        // One image target serves every Glide branch below; a later load into it replaces an
        // earlier one.
        com.bumptech.glide.request.target.GlideDrawableImageViewTarget imageTarget = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(this.outputImage);
        // For GIFs, the "path1" extra indexes gifResIds and defaults to 0; an index outside the
        // array throws before anything is shown.
        if (getIntent().getStringExtra("from").equals("Birthday Gif")) {
            textView.setText("Birthday GIf");
            System.out.println("kkkkkkkkkkk----------------index---output" + getIntent().getIntExtra("path1", 0));
            Glide.with(this).load(Integer.valueOf(Activity_gif.gifResIds[getIntent().getIntExtra("path1", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
        } else if (getIntent().getStringExtra("from").equals("Birthday Images")) {
            textView.setText("Birthday Images");
            if (getIntent().getStringExtra("array").equals("ant")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.antImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("grantMother")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.grandMotherImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("grantfather")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.grandFatherImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("uncle")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.uncleImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("brother")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.brotherImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("brotherinlow")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.brotherInLawImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("daughter")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.daughterImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("fatherinlow")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.fatherInLawImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("frnd")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.friendImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("mother")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.motherImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("motherinlow")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.motherInLawImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("father")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.fatherImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("sister")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.sisterImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("sisterinlow")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.sisterInLawImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("son")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.sonImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("alllist")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.allImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
            if (getIntent().getStringExtra("array").equals("firstfile")) {
                Glide.with(this).load(Integer.valueOf(Activity_birthdayimage.defaultImages[getIntent().getIntExtra("path", 0)])).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
            }
        } else if (!getIntent().getStringExtra("from").equals("Birthday Images")) {
            File file = new File(getIntent().getStringExtra("path"));
            if (file.exists()) {
                this.outputImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        } else {
            Integer.parseInt(getIntent().getStringExtra("position"));
            Glide.with(this).load(getIntent().getStringExtra("path")).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.progress_drawable).into(imageTarget);
        }
        new ResourceLoader(getResources());
        this.motionView = (MotionView) findViewById(R.id.main_motion_view);
        // Setting the listener last means motionView is found only after the main image load has
        // been started.
        this.motionView.setMotionViewListener(this.motionListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the sticker picker request
        if (resultCode == RESULT_OK && requestCode == 123 && data != null) {
            // 0 stands for no sticker, since it is the default when the extra is missing and is
            // never a valid resource id.
            final int stickerId = data.getIntExtra("extra_sticker_id", 0);
            if (stickerId != 0) {
                // Posting queues the addition on the view's message queue, so motionView's width
                // and height used to size and place the sticker are read when the task runs rather
                // than at result delivery.
                this.motionView.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        Activity_output.this.motionView.addEntity(new StickerItem(new StickerViewModel(), BitmapFactory.decodeResource(Activity_output.this.getResources(), stickerId), Activity_output.this.motionView.getWidth(), Activity_output.this.motionView.getHeight()));
                    }
                });
            }
        }
    }

    /**
     * Copies the selected GIF resource to Pictures/Birthday Song with Name/<from>/ and leaves the
     * new file in outputFile. A failed copy is thrown on to the caller, so the toast at the end
     * shows only after a copy.
     */
    public final void downloadGif() {
        try {
            this.outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Birthday Song with Name/" + getIntent().getStringExtra("from"));
            this.outputFile.mkdirs();
            // Each copy gets a new name from the current time in milliseconds,
            // birthday<millis>.gif, inside the folder created just above.
            this.outputFile = new File(this.outputFile, "birthday" + System.currentTimeMillis() + ".gif");
            System.currentTimeMillis();
            System.out.println("kkkkkkk----->>>" + ((String) null));
            InputStream openRawResource = getResources().openRawResource(Activity_gif.gifResIds[getIntent().getIntExtra("path1", 0)]);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(openRawResource);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The resource is read one byte at a time through the buffered stream into memory, so
            // the whole GIF sits in the byte array before the single write below.
            while (true) {
                int read = bufferedInputStream.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            openRawResource.close();
        } catch (Exception e2) {
            // Wrapping in RuntimeException lets checked I/O errors reach the callers, whose catch
            // blocks take Exception.
            throw new RuntimeException(e2);
        }
        // This toast shows only after a completed copy, because any failure has already left the
        // method by the throw.
        Toast.makeText(this, "Download Complete", Toast.LENGTH_SHORT).show();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a GIF or stock image leaves at once; other sources ask for confirmation first,
        // since leaving discards the user's image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getStringExtra("from").equals("Birthday Gif") || getIntent().getStringExtra("from").equals("Birthday Images")) {
                onBackPressed();
            } else {
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                // Inflating with a null root means the layout's own root layout parameters are not
                // applied; the dialog sizes the view.
                View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ratedialog, null);
                dialogBuilder.setView(inflate);
                ((TextView) inflate.findViewById(R.id.tv_msg)).setText("Are you sure you want to discard this image ?");
                TextView textView = (TextView) inflate.findViewById(R.id.txt_yes);
                TextView textView2 = (TextView) inflate.findViewById(R.id.txt_no);
                textView2.setText("No");
                textView.setText("yes");
                android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
                // Only the inflated layout's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Listeners are attached right after show; clicks are handled later on the same UI
                // thread, so none can arrive before they are set.
                dialog.show();
                textView.setOnClickListener(new ConfirmDiscardListener(this, dialog));
                textView2.setOnClickListener(new DismissDialogListener(dialog));
            }
            // Returning true consumes the back key, so leaving happens only through the
            // onBackPressed calls above or in ConfirmDiscardListener.
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 33, or the empty results of a cancelled request, shows this
        // alert too; grantResults[0] is read only when the code is 33 and grantResults holds it.
        if (requestCode != 33 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(this)).setTitle("Permission alert").setMessage("If you don't give permission you can't create birthday Frame").setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Asks again with code 33; another denial comes back to this method and
                        // shows the same alert.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
                    }
                }
            }).setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int i2) {
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }
}
