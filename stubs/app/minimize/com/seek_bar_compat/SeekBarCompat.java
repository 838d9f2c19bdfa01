// Stand-in for the styled seek bar the app uses as app.minimize.com.seek_bar_compat.SeekBarCompat:
// a plain SeekBar, with the constructors its callers and layouts need.
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {
    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
