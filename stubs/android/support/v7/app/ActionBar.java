// Stand-in for the support library's ActionBar (android.support.v7.app.ActionBar), written from its
// callers: the activity's action bar; only asks the window for it when hidden, as that installs the decor.
package android.support.v7.app;

import android.app.Activity;

public final class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void hide() {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.hide();
        }
    }
}
