// Stand-in for the support library's AlertDialog (android.support.v7.app.AlertDialog) and its
// Builder, written from their callers: the builder's setView(View) gives the content view, create()
// makes the dialog; getWindow(), show() and dismiss() are the platform dialog's.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}
