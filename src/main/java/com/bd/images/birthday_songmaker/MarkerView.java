/*
 * ImageView that turns touch and d-pad key events into MarkerListener callbacks, and is made
 * focusable so key events reach it. Touches are always consumed: down requests focus and reports
 * onPress, move reports onDrag, and up reports onDragEnd. Held left or right keys report moves
 * whose step grows the longer the key repeats, and any key release resets that step and calls
 * onRelease. Touch handling needs setListener called first, while key and focus handling check for
 * null.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {
    private MarkerListener listener = null;
    private int keyRepeatCount = 0;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
    }

    public final void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; other actions, such as
            // cancel, are consumed with no callback.
            case 0:
                this.requestFocus();
                // Raw x is measured on the screen, so positions stay comparable while the marker
                // itself moves.
                this.listener.onPress(event.getRawX());
                break;
            case 1:
                this.listener.onDragEnd(this);
                break;
            case 2:
                this.listener.onDrag(this, event.getRawX());
        }

        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if(gainFocus && this.listener != null) {
            this.listener.onFocused(this);
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.keyRepeatCount++;
        // Step is floor(sqrt(1 + count / 2)) with integer division: counts 1 to 5 give 1, 6 to 15
        // give 2, 16 to 29 give 3. The counter grows on every key press, including keys that are
        // not handled.
        int change = (int)Math.sqrt(1 + this.keyRepeatCount / 2);
        if(this.listener != null) {
            // The d-pad centre key is consumed without any action.
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                this.listener.onMoveLeft(this, change);
                return true;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                this.listener.onMoveRight(this, change);
                return true;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key resets the acceleration.
        this.keyRepeatCount = 0;
        if(this.listener != null) {
            this.listener.onRelease();
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * x values are raw screen coordinates, and step is the accelerated key step.
     */
    public interface MarkerListener {
        void onMoveLeft(MarkerView marker, int step);

        void onMoveRight(MarkerView marker, int step);

        void onFocused(MarkerView marker);

        void onDrag(MarkerView marker, float x);

        void onPress(float x);

        void onDragEnd(MarkerView marker);

        void onRelease();
    }
}
