/*
 * Builds Activity_output from chosen intent extras and checks how it shows, saves and shares each
 * kind of picture. It also checks that a missing or refused permission asks with code 33 and
 * alerts, that a picked sticker is drawn and can be dragged, and that back asks before discarding.
 * output turns name and value pairs into extras. png writes a small one-colour file for the "path"
 * extra. shown, raw, assertScreenshot and drawn read the results back from the screen, resources,
 * saved files and the recorded canvas. Activity_home.pendingLoads is set before a GIF save or
 * share, as its inline comment notes.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.bd.images.birthday_songmaker.widget.MotionView;
import com.birthday.songmaker.bdphotoframe.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity_output shows, saves, shares, takes stickers, asks before discarding. */
@RunWith(RobolectricTestRunner.class)
public class OutputTest {
    /**
     * Permission name shared by the grants, the expected request and the denied-result calls.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The output screen for from, with extras given as name, value pairs (int or String). */
    private static Activity_output output(String from, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_output.class).putExtra("from", from);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(Activity_output.class, intent).setup().get();
    }

    /**
     * A 40 x 30 PNG filled with colour in a new temporary file; its path becomes the "path" extra.
     */
    private String png(int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Pixel (5, 5) of the output picture, once Glide's load into it (if any) is done. */
    private static int shown(Activity activity) throws InterruptedException {
        // (5, 5) lies inside the 40 x 30 files made by png and inside the resource pictures
        // compared here.
        return Pictures.shown((ImageView) activity.findViewById(R.id.img_output)).getPixel(5, 5);
    }

    /**
     * Raw bytes of a resource, for byte-for-byte comparison with a copied GIF.
     */
    private static byte[] raw(int id) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    /** The file is a PNG of the screenshot layout's size (LEGACY graphics render no pixels). */
    private static void assertScreenshot(Activity activity, File file) throws Exception {
        // The header must be the PNG signature whatever the file's extension, so the saved cake
        // named .jpg still holds PNG data.
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        View screenshot = activity.findViewById(R.id.screenshot);
        assertEquals(screenshot.getWidth(), picture.getWidth());
        assertEquals(screenshot.getHeight(), picture.getHeight());
    }

    @Test
    public void showsTheFileTheGifOrTheImageOfItsArray() throws Exception {
        // Three sources are checked: a "path" file for the card, an int "path1" index into
        // gifResIds for a GIF, and "array" plus an int "path" index for birthday images, where
        // "ant" picks antImages.
        assertEquals(0xFF43A047, shown(output("Birthday Greeting Card", "path", png(0xFF43A047))));
        Activity gif = output("Birthday Gif", "path1", 3);
        assertEquals(BitmapFactory.decodeResource(gif.getResources(), Activity_gif.gifResIds[3]).getPixel(5, 5), shown(gif));
        Activity image = output("Birthday Images", "array", "ant", "path", 2);
        assertEquals(BitmapFactory.decodeResource(image.getResources(), Activity_birthdayimage.antImages[2]).getPixel(5, 5), shown(image));
    }

    @Test
    public void saveWritesThePictureOrCopiesTheGif() throws Exception {
        // The grant is made on the application, so it covers every activity built afterwards in
        // this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Activity cake = output("Birthday Cake", "path", png(0xFFE53935));
        cake.findViewById(R.id.img_save).performClick();
        // A save goes under Pictures/Birthday Song with Name/<from>, and exactly one file must
        // appear there.
        File[] saved = new File(pictures, "Birthday Song with Name/Birthday Cake").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Birthday\\d{8}_\\d{6}\\.jpg"));
        assertScreenshot(cake, saved[0]);
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());

        Activity_home.pendingLoads = 3; // set by the next page's fragment when a tap reached it
        Activity gif = output("Birthday Gif", "path1", 2);
        gif.findViewById(R.id.img_save).performClick();
        saved = new File(pictures, "Birthday Song with Name/Birthday Gif").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("birthday\\d+\\.gif"));
        // A GIF is saved as a copy of its raw resource, byte for byte, under the Birthday Gif
        // folder.
        assertArrayEquals(raw(Activity_gif.gifResIds[2]), Files.readAllBytes(saved[0].toPath()));
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePictureOrTheGifThroughAChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Activity cake = output("Birthday Cake", "path", png(0xFFE53935));
        // Share writes into Share Images/sent and wraps ACTION_SEND in a chooser, with the picture
        // as EXTRA_STREAM.
        cake.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(cake).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        File sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Share Images/sent"), sent.getParentFile());
        assertScreenshot(cake, sent);

        Activity_home.pendingLoads = 2;
        Activity gif = output("Birthday Gif", "path1", 1);
        gif.findViewById(R.id.img_share).performClick();
        // For a GIF the send type is image/gif and the stream file holds gifResIds[1]'s bytes.
        send = shadowOf(gif).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(raw(Activity_gif.gifResIds[1]), Files.readAllBytes(sent.toPath()));
    }

    @Test
    public void withoutPermissionSaveAndShareAskWithCode33AndADenialShowsTheAlert() throws Exception {
        // The same steps run for both buttons, each on a new activity with no grant.
        for (int button : new int[]{R.id.img_save, R.id.img_share}) {
            Activity_output cake = output("Birthday Cake", "path", png(0xFFE53935));
            cake.findViewById(button).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(cake).getLastRequestedPermission();
            assertEquals(33, request.requestCode);
            assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
            cake.onRequestPermissionsResult(33, new String[]{WRITE}, new int[]{-1});
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("Permission alert", shadowOf(alert).getTitle().toString());
        }
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        // Empty arrays are what a cancelled request delivers; a new alert must still be shown,
        // different from the earlier one.
        output("Birthday Gif", "path1", 0).onRequestPermissionsResult(33, new String[0], new int[0]); // cancelled
        assertNotSame(denied, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // None of the refused attempts may create either output directory.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Birthday Song with Name").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Share Images").exists());
    }

    @Test
    public void aPickedStickerAppearsOnThePictureAndCanBeDragged() throws Exception {
        Activity_output cake = output("Birthday Cake", "path", png(0xFFE53935));
        // The sticker button starts StickerSelectActivity for result with request code 123.
        cake.findViewById(R.id.sticker).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cake).getNextStartedActivityForResult();
        assertEquals(StickerSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(123, pick.requestCode);
        Activity picker = Robolectric.buildActivity(StickerSelectActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.stickers_grid);
        // Picking item 2 finishes the picker with RESULT_OK and R.drawable.sticker3 in
        // "extra_sticker_id".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(R.drawable.sticker3, result.getIntExtra("extra_sticker_id", 0));

        MotionView stickers = cake.findViewById(R.id.main_motion_view);
        // A cancelled result adds nothing, even though it carries a sticker id.
        shadowOf(cake).receiveResult(pick.intent, Activity.RESULT_CANCELED, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawn(stickers).contains("sticker"));
        shadowOf(cake).receiveResult(pick.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker is drawn centred in the view: its left is the view's centre x minus half the
        // sticker width. For a 400 x 300 view and a 100-wide sticker that is (150.0,100.0), and
        // the test subtracts that same half width from y as well.
        float half = BitmapFactory.decodeResource(cake.getResources(), R.drawable.sticker3).getWidth() / 2f;
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        assertTrue(drawn(stickers).contains("drawable/sticker3 at (" + (x - half) + "," + (y - half) + ")"));
        // One down, move and up with the same down time drag the sticker by (30, 20), and its
        // drawn place must shift by exactly that.
        long t = SystemClock.uptimeMillis();
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 30, y + 20, 0));
        assertTrue(drawn(stickers).contains("drawable/sticker3 at (" + (x - half + 30) + "," + (y - half + 20) + ")"));
    }

    /** What the view draws, as LEGACY graphics record it: each bitmap with its place. */
    private static String drawn(MotionView view) {
        // A canvas the size of the view records every bitmap drawn, and getDescription returns
        // that record as text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void backAsksBeforeDiscardingAPictureButLeavesAGifOrImageAtOnce() throws Exception {
        // A GIF or birthday image finishes at once on back without showing a dialog.
        Activity gif = output("Birthday Gif", "path1", 0);
        gif.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gif.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        Activity image = output("Birthday Images", "array", "ant");
        image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(image.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // A picture built from a file asks first: "No" closes the dialog and keeps the screen, and
        // "Yes" finishes it.
        Activity cake = output("Birthday Cake", "path", png(0xFFE53935));
        cake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to discard this image ?", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(cake.isFinishing());
        cake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertTrue(cake.isFinishing());

        // Even after finishing, the home button starts Activity_home with exactly the NEW_TASK and
        // CLEAR_TOP flags.
        cake.findViewById(R.id.home).performClick();
        Intent home = shadowOf(cake).getNextStartedActivity();
        assertEquals(Activity_home.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
