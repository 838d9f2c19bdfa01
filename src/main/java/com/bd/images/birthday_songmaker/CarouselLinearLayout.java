/*
 * LinearLayout with a scale factor that defaults to 1.2; setScale stores a new value and
 * invalidates the view so it redraws. onDraw scales the canvas about the view's centre after the
 * superclass has drawn.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarouselLinearLayout extends LinearLayout {
    private float scale = 1.2F;

    public CarouselLinearLayout(Context context) {
        super(context);
    }

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScale(float scale) {
        this.scale = scale;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pivot uses integer halves, so a 401 x 300 view scales about (200, 150).
        canvas.scale(this.scale, this.scale, (float)(this.getWidth() / 2), (float)(this.getHeight() / 2));
    }
}
