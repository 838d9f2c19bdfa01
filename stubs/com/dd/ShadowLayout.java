// Stand-in for the shadow layout the app uses as com.dd.ShadowLayout: a plain FrameLayout
// (no shadow is drawn), with the constructors its callers and layouts need.
package com.dd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
