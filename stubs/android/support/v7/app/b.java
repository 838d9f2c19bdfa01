// Stand-in for the support library's alert dialog (obfuscated name android.support.v7.app.b) and its
// builder b.a, written from their callers: the builder's b(View) gives the content view, b() makes
// the dialog; getWindow(), show() and dismiss() are the platform dialog's.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class b extends AlertDialog {
    b(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;
        private View view;

        public a(Context context) {
            this.context = context;
        }

        public a b(View view) {
            this.view = view;
            return this;
        }

        public b b() {
            b dialog = new b(context);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}
