/*
 * Drives Activity_frame from a fresh start to a saved, framed picture, and checks what a refused
 * storage permission does. The first test taps Done before any grant, grants the permission,
 * returns a generated one-colour PNG as the gallery result, taps the second frame page and taps
 * Done again. It then follows the started Activity_output intent to the file it names. The second
 * test hands the activity a denial directly and presses the alert's positive button. currentPage
 * finds the pager child lined up with the scroll position, so the tap reaches the page on screen.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.birthday.songmaker.bdphotoframe.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Activity_frame puts a picked photo under a picked frame and saves it. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    /**
     * One permission string serves both the grant and the denied-result call, so the two tests use
     * the same name.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Each test gets a new folder, deleted afterwards, that holds the photo returned as the
     * gallery result.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPhotoUnderATappedFrameIsSavedAndOpenedInTheOutputScreen() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked.
        Activity_frame frame = Robolectric.buildActivity(Activity_frame.class).setup().get();
        frame.findViewById(R.id.frame_done).performClick();
        // Before the grant, Done only asks for permission with request code 33 and must not create
        // the "Share Images" directory yet.
        assertEquals(33, shadowOf(frame).getLastRequestedPermission().requestCode);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Share Images").exists());
        // Clearing the queue drops anything the first tap started, so later getNextStartedActivity
        // calls see only what follows the grant.
        shadowOf(frame).clearNextStartedActivities();
        shadowOf(frame.getApplication()).grantPermissions(WRITE);

        frame.findViewById(R.id.frame_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // A 60 x 60 bitmap filled with one colour and written as lossless PNG decodes back
        // unchanged, so the pixel at (30, 30) must equal the colour put in.
        int blue = 0xFF1E88E5;
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(blue);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI comes back as the picker's result, and the activity must decode it into
        // frame_photo.
        shadowOf(frame).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(blue, ((BitmapDrawable) ((ImageView) frame.findViewById(R.id.frame_photo)).getDrawable()).getBitmap().getPixel(30, 30));

        frame.frameViewPager.setCurrentItem(1);
        // Idling lets the pager finish laying out and scrolling to item 1 before currentPage
        // compares child edges with getScrollX.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the visible page hides the pager, shows frame_area and puts R.drawable.frame2 in
        // frame_image.
        currentPage(frame).performClick();
        assertEquals(View.GONE, frame.frameViewPager.getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.frame_area).getVisibility());
        assertEquals(R.drawable.frame2, shadowOf(((ImageView) frame.findViewById(R.id.frame_image)).getDrawable()).getCreatedFromResId());

        // With the permission now granted, Done saves the area and opens Activity_output with the
        // file's path.
        frame.findViewById(R.id.frame_done).performClick();
        Intent output = shadowOf(frame).getNextStartedActivity();
        assertEquals(Activity_output.class.getName(), output.getComponent().getClassName());
        assertEquals("Birthday Frame", output.getStringExtra("from"));
        // The area is captured as shown (LEGACY graphics render no pixels): a PNG at its size.
        File saved = new File(output.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Share Images/sent"), saved.getParentFile());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        View area = frame.findViewById(R.id.frame_area);
        // Matching width and height show that the captured area was saved at its own size, not
        // scaled.
        assertEquals(area.getWidth(), picture.getWidth());
        assertEquals(area.getHeight(), picture.getHeight());
    }

    @Test
    public void aDenialShowsTheAlertWhoseGivePermissionAsksAgain() {
        Activity_frame frame = Robolectric.buildActivity(Activity_frame.class).setup().get();
        // -1 is the value of PackageManager.PERMISSION_DENIED.
        frame.onRequestPermissionsResult(33, new String[]{WRITE}, new int[]{-1});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission alert", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button's click handler posts, and the activity asks again with
        // the same code 33.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(33, shadowOf(frame).getLastRequestedPermission().requestCode);
    }

    /** The page view in sight (pages sit side by side; the pager scrolls to the current one). */
    private static View currentPage(Activity_frame frame) {
        // The page in sight is the one whose left edge equals the pager's scroll offset: if the
        // pager has scrolled to 400, the child whose left is 400 is returned.
        for (int i = 0; i < frame.frameViewPager.getChildCount(); i++) {
            View child = frame.frameViewPager.getChildAt(i);
            if (child.getLeft() == frame.frameViewPager.getScrollX()) return child;
        }
        // The test fails here when no child lines up, for example when the looper was not idled
        // after setCurrentItem.
        throw new AssertionError("no page in sight");
    }
}
