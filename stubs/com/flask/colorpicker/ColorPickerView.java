// Stand-in for the colour picker library's picker view (com.flask.colorpicker.ColorPickerView, with
// its wheel-type enum WHEEL_TYPE), written from its callers: a grid of density x density swatches,
// hue across and light to dark down, with a bar below showing the picked colour. Touching a swatch
// picks it and tells the OnColorSelectedListener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /** Wheel type of the real picker's wheel; this grid looks the same for each. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint();
    private final int density;
    private final OnColorSelectedListener listener;
    private int picked;

    public ColorPickerView(Context context, int density, int initialColour, OnColorSelectedListener listener) {
        super(context);
        this.density = density;
        this.picked = initialColour;
        this.listener = listener;
    }

    /** The picked colour. */
    public int getSelectedColor() {
        return picked;
    }

    /** Swatch colour: pure hue in the middle row, towards white above and black below. */
    public int swatch(int column, int row) {
        int hue = Color.HSVToColor(new float[]{360f * column / density, 1f, 1f});
        float lightness = 1f - (row + 1f) / (density + 1f);
        return lightness > 0.5f ? mix(hue, Color.WHITE, lightness * 2 - 1) : mix(Color.BLACK, hue, lightness * 2);
    }

    private static int mix(int from, int to, float part) {
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * part),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * part),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * part));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(density * 24 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, width * (density + 2) / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) density;
        for (int row = 0; row < density; row++) {
            for (int column = 0; column < density; column++) {
                int colour = swatch(column, row);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colour);
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
                if (colour == picked) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell / 8);
                    paint.setColor(row < density / 2 ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(picked);
        canvas.drawRect(0, density * cell + cell / 2, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) density;
        int column = (int) (event.getX() / cell), row = (int) (event.getY() / cell);
        if (column >= 0 && column < density && row >= 0 && row < density && swatch(column, row) != picked) {
            picked = swatch(column, row);
            invalidate();
            if (listener != null) listener.onColorSelected(picked);
        }
        return true;
    }
}
