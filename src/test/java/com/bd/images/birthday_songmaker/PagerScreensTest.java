/*
 * Covers the screens that show pages in a ViewPager: GIFs, birthday images with a category drawer,
 * the cake chooser and editor, and the greeting card. Each test builds a screen, drives it with
 * clicks, touches and key events, and checks views, started intents and saved files. Helpers read
 * pictures back through Pictures.shown or by decoding raw resources. They read page scale through
 * reflection on CarouselLinearLayout and on the legacy canvas shadow, and they pick a colour from
 * the ColorPickerView inside the latest dialog. AsyncTasks run in place through the @Before
 * override, so background work is done by the time a click returns, and idle() then delivers the
 * results. Saves from the cake editor and the card must land at SAVED as PNG data.
 */
package com.bd.images.birthday_songmaker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.birthday.songmaker.bdphotoframe.R;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pager screens (GIFs, birthday images, cake with a name, greeting card). */
@RunWith(RobolectricTestRunner.class)
public class PagerScreensTest {
    /**
     * Relative to the external storage root; the cake editor and greeting card both save here and
     * pass the absolute path as "path".
     */
    private static final String SAVED = "Share Images/sent/tempImgtemp.jpg";

    @Before
    public void runTasksInPlace() {
        // AsyncTask's background step runs in place; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs the main-looper tasks that are due now; delayed tasks still need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single-pointer event at (x, y) in the view's own coordinates, with down time and event
     * time both now. It is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Takes the next started activity off the queue, so each call sees the start after the one
     * before.
     */
    private static Intent output(Activity screen, String from) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_output.class.getName(), intent.getComponent().getClassName());
        assertEquals(from, intent.getStringExtra("from"));
        return intent;
    }

    /**
     * Checks that the output intent names SAVED by its absolute path and that the file starts with
     * the PNG signature.
     */
    private static void assertSavedPng(Intent output) throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), SAVED);
        assertEquals(saved.getAbsolutePath(), output.getStringExtra("path"));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4));
    }

    /** Centre pixel of a page's picture (once Glide's load into it is done) / of a resource. */
    private static int centre(View page) throws InterruptedException {
        // Uses the bitmap's own size, so pages and resources of different sizes are compared at
        // their centres.
        Bitmap bitmap = Pictures.shown((ImageView) page.findViewById(R.id.pagerImg));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int centre(int resource) throws Exception {
        // decodeStream on the raw stream skips the density scaling that decodeResource applies, so
        // the bitmap keeps the file's own size.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(resource)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /**
     * Reads the private float "scale" of the page's root_container; getFloat throws if that view
     * is not a CarouselLinearLayout.
     */
    private static float scale(View page) throws Exception {
        Field field = CarouselLinearLayout.class.getDeclaredField("scale");
        field.setAccessible(true);
        return field.getFloat(page.findViewById(R.id.root_container));
    }

    /** The scale a page sets on the canvas when it draws as in its pager (Android skips onDraw for a layout that draws nothing). */
    private static float drawnScale(View page) throws Exception {
        // Draws the page into a canvas of its size, then reads scaleX, the scale the legacy canvas
        // shadow recorded during the draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        page.draw(canvas);
        Field field = ShadowLegacyCanvas.class.getDeclaredField("scaleX");
        field.setAccessible(true);
        return field.getFloat(Shadow.extract(canvas));
    }

    /** Touches one swatch of the colour picker in the latest dialog, presses OK; the picked colour. */
    private static int pickColour() {
        // Idling first lets the dialog lay out, so the picker has a width to divide.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        idle();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The touch lands at 4.5 and 7.5 twelfths of the picker's width from its top-left, the
        // middle of a twelfth-wide cell. The colour is read back from the picker, so tests do not
        // depend on which colour that is.
        float cell = picker.getWidth() / 12f;
        touch(picker, MotionEvent.ACTION_DOWN, cell * 4.5f, cell * 7.5f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return picker.getSelectedColor();
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order. It returns
     * the first match or null, and a non-group view ends the loop at once.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void gifsPageShareAndOpenTheCurrentGif() throws Exception {
        Activity_gif gif = Robolectric.buildActivity(Activity_gif.class).setup().get();
        ViewPager pager = gif.findViewById(R.id.pager);
        // Five pages, each showing the picture of gifResIds at its own position.
        assertEquals(5, pager.getChildCount());
        for (int i = 0; i < 5; i++) assertEquals(centre(Activity_gif.gifResIds[i]), centre(pager.getChildAt(i)));
        pager.setCurrentItem(2);

        gif.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(gif).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // With item 2 current, share writes birthday.gif at the storage root with R.raw.g6's bytes
        // and sends it as a file URI.
        File shared = new File(Environment.getExternalStorageDirectory(), "birthday.gif");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        try (InputStream raw = gif.getResources().openRawResource(R.raw.g6)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(shared.toPath()));
        }

        pager.getChildAt(2).performClick();
        // Tapping page 2 opens the output screen with "path1" set to that page's index.
        assertEquals(2, output(gif, "Birthday Gif").getIntExtra("path1", -1));
    }

    @Test
    public void birthdayImagesDrawerPicksACategoryAndAPageOpensIt() throws Exception {
        Activity_birthdayimage images = Robolectric.buildActivity(Activity_birthdayimage.class).setup().get();
        // Idling lets the pager build its pages before they are counted.
        idle();
        ViewPager pager = images.findViewById(R.id.pager);
        assertEquals(Activity_birthdayimage.allImages.length, pager.getChildCount());
        // "All", page 0: the downloaded list stays empty here, so share starts nothing.
        images.findViewById(R.id.button_share).performClick();
        assertEquals(null, shadowOf(images).getNextStartedActivity());

        // The menu opens the drawer, whose list has 16 rows in this order with "All" last.
        images.findViewById(R.id.imgMenu).performClick();
        assertEquals(View.VISIBLE, images.findViewById(R.id.rlDrawer).getVisibility());
        ListView list = images.findViewById(R.id.listView);
        String[] names = {"Aunty", "Grand Mother", "Grand Father", "Uncle", "Brother", "Brotherinlaw", "Daughter",
                "Fatherinlaw", "Friend", "Mother", "Motherinlaw", "Father", "Sister", "Sisterinlaw", "Son", "All"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        }

        list.performItemClick(null, 4, 4);
        // 300 ms covers the delayed work after the tap; afterwards the title reads "Brother" and
        // the drawer is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Brother", ((TextView) images.findViewById(R.id.txt)).getText().toString());
        assertEquals(View.GONE, images.findViewById(R.id.rlDrawer).getVisibility());
        int[] brother = Activity_birthdayimage.brotherImages;
        // Choosing a category replaces the pages with that category's pictures, in its array
        // order.
        assertEquals(brother.length, pager.getChildCount());
        for (int i = 0; i < brother.length; i++) assertEquals(centre(brother[i]), centre(pager.getChildAt(i)));

        pager.setCurrentItem(2);
        pager.getChildAt(2).performClick();
        Intent output = output(images, "Birthday Images");
        // "array" carries the category in lower case and "path" carries the page index.
        assertEquals("brother", output.getStringExtra("array"));
        assertEquals(2, output.getIntExtra("path", -1));
    }

    @Test
    public void cakeSelectNeedsANameThenShowsRoundedCakesThatOpenTheEditor() throws Exception {
        Activity_cakeselect select = Robolectric.buildActivity(Activity_cakeselect.class).setup().get();
        EditText name = select.findViewById(R.id.edtname);
        // The show button has no id used here; it is the second child of the name field's parent.
        View show = ((ViewGroup) name.getParent()).getChildAt(1);
        ViewGroup grid = select.findViewById(R.id.rv_cat);
        // With no name, show only toasts and the cake grid stays hidden.
        show.performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, grid.getVisibility());

        name.setText("Anna");
        show.performClick();
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // 14 cakes in two columns: child 2 starts a row at left 0, and child 3 sits half the
        // grid's width to the right.
        assertEquals(14, grid.getChildCount());
        assertEquals(0, grid.getChildAt(2).getLeft());
        assertEquals(grid.getWidth() / 2, grid.getChildAt(3).getLeft());
        // Resized to half the screen wide, corners cut off by RoundedCornersTransformation (the cake
        // art is opaque there). LEGACY graphics draws no pixels, so the kept middle cannot be checked.
        Bitmap thumb = ((BitmapDrawable) Pictures.loaded(grid.getChildAt(3).findViewById(R.id.iv_cat), R.drawable.progress_drawable).getDrawable()).getBitmap();
        // The thumbnail is half the screen wide, and its corner pixel is fully transparent after
        // the corner cut.
        assertEquals(select.getResources().getDisplayMetrics().widthPixels / 2, thumb.getWidth());
        assertEquals(0, Color.alpha(thumb.getPixel(0, 0)));

        // Tapping cake 3 opens the editor with the typed name and leaves the decoded R.drawable.c7
        // in the static selectedBitmap.
        grid.getChildAt(3).findViewById(R.id.iv_cat).performClick();
        Intent cake = shadowOf(select).getNextStartedActivity();
        assertEquals(Activity_cake.class.getName(), cake.getComponent().getClassName());
        assertEquals("Anna", cake.getStringExtra("name"));
        assertTrue(BitmapFactory.decodeResource(select.getResources(), R.drawable.c7).sameAs(Activity_cakeselect.selectedBitmap));
    }

    @Test
    public void cakeEditorSetsNameFontColourAndCakeThenSavesWithPermission() throws Exception {
        // The editor reads the static selectedBitmap when it opens, so it is set before the
        // activity is built.
        Activity_cakeselect.selectedBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_cake.class).putExtra("name", "Anna");
        Activity_cake cake = Robolectric.buildActivity(Activity_cake.class, start).setup().get();
        TextView name = cake.findViewById(R.id.txt_abc);
        ImageView cakeImage = cake.findViewById(R.id.imgcake);
        assertEquals("Anna", name.getText().toString());
        assertTrue(((BitmapDrawable) cakeImage.getDrawable()).getBitmap().sameAs(Activity_cakeselect.selectedBitmap));
        ((EditText) cake.findViewById(R.id.edtname)).setText("Bella");
        assertEquals("Bella", name.getText().toString());

        cake.findViewById(R.id.fontselect).performClick();
        ViewGroup fonts = cake.findViewById(R.id.recycler_view);
        // The font list shows 25 entries, and choosing the fourth changes the name's typeface.
        assertEquals(25, fonts.getChildCount());
        Typeface plain = name.getTypeface();
        fonts.getChildAt(3).findViewById(R.id.app_name).performClick();
        assertNotEquals(plain, name.getTypeface());

        cake.findViewById(R.id.color).performClick();
        int colour = pickColour();
        // The name takes whatever colour the picker reports.
        assertEquals(colour, name.getCurrentTextColor());

        cake.findViewById(R.id.cake).performClick();
        idle();
        // The cake button shows the cake pager with 14 pages, starting at item 1.
        assertEquals(View.VISIBLE, cake.findViewById(R.id.screenshot).getVisibility());
        ViewPager pager = cake.findViewById(R.id.myviewpager);
        assertEquals(14, pager.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        // Shadow applies the cake of current item 1, R.drawable.c5.
        cake.findViewById(R.id.shadow).performClick();
        assertEquals(R.drawable.c5, shadowOf(cakeImage.getDrawable()).getCreatedFromResId());
        cake.findViewById(R.id.cake).performClick();
        // Opening the pager again and tapping page 3 hides it and shows R.drawable.c7.
        pager.setCurrentItem(3);
        pager.getChildAt(3).performClick();
        assertEquals(View.GONE, cake.findViewById(R.id.screenshot).getVisibility());
        assertEquals(R.drawable.c7, shadowOf(cakeImage.getDrawable()).getCreatedFromResId());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, done saves to SAVED and opens the output screen with from
        // "Birthday Cake".
        cake.findViewById(R.id.done).performClick();
        assertSavedPng(output(cake, "Birthday Cake"));
    }

    @Test
    public void greetingCardNeedsANameThenPagesColoursShowsAndSavesTheCard() throws Exception {
        Activity_greeting greeting = Robolectric.buildActivity(Activity_greeting.class).setup().get();
        View done = greeting.findViewById(R.id.btndone);
        // Without a name the card toasts and keeps its pager hidden.
        done.performClick();
        assertEquals("Fill all details", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, greeting.findViewById(R.id.vpager).getVisibility());

        ((EditText) greeting.findViewById(R.id.name1)).setText("Anna");
        done.performClick();
        idle();
        assertEquals(View.VISIBLE, greeting.findViewById(R.id.vpager).getVisibility());
        ViewPager pager = greeting.findViewById(R.id.myviewpager);
        // Ten card pages; moving to item 3 sets both text colours to that page's colour.
        assertEquals(10, pager.getChildCount());
        TextView from = greeting.findViewById(R.id.txtfrom), to = greeting.findViewById(R.id.txtto);
        pager.setCurrentItem(3);
        assertEquals(Color.parseColor("#266BB8"), from.getCurrentTextColor());
        assertEquals(Color.parseColor("#266BB8"), to.getCurrentTextColor());

        // Tapping page 3 shows the card with R.drawable.card6 as its cover and the typed name in
        // "to", and hides the pager.
        pager.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, greeting.findViewById(R.id.cardView).getVisibility());
        assertEquals(View.GONE, greeting.findViewById(R.id.vpager).getVisibility());
        assertEquals("Anna", to.getText().toString());
        ImageView cover = greeting.findViewById(R.id.cover_image);
        assertEquals(R.drawable.card6, shadowOf(cover.getDrawable()).getCreatedFromResId());

        greeting.findViewById(R.id.color).performClick();
        int colour = pickColour();
        // One picked colour is applied to both the from and to texts.
        assertEquals(colour, from.getCurrentTextColor());
        assertEquals(colour, to.getCurrentTextColor());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        greeting.findViewById(R.id.imagedone).performClick();
        // Idling delivers the save's posted result before the started activity is looked for.
        idle();
        assertSavedPng(output(greeting, "Birthday Greeting Card"));
    }

    @Test
    public void pagerDragShrinksThePageLeftAndGrowsTheOneComingIn() throws Exception {
        Activity_gif gif = Robolectric.buildActivity(Activity_gif.class).setup().get();
        ViewPager pager = gif.findViewById(R.id.pager);
        View first = pager.getChildAt(0), second = pager.getChildAt(1);
        // At rest the current page has scale 1 and its neighbour 0.7, and the neighbour also draws
        // at 0.7.
        assertEquals(1f, scale(first), 0.001f);
        assertEquals(0.7f, scale(second), 0.001f);
        assertEquals(0.7f, drawnScale(second), 0.001f);
        // A 100-pixel drag to the left shrinks the first page and grows the second, and the two
        // scales always add up to 1.7.
        touch(pager, MotionEvent.ACTION_DOWN, 200, 100);
        touch(pager, MotionEvent.ACTION_MOVE, 150, 100);
        touch(pager, MotionEvent.ACTION_MOVE, 100, 100);
        assertTrue(scale(first) < 1f && scale(second) > 0.7f);
        assertEquals(1.7f, scale(first) + scale(second), 0.001f);
        touch(pager, MotionEvent.ACTION_UP, 100, 100);
        // On release the pager settles on item 1 and the two scales swap.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0.7f, scale(first), 0.001f);
        assertEquals(1f, scale(second), 0.001f);
    }

    @Test
    public void savingWithoutPermissionAsksWithCode33AndADenialShowsTheAlert() {
        // No permission is granted in this test, so both done buttons must ask with code 33 and
        // write nothing to SAVED.
        Activity cake = Robolectric.buildActivity(Activity_cake.class).setup().get();
        Activity greeting = Robolectric.buildActivity(Activity_greeting.class).setup().get();
        cake.findViewById(R.id.done).performClick();
        greeting.findViewById(R.id.imagedone).performClick();
        for (Activity screen : new Activity[]{cake, greeting}) {
            assertEquals(33, shadowOf(screen).getLastRequestedPermission().requestCode);
            assertFalse(new File(Environment.getExternalStorageDirectory(), SAVED).exists());
            screen.onRequestPermissionsResult(33, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("Permission alert", shadowOf(alert).getTitle().toString());
        }
    }

    @Test
    public void cakeSelectBackHidesTheGridFirst() {
        Activity_cakeselect select = Robolectric.buildActivity(Activity_cakeselect.class).setup().get();
        ((EditText) select.findViewById(R.id.edtname)).setText("Anna");
        // show is called with a null view to open the grid without going through a click.
        select.show(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only hides the grid, and the second finishes the screen.
        select.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, select.findViewById(R.id.rv_cat).getVisibility());
        assertFalse(select.isFinishing());
        select.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(select.isFinishing());
    }

    @Test
    public void dragMovesTheCakeName() {
        // A drag of (30, 20) in the text's own coordinates moves it by the same amount; 0.5 allows
        // for float rounding.
        Activity cake = Robolectric.buildActivity(Activity_cake.class).setup().get();
        View text = cake.findViewById(R.id.txt_abc);
        float x = text.getX(), y = text.getY();
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        touch(text, MotionEvent.ACTION_MOVE, 35, 25);
        assertEquals(x + 30, text.getX(), 0.5f);
        assertEquals(y + 20, text.getY(), 0.5f);
    }

    // The card page at position 0 loads with Glide's into(ImageView), which fits the picture into
    // the view, half the screen wide and high (fitCenter). On a 400 x 800 screen the 200 x 200
    // picture fits as it is, so the page shows the decoded picture itself.
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void cakeAndCardPagesRestoredWithoutNewInstanceShowTheirPicture() throws Exception {
        Activity_cake cake = Robolectric.buildActivity(Activity_cake.class).setup().get();
        int[] images = {R.drawable.c5};
        // Each page is made through newInstance with this activity, position 0, scale 1 and the
        // single cake picture.
        for (Fragment made : new Fragment[]{CakePageFragment.newInstance(cake, 0, 1f, images), GreetingPageFragment.newInstance(cake, 0, 1f, images)}) {
            // After process death the system keeps the page's arguments, but no static field survives.
            for (Field field : made.getClass().getDeclaredFields()) {
                // Clearing every non-final static field to null mimics a new process, where only
                // the arguments survive.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            // Fragment.instantiate rebuilds the page from its class name and saved arguments, as
            // the system does after a restore.
            Fragment restored = Fragment.instantiate(cake, made.getClass().getName(), made.getArguments());
            // A one-page adapter places the restored fragment at position 0, as a pager would.
            new FragmentPagerAdapter(cake.getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return restored;
                }

                @Override
                public int getCount() {
                    return 1;
                }
            }.instantiateItem(new FrameLayout(cake), 0);
            // The page must still show R.drawable.c5, which it can get only from its arguments.
            assertEquals(centre(R.drawable.c5), centre(restored.getView()));
        }
    }
}
