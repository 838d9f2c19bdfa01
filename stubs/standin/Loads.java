// The background work of the Volley stand-in's request queue: one pool of background threads,
// delivery on the main thread, and await for a host or test to let that work finish.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Loads {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(work -> {
        Thread thread = new Thread(work, "standin-load");
        thread.setDaemon(true);
        return thread;
    });
    private static int running;

    private Loads() {
    }

    /** Runs work on a background thread. */
    public static void run(Runnable work) {
        synchronized (Loads.class) {
            running++;
        }
        POOL.execute(() -> {
            try {
                work.run();
            } finally {
                synchronized (Loads.class) {
                    running--;
                    Loads.class.notifyAll();
                }
            }
        });
    }

    /** Posts work to the main thread. */
    public static void main(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /**
     * For tests and hosts: waits until no background work is left (up to timeoutMs); what it
     * delivered is then posted on the main looper, for the test to idle. True if all finished.
     */
    public static synchronized boolean await(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; running > 0 && left > 0; left = end - System.currentTimeMillis()) {
            Loads.class.wait(left);
        }
        return running == 0;
    }
}
