package com.bd.images.birthday_songmaker.viewmodel;

/**
 * Where a sticker sits on the MotionView: its centre (x, y) in view pixels and its scale.
 */
public class StickerViewModel {
    private float x;
    private float y;
    private final float scale = 1f;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
