/*
 * Picasso transformation that redraws a bitmap into a new ARGB_8888 bitmap filled with a rounded
 * rectangle, inset by margin on each side and with corners of the given radius. The source is
 * painted through a BitmapShader, so the shape shows the original pixels and everything outside it
 * stays transparent. The constructor sets both corner flags to true, so transform takes the
 * drawRoundRect branch; the Path branch draws a shape with only the top or only the bottom corners
 * rounded. key() returns a string built from radius and margin, which Picasso uses to tell cached
 * results apart.
 */
package com.bd.images.birthday_songmaker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class RoundedCornersTransformation implements Transformation {

    private final String cacheKey;
    private final int radius;
    private final int margin;
    /**
     * Set only in the constructor, where both are true.
     */
    private boolean topCornersRounded;
    private boolean bottomCornersRounded;

    public RoundedCornersTransformation(int radius, int margin) {
        topCornersRounded = true;
        bottomCornersRounded = true;
        // The key is built by string concatenation, not addition, so radius 20 and margin 0 give
        // "rounded_200".
        this.radius=radius;
        this.margin=margin;
        this.cacheKey = "rounded_"+this.radius+this.margin;
    }


    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output has the same size as the source, so the shader maps pixels one to one and
        // CLAMP never has to repeat edge pixels.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // A 200 x 100 source with margin 10 gives a shape from (10,10) to (190,90); the 10-pixel
        // border stays transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Check if all four corners of the bitmap should be rounded.
        if (topCornersRounded && bottomCornersRounded) {
            // Regular rounded corner bitmap.
            canvas.drawRoundRect(
                    new RectF(margin, margin,
                            source.getWidth() - margin, source.getHeight() -margin),
                    radius, radius,
                    paint);
        } else {
            float left = margin;
            float top = margin;
            float right = source.getWidth() - margin;
            float bottom = source.getHeight() - margin;
            float rx = radius;
            float ry = radius;
            Path newPath = new Path();
            // The radii are kept between zero and half the side: with width 180 and radius 120, rx
            // becomes 90 and straightWidth becomes 0.
            if (rx < 0.0F) {
                rx = 0.0F;
            }
            if (ry < 0.0F) {
                ry = 0.0F;
            }
            float width = right - left;
            float height = bottom - top;
            if (rx > width / 2.0F) {
                rx = width / 2.0F;
            }
            if (ry > height / 2.0F) {
                ry = height / 2.0F;
            }
            // These are the lengths of the flat edges between corners, used by the relative line
            // segments below.
            float straightWidth = width - 2.0F * rx;
            float straightHeight = height - 2.0F * ry;

            // Trace the outline counter-clockwise, starting at the top right corner.
            newPath.moveTo(right, top + ry);
            if (topCornersRounded) {
                // Each rounded corner is a quadratic curve with its control point at the corner
                // itself; an unrounded corner is two straight segments that meet there.
                newPath.rQuadTo(0.0F, -ry, -rx, -ry);
            } else {
                newPath.rLineTo(0.0F, -ry);
                newPath.rLineTo(-rx, 0.0F);
            }
            newPath.rLineTo(-straightWidth, 0.0F);
            if (topCornersRounded) {
                newPath.rQuadTo(-rx, 0.0F, -rx, ry);
            } else {
                newPath.rLineTo(-rx, 0.0F);
                newPath.rLineTo(0.0F, ry);
            }
            newPath.rLineTo(0.0F, straightHeight);
            if (bottomCornersRounded) {
                newPath.rQuadTo(0.0F, ry, rx, ry);
            } else {
                newPath.rLineTo(0.0F, ry);
                newPath.rLineTo(rx, 0.0F);
            }
            newPath.rLineTo(straightWidth, 0.0F);
            if (bottomCornersRounded) {
                newPath.rQuadTo(rx, 0.0F, rx, -ry);
            } else {
                newPath.rLineTo(rx, 0.0F);
                newPath.rLineTo(0.0F, -ry);
            }
            newPath.rLineTo(0.0F, -straightHeight);
            // Closing the path joins the right edge back to the start point (right, top + ry).
            newPath.close();

            canvas.drawPath(newPath, paint);
        }

        // Picasso expects a transformation to recycle the source when it returns a different
        // bitmap.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        // The key must change whenever the output would change, so two instances with the same
        // radius and margin share cached results.
        return cacheKey;
    }




}
