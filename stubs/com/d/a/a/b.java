// Stand-in for the dialog builder of the colour picker library the app calls under the
// obfuscated name com.d.a, written from its callers: b.a(Context), a(title), a(initial colour),
// b(wheel type), c(density), a(change listener), a(ok text, com.d.a.a.a), a(cancel text,
// OnClickListener), a() makes an AlertDialog holding the swatch grid com.d.a.c_2; OK hands the
// picked colour (at first the initial one) to the com.d.a.a.a listener.
package com.d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.d.a.c_2;

public final class b {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColour, density = 10;
    private com.d.a.d changes;
    private String okText;
    private a ok;

    private b(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    public b a(int colour) {
        initialColour = colour;
        return this;
    }

    /** The real picker's wheel look; the grid is the same for each. */
    public b b(c_2.a wheelType) {
        return this;
    }

    public b c(int swatches) {
        density = swatches;
        return this;
    }

    public b a(com.d.a.d listener) {
        changes = listener;
        return this;
    }

    public b a(String text, a listener) {
        okText = text;
        ok = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog a() {
        c_2 picker = new c_2(context, density, initialColour, changes);
        builder.setView(picker);
        if (ok != null) builder.setPositiveButton(okText, (dialog, which) -> ok.a(picker.a()));
        return builder.create();
    }
}
