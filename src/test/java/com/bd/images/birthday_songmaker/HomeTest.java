/*
 * Tests the splash delay, the home menu, the home and exit grids filled from a products list, the
 * exit flow and the bare MainActivity layout. Network tests start a ProductsServer on a port and
 * point Java's HTTP proxy properties at it. That way the app's list and icon requests are answered
 * from files on disk. settle alternates waits on Loads with main-looper idles so background
 * results reach the views. The @After method clears the proxy properties and stops any server, so
 * no test inherits another's routing.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.images.birthday_songmaker.widget.Activity_birthdayimage;
import com.birthday.songmaker.bdphotoframe.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Loads;
import standin.ProductsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, home menu, home grid from the products server, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Root folder that serveList writes a single products file into and then serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by serve; null in tests that start no server, which is why stopServer checks it.
     */
    private ProductsServer server;

    @After
    public void stopServer() {
        // The proxy properties are JVM-wide, so leaving them set would send later tests' HTTP
        // traffic to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop();
    }

    /**
     * Starts a server rooted at products and makes it the HTTP proxy on 127.0.0.1. Requests that
     * go through Java's default proxy handling, whatever host they name, are then answered from
     * that folder.
     */
    private void serve(File products) throws Exception {
        server = ProductsServer.start(products);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Writes products as the body of grape/get_all_products.php and serves the folder root, so the
     * list request path finds this exact text.
     */
    private void serveList(String products) throws Exception {
        File grape = new File(folder.getRoot(), "grape");
        grape.mkdirs();
        Files.writeString(new File(grape, "get_all_products.php").toPath(), products);
        serve(folder.getRoot());
    }

    /** Lets background loads finish and delivers what they posted on the main thread. */
    static void settle() throws InterruptedException {
        // Ten rounds of waiting up to 2000 ms and idling give loads that start only after earlier
        // results are delivered their own chance to finish.
        for (int i = 0; i < 10; i++) {
            Loads.await(2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void splashShowsItsLayoutThenStartsHomeAfterThreeAndAHalfSeconds() {
        Activity splash = Robolectric.buildActivity(Activity_Splashscreen.class).setup().get();
        // A single child in the content frame shows that setContentView ran.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Nothing is started at 3000 ms, and Activity_home is started by 3500 ms, which places the
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Activity_home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStartsHomeOnceAfterAPauseAndNotAfterTheUserLeft() {
        ActivityController<Activity_Splashscreen> controller = Robolectric.buildActivity(Activity_Splashscreen.class).setup();
        // A pause and resume before the delay ends still lead to exactly one start; the second
        // null shows it was not launched twice.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller = Robolectric.buildActivity(Activity_Splashscreen.class).setup();
        // Once the splash is stopped before the delay ends, the delay passing starts nothing.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(Activity_home.class).setup().get();
        // Parallel arrays: button i must start screens[i] with "from" set to from[i], and null
        // means the intent carries no "from" extra.
        int[] buttons = {R.id.imgGif, R.id.imgGreeting, R.id.imgName, R.id.imgPhoto, R.id.imgSong, R.id.imgWish};
        Class<?>[] screens = {Activity_gif.class, Activity_greeting.class, Activity_cakeselect.class,
                Activity_frame.class, Activity_merge.class, Activity_birthdayimage.class};
        String[] from = {"gif", null, null, null, null, "img"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(from[i], started.getStringExtra("from"));
        }
    }

    @Test
    public void homeGridShowsServedProductsInOrderWithIconsAndOpensTheirLinks() throws Exception {
        // The resource folder's list holds more products than are shown; the app must filter and
        // order them as the comment below states.
        serve(new File("src/test/resources/products"));
        Activity home = Robolectric.buildActivity(Activity_home.class).setup().get();
        settle();
        ViewGroup grid = home.findViewById(R.id.recyler_grid_ads);
        // uid 1-3 first, icontype 1 only, the app's own package left out
        String[] names = {"Quiz", "Cards", "Puzzle"};
        // Each served icon is one solid colour, so pixel (1, 1) tells which icon ended up in which
        // cell.
        int[] colours = {Color.parseColor("#C62828"), Color.parseColor("#1565C0"), Color.parseColor("#2E7D32")};
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
            ImageView icon = Pictures.loaded(grid.getChildAt(i).findViewById(R.id.android_gridview_image_ads), R.drawable.appicon);
            assertEquals(colours[i], ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1));
        }
        // Tapping the second cell opens that product's link with ACTION_VIEW.
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.cards", view.getDataString());

        // the exit screen shows the same list through the home's display options
        Activity exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        // The exit screen loads its own copy of the list, so it needs its own settle.
        settle();
        ViewGroup exitGrid = exit.findViewById(R.id.recyler_grid_ads);
        assertEquals(3, exitGrid.getChildCount());
        ImageView exitIcon = Pictures.loaded(exitGrid.getChildAt(0).findViewById(R.id.android_gridview_image_ads), R.drawable.appicon);
        assertEquals(colours[0], ((BitmapDrawable) exitIcon.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void aListWithoutSuccessShowsAnEmptyGrid() throws Exception {
        // success 0 with a non-empty products array must still give an empty grid.
        serveList("{\"success\":0,\"products\":[{\"uid\":\"5\",\"name\":\"a.png\",\"url\":\"market://details?id=com.example.a\",\"appname\":\"A\",\"icontype\":\"1\"}]}");
        // names is static and outlives activities; the stale entry checks that a load empties it
        // rather than appending to it.
        Activity_home.names.add("left from before");
        Activity home = Robolectric.buildActivity(Activity_home.class).setup().get();
        settle();
        assertTrue(Activity_home.names.isEmpty());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.recyler_grid_ads)).getChildCount());
    }

    @Test
    public void aProductLinkWithoutAnEqualsSignIsShown() throws Exception {
        // A link with no '=' in it must still produce a grid cell.
        serveList("{\"success\":1,\"products\":[{\"uid\":\"5\",\"name\":\"a.png\",\"url\":\"https://apps.example/a\",\"appname\":\"A\",\"icontype\":\"1\"}]}");
        Activity home = Robolectric.buildActivity(Activity_home.class).setup().get();
        settle();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.recyler_grid_ads)).getChildCount());
    }

    @Test
    public void aFailedRequestGivesNoBodyAfterASuccessfulOne() throws Exception {
        serve(new File("src/test/resources/products"));
        // The server is asked directly on localhost at its port, so no proxy is involved.
        String url = "http://localhost:" + server.port() + "/grape/get_all_products.php";
        assertTrue(HttpUtil.request(url, 1, null, null).startsWith("{\"success\":1"));
        server.stop();
        // After the server stops, the same request returns null, not the body from the earlier
        // successful call.
        assertNull(HttpUtil.request(url, 1, null, null));
    }

    @Test
    public void backOnHomeOpensTheExitScreenOnlineAndTheExitDialogOffline() {
        Activity home = Robolectric.buildActivity(Activity_home.class).setup().get();
        // other keys keep their own meaning
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Robolectric reports an active network by default, so back opens the exit screen.
        home.onBackPressed();
        assertEquals(AdScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, back starts nothing and shows the exit dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.sure_exit), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void exitScreenYesClosesHomeNoClosesOnlyItself() {
        Activity home = Robolectric.buildActivity(Activity_home.class).setup().get();
        Activity exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        // "No" finishes only the exit screen; idling runs any posted work before checking that
        // home is still open.
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        // "Yes" finishes both the exit screen and the home built earlier in this test.
        exit.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenNeedsTwoBacksWithinTwoSeconds() {
        // A home activity is set up first, so the exit screen runs with a home behind it, as in
        // the app's flow.
        Robolectric.buildActivity(Activity_home.class).setup();
        Activity exit = Robolectric.buildActivity(AdScreen.class).setup().get();
        exit.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(exit.isFinishing());
        // A second back exactly 2000 ms later counts as a new first press, so the window is
        // shorter than 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // A back 1900 ms after the previous one falls inside the window and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void mainActivityShowsItsLayout() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout's root is a LinearLayout whose first child is a TextView showing the app
        // name.
        LinearLayout root = (LinearLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
