/*
 * Moves the touched view so it follows the finger without jumping to it, consuming every event.
 */
package com.bd.images.birthday_songmaker.viewmodel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger (the cake name, the card texts).
 */
public class DragTouchListener implements View.OnTouchListener {
    private float dX, dY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The offset is taken in raw screen coordinates, because view-local coordinates
                // would shift as the view itself moves under the finger.
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + dX);
                view.setY(event.getRawY() + dY);
                break;
        }
        return true;
    }
}
