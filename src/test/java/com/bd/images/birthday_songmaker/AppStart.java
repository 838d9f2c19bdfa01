/*
 * The app's HTTP is routed to a local products server through the JVM proxy properties. Then the
 * splash runs on Robolectric's paused main looper, the home activity starts from the intent the
 * splash launched, and each screen's visible texts are dumped.
 */
package com.bd.images.birthday_songmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import standin.Loads;
import standin.ProductsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as its host, with the products stand-in serving the folder in
 * -Dproducts (default src/test/resources/products): the launcher activity, the splash waited out,
 * then prints the screen that shows and its texts. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ProductsServer server = ProductsServer.start(new File(System.getProperty("products", "src/test/resources/products")));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy properties are set before any activity starts, so every HTTP request the app
        // makes goes to the local server.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Activity splash = Robolectric.buildActivity(Activity_Splashscreen.class).setup().get();
            print(splash);
            // This advances fake time by 3.5 s so the splash's delayed work runs;
            // getNextStartedActivity then gives the intent it launched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Activity_home.class, next).setup().get();
            // Each of the 20 rounds calls Loads.await(500) and then runs what is queued on the
            // main looper, so results posted back from background work reach the screen before it
            // is printed.
            for (int i = 0; i < 20; i++) {
                Loads.await(500);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(screen);
        } finally {
            // The server is stopped even when starting an activity throws.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed. The traversal then recurses into children, depth
        // first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
