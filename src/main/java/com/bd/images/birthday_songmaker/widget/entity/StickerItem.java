package com.bd.images.birthday_songmaker.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bd.images.birthday_songmaker.viewmodel.StickerViewModel;

/**
 * A sticker on the MotionView: draws its bitmap at its own size, centred where its model says;
 * it starts in the middle of the canvas.
 */
public class StickerItem {
    private final StickerViewModel model;
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public StickerItem(StickerViewModel model, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        this.model = model;
        this.bitmap = bitmap;
        model.setX(canvasWidth / 2f);
        model.setY(canvasHeight / 2f);
    }

    /** The sticker's rectangle in view pixels. */
    public RectF getBounds() {
        float halfW = bitmap.getWidth() / 2f, halfH = bitmap.getHeight() / 2f;
        return new RectF(model.getX() - halfW, model.getY() - halfH, model.getX() + halfW, model.getY() + halfH);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }

    public void moveBy(float dx, float dy) {
        model.setX(model.getX() + dx);
        model.setY(model.getY() + dy);
    }
}
