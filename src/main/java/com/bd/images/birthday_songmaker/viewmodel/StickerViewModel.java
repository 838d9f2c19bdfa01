package com.bd.images.birthday_songmaker.viewmodel;

/**
 * Where a sticker sits on the MotionView: its centre (x, y) in view pixels.
 */
public class StickerViewModel {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
